/*
 * Describes one PDF attachment: a path that the PDF list adapter appends to the base URL when the
 * row is tapped, and a file name shown as the row text. The int drawable field is not set by the
 * constructor, so it stays 0 until setImage_drawable is called.
 */
package com.dalratix.bsdesk.Module.leavemgmt.model;

public class PdfModel
{
    private String attachmentPath;
    private String FileName;
    private int image_drawable;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public PdfModel(String attachmentPath, String fileName) {
        this.attachmentPath = attachmentPath;
        FileName = fileName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public int getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(int image_drawable) {
        this.image_drawable = image_drawable;
    }
}
