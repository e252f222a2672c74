// Stand-in for the OneSignal 3.x SDK's OSNotificationPayload: the content of a notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
}
