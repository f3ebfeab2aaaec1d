package jes.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * String splitting that keeps the position of every field.
 */
public class StringUtils {

	/**
	 * Splits on any of the separator characters, keeping empty fields, also at both ends.
	 */
	public static String[] splitPreserveAllTokens(String str, String separatorChars) {
		if (str == null) {
			return null;
		}
		if (str.isEmpty()) {
			return new String[0];
		}
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < str.length(); i++) {
			if (separatorChars.indexOf(str.charAt(i)) >= 0) {
				tokens.add(str.substring(start, i));
				start = i + 1;
			}
		}
		tokens.add(str.substring(start));
		return tokens.toArray(new String[0]);
	}
}
