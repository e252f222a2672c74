/*
 * Decides where the app goes at launch. It registers the device for OneSignal push and stores the
 * push user ID. With a network connection, a logged-in user goes either straight to the
 * notification list or through a profile check; anyone else goes to login. The profile check runs
 * in the inner AsyncTask, which reads the activity's shared preferences, session manager and root
 * view, posts the stored user ID and routes by the StatusCode in the JSON reply. Without a
 * connection only a toast is shown and the splash stays on screen.
 */
package com.dalratix.bsdesk.Module.splashmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.LoginModule.SessionSaveActivity;
import com.dalratix.bsdesk.Module.pushnotification.ExampleNotificationOpenedHandler;
import com.dalratix.bsdesk.Module.pushnotification.ExampleNotificationReceivedHandler;
import com.dalratix.bsdesk.Module.pushnotification.NotificationListActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.onesignal.OneSignal;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity whose fields stay in use after onCreate returns, because the profile task reads
 * the preferences, session manager and rootView when its reply arrives.
 */
public class SplashScreen extends AppCompatActivity {

    LinearLayout view_linear;
    SessionManager sessionManager;
    View rootView;
    InternetConnection internetConnection;
    private static final String TAG = "SplashScreen";
    /**
     * The timesheet screens open preferences under this same name, so all of them read and write
     * one store.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private static int SPLASH_TIME_OUT = 3000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * The annotation is needed because setStatusBarColor below exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);
        // Opened before the OneSignal setup because the ids callback below writes into this field.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Both push handlers get this activity as context, and a push that arrives while the app
        // is in front is shown as a system notification.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler(this))
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this)).init();

        OneSignal.setSubscription(true);

        // Delivers the OneSignal user ID, which is saved under onesignalDeviceIdd; commit() writes
        // it synchronously, and the registration ID is only logged.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(MyConstantVar.onesignalDeviceIdd, userId);
                editor.commit();

                if (registrationId != null)
                    Log.d("debug", "registrationId:" + registrationId);
            }
        });

        view_linear = (LinearLayout) findViewById(R.id.view_linear);
        rootView = view_linear;
        sessionManager = new SessionManager(this);
        Window window = getWindow();
        // The light status bar flag gives dark icons, drawn on the primary colour set on the next
        // line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimary));

        // Internet Connection
        internetConnection = new InternetConnection(SplashScreen.this);

        // When offline nothing navigates: only the toast appears and this activity remains open.
        if (!internetConnection.isConnectingToInternet()) {
            // Internet Connection is not present
            Toast.makeText(getApplicationContext(), "No Internet connection,please try again", Toast.LENGTH_SHORT).show();

        } else {

            if (sessionManager.isLoggedIn()) {

                // A stored redirection of "NotificationList", in any letter case, skips the
                // profile check; a missing key reads as "" and leads to the check.
                if(sharedpreferences.getString(MyConstantVar.redirectionNotification,"").equalsIgnoreCase("NotificationList")) {
                    startActivity(new Intent(SplashScreen.this, NotificationListActivity.class));
                    SplashScreen.this.finish();
                }
                else{
                    // The URL is the stored company base URL followed by the API path, so with no
                    // stored base only the path is passed.
                    new getProfileDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/GetBSUserDetailsUsingBSUserID");
                }
            }
            else {
                // For a user who is not logged in, login becomes the only activity in a fresh
                // task, so back cannot return to the splash.
                Intent i = new Intent(this, LoginActivity.class);
                // Start Login in a new task, clearing all the Activities
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Start it without a transition animation
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                SplashScreen.this.finish();
                // Called after finish with zero animations, so the splash also closes without an
                // exit transition.
                overridePendingTransition(0, 0);

            }
        }
    }

    /**
     * Runs the profile POST off the main thread, then routes on the main thread in onPostExecute
     * using the activity's fields.
     */
    private class getProfileDetails extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if any step below throws; onPostExecute treats that as no response and
            // shows the generic server error.
            String result = "";
            InputStream inputStream = null;
            try {
                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();
                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);
                String json = "";
                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // The request body is {"ID": parentBsUserId}; a missing ID is sent as "ID":"".
                jsonObject.accumulate("ID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();
                // 5. set json to StringEntity
                httpPost.setEntity(new StringEntity(json));
                // 6. set httpPost Header
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The token header joins the stored token and the current user ID with "&", e.g.
                // "abc" and "42" give "abc&42".
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                // 7. execute the POST request
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();
                // Each response header named exactly Authentication-Token overwrites the stored
                // token, so the next request sends the refreshed value; the name match is
                // case-sensitive.
                Header[] AllHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < AllHeaders.length; i++) {
                    String HeaderName = AllHeaders[i].getName();
                    if (HeaderName.equals("Authentication-Token")) {
                        String HeaderValue = AllHeaders[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, HeaderValue);
                        editor.commit();
                    }
                }
                // 8. convert inputstream to string
                if (inputStream != null) {
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                } else {
                    // This text is not JSON, so parsing in onPostExecute throws and the generic
                    // server error is shown.
                    result = "Did not work!";
                }
            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }
            // 9. return result
            return result;
        }

        // Redirects according to the StatusCode returned by the webservice
        @Override
        protected void onPostExecute(String result) {
            // Routing: "200" opens SessionSaveActivity, "403" clears the login and opens
            // LoginActivity, and any other code shows the reply's StatusMessage on rootView. For
            // example, {"StatusCode":"500","StatusMessage":"x"} shows "x".
            if (!result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String StatusCode = jsonObject.getString("StatusCode");

                    if(StatusCode.equals("200")){
                        Intent intent = new Intent(SplashScreen.this,SessionSaveActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else if(StatusCode.equals("403")) {

                        Intent intent = new Intent(SplashScreen.this,LoginActivity.class);
                        // Clearing the login flag first means the next launch takes the
                        // not-logged-in branch of onCreate.
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        // A reply without StatusMessage throws JSONException here and falls
                        // through to the generic error below.
                        String StatusMessage = jsonObject.getString("StatusMessage");
                        MyErrorOutputMsg.servererrorMessage(rootView,StatusMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            super.onPostExecute(result);
        }
    }

}
