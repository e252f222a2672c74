/*
 * Carries one log-in through LoginActivity: the form or the fingerprint path fills the user name
 * and password before the request, and the 200 handler of AuthenticateLogin fills the IDs, role
 * and flags from the Response object and then copies several of them into MyPrefs. The object is
 * plain mutable state with no checks, and each attempt builds a new one.
 */
package com.dalratix.bsdesk.Module.LoginModule.model;

/**
 * The login request (user name and converted password) and the signed-in user the login response
 * describes.
 */
public class LoginDTO {

    /**
     * Holds the typed or stored name for the request, then is overwritten with the name the server
     * returns.
     */
    private String UserName;
    /**
     * Holds the converted password for a form log-in, or "" for a Touch ID log-in.
     */
    private String Password;
    private String ClientID;
    private String ClientName;
    private String CurrentUserID;
    private String InternalLoginRegisterID;
    private String ParentApplicationUserID;
    private String ParentClientUserID;
    private String UserRole;
    private String UserType;
    private String ParentUserTypeID;
    private String ParentBSUserID;
    /**
     * IsManager and IsHR stay false until the response sets them.
     */
    private boolean IsManager;
    private boolean IsHR;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }


    public void setClientID(String clientID) {
        ClientID = clientID;
    }


    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getCurrentUserID() {
        return CurrentUserID;
    }

    public void setCurrentUserID(String currentUserID) {
        CurrentUserID = currentUserID;
    }

    public String getInternalLoginRegisterID() {
        return InternalLoginRegisterID;
    }

    public void setInternalLoginRegisterID(String internalLoginRegisterID) {
        InternalLoginRegisterID = internalLoginRegisterID;
    }

    public String getParentApplicationUserID() {
        return ParentApplicationUserID;
    }

    public void setParentApplicationUserID(String parentApplicationUserID) {
        ParentApplicationUserID = parentApplicationUserID;
    }


    public void setParentClientUserID(String parentClientUserID) {
        ParentClientUserID = parentClientUserID;
    }

    public String getUserRole() {
        return UserRole;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }


    public void setUserType(String userType) {
        UserType = userType;
    }


    public void setParentUserTypeID(String parentUserTypeID) {
        ParentUserTypeID = parentUserTypeID;
    }

    public String getParentBSUserID() {
        return ParentBSUserID;
    }

    public void setParentBSUserID(String parentBSUserID) {
        ParentBSUserID = parentBSUserID;
    }

    /**
     * Read by LoginActivity and stored under isManager, as getHr is under isHr.
     */
    public boolean getManager() {
        return IsManager;
    }

    public void setManager(boolean manager) {
        IsManager = manager;
    }

    public boolean getHr() {
        return IsHR;
    }

    public void setHr(boolean hr) {
        IsHR = hr;
    }
}
