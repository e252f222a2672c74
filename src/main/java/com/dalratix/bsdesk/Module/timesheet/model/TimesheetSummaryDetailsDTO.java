/*
 * Collects summary values for one reportee's timesheet: an identifier, a name, a status, total
 * hours, and remarks from both the reportee and the reporting manager. Because no constructor is
 * declared, Java supplies a no-arg one, so each instance starts with every field null and is
 * filled through the setters.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

public class TimesheetSummaryDetailsDTO {

    private String ReporteeID;
    private String ReporteeName;
    /**
     * Kept as a free-form String, and this class enforces no set of allowed status values.
     */
    private String Status;
    private String TotalHours;
    private String ReportingManagerRemarks;
    private String ReporteeRemarks;

    public String getReporteeRemarks() {
        return ReporteeRemarks;
    }

    public void setReporteeRemarks(String reporteeRemarks) {
        ReporteeRemarks = reporteeRemarks;
    }

    public String getTotalHours() {
        return TotalHours;
    }

    public void setTotalHours(String totalHours) {
        TotalHours = totalHours;
    }

    public String getReportingManagerRemarks() {
        return ReportingManagerRemarks;
    }

    public void setReportingManagerRemarks(String reportingManagerRemarks) {
        ReportingManagerRemarks = reportingManagerRemarks;
    }

    public String getReporteeName() {
        return ReporteeName;
    }

    public void setReporteeName(String reporteeName) {
        ReporteeName = reporteeName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReporteeID() {
        return ReporteeID;
    }

    public void setReporteeID(String reporteeID) {
        ReporteeID = reporteeID;
    }
}
