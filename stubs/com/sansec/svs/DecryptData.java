// Stand-in for the encryption/signing server client: the result of a decryption, the plain text or,
// on failure, an error text.
package com.sansec.svs;

public class DecryptData {

	private final String data;

	DecryptData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
