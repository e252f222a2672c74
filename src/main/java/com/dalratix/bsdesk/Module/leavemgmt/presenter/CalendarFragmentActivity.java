/*
 * Shows a month calendar of leave days and holidays for the signed-in user, plus a list of the
 * leave entries returned for the shown month or for a tapped day. Opening the screen, scrolling to
 * another month, tapping the month label or retrying after a lost connection runs
 * getleavehistoryDetails. It posts the hyphenated month text with the user's id, role and manager
 * and HR flags, then turns the reply into blue leave dots, red holiday dots and an entry list.
 * Tapping a day runs GetLeaveDetailsAndHolidays with that day's text and refills only the list.
 * Both tasks read the same saved preferences, replace the stored token with any token header in
 * the reply, and return to login on a 403 status.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.adapter.CustomListEventsAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.LeaveEventsDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.LeaveHistoryDetailsDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.ExpandableHeightListView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handlers and both inner tasks share these fields, so the values a request sends
 * (monthName, clickedDate) are whatever the handlers last stored when the task's background step
 * runs.
 */
public class CalendarFragmentActivity extends Fragment {

    /**
     * Name of the private preferences file that holds the company URL and type, the user's ids,
     * role, flags and authentication token.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private CompactCalendarView compactCalendarView;
    private RelativeLayout view;
    /**
     * Points to the same RelativeLayout as view and is the anchor passed to the error-message
     * helpers.
     */
    View v;
    TextView month_name,view_leaves_text,apply_leave_text;
    ImageView right_arrow,left_arrow;
    /**
     * Hyphenated month text from dateFormatForMonth, sent unchanged as the "Month" field of the
     * history request.
     */
    String monthName;
    CustomListEventsAdapter customListEventsAdapter;
    private Boolean isFabOpen = false;
    /**
     * clickedDate is the tapped day as dd-MMM-yyyy, sent as "Date"; ColorCodeofselectedEvent is
     * the purple highlight reapplied when a tapped day has no entries.
     */
    String clickedDate,ColorCodeofselectedEvent;
    private FloatingActionButton plus,apply_leave,view_leave;
    private Animation rotate_forward,rotate_backward,fab_open, fab_close;
    SimpleDateFormat format;
    LinearLayout leave_linear,view_linear,no_internet_connection;
    SessionManager sessionManager;
    TextView try_again;
    View leave_event_bar;
    AlertDialog progressDialog;
    InternetConnection internetConnection;
    SharedPreferences sharedpreferences;
    /**
     * The parse results stay in fields across loop iterations and across responses.
     */
    Date date = null,holidayDate = null;
    private int pos = -1;
    /**
     * The pattern gives a short month name, " - ", then a four-digit year, in English as the server
     * reads it, whatever the device language.
     * The label replaces the hyphen with a space, leaving three spaces between month and year,
     * while requests send the hyphenated text unchanged.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.US);
    /**
     * One list view shared by both tasks: each successful reply with entries swaps in a new
     * adapter, and empty replies or month changes remove the adapter.
     */
    ExpandableHeightListView list_item_of_holidys;

    /**
     * Rebuilt as a new list at the start of every onPostExecute, so it only holds the latest
     * reply's entries.
     */
    private List<LeaveEventsDTO> leaveEventsDTOS;
    private List<LeaveHistoryDetailsDTO> leaveHistoryDetailsDTO;

