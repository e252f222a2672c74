package com.dalratix.bsdesk.Module.leavemgmt.model;

/**
 * One image attachment: the relative path that is appended to the stored imageUrl.
 */
public class ImageModel {

    private final String attachmentPath;

    public ImageModel(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
