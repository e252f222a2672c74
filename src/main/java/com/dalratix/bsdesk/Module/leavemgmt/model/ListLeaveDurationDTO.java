/*
 * Holds one leave duration option as six strings: id, current user id, duration, name, internal
 * register id and sort order. Because SortOrder is a string, comparing it as text puts "10" before
 * "2" unless it is parsed first.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class ListLeaveDurationDTO
{
    private String ID;
    private String CurrentUserID;
    private String Duration;
    private String Name;
    private String Internal_LoggedInUserRegisterID;
    private String SortOrder;

    /**
     * The constructor takes name before duration, while the fields declare duration first. All six
     * parameters are strings, so swapped arguments compile without error.
     */
    public ListLeaveDurationDTO(String ID, String currentUserID, String name, String duration, String sortOrder, String internal_LoggedInUserRegisterID) {
        this.ID = ID;
        CurrentUserID = currentUserID;
        Duration = duration;
        Name = name;
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
        SortOrder = sortOrder;
    }

    public String getID() {
        return ID;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getInternal_LoggedInUserRegisterID() {
        return Internal_LoggedInUserRegisterID;
    }

    public void setInternal_LoggedInUserRegisterID(String internal_LoggedInUserRegisterID) {
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
    }
}
