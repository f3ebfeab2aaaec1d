/*
 * Calls small file, stream and math helpers directly with edge inputs: a negative exponent, text
 * with no final newline, a corrupt archive and an archive path that already exists. The two
 * archive tests share one folder under target and write their inputs there before calling the
 * helper.
 */
package jes.ioc.grzh.comments;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The file and number helpers that the jobs do not reach with these inputs.
 */
public class CommonsTest {

	private static final File DIR = new File("target/test-grzh/commons");

	@Test
	public void powOfANegativeExponentIsTheReciprocal() {
		// 2 to the power -2 is 1/4, so 0.25 is expected with zero tolerance.
		assertEquals(0.25, MathCalculate.pow(2, -2), 0);
	}

	@Test
	public void textTransportFlushesTheLastLineIntoAnOpenWriter() throws Exception {
		StringWriter out = new StringWriter();
		StreamCommons.textTransport(new StringReader("a\nb"), out, false);
		String newLine = System.getProperty("line.separator");
		// The input has no final newline, yet both lines come out ended by the platform separator.
		assertEquals("a" + newLine + "b" + newLine, out.toString());
	}

	@Test(expected = Exception.class)
	public void unpackOfACorruptArchiveFails() throws Exception {
		DIR.mkdirs();
		File zip = new File(DIR, "corrupt.zip");
		Files.write(zip.toPath(), "not an archive".getBytes());
		FileZipPackage.unpack(zip.getPath(), new File(DIR, "out").getPath());
	}

	@Test(expected = FileExistException.class)
	public void packOntoAnExistingArchiveFails() throws Exception {
		DIR.mkdirs();
		File source = new File(DIR, "a.txt");
		Files.write(source.toPath(), "a".getBytes());
		File zip = new File(DIR, "exists.zip");
		// An empty file at the target path is enough to make pack fail.
		Files.write(zip.toPath(), new byte[0]);
		FileZipPackage.pack(source.getPath(), zip.getPath());
	}
}
