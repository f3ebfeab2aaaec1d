/*
 * Runs the queue send and receive clients, the signing console, the encryption check, the UTC
 * printer and the zip helpers through their mains or public methods. Results are read from files,
 * the database and the captured log. A log4j appender with pattern %m%n is added before each test
 * and removed after it, so log holds bare message lines from that test only. Folders are emptied
 * by folder and queue before use, and console input is fed by lines, which hands out one line per
 * read and then end of input once.
 */
package jes.ioc.util.grzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.tongtech.tlq.base.TlqException;

import jes.ioc.GrzhTestBase;
import jes.pub.runtime.JesConfig;

/**
 * The command-line tools, run as their mains run them, their output read from the log.
 */
public class CommandLineToolsTest extends GrzhTestBase {

	private static final File DIR = new File("target/test-grzh/tools");

	/**
	 * JUnit makes a new instance for each test, so each test captures into its own writer.
	 */
	private final StringWriter log = new StringWriter();

	private Appender appender;

	@Before
	public void captureLog() {
		appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void releaseLog() {
		// Removing the appender keeps later tests from writing into this test's writer.
		Logger.getRootLogger().removeAppender(appender);
	}

	@Test
	public void receiveTakesEveryMessageUntilTheQueueIsEmpty() throws Exception {
		File send = folder("send"), recv = folder("recv");
		queue("qcu1", "CREC_CAMS_T");
		// a buffer message has no header to record, and receiving goes on after it
		TlqSendMsgCli buffer = new TlqSendMsgCli("qcu1", "CREC_CAMS_T", "B", "no", 0);
		buffer.connectToTLQ();
		buffer.sendMsg("", "");
		buffer.disconnectToTLQ();
		for (String name : new String[] { "fb1.xml", "fb2.xml" }) {
			Files.write(new File(send, name).toPath(), name.getBytes());
			// Each F message names a file in the send folder, with message type and date; the
			// receiver records a header and writes the file into recv.
			TlqSendMsgCli sender = new TlqSendMsgCli("qcu1", "CREC_CAMS_T", "F", name, 1, null, send.getPath(), null, null, 0, 0, 0, 0);
			sender.connectToTLQ();
			sender.sendMsg("cams.004.001.01", "20170109");
			sender.disconnectToTLQ();
		}

		TlqRecvMsgCli receiver = new TlqRecvMsgCli("qcu1", "CREC_CAMS_T", 0, null, recv.getPath(), null, "0");
		receiver.connectToTLQ();
		receiver.receiveMsg();
		receiver.disconnectToTLQ();

		// Only the two file messages leave a header row, ordered by file name; saving a header for
		// the buffer message fails and is logged.
		assertEquals(Arrays.asList("fb1.xml|20170109|C1010211000012|01", "fb2.xml|20170109|C1010211000012|01"),
				jdbc.queryForList("select concat_ws('|', FILE_NAME, ORGANIZATION_CODE, SEND_DATE, STATUS) from GRZH_Message_Report_Header order by FILE_NAME", String.class));
		assertEquals("fb2.xml", new String(Files.readAllBytes(new File(recv, "fb2.xml").toPath())));
		assertTrue(log.toString().contains("Queue has no message"));
		assertTrue(log.toString().contains("Save message header failed"));
		// One buffer message plus two files gives the total of three.
		assertTrue(log.toString().contains("BufCount[1]+FileCount[2] = TotalCount[3]"));

		// Two arguments are too few, so main logs its usage line.
		TlqRecvMsgCli.main(new String[] { "qcu1", "CREC_CAMS_T" });
		assertTrue(log.toString().contains("RecvMsgCli QCUName QueName WaitInterval"));
	}

	@Test
	public void sendPutsTheNamedMessageOrFailsWithoutStore() throws Exception {
		File x = new File(folder("send-main"), "x.dat");
		Files.write(x.toPath(), "x".getBytes());
		queue("qcu1", "CSEND_CAMS_T");
		TlqSendMsgCli.main(new String[] { "qcu1", "CSEND_CAMS_T", "F", x.getAbsolutePath(), "0" });
		assertTrue(log.toString().contains("Connect server ok"));
		assertTrue(log.toString().contains("BufCount[0]+FileCount[1] = TotalCount[1]"));
		assertTrue(log.toString().contains("Disconnect server ok"));
		File[] stored = new File(JesConfig.getConfigValue("TLQ.HOME"), "qcu1/CSEND_CAMS_T").listFiles();
		Arrays.sort(stored);
		// The queue store ends with two files; after sorting by name, the first holds the sent
		// content.
		assertEquals(2, stored.length);
		assertEquals("x", new String(Files.readAllBytes(stored[0].toPath())));

		String home = System.getProperty("TLQ.HOME");
		// Pointing TLQ.HOME at a folder without a queue store makes connecting throw TlqException
		// with errno 58; the finally restores the property.
		System.setProperty("TLQ.HOME", new File(DIR, "no-store").getPath());
		try {
			TlqSendMsgCli.main(new String[] { "qcu1", "CSEND_CAMS_T", "F", "x.dat", "0" });
			fail("a missing queue store connects");
		} catch (TlqException e) {
			assertEquals(58, e.getTlqErrno());
		} finally {
			System.setProperty("TLQ.HOME", home);
		}
	}

	@Test
	public void signingConsoleRunsOneOperationAfterAnother() throws Exception {
		File dir = folder("cert");
		File plain = new File(dir, "plain.txt"), envelope = new File(dir, "plain.env"), out = new File(dir, "plain.out");
		Files.write(plain.toPath(), "账户数据".getBytes(StandardCharsets.UTF_8));
		// Removing t1.cert first makes the upload in operation 11 start with no certificate.
		new File(JesConfig.getConfigValue("UNION.HOME", "union"), "t1.cert").delete();
		// The certificate is Base64 text, entered as one console line.
		String cert = java.util.Base64.getEncoder().encodeToString("subject=CN=t1;serial=1".getBytes());

		InputStream in = System.in;
		try {
			// Each operation number is followed by answers to its prompts and an empty line, and
			// exit ends the console: 11 uploads, 1 signs, 33 hashes hex, 31 writes plain.env from
			// plain.txt, 32 opens it into plain.out.
			System.setIn(lines("11", "t1", cert, "", "1", "t1", "hello", "1", "", "33", "616263", "1", "",
					"31", "sm2002", "sm2001", "1", "C1010211000012", "serverInfo", "20170109123046", plain.getPath(), envelope.getPath(), "",
					"32", "sm2002", "sm2001", envelope.getPath(), out.getPath(), "", "exit"));
			CertAppAPI.main(new String[] { "t1", "0" });
			assertTrue(log.toString().contains("上传证书成功!"));
			assertTrue(log.toString().contains("生成签名成功！"));
			assertTrue(log.toString().contains("hash:A9993E364706816ABA3E25717850C26C9CD0D89D"));
			assertTrue(log.toString().contains("UnionDecryptDataForPBankGRJZASN1 成功!"));
			// The round trip gives back the exact UTF-8 bytes, while the envelope bytes differ
			// from them.
			assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(out.toPath()));
			assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(envelope.toPath())));

