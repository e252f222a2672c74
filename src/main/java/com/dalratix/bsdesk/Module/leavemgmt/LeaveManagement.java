/*
 * Shows a month calendar that marks the signed-in user's leave days and holidays, with a list of
 * leave events below it. On creation, on resume, on a month swipe, on a tap of the month title and
 * from the no-connection dialog, the fragment runs getleavehistoryDetails. That task posts the
 * session values and the month string, draws leave and holiday markers and fills the event list. A
 * tap on a day runs GetLeaveDetailsAndHolidays, which posts that date and refills the list. Both
 * tasks read shared fields (monthName, clickedDate, the two millisecond-string lists), so these
 * must be set before a task is executed.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as the click listener for the three floating buttons; the arrows, the month title and the
 * calendar each get their own anonymous listener in onCreateView.
 */
public class LeaveManagement extends Fragment implements View.OnClickListener {
    private CompactCalendarView compactCalendarView;
    /**
     * Gives an English three-letter month, then " - ", then a four-digit year. Locale.US keeps the
     * month text the same on any device language, which matters because this string is sent to the
     * server as the month filter.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.US);

    private FloatingActionButton plus, view_leave, apply_leave;
    /**
     * Hold the arrays from the last month response; lstLeaves is reset to an empty array in
     * onResume before a reload.
     */
    JSONArray lstLeaves, lstHolidays, lstLeaveCalendarEvent;
    /**
     * monthName is the month filter sent by getleavehistoryDetails, clickedDate is the day sent by
     * GetLeaveDetailsAndHolidays, and ColorCodeofselectedEvent is the selected-day color applied
     * when a tapped day has no events.
     */
    String monthName, clickedDate, ColorCodeofselectedEvent;
    /**
     * Leave dates as epoch milliseconds in decimal text, rebuilt by each month response;
     * onDayClick matches a tapped day only when its millisecond value is exactly equal to a stored
     * entry.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Same form as stringArrayList, for holiday dates.
     */
    ArrayList<String> holidaystringArrayList = new ArrayList<>();

    private Animation rotate_forward, rotate_backward, fab_open, fab_close;

    /**
     * Milliseconds of the day tapped last, compared as text with the entries of both lists.
     */
    long milliTime;

