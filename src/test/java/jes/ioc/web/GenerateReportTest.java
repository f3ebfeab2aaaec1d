/*
 * Drives report generation through /generateReportDataList.ajax, picking the processor flow by
 * GRZH.ENCRYPTION_VENDOR. It then checks the grzh_report row, the written file, the copies on
 * local FTP/SFTP servers, the queue folder and the result mail. The accounts helper seeds ready
 * accounts. The report helper sets the vendor, generates, and reads back the single report row.
 * overFtpAndSftp runs the same client checks once against an FTP server and once against an SFTP
 * server, each rooted in a freshly emptied folder under SERVERS. Some tests register their own
 * ProcessorFlow beans to control what packing and sending return.
 */
package jes.ioc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ibatis.session.RowBounds;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.hamcrest.CoreMatchers;
import org.junit.Test;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.web.servlet.ResultActions;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jes.ioc.GrzhTestBase;
import jes.ioc.dao.grzh.MessageReportMapper;
import jes.ioc.entity.grzh.MessageReport;
import jes.ioc.grzh.comments.FileCommons;
import jes.ioc.grzh.comments.FtpCommons;
import jes.ioc.grzh.comments.FtpSupport;
import jes.ioc.grzh.comments.SftpCommons;
import jes.ioc.s.grzh.MessageReportService;
import jes.ioc.s.grzh.autotask.LockReportDataWithHistoryAutoTask;
import jes.ioc.s.grzh.report.ProcessorFlowHelper;
import jes.ioc.s.grzh.report.XAProcessorFlow;
import jes.ioc.s.grzh.report.support.ProcessorFlow;
import jes.ioc.s.grzh.report.support.bean.PackupResult;
import jes.ioc.s.grzh.report.support.bean.ScanResult;
import jes.ioc.s.grzh.report.support.bean.SendResult;

/**
 * The report page: generation with each flow (folder, FTP, SFTP, queue), the result mail, and the
 * list, download, accounts and deletion of a report.
 */
public class GenerateReportTest extends GrzhTestBase {

	/**
	 * The charset used to read the report file and the .dat envelope.
	 */
	private static final Charset GB18030 = Charset.forName("GB18030");

	/**
	 * Holds the server homes, the known_hosts file and a plain file that blocks a folder path.
	 */
	private static final File SERVERS = new File("target/test-grzh/servers");

	/** Accounts of B01 ready for a report, each with a depositor, a card and its first history version. */
	private void accounts(String... accountIds) {
		for (String id : accountIds) {
			// Each account starts at step generate, verified PASS and 待打包, so generation picks it
			// up.
			jdbc.update("insert into grzh_account_a (DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, CURRENCY_ID, DIS_CURR_STEP,"
					+ " DIS_VERIFY_STATUS, DIS_FLOW_STATUS) values ('20261216', ?, ?, '1', '01', 'CNY', 'generate', 'PASS', '待打包')", INST, id);
			jdbc.update("insert into grzh_account_a_history (VERSION, DATA_DATE, BANK_ID, ACCOUNT_ID, ACCOUNT_VARIETY, INFO_TYPE, CURRENCY_ID,"
					+ " DIS_PRE_STEP) values ('1', '20261216', ?, ?, '1', '01', 'CNY', 'generate')", INST, id);
			// The sub-table key joins date, branch, account, variety and type. For example, 1001
			// gives 20261216_B01_1001_1_01.
			String key = "20261216_" + INST + "_" + id + "_1_01";
			// The depositor id ends with the account id, so 1001 gives 110101199001011001, which
			// is the value checked in the report line.
			jdbc.update("insert into grzh_account_p (SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_CARD_ID) values (?, '张三', ?)", key, "11010119900101" + id);
			jdbc.update("insert into grzh_account_c (SUBLIST_KEY, CARD_ID) values (?, ?)", key, "C" + id);
		}
	}

	private ResultActions generate(String instId, String dataDate) throws Exception {
		// Both the function code f and the generateReport parameter are sent with every generation
		// request.
		return mvc.perform(get("/generateReportDataList.ajax").param("f", "GRZH.0306").param("generateReport", "generateReport")
				.param("instId", instId).param("dataDate", dataDate));
	}

