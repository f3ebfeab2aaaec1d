/*
 * Holds the details of one scanned report file: its full path, style, name, bank id and data date.
 * Each field is set and read through plain accessors.
 */
package jes.ioc.s.grzh.report.support.bean;

public class ScanResult {

    /**
     * Message styles written in dotted form, the same form that XAProcessorFlow.tlqSendMsg passes
     * as sub_id. These are the 006 to 009, 012 and 013 styles, none of which tlqSendMsg sends.
     */
    public static final String REPORT_STYLE_CAMS00600101 = "cams.006.001.01";
    public static final String REPORT_STYLE_CAMS00700101 = "cams.007.001.01";
    public static final String REPORT_STYLE_CAMS00800101 = "cams.008.001.01";
    public static final String REPORT_STYLE_CAMS00900101 = "cams.009.001.01";
    public static final String REPORT_STYLE_CAMS01200101 = "cams.012.001.01";
    public static final String REPORT_STYLE_CAMS01300101 = "cams.013.001.01";

    private String fullpath;		//报文全路径
    private String reportStyle;
    private String reportName;
    private String bankId;
    private String dataDate;

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }


    public String getReportStyle() {
        return reportStyle;
    }

    public void setReportStyle(String reportStyle) {
        this.reportStyle = reportStyle;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }


    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

}