    /**
     * Arrays from the last successful history reply.
     */
    JSONArray lstLeaves,lstLeaveCalendarEvent,lstHolidays;
    /**
     * Epoch-millisecond values, as decimal strings, of the leave days in the last history reply;
     * onDayClick compares a tapped day's millis against them.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Same as stringArrayList but for holidays, checked after the leave days so a day in both
     * lists ends up red.
     */
    ArrayList<String> holidaystringArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootview = inflater.inflate(R.layout.leave_management, container, false);

        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        internetConnection = new InternetConnection(getActivity());
        month_name = (TextView)rootview.findViewById(R.id.month_name);
        leave_linear= (LinearLayout)rootview.findViewById(R.id.leave_linear);
        no_internet_connection = (LinearLayout)rootview.findViewById(R.id.no_internet_connection);
        view_leaves_text = (TextView)rootview.findViewById(R.id.view_leaves_text);
        apply_leave_text = (TextView)rootview.findViewById(R.id.apply_leave_text);
        plus = (FloatingActionButton)rootview.findViewById(R.id.plus);
        view_linear = (LinearLayout)rootview.findViewById(R.id.view_linear);
        apply_leave = (FloatingActionButton)rootview.findViewById(R.id.apply_leave);
        view_leave = (FloatingActionButton)rootview.findViewById(R.id.view_leave);
        try_again = (TextView) rootview.findViewById(R.id.try_again);
        left_arrow = (ImageView)rootview.findViewById(R.id.left_arrow);
        right_arrow = (ImageView)rootview.findViewById(R.id.right_arrow);
        list_item_of_holidys = rootview.findViewById(R.id.list_item_of_holidys);
        sessionManager = new SessionManager(getActivity());
        // v and view both hold the same layout.
        v = view = (RelativeLayout)rootview.findViewById(R.id.view);
        leave_event_bar = rootview.findViewById(R.id.leave_event_bar);
        CalendarView calendarView = new CalendarView(getActivity());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The leave panel starts hidden and nothing in this class shows it again.
        leave_linear.setVisibility(View.GONE);
        // Moving back a month clears dots, the entry list and the bar, then stores the new month
        // text for the next history request; this handler sets neither the label nor a request
        // itself.
        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showPreviousMonth();
                compactCalendarView.removeAllEvents();
                leave_event_bar.setVisibility(View.GONE);
                list_item_of_holidys.setAdapter(null);
                // Read after showPreviousMonth so the text is for the month now displayed.
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
            }
        });

        // Mirror of the back arrow, one month forward.
        right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showNextMonth();
                compactCalendarView.removeAllEvents();
                leave_event_bar.setVisibility(View.GONE);
                list_item_of_holidys.setAdapter(null);
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
            }
        });

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                String date = "Selected date is " + dayOfMonth + "/" + (month+1) + "/" + year;
                Toast.makeText(getActivity(),date,Toast.LENGTH_SHORT).show();
            }
        });
        // Sunday first and three-letter weekday names; the label starts on the month the calendar
        // opens on, and monthName is set before the first request below reads it.
        compactCalendarView = (CompactCalendarView)rootview.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        month_name.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()).replace("-"," "));
        monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        compactCalendarView.invalidate();
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // The clicked instant is formatted as dd-MMM-yyyy with US month names, the same
                // form the server's date lists use.
                long timeInLong = dateClicked.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                Date dates = new Date(timeInLong);
                clickedDate=formatter.format(dates);
                // Purple is set now and is applied by the day-detail task when the server has no
                // entries for the day.
                ColorCodeofselectedEvent="#652d90";
                // A match needs the exact same millisecond value, which holds when the clicked
                // date and the parsed dd-MMM-yyyy string both fall at local midnight of the same
                // day.
                for (int i = 0; i < stringArrayList.size(); i++) {
                    if (stringArrayList.get(i).equalsIgnoreCase(String.valueOf(timeInLong))){
                        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#2276d2"));
                    }
                }

                // Runs after the leave check, so a day that is both leave and holiday keeps red.
                for (int i = 0; i < holidaystringArrayList.size(); i++) {
                    if (holidaystringArrayList.get(i).equalsIgnoreCase(String.valueOf(timeInLong))){
                        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FF0000"));
                    }
                }

                // Offline, the calendar area is swapped for the retry panel and no request is
                // made.
                if (!internetConnection.isConnectingToInternet()){
                    showNoInternetPopUp();
                } else {
                    // Each company-type branch requests the same endpoint path under the saved
                    // company URL.
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept") ) {
                        new GetLeaveDetailsAndHolidays().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter");
                    } else {
                        new GetLeaveDetailsAndHolidays().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter");
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // monthName comes from the calendar's current first day while the label uses the
                // callback's date; the hyphen becomes a space only in the label.
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
                month_name.setText(dateFormatForMonth.format(firstDayOfNewMonth).replace("-"," "));
                list_item_of_holidys.setAdapter(null);
                leave_event_bar.setVisibility(View.GONE);
                // Dots from the previous month are removed before the new month's reply adds its
                // own.
                compactCalendarView.removeAllEvents();
                if (!internetConnection.isConnectingToInternet()){
                    showNoInternetPopUp();
                } else {
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept") ) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });

        // The plus button is hidden before any request.
        plus.setVisibility(View.GONE);
        // First load: fetches the history for the month computed just above, or shows the retry
        // panel when offline.
        if (!internetConnection.isConnectingToInternet()){
            showNoInternetPopUp();
        } else {
            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept") ) {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            } else {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            }
        }

        // Tapping the month label fetches the shown month again without clearing its current dots
        // first.
        month_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()){
                    showNoInternetPopUp();
                } else {
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept") ) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });

        // Only when the connection is back does it hide the retry panel, show the calendar area
        // and reload; otherwise it shows a short toast.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()){
                    Toast.makeText(getActivity(), "please check your internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    no_internet_connection.setVisibility(View.GONE);
                    view_linear.setVisibility(View.VISIBLE);
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });

        return rootview;
    }

    /**
     * Swaps the content panel for the retry panel; try_again's handler reverses the swap.
     */
    private void showNoInternetPopUp() {
        no_internet_connection.setVisibility(View.VISIBLE);
        view_linear.setVisibility(View.GONE);
    }

    /**
     * Fetches the leave days, holidays and leave entries for monthName. The background step
     * returns the raw reply text, or "" on any exception, and onPostExecute turns that text into
     * calendar dots and list rows on the main thread.
     */
    private class getleavehistoryDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if anything below throws, which onPostExecute treats as no reply.
            String result = "";
            try {
                // A new client is made for each request, so no connection or cookie state is
                // shared between calls.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                // Missing keys send an empty id or role, and both flags default to true when
                // absent.
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                jsonObject.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                jsonObject.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                // Read on the worker thread when the task runs, not when it was created.
                jsonObject.accumulate("Month", monthName);
                String json = jsonObject.toString();

                // 6. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 7. set httpPost Entity
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Sends token and current user id joined by "&"; Java string joining writes "null"
                // for either value missing from preferences.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID,null));
                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Any Authentication-Token header in the reply replaces the stored token, so the
                // next request from either task sends the newest one.
                Header[] allHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < allHeaders.length; i++) {
                    Header headerObj = allHeaders[i];
                    String headerName = (headerObj.getName());
                    if (headerName.equals("Authentication-Token")) {
                        String headerValue = headerObj.getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, headerValue);
                        // commit writes synchronously, which is allowed here because this runs off
                        // the main thread.
                        editor.commit();
                    }
                }
                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } catch (Exception e) {
                // The exception is only logged; the empty result then shows the generic server
                // error.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both timestamp lists are emptied first, so onDayClick matches only days from this
            // reply.
            stringArrayList.clear();
            holidaystringArrayList.clear();
            list_item_of_holidys.requestFocus();
            leaveEventsDTOS = new ArrayList<>();
            // An empty result means the request failed and shows the generic error instead of
            // parsing.
            if (!result.equals("")) {
                try {
                    leaveHistoryDetailsDTO = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    // StatusCode is compared as text; Android's getString turns a numeric 200 into
                    // "200", so either JSON form matches.
                    String StatusCode = jsonObject.getString("StatusCode");
                    if (StatusCode.equals("200")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Response");
                        lstLeaves = jsonObject1.getJSONArray("lstLeaves");
                        lstLeaveCalendarEvent = jsonObject1.getJSONArray("lstLeaveCalendarEvent");
                        // The server writes English month abbreviations, so they are parsed
                        // in English whatever the device language.
                        format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        // Each entry must be a string such as dd-MMM-yyyy with a US month
                        // abbreviation; it becomes one blue dot at that day's local-midnight
                        // millis.
                        for (int i = 0; i < lstLeaves.length(); i++) {
                            String slst = (String) lstLeaves.get(i);
                            if (slst != null) {
                                try {
                                    date = format.parse(slst);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long timeInMilliseconds = date.getTime();
                                stringArrayList.add(String.valueOf(timeInMilliseconds));
                                Event event = new Event(Color.parseColor("#2276d2"), timeInMilliseconds, "test");
                                compactCalendarView.addEvent(event);
                            }
                        }
                        // The field's text is parsed into an array, so a string holding a JSON
                        // array is also accepted.
                        lstHolidays = new JSONArray(jsonObject1.getString("lstHolidays"));
                        format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        // Each holiday becomes a red dot and a millis string in
                        // holidaystringArrayList, in the same way as the leave days.
                        for (int i = 0; i < lstHolidays.length(); i++) {
                            String slst = (String) lstHolidays.get(i);
                            if (slst != null) {
                                try {
                                    holidayDate = format.parse(slst);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                long timeInMilliseconds = holidayDate.getTime();
                                holidaystringArrayList.add(String.valueOf(timeInMilliseconds));
                                Event event = new Event(Color.parseColor("#FF0000"), timeInMilliseconds, "test");
                                compactCalendarView.addEvent(event);
                            }
                        }
                        // The bar is shown, then hidden again if there are no leave entries for
                        // the month.
                        leave_event_bar.setVisibility(View.VISIBLE);
                        if (lstLeaveCalendarEvent.length() == 0){
                            leave_event_bar.setVisibility(View.GONE);
                            leaveEventsDTOS.clear();
                            list_item_of_holidys.setAdapter(null);
                        } else {
                            // Each object needs ReporteeID, Name, Duration, Type, ColorCode and an
                            // integer Day, or getString or getInt throws and the loop stops.
                            for (int i = 0; i < lstLeaveCalendarEvent.length(); i++) {
                                JSONObject jsonObject2 = lstLeaveCalendarEvent.getJSONObject(i);
                                String ReporteeID = jsonObject2.getString("ReporteeID");
                                String Name = jsonObject2.getString("Name");
                                String Duration = jsonObject2.getString("Duration");
                                String Type = jsonObject2.getString("Type");
                                String ColorCode = jsonObject2.getString("ColorCode");
                                Integer Day = jsonObject2.getInt("Day");

                                LeaveEventsDTO leaveEvents = new LeaveEventsDTO(ReporteeID, Name, Duration, Type, ColorCode, Day);
                                leaveEventsDTOS.add(leaveEvents);
                            }
                            customListEventsAdapter = new CustomListEventsAdapter(getActivity(), leaveEventsDTOS);

                            list_item_of_holidys.setAdapter(customListEventsAdapter);
                            list_item_of_holidys.setExpanded(true);
                            // Asks for a smooth scroll to index 6, the seventh row, after the new
                            // adapter is set.
                            list_item_of_holidys.smoothScrollToPosition(6);
                            list_item_of_holidys.setVisibility(View.VISIBLE);
                            list_item_of_holidys.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        }

                    } else if(StatusCode.equals("403")){
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Any other status shows the server's StatusMessage text.
                        MyErrorOutputMsg.servererrorMessage(v, jsonObject.getString("StatusMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Reached when the background step returned "", for example after a network
                // exception.
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the leave entries for one tapped day, clickedDate. It sends the same headers and
     * user fields as the month request and follows the same token and status handling, but it
     * changes only the entry list, the bar and the selected-day colour, never the dots.
     */
    private class GetLeaveDetailsAndHolidays extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" on any exception, which onPostExecute shows as a server error.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                // 3. build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                jsonObject.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                jsonObject.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                // clickedDate is always set by onDayClick before this task is started from there.
                jsonObject.accumulate("Date", clickedDate.trim());
                String json = jsonObject.toString();

                // 6. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 7. set httpPost Entity
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] allHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < allHeaders.length; i++) {
                    Header headerObj = allHeaders[i];
                    String headerName = (headerObj.getName());
                    if (headerName.equals("Authentication-Token")) {
                        String headerValue = headerObj.getValue();
                        // Same token replacement as in the month request; the newest header value
                        // wins.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, headerValue);
                        editor.commit();
                    }
                }
                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } catch (Exception e) {
                // Logged only; the empty result drives the error message.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            list_item_of_holidys.requestFocus();
            // The previous entries are dropped whatever the outcome.
            leaveEventsDTOS = new ArrayList<>();
            if (!result.equals("")) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String StatusCode = jsonObject1.getString("StatusCode");
                    if (StatusCode.equals("200")){
                        // Here Response is an array of entry objects, unlike the month reply where
                        // it is an object holding three lists.
                        JSONArray responseArray = jsonObject1.getJSONArray("Response");

                        // No entries for the day: the bar and list are cleared and the selection
                        // turns purple, replacing any blue or red set in onDayClick.
                        if (responseArray.length() == 0){
                            leave_event_bar.setVisibility(View.GONE);
                            leaveEventsDTOS.clear();
                            list_item_of_holidys.setAdapter(null);
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor(ColorCodeofselectedEvent));
                        } else {
                            // Each entry needs the same six fields as in the month reply.
                            leave_event_bar.setVisibility(View.VISIBLE);
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject jsonObject = responseArray.getJSONObject(i);
                                String ReporteeID = jsonObject.getString("ReporteeID");
                                String Name = jsonObject.getString("Name");
                                String Duration = jsonObject.getString("Duration");
                                String Type = jsonObject.getString("Type");
                                String ColorCode = jsonObject.getString("ColorCode");
                                Integer Day = jsonObject.getInt("Day");

                                LeaveEventsDTO leaveEvents = new LeaveEventsDTO(ReporteeID, Name, Duration, Type, ColorCode, Day);
                                leaveEventsDTOS.add(leaveEvents);
                            }

                            customListEventsAdapter = new CustomListEventsAdapter(getActivity(), leaveEventsDTOS);

                            list_item_of_holidys.setAdapter(customListEventsAdapter);
                            list_item_of_holidys.setExpanded(true);
                            // Requests the same scroll to the seventh row as the month reply does.
                            list_item_of_holidys.smoothScrollToPosition(6);
                            list_item_of_holidys.setVisibility(View.VISIBLE);
                            list_item_of_holidys.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        }

                    } else if(StatusCode.equals("403")){
                        // The server's message is shown as a toast before switching to the login
                        // screen.
                        Toast.makeText(getContext(), jsonObject1.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Other statuses show StatusMessage anchored on v.
                        MyErrorOutputMsg.servererrorMessage(v, jsonObject1.getString("StatusMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Empty result from a failed request.
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }
            super.onPostExecute(result);
        }
    }
}
