// Stand-in for the OneSignal 3.x SDK's OSNotification: a notification as the handlers get it.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
    public boolean shown;
    public int androidNotificationId;
}
