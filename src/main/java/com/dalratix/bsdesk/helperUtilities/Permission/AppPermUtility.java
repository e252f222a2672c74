package com.dalratix.bsdesk.helperUtilities.Permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Small static helpers: reading a response body, converting a typed password to the form sent to
 * the server, the storage/camera permission check before picking a photo or file, and an
 * elapsed-time text.
 */
public class AppPermUtility {

    public static final int REQUEST_CODE_PERMISSIONS = 123;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Reads the whole stream line by line (line breaks are dropped, as the JSON bodies are single
     * line), closes it and returns the text. Never returns null.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, UTF_8));
        StringBuilder result = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }

    /**
     * The password as it is sent to the server: Base64 of its UTF-8 bytes, without line breaks
     * (Base64.NO_WRAP). Deterministic, and "" stays "" (null gives "").
     */
    public static String passwordConverter(String password) {
        if (password == null) {
            return "";
        }
        return Base64.encodeToString(password.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * True when the app holds every permission the photo and file pickers need: CAMERA, and on
     * older releases READ/WRITE_EXTERNAL_STORAGE, each only if the manifest declares it (a
     * permission the manifest does not declare can never be granted). Otherwise it asks for the
     * missing ones (when given an Activity) and returns false; the user taps again once granted.
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            wanted.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> declared = declaredPermissions(context);
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (declared.contains(permission)
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
        return false;
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall through: nothing declared that could be asked for
        }
        return new ArrayList<>();
    }

    /**
     * The time from earlier to later as a short text: "2 days", "3 hrs", "5 mins" or "just now".
     * A null date gives "".
     */
    public static String getDaysandTime(Date later, Date earlier) {
        if (later == null || earlier == null) {
            return "";
        }
        long diff = Math.abs(later.getTime() - earlier.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        if (days > 0) {
            return days + (days == 1 ? " day" : " days");
        }
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        if (hours > 0) {
            return hours + (hours == 1 ? " hr" : " hrs");
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        if (minutes > 0) {
            return minutes + (minutes == 1 ? " min" : " mins");
        }
        return "just now";
    }
}
