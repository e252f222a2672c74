/*
 * Holds one reportee entry with a parent user id, a name and a photo path, all strings set through
 * the constructor or setters without validation.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class ReporteesPhotoListDTO
{
    private String ParentBSUserID;
    private String Name;
    private String PhotoPath;

    /**
     * Arguments come in the order parent user id, name, photo path. All three are strings, so
     * swapping two of them still compiles.
     */
    public ReporteesPhotoListDTO(String parentBSUserID, String name, String photoPath) {
        ParentBSUserID = parentBSUserID;
        Name = name;
        PhotoPath = photoPath;
    }

    public String getParentBSUserID() {
        return ParentBSUserID;
    }

    public void setParentBSUserID(String parentBSUserID) {
        ParentBSUserID = parentBSUserID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }
}
