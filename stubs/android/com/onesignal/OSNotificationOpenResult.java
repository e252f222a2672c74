// Stand-in for the OneSignal 3.x SDK's OSNotificationOpenResult: the notification the user
// opened and what they did.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
