// Stand-in for the OneSignal 3.x SDK's OSNotificationAction: how a notification was opened
// (the notification itself, or one of its buttons, named by actionID).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
