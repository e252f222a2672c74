package com.dalratix.bsdesk.Module.pushnotification.model;

/**
 * Holds one notification row. Values come from the constructor and may be changed later through
 * the setters.
 */
public class NotificationListDto {

    /**
     * The argument order differs from the field order: readStatus comes before id and date.
     */
    public NotificationListDto(String username, String messagebody, String image, Boolean readStatus, String id, String date){

        this.userName =username;
        this.notificationContent=messagebody;
        this.imageurl=image;
        this.readStatus=readStatus;
        this.notificationId=id;
        this.date = date;
    }


    private String userName;
    private String notificationContent;
    private String imageurl;
    private  Boolean readStatus;
    private String notificationId;
    private  String date;



    public String getNotificationId() {
        return notificationId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * The status is boxed, so it may be null; the adapter unboxes it when binding and on click.
     */
    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }


}
