// Stand-in for the certificate and digital-envelope server client: no server, JDK classes only.
// - A certificate is base64 of "subject=..;issuer=..;serial=..;start=..;end=..;alg=..;pk=.." text.
//   Stored ones are <application name>.cert in the folder of setting UNION.HOME (default "union"),
//   with revoked serial numbers, one a line, in revoked.crl there. Chain and validity checks only
//   ask that the certificate be known or decodable.
// - Signatures are HMACs keyed by the signer's certificate text; envelopes and public-key
//   encryption are AES-GCM under SHA-256 of the certificate text (the padding mode is only checked).
// - The account-report envelope is a header line (version, organization code, server info, time,
//   application names, URL-encoded), then the content sealed with AES-GCM under SHA-256 of the two
//   application names; the GCM tag, which also covers the header, stands in for the signature.
// - Digest algorithms: 0 MD5, 1 SHA-1, 2 SM3, for which SHA-256 stands in (the JDK has no SM3).
// - Every call resets getErrorCode() to 0; a failure sets it negative, with getErrorMessage().
package com.union.dsignApi;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jes.pub.runtime.JesConfig;

public class UnionCertAppAPI {

	private static final int BAD_INPUT = -1;
	private static final int UNKNOWN = -2;
	private static final int IO_ERROR = -3;
	private static final int NOT_VERIFIED = -4;
	private static final String MAGIC = "ENVELOPE/1";
	private static final String[] DIGESTS = { "MD5", "SHA-1", "SHA-256" };
	private static final String[] MACS = { "HmacMD5", "HmacSHA1", "HmacSHA256" };
	private static final byte[] NONE = new byte[0];
	private static final SecureRandom RANDOM = new SecureRandom();

	private String server;
	private int port;
	private int errorCode;
	private String errorMessage = "";

