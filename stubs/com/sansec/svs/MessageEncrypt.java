// Stand-in for the encryption/signing server client: no server. Encrypt writes an envelope file, a
// header line (version, organization code, server info, time, aliases, all URL-encoded) and then
// the content sealed with JDK AES-GCM under a key derived from the two aliases by SHA-256; the GCM
// tag, which also covers the header, stands in for the signature. Decrypt opens it again.
package com.sansec.svs;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MessageEncrypt {

	private static final String MAGIC = "ENVELOPE/1";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Nothing to set up: there is no server. */
	public void init() {
	}

	/** 0 when outFile holds the envelope of inFile; 1 inFile unreadable, 2 outFile unwritable, 3 bad argument. */
	public int Encrypt(String encAlias, String signAlias, int version, String organizationCode, String serverInfo,
			String timeStr, String inFile, String outFile) {
		byte[] plain;
		try {
			plain = Files.readAllBytes(Paths.get(inFile));
		} catch (Exception e) {
			return 1;
		}
		ByteArrayOutputStream envelope = new ByteArrayOutputStream();
		try {
			byte[] header = (MAGIC + " version=" + version + " org=" + field(organizationCode) + " server="
					+ field(serverInfo) + " time=" + field(timeStr) + " enc=" + field(encAlias) + " sign="
					+ field(signAlias) + "\n").getBytes(StandardCharsets.US_ASCII);
			byte[] iv = new byte[12];
			RANDOM.nextBytes(iv);
			envelope.write(header);
			envelope.write(iv);
			envelope.write(cipher(Cipher.ENCRYPT_MODE, encAlias, signAlias, iv, header).doFinal(plain));
		} catch (Exception e) {
			return 3;
		}
		try {
			Files.write(Paths.get(outFile), envelope.toByteArray());
		} catch (Exception e) {
			return 2;
		}
		return 0;
	}

	/** Writes the original content of envelope inFile to outFile; on failure writes nothing and returns an error text. */
	public DecryptData Decrypt(String encAlias, String signAlias, String inFile, String outFile) {
		byte[] envelope;
		try {
			envelope = Files.readAllBytes(Paths.get(inFile));
		} catch (Exception e) {
			return new DecryptData("Decrypt failed: cannot read " + inFile + ": " + e);
		}
		int end = 0;
		while (end < envelope.length && envelope[end] != '\n')
			end++;
		if (end + 13 > envelope.length || !new String(envelope, 0, end, StandardCharsets.US_ASCII).startsWith(MAGIC + " "))
			return new DecryptData("Decrypt failed: " + inFile + " is not an envelope");
		byte[] plain;
		try {
			byte[] header = Arrays.copyOf(envelope, end + 1);
			byte[] iv = Arrays.copyOfRange(envelope, end + 1, end + 13);
			plain = cipher(Cipher.DECRYPT_MODE, encAlias, signAlias, iv, header).doFinal(envelope, end + 13,
					envelope.length - end - 13);
		} catch (Exception e) {
			return new DecryptData("Decrypt failed: " + inFile + " does not open with aliases [" + encAlias + "] and ["
					+ signAlias + "], or it was altered");
		}
		try {
			Files.write(Paths.get(outFile), plain);
		} catch (Exception e) {
			return new DecryptData("Decrypt failed: cannot write " + outFile + ": " + e);
		}
		return new DecryptData(new String(plain, Charset.defaultCharset()));
	}

	private static String field(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static Cipher cipher(int mode, String encAlias, String signAlias, byte[] iv, byte[] header) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest((encAlias + "\n" + signAlias).getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		cipher.updateAAD(header);
		return cipher;
	}
}
