package com.dalratix.bsdesk.helperUtilities.NetworkCheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. It only asks the ConnectivityManager, so it
 * does no network I/O and may be called on the UI thread.
 */
public class InternetConnection {

    private final Context context;

    public InternetConnection(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
