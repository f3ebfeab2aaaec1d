/*
 * Seeds account, feedback and report rows through jdbc and checks what the search, statistics,
 * task-count and export endpoints return for them. The helpers account, feedback and report fill
 * fixed values into the columns no test varies, and page adds the parameters the statistics calls
 * share. Responses are checked as JSON fields, as CSV lines, or as the literal body {}.
 * emptyRangesAndZeroRates expects empty tables at its start, so these tests depend on no rows
 * surviving from one test to the next.
 */
package jes.ioc.web;

import static org.hamcrest.CoreMatchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import jes.ioc.GrzhTestBase;
import jes.ioc.s.grzh.SearchDataService;
import jes.utils.DateUtil;

public class SearchDataTest extends GrzhTestBase {

	/**
	 * Eight characters, yyyyMMdd, as the export test cuts it at 4 and 6 to build yyyy-MM-dd; taken
	 * once when the class loads.
	 */
	private static final String TODAY = DateUtil.getOffsetDay8(0);

	@Autowired
	private SearchDataService searchDataService;

	/**
	 * Account row dated TODAY with variety '1', info type '01' and currency CNY; bankId fills both
	 * BANK_ID and DIS_BANK_ID.
	 */
	private void account(String bankId, String accountId, String startDate, String verifyStatus, String step) {
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, ACCOUNT_START_DATE, CURRENCY_ID,"
				+ " DIS_VERIFY_STATUS, DIS_CURR_STEP, DIS_BANK_ID) values (?, ?, ?, '1', '01', ?, 'CNY', ?, ?, ?)", TODAY, bankId, accountId,
				startDate, verifyStatus, step, bankId);
	}

	/**
	 * Row with info type '01' and code T0001; by the counts checked below, type cams.007.001.01
	 * adds to FE and cams.008.001.01 to LE.
	 */
	private void feedback(String id, String date, String bankId, String accountId, String variety, String type, String fileId) {
		jdbc.update("insert into grzh_feedback_message (FBM_ID, FBM_DATA_DATE, FBM_BANK_ID, FBM_ACCOUNT_ID, FBM_ACCOUNT_VARIETY, FBM_INFO_TYPE,"
				+ " FBM_FEEDBACK_TYPE, FBM_FEEDBACK_CODE, FBM_FEEDBACK_ID) values (?, ?, ?, ?, ?, '01', ?, 'T0001', ?)", id, date, bankId, accountId,
				variety, type, fileId);
	}

	/**
	 * Report with status '02'; rows and errors are the counts the success figures are derived
	 * from.
	 */
	private void report(String id, String rows, String errors, String date, String branch) {
		jdbc.update("insert into grzh_report (R_ID, R_NAME, R_ROW_COUNT, R_ERROR_COUNT, R_STATUS, R_DATA_DATE, R_BRANCH) values (?, ?, ?, ?, '02', ?, ?)",
				id, "[" + CODE14 + "][cams00100101][" + id + "].txt", rows, errors, date, branch);
	}

	/**
	 * First page of ten over a date range; callers add summaryType to restrict results to one
	 * bank.
	 */
	private static MockHttpServletRequestBuilder page(String url, String from, String to) {
		return get(url).param("f", "*.0901").param("ssId", "GRZH").param("dataDateFrom", from).param("dataDateTo", to).param("start", "0")
				.param("limit", "10");
	}

	@Test
	public void integratedDataSearchAndExport() throws Exception {
		account(INST, "6222000001", TODAY, "PASS", "fill");
		account(INST, "6222000002", TODAY, "NOPASS", "fill");
		// Data date, bank, account, variety and info type joined by underscores, matching what
		// account() writes; only 6222000001 gets card and depositor rows.
		String key = TODAY + "_" + INST + "_6222000001_1_01";
		jdbc.update("insert into grzh_account_c (SUBLIST_KEY, CARD_ID) values (?, 'C001')", key);
		jdbc.update("insert into grzh_account_p (SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_SEX) values (?, '张三', '1')", key);

		// accountId 0001 matches only 6222000001, yet a data date with no rows still gives total
		// 0.
		mvc.perform(get("/integratedDataSearch.ajax").param("f", "*.0901").param("summaryType", INST).param("dataDate", "2000-01-01")
				.param("accountId", "0001").param("start", "0").param("limit", "10")).andExpect(jsonPath("$.total").value(0));
		mvc.perform(get("/integratedDataSearch.ajax").param("f", "*.0901").param("summaryType", INST).param("accountId", "0001")
				.param("start", "0").param("limit", "10"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.list[0].accountId").value("6222000001"))
				.andExpect(jsonPath("$.list[0].cardId").value("C001")).andExpect(jsonPath("$.list[0].depositName").value("张三"))
				.andExpect(jsonPath("$.list[0].depositSex").value("男")).andExpect(jsonPath("$.list[0].accountVariety").value("个人银行结算账户"))
				.andExpect(jsonPath("$.list[0].disVerifyStatus").value("校验通过"))
				// A code the dictionary does not hold is shown as it is, a missing one stays empty.
				.andExpect(jsonPath("$.list[0].currencyId").value("CNY")).andExpect(jsonPath("$.list[0].depositIdentityType").value(nullValue()));

		String csv = mvc.perform(get("/exportIntegratedDataExcel.do").param("f", "*.0901").param("summaryType", INST)
				.param("dataDate", TODAY.substring(0, 4) + "-" + TODAY.substring(4, 6) + "-" + TODAY.substring(6))).andReturn().getResponse()
				.getContentAsString();
		// Three lines are the header plus both accounts: the export has no account filter and
		// keeps the NOPASS row.
		String[] lines = csv.split("\r?\n");
		assertEquals(3, lines.length);
		assertTrue(lines[0].startsWith("存款人姓名,存款人身份证件种类,"));
		// Each field begins with a tab, and the verify status is written as the stored code, not
		// the dictionary text the JSON search gives.
		assertTrue(lines[1].startsWith("\t张三,") && lines[1].contains("\t6222000001,") && lines[1].endsWith("\tPASS"));
		assertTrue(lines[2].contains("\t6222000002,") && lines[2].endsWith("\tNOPASS"));
	}

	@Test
	public void taskCountAndOverdueRows() throws Exception {
		account(INST, "6222000001", TODAY, "PASS", "fill");
		account(INST, "6222000002", TODAY, "PASS", "audit");
		// An old start date alone does not make a row overdue: this generate row is left out,
		// while 6222000004 at fill is the one overdue row.
		account(INST, "6222000003", "20200101", "PASS", "generate");
		account(INST, "6222000004", "20200101", "PASS", "fill");
		account(INST, "6222000005", TODAY, "NOPASS", "fill");
		// Second institution whose NOPASS account must stay out of INST's counts.
		jdbc.update("insert into jes_inst (INST_ID, INST_NAME, IS_LEGAL_PERSON) values ('B02', '他行', 'Y')");
		account("B02", "6222000009", TODAY, "NOPASS", "fill");

		// nopass counts only 6222000005; fill is 3 because the NOPASS account at fill is counted
		// there too.
		mvc.perform(get("/taskCount.ajax").param("f", "*.0901").param("ssId", "GRZH")).andExpect(jsonPath("$.nopass").value("1"))
				.andExpect(jsonPath("$.fill").value("3")).andExpect(jsonPath("$.audit").value("1")).andExpect(jsonPath("$.generate").value("1"))
				.andExpect(jsonPath("$.overdue").value(1));
		mvc.perform(get("/getOverdueRowCount.ajax").param("f", "*.0901").param("total", "1")).andExpect(jsonPath("$.total").value("1"))
				.andExpect(jsonPath("$.list.length()").value(1)).andExpect(jsonPath("$.list[0].ACCOUNT_ID").value("6222000004"));
	}

	@Test
	public void feedbackStatistics() throws Exception {
		// m2 and m3 share feedback id f2, so 6222000001 has three rows but two ids, and
		// RETURNNUMBER is 2.
		feedback("m1", "20250101", INST, "6222000001", "1", "cams.007.001.01", "f1");
		feedback("m2", "20250101", INST, "6222000001", "1", "cams.008.001.01", "f2");
		feedback("m3", "20250101", INST, "6222000001", "1", "cams.008.001.01", "f2");
		feedback("m4", "20250102", INST, "6222000002", "1", "cams.008.001.01", "f3");
		feedback("m5", "20250102", "B02", "6222000009", "1", "cams.007.001.01", "f4");

		// For INST FE is 1 and LE is 3, so the rate 75 is 3 of 4; m5 belongs to B02 and is left
		// out.
		mvc.perform(page("/getFeedbackDataSearch.ajax", "2025-01-01", "2025-01-31").param("summaryType", INST))
				.andExpect(jsonPath("$.FETotal").value("1")).andExpect(jsonPath("$.LETotal").value("3")).andExpect(jsonPath("$.rate").value("75"));
		// One entry per account, though total is 3. Rates are shares of the account's rows: 1 of 3
		// gives 33.33%, 2 of 3 gives 66.67%, 1 of 1 gives 100% with no decimals.
		mvc.perform(page("/getFeedbackDataList.ajax", "2025-01-01", "2025-01-31").param("summaryType", INST))
				.andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.list.length()").value(2))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000001')].FE").value("1"))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000001')].LE").value("2"))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000001')].FERATE").value("33.33%"))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000001')].LERATE").value("66.67%"))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000001')].RETURNNUMBER").value("2"))
				.andExpect(jsonPath("$.list[?(@.ACCOUNTID == '6222000002')].LERATE").value("100%"))
				.andExpect(jsonPath("$.list[0].INFOTYPE").value("开户"));

		// A date with slashes or without dashes makes both endpoints answer {}.
		mvc.perform(page("/getFeedbackDataSearch.ajax", "2025/01/01", "2025-01-31")).andExpect(content().string("{}"));
		mvc.perform(page("/getFeedbackDataList.ajax", "20250101", "2025-01-31")).andExpect(content().string("{}"));
	}

	@Test
	public void submittedStatistics() throws Exception {
		report("r1", "100", "0", "20250101", INST);
		report("r2", "200", "50", "20250102", INST);
		report("r3", "40", "10", "20250103", "B02");

		// INST's reports hold 300 rows with 50 errors, so 250 succeed and the rate is 250/300 =
		// 83.33; totals come back as doubles.
		mvc.perform(page("/getSubmittedDataSearch.ajax", "2025-01-01", "2025-01-31").param("summaryType", INST))
				.andExpect(jsonPath("$.total").value(300.0)).andExpect(jsonPath("$.suceessTotal").value(250.0))
				.andExpect(jsonPath("$.rate").value("83.33"));
		// Per report, success is rows minus errors, 200 − 50 = 150, and the rate has one decimal:
		// 150/200 = 75.0%.
		mvc.perform(page("/getSubmittedDataList.ajax", "2025-01-01", "2025-01-31").param("summaryType", INST))
				.andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.list[0].REPORTNAME").value("[" + CODE14 + "][cams00100101][r1].txt")).andExpect(jsonPath("$.list[0].RATE").value("100.0%"))
				.andExpect(jsonPath("$.list[1].SUCCESSCOUNT").value("150")).andExpect(jsonPath("$.list[1].RATE").value("75.0%"));
		// Without summaryType the B02 report counts too.
		mvc.perform(page("/getSubmittedDataList.ajax", "2025-01-01", "2025-01-31")).andExpect(jsonPath("$.total").value(3));
	}

	@Test
	public void emptyRangesAndZeroRates() throws Exception {
		for (String url : new String[] { "/getFeedbackDataSearch.ajax", "/getFeedbackDataList.ajax", "/getSubmittedDataSearch.ajax",
				"/getSubmittedDataList.ajax" }) {
			// No rows in range gives the literal body {}.
			mvc.perform(page(url, "2025-01-01", "2025-01-31")).andExpect(content().string("{}"));
		}
		// A row of neither error type counts no FE or LE error: both rates are 0%. Its account
		// variety has no dictionary text and is shown as the code.
		feedback("m1", "20250101", INST, "6222000001", "2", "cams.006.001.01", "f1");
		mvc.perform(page("/getFeedbackDataList.ajax", "2025-01-01", "2025-01-31")).andExpect(jsonPath("$.list[0].FERATE").value("0%"))
				.andExpect(jsonPath("$.list[0].LERATE").value("0%")).andExpect(jsonPath("$.list[0].ACCOUNTVARIETY").value("2"));
		mvc.perform(page("/getFeedbackDataSearch.ajax", "2025-01-01", "2025-01-31")).andExpect(jsonPath("$.rate").value("0"));
		// A report of no rows gives a success rate of 0.
		report("r1", "0", "0", "20250101", INST);
		// Zero rows give total 0.0, a rate of 0 and a list rate of 0.0%.
		mvc.perform(page("/getSubmittedDataSearch.ajax", "2025-01-01", "2025-01-31")).andExpect(jsonPath("$.total").value(0.0))
				.andExpect(jsonPath("$.rate").value("0"));
		mvc.perform(page("/getSubmittedDataList.ajax", "2025-01-01", "2025-01-31")).andExpect(jsonPath("$.list[0].RATE").value("0.0%"));
	}

	@Test
	public void integratedDataDates() throws Exception {
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE) values ('20250105', ?, '6222000001', '1', '01')",
				INST);
		// A date without leading zeros, 2025-1-5, still matches 20250105 in both search and
		// export.
		mvc.perform(get("/integratedDataSearch.ajax").param("f", "*.0901").param("summaryType", INST).param("dataDate", "2025-1-5")
				.param("start", "0").param("limit", "10")).andExpect(jsonPath("$.total").value(1));
		String csv = mvc.perform(get("/exportIntegratedDataExcel.do").param("f", "*.0901").param("summaryType", INST).param("dataDate", "2025-1-5"))
				.andReturn().getResponse().getContentAsString();
		assertEquals(2, csv.split("\r?\n").length);
		// An empty date, held in a string of its own as a request gives it, sets no date filter.
		assertEquals(1, searchDataService.findIntegratedDataCount(INST, new String(""), null));
	}

	@Test
	public void aFailedExportIsAnError() throws Exception {
		account(INST, "6222000001", TODAY, "PASS", "fill");
		// With the card table renamed, the export's query fails: the response must be 500 with no
		// Content-Disposition, so no partial file is offered.
		jdbc.execute("rename table grzh_account_c to grzh_account_c_off");
		try {
			mvc.perform(get("/exportIntegratedDataExcel.do").param("f", "*.0901").param("summaryType", INST)).andExpect(status().isInternalServerError())
					.andExpect(header().doesNotExist("Content-Disposition"));
		} finally {
			// Restoring in finally keeps later tests that insert into this table from failing when
			// this one does.
			jdbc.execute("rename table grzh_account_c_off to grzh_account_c");
		}
	}
}