	/** Generates with the given flow and returns the one report row. */
	private Map<String, Object> report(String vendor) throws Exception {
		setting("GRZH.ENCRYPTION_VENDOR", vendor);
		generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
		// queryForMap throws unless exactly one row exists, so a second report row fails the test.
		return jdbc.queryForMap("select * from grzh_report");
	}

	private File reportFile(Map<String, Object> report) {
		return new File(System.getProperty("GRZH.REPORT_DIR"), (String) report.get("R_NAME"));
	}

	private int accountsAt(String step, Object reportId) {
		// The null-safe <=> operator lets a null reportId count accounts whose REPORT_ID is NULL.
		return jdbc.queryForObject("select count(*) from grzh_account_a where DIS_CURR_STEP = ? and REPORT_ID <=> ?", Integer.class, step, reportId);
	}

	private static File emptyFolder(String name) {
		File folder = new File(SERVERS, name);
		// Empties any earlier contents, so each server starts with an empty home.
		FileCommons.deleteFolder(folder.getPath());
		folder.mkdirs();
		return folder;
	}

	@Test
	public void sgWritesTheReportAndMovesTheAccounts() throws Exception {
		accounts("1001", "1002");
		// An empty institution is rejected before any work starts.
		generate("", "2026-12-16").andExpect(content().string("请选择合法的法人机构..."));
		// A date with only year and month is rejected.
		generate(INST, "2026-12").andExpect(content().string("日期选择不正确,稍候请重新选择..."));

		Map<String, Object> report = report("SGProcessorFlow");
		// Status 01 means written locally; the sending flows give 02.
		assertEquals("01", report.get("R_STATUS"));
		// R_ROW_COUNT is stored as text, not as a number.
		assertEquals("2", report.get("R_ROW_COUNT"));
		assertEquals("admin", report.get("R_CREATER"));
		List<String> lines = Files.readAllLines(reportFile(report).toPath(), GB18030);
		// One header line plus one line per account.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).startsWith("存款人姓名|存款人身份证件种类|"));
		// The order of the two account lines is not fixed, so either line may hold 1001.
		assertTrue(lines.toString(), lines.get(1).startsWith("张三||110101199001011001|") || lines.get(2).startsWith("张三||110101199001011001|"));
		// Both accounts move to step report under the new report's id.
		assertEquals(2, accountsAt("report", report.get("R_ID")));
	}

	@Test
	public void jdSendsOverFtp() throws Exception {
		File home = emptyFolder("ftp");
		FtpServer server = startFtpServer(home);
		try {
			setting("GRZH.JD_FTP_TYPE", "ftp");
			setting("GRZH.JD_FTP_PORT", ftpPort(server));
			jdSends(home);
			// The send logs out of the server.
			for (int i = 0; i < 50 && !((DefaultFtpServer) server).getListener("default").getActiveSessions().isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals(0, ((DefaultFtpServer) server).getListener("default").getActiveSessions().size());
		} finally {
			server.stop();
		}
	}

	/** An SFTP server on 127.0.0.1 at a free port, user grzh with password grzh, its host key known. */
	private SshServer startSftpServer(File home) throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		// Port 0 makes the server pick a free port, which is read back below.
		server.setPort(0);
		// A host key generated for this run; its public part is written to known_hosts.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((name, password, session) -> "grzh".equals(name) && "grzh".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(home.getAbsoluteFile().toPath()));
		server.start();
		File knownHosts = new File(SERVERS, "known_hosts");
		// The first key of the provider is the one the server presents.
		String hostKey = PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
		// The host is written in the bracketed [host]:port form, the OpenSSH known_hosts notation
		// for a port other than 22.
		Files.write(knownHosts.toPath(), ("[127.0.0.1]:" + server.getPort() + " " + hostKey + "\n").getBytes());
		// The client checks the server's key against this file.
		setting("GRZH.JD_SFTP_KNOWN_HOSTS", knownHosts.getPath());
		return server;
	}

	@Test
	public void jdSendsOverSftp() throws Exception {
		File home = emptyFolder("sftp");
		SshServer server = startSftpServer(home);
		try {
			setting("GRZH.JD_FTP_TYPE", "sftp");
			setting("GRZH.JD_FTP_PORT", String.valueOf(server.getPort()));
			jdSends(home);
		} finally {
			// stop(true) closes at once instead of waiting for sessions.
			server.stop(true);
		}
	}

