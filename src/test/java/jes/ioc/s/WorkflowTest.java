/*
 * Drives the reporting workflow against the test database. The account helper inserts a main row
 * with one card row and one depositor row, joined by a built sublist key. Scheduled tasks or
 * action submissions then move that row, and each test reads back the step, the history snapshots
 * and the report rows. MessageReportService.generateDataDateList is static and shared: the auto
 * flow adds the reported date to it, and the lock tests add their date by hand before running the
 * lock task. The jdbc and mvc handles, INST and setting come from the base class.
 */
package jes.ioc.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import jes.ioc.GrzhTestBase;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.UpdateGrzhDataHistoryService;
import jes.ioc.s.grzh.autotask.AutoReportAutoTask;
import jes.ioc.s.grzh.autotask.BankCodeMappingAutoTask;
import jes.ioc.s.grzh.autotask.LockReportDataWithHistoryAutoTask;
import jes.ioc.s.grzh.report.GenerateReportAutoTask;
import jes.ioc.s.grzh.vine.trigger.GrzhSyncDisKey;
import jes.ioc.s.vine.ActionService;
import jes.utils.DateUtil;
import jes.vine.context.ActionContext;

/**
 * The workflow actions with their triggers, and the scheduled tasks.
 */
public class WorkflowTest extends GrzhTestBase {

	@Autowired
	private AutoReportAutoTask autoReportAutoTask;

	@Autowired
	private LockReportDataWithHistoryAutoTask lockReportDataWithHistoryAutoTask;

	@Autowired
	private BankCodeMappingAutoTask bankCodeMappingAutoTask;

	@Autowired
	private GenerateReportAutoTask generateReportAutoTask;

	@Autowired
	private ActionService actionService;

	@Autowired
	private GrzhSyncDisKey grzhSyncDisKey;

	@Autowired
	private UpdateGrzhDataHistoryService updateGrzhDataHistoryService;

