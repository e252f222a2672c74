/*
 * Holds one timesheet waiting for a manager's approval: the reportee's name, designation and photo
 * path, the range and total hours, when it was submitted, and the identifiers of the parent
 * timesheet and parent user. Every value is kept as a String, so no date, number or identifier
 * format is checked here. There is no no-arg constructor, so each instance comes from one of the
 * two constructors below.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

public class PendingtimesheetApprovalDTO {

    private String Range;
    private String ReporteeName;
    private String ReportingManager;
    private String ReporteeDesignation;
    private String PhotoPath;
    private String TotalHours;
    private String SubmittedOn;
    private String ParentTimesheetID;
    private String ParentBSUserID;

    /**
     * The arguments run in a different order from the fields: reportingManager and
     * reporteeDesignation come after parentTimesheetID, and parentBSUserID is last. All nine are
     * Strings, so a swapped pair still compiles and is silently stored in the wrong field.
     */
    public PendingtimesheetApprovalDTO(String range, String reporteeName, String photoPath, String totalHours, String submittedOn, String parentTimesheetID, String reportingManager, String reporteeDesignation,String parentBSUserID) {
        Range = range;
        ReporteeName = reporteeName;
        PhotoPath = photoPath;
        TotalHours = totalHours;
        SubmittedOn = submittedOn;
        ParentTimesheetID = parentTimesheetID;
        ReportingManager = reportingManager;
        ReporteeDesignation = reporteeDesignation;
        ParentBSUserID =parentBSUserID;
    }

    public String getParentBSUserID() {
        return ParentBSUserID;
    }

    public void setParentBSUserID(String parentBSUserID) {
        ParentBSUserID = parentBSUserID;
    }

    public String getReporteeDesignation() {
        return ReporteeDesignation;
    }

    public void setReporteeDesignation(String reporteeDesignation) {
        ReporteeDesignation = reporteeDesignation;
    }

    /**
     * Sets only the reportee name, and every other field stays null until its setter is called.
     */
    public PendingtimesheetApprovalDTO(String reporteeName) {

        ReporteeName = reporteeName;

    }

    public String getParentTimesheetID() {
        return ParentTimesheetID;
    }

    public void setParentTimesheetID(String parentTimesheetID) {
        ParentTimesheetID = parentTimesheetID;
    }

    public String getRange() {
        return Range;
    }

    public void setRange(String range) {
        Range = range;
    }

    public String getReporteeName() {
        return ReporteeName;
    }

    public void setReporteeName(String reporteeName) {
        ReporteeName = reporteeName;
    }

    public String getReportingManager() {
        return ReportingManager;
    }

    public void setReportingManager(String reportingManager) {
        ReportingManager = reportingManager;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getTotalHours() {
        return TotalHours;
    }

    public void setTotalHours(String totalHours) {
        TotalHours = totalHours;
    }

    public String getSubmittedOn() {
        return SubmittedOn;
    }

    public void setSubmittedOn(String submittedOn) {
        SubmittedOn = submittedOn;
    }
}