	/** Records the arguments only: there is no server. */
	public void init(String server, int port) {
		reset();
		this.server = server;
		this.port = port;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	// ---- account-report envelope

	public byte[] UnionEncryptDataForPBankGRJZASN1Ex(String encAppName, String signAppName, int version,
			byte[] organizationCode, byte[] serverInfo, byte[] timeStr, byte[] data) {
		reset();
		return envelope(encAppName, signAppName, version, organizationCode, serverInfo, timeStr, data);
	}

	/** 0 when outFile holds the envelope of inFile; negative (see getErrorMessage()) otherwise. */
	public int UnionEncryptDataForPBankGRJZASN1(String encAppName, String signAppName, int version,
			byte[] organizationCode, byte[] serverInfo, byte[] timeStr, String inFile, String outFile) {
		reset();
		byte[] data = read(inFile);
		byte[] envelope = data == null ? null
				: envelope(encAppName, signAppName, version, organizationCode, serverInfo, timeStr, data);
		if (envelope != null)
			write(outFile, envelope);
		return errorCode;
	}

	/** Writes the content of envelope inFile to outFile and returns its header; null (nothing written) on failure. */
	public UnionPBankGRJZInfo UnionDecryptDataForPBankGRJZASN1(String encAppName, String signAppName, String inFile,
			String outFile) {
		reset();
		byte[] envelope = read(inFile);
		if (envelope == null)
			return null;
		int end = 0;
		while (end < envelope.length && envelope[end] != '\n')
			end++;
		Map<String, String> header = end == envelope.length ? null
				: header(new String(envelope, 0, end, StandardCharsets.US_ASCII));
		if (header == null)
			return error(BAD_INPUT, inFile + " is not an envelope");
		byte[] data = open(Arrays.copyOfRange(envelope, end + 1, envelope.length), encAppName + "\n" + signAppName,
				Arrays.copyOf(envelope, end + 1));
		if (data == null)
			return error(NOT_VERIFIED, inFile + " does not open with [" + encAppName + "] and [" + signAppName
					+ "], or it was altered");
		if (!write(outFile, data))
			return null;
		return new UnionPBankGRJZInfo(Integer.parseInt(header.get("version")), header.get("org"), header.get("server"),
				header.get("time"));
	}

	// ---- signatures

	public String UnionAppRawSign(byte[] data, int digestAlg, String appName) {
		reset();
		String cert = cert(appName);
		if (cert == null || !check(data != null && alg(digestAlg), "No data or unknown digest algorithm " + digestAlg))
			return null;
		return b64(mac(cert, data, digestAlg));
	}

	public int UnionAppRawVerify(byte[] data, String signature, String appName, int digestAlg) {
		reset();
		String cert = cert(appName);
		return cert == null ? errorCode : verify(data, signature, cert, digestAlg);
	}

	public int UnionAppRawVerifyWithCert(byte[] data, String signature, String certB64, int digestAlg) {
		reset();
		String cert = given(certB64);
		return cert == null ? errorCode : verify(data, signature, cert, digestAlg);
	}

	public String UnionAppDetachedSign(byte[] data, String appName, int digestAlg) {
		reset();
		return signed(data, appName, digestAlg, false);
	}

	public UnionCertInfo UnionAppDetachedVerify(byte[] data, String signature) {
		reset();
		String[] parts = data == null ? error(BAD_INPUT, "No data") : verified(signature, data);
		return parts == null ? null : info(parts[1]);
	}

	public String UnionAppAttachedSign(byte[] data, String appName, int digestAlg) {
		reset();
		return signed(data, appName, digestAlg, true);
	}

	public UnionCertInfo UnionAppAttachedVerify(String signature) {
		reset();
		String[] parts = verified(signature, null);
		return parts == null ? null : info(parts[1]);
	}

	public byte[] UnionAttachedVerifyAndGetOrgData(String signature) {
		reset();
		String[] parts = verified(signature, null);
		return parts == null ? null : decode(parts[3]);
	}

	// ---- envelopes and public-key encryption

	public String UnionAppEnvelopedMessage(byte[] data, String appName) {
		reset();
		String cert = cert(appName);
		return cert == null || !check(data != null, "No data") ? null : b64(seal(data, cert, NONE));
	}

	public String UnionAppEnvelopedMessageWithCert(byte[] data, String certB64) {
		reset();
		String cert = given(certB64);
		return cert == null || !check(data != null, "No data") ? null : b64(seal(data, cert, NONE));
	}

	public byte[] UnionAppDeEnvelopedMessage(String envelope, String appName) {
		reset();
		String cert = cert(appName);
		byte[] sealed = cert == null ? null : decode(envelope);
		byte[] data = sealed == null ? null : open(sealed, cert, NONE);
		return data != null || cert == null ? data : error(NOT_VERIFIED, "Not an envelope for [" + appName + "]");
	}

	public byte[] UnionAppEncryptWithCert(byte[] data, String certB64, int mode) {
		reset();
		String cert = given(certB64);
		return cert == null || !padding(data, mode) ? null : seal(data, cert, NONE);
	}

	public byte[] UnionAppPKEncrypt(byte[] data, String appName, int mode) {
		reset();
		String cert = cert(appName);
		return cert == null || !padding(data, mode) ? null : seal(data, cert, NONE);
	}

	public byte[] UnionAppVKDecrypt(byte[] data, String appName, int mode) {
		reset();
		String cert = cert(appName);
		if (cert == null || !padding(data, mode))
			return null;
		byte[] plain = open(data, cert, NONE);
		return plain != null ? plain : error(NOT_VERIFIED, "Not encrypted for [" + appName + "]");
	}

	// ---- digests

	public byte[] UnionCalFileHash(String fileName, int alg) {
		reset();
		byte[] data = read(fileName);
		return data == null || !check(alg(alg), "Unknown digest algorithm " + alg) ? null : digest(data, data.length, alg);
	}

	public byte[] UnionCalLargePackageHash(byte[] data, int len, int alg) {
		reset();
		if (!check(data != null && len >= 0 && len <= data.length && alg(alg), "No data, bad length " + len
				+ " or unknown digest algorithm " + alg))
			return null;
		return digest(data, len, alg);
	}

	// ---- certificate store

	/** 0 stored, 1 the name already has a certificate, negative on error. */
	public int UnionAppUpLoadCert(String appName, String certB64) {
		reset();
		File file = certFile(appName);
		String cert = file == null ? null : given(certB64);
		if (cert == null)
			return errorCode;
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), cert.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE_NEW);
			return 0;
		} catch (FileAlreadyExistsException e) {
			return fail(1, "A certificate for [" + appName + "] already exists");
		} catch (IOException e) {
			return fail(IO_ERROR, "Cannot store " + file + ": " + e);
		}
	}

	/** 1 stored, 0 not, negative on error. */
	public int UnionAppIsCertExist(String appName) {
		reset();
		File file = certFile(appName);
		return file == null ? errorCode : file.isFile() ? 1 : 0;
	}

	public String UnionAppDownloadCert(String appName) {
		reset();
		return cert(appName);
	}

	public UnionCertInfo UnionAppDecodeCert(String certB64) {
		reset();
		String cert = given(certB64);
		return cert == null ? null : info(cert);
	}

	public int UnionAppDeleteCert(String appName) {
		reset();
		File file = certFile(appName);
		if (file == null)
			return errorCode;
		return file.delete() ? 0 : fail(UNKNOWN, "No certificate for application [" + appName + "]");
	}

	/** Deletes every stored certificate whose subject is dn. */
	public int UnionDeleteCertByDN(String dn) {
		reset();
		if (!check(dn != null && !dn.trim().isEmpty(), "No DN"))
			return errorCode;
		int deleted = 0;
		File[] files = store().listFiles((d, n) -> n.endsWith(".cert"));
		for (File file : files == null ? new File[0] : files) {
			Map<String, String> fields = fields(text(file));
			if (fields != null && fields.get("subject").equals(dn.trim()) && file.delete())
				deleted++;
		}
		return deleted > 0 ? 0 : fail(UNKNOWN, "No certificate with subject [" + dn + "]");
	}

	public int UnionAppCheckCertChain(String appName) {
		reset();
		return cert(appName) == null ? errorCode : 0;
	}

	public int UnionAppCheckCertChainC(String certB64) {
		reset();
		return given(certB64) == null ? errorCode : 0;
	}

	public int UnionAppVerifyCert(String appName) {
		reset();
		return cert(appName) == null ? errorCode : 0;
	}

	public int UnionAppVerifyCertC(String certB64) {
		reset();
		return given(certB64) == null ? errorCode : 0;
	}

	/** 0 not revoked, 1 revoked, negative on error. */
	public int UnionAppCheckCertCRL(String appName) {
		reset();
		return revoked(cert(appName));
	}

	public int UnionAppCheckCertCRLC(String certB64) {
		reset();
		return revoked(given(certB64));
	}

	/** Stores the file (serial numbers, one a line) as the CRL. */
	public int UnionUploadCrlFile(String fileName) {
		reset();
		byte[] crl = read(fileName);
		if (crl == null)
			return errorCode;
		store().mkdirs();
		return write(crlFile().getPath(), crl) ? 0 : errorCode;
	}

	public int UnionDeleteCRL() {
		reset();
		return crlFile().delete() ? 0 : fail(UNKNOWN, "No CRL is stored");
	}

	// ---- helpers

	private void reset() {
		errorCode = 0;
		errorMessage = "";
	}

	private int fail(int code, String message) {
		errorCode = code;
		errorMessage = message;
		return code;
	}

	private <T> T error(int code, String message) {
		fail(code, message);
		return null;
	}

	private boolean check(boolean ok, String message) {
		if (!ok)
			fail(BAD_INPUT, message);
		return ok;
	}

	private boolean padding(byte[] data, int mode) {
		return check(data != null && (mode == 0 || mode == 1 || mode == 9), "No data or unknown padding mode " + mode);
	}

	private static boolean alg(int alg) {
		return alg >= 0 && alg < DIGESTS.length;
	}

	private byte[] read(String fileName) {
		if (fileName == null)
			return error(BAD_INPUT, "No file name");
		try {
			return Files.readAllBytes(Paths.get(fileName));
		} catch (Exception e) {
			return error(IO_ERROR, "Cannot read " + fileName + ": " + e);
		}
	}

	private boolean write(String fileName, byte[] data) {
		try {
			Files.write(Paths.get(fileName), data);
			return true;
		} catch (Exception e) {
			fail(IO_ERROR, "Cannot write " + fileName + ": " + e);
			return false;
		}
	}

	private static File store() {
		return new File(JesConfig.getConfigValue("UNION.HOME", "union"));
	}

	private static File crlFile() {
		return new File(store(), "revoked.crl");
	}

	private File certFile(String appName) {
		if (appName == null || appName.trim().isEmpty() || appName.indexOf('/') >= 0 || appName.indexOf('\\') >= 0)
			return error(BAD_INPUT, "Bad application name [" + appName + "]");
		return new File(store(), appName.trim() + ".cert");
	}

	/** The stored certificate of appName; null with the error set when there is none. */
	private String cert(String appName) {
		File file = certFile(appName);
		String cert = file == null ? null : text(file);
		if (cert == null && file != null)
			return error(file.exists() ? IO_ERROR : UNKNOWN, "No readable certificate for application [" + appName + "]");
		return cert;
	}

	/** certB64 without white space when it decodes to a certificate; null with the error set otherwise. */
	private String given(String certB64) {
		String cert = certB64 == null ? null : certB64.replaceAll("\\s", "");
		return fields(cert) != null ? cert : error(BAD_INPUT, "Not a certificate: [" + certB64 + "]");
	}

	/** The fields of a certificate; null when it does not decode or has no subject. */
	private static Map<String, String> fields(String cert) {
		byte[] raw = decode(cert);
		if (raw == null)
			return null;
		Map<String, String> fields = new HashMap<String, String>();
		for (String part : new String(raw, StandardCharsets.UTF_8).split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
		}
		return fields.containsKey("subject") ? fields : null;
	}

	private static UnionCertInfo info(String cert) {
		return new UnionCertInfo(cert, fields(cert));
	}

	private int revoked(String cert) {
		if (cert == null)
			return errorCode;
		String crl = text(crlFile());
		String serial = fields(cert).getOrDefault("serial", "");
		if (crl != null && !serial.isEmpty())
			for (String line : crl.split("\\R"))
				if (line.trim().equals(serial))
					return 1;
		return 0;
	}

	private static String text(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] decode(String base64) {
		try {
			return Base64.getMimeDecoder().decode(base64);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String b64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	private static byte[] mac(String cert, byte[] data, int alg) {
		try {
			Mac mac = Mac.getInstance(MACS[alg]);
			mac.init(new SecretKeySpec(cert.getBytes(StandardCharsets.UTF_8), MACS[alg]));
			return mac.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private int verify(byte[] data, String signature, String cert, int alg) {
		if (!check(data != null && alg(alg), "No data or unknown digest algorithm " + alg))
			return errorCode;
		byte[] given = decode(signature);
		if (given == null || !MessageDigest.isEqual(given, mac(cert, data, alg)))
			return fail(NOT_VERIFIED, "The signature does not verify");
		return 0;
	}

	/** A signed message: base64 of "alg\ncert\nsignature", then "\ndata" (base64) when attached. */
	private String signed(byte[] data, String appName, int alg, boolean attached) {
		String cert = cert(appName);
		if (cert == null || !check(data != null && alg(alg), "No data or unknown digest algorithm " + alg))
			return null;
		String text = alg + "\n" + cert + "\n" + b64(mac(cert, data, alg)) + (attached ? "\n" + b64(data) : "");
		return b64(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The parts of a signed message that verifies over data (null: over its own attached data); null with the error set otherwise. */
	private String[] verified(String signed, byte[] data) {
		byte[] raw = decode(signed);
		String[] parts = raw == null ? new String[0] : new String(raw, StandardCharsets.UTF_8).split("\n", -1);
		if (parts.length != (data == null ? 4 : 3) || !parts[0].matches("[0-9]") || fields(parts[1]) == null)
			return error(BAD_INPUT, data == null ? "Not an attached signature" : "Not a detached signature");
		byte[] content = data == null ? decode(parts[3]) : data;
		return verify(content, parts[2], parts[1], Integer.parseInt(parts[0])) == 0 ? parts : null;
	}

	private static byte[] digest(byte[] data, int len, int alg) {
		try {
			MessageDigest digest = MessageDigest.getInstance(DIGESTS[alg]);
			digest.update(data, 0, len);
			return digest.digest();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] envelope(String encAppName, String signAppName, int version, byte[] organizationCode,
			byte[] serverInfo, byte[] timeStr, byte[] data) {
		if (!check(encAppName != null && signAppName != null && organizationCode != null && serverInfo != null
				&& timeStr != null && data != null, "Missing argument"))
			return null;
		Charset local = Charset.defaultCharset();
		byte[] header = (MAGIC + " version=" + version + " org=" + url(new String(organizationCode, local)) + " server="
				+ url(new String(serverInfo, local)) + " time=" + url(new String(timeStr, local)) + " enc="
				+ url(encAppName) + " sign=" + url(signAppName) + "\n").getBytes(StandardCharsets.US_ASCII);
		byte[] sealed = seal(data, encAppName + "\n" + signAppName, header);
		byte[] envelope = Arrays.copyOf(header, header.length + sealed.length);
		System.arraycopy(sealed, 0, envelope, header.length, sealed.length);
		return envelope;
	}

	/** The fields of an envelope header line; null when it is not one. */
	private static Map<String, String> header(String line) {
		String[] parts = line.split(" ");
		if (!parts[0].equals(MAGIC))
			return null;
		Map<String, String> header = new HashMap<String, String>();
		try {
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				header.put(parts[i].substring(0, eq), URLDecoder.decode(parts[i].substring(eq + 1), "UTF-8"));
			}
			Integer.parseInt(header.get("version"));
		} catch (Exception e) {
			return null;
		}
		return header.containsKey("org") && header.containsKey("server") && header.containsKey("time") ? header : null;
	}

	private static String url(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** iv, then data encrypted with AES-GCM under SHA-256 of keyText, aad authenticated too. */
	private static byte[] seal(byte[] data, String keyText, byte[] aad) {
		byte[] iv = new byte[12];
		RANDOM.nextBytes(iv);
		try {
			byte[] sealed = cipher(Cipher.ENCRYPT_MODE, keyText, iv, aad).doFinal(data);
			byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The data of seal(data, keyText, aad); null when the key or aad differ or sealed was altered. */
	private static byte[] open(byte[] sealed, String keyText, byte[] aad) {
		if (sealed.length < 12)
			return null;
		try {
			return cipher(Cipher.DECRYPT_MODE, keyText, Arrays.copyOf(sealed, 12), aad).doFinal(sealed, 12, sealed.length - 12);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String keyText, byte[] iv, byte[] aad) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		cipher.updateAAD(aad);
		return cipher;
	}
}
