/*
 * Carries one file for a leave application as three strings: its content, its extension and its
 * name. They are set through the constructor or setters with no checks, so any of them may be
 * null.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class ApplyLeaveApplicationDTO
{
    private String leaveEncodedStringimg;
    private String FileExtension;
    private String filename;

    /**
     * Arguments come in the order content, extension, name. All three are strings, so a swapped
     * pair still compiles.
     */
    public ApplyLeaveApplicationDTO(String leaveEncodedStringimg, String fileExtension, String filename)
    {
        this.leaveEncodedStringimg = leaveEncodedStringimg;
        FileExtension = fileExtension;
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String fileExtension) {
        FileExtension = fileExtension;
    }

    public String getLeaveEncodedStringimg() {
        return leaveEncodedStringimg;
    }

    public void setLeaveEncodedStringimg(String leaveEncodedStringimg) {
        this.leaveEncodedStringimg = leaveEncodedStringimg;
    }
}
