/*
 * Wraps one string supplied to its only constructor; with no no-argument constructor an instance
 * cannot be created empty, though the setter can replace the value.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class SickLeaveApplicationDTO {
    private String leaveEncodedStringimg;

    public SickLeaveApplicationDTO(String leaveEncodedStringimg) {
        this.leaveEncodedStringimg = leaveEncodedStringimg;
    }

    public String getLeaveEncodedStringimg() {
        return leaveEncodedStringimg;
    }

    public void setLeaveEncodedStringimg(String leaveEncodedStringimg) {
        this.leaveEncodedStringimg = leaveEncodedStringimg;
    }


}
