/*
 * Holds the signed-in user's profile as plain strings with getters and setters. Nothing is checked
 * or converted, so each getter returns exactly what was last set, or null if it was never set.
 */
package com.dalratix.bsdesk.Module.profile.model;

/**
 * The signed-in user's profile as the user-details call returns it. userImage is the relative
 * PhotoPath, appended to the stored imageUrl.
 */
public class UserProfileDataDTO {

    private String email;
    private String name;
    private String userName;
    private String phoneNumber;
    private String userImage;
    private String gender;
    /**
     * Kept as the text it was given; nothing here parses it or checks its date format.
     */
    private String dob;
    private String employeeID;
    /**
     * The underscore is part of the field name and carries into its accessor names,
     * getAddress_current and setAddress_current.
     */
    private String address_current;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getAddress_current() {
        return address_current;
    }

    public void setAddress_current(String address_current) {
        this.address_current = address_current;
    }
}
