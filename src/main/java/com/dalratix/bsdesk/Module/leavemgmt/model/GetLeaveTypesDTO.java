/*
 * Holds one leave type: ids, name, code, a colour code, defined and special flags, and the
 * remaining, total and used counts, with every count kept as a string. The constructor takes
 * primitive booleans and boxes them into Boolean fields, so the flags are non-null after
 * construction and can become null only through the setters. Nothing ties the three counts
 * together, and the object stores whatever values it is given.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class GetLeaveTypesDTO
{
    private String ID,CurrentUserID,Internal_LoggedInUserRegisterID,Name,Code;
    private Boolean IsDefinedLeave,IsSpecialLeave;
    private String colorCode;
    /**
     * The counts are strings, so any arithmetic on them needs parsing and must handle null or
     * non-numeric text.
     */
    private String remaingLeaves;
    private String totalLeaves;
    private String usedLeaves;

    /**
     * Parameter order is ID, current user, internal register ID, name, code, the two flags,
     * colour, then remaining, total and used. Most parameters are strings, so passing remaining
     * and total in the wrong order compiles silently.
     */
    public GetLeaveTypesDTO(String ID, String currentUserID, String internal_LoggedInUserRegisterID, String name, String code, boolean isDefinedLeave, boolean isSpecialLeave, String colorCode, String remaingLeaves, String totalLeaves, String usedLeaves) {
        this.ID = ID;
        CurrentUserID = currentUserID;
        Name = name;
        Code = code;
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
        this.colorCode = colorCode;
        IsDefinedLeave = isDefinedLeave;
        IsSpecialLeave = isSpecialLeave;
        this.remaingLeaves = remaingLeaves;
        this.totalLeaves = totalLeaves;
        this.usedLeaves = usedLeaves;
    }

    public String getUsedLeaves() {
        return usedLeaves;
    }

    public void setUsedLeaves(String usedLeaves) {
        this.usedLeaves = usedLeaves;
    }

    public String getRemaingLeaves() {
        return remaingLeaves;
    }

    public void setRemaingLeaves(String remaingLeaves) {
        this.remaingLeaves = remaingLeaves;
    }

    public String getTotalLeaves() {
        return totalLeaves;
    }

    public void setTotalLeaves(String totalLeaves) {
        this.totalLeaves = totalLeaves;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getID() {
        return ID;
    }

    /**
     * The getter drops the Is prefix, and because it returns Boolean, unboxing a null set through
     * the setter into a boolean throws NullPointerException.
     */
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

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCurrentUserID() {
        return CurrentUserID;
    }

    public void setCurrentUserID(String currentUserID) {
        CurrentUserID = currentUserID;
    }

    public String getInternal_LoggedInUserRegisterID() {
        return Internal_LoggedInUserRegisterID;
    }

    public void setInternal_LoggedInUserRegisterID(String internal_LoggedInUserRegisterID) {
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }


}
