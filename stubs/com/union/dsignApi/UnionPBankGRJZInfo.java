// Stand-in for the signing server client: the header of an opened account-report envelope, as the
// encrypting call wrote it.
package com.union.dsignApi;

public class UnionPBankGRJZInfo {

	private final int version;
	private final String organizationCode;
	private final String serverInfo;
	private final String timeStr;

	UnionPBankGRJZInfo(int version, String organizationCode, String serverInfo, String timeStr) {
		this.version = version;
		this.organizationCode = organizationCode;
		this.serverInfo = serverInfo;
		this.timeStr = timeStr;
	}

	public int getVersion() {
		return version;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public String getServerInfo() {
		return serverInfo;
	}

	public String getTimeStr() {
		return timeStr;
	}
}
