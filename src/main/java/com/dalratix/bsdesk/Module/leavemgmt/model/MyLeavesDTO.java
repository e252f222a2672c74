/*
 * Carries one leave application: who started it and when, the initiating user id, the leave type
 * name and code, duration, from and to dates, day count, status, reason, colour, several image
 * fields, the attachments value and a designation. All nineteen fields are Strings, including the
 * day count and the attachments value, so anything structured in them has to be parsed by the
 * reader. The no-argument constructor leaves every field null.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class MyLeavesDTO
{
    private String LeaveApplicationID;
    private String InitiatedBy;
    private String InitiatedOn;
    private String InitiatedBSUserID;
    private String LeaveTypeName;
    private String LeaveDuration;
    private String LeaveFrom;
    private String LeaveStatusName;
    private String ReasonForLeave;
    /**
     * The day count is stored as text, so it needs parsing before any arithmetic and may be null.
     */
    private String NoofDays;
    private String LeaveTo;
    /**
     * The two fields declared here follow different naming styles, so their getters are
     * getColor_code and getLeaveTypeCode.
     */
    private String color_code,LeaveTypeCode;

    private String PhotoPath;

    private String rmMangerPicUrl;
    private String hrPicUrl;
    private String otherImage;

    /**
     * Despite the lst prefix, this is a single String, and no list format is read from it here.
     */
    private String lstLeaveApplicationAttachments;
    private String Designation;

    /**
     * The order is id, initiated by, initiated on, initiating user id, type name, duration, from,
     * to, number of days, status, reason, colour, type code, the four image fields, attachments,
     * then designation. LeaveTo and NoofDays come before status here, unlike the field order. With
     * nineteen String parameters, a misplaced argument compiles silently.
     */
    public MyLeavesDTO(String leaveApplicationID, String initiatedBy, String initiatedOn, String initiatedBSUserID, String leaveTypeName, String leaveDuration, String leaveFrom, String leaveTo, String noofDays, String leaveStatusName, String reasonForLeave, String color_code, String leaveTypeCode, String photoPath, String rmMangerPicUrl, String hrPicUrl, String otherImage, String lstLeaveApplicationAttachments, String Designation)
    {
        this.LeaveApplicationID = leaveApplicationID;
        this.InitiatedBy = initiatedBy;
        this.InitiatedOn = initiatedOn;
        this.InitiatedBSUserID = initiatedBSUserID;
        this.LeaveTypeName = leaveTypeName;
        this.LeaveDuration = leaveDuration;
        this.LeaveFrom = leaveFrom;
        this.LeaveStatusName = leaveStatusName;
        this.ReasonForLeave = reasonForLeave;
        this.NoofDays = noofDays;
        this.LeaveTo = leaveTo;
        this.color_code = color_code;
        this.LeaveTypeCode = leaveTypeCode;
        this.PhotoPath = photoPath;
        this.rmMangerPicUrl = rmMangerPicUrl;
        this.hrPicUrl = hrPicUrl;
        this.otherImage = otherImage;
        this.lstLeaveApplicationAttachments = lstLeaveApplicationAttachments;
        this.Designation = Designation;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    /**
     * Leaves all nineteen fields null until the setters fill them in.
     */
    public MyLeavesDTO() {
    }

    public String getLstLeaveApplicationAttachments() {
        return lstLeaveApplicationAttachments;
    }

    public void setLstLeaveApplicationAttachments(String lstLeaveApplicationAttachments) {
        this.lstLeaveApplicationAttachments = lstLeaveApplicationAttachments;
    }

    public String getRmMangerPicUrl() {
        return rmMangerPicUrl;
    }

    public void setRmMangerPicUrl(String rmMangerPicUrl) {
        this.rmMangerPicUrl = rmMangerPicUrl;
    }

    public String getHrPicUrl() {
        return hrPicUrl;
    }

    public void setHrPicUrl(String hrPicUrl) {
        this.hrPicUrl = hrPicUrl;
    }

    public String getOtherImage() {
        return otherImage;
    }

    public void setOtherImage(String otherImage) {
        this.otherImage = otherImage;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getLeaveTypeCode() {
        return LeaveTypeCode;
    }

    public void setLeaveTypeCode(String leaveTypeCode) {
        LeaveTypeCode = leaveTypeCode;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getLeaveApplicationID() {
        return LeaveApplicationID;
    }

    public void setLeaveApplicationID(String leaveApplicationID) {
        LeaveApplicationID = leaveApplicationID;
    }

    public String getInitiatedBy() {
        return InitiatedBy;
    }

    public void setInitiatedBy(String initiatedBy) {
        InitiatedBy = initiatedBy;
    }

    public String getInitiatedOn() {
        return InitiatedOn;
    }

    public void setInitiatedOn(String initiatedOn) {
        InitiatedOn = initiatedOn;
    }

    public String getInitiatedBSUserID() {
        return InitiatedBSUserID;
    }

    public void setInitiatedBSUserID(String initiatedBSUserID) {
        InitiatedBSUserID = initiatedBSUserID;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public String getLeaveDuration() {
        return LeaveDuration;
    }

    public void setLeaveDuration(String leaveDuration) {
        LeaveDuration = leaveDuration;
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

    public String getNoofDays() {
        return NoofDays;
    }

    public void setNoofDays(String noofDays) {
        NoofDays = noofDays;
    }

    public String getLeaveStatusName() {
        return LeaveStatusName;
    }

    public void setLeaveStatusName(String leaveStatusName) {
        LeaveStatusName = leaveStatusName;
    }

    public String getReasonForLeave() {
        return ReasonForLeave;
    }

    public void setReasonForLeave(String reasonForLeave) {
        ReasonForLeave = reasonForLeave;
    }
}