	/** The report lands in the server's send folder (GRZH.JD_FTP_DIR_SEND) as .txt, status 02. */
	private void jdSends(File home) throws Exception {
		accounts("1001");
		// The report lands in home/send.
		setting("GRZH.JD_FTP_DIR_SEND", "/send/");
		Map<String, Object> report = report("JDProcessorFlow");
		// A successful send gives status 02.
		assertEquals("02", report.get("R_STATUS"));
		File sent = new File(home, "send");
		// The send folder holds exactly the report file under its report name.
		assertEquals(Arrays.asList(report.get("R_NAME")), Arrays.asList(sent.list()));
		// The remote copy is byte-for-byte the local file.
		assertArrayEquals(Files.readAllBytes(reportFile(report).toPath()), Files.readAllBytes(new File(sent, (String) report.get("R_NAME")).toPath()));
	}

	/** Work done with a connected client on a server whose files are in home. */
	private interface Remote {
		void use(FtpSupport client, File home) throws Exception;
	}

	/** Runs the work over FTP and then over SFTP, each on a server of its own. */
	private void overFtpAndSftp(Remote remote) throws Exception {
		File home = emptyFolder("ftp");
		FtpServer ftp = startFtpServer(home);
		try {
			FtpSupport client = new FtpCommons();
			// Each client must log in with the server's user before the work runs.
			assertTrue(client.connect("127.0.0.1", Integer.parseInt(ftpPort(ftp)), "grzh", "grzh"));
			// The test server reads the names of its commands as UTF-8.
			client.setLocalCharset("UTF-8");
			remote.use(client, home);
			// Logging out before stopping the server ends the session cleanly.
			client.logout();
		} finally {
			ftp.stop();
		}
		// The same work runs again on a fresh SFTP home, so leftovers from the FTP run cannot
		// affect it.
		home = emptyFolder("sftp");
		SshServer sftp = startSftpServer(home);
		try {
			FtpSupport client = new SftpCommons();
			assertTrue(client.connect("127.0.0.1", sftp.getPort(), "grzh", "grzh"));
			remote.use(client, home);
			client.logout();
		} finally {
			sftp.stop(true);
		}
	}

	@Test
	public void isFolderFindsTheFolderInItsParent() throws Exception {
		overFtpAndSftp((client, home) -> {
			new File(home, "a/b").mkdirs();
			Files.write(new File(home, "a/c.txt").toPath(), new byte[1]);
			// A folder directly under the root, a nested folder and a plain file are all checked.
			assertTrue(client.isFolder("/a"));
			assertTrue(client.isFolder("/a/b"));
			assertFalse(client.isFolder("/a/c.txt"));
		});
	}

	@Test
	public void renameKeepsTheFileItOverwritesUntilItSucceeds() throws Exception {
		overFtpAndSftp((client, home) -> {
			File folder = new File(home, "r");
			folder.mkdirs();
			Files.write(new File(folder, "a.txt").toPath(), "a".getBytes());
			// Renaming a file onto its own name succeeds and leaves it in place.
			assertTrue(client.rename("/r/a.txt", "a.txt"));
			// A missing source fails and leaves the existing a.txt untouched.
			assertFalse(client.rename("/r/missing.txt", "a.txt"));
			assertEquals(Arrays.asList("a"), Files.readAllLines(new File(folder, "a.txt").toPath()));
			Files.write(new File(folder, "b.txt").toPath(), "b".getBytes());
			// Renaming b.txt onto a.txt replaces it, leaving one file holding b.
			assertTrue(client.rename("/r/b.txt", "a.txt"));
			assertEquals(Arrays.asList("a.txt"), Arrays.asList(folder.list()));
			assertEquals(Arrays.asList("b"), Files.readAllLines(new File(folder, "a.txt").toPath()));
		});
	}

	@Test
	public void createFileMakesItsNonAsciiFoldersOnce() throws Exception {
		overFtpAndSftp((client, home) -> {
			// Both non-ASCII folders are created along the way.
			assertTrue(client.createFile(new ByteArrayInputStream("x".getBytes()), "/发送/报文/a.txt"));
			assertEquals("a.txt", client.listFolder("/发送/报文", "name", false).get(0).getName());
			// Only one top-level entry exists, so the folder was not created twice under
			// differently encoded names.
			assertEquals(1, home.list().length);
		});
	}

