/*
 * Carries one feedback summary record as a Serializable bean of 13 String properties, each read
 * and written through a plain accessor pair with no checks. Counts and timestamps are held as
 * text, so any arithmetic or date comparison needs the caller to parse them first, and nothing
 * here rejects malformed values.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that value, and bytes written before the change
 * will then fail to deserialize.
 */
public class FeedBackInfo implements Serializable {

	private String fbId;
	private String fbName;
	private String fbType;
	private String fbMessageCode;
	private String fbStatus;
	private String fbReportName;
	/**
	 * The three count fields are Strings, so a value such as "12" must be parsed before use, and a
	 * null count means the property was never set, not zero.
	 */
	private String fbRowCount;
	private String fbErrorFCount;
	private String fbErrorLCount;
	private String fbDataDate;
	private String fbBranch;
	private String fbCreateTime;
	private String fbCreater;

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public String getFbType() {
		return fbType;
	}

	public void setFbType(String fbType) {
		this.fbType = fbType;
	}

	public String getFbMessageCode() {
		return fbMessageCode;
	}

	public void setFbMessageCode(String fbMessageCode) {
		this.fbMessageCode = fbMessageCode;
	}

	public String getFbStatus() {
		return fbStatus;
	}

	public void setFbStatus(String fbStatus) {
		this.fbStatus = fbStatus;
	}

	public String getFbReportName() {
		return fbReportName;
	}

	public void setFbReportName(String fbReportName) {
		this.fbReportName = fbReportName;
	}

	public String getFbRowCount() {
		return fbRowCount;
	}

	public void setFbRowCount(String fbRowCount) {
		this.fbRowCount = fbRowCount;
	}

	public String getFbErrorFCount() {
		return fbErrorFCount;
	}

	public void setFbErrorFCount(String fbErrorFCount) {
		this.fbErrorFCount = fbErrorFCount;
	}

	public String getFbErrorLCount() {
		return fbErrorLCount;
	}

	public void setFbErrorLCount(String fbErrorLCount) {
		this.fbErrorLCount = fbErrorLCount;
	}

	public String getFbDataDate() {
		return fbDataDate;
	}

	public void setFbDataDate(String fbDataDate) {
		this.fbDataDate = fbDataDate;
	}

	public String getFbBranch() {
		return fbBranch;
	}

	public void setFbBranch(String fbBranch) {
		this.fbBranch = fbBranch;
	}

	public String getFbCreateTime() {
		return fbCreateTime;
	}

	public void setFbCreateTime(String fbCreateTime) {
		this.fbCreateTime = fbCreateTime;
	}

	public String getFbCreater() {
		return fbCreater;
	}

	public void setFbCreater(String fbCreater) {
		this.fbCreater = fbCreater;
	}

}
