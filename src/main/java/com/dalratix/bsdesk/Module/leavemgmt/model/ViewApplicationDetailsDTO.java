/*
 * Holds the details of one leave application as String fields, each with a getter and setter and
 * no logic between them. All fields start null. Nothing ties NoofDays to LeaveFrom and LeaveTo, or
 * the name fields to the ID fields, so each value is only as consistent as whatever sets it.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class ViewApplicationDetailsDTO {

    private String LeaveApplicationID;
    private String ParentLeaveTypeID;
    private String LeaveFrom;
    private String LeaveTo;
    private String ReasonForLeave;
    private String ParentBSUserID;
    private String LeaveTypeName;
    private String LeaveDurationName;
    private String LeaveStatusName;
    /**
     * NoofDays is text, not a number, so a fractional or empty count is kept as given and no
     * arithmetic is done on it.
     */
    private String NoofDays;
    private String LeaveTypeCode;
    /**
     * Remarks is separate from reporteeRemarks below, and setting one never changes the other.
     */
    private String Remarks;

    /**
     * These three lower-camel fields sit beside the capitalised ones; fromLeaveDuration and
     * toLeaveDuration are independent of LeaveDurationName.
     */
    private String fromLeaveDuration;
    private String reporteeRemarks;
    private String toLeaveDuration;

    public String getFromLeaveDuration() {
        return fromLeaveDuration;
    }

    public void setFromLeaveDuration(String fromLeaveDuration) {
        this.fromLeaveDuration = fromLeaveDuration;
    }

    public String getReporteeRemarks() {
        return reporteeRemarks;
    }

    public void setReporteeRemarks(String reporteeRemarks) {
        this.reporteeRemarks = reporteeRemarks;
    }

    public String getToLeaveDuration() {
        return toLeaveDuration;
    }

    public void setToLeaveDuration(String toLeaveDuration) {
        this.toLeaveDuration = toLeaveDuration;
    }

    public String getLeaveApplicationID() {
        return LeaveApplicationID;
    }

    public void setLeaveApplicationID(String leaveApplicationID) {
        // The bare assignment reaches the field because the parameter name differs from it in
        // case; renaming the parameter to match the field exactly would leave the field unset.
        LeaveApplicationID = leaveApplicationID;
    }

    public String getParentLeaveTypeID() {
        return ParentLeaveTypeID;
    }

    public void setParentLeaveTypeID(String parentLeaveTypeID) {
        ParentLeaveTypeID = parentLeaveTypeID;
    }

    public String getLeaveFrom() {
        return LeaveFrom;
    }

    public void setLeaveFrom(String leaveFrom) {
        LeaveFrom = leaveFrom;
    }

    public String getLeaveTo() {
        return LeaveTo;
    }

    public void setLeaveTo(String leaveTo) {
        LeaveTo = leaveTo;
    }

    public String getReasonForLeave() {
        return ReasonForLeave;
    }

    public void setReasonForLeave(String reasonForLeave) {
        ReasonForLeave = reasonForLeave;
    }

    public String getParentBSUserID() {
        return ParentBSUserID;
    }

    public void setParentBSUserID(String parentBSUserID) {
        ParentBSUserID = parentBSUserID;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public String getLeaveDurationName() {
        return LeaveDurationName;
    }

    public void setLeaveDurationName(String leaveDurationName) {
        LeaveDurationName = leaveDurationName;
    }

    public String getLeaveStatusName() {
        return LeaveStatusName;
    }

    public void setLeaveStatusName(String leaveStatusName) {
        LeaveStatusName = leaveStatusName;
    }

    public String getNoofDays() {
        return NoofDays;
    }

    public void setNoofDays(String noofDays) {
        NoofDays = noofDays;
    }

    public String getLeaveTypeCode() {
        return LeaveTypeCode;
    }

    public void setLeaveTypeCode(String leaveTypeCode) {
        LeaveTypeCode = leaveTypeCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