	@Test
	public void xaEncryptsAndQueuesTheReport() throws Exception {
		// The queue folders are the queue's own set-up (README).
		File queue = new File(System.getProperty("TLQ.HOME"), "qcu1/CSEND_CAMS_GRZH");
		// Emptying the queue folder lets the message count below be exact.
		FileCommons.deleteFolder(queue.getPath());
		queue.mkdirs();
		accounts("1001", "1002");
		Map<String, Object> report = report("XAProcessorFlow");
		assertEquals("02", report.get("R_STATUS"));
		assertEquals(2, accountsAt("report", report.get("R_ID")));
		String name = (String) report.get("R_NAME");
		// The queue flow's report name is a .zip, with a .dat beside it.
		assertTrue(name.endsWith(".zip"));
		File dat = new File(reportFile(report).getPath().replace(".zip", ".dat"));
		// The .dat file begins with the envelope header, read as GB18030.
		assertTrue(new String(Files.readAllBytes(dat.toPath()), GB18030).startsWith("ENVELOPE/1 "));
		List<String> messages = new ArrayList<String>(Arrays.asList(queue.list()));
		// After sorting, the copy of the .dat comes first and the .msg file second.
		Collections.sort(messages);
		assertEquals(2, messages.size());
		// The first queued file is the .dat byte-for-byte.
		assertArrayEquals(Files.readAllBytes(dat.toPath()), Files.readAllBytes(new File(queue, messages.get(0)).toPath()));
		assertTrue(messages.get(1).endsWith(".msg"));
	}

	@Test
	public void resultMailReachesTheSmtpServer() throws Exception {
		// dynamicPort lets GreenMail pick a free SMTP port.
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		mail.setUser("grzh@localhost", "grzh", "grzh");
		mail.start();
		try {
			// Mail is only sent when this setting is Y.
			setting("GRZH.GRZH_EMAIL_YESorNO", "Y");
			setting("GRZH.GRZH_EMAIL_PORT", String.valueOf(mail.getSmtp().getPort()));
			accounts("1001");
			Map<String, Object> report = report("SGProcessorFlow");
			// Waits up to 5000 ms for one message.
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			MimeMessage message = mail.getReceivedMessages()[0];
			assertEquals("admin@localhost", message.getAllRecipients()[0].toString());
			assertEquals("个人账户报文生成结果", message.getSubject());
			String body = (String) ((MimeMultipart) message.getContent()).getBodyPart(0).getContent();
			// The body lists name, data date, branch and row count separated by </br>.
			assertTrue(body, body.contains("报文名称：" + report.get("R_NAME") + "</br>数据日期：20261216</br>法人机构：B01</br>总记录数：1"));
		} finally {
			mail.stop();
		}
	}