	/** An account of B01 with a card and a depositor; a null currency fails verification. */
	private void account(String dataDate, String accountId, String step, String currency) {
		// DIS_DATA_DATE takes the dashed form of the same date, e.g. 20261201 becomes 2026-12-01.
		String disDate = DateUtil.convertDate(dataDate, "yyyyMMdd", "yyyy-MM-dd");
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, ACCOUNT_TYPE, ACCOUNT_STATUS,"
				+ " CURRENCY_ID, BINDING_I_BANK_ID, DIS_DATA_FROM, DIS_DATA_DATE, DIS_CURR_STEP, DIS_VERIFY_STATUS, DIS_FLOW_STATUS)"
				+ " values (?, ?, ?, '1', '01', '1', 'A', ?, '102100099996', 'IMPORT', ?, ?, 'PASS', '待补录')", dataDate, INST, accountId, currency, disDate, step);
		// The sublist key joins date, bank, account, variety and info type with underscores, e.g.
		// 20261201_INST_6222003_1_01, matching the fixed '1' and '01' the main row gets.
		String key = dataDate + "_" + INST + "_" + accountId + "_1_01";
		jdbc.update("insert into grzh_account_c (SUBLIST_KEY, CARD_ID, CARD_STATUS) values (?, ?, '1')", key, "C" + accountId);
		jdbc.update("insert into grzh_account_p (SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_CARD_ID) values (?, '张三', '110101199001011234')", key);
	}

	private String step(String accountId) {
		return jdbc.queryForObject("select DIS_CURR_STEP from grzh_account_a where ACCOUNT_ID = ?", String.class, accountId);
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	/**
	 * Builds what an action submission carries: table, flow, step and action ids, the five key
	 * columns, and pkParams, a where clause over the same keys built by string concatenation.
	 */
	private ActionContext submission(String dataDate, String accountId, String stepId, String actionId) {
		ActionContext ac = ActionContext.getInstance();
		ac.put("tableName", "GRZH_ACCOUNT_A");
		ac.put("flowId", "GRZH_FLOW");
		ac.put("stepId", stepId);
		ac.put("actionId", actionId);
		ac.put("DATA_DATE", dataDate);
		ac.put("BANK_ID", INST);
		ac.put("ACCOUNT_ID", accountId);
		ac.put("ACCOUNT_VARIETY", "1");
		ac.put("INFO_TYPE", "01");
		ac.put("pkParams", "DATA_DATE = '" + dataDate + "' and BANK_ID = '" + INST + "' and ACCOUNT_ID = '" + accountId
				+ "' and ACCOUNT_VARIETY = '1' and INFO_TYPE = '01'");
		return ac;
	}

	@Test
	public void autoFlowVerifiesMovesSnapshotsAndReportsYesterday() {
		Date now = new Date();
		// The flow time must lie in the ten minutes before now, which does not wrap midnight.
		Assume.assumeTrue(Integer.parseInt(new SimpleDateFormat("HHmm").format(now)) >= 12);
		// At 00:12 the step time set below is 0:10, still on the same day.
		String yesterday = DateUtil.getOffsetDay8(1);
		account(yesterday, "6222001", "fill", "CNY");
		// The second account has a null currency, so it fails verification and must stay at fill
		// while the first moves on.
		account(yesterday, "6222002", "fill", null);

		setting("GRZH.AUTO_FLOW", "N");
		// With the flag at N the run must leave the row at fill.
		autoReportAutoTask.run(null);
		assertEquals("fill", step("6222001"));

		setting("GRZH.AUTO_FLOW", "Y");
		// Two minutes before now in H:mm form, e.g. 14:05 when it is 14:07, so the flow time has
		// already passed.
		setting("GRZH.AUTO_FLOW_ALL_SETP_TIME", new SimpleDateFormat("H:mm").format(new Date(now.getTime() - 120000)));
		autoReportAutoTask.run(null);

		assertEquals("NOPASS", jdbc.queryForObject("select DIS_VERIFY_STATUS from grzh_account_a where ACCOUNT_ID = '6222002'", String.class));
		assertEquals("fill", step("6222002"));
		assertEquals("report", step("6222001"));
		// Exactly one snapshot with status 01 and previous step generate, plus one card history
		// row for the passing account.
		assertEquals(1, count("select count(*) from grzh_account_a_history where ACCOUNT_ID = '6222001' and STATUS = '01' and DIS_PRE_STEP = 'generate'"));
		assertEquals(1, count("select count(*) from grzh_account_c_history where SUBLIST_KEY like '%6222001%'"));
		// Only the passing account's depositor row gets the bank id and the dashed data date
		// stamped on it.
		assertEquals(1, count("select count(*) from grzh_account_p where DIS_BANK_ID = ? and DIS_DATA_DATE = ?", INST, DateUtil.getOffsetDay(1)));
		assertEquals(1, count("select count(*) from grzh_report where R_DATA_DATE = ? and R_BRANCH = ?", yesterday, INST));
		// The reported date lands in the shared list that the lock tests fill by hand.
		assertTrue(MessageReportService.generateDataDateList.contains(yesterday));
	}

	@Test
	public void lockTaskLocksTheNewestGeneratedSnapshot() {
		account("20261201", "6222003", "report", "CNY");
		// The update has no where clause and sets REPORT_ID on every main row.
		jdbc.update("update grzh_account_a set REPORT_ID = 'R1'");
		// Two generate snapshots an hour apart; compared as text, 20261201110000 is the newer one.
		jdbc.update("insert into grzh_account_a_history (VERSION, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, DIS_PRE_STEP) values"
				+ " ('20261201100000', '20261201', ?, '6222003', '1', '01', 'generate'), ('20261201110000', '20261201', ?, '6222003', '1', '01', 'generate')", INST, INST);
		MessageReportService.generateDataDateList.add("20261201");
		lockReportDataWithHistoryAutoTask.run(null);
		assertEquals("R1", jdbc.queryForObject("select REPORT_ID from grzh_account_a_history where VERSION = '20261201110000'", String.class));
		// Only the newest snapshot takes the report id; the older one keeps none.
		assertEquals(0, count("select count(*) from grzh_account_a_history where VERSION = '20261201100000' and REPORT_ID is not null"));
	}

	@Test
	public void bankCodeTaskMapsImportedTwelveCharacterCodes() {
		account("20261201", "6222004", "fill", "CNY");
		// A code that is mapped already keeps no other code out.
		account("20261201", "6222014", "fill", "CNY");
		// This account's code is already mapped with status 05, while the helper's code
		// 102100099996 is not mapped yet.
		jdbc.update("update grzh_account_a set BINDING_I_BANK_ID = '102100099997' where ACCOUNT_ID = '6222014'");
		jdbc.update("insert into grzh_bankcode_mapping (BANKCODE_12, BANKCODE_14, STATUS) values ('102100099997', 'C1021000999970', '05')");
		bankCodeMappingAutoTask.run(null);
		// The unmapped twelve-character code is added with status 01 despite the existing mapping.
		assertEquals("01", jdbc.queryForObject("select STATUS from grzh_bankcode_mapping where BANKCODE_12 = '102100099996'", String.class));
	}

	@Test
	public void generateTaskReportsEveryDateWithUnlockedRows() {
		account("20261201", "6222005", "generate", "CNY");
		account("20261202", "6222006", "generate", "CNY");
		generateReportAutoTask.run();
		// One report row for each data date, two here, and the row of the later date moves to
		// report.
		assertEquals(2, count("select count(*) from grzh_report where R_BRANCH = ?", INST));
		assertEquals("report", step("6222006"));
	}

	@Test
	public void auditComparisonAfterTwoSubmissions() throws Exception {
		account("20261201", "6222007", "fill", "CNY");
		actionService.processSwitch(submission("20261201", "6222007", "fill", "action001"));
		// action001 from fill moves the row to audit; the second submission, after resetting to
		// fill, takes a second snapshot.
		assertEquals("audit", step("6222007"));
		jdbc.update("update grzh_account_a set DIS_CURR_STEP = 'fill', CURRENCY_ID = 'USD'");
		jdbc.update("update grzh_account_c set CARD_STATUS = '2'");
		// Versions in these tests carry seconds as their finest unit, so waiting over a second
		// keeps the two snapshots' versions apart.
		Thread.sleep(1100);
		actionService.processSwitch(submission("20261201", "6222007", "fill", "action001"));

		// The audit view shows the newest snapshot against the one before it: USD and card status
		// 2 now, CNY and status 1 before.
		mvc.perform(get("/getAuditComparedData.ajax").param("BANK_ID", INST).param("DATA_DATE", "20261201").param("ACCOUNT_ID", "6222007")
				.param("ACCOUNT_VARIETY", "1").param("INFO_TYPE", "01"))
				.andExpect(jsonPath("$.account.currencyId").value("USD")).andExpect(jsonPath("$.accountHistory.currencyId").value("CNY"))
				.andExpect(jsonPath("$.cards[0].cardStatus").value("2")).andExpect(jsonPath("$.cardsHistory[0].cardStatus").value("1"))
				.andExpect(jsonPath("$.customersHistory[0].depositName").value("张三"));
	}

	@Test
	public void actionBranches() throws Exception {
		account("20261201", "6222008", "generate", "CNY");
		try {
			// action004 from generate has no next step; the exception must leave the step
			// unchanged.
			actionService.processSwitch(submission("20261201", "6222008", "generate", "action004"));
			fail("an action with no next step must not move the row");
		} catch (IllegalStateException expected) {
			assertEquals("generate", step("6222008"));
		}

		ActionContext noSublists = submission("20261201", "6222008", "fill", "action001");
		// An empty template lists no sublists, so the key sync trigger returns 0 and stamps no
		// card row.
		noSublists.put("templateInfo", new DisTemplateInfo());
		assertEquals(0, grzhSyncDisKey.trigger(noSublists));
		assertEquals(0, count("select count(*) from grzh_account_c where DIS_BANK_ID is not null"));

		jdbc.update("insert into grzh_account_a_history (VERSION, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE) values"
				+ " ('20261201100000', '20261201', ?, '6222008', '1', '01')", INST);
		ActionContext missingKeys = ActionContext.getInstance();
		// A context without the key columns updates no history row, so the inserted snapshot never
		// gets DIS_PRE_STEP generate.
		assertEquals(0, updateGrzhDataHistoryService.trigger(missingKeys));
		assertEquals(0, count("select count(*) from grzh_account_a_history where DIS_PRE_STEP = 'generate'"));
	}

	@Test
	public void aFailedLockRunDoesNotStopTheNext() {
		account("20261201", "6222009", "report", "CNY");
		jdbc.update("update grzh_account_a set REPORT_ID = 'R1'");
		jdbc.update("insert into grzh_account_a_history (VERSION, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, DIS_PRE_STEP) values"
				+ " ('20261201100000', '20261201', ?, '6222009', '1', '01', 'generate')", INST);
		MessageReportService.generateDataDateList.add("20261201");
		// A database error in the first run: the history table is away.
		jdbc.update("rename table grzh_account_a_history to grzh_account_a_history_away");
		try {
			lockReportDataWithHistoryAutoTask.run(null);
			fail("the database error must reach the task");
		} catch (RuntimeException expected) {
		} finally {
			// The finally puts the table back even if the assertion fails, so the second run and
			// other tests find it.
			jdbc.update("rename table grzh_account_a_history_away to grzh_account_a_history");
		}
		// The second run must succeed and lock the snapshot, so nothing left by the failed run
		// blocks it.
		lockReportDataWithHistoryAutoTask.run(null);
		assertEquals("R1", jdbc.queryForObject("select REPORT_ID from grzh_account_a_history", String.class));
	}
}
