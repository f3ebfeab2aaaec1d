package jes.ioc.s.grzh.report.support.bean;

/**
 * The sending of one report file: S sent, F not sent, E send error.
 */
public class SendResult {

    private String reportId;
    private String status;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