	@Test
	public void listDownloadMarkAccountsDelete() throws Exception {
		accounts("1001", "1002");
		Map<String, Object> report = report("SGProcessorFlow");
		Object id = report.get("R_ID");
		String name = (String) report.get("R_NAME");
		// The list shows the new report with status 01.
		mvc.perform(get("/getGenerateDataList.ajax").param("f", "GRZH.0301").param("instId", INST).param("dataDate", "2026-12-16")
				.param("start", "0").param("limit", "20")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.list[0].reportName").value(name)).andExpect(jsonPath("$.list[0].reportStatus").value("01"));

		// The download sends the file as an attachment named after the report.
		mvc.perform(get("/downloadReport.do").param("f", "GRZH.0309").param("reportName", name))
				.andExpect(header().string("Content-Disposition", "attachment;filename=" + name))
				.andExpect(content().bytes(Files.readAllBytes(reportFile(report).toPath())));
		// The quote in the file name appears escaped as \' inside the alert script.
		mvc.perform(get("/downloadReport.do").param("f", "GRZH.0309").param("reportName", "x'.txt")).andExpect(view().name("nojsp4js"))
				.andExpect(model().attribute("jsContent", CoreMatchers.containsString("jesAlert('x\\'.txt文件路径不存在！')")));
		// Marking the report after download sets status 04.
		mvc.perform(get("/updateGrzhReportAfterDownload.ajax").param("reportId", (String) id));
		assertEquals("04", jdbc.queryForObject("select R_STATUS from grzh_report", String.class));

		// The scheduled task gives the history versions the report id; the page lists them.
		wac.getBean(LockReportDataWithHistoryAutoTask.class).run(null);
		// Both history rows are listed, and the codes 1 and 01 are shown as their labels.
		mvc.perform(get("/getReportRowCount.ajax").param("f", "GRZH.0501").param("reportID", (String) id).param("start", "0").param("limit", "20"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.list[0].accountVariety").value("个人银行结算账户"))
				.andExpect(jsonPath("$.list[0].infoType").value("开户"));

		// keys is a JSON array of id and name pairs.
		mvc.perform(get("/delReport.ajax").param("f", "GRZH.0503").param("keys", "[{\"reportID\":\"" + id + "\",\"reportName\":\"" + name + "\"}]"));
		// Deleting removes the file, the report row and the link from the accounts.
		assertFalse(reportFile(report).exists());
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from grzh_report", Integer.class));
		// The accounts return to generate and 待打包 with a NULL REPORT_ID, ready to be reported
		// again.
		assertEquals(2, jdbc.queryForObject("select count(*) from grzh_account_a where DIS_CURR_STEP = 'generate' and DIS_FLOW_STATUS = '待打包'"
				+ " and REPORT_ID is null", Integer.class).intValue());
	}

	@Test
	public void sendStatusDecidesTheReportStatus() throws Exception {
		// A flow whose sending gives E for report E, F for report F and S for report S.
		ConfigurableListableBeanFactory beans = ((ConfigurableApplicationContext) wac).getBeanFactory();
		// The bean factory outlives this test, and registering the same name twice throws, hence
		// the check.
		if (!beans.containsBean("statusFlow")) {
			beans.registerSingleton("statusFlow", new ProcessorFlow() {
				public List<PackupResult> packup(String reportId, String instCode, String dataDate) {
					List<PackupResult> results = new ArrayList<PackupResult>();
					// One packing result per report id E, F and S.
					for (String status : new String[] { "E", "F", "S" }) {
						PackupResult result = new PackupResult();
						result.setReportId(status);
						result.setFullpath("out/" + status + ".txt");
						results.add(result);
					}
					return results;
				}

				public List<SendResult> send(List<PackupResult> packupResults) {
					List<SendResult> results = new ArrayList<SendResult>();
					for (PackupResult packed : packupResults) {
						SendResult result = new SendResult();
						result.setReportId(packed.getReportId());
						// Each send status repeats its report id, so every status is tried once.
						result.setStatus(packed.getReportId());
						results.add(result);
					}
					return results;
				}

				public List<ScanResult> feedbackScan() {
					return null;
				}
			});
		}
		setting("GRZH.ENCRYPTION_VENDOR", "statusFlow");
		generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
		// Send status E stores 05, F stores 01 and S stores 02.
		assertEquals(Arrays.asList("E=05", "F=01", "S=02"), jdbc.queryForList("select concat(R_ID, '=', R_STATUS) from grzh_report order by R_ID", String.class));
	}

	@Test
	public void noRowsToPackMakesNoReport() throws Exception {
		// No accounts were seeded, so each flow packs nothing.
		for (String vendor : new String[] { "SGProcessorFlow", "JDProcessorFlow", "XAProcessorFlow" }) {
			setting("GRZH.ENCRYPTION_VENDOR", vendor);
			generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
			// The vendor name is the failure message, so a failure shows which flow made a report.
			assertEquals(vendor, 0, (int) jdbc.queryForObject("select count(*) from grzh_report", Integer.class));
		}
	}

	@Test
	public void aFailedPackUnlocksTheAccounts() throws Exception {
		// A plain file here means a folder cannot be created beneath it.
		File file = new File(SERVERS, "file");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[0]);
		// The report folder lies under that file, so writing the report fails.
		setting("GRZH.REPORT_DIR", new File(file, "report").getPath());
		accounts("1001", "1002");
		setting("GRZH.ENCRYPTION_VENDOR", "SGProcessorFlow");
		generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
		// No report row is kept after the failed pack.
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from grzh_report", Integer.class));
		// Both accounts are back at generate with no REPORT_ID.
		assertEquals(2, accountsAt("generate", null));
	}

	@Test
	public void repeatedRowsWithoutNumbersMakeOneLinePerAccount() throws Exception {
		// 1001: a depositor without an id number and two cards; 1002: two depositors and a card without a number.
		accounts("1001", "1002");
		// 1001's depositor loses its id number.
		jdbc.update("update grzh_account_p set DEPOSIT_CARD_ID = null where SUBLIST_KEY like '%1001%'");
		// 1001 gets a second card.
		jdbc.update("insert into grzh_account_c (SUBLIST_KEY, CARD_ID) values ('20261216_B01_1001_1_01', 'C1001b')");
		// 1002 gets a second depositor.
		jdbc.update("insert into grzh_account_p (SUBLIST_KEY, DEPOSIT_NAME, DEPOSIT_CARD_ID) values ('20261216_B01_1002_1_01', '李四', '110101199001012002')");
		// 1002's card loses its number.
		jdbc.update("update grzh_account_c set CARD_ID = null where SUBLIST_KEY like '%1002%'");
		Map<String, Object> report = report("SGProcessorFlow");
		// The joins multiply the sub-rows, yet the row count stays 2.
		assertEquals("2", report.get("R_ROW_COUNT"));
		// The file still has one header line plus one line per account.
		assertEquals(3, Files.readAllLines(reportFile(report).toPath(), GB18030).size());
	}

	@Test
	public void aFlowThatPacksNothingEndsTheRun() throws Exception {
		// This flow's packing gives null, as for an institution and date with nothing locked.
		setting("GRZH.ENCRYPTION_VENDOR", "KYProcessorFlow");
		// A null packing result still ends with the normal completion message.
		generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
	}

	@Test
	public void eachRunStoresItsOwnUserAsCreator() throws Exception {
		// A flow whose packing waits for a feedback run started outside any request, as the scheduled task's.
		ConfigurableListableBeanFactory beans = ((ConfigurableApplicationContext) wac).getBeanFactory();
		if (!beans.containsBean("overlapFlow")) {
			beans.registerSingleton("overlapFlow", new ProcessorFlow() {
				public List<PackupResult> packup(String reportId, String instCode, String dataDate) {
					// Runs the feedback on a thread of its own and waits for it, so it overlaps
					// this generation run.
					Thread task = new Thread(() -> {
						try {
							wac.getBean(ProcessorFlowHelper.class).doFeedback();
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					});
					task.start();
					try {
						task.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					PackupResult result = new PackupResult();
					result.setReportId("R1");
					result.setFullpath("out/R1.txt");
					// A single report R1 so the creator can be read back.
					return new ArrayList<PackupResult>(Collections.singletonList(result));
				}

				public List<SendResult> send(List<PackupResult> packupResults) {
					return null;
				}

				public List<ScanResult> feedbackScan() {
					return null;
				}
			});
		}
		setting("GRZH.ENCRYPTION_VENDOR", "overlapFlow");
		generate(INST, "2026-12-16").andExpect(content().string("报文生成处理完成"));
		// The overlapping feedback run does not replace the request's user as creator.
		assertEquals("admin", jdbc.queryForObject("select R_CREATER from grzh_report", String.class));
	}

	@Test
	public void queueMessagesCarryTheTypeOfTheirFile() throws Exception {
		File queue = new File(System.getProperty("TLQ.HOME"), "qcu1/CSEND_CAMS_GRZH");
		FileCommons.deleteFolder(queue.getPath());
		queue.mkdirs();
		List<PackupResult> packed = new ArrayList<PackupResult>();
		// One file for each of two styles, written where the queue flow reads its reports.
		for (String style : new String[] { "cams00500101", "cams01000101" }) {
			File file = new File(System.getProperty("GRZH.REPORT_DIR"), "[" + CODE14 + "][" + style + "][20261216000000000001].txt");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), "报文".getBytes(GB18030));
			PackupResult result = new PackupResult();
			result.setFullpath(file.getPath());
			packed.add(result);
		}
		// Sends both files through the queue flow.
		wac.getBean(XAProcessorFlow.class).send(packed);
		// A third message, for the cams00500101 style, sent directly.
		wac.getBean(MessageReportService.class).tlqSendMsg("[" + CODE14 + "][cams00500101][20261216000000000001].dat", "20261216", "F");
		List<String> types = new ArrayList<String>();
		for (File message : queue.listFiles((folder, name) -> name.endsWith(".msg"))) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(message)) {
				properties.load(in);
			}
			String msgName = properties.getProperty("property.msgName");
			// The last 15 characters of msgName hold the type, such as cams.005.001.01.
			types.add(msgName.substring(msgName.length() - 15));
		}
		Collections.sort(types);
		// Style cams00500101 appears twice (once sent through the flow, once directly) and
		// cams01000101 once.
		assertEquals(Arrays.asList("cams.005.001.01", "cams.005.001.01", "cams.010.001.01"), types);
	}

