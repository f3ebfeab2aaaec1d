/*
 * Checks how feedback files become database rows, whether they are dropped into a local folder or
 * fetched from a local FTP server. Each test writes its input files, starts a receive through
 * /feedBackReceive.ajax or the scheduled task, and then reads the results back through rows. The
 * @Before method gives every test an emptied folder and points GRZH.FEEDBACK_DIR at it. The
 * helpers write UTF-8 files, build 45-field pipe-separated rejected records, and insert accounts
 * together with one history row each.
 */
package jes.ioc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileSystemUtils;

import jes.ioc.GrzhTestBase;
import jes.ioc.s.grzh.autotask.FeedbackInfoAutoTask;
import jes.utils.DateUtil;

public class FeedbackTest extends GrzhTestBase {

	/**
	 * Name prefix of a feedback file. In sgReceivesEveryStyle the suffixes rr, rf and rl on this
	 * prefix come back as types cams.006.001.01, cams.007.001.01 and cams.008.001.01.
	 */
	private static final String REPORT = "[" + CODE14 + "][cams00100101][2025010112000012345]";

	/**
	 * The JD flow names the two halves of a split pre-check file JD_REPORT + "rf.txt" and
	 * JD_REPORT + "rl.txt". It ties feedback to the grzh_report row named JD_REPORT + ".txt",
	 * which supplies the data date 20250101.
	 */
	private static final String JD_REPORT = "[" + CODE14 + "][20250101120000][12]";

	@Autowired
	private FeedbackInfoAutoTask feedbackInfoAutoTask;

	/**
	 * Absolute, so GRZH.FEEDBACK_DIR receives a full path that does not depend on the working
	 * folder.
	 */
	private final File dir = new File("target/test-grzh/feedback-in").getAbsoluteFile();

	@Before
	public void feedbackDir() {
		// Handled files are moved into temRecv. Without this wipe, a file left by an earlier test
		// would be received again and change the row counts.
		FileSystemUtils.deleteRecursively(dir);
		dir.mkdirs();
		setting("GRZH.FEEDBACK_DIR", dir.getPath());
	}

