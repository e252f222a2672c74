/*
 * Shows the push notifications of the user stored in the shared preferences as a list that loads
 * from the company server in pages of 10, and can mark a notification as read. onCreate sets up
 * the views and, when a connection is present, starts GetNotificationList; otherwise a blocking
 * dialog waits for the user to retry. Each GetNotificationList result is appended to the adapter,
 * and a full page calls addFooterView, which schedules the next page on handler after a delay by
 * raising the shared start offset. callServiceofReadNotification runs UpdateReadStatus, and its
 * success resets start and the adapter and reloads from the first page. Both tasks send the stored
 * auth token and replace it with any new token returned by the server.
 */
package com.dalratix.bsdesk.Module.pushnotification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.pushnotification.adapter.CustomNotificationListAdapter;
import com.dalratix.bsdesk.Module.pushnotification.model.NotificationListDto;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.github.ybq.android.spinkit.SpinKitView;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListActivity extends AppCompatActivity {
    ListView list_of_notifications;
    CustomNotificationListAdapter customNotificationListAdapter;
    /**
     * Holds only the rows of the latest page, because onPostExecute replaces it with a fresh list
     * on every result; rows reach the adapter through addListItemToAdapter, not through this list.
     */
    private List<NotificationListDto> notificationListDtoList;
    SessionManager sessionManager;
    private AlertDialog progressDialog;
    ImageView back;
    SharedPreferences sharedpreferences;
    /**
     * NotificationListDetailsActivity opens the same preferences file by this literal name, so
     * both screens share one store of URLs and tokens.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Loop counter for parsing a page, kept as a field and reset to 0 together with start in
     * UpdateReadStatus.
     */
    int index = 0;
    /**
     * Row offset sent as start in the request; addFooterView's runnable raises it by 10 per page
     * (0, 10, 20, ...), and 0 marks the first page.
     */
    int start = 0;
    String notificationId;
    private static int LOAD_MORE_DELAY = 3000;
    /**
     * Set true by a short or empty page and set back to false only by a page of 9 or more rows;
     * the delayed load in addFooterView does nothing while it is true.
     */
    private Boolean pagingStopped = false;
    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * activity, which on Android is the main thread; the load-more runnables therefore run on the
     * UI thread and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Load-more footer inflated once in onCreate; the same instance is removed and re-added
     * between pages.
     */
    View ftView;
    ProgressBar progressBar_cyclic;
    InternetConnection internetConnection;
    TextView no_records;
    ImageView norecords_;
    LinearLayout view_linear;
    View rootView;
    /**
     * Spinner inside the footer, made visible when a next page is requested and hidden when paging
     * ends or the connection is missing.
     */
    SpinKitView bottom_lay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        list_of_notifications = (ListView) findViewById(R.id.list_of_notifications);
        back = (ImageView) findViewById(R.id.back);
        view_linear = (LinearLayout) findViewById(R.id.view_linear);
        rootView = view_linear;
        // Only API level 26 exactly leaves the orientation unspecified; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // From API 23 on, the light-status-bar flag is ORed into the root view's existing flags
        // rather than replacing them, so status bar icons are drawn dark against the white bar set
        // below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();

            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

// LIGHT STATUS BAR
            rootView.setSystemUiVisibility(flags);
            NotificationListActivity.this.getWindow().setStatusBarColor(Color.WHITE);

        }
        norecords_ = (ImageView) findViewById(R.id.norecords_);
        no_records = (TextView) findViewById(R.id.no_records);
        sessionManager = new SessionManager(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because ListView.addFooterView attaches it later;
        // progressBar_cyclic and bottom_lay are looked up inside this footer, not in the activity
        // layout.
        ftView = inflater.inflate(R.layout.loadmore, null);
        progressBar_cyclic = (ProgressBar) ftView.findViewById(R.id.progressBar_cyclic);
        bottom_lay = (SpinKitView) ftView.findViewById(R.id.progressBar1);
        // Back returns to BottomNavigation with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
        // of it comes forward with the activities above it cleared, and this screen is finished.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(
                        NotificationListActivity.this, BottomNavigation.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                NotificationListActivity.this.finish();


            }
        });
        // One dialog instance is shared by both tasks: GetNotificationList shows it only for the
        // first page, UpdateReadStatus on every call.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        internetConnection = new InternetConnection(this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The redirection flag is cleared as soon as this screen opens; commit writes it
        // synchronously before any loading starts.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove(MyConstantVar.redirectionNotification);
        editor.commit();
        // Without a connection the list and adapter stay null until the retry dialog succeeds,
        // because only the else branch and showNoInternetPopUp create them.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            notificationListDtoList = new ArrayList<>();
            customNotificationListAdapter = new CustomNotificationListAdapter(this, notificationListDtoList);
            list_of_notifications.setAdapter(customNotificationListAdapter);
            list_of_notifications.setDivider(null);
            // The endpoint is the stored company base URL with the API path appended; an unset
            // base URL leaves only the path, since the default is an empty string.
            new GetNotificationList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "MessageSentApi/GetPushNotificationsByFilter");

        }

        list_of_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Blocking retry dialog: Back and outside touches cannot cancel it, so it closes only when the
     * connection check passes, and it then does the same adapter setup and first-page load as
     * onCreate.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(NotificationListActivity.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    notificationListDtoList = new ArrayList<>();
                    customNotificationListAdapter = new CustomNotificationListAdapter(NotificationListActivity.this, notificationListDtoList);
                    list_of_notifications.setAdapter(customNotificationListAdapter);
                    list_of_notifications.setDivider(null);
                    new GetNotificationList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "MessageSentApi/GetPushNotificationsByFilter");
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * notificationId is a field that UpdateReadStatus reads on its background thread. It must keep
     * its value until that request body has been built. A next-page load still pending is dropped:
     * the reload that follows starts again from the first page.
     */
    public void callServiceofReadNotification(String id) {
        handler.removeCallbacksAndMessages(null);
        notificationId = id;
        new UpdateReadStatus().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "MessageSentApi/UpdateNotificationViewStatus");
    }

    /**
     * Loads one page of 10 notifications starting at offset start. Each page is appended to the
     * adapter. Paging continues through addFooterView until a short or empty page sets
     * pagingStopped to true.
     */
    private class GetNotificationList extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages show the footer spinner instead of this full-screen dialog.
            if (start == 0) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if any step throws; onPostExecute treats an empty string as a failed
            // request.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("ParentCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));
                // start and limit ask for rows start to start+9; limit is fixed at 10, matching
                // the step that addFooterView adds to start.
                jsonObject.accumulate("start", start);
                jsonObject.accumulate("limit", 10);
                jsonObject.accumulate("Status ", "");
                String json = "";
                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token and the current user ID joined by an
                // ampersand; if either preference is missing, getString returns null and Java
                // concatenation inserts the text "null" in its place.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] headers = httpResponse.getAllHeaders();
                // Each Authentication-Token header in the response overwrites the stored token, so
                // the next request (page or read update) sends the refreshed value; commit writes
                // it synchronously on this worker thread.
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String value = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, value);
                        editor.commit();
                    }
                }
                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }

            // A null body stream yields placeholder text rather than JSON, which the JSONObject
            // parse in onPostExecute rejects, landing in its catch block.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            notificationListDtoList = new ArrayList<>();
            try {
                // An empty string means doInBackground caught an exception.
                if (!s.equals("")) {

                    JSONObject jsonObject = new JSONObject(s);
                    String statusCode = jsonObject.getString("StatusCode");
                    // StatusCode is a field of the JSON body compared as a string, separate from
                    // the HTTP status of the response.
                    if (statusCode.equals("200")) {
                        String response = jsonObject.getString("Response");
                        JSONArray jsonArray = new JSONArray(response);
                        // An empty first page means there are no notifications at all. The list is
                        // hidden and the no-records views are shown in its place. pagingStopped =
                        // true stops any further loading.
                        if (start == 0 && jsonArray.length() == 0) {
                            {
                                norecords_.setVisibility(View.VISIBLE);
                                no_records.setVisibility(View.VISIBLE);
                                list_of_notifications.setVisibility(View.GONE);
                            }
                            pagingStopped = true;
                        } else {

                            // A later page with no rows ends paging and removes the footer, and
                            // the rows already shown stay.
                            if (jsonArray.length() == 0) {

                                pagingStopped = true;
                                removeFooterView();

                            } else {
                                // A page of fewer than 9 rows counts as the last one. With limit
                                // 10, 7 rows are added, pagingStopped becomes true and the footer
                                // is removed, while 9 or 10 rows take the else branch and schedule
                                // another page.
                                if (jsonArray.length() < 9) {
                                    for (index = 0; index < jsonArray.length(); index++) {
                                        JSONObject notificationObject = jsonArray.getJSONObject(index);
                                        String username = notificationObject.getString("UserName");

                                        String messagebody = notificationObject.getString("MobileBody");
                                        String userphoto = notificationObject.getString("UserPhotoPath");
                                        String id = notificationObject.getString("ID");
                                        String dateSent = notificationObject.getString("SentDate");
                                        // A missing key makes getString or getBoolean throw out of
                                        // the loop to the outer catch, so the rest of the page is
                                        // skipped.
                                        Boolean isSeen = notificationObject.getBoolean("IsMsgViewed");
                                        NotificationListDto notificationListDto = new NotificationListDto(username, messagebody, userphoto, isSeen, id, dateSent);
                                        notificationListDtoList.add(notificationListDto);
                                        customNotificationListAdapter.addListItemToAdapter(notificationListDto);
                                    }
                                    customNotificationListAdapter.notifyDataSetChanged();
                                    norecords_.setVisibility(View.GONE);
                                    no_records.setVisibility(View.GONE);
                                    list_of_notifications.setVisibility(View.VISIBLE);
                                    pagingStopped = true;
                                    removeFooterView();
                                } else {
                                    // Reset here so that a full page after an earlier stop, such
                                    // as the reload after UpdateReadStatus, lets paging continue.
                                    pagingStopped = false;
                                    for (index = 0; index < jsonArray.length(); index++) {
                                        JSONObject notificationObject = jsonArray.getJSONObject(index);
                                        String username = notificationObject.getString("UserName");
                                        String messagebody = notificationObject.getString("MobileBody");
                                        String userphoto = notificationObject.getString("UserPhotoPath");
                                        String id = notificationObject.getString("ID");
                                        String dateSent = notificationObject.getString("SentDate");
                                        Boolean isSeen = notificationObject.getBoolean("IsMsgViewed");
                                        NotificationListDto notificationListDto = new NotificationListDto(username, messagebody, userphoto, isSeen, id, dateSent);
                                        notificationListDtoList.add(notificationListDto);
                                        customNotificationListAdapter.addListItemToAdapter(notificationListDto);
                                    }
                                    customNotificationListAdapter.notifyDataSetChanged();
                                    norecords_.setVisibility(View.GONE);
                                    no_records.setVisibility(View.GONE);
                                    list_of_notifications.setVisibility(View.VISIBLE);
                                    list_of_notifications.setAnimation(null);
                                    // ListView.addFooterView adds another footer on each call, so
                                    // the current one is removed first to keep a single footer
                                    // before addFooterView re-adds it and schedules the next page.
                                    list_of_notifications.removeFooterView(ftView);
                                    addFooterView();
                                }
                            }

                        }

                    } else if (statusCode.equals("403")) {
                        // Status 403 ends the session: the server's message is toasted, the login
                        // flag is cleared, LoginActivity is started and this screen finishes.
                        String statusMsg = jsonObject.getString("StatusMessage");
                        Toast.makeText(NotificationListActivity.this.getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(NotificationListActivity.this.getApplicationContext(),
                                LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        NotificationListActivity.this.finish();
                    } else {
                        // Any other status code shows the server's StatusMessage over the root
                        // view and leaves the list as it was.
                        String statusMsg = jsonObject.getString("StatusMessage");
                        MyErrorOutputMsg.servererrorMessage(rootView, statusMsg);
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }

            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }
            // Matches onPreExecute: only the first page showed the dialog, so only the first page
            // dismisses it.
            if (start == 0)
                progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Marks the notification in notificationId as viewed on the server and, on success, reloads
     * the list from the first page so that the read state shown comes from the server.
     */
    private class UpdateReadStatus extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();
                // IsMsgViewed is fixed at true, so this request can only mark a notification read,
                // never unread.
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jsonObject.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                jsonObject.accumulate("IsMsgViewed", true);
                jsonObject.accumulate("ID", notificationId);

                String json = "";
                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String value = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, value);
                        editor.commit();
                    }
                }

                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equals("200")) {
                        // Resetting start to 0 makes the reload ask for rows from offset 0 and
                        // show its first-page dialog; a new adapter replaces the old one, so
                        // earlier rows are discarded rather than duplicated.
                        start = 0;
                        index = 0;
                        notificationListDtoList = new ArrayList<>();
                        customNotificationListAdapter = new CustomNotificationListAdapter(NotificationListActivity.this, notificationListDtoList);
                        list_of_notifications.setAdapter(customNotificationListAdapter);
                        list_of_notifications.setDivider(null);
                        new GetNotificationList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "MessageSentApi/GetPushNotificationsByFilter");


                    } else if (statusCode.equals("403")) {
                        String statusMsg = jsonObject.getString("StatusMessage");
                        Toast.makeText(NotificationListActivity.this.getApplicationContext(), statusMsg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(NotificationListActivity.this.getApplicationContext(),
                                LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        NotificationListActivity.this.finish();
                    } else {
                        String statusMsg = jsonObject.getString("StatusMessage");
                        MyErrorOutputMsg.servererrorMessage(rootView, statusMsg);
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }

            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }
            // Dismissed on every outcome, including a caught parse error, since onPreExecute
            // showed it unconditionally.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    private void removeFooterView() {

        // Also hides the footer spinner; ListView.removeFooterView leaves the list unchanged when
        // the footer is not attached.
        list_of_notifications.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }

    // shows the footer and loads the next page after a delay
    private void addFooterView() {
        list_of_notifications.addFooterView(ftView);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // pagingStopped is checked when the delay ends, not when it is scheduled. A short
                // or empty page that arrives in between cancels this load.
                if (!pagingStopped) {
                    bottom_lay.setVisibility(View.VISIBLE);
                    // start is advanced before the connection check, so with no connection the
                    // offset has still moved on by 10; no further runnable is scheduled in that
                    // case, because only a full page result calls addFooterView.
                    start = start + 10;
                    if (!internetConnection.isConnectingToInternet()) {
                        bottom_lay.setVisibility(View.GONE);
                        MyErrorOutputMsg.showMyInternetConnectionError(rootView);
                    } else {
                        new GetNotificationList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "MessageSentApi/GetPushNotificationsByFilter");
                    }


                }
            }
        };

        // The next page is requested LOAD_MORE_DELAY milliseconds (3000) after this full page was
        // shown.
        handler.postDelayed(runnable, LOAD_MORE_DELAY);
    }

}