			// SHA1 where a number is read makes main throw NumberFormatException; if main returned
			// instead, fail would throw an AssertionError that this catch does not take.
			System.setIn(lines("33", "616263", "SHA1"));
			CertAppAPI.main(new String[] { "t1", "0" });
			fail("a digest algorithm that is no number goes on");
		} catch (NumberFormatException e) {
			assertEquals("For input string: \"SHA1\"", e.getMessage());
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void signingConsoleHashesLowercaseOddHexAndEndsAtEndOfInput() throws Exception {
		InputStream in = System.in;
		try {
			// The input stops after the empty line, with no exit; main must return rather than
			// read again, which lines would answer with an AssertionError.
			System.setIn(lines("33", "0ab", "1", ""));
			CertAppAPI.main(new String[] { "t1", "0" });
			// all of 0x0A 0xB0 is hashed
			assertTrue(log.toString().contains("hash:6C566B8E6C6AC397779C9DED7C952945BAEDE035"));
		} finally {
			System.setIn(in);
		}
	}

	@Test
	public void encryptCheckWritesItsThreeFiles() throws Exception {
		File dir = folder("jjxa");
		assertEquals(0, encryptCheck(dir));
		byte[] src = Files.readAllBytes(new File(dir, "SrcFile").toPath());
		// The check writes a source of over 1000 bytes, decrypts it to an identical OutFile, and
		// leaves an EncryptFile that differs.
		assertTrue(src.length > 1000);
		assertArrayEquals(src, Files.readAllBytes(new File(dir, "OutFile").toPath()));
		assertFalse(Arrays.equals(src, Files.readAllBytes(new File(dir, "EncryptFile").toPath())));

		// a source file that cannot be written: the check ends, decrypting nothing
		File failed = folder("jjxa-failed");
		// A folder named SrcFile blocks writing the source; the process still exits 0 and writes
		// no OutFile.
		new File(failed, "SrcFile").mkdir();
		assertEquals(0, encryptCheck(failed));
		assertFalse(new File(failed, "OutFile").exists());
	}

	private static int encryptCheck(File dir) throws Exception {
		// Runs JJXAEncrypt's main in a separate JVM with the test classpath and dir as the working
		// directory, so its relative file names land in dir; it shares this console and returns
		// the exit code.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), JJXAEncrypt.class.getName()).directory(dir).inheritIO().start().waitFor();
	}

	@Test
	public void utcTimePrint() throws Exception {
		DatFilesUtil.main(new String[0]);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// the code takes off the zone offset only, so daylight saving time stays in
		TimeZone zone = TimeZone.getDefault();
		// In a zone with a one-hour saving in effect, the printed value is an hour ahead of true
		// UTC, so that hour is added; 5000 ms of tolerance covers the run time.
		long expected = System.currentTimeMillis() + (zone.inDaylightTime(new Date()) ? zone.getDSTSavings() : 0);
		assertEquals(expected, format.parse(log.toString().trim()).getTime(), 5000);

		// UTC+8, the region served, is eight hours east of UTC
		assertEquals("20170109080000", DatFilesUtil.getLocalTimeFromUTC("20170109000000", format));
	}

	@Test
	public void zipAndUnzipReportFailures() throws Exception {
		File dir = folder("zip"), src = new File(dir, "src"), zip = new File(dir, "a.zip");
		src.mkdir();
		Files.write(new File(src, "a.txt").toPath(), "a".getBytes());
		UnZipFilesUtil.zipFiles(zip.getPath(), null, src.getPath());
		UnZipFilesUtil.unZipFiles(zip.getPath(), new File(dir, "out").getPath());
		// The entry keeps src's path as given, so it unpacks under out plus that path.
		assertEquals("a", new String(Files.readAllBytes(new File(dir, "out/" + src.getPath() + "/a.txt").toPath())));

		try {
			UnZipFilesUtil.unZipFiles(new File(dir, "missing.zip").getPath(), dir.getPath());
			fail("a missing archive unzips");
		} catch (IOException e) {
		}
		try {
			// Writing the archive onto an existing folder's path must throw IOException.
			UnZipFilesUtil.zipFiles(dir.getPath(), null, src.getPath());
			fail("an archive is written over a folder");
		} catch (IOException e) {
		}
	}

	/** An empty folder under the tests' folder. */
	private static File folder(String name) throws Exception {
		File dir = new File(DIR, name);
		// Only entries directly inside are deleted; File.delete returns false on a non-empty
		// subfolder and leaves it.
		if (dir.isDirectory())
			for (File f : dir.listFiles())
				f.delete();
		dir.mkdirs();
		return dir;
	}

	/** An empty queue of the queue stand-in's store. */
	private static void queue(String qcu, String queue) throws Exception {
		// The queue folder is TLQ.HOME/qcu/queue, the same path the send test lists afterwards.
		File dir = new File(JesConfig.getConfigValue("TLQ.HOME"), qcu + "/" + queue);
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
	}

	/** Standard input as a console gives it: one line for each read, then the end of input once. */
	private static InputStream lines(String... lines) {
		final Iterator<String> next = Arrays.asList(lines).iterator();
		return new InputStream() {

			private boolean ended;

			@Override
			public int read() {
				throw new UnsupportedOperationException("the console reads whole lines");
			}

			@Override
			public int read(byte[] b, int off, int len) {
				// A second read after the end of input means the console loops on end of input;
				// the error fails the test instead of letting it hang.
				if (!next.hasNext() && ended)
					throw new AssertionError("the console reads on after the end of its input");
				if (!next.hasNext()) {
					ended = true;
					return -1;
				}
				// Each read returns one whole line plus \n, e.g. "33" gives 3 bytes.
				byte[] line = (next.next() + "\n").getBytes();
				System.arraycopy(line, 0, b, off, line.length);
				return line.length;
			}
		};
	}
}
