package jes.ioc.grzh.comments;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The file and number helpers that the jobs do not reach with these inputs.
 */
public class CommonsTest {

	@Test
	public void powOfANegativeExponentIsTheReciprocal() {
		assertEquals(0.25, MathCalculate.pow(2, -2), 0);
	}

	@Test
	public void textTransportFlushesTheLastLineIntoAnOpenWriter() throws Exception {
		StringWriter out = new StringWriter();
		StreamCommons.textTransport(new StringReader("a\nb"), out, false);
		String newLine = System.getProperty("line.separator");
		assertEquals("a" + newLine + "b" + newLine, out.toString());
	}
}
