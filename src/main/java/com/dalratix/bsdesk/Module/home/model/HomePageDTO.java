/*
 * A mutable holder for home-page summary values, all kept as Strings. Each field is set only
 * through its own setter or through the two-argument constructor, and any field not set stays
 * null.
 */
package com.dalratix.bsdesk.Module.home.model;

public class HomePageDTO {

    /**
     * The three count field names match three of the dashboard keys the menu adapter looks up:
     * LeaveCountOnToday, PendingTimeSheetApprovalCount and PendingTimesheetSubmissionCount.
     */
    private String employeeName;
    private String averg_Pending_approvals;
    private String averageLeaves_permont;
    private String HolidaysCount;
    private String LeaveCountOnToday;
    private String PendingTimeSheetApprovalCount;
    private String PendingTimesheetSubmissionCount;
    private String PendingRManagerTimesheetSubmissionCount;
    private String userImg;

    public String getHolidaysCount() {
        return HolidaysCount;
    }

    public void setHolidaysCount(String holidaysCount) {
        // The field starts with a capital letter and the parameter does not. Java is
        // case-sensitive, so the names don't clash and no "this." is needed. The same holds for
        // the other capitalised fields.
        HolidaysCount = holidaysCount;
    }

    public String getLeaveCountOnToday() {
        return LeaveCountOnToday;
    }

    public void setLeaveCountOnToday(String leaveCountOnToday) {
        LeaveCountOnToday = leaveCountOnToday;
    }

    public String getPendingRManagerTimesheetSubmissionCount() {
        return PendingRManagerTimesheetSubmissionCount;
    }

    public void setPendingRManagerTimesheetSubmissionCount(String pendingRManagerTimesheetSubmissionCount) {
        PendingRManagerTimesheetSubmissionCount = pendingRManagerTimesheetSubmissionCount;
    }

    public String getPendingTimesheetSubmissionCount() {
        return PendingTimesheetSubmissionCount;
    }

    public void setPendingTimesheetSubmissionCount(String pendingTimesheetSubmissionCount) {
        PendingTimesheetSubmissionCount = pendingTimesheetSubmissionCount;
    }

    public String getPendingTimeSheetApprovalCount() {
        return PendingTimeSheetApprovalCount;
    }

    public void setPendingTimeSheetApprovalCount(String pendingTimeSheetApprovalCount) {
        PendingTimeSheetApprovalCount = pendingTimeSheetApprovalCount;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public HomePageDTO() {

    }

    /**
     * Fills only the two average fields; all the others stay null.
     */
    public HomePageDTO(String averg_Pending_approvals, String averageLeaves_permont) {

        this.averg_Pending_approvals = averg_Pending_approvals;
        this.averageLeaves_permont = averageLeaves_permont;
    }

    public String getAverageLeaves_permont() {
        return averageLeaves_permont;
    }

    public void setAverageLeaves_permont(String averageLeaves_permont) {
        this.averageLeaves_permont = averageLeaves_permont;
    }


    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getAverg_Pending_approvals() {
        return averg_Pending_approvals;
    }

    public void setAverg_Pending_approvals(String averg_Pending_approvals) {
        this.averg_Pending_approvals = averg_Pending_approvals;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
