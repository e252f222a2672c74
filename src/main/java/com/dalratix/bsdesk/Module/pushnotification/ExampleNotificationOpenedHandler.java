package com.dalratix.bsdesk.Module.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * The user tapped a push. It stores redirectionNotification = "NotificationList" and brings up
 * SplashScreen in a new task; SplashScreen checks the session and opens NotificationListActivity,
 * which clears the flag. The application context is used because the SplashScreen this handler
 * was built with is long finished by then.
 */
public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    public static final String MyPREFERENCES = "MyPrefs";
    private final Context context;

    public ExampleNotificationOpenedHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // commit() so the flag is on disk before SplashScreen reads it.
        editor.putString(MyConstantVar.redirectionNotification, "NotificationList");
        editor.commit();

        Intent intent = new Intent(context, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
