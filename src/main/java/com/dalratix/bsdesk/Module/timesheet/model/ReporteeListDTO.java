/*
 * Describes one reportee entry with a name, a designation, the reportee's image and a manager
 * picture, all as Strings. PendingTimesheetSubmissionDTO holds a list of these.
 */
package com.dalratix.bsdesk.Module.timesheet.model;

public class ReporteeListDTO {

    private String ReporteeDesignation;
    private String reporteeName;
    private String reporteeImage;
    private String managerPic;


    /**
     * This is the only constructor. Its second and third arguments are managerPic then
     * reporteeImage, which is the reverse of the field order. Both are Strings, so passing them in
     * swapped order compiles and stores each value in the other's field.
     */
    public ReporteeListDTO(String reporteeName, String managerPic, String reporteeImage, String reporteeDesignation) {

        this.reporteeName = reporteeName;
        this.reporteeImage = reporteeImage;
        this.managerPic = managerPic;
        ReporteeDesignation = reporteeDesignation;
    }

    public String getReporteeDesignation() {
        return ReporteeDesignation;
    }

    public void setReporteeDesignation(String reporteeDesignation) {
        ReporteeDesignation = reporteeDesignation;
    }

    public String getReporteeName() {
        return reporteeName;
    }

    public void setReporteeName(String reporteeName) {
        this.reporteeName = reporteeName;
    }

    public String getReporteeImage() {
        return reporteeImage;
    }

    public void setReporteeImage(String reporteeImage) {
        this.reporteeImage = reporteeImage;
    }

    public String getManagerPic() {
        return managerPic;
    }

    public void setManagerPic(String managerPic) {
        this.managerPic = managerPic;
    }
}
