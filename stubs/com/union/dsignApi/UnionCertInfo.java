// Stand-in for the signing server client: the fields of a certificate. A certificate of the
// stand-in is base64 of "subject=..;issuer=..;serial=..;start=..;end=..;alg=..;pk=.." text; a field
// not given is empty.
package com.union.dsignApi;

import java.util.Map;

public class UnionCertInfo {

	private final String base64Cert;
	private final Map<String, String> fields;

	UnionCertInfo(String base64Cert, Map<String, String> fields) {
		this.base64Cert = base64Cert;
		this.fields = fields;
	}

	public String getBase64Cert() {
		return base64Cert;
	}

	public String getSubject() {
		return fields.getOrDefault("subject", "");
	}

	public String getIssuer_subject() {
		return fields.getOrDefault("issuer", "");
	}

	public String getSer_number() {
		return fields.getOrDefault("serial", "");
	}

	public String getStart_time() {
		return fields.getOrDefault("start", "");
	}

	public String getEnd_time() {
		return fields.getOrDefault("end", "");
	}

	public String getAlg_id() {
		return fields.getOrDefault("alg", "");
	}

	public String getPk() {
		return fields.getOrDefault("pk", "");
	}
}
