/*
 * Holds one report status record as nine String properties behind plain getters and setters.
 * Unlike most beans in this package it is not Serializable, so it cannot travel through Java
 * serialization as it stands.
 */
package jes.ioc.entity.grzh;

public class GrzhReport {

	/**
	 * The fields have no access modifier, so any class in jes.ioc.entity.grzh can read or assign
	 * them directly and skip the setters; since the accessors add no logic, both routes give the
	 * same result.
	 */
	String reportID;
	String reportName;
	String reportRowCount;
	/**
	 * reportErrorCount is one String count, whereas FeedBackInfo keeps two error counts, so moving
	 * data between them needs an explicit rule.
	 */
	String reportErrorCount;
	String reportStatus;
	String reportDataDate;
	String reportBranch;
	String reportCreateTime;
	String reportCreater;
	
	
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getReportRowCount() {
		return reportRowCount;
	}
	public void setReportRowCount(String reportRowCount) {
		this.reportRowCount = reportRowCount;
	}
	public String getReportErrorCount() {
		return reportErrorCount;
	}
	public void setReportErrorCount(String reportErrorCount) {
		this.reportErrorCount = reportErrorCount;
	}
	public String getReportStatus() {
		return reportStatus;
	}
	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}
	public String getReportDataDate() {
		return reportDataDate;
	}
	public void setReportDataDate(String reportDataDate) {
		this.reportDataDate = reportDataDate;
	}
	public String getReportBranch() {
		return reportBranch;
	}
	public void setReportBranch(String reportBranch) {
		this.reportBranch = reportBranch;
	}
	public String getReportCreateTime() {
		return reportCreateTime;
	}
	public void setReportCreateTime(String reportCreateTime) {
		this.reportCreateTime = reportCreateTime;
	}
	public String getReportCreater() {
		return reportCreater;
	}
	public void setReportCreater(String reportCreater) {
		this.reportCreater = reportCreater;
	}


	
}
