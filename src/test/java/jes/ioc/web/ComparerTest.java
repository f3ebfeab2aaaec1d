/*
 * Checks three comparison endpoints on one account key: current row against newest history, newest
 * history against the one before, and two named versions side by side. The version helper inserts
 * a history snapshot of the main row with one card and one depositor, their sublist keys prefixed
 * by the version. The JSON turns codes into display text, e.g. variety 1 into 个人银行结算账户 and sex 1
 * into 男.
 */
package jes.ioc.web;

import static org.hamcrest.CoreMatchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import jes.ioc.GrzhTestBase;

public class ComparerTest extends GrzhTestBase {

	private static final String DATE = "20250105";

	/**
	 * The key follows the main row's key columns: date, bank, account, variety 1 and info type 01.
	 */
	private static final String KEY = DATE + "_" + INST + "_6222000001_1_01";

	private static final String OLD = "20250106100000";

	/**
	 * NEW is a day after OLD and also sorts later as text.
	 */
	private static final String NEW = "20250107100000";

	private void version(String version, String channel, String cardId, String name) {
		jdbc.update("insert into grzh_account_a_history (VERSION, STATUS, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, CURRENCY_ID,"
				+ " OPEN_DEAL_CHANNEK, IS_JOINT_ACCOUNT) values (?, '01', ?, ?, '6222000001', '1', '01', 'CNY', ?, '1')", version, DATE, INST, channel);
		// History sublist keys join the version and the main key with an underscore, e.g.
		// 20250106100000_ followed by KEY.
		jdbc.update("insert into grzh_account_c_history (VERSION, SUBLIST_KEY, CARD_ID) values (?, ?, ?)", version, version + "_" + KEY, cardId);
		jdbc.update("insert into grzh_account_p_history (VERSION, SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_SEX) values (?, ?, ?, '1')", version,
				version + "_" + KEY, name);
	}

	private static MockHttpServletRequestBuilder account(String url) {
		return get(url).param("BANK_ID", INST).param("DATA_DATE", DATE).param("ACCOUNT_ID", "6222000001").param("ACCOUNT_VARIETY", "1")
				.param("INFO_TYPE", "01");
	}

	@Test
	public void currentAuditAndHistoryComparison() throws Exception {
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, CURRENCY_ID, OPEN_DEAL_CHANNEK)"
				+ " values (?, ?, '6222000001', '1', '01', 'CNY', '柜面')", DATE, INST);
		jdbc.update("insert into grzh_account_c (SUBLIST_KEY, CARD_ID) values (?, 'C002')", KEY);
		jdbc.update("insert into grzh_account_p (SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_SEX) values (?, '张三', '1')", KEY);
		version(OLD, "网银", "C000", "张叁");
		version(NEW, "手机", "C001", "张三");

		// The current side shows the live row with card C002; the history side picks NEW over OLD.
		mvc.perform(account("/getCurrentComparedData.ajax")).andExpect(jsonPath("$.account.accountVariety").value("个人银行结算账户"))
				.andExpect(jsonPath("$.account.infoType").value("开户")).andExpect(jsonPath("$.account.currencyId").value("CNY"))
				.andExpect(jsonPath("$.cards[0].cardId").value("C002")).andExpect(jsonPath("$.customers[0].depositSex").value("男"))
				.andExpect(jsonPath("$.accountHistory.version").value(NEW)).andExpect(jsonPath("$.accountHistory.openDealChannek").value("手机"))
				.andExpect(jsonPath("$.accountHistory.isJointAccount").value("1")).andExpect(jsonPath("$.cardsHistory[0].cardId").value("C001"))
				.andExpect(jsonPath("$.customersHistory[0].depositName").value("张三"));

		// Audit puts NEW on the account side and OLD on the history side.
		mvc.perform(account("/getAuditComparedData.ajax")).andExpect(jsonPath("$.account.version").value(NEW))
				.andExpect(jsonPath("$.account.openDealChannek").value("手机")).andExpect(jsonPath("$.cards[0].cardId").value("C001"))
				.andExpect(jsonPath("$.accountHistory.version").value(OLD)).andExpect(jsonPath("$.accountHistory.openDealChannek").value("网银"))
				.andExpect(jsonPath("$.accountHistory.accountVariety").value("个人银行结算账户"))
				.andExpect(jsonPath("$.cardsHistory[0].cardId").value("C000")).andExpect(jsonPath("$.customersHistory[0].depositName").value("张叁"))
				.andExpect(jsonPath("$.customersHistory[0].depositSex").value("男"));

		// Each side's parameters carry a _V1 or _V2 suffix, and the answer nests them under mV1
		// and mV2.
		mvc.perform(get("/getHistoryComparedData.ajax").param("VERSION_V1", OLD).param("BANK_ID_V1", INST).param("DATA_DATE_V1", DATE)
				.param("ACCOUNT_ID_V1", "6222000001").param("ACCOUNT_VARIETY_V1", "1").param("INFO_TYPE_V1", "01").param("VERSION_V2", NEW)
				.param("BANK_ID_V2", INST).param("DATA_DATE_V2", DATE).param("ACCOUNT_ID_V2", "6222000001").param("ACCOUNT_VARIETY_V2", "1")
				.param("INFO_TYPE_V2", "01"))
				.andExpect(jsonPath("$.mV1.accountHistoryV1.openDealChannek").value("网银"))
				.andExpect(jsonPath("$.mV1.accountHistoryV1.infoType").value("开户")).andExpect(jsonPath("$.mV1.cardsHistoryV1[0].cardId").value("C000"))
				.andExpect(jsonPath("$.mV2.accountHistoryV2.version").value(NEW)).andExpect(jsonPath("$.mV2.cardsHistoryV2[0].cardId").value("C001"))
				.andExpect(jsonPath("$.mV2.customersHistoryV2[0].depositSex").value("男"));
	}

	@Test
	public void withoutHistoryTheHistorySideIsEmpty() throws Exception {
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE) values (?, ?, '6222000001', '1', '01')",
				DATE, INST);
		// With no history rows the history fields come back null.
		mvc.perform(account("/getCurrentComparedData.ajax")).andExpect(jsonPath("$.account.accountId").value("6222000001"))
				.andExpect(jsonPath("$.accountHistory").value(nullValue())).andExpect(jsonPath("$.cardsHistory").value(nullValue()));
		// One version is nothing to compare with.
		version(OLD, "网银", "C000", "张叁");
		// Even the account side is null here, not only the history side.
		mvc.perform(account("/getAuditComparedData.ajax")).andExpect(jsonPath("$.account").value(nullValue()))
				.andExpect(jsonPath("$.accountHistory").value(nullValue())).andExpect(jsonPath("$.customersHistory").value(nullValue()));
	}
}
