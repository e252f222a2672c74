/*
 * Carries a leave application's values as plain String fields behind a default no-argument
 * constructor and paired getters and setters. No method reads or checks any other field. Every
 * field stays null until its setter runs, and whatever text is passed in, including empty or
 * malformed values, is stored unchanged.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class SaveLeaveApplyDTO {

    /**
     * All IDs are held as String, so nothing confirms that a value is numeric or refers to an
     * existing record.
     */
    private String ParentLeaveTypeID;
    private String ParentLeaveDurationID;
    /**
     * LeaveFrom and LeaveTo are never parsed or compared, so a LeaveTo earlier than LeaveFrom is
     * stored as given.
     */
    private String LeaveFrom;
    private String LeaveTo;
    private String ReasonForLeave;
    private String PhoneNumberParentBSUserID;
    private String CurrentUserID;
    private String Internal_LoggedInUserRegisterID;
    private String AlternateResource;
    /**
     * These from and to duration IDs are set independently of ParentLeaveDurationID, and nothing
     * keeps the three consistent.
     */
    private String ParentFromLeaveDurationID;
    private String ParentToLeaveDurationID;
    private String ParentEmployeeLeaveEntitlementID;
    /**
     * The only lower-camel field, which is why its accessors are spelled getParentBsuserId and
     * setParentBsuserId.
     */
    private String parentBsuserId;


    public String getParentBsuserId() {
        return parentBsuserId;
    }

    public void setParentBsuserId(String parentBsuserId) {
        this.parentBsuserId = parentBsuserId;
    }

    public String getParentLeaveTypeID() {
        return ParentLeaveTypeID;
    }

    public String getParentFromLeaveDurationID() {
        return ParentFromLeaveDurationID;
    }

    public void setParentFromLeaveDurationID(String parentFromLeaveDurationID) {
        // Assigning without this works because the parameter differs from the field only in the
        // case of its first letter, and Java names are case-sensitive. If the parameter were
        // renamed to match the field exactly, this line would assign the parameter to itself and
        // the field would stay null.
        ParentFromLeaveDurationID = parentFromLeaveDurationID;
    }

    public String getParentToLeaveDurationID() {
        return ParentToLeaveDurationID;
    }

    public void setParentToLeaveDurationID(String parentToLeaveDurationID) {
        ParentToLeaveDurationID = parentToLeaveDurationID;
    }

    public void setParentLeaveTypeID(String parentLeaveTypeID) {
        ParentLeaveTypeID = parentLeaveTypeID;
    }

    public String getParentLeaveDurationID() {
        return ParentLeaveDurationID;
    }

    public void setParentLeaveDurationID(String parentLeaveDurationID) {
        ParentLeaveDurationID = parentLeaveDurationID;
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

    public String getPhoneNumberParentBSUserID() {
        return PhoneNumberParentBSUserID;
    }

    public void setPhoneNumberParentBSUserID(String phoneNumberParentBSUserID) {
        PhoneNumberParentBSUserID = phoneNumberParentBSUserID;
    }

    public String getCurrentUserID() {
        return CurrentUserID;
    }

    public void setCurrentUserID(String currentUserID) {
        CurrentUserID = currentUserID;
    }

    public String getAlternateResource() {
        return AlternateResource;
    }

    public void setAlternateResource(String alternateResource) {
        AlternateResource = alternateResource;
    }

    public String getInternal_LoggedInUserRegisterID() {
        return Internal_LoggedInUserRegisterID;
    }

    /**
     * The underscore belongs to the field name, so the accessor names keep it too.
     */
    public void setInternal_LoggedInUserRegisterID(String internal_LoggedInUserRegisterID) {
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
    }

    public String getParentEmployeeLeaveEntitlementID() {
        return ParentEmployeeLeaveEntitlementID;
    }

    public void setParentEmployeeLeaveEntitlementID(String parentEmployeeLeaveEntitlementID) {
        ParentEmployeeLeaveEntitlementID = parentEmployeeLeaveEntitlementID;
    }
}
