/*
 * Carries one row of a pending-timesheet-submission listing: a week start date and a range label,
 * plus either a reportee and manager pair or a members string, with an optional list of
 * ReporteeListDTO items. Each constructor fills only one of those two shapes, and any field it
 * skips stays null until a setter runs.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

import java.util.ArrayList;

public class PendingTimesheetSubmissionDTO {

    private String Range;
    private String ReporteeName;
    private String ReportingManager;
    private String WeekStartDate;
    private String members;
    private ArrayList<ReporteeListDTO> Items;

    /**
     * Builds the reportee-and-manager shape, so members and Items stay null. The parameter named
     * WeekStartDate hides the field of the same name, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public PendingTimesheetSubmissionDTO(String WeekStartDate,String range, String reporteeName, String reportingManager) {
        Range = range;
        ReporteeName = reporteeName;
        ReportingManager = reportingManager;

        this.WeekStartDate=WeekStartDate;
    }

    public PendingTimesheetSubmissionDTO() {
    }

    public String getWeekStartDate() {
        return WeekStartDate;
    }

    public void setWeekStartDate(String weekStartDate) {
        WeekStartDate = weekStartDate;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    /**
     * Builds the members shape, so ReporteeName, ReportingManager and Items stay null.
     */
    public PendingTimesheetSubmissionDTO(String WeekStartDate,String range,String members) {
        Range = range;
        this.members=members;
        this.WeekStartDate=WeekStartDate;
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

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * contents.
     */
    public ArrayList<ReporteeListDTO> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ReporteeListDTO> items) {
        Items = items;
    }
}