	@Test
	public void aQueueFailureLeavesTheReportUnsent() throws Exception {
		// A queue store without the queue manager's folder: connecting fails.
		setting("TLQ.HOME", emptyFolder("tlq").getPath());
		accounts("1001");
		Map<String, Object> report = report("XAProcessorFlow");
		// A connection failure stores 05.
		assertEquals("05", report.get("R_STATUS"));
		// The queue manager without the queue: sending fails.
		new File(System.getProperty("TLQ.HOME"), "qcu1").mkdir();
		// The earlier report row must go, so that report() again finds exactly one row.
		jdbc.update("delete from grzh_report");
		accounts("1002");
		assertEquals("05", report("XAProcessorFlow").get("R_STATUS"));
		try {
			// The direct send fails because the queue is missing.
			wac.getBean(MessageReportService.class).tlqSendMsg(((String) report.get("R_NAME")).replace(".zip", ".dat"), "20261216", "F");
			fail("a failed send must reach the caller");
		} catch (Exception expected) {
		}
	}

	@Test
	public void singleDigitMonthAndDayDates() throws Exception {
		accounts("1001");
		// The account date must match the unpadded date given below.
		jdbc.update("update grzh_account_a set DATA_DATE = '20260105'");
		setting("GRZH.ENCRYPTION_VENDOR", "SGProcessorFlow");
		// The date 2026-1-5 is read as 20260105.
		generate(INST, "2026-1-5").andExpect(content().string("报文生成处理完成"));
		mvc.perform(get("/getGenerateDataList.ajax").param("f", "GRZH.0301").param("instId", INST).param("dataDate", "2026-1-5")
				.param("start", "0").param("limit", "20")).andExpect(jsonPath("$.total").value(1))
				.andExpect(jsonPath("$.list[0].reportDataDate").value("20260105"));
	}

