/*
 * Plain data holder: seven String fields, each with one getter and one setter that store and
 * return the value as given, with no checks, copies or conversions, so a field never set reads as
 * null.
 */
package com.dalratix.bsdesk.Module.changepassword.model;

/**
 * The change-password request: who asks (from the stored session) and the old, new and confirmed
 * passwords, already converted with AppPermUtility.passwordConverter.
 */
public class ChangePasswordDTO {

    /**
     * The fields start with capital letters, but the accessor names still follow bean naming:
     * CurrentUserID pairs with getCurrentUserID and setCurrentUserID, and
     * Internal_LoggedInUserRegisterID keeps its underscore in getInternal_LoggedInUserRegisterID.
     */
    private String CurrentUserID;
    private String ParentApplicationUserId;
    private String Internal_LoggedInUserRegisterID;
    private String UserName;
    /**
     * The three password fields are independent of one another, and whatever form the caller
     * stores is what the getters hand back.
     */
    private String OldPassword;
    private String NewPassword;
    private String ConfirmPassword;

    public String getCurrentUserID() {
        return CurrentUserID;
    }

    public void setCurrentUserID(String currentUserID) {
        CurrentUserID = currentUserID;
    }

    public String getParentApplicationUserId() {
        return ParentApplicationUserId;
    }

    public void setParentApplicationUserId(String parentApplicationUserId) {
        ParentApplicationUserId = parentApplicationUserId;
    }

    public String getInternal_LoggedInUserRegisterID() {
        return Internal_LoggedInUserRegisterID;
    }

    public void setInternal_LoggedInUserRegisterID(String internal_LoggedInUserRegisterID) {
        Internal_LoggedInUserRegisterID = internal_LoggedInUserRegisterID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }
}
