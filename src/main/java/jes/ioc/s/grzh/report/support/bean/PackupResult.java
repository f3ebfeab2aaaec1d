/*
 * A mutable record for one packed report file, filled through setters by the packing step and read
 * back by its caller. The status is free text, and rowCount stays 0 until it is set.
 */
package jes.ioc.s.grzh.report.support.bean;

/**
 * One packed report file: its path, batch id, number of records and packing status.
 */
public class PackupResult {

    private String fullpath;
    private String reportId;
    private int rowCount;
    private String status;

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
