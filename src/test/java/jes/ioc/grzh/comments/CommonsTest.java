package jes.ioc.grzh.comments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The file and number helpers that the jobs do not reach with these inputs.
 */
public class CommonsTest {

	@Test
	public void powOfANegativeExponentIsTheReciprocal() {
		assertEquals(0.25, MathCalculate.pow(2, -2), 0);
	}
}