	@Test
	public void aFailedDownloadTellsThePage() throws Exception {
		accounts("1001");
		Map<String, Object> report = report("SGProcessorFlow");
		// The report row remains while its file is gone.
		assertTrue(reportFile(report).delete());
		mvc.perform(get("/downloadReport.do").param("f", "GRZH.0309").param("reportName", (String) report.get("R_NAME")))
				.andExpect(view().name("nojsp4js")).andExpect(header().doesNotExist("Content-Disposition"))
				.andExpect(model().attribute("jsContent", CoreMatchers.containsString("文件下载失败！")));
	}

	/** Count and numbered rows cover the same accounts, in the same order, as the report's rows. */
	@Test
	public void countAndRowNumberFollowTheReportRows() throws Exception {
		accounts("1000", "1001", "1002");
		// An account at fill is left out, leaving 2 of 3.
		jdbc.update("update grzh_account_a set DIS_CURR_STEP = 'fill' where ACCOUNT_ID = '1000'");
		MessageReportMapper mapper = wac.getBean(MessageReportMapper.class);
		// The list query returns all the report's accounts in report order.
		List<MessageReport> rows = mapper.findGenerateReport(new RowBounds(), null, "20261216", null, null, null, null, null);
		assertEquals(2, rows.size());
		// The count agrees with the list.
		assertEquals(2, mapper.findGenerateReportCount(null, "20261216", null, null, null, null, null));
		// Two passes check that row numbers give the same account on every call.
		for (int call = 0; call < 2; call++) {
			for (int rn = 1; rn <= 2; rn++) {
				MessageReport row = mapper.findGenerateReportByRowNum(null, "20261216", null, null, null, null, null, String.valueOf(rn));
				// Row number rn matches element rn - 1 of the list.
				assertEquals(rows.get(rn - 1).getAccountId(), row.getAccountId());
			}
		}
	}
}
