/*
 * Holds one leave type's balance: type id and name, the total, used and remaining counts as
 * strings, a colour code, the defined and special flags, and a parent entitlement id. There are
 * two constructors. The full one boxes its primitive flags so they start non-null. The no-argument
 * one leaves every field null until the setters fill it, so anything reading an object built that
 * way must handle nulls.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class LeaveHistoryDetailsDTO
{
    private String LeaveType;
    private String LeaveTypeName;
    private String TotalLeaves;
    private String UsedLeaves;
    private String RemainingLeaves;
    private String ColorCode;
    private Boolean IsDefinedLeave,IsSpecialLeave;
    private String ParentEmployeeLeaveEntitlementID;

    /**
     * The two flags come before colorCode here, unlike the field order. The count and id
     * parameters are all strings, so a transposed pair still compiles.
     */
    public LeaveHistoryDetailsDTO(String leaveType, String leaveTypeName, String totalLeaves, String usedLeaves, String remainingLeaves, boolean isDefinedLeave, boolean isSpecialLeave, String colorCode, String parentEmployeeLeaveEntitlementID) {
        LeaveType = leaveType;
        LeaveTypeName = leaveTypeName;
        TotalLeaves = totalLeaves;
        UsedLeaves = usedLeaves;
        RemainingLeaves = remainingLeaves;
        ColorCode = colorCode;
        IsDefinedLeave = isDefinedLeave;
        IsSpecialLeave = isSpecialLeave;
        ParentEmployeeLeaveEntitlementID = parentEmployeeLeaveEntitlementID;
    }

    /**
     * Leaves every field null, including the Boolean flags, so getDefinedLeave and getSpecialLeave
     * return null rather than false until they are set.
     */
    public LeaveHistoryDetailsDTO() {
    }

    public String getParentEmployeeLeaveEntitlementID() {
        return ParentEmployeeLeaveEntitlementID;
    }

    public void setParentEmployeeLeaveEntitlementID(String parentEmployeeLeaveEntitlementID) {
        ParentEmployeeLeaveEntitlementID = parentEmployeeLeaveEntitlementID;
    }

    public String getLeaveType() {
        return LeaveType;
    }

    public void setLeaveType(String leaveType) {
        LeaveType = leaveType;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public String getTotalLeaves() {
        return TotalLeaves;
    }

    public void setTotalLeaves(String totalLeaves) {
        TotalLeaves = totalLeaves;
    }

    public String getUsedLeaves() {
        return UsedLeaves;
    }

    public void setUsedLeaves(String usedLeaves) {
        UsedLeaves = usedLeaves;
    }

    public String getRemainingLeaves() {
        return RemainingLeaves;
    }

    public void setRemainingLeaves(String remainingLeaves) {
        RemainingLeaves = remainingLeaves;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public Boolean getDefinedLeave() {
        return IsDefinedLeave;
    }

    public void setDefinedLeave(Boolean definedLeave) {
        IsDefinedLeave = definedLeave;
    }

    public Boolean getSpecialLeave() {
        return IsSpecialLeave;
    }

    public void setSpecialLeave(Boolean specialLeave) {
        IsSpecialLeave = specialLeave;
    }
}
