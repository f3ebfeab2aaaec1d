/*
 * Checks the endpoint that writes every bank code mapping at status 01 into a GB18030 text report
 * and uploads it over FTP to an embedded server. The test starts that server, and @After stops it.
 * Settings point the report folder and the FTP target at a fresh folder under target, named with
 * nanoTime so separate runs do not collide.
 */
package jes.ioc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Test;

import jes.ioc.GrzhTestBase;

public class BankCodeMappingReportTest extends GrzhTestBase {

	private FtpServer ftp;

	@After
	public void clear() {
		if (ftp != null) {
			ftp.stop();
		}
	}

	@Test
	public void codesAtStatus01AreWrittenAndUploaded() throws Exception {
		File base = new File("target/test-grzh/bankcode-" + System.nanoTime()).getAbsoluteFile();
		File ftpHome = new File(base, "ftp");
		new File(ftpHome, "send").mkdirs();
		ftp = startFtpServer(ftpHome);
		setting("GRZH.REPORT_DIR", new File(base, "report").getPath());
		setting("GRZH.JD_FTP_TYPE", "ftp");
		setting("GRZH.JD_FTP_IP", "127.0.0.1");
		setting("GRZH.JD_FTP_PORT", ftpPort(ftp));
		setting("GRZH.JD_FTP_USER", "grzh");
		setting("GRZH.JD_FTP_PASSWORD", "grzh");
		setting("GRZH.JD_FTP_DIR_SEND", "/send");

		jdbc.update("insert into grzh_bankcode_mapping (BANKCODE_12, BANKCODE_14, STATUS) values ('102100099996', null, '01'),"
				+ " ('103100000026', '', '01'), ('104100000004', 'C1041000000040', '05')");
		mvc.perform(get("/generateBankCodeMappingDataList.ajax").param("f", "*.0901")).andExpect(content().string("发送文件成功,等待反馈..."));

		File[] reports = new File(base, "report").listFiles(File::isFile);
		assertEquals(1, reports.length);
		// The name puts an organization code, a message type and 19 digits each in brackets.
		assertTrue(reports[0].getName().matches("\\[C1010211000012\\]\\[cams01000101\\]\\[\\d{19}\\]\\.txt"));
		List<String> lines = Files.readAllLines(reports[0].toPath(), Charset.forName("GB18030"));
		assertEquals("12位银行机构代码", lines.get(0));
		// The data lines are sorted before comparing, because the query's row order is not fixed.
		assertEquals(Arrays.asList("102100099996", "103100000026"), lines.subList(1, lines.size()).stream().sorted().collect(
				java.util.stream.Collectors.toList()));
		assertArrayEquals(Files.readAllBytes(reports[0].toPath()), Files.readAllBytes(new File(ftpHome, "send/" + reports[0].getName()).toPath()));

		jdbc.update("update grzh_bankcode_mapping set STATUS = '05'");
		// With no 01 rows the endpoint answers that there is no data and writes no new file.
		mvc.perform(get("/generateBankCodeMappingDataList.ajax").param("f", "*.0901")).andExpect(content().string("同步 发送失败... 没有要查询的数据 .."));
		// Still the single report from the first call.
		assertEquals(1, new File(base, "report").listFiles(File::isFile).length);

		// A failure is not told as an empty result.
		setting("GRZH.REPORT_DIR", "");
		mvc.perform(get("/generateBankCodeMappingDataList.ajax").param("f", "*.0901")).andExpect(content().string("同步 发送失败... 程序运行时出错 .."));
	}
}