	@Test
	public void sgReceivesEveryStyle() throws Exception {
		// The accounts are dated today, and the expected FB_DATA_DATE values below use this same
		// value.
		String today = DateUtil.getToday2();
		account(today, "6222000000000001");
		account(today, "6222000000000002");
		// Both mapping rows start at status 01. The rz file below moves the first to 03 with its
		// 14-character code and the second to 04.
		jdbc.update("insert into grzh_bankcode_mapping (BANKCODE_12, STATUS) values ('102100099996', '01'), ('102100099997', '01')");
		// A rr receipt whose body is 0000 becomes FB_MESSAGE_CODE 0000 with all counts zero.
		write(dir, REPORT + "rr.txt", "回执", "0000");
		// The header 1|1 means 1 success and 1 failure. The row gets FB_ROW_COUNT 2 (1+1) and, for
		// an rf file, FB_ERROR_F_COUNT 1. The codes T0001;T0002 become two message rows.
		write(dir, REPORT + "rf.txt", "校验成功数量|校验失败数量", "1|1", "titles", record("6222000000000001", "T0001;T0002"));
		// For an rl file the failures count as L. The header 0|1 gives row count 1, F 0 and L 1.
		write(dir, REPORT + "rl.txt", "校验成功数量|校验失败数量", "0|1", "titles", record("6222000000000002", "T0002"));
		// The lines between the title and 合计 become month rows (20250101 and 20250102). The line
		// after 合计 gives the totals 55|2|4 for the feedback row. The lines t1 and t2 add no rows.
		write(dir, "[" + CODE14 + "][cams00900101][20250131].txt", "title", "20250101|30|2|1", "20250102|25|0|3", "合计", "20250131|55|2|4", "t1", "t2");
		String rz = "[" + CODE14 + "][cams01000101][2025010112000012345]rz.txt";
		// The counts line is 1|1. The first bank line carries both codes and shows up in
		// grzh_fb_bankcode. The second has only a 12-character code and only changes its mapping
		// status.
		write(dir, rz, "header", "1|1", "102100099996|C1021000999960|", "102100099997");

		// The same request handles all five file styles in one run.
		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈成功"));

		// Only temRecv remains in the folder, so every file was moved, not copied.
		assertArrayEquals(new String[] { "temRecv" }, dir.list());
		// All five input files end up inside temRecv.
		assertEquals(5, new File(dir, "temRecv").list().length);
		// Every style other than the rr receipt gets message code 9900. The monthly file's counts
		// come from its totals line.
		assertEquals(Arrays.asList("cams.006.001.01,0000,0,0,0," + today + ",B01", "cams.007.001.01,9900,2,1,0," + today + ",B01",
				"cams.008.001.01,9900,1,0,1," + today + ",B01", "cams.009.001.01,9900,55,2,4," + today + ",B01"),
				rows("select concat_ws(',', FB_TYPE, FB_MESSAGE_CODE, FB_ROW_COUNT, FB_ERROR_F_COUNT, FB_ERROR_L_COUNT, FB_DATA_DATE, FB_BRANCH)"
						+ " from grzh_feedback order by FB_TYPE"));
		// concat_ws skips NULL, so four values where five columns are selected show that REPORT_ID
		// was cleared. Both accounts go back to fill, and their history DIS_PRE_STEP is set to
		// fill.
		assertEquals(Arrays.asList("6222000000000001,fill,监管退回，待处理,fill", "6222000000000002,fill,监管退回，待处理,fill"),
				rows("select concat_ws(',', a.ACCOUNT_ID, a.DIS_CURR_STEP, a.DIS_FLOW_STATUS, a.REPORT_ID, h.DIS_PRE_STEP) from grzh_account_a a"
						+ " join grzh_account_a_history h on h.ACCOUNT_ID = a.ACCOUNT_ID order by a.ACCOUNT_ID"));
		// There is one message row per error code per account, tagged with the type of the file it
		// came from.
		assertEquals(Arrays.asList("6222000000000001,cams.007.001.01,T0001,账号不能为空", "6222000000000001,cams.007.001.01,T0002,证件号码有误",
				"6222000000000002,cams.008.001.01,T0002,证件号码有误"),
				rows("select concat_ws(',', m.FBM_ACCOUNT_ID, m.FBM_FEEDBACK_TYPE, m.FBM_FEEDBACK_CODE, m.FBM_FEEDBACK_TEXT) from grzh_feedback_message m"
						+ " join grzh_feedback f on f.FB_ID = m.FBM_FEEDBACK_ID and f.FB_TYPE = m.FBM_FEEDBACK_TYPE order by 1"));
		// The t1 and t2 lines after the totals line add no rows.
		assertEquals(Arrays.asList("20250101,30,2,1", "20250102,25,0,3"),
				rows("select concat_ws(',', FBMM_DATA_DATE, FBMM_ROW_COUNT, FBMM_ERROR_F_COUNT, FBMM_ERROR_L_COUNT) from grzh_feedback_month_message order by 1"));
		// FBM_CREATE_TIME uses getToday, not getToday2. The empty value between the two commas is
		// an empty FB_FEEDBACK_CODE, not a NULL, because concat_ws would drop a NULL.
		assertEquals(Arrays.asList(rz + ",1,1," + DateUtil.getToday() + ",102100099996,C1021000999960,,成功"),
				rows("select concat_ws(',', m.FBM_REPORT_NAME, m.FBM_SUCCESS_COUNT, m.FBM_ERROR_COUNT, m.FBM_CREATE_TIME, b.BANKCODE_12, b.BANKCODE_14,"
						+ " b.FB_FEEDBACK_CODE, b.FB_FEEDBACK_TEXT) from grzh_fb_bankcode_message m join grzh_fb_bankcode b on b.FBM_FEEDBACK_ID = m.FBM_ID"));
		// The second mapping row has no BANKCODE_14 (NULL is skipped) and moves to status 04.
		assertEquals(Arrays.asList("102100099996,C1021000999960,03", "102100099997,04"),
				rows("select concat_ws(',', BANKCODE_12, BANKCODE_14, STATUS) from grzh_bankcode_mapping order by 1"));
		// Accounts bound to the 12-character code 102100099996 now carry the 14-character code
		// instead.
		assertEquals(Arrays.asList("C1021000999960", "C1021000999960"), rows("select BINDING_I_BANK_ID from grzh_account_a"));
	}

