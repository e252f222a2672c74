// Stand-in for the OneSignal 3.x push SDK: keeps the app's notification handlers so that a
// notification can be handed to them, and gives the device a stable id (made once per
// install and kept in the app's "OneSignalStandIn" preferences) through idsAvailable.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String PREFS_NAME = "OneSignalStandIn";
    private static final String KEY_USER_ID = "userId";

    private static Context appContext;
    private static OSInFocusDisplayOption inFocusDisplayOption; // stored only: nothing is displayed here
    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;
    private static IdsAvailableHandler pendingIdsHandler;
    private static boolean subscribed = true;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static synchronized void init(Builder builder) {
        appContext = builder.context.getApplicationContext();
        inFocusDisplayOption = builder.displayOption;
        receivedHandler = builder.receivedHandler;
        openedHandler = builder.openedHandler;
        if (pendingIdsHandler != null) {
            IdsAvailableHandler handler = pendingIdsHandler;
            pendingIdsHandler = null;
            idsAvailable(handler);
        }
    }

    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /**
     * Calls the handler at once with this install's user id; before init, once init is done.
     * There is no push token here, so registrationId is null.
     */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            pendingIdsHandler = handler;
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, userId).commit();
        }
        handler.idsAvailable(userId, null);
    }

    /** Hands an arriving notification to the received handler, as the push service would; ignored while unsubscribed. */
    public static void deliverNotificationReceived(OSNotification notification) {
        NotificationReceivedHandler handler;
        synchronized (OneSignal.class) {
            handler = subscribed ? receivedHandler : null;
        }
        if (handler != null) {
            handler.notificationReceived(notification);
        }
    }

    /** Hands a notification the user opened to the opened handler, as the push service would. */
    public static void deliverNotificationOpened(OSNotificationOpenResult result) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(result);
        }
    }
}