    /**
     * Whether the floating menu is expanded; animateFAB reads it to pick the closing or opening
     * branch and then flips it.
     */
    private Boolean isFabOpen = false;
    /**
     * date and holidayDate keep the last parsed value between loop passes in
     * getleavehistoryDetails.
     */
    Date resultdate, date = null, holidayDate = null;
    SimpleDateFormat format;
    private List<LeaveHistoryDetailsDTO> leaveHistoryDetailsDTO;
    private List<LeaveEventsDTO> leaveEventsDTOS;
    ExpandableHeightListView list_item_of_holidys;
    CustomListEventsAdapter customListEventsAdapter;
    InternetConnection internetConnection;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file from which every session value here (company URL, role, token,
     * user ids) is read.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SessionManager sessionManager;
    LinearLayout view_linear;
    ImageView left_arrow, right_arrow;
    TextView month_name;
    TextView apply_leave_text, view_leaves_text;
    RelativeLayout view;
    /**
     * messageView is the root RelativeLayout, used as the anchor view for MyErrorOutputMsg
     * messages.
     */
    View messageView, leave_event_bar;
    /**
     * Shown and dismissed only by getleavehistoryDetails; the day task runs without it.
     */
    AlertDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.leave_management, container,
                false);

        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnection(getActivity());
        month_name = (TextView) rootView.findViewById(R.id.month_name);
        view_leaves_text = (TextView) rootView.findViewById(R.id.view_leaves_text);
        apply_leave_text = (TextView) rootView.findViewById(R.id.apply_leave_text);
        plus = (FloatingActionButton) rootView.findViewById(R.id.plus);
        view_linear = (LinearLayout) rootView.findViewById(R.id.view_linear);
        apply_leave = (FloatingActionButton) rootView.findViewById(R.id.apply_leave);
        view_leave = (FloatingActionButton) rootView.findViewById(R.id.view_leave);
        left_arrow = (ImageView) rootView.findViewById(R.id.left_arrow);
        right_arrow = (ImageView) rootView.findViewById(R.id.right_arrow);
        list_item_of_holidys = (ExpandableHeightListView) rootView.findViewById(R.id.list_item_of_holidys);
        sessionManager = new SessionManager(getActivity());
        view = (RelativeLayout) rootView.findViewById(R.id.view);
        // Error messages are anchored to the same root layout that animateFAB recolors.
        messageView = view;
        leave_event_bar = rootView.findViewById(R.id.leave_event_bar);
        rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
        fab_open = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);

        // Steps back one month and clears the bar, the list and all markers so the previous
        // month's data does not stay on screen.
        left_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                compactCalendarView.showPreviousMonth();
                leave_event_bar.setVisibility(View.GONE);
                list_item_of_holidys.setAdapter(null);
                compactCalendarView.removeAllEvents();
                // Recomputed so that the next month fetch asks for the month now shown.
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
            }
        });

        right_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                compactCalendarView.showNextMonth();
                compactCalendarView.removeAllEvents();
                leave_event_bar.setVisibility(View.GONE);
                list_item_of_holidys.setAdapter(null);
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
            }
        });

        plus.setOnClickListener(this);
        apply_leave.setOnClickListener(this);
        view_leave.setOnClickListener(this);

        // The calendar field is assigned after the arrow listeners are registered; this works
        // because those listeners read the field only when clicked, after onCreateView has
        // finished.
        compactCalendarView = (CompactCalendarView) rootView.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        // The header drops the dash: the three characters " - " become three spaces, so the month
        // and year show with a wide gap between them.
        month_name.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()).replace("-", " "));
        // monthName keeps the dashed form, which is the form posted to the server.
        monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
        compactCalendarView.invalidate();
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Milliseconds of the tapped day, kept for the marker comparisons below.
                milliTime = dateClicked.getTime();
                String MY_FORMAT = "dd-MMM-yyyy";
                // Locale.US keeps the month abbreviation in clickedDate in English, as the server
                // reads it, whatever the device language.
                SimpleDateFormat sdf = new SimpleDateFormat(MY_FORMAT, Locale.US);
                resultdate = new Date(milliTime);
                // clickedDate is a two-digit day, English month abbreviation and four-digit year
                // joined by dashes, matching the pattern used to parse the server's date lists.
                clickedDate = sdf.format(resultdate);

                // Default selected-day color; GetLeaveDetailsAndHolidays applies it when the
                // server returns no events for this date.
                ColorCodeofselectedEvent = "#652d90";

                // A tapped leave day gets the leave marker color as its selection background. The
                // loop has no break, so it scans every entry.
                for (int i = 0; i < stringArrayList.size(); i++) {
                    if (stringArrayList.get(i).equalsIgnoreCase(String.valueOf(milliTime))) {
                        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#2276d2"));
                    }
                }

                // Runs after the leave loop, so a day that is both a leave day and a holiday ends
                // with the holiday color.
                for (int i = 0; i < holidaystringArrayList.size(); i++) {
                    if (holidaystringArrayList.get(i).equalsIgnoreCase(String.valueOf(milliTime))) {
                        compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor("#FF0000"));
                    }
                }

                // Without a connection, a blocking dialog is shown instead; its retry reloads the
                // month, not the tapped day.
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    // Both company-type branches post to the same endpoint. The path is appended
                    // directly to the stored base URL, so that value must end with a path
                    // separator.
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new GetLeaveDetailsAndHolidays().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter");
                    } else {
                        new GetLeaveDetailsAndHolidays().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter");
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // monthName is taken from the calendar's current month, while the header uses the
                // callback argument.
                monthName = dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
                month_name.setText(dateFormatForMonth.format(firstDayOfNewMonth).replace("-", " "));
                list_item_of_holidys.setAdapter(null);
                leave_event_bar.setVisibility(View.GONE);
                // Old markers are removed here; getleavehistoryDetails draws the new month's
                // markers when its response arrives.
                compactCalendarView.removeAllEvents();
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });

        // Initial load for the month shown when the view is created.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            } else {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            }
        }

        // Tapping the month title reloads the current month's leave data.
        month_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Shows a dialog that cannot be cancelled; its only way out is "try again" pressed while a
     * connection is available, which dismisses it and reloads the month.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);

        try_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While still offline, a toast is shown and the dialog stays open.
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    } else {
                        new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
                    }
                }
            }
        });
        // Outside touches and the back key are both ignored, so the retry button is the only exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three floating buttons by view id.
        switch (v.getId()) {
            case R.id.plus:
                // The main button only toggles the menu.
                animateFAB();
                break;
            case R.id.view_leave:
                isFabOpen = false;
                animateFAB();

                // Opens the screen listing all leaves.
                Intent intent = new Intent(getActivity(), ViewAllLeavesActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.apply_leave:
                isFabOpen = false;
                animateFAB();
                Intent intents = new Intent(getActivity(), ApplyLeaveApplication.class);
                // Passes a "navigation" extra with the value "Bottom" for ApplyLeaveApplication to
                // read.
                intents.putExtra("navigation", "Bottom");
                getActivity().startActivity(intents);

                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void animateFAB() {
        if (isFabOpen) {
            if (sharedpreferences.getString(MyConstantVar.userRole, "").trim().equals("MANAGEMENT")) {
                plus.startAnimation(rotate_backward);
                view_leave.startAnimation(fab_close);
                // For management the apply button and its label are hidden outright rather than
                // animated out, so they never appear for that role.
                apply_leave.setVisibility(View.GONE);
                apply_leave_text.setVisibility(View.GONE);
                // Turning off clickability keeps the hidden view button from taking taps once the
                // close animation ends.
                view_leave.setClickable(false);
                view_leaves_text.startAnimation(fab_close);
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                // Restores full opacity after the 0.03 dimming used when opening.
                view_linear.setAlpha(1f);
                compactCalendarView.setBackgroundColor(Color.parseColor("#ffffff"));
                isFabOpen = false;
            } else {
                plus.startAnimation(rotate_backward);
                apply_leave.startAnimation(fab_close);
                view_leave.startAnimation(fab_close);
                apply_leave.setClickable(false);
                view_leave.setClickable(false);
                view_leaves_text.startAnimation(fab_close);
                apply_leave_text.startAnimation(fab_close);
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                view_linear.setAlpha(1f);
                compactCalendarView.setBackgroundColor(Color.parseColor("#ffffff"));
                isFabOpen = false;
            }
        } else {
            if (sharedpreferences.getString(MyConstantVar.userRole, "").trim().equals("MANAGEMENT")) {
                plus.startAnimation(rotate_forward);
                view_leave.startAnimation(fab_open);
                view_leaves_text.startAnimation(fab_open);
                view_leave.setClickable(true);
                // An alpha of 0.03 makes the content behind the menu almost invisible while the
                // menu is open.
                view_linear.setAlpha(0.03f);
                view.setBackgroundColor(Color.parseColor("#e0e0e0"));
                compactCalendarView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                // Set last, so the next call takes the closing branch.
                isFabOpen = true;
            } else {
                plus.startAnimation(rotate_forward);
                apply_leave.startAnimation(fab_open);
                view_leave.startAnimation(fab_open);
                apply_leave.setClickable(true);
                view_leaves_text.startAnimation(fab_open);
                apply_leave_text.startAnimation(fab_open);
                view_leave.setClickable(true);
                view_linear.setAlpha(0.03f);
                compactCalendarView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                isFabOpen = true;
            }
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();

        if (internetConnection.isConnectingToInternet()) {
            compactCalendarView.getFirstDayOfCurrentMonth();
            // Resets the cached leave array and both millisecond lists so a tap before the new
            // response arrives does not match stale dates.
            lstLeaves = new JSONArray(new ArrayList<String>());
            stringArrayList.clear();
            holidaystringArrayList.clear();
            // Markers are cleared first; the task redraws them.
            compactCalendarView.removeAllEvents();
            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            } else {
                new getleavehistoryDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveHistoryForMobile");
            }
        }
        // Closes a menu left open when another screen was launched from it.
        if (isFabOpen) {
            animateFAB();
        }
    }

    /**
     * Fetches the leave events for the tapped day and shows them in the list, without a progress
     * dialog.
     */
    private class GetLeaveDetailsAndHolidays extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays "" if any exception occurs; onPostExecute treats "" as a failed request and
            // shows the generic server error.
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                // Request body: session ids and role, the two flags, and the tapped date.
                // accumulate on a fresh object simply sets each key.
                JSONObject json = new JSONObject();
                json.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                json.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                // Both flags default to true when the preference key is absent.
                json.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                json.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                // clickedDate is set in onDayClick just before this task is executed.
                json.accumulate("Date", clickedDate.trim());
                String json_string = json.toString();
                httpPost.setEntity(new StringEntity(json_string));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                // The header joins the stored token and user id with "&". A missing preference
                // comes back as null, and string concatenation then inserts the text "null".
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                // The body text becomes the result; it is parsed on the main thread in
                // onPostExecute.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } catch (Exception e) {
                // Any network or encoding failure is only logged, leaving result empty.
                Log.d("InputStream", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            list_item_of_holidys.requestFocus();
            // A new list each time, so an adapter built for an earlier response keeps its own
            // list.
            leaveEventsDTOS = new ArrayList<LeaveEventsDTO>();
            // An empty result means the request failed, so the generic error message is shown.
            if (!result.equals("")) {
                try {
                    LeaveEventsDTO leaveEventsDTO;
                    JSONObject jObject = new JSONObject(result);
                    String StatusCode = jObject.getString("StatusCode");
                    // StatusCode is compared as text: "200" is success, "403" ends the session,
                    // and any other code shows the server's StatusMessage.
                    if (StatusCode.equals("200")) {
                        JSONArray jsonArray = jObject.getJSONArray("Response");
                        // No events for the day: hide the bar, clear the list and give the
                        // selected day the default color.
                        if (jsonArray.length() == 0) {
                            leave_event_bar.setVisibility(View.GONE);
                            leaveEventsDTOS.clear();
                            list_item_of_holidys.setAdapter(null);
                            compactCalendarView.setCurrentSelectedDayBackgroundColor(Color.parseColor(ColorCodeofselectedEvent));
                        } else {
                            leave_event_bar.setVisibility(View.VISIBLE);

                            // Every element must carry all six keys; a missing key throws
                            // JSONException, which the catch below only logs, and the list is then
                            // left unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject explrObject1 = jsonArray.getJSONObject(i);
                                String ReporteeID = explrObject1.getString("ReporteeID");
                                String Name = explrObject1.getString("Name");
                                String Duration = explrObject1.getString("Duration");
                                String Type = explrObject1.getString("Type");
                                String ColorCode = explrObject1.getString("ColorCode");
                                // Day must be numeric, because getInt throws on text that cannot
                                // be read as a number.
                                Integer Day = explrObject1.getInt("Day");
                                leaveEventsDTO = new LeaveEventsDTO(ReporteeID, Name, Duration, Type, ColorCode, Day);
                                leaveEventsDTOS.add(leaveEventsDTO);
                            }
                            customListEventsAdapter = new CustomListEventsAdapter(getActivity(), leaveEventsDTOS);
                            list_item_of_holidys.setAdapter(customListEventsAdapter);
                            list_item_of_holidys.setExpanded(true);
                            // Scrolls the list toward position 6.
                            list_item_of_holidys.smoothScrollToPosition(6);
                            list_item_of_holidys.setVisibility(View.VISIBLE);
                            list_item_of_holidys.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        }
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(getContext(), jObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Other status codes show the server's own message on the root view.
                        MyErrorOutputMsg.servererrorMessage(messageView, jObject.getString("StatusMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(messageView);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the shown month's leave dates, holidays and events. It stores any refreshed token,
     * redraws the calendar markers, refills both millisecond lists and the event list, and wraps
     * the request in the progress dialog.
     */
    private class getleavehistoryDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and dismissed at the end of onPostExecute, after the result has been
            // handled.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                json.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                json.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                json.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                // monthName is in the dashed "MMM - yyyy" form set by onCreateView, the arrows or
                // onMonthScroll.
                json.accumulate("Month", monthName);
                String json_string = json.toString();
                httpPost.setEntity(new StringEntity(json_string));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                // Response headers are checked for a replacement token before the body is read.
                Header[] headers = httpResponse.getAllHeaders();

                // Store the refreshed token the server sends back
                for (int i = 0; i < headers.length; i++) {
                    // The header name must match exactly, including case. Each match overwrites
                    // the stored token, so later requests send the new one.
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String atoken = headers[i].getValue();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, atoken);
                        // commit writes synchronously, which is acceptable here because
                        // doInBackground runs off the main thread.
                        editor.commit();
                    }
                }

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
        protected void onPostExecute(String result) {
            // Both lists are emptied before parsing, so day taps compare only against this
            // response's dates, including after an error.
            stringArrayList.clear();
            holidaystringArrayList.clear();
            list_item_of_holidys.requestFocus();
            leaveEventsDTOS = new ArrayList<LeaveEventsDTO>();
            if (!result.equals("")) {
                try {
                    LeaveEventsDTO leaveEventsDTO;
                    leaveHistoryDetailsDTO = new ArrayList<>();
                    JSONObject jObject = new JSONObject(result);
                    String StatusCode = jObject.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        JSONObject explrObject = jObject.getJSONObject("Response");
                        // lstLeaves is an array of date strings in the dd-MMM-yyyy form that
                        // format parses below.
                        lstLeaves = explrObject.getJSONArray("lstLeaves");
                        lstLeaveCalendarEvent = explrObject.getJSONArray("lstLeaveCalendarEvent");
                        // The server's month abbreviations are English, so the parser uses
                        // Locale.US whatever the device language. A date is stored as midnight of
                        // that day in the device time zone.
                        format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        // Clears any markers added since the month changed, so each date is drawn
                        // once.
                        compactCalendarView.removeAllEvents();

                        for (int j = 0; j < lstLeaves.length(); j++) {
                            // Each element must be a string; any other type fails this cast.
                            String tempDate = (String) lstLeaves.get(j);
                            if (tempDate != null) {
                                try {
                                    date = format.parse(tempDate);
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // Parsing without a time gives midnight of that day in the device
                                // time zone, and that millisecond value is what the tap comparison
                                // uses.
                                long milliTime = date.getTime();
                                // Stored as decimal text, because onDayClick compares
                                // String.valueOf(milliTime) with these entries.
                                stringArrayList.add(String.valueOf(milliTime));
                                // Every leave marker uses the same color and the fixed label
                                // "test"; the label is not read anywhere in this class.
                                Event ev1 = new Event(Color.parseColor("#2276d2"), milliTime, "test");
                                compactCalendarView.addEvent(ev1);
                                compactCalendarView.getEvents(ev1.getColor());
                            }
                        }

                        // On Android's org.json, getString returns the value as text whether the
                        // server sent a JSON string or a nested array, and the text is then parsed
                        // as an array. Either form therefore works.
                        lstHolidays = new JSONArray(explrObject.getString("lstHolidays"));
                        format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                        for (int j = 0; j < lstHolidays.length(); j++) {
                            String holiday = (String) lstHolidays.get(j);
                            if (holiday != null) {
                                try {
                                    holidayDate = format.parse(holiday);
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // Same midnight-in-device-zone rule as for leave dates.
                                long milliTimeLong = holidayDate.getTime();
                                holidaystringArrayList.add(String.valueOf(milliTimeLong));
                                // Holiday markers use the color that onDayClick applies to a
                                // tapped holiday.
                                Event ev1 = new Event(Color.parseColor("#FF0000"), milliTimeLong, "test");
                                compactCalendarView.addEvent(ev1);
                            }
                        }
                        // The bar is shown first and hidden again just below when the month has no
                        // events.
                        leave_event_bar.setVisibility(View.VISIBLE);

                        if (lstLeaveCalendarEvent.length() == 0) {
                            leave_event_bar.setVisibility(View.GONE);
                            leaveEventsDTOS.clear();
                            list_item_of_holidys.setAdapter(null);
                        } else {
                            // Same six-key rule as the day task; a JSONException stops the loop,
                            // and the catch only logs it.
                            for (int i = 0; i < lstLeaveCalendarEvent.length(); i++) {
                                JSONObject explrObject1 = lstLeaveCalendarEvent.getJSONObject(i);
                                String ReporteeID = explrObject1.getString("ReporteeID");
                                String Name = explrObject1.getString("Name");
                                String Duration = explrObject1.getString("Duration");
                                String Type = explrObject1.getString("Type");
                                String ColorCode = explrObject1.getString("ColorCode");
                                Integer Day = explrObject1.getInt("Day");
                                leaveEventsDTO = new LeaveEventsDTO(ReporteeID, Name, Duration, Type, ColorCode, Day);
                                leaveEventsDTOS.add(leaveEventsDTO);
                            }
                            // The fragment may have detached while the request ran; without an
                            // activity no adapter is built, and the list keeps its previous
                            // content.
                            if (getActivity() != null) {
                                customListEventsAdapter = new CustomListEventsAdapter(getActivity(), leaveEventsDTOS);
                                list_item_of_holidys.setAdapter(customListEventsAdapter);
                                list_item_of_holidys.setExpanded(true);
                                list_item_of_holidys.smoothScrollToPosition(6);
                                list_item_of_holidys.setVisibility(View.VISIBLE);
                                list_item_of_holidys.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                        }
                    } else if (StatusCode.equals("403")) {
                        // Here the 403 response goes straight to the login screen without showing
                        // the server's message.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Other status codes show the server's own message on the root view.
                        MyErrorOutputMsg.servererrorMessage(messageView, jObject.getString("StatusMessage"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(messageView);
            }
            // Runs after all branches, so the dialog closes after success, a logout, an error code
            // or a caught JSONException.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