	@Test
	public void jdFetchesOverFtpAndSplitsThePreCheckFile() throws Exception {
		// Clears the FTP home so files from the other JD test are not fetched again.
		File home = new File("target/test-grzh/ftp-home").getAbsoluteFile();
		FileSystemUtils.deleteRecursively(home);
		// A file in recv keeps its own name as FB_NAME but is still linked to JD_REPORT + ".txt".
		write(new File(home, "recv"), "[" + JD_REPORT + "]_cams_feedback_000000000000000000rf.txt", "title", "0|1", "titles",
				record("6222000000000001", "T0001"));
		// A .dat file in recv produces no feedback row, but the assertion below shows it is still
		// removed from the server.
		write(new File(home, "recv"), JD_REPORT + ".dat", "skipped");
		// This pre-check file has the F prefix, and its one record holds two codes. T0001 goes
		// into a generated rf file and T0002 into a generated rl file.
		write(new File(home, "precheck"), "F" + JD_REPORT + "_precheck_fail_00000000000000000.txt", "title", record("6222000000000002", "T0001;T0002"));
		// This report row supplies the data date 20250101 that the JD feedback rows take.
		jdbc.update("insert into grzh_report (R_ID, R_NAME, R_DATA_DATE, R_BRANCH) values ('R1', ?, '20250101', ?)", JD_REPORT + ".txt", INST);
		account("20250101", "6222000000000001");
		account("20250101", "6222000000000002");
		receiveOverFtp(home);

		// Both remote folders are emptied after fetching.
		assertEquals(0, new File(home, "recv").list().length + new File(home, "precheck").list().length);
		// The two split files each have row count 1, and the file fetched from recv is stored
		// under its own name.
		assertEquals(Arrays.asList(JD_REPORT + "rf.txt,cams.007.001.01,1,1,0,20250101", JD_REPORT + "rl.txt,cams.008.001.01,1,0,1,20250101",
				"[" + JD_REPORT + "]_cams_feedback_000000000000000000rf.txt,cams.007.001.01,1,1,0,20250101"),
				rows("select concat_ws(',', FB_NAME, FB_TYPE, FB_ROW_COUNT, FB_ERROR_F_COUNT, FB_ERROR_L_COUNT, FB_DATA_DATE) from grzh_feedback"
						+ " where FB_REPORT_NAME = '" + JD_REPORT + ".txt' order by 1"));
		assertEquals(Arrays.asList("6222000000000001,cams.007.001.01,T0001", "6222000000000002,cams.007.001.01,T0001",
				"6222000000000002,cams.008.001.01,T0002"),
				rows("select concat_ws(',', FBM_ACCOUNT_ID, FBM_FEEDBACK_TYPE, FBM_FEEDBACK_CODE) from grzh_feedback_message order by 1"));
		// Accounts named in both the recv file and the pre-check file are returned to step fill.
		assertEquals(Arrays.asList("fill", "fill"), rows("select DIS_CURR_STEP from grzh_account_a"));
	}

