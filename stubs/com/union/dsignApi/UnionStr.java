// Stand-in for the signing server client's string helpers: bytes to upper-case hex text and back.
package com.union.dsignApi;

public class UnionStr {

	/** {0x1F, 0xA0} -> "1FA0". */
	public String bcdhex_to_aschex(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data)
			hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
					.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		return hex.toString();
	}

	/** "1FA0" -> {0x1F, 0xA0}; an odd length is padded with a final '0'. */
	public byte[] aschex_to_bcdhex(String hex) {
		if (hex.length() % 2 != 0)
			hex = hex + "0";
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new IllegalArgumentException("Not a hex text: " + hex);
			data[i] = (byte) (high << 4 | low);
		}
		return data;
	}
}
