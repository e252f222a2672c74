package com.dalratix.bsdesk.Module.pushnotification;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Push received while the app runs. OneSignal already displays it (inFocusDisplaying), so this
 * only logs it; it must not set the redirection flag, or the next normal launch would open the
 * notification list.
 */
public class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    private static final String TAG = "NotificationReceived";

    /**
     * The context (SplashScreen) is not needed: nothing is stored or opened here.
     */
    public ExampleNotificationReceivedHandler(Context context) {
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        if (notification != null && notification.payload != null) {
            Log.d(TAG, "title: " + notification.payload.title + ", body: " + notification.payload.body
                    + ", data: " + notification.payload.additionalData);
        }
    }
}