	@Test
	public void feedbackListsAndBankCodeFeedback() throws Exception {
		// Only F1 matches both INST and 20250101. F3 and F4 belong to other branches.
		jdbc.update("insert into grzh_feedback (FB_ID, FB_NAME, FB_STATUS, FB_DATA_DATE, FB_BRANCH) values ('F1', 'a.txt', '02', '20250101', ?),"
				+ " ('F2', 'b.txt', '02', '20250102', ?), ('F3', 'c.txt', '02', '20250101', 'B99'), ('F4', 'd.txt', '02', '20250101', 'B02')", INST, INST);
		// admin is given authority over B02 only for SS_ID OTHER. The asserts below show F4 still
		// stays out of the GRZH list.
		jdbc.update("insert into jes_inst_authority (INST_ID, SS_ID, USER_ID) values ('B02', 'OTHER', 'admin')");
		// The dash-separated date 2025-01-01 matches the stored 20250101. Status 02 is shown as
		// 已接收.
		mvc.perform(get("/getFeedBackTable.ajax").param("dataDate", "2025-01-01"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.list[0].fbName").value("a.txt"))
				.andExpect(jsonPath("$.list[0].fbStatus").value("已接收"));
		// Without a date, F1 and F2 match (total 2). An offset of 1 leaves one row on the page.
		mvc.perform(get("/getFeedBackTable.ajax").param("start", "1").param("limit", "5"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.list.length()").value(1));

		jdbc.update("insert into grzh_fb_bankcode_message (FBM_ID, FBM_REPORT_NAME, FBM_CREATE_TIME) values ('M1', 'x', '2025-01-01'), ('M2', 'y', '2025-01-02')");
		jdbc.update("insert into grzh_fb_bankcode (FB_ID, BANKCODE_12, FBM_FEEDBACK_ID) values ('B1', '1', 'M1'), ('B2', '2', 'M1'), ('B3', '3', 'M2')");
		// Only M2 was created on 2025-01-02.
		mvc.perform(get("/bankSearch.ajax").param("f", "GRZH.1011").param("ssId", "GRZH").param("start", "0").param("limit", "10")
				.param("dataDate", "2025-01-02")).andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.datas[0].FBM_ID").value("M2"));
		// M1 has two bank rows. With start 1, one of them is returned while the total stays 2.
		mvc.perform(get("/bankMessageSearch.ajax").param("f", "GRZH.1011").param("ssId", "GRZH").param("start", "1").param("limit", "10")
				.param("fmId", "M1")).andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.datas.length()").value(1));
	}

	@Test
	public void scheduledTaskReceivesADroppedFile() throws Exception {
		// A single receipt file is enough for the scheduled task to process.
		write(dir, REPORT + "rr.txt", "回执", "0000");
		// A thread of its own, as the scheduler's, outside any request.
		Thread task = new Thread(() -> feedbackInfoAutoTask.run(null));
		task.start();
		task.join();
		// With no request user, the task stores SYSTEM as the creator.
		assertEquals(Arrays.asList("0000,SYSTEM"), rows("select concat_ws(',', FB_MESSAGE_CODE, FB_CREATER) from grzh_feedback"));
		// The task moves the file into temRecv just as the request does.
		assertTrue(new File(dir, "temRecv/" + REPORT + "rr.txt").exists());
	}

	@Test
	public void parserBranches() throws Exception {
		account(DateUtil.getToday2(), "6222000000000001");
		account(DateUtil.getToday2(), "6222000000000002");
		// The style cams00500101 gets no FB_TYPE. Its data date 20250101 comes from the
		// grzh_report row of the same name.
		String unknown = "[" + CODE14 + "][cams00500101][2025010112000012345].txt";
		jdbc.update("insert into grzh_report (R_ID, R_NAME, R_DATA_DATE, R_BRANCH) values ('R1', ?, '20250101', ?)", unknown, INST);
		// A .dat receipt is still typed cams.006.001.01. The assert below shows it gets 9900 and
		// zero counts rather than the code in its body.
		write(dir, REPORT + "rr.dat", "回执", "0000");
		write(dir, unknown, "anything");
		// The header 0|2 gives row count 2 with F count 2. The second record has a 46th field, and
		// no message row is made for it.
		write(dir, REPORT + "rf.txt", "title", "0|2", "titles", record("6222000000000001", "T0001"), record("6222000000000002", "T0001") + "|extra");

		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈成功"));

		// ifnull turns the untyped row's NULL FB_TYPE into an empty first value, so it sorts
		// first.
		assertEquals(Arrays.asList(",9900,0,0,0,20250101", "cams.006.001.01,9900,0,0,0," + DateUtil.getToday2(),
				"cams.007.001.01,9900,2,2,0," + DateUtil.getToday2()),
				rows("select concat_ws(',', ifnull(FB_TYPE, ''), FB_MESSAGE_CODE, FB_ROW_COUNT, FB_ERROR_F_COUNT, FB_ERROR_L_COUNT, FB_DATA_DATE)"
						+ " from grzh_feedback order by 1"));
		// Only the well-formed record produces a message row.
		assertEquals(Arrays.asList("6222000000000001"), rows("select FBM_ACCOUNT_ID from grzh_feedback_message"));
		// The account from the record with the extra field keeps step report.
		assertEquals(Arrays.asList("fill", "report"), rows("select DIS_CURR_STEP from grzh_account_a order by ACCOUNT_ID"));
	}

	@Test
	public void receiveErrors() throws Exception {
		// The counts line x|1 is not numeric, so the whole receive reports failure.
		write(dir, REPORT + "rf.txt", "title", "x|1", "titles");
		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈失败"));
		// An empty feedback folder setting gets the configuration message instead of an attempt to
		// scan.
		setting("GRZH.FEEDBACK_DIR", "");
		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("请配置报文初始化参数 ..."));
	}

	@Test
	public void jdPreCheckFileWithOneTypeOfCodeMakesOneFile() throws Exception {
		File home = new File("target/test-grzh/ftp-home").getAbsoluteFile();
		FileSystemUtils.deleteRecursively(home);
		new File(home, "recv").mkdirs();
		// Every record carries only T0001, so no rl half is produced.
		write(new File(home, "precheck"), "F" + JD_REPORT + "_precheck_fail_00000000000000000.txt", "title", record("6222000000000002", "T0001"));
		receiveOverFtp(home);
		// Only the rf file is recorded.
		assertEquals(Arrays.asList(JD_REPORT + "rf.txt,cams.007.001.01"), rows("select concat_ws(',', FB_NAME, FB_TYPE) from grzh_feedback"));
	}

	/** Receives feedback with the JD flow from an FTP server at home, its folders recv and precheck. */
	private void receiveOverFtp(File home) throws Exception {
		FtpServer server = startFtpServer(home);
		try {
			// The vendor setting selects the JD flow, which fetches over FTP instead of reading
			// GRZH.FEEDBACK_DIR.
			setting("GRZH.ENCRYPTION_VENDOR", "JDProcessorFlow");
			setting("GRZH.JD_FTP_TYPE", "ftp");
			setting("GRZH.JD_FTP_IP", "127.0.0.1");
			// ftpPort gives the port the test server is listening on.
			setting("GRZH.JD_FTP_PORT", ftpPort(server));
			setting("GRZH.JD_FTP_USER", "grzh");
			setting("GRZH.JD_FTP_PASSWORD", "grzh");
			// The remote folders are given relative to the FTP home, with leading and trailing
			// slashes.
			setting("GRZH.JD_FTP_DIR_RECV", "/recv/");
			setting("GRZH.JD_FTP_DIR_PRE_CHECK_FAIL", "/precheck/");
			mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈成功"));
		} finally {
			// Stopped in finally, so a failed expectation does not leave the server running for
			// later tests.
			server.stop();
		}
	}

	@Test
	public void sgScanGoesOnPastANameWithoutADot() throws Exception {
		// A file named A has no dot. It gets a row with no type, and scanning goes on to the
		// receipt.
		write(dir, "A", "x");
		write(dir, REPORT + "rr.txt", "回执", "0000");
		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈成功"));
		// ifnull shows the untyped row as -, so both rows sort by name.
		assertEquals(Arrays.asList("-,A", "cams.006.001.01," + REPORT + "rr.txt"),
				rows("select concat_ws(',', ifnull(FB_TYPE, '-'), FB_NAME) from grzh_feedback order by FB_NAME"));
	}

	@Test
	public void aReturnedAccountLeavesOtherAccountsHistoryAlone() throws Exception {
		// Both history rows have version 20250101120001.
		account(DateUtil.getToday2(), "6222000000000001");
		// The 16th character of this id is also 1, so its history version equals the first
		// account's.
		account(DateUtil.getToday2(), "6222000000000011");
		// An rl return for the first account only.
		write(dir, REPORT + "rl.txt", "校验成功数量|校验失败数量", "0|1", "titles", record("6222000000000001", "T0002"));
		mvc.perform(get("/feedBackReceive.ajax").param("ssId", "GRZH")).andExpect(content().string("接收反馈成功"));
		// Only the returned account's history moves to fill, even though both rows share a
		// version.
		assertEquals(Arrays.asList("6222000000000001,fill", "6222000000000011,generate"),
				rows("select concat_ws(',', ACCOUNT_ID, DIS_PRE_STEP) from grzh_account_a_history order by ACCOUNT_ID"));
	}

	@Test
	public void bankCodeSearchFailuresAreNotEmptyResults() throws Exception {
		// A negative limit makes the search fail and report success false rather than an empty
		// list.
		mvc.perform(get("/bankSearch.ajax").param("f", "GRZH.1011").param("ssId", "GRZH").param("start", "0").param("limit", "-1"))
				.andExpect(jsonPath("$.success").value(false));
		mvc.perform(get("/bankMessageSearch.ajax").param("f", "GRZH.1011").param("ssId", "GRZH").param("start", "0").param("limit", "-1")
				.param("fmId", "M1")).andExpect(jsonPath("$.success").value(false));
	}

	private List<String> rows(String sql) {
		// queryForList with String.class requires one column, so every query here folds its
		// columns with concat_ws.
		return jdbc.queryForList(sql, String.class);
	}

	private void account(String dataDate, String accountId) {
		// Each account starts at step report under REPORT_ID R1. Its binding 102100099996 matches
		// the mapping row used in sgReceivesEveryStyle.
		jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, REPORT_ID, DIS_CURR_STEP, DIS_FLOW_STATUS,"
				+ " BINDING_I_BANK_ID) values (?, ?, ?, '1', '01', 'R1', 'report', '已打包', '102100099996')", dataDate, INST, accountId);
		// The version is built from the 16th character of the id. For example, 6222000000000001
		// and 6222000000000011 both give 20250101120001.
		jdbc.update("insert into grzh_account_a_history (VERSION, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, DIS_PRE_STEP)"
				+ " values (?, ?, ?, ?, '1', '01', 'generate')", "2025010112000" + accountId.charAt(15), dataDate, INST, accountId);
	}

	/** A rejected record: 45 fields with the bank's code, the account and the error codes. */
	private static String record(String accountId, String codes) {
		// Unused fields stay empty, so joining them still yields 45 fields separated by 44 pipes.
		String[] fields = new String[45];
		Arrays.fill(fields, "");
		fields[0] = "张三";
		// The bank's code goes in field 16 and the account in field 17.
		fields[16] = CODE14;
		fields[17] = accountId;
		fields[18] = "1";
		fields[36] = "01";
		// The last field holds the error codes separated by semicolons. One message row is made
		// per code.
		fields[44] = codes;
		return String.join("|", fields);
	}

	private static void write(File folder, String name, String... lines) throws Exception {
		folder.mkdirs();
		// Files.write ends each given line with a line separator.
		Files.write(new File(folder, name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

}
