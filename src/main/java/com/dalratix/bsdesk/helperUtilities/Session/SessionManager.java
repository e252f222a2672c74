package com.dalratix.bsdesk.helperUtilities.Session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;

/**
 * The login flag and the Touch ID flag, kept in the app's one preferences file. Writes use
 * commit(), because callers start another screen and finish right after. Only these two keys are
 * ever touched: logging out keeps the user name, the fingerprint token and the company settings.
 */
public class SessionManager {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private final SharedPreferences sharedpreferences;

    public SessionManager(Context context) {
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        sharedpreferences.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        return sharedpreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setTouchIdEnable(boolean enable) {
        sharedpreferences.edit().putBoolean(MyConstantVar.touchIdEnable, enable).commit();
    }

    public boolean isTouchIdEnable() {
        return sharedpreferences.getBoolean(MyConstantVar.touchIdEnable, false);
    }
}
