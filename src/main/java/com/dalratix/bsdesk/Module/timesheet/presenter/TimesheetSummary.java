/*
 * Shows one pending timesheet's weekly summary to a reviewer and lets them approve or reject it.
 * When the view is created it restores the pending list and the chosen index from shared
 * preferences and configures a donut chart. If the device is online, a background task posts the
 * chosen entry's parent timesheet ID to the summary endpoint. The reply fills per-day rows,
 * progress bars, remarks and chart slices, with each day's "H.MM" hours converted to minutes.
 * Approve or reject posts the status with the manager's remarks; on success a dialog either closes
 * the host activity or drops the processed entry, stores the shorter list with index 0 and asks
 * the host to rebuild its pages.
 */
package com.dalratix.bsdesk.Module.timesheet.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.timesheet.PendingApprovalDetails;
import com.dalratix.bsdesk.Module.timesheet.model.PendingtimesheetApprovalDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetSummaryDetailsDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.ColorsSample;
import com.dalratix.bsdesk.UiUtilities.ExpandableHeightGridView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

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
 * Fragment whose view references are fields, so that the two AsyncTask inner classes can update
 * the screen from onPostExecute on the main thread after their requests finish.
 */
public class TimesheetSummary extends Fragment {

    /**
     * Slice labels, picked by entry index modulo the array length in setData. Seven entries give
     * one label per possible weekday row, so an eighth slice would wrap back to index 0.
     */
    private String[] mParties = new String[]{
            "", "", "", "", "",
            "", ""

    };
    /**
     * Minutes worked per day, appended in the order days arrive in the response, not in weekday
     * order. Monday listed first and Sunday last gives index 0 Monday and index 6 Sunday. Each
     * load starts it afresh.
     */
    List<Integer> avgHrs = new ArrayList<>();
    /**
     * Per weekday there is a status label (holiday name or leave type and duration), an hours
     * label ("H:MM Hrs") and a calendar label (day abbreviation and date); approve and reject are
     * TextViews used as buttons.
     */
    TextView sunstatus, satstatus, thurstatus, wedstatus, fristatus, tuesdaystatus, mondaystatus, mondayhours,
            tuesdayhours, wedhours, thursdayhours, fridayhours, sathours, sundayhours, satcalendar_,
            sundaycalendar_, mondaycalendar_, wedcalendar_, thursdaycalendar_, fridaycalendar_, tuesdaycalendar_,
            reportee_remarks, approve, reject, reporteeComments, titleComments;
    ExpandableHeightGridView list_of_days_of_timesheet;
    LinearLayout reportee_linear, complete_view_linear, no_internet_connection, view, approval_linear;
    InternetConnection internetConnection;
    AlertDialog.Builder dialogBuilder;
    SharedPreferences sharedpreferences;
    EditText timesheet_remarks;
    Switch enable_auto_loop;
    TextView try_again;
    ProgressBar mondayprogressbar, tuesdayprogressbar, thursdayprogressbar, satprogressbar, sundayprogressbar, wedprogressbar, fridayprogressbar;
    /**
     * Day entries of the last summary reply; assigned in getTimesheet.onPostExecute immediately
     * before viewDetails reads it, so viewDetails must not run before a successful load.
     */
    JSONArray WeeklyTimesheets;
    private PieChart mChart;
    SessionManager sessionManager;
    TimesheetSummaryDetailsDTO timesheetSummaryDetailsDTO;
    /**
     * Starts false for each instance and is set true only after the next record is prepared in the
     * success dialog; while false, onCreateView reloads the pending list and index from
     * preferences.
     */
    boolean first = false;
    /**
     * Either "Approved" or "Rejected", set by the click handlers before SaveTimesheetStatusMap
     * starts; it goes into the request body and picks the icon and title of the success dialog.
     */
    String timesheetStatus;
    /**
     * One spinner dialog shared by both tasks: shown in onPreExecute and dismissed at the end of
     * onPostExecute.
     */
    android.app.AlertDialog progressDialog;
    /**
     * Pending approvals deserialized from the preferences JSON; selectedPosition indexes into it,
     * and both tasks read the parent timesheet ID of that entry, so the index must lie inside the
     * list.
     */
    List<PendingtimesheetApprovalDTO> timesheetApprovalList;
    int selectedPosition;
    /**
     * Kept as a field so the success dialog's click listeners can dismiss it.
     */
    AlertDialog alertDialog;
    View v;
    /**
     * Name of the private preferences file that holds the company URL, tokens, user IDs and the
     * pending list.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.timesheet_summary, container, false);
        mChart = rootView.findViewById(R.id.chart1);
        list_of_days_of_timesheet = rootView.findViewById(R.id.list_of_days_of_timesheet);
        mondaystatus = rootView.findViewById(R.id.mondaystatus);
        tuesdaystatus = rootView.findViewById(R.id.tuesdaystatus);
        wedstatus = rootView.findViewById(R.id.wedstatus);
        thurstatus = rootView.findViewById(R.id.thurstatus);
        fristatus = rootView.findViewById(R.id.fristatus);
        satstatus = rootView.findViewById(R.id.satstatus);
        sunstatus = rootView.findViewById(R.id.sunstatus);
        mondayhours = rootView.findViewById(R.id.mondayhours);
        tuesdayhours = rootView.findViewById(R.id.tuesdayhours);
        wedhours = rootView.findViewById(R.id.wedhours);
        thursdayhours = rootView.findViewById(R.id.thursdayhours);
        reportee_linear = rootView.findViewById(R.id.reportee_linear);
        fridayhours = rootView.findViewById(R.id.fridayhours);
        timesheet_remarks = rootView.findViewById(R.id.timesheet_remarks);
        complete_view_linear = rootView.findViewById(R.id.complete_view_linear);
        reporteeComments = rootView.findViewById(R.id.reporteeComments);
        try_again = rootView.findViewById(R.id.try_again);
        no_internet_connection = rootView.findViewById(R.id.no_internet_connection);
        approve = rootView.findViewById(R.id.approve);
        internetConnection = new InternetConnection(getActivity());
        reject = rootView.findViewById(R.id.reject);
        reportee_remarks = rootView.findViewById(R.id.reportee_remarks);
        titleComments = rootView.findViewById(R.id.titleComments);
        sathours = rootView.findViewById(R.id.sathours);
        sundayhours = rootView.findViewById(R.id.sundayhours);
        satcalendar_ = rootView.findViewById(R.id.satcalendar_);
        sundaycalendar_ = rootView.findViewById(R.id.sundaycalendar_);
        mondaycalendar_ = rootView.findViewById(R.id.mondaycalendar_);
        wedcalendar_ = rootView.findViewById(R.id.wedcalendar_);
        thursdaycalendar_ = rootView.findViewById(R.id.thursdaycalendar_);
        fridaycalendar_ = rootView.findViewById(R.id.fridaycalendar_);
        tuesdaycalendar_ = rootView.findViewById(R.id.tuesdaycalendar_);

        mondayprogressbar = rootView.findViewById(R.id.mondayprogressbar);
        tuesdayprogressbar = rootView.findViewById(R.id.tuesdayprogressbar);
        satprogressbar = rootView.findViewById(R.id.satprogressbar);
        sundayprogressbar = rootView.findViewById(R.id.sundayprogressbar);
        fridayprogressbar = rootView.findViewById(R.id.fridayprogressbar);
        wedprogressbar = rootView.findViewById(R.id.wedprogressbar);
        thursdayprogressbar = rootView.findViewById(R.id.thursdayprogressbar);
        approval_linear = rootView.findViewById(R.id.approval_linear);

        enable_auto_loop = rootView.findViewById (R.id.enable_auto_loop);

        // The same view is stored in both fields; v is the view handed to the MyErrorOutputMsg
        // helpers from the tasks' onPostExecute.
        view = rootView.findViewById(R.id.v);
        v=view;
        // Slices are sized from raw minute counts rather than percentages; their values are never
        // drawn (see setData).
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        // Created once and reused for both network tasks.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);

        // Fling friction close to 1 makes the chart stop quickly; rotation by touch is disabled
        // below in any case.
        mChart.setDragDecelerationFrictionCoef(0.95f);
        sessionManager = new SessionManager(getActivity());
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Restores the approval list and selected index that the previous screen wrote to
        // preferences.
        if (!first) {
            Gson gson = new Gson();
            String json = sharedpreferences.getString(MyConstantVar.timesheetApprovalList, "");
            // The anonymous TypeToken subclass keeps the generic List<PendingtimesheetApprovalDTO>
            // type, so Gson builds DTOs instead of generic maps.
            Type type = new TypeToken<List<PendingtimesheetApprovalDTO>>() {
            }.getType();
            // Requires the stored index to be a numeric string; Integer.valueOf throws
            // NumberFormatException on anything else, including the "" default.
            selectedPosition = Integer.valueOf(sharedpreferences.getString(MyConstantVar.timesheetSelectedPosition, ""));
            timesheetApprovalList = gson.fromJson(json, type);
            timesheet_remarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remarks field shows its cursor only once it has been tapped.
                    timesheet_remarks.setCursorVisible(true);
                }
            });
        }

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setCenterTextColor(Color.parseColor("#7F7F7F"));
        mChart.setCenterTextSize(15);


        // Both radii are percentages of the chart radius: the hole fills 75% and the translucent
        // ring sits at 61%.
        mChart.setHoleRadius(75f);
        mChart.setTransparentCircleRadius(61f);
        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mChart.setElevation(10);
        }
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // rotation of the chart by touch stays disabled
        mChart.setRotationEnabled(false);
        // Tapping a slice neither highlights nor shifts it; the selection shift set in setData
        // therefore has no visible effect.
        mChart.setHighlightPerTapEnabled(false);
        Legend legend = mChart.getLegend();
        // No legend is shown; the per-day colors and the rows below identify the slices.
        legend.setEnabled(false);


        //get timesheet details


        if (!internetConnection.isConnectingToInternet()) {

            // Offline at start: the retry panel replaces the whole content and no request is sent
            // until try_again is tapped.
            showNoInternetPopUp();

        } else {

            // The endpoint is the stored company base URL with the API path appended directly.
            String timesheetURL = sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetSummaryForMobile";
            new getTimesheet().execute(timesheetURL);

        }

        // Retry checks connectivity again; only when online does it swap the retry panel back for
        // the content and reissue the summary request.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()) {

                    Toast.makeText(getActivity(), "please check your internet connection", Toast.LENGTH_SHORT).show();

                } else {

                    no_internet_connection.setVisibility(View.GONE);
                    complete_view_linear.setVisibility(View.VISIBLE);

                    // Either company-type branch posts to the same summary endpoint.
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {

                        String timesheetURL = sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetSummaryForMobile";
                        new getTimesheet().execute(timesheetURL);


                    } else {
                        String timesheetURL = sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetSummaryForMobile";
                        new getTimesheet().execute(timesheetURL);

                    }
                }
            }
        });


        // The approve/reject panel is hidden when the stored parent user ID equals the stored
        // check ID (ignoring case) and shown otherwise.
        if (sharedpreferences.getString(MyConstantVar.parentBsUserId, "").equalsIgnoreCase(sharedpreferences.getString(MyConstantVar.checkParentBsUerId, ""))) {
            approval_linear.setVisibility(View.GONE);
        } else {
            approval_linear.setVisibility(View.VISIBLE);
        }


        // Rejection requires non-empty manager remarks and a confirmation dialog; approval needs
        // neither.
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!InputValidation.hasText(timesheet_remarks)) {
                    MyErrorOutputMsg.showMessageforEmptyRemarks(v);
                } else {
                    final AlertDialog dialog;
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent because the dialog supplies its own window for the
                    // layout.
                    View customView = inflater.inflate(R.layout.custom_reject_alert_popup, null);
                    TextView title = customView.findViewById(R.id.title);
                    TextView description = customView.findViewById(R.id.description);
                    Button cancel_action = customView.findViewById(R.id.cancel_action);
                    Button ok = customView.findViewById(R.id.ok);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    title.setText("Reject Timesheet".toUpperCase());
                    description.setText("Are you sure, you want to reject timesheet ?");
                    dialogBuilder.setView(customView);
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    dialogBuilder.setCancelable(false);
                    dialog = dialogBuilder.create();
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // The status is set before the connectivity check, so it stays
                            // "Rejected" even when offline until another click sets it again.
                            timesheetStatus = "Rejected";

                            if (!internetConnection.isConnectingToInternet()) {

                                // Offline here shows a message against the OK button's view
                                // instead of switching to the retry panel.
                                MyErrorOutputMsg.showMyInternetConnectionError(v);

                            } else {
                                String timesheetURL = sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/SaveTimesheetStatusMap";
                                new SaveTimesheetStatusMap().execute(timesheetURL);
                            }

                        }
                    });

                    cancel_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }

            }
        });


        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval goes straight to the request; an empty remarks field is sent as an
                // empty string.
                timesheetStatus = "Approved";

                if (!internetConnection.isConnectingToInternet()) {

                    // Offline on approve replaces the content with the retry panel, whose retry
                    // reloads the summary rather than resending the approval.
                    showNoInternetPopUp();

                } else {
                    String timesheetURL = sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/SaveTimesheetStatusMap";
                    new SaveTimesheetStatusMap().execute(timesheetURL);
                }
            }
        });


        return rootView;
    }

    private void showNoInternetPopUp() {
        no_internet_connection.setVisibility(View.VISIBLE);
        complete_view_linear.setVisibility(View.GONE);
    }

    /**
     * Builds one slice from each of the first count values of avghrs, so count must not exceed its
     * size. Example: seven minute values [510, 480, 0, 0, 0, 0, 0] give seven slices with the
     * first two taking almost all of the ring.
     */
    private void setData(int count, List<Integer> avghrs) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry(avghrs.get(i),
                    mParties[i % mParties.length]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add the colors of each day

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The seven day color arrays are concatenated Monday to Sunday. The data set picks a
        // slice's color by its index, wrapping around, so slice i takes the i-th color only when
        // each array holds one color; since slices follow response order, days line up with their
        // colors only when the response lists Monday first.
        for (int c : ColorsSample.monday)//monday
            colors.add(c);

        for (int c : ColorsSample.tuesdayColor)//tuesday
            colors.add(c);

        for (int c : ColorsSample.wednesdayColor)//wednesday
            colors.add(c);

        for (int c : ColorsSample.thursdayColor)//thursday
            colors.add(c);

        for (int c : ColorsSample.fridayColor)//friday
            colors.add(c);

        for (int c : ColorsSample.saturdayColor)//saturday
            colors.add(c);

        for (int c : ColorsSample.sundayColor)//sunday
            colors.add(c);


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // A formatter and text settings are applied, but setDrawValues(false) and a text size of 0
        // keep slice values hidden.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.WHITE);
        data.setDrawValues(false);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new slices show without waiting for another layout pass.
        mChart.invalidate();
    }


    /**
     * Appends " Hrs" to the given text; for example "40:30" becomes "40:30 Hrs" for the chart
     * centre.
     */
    private SpannableString generateCenterSpannableText(String spannableString) {

        return new SpannableString(spannableString + " " + "Hrs");
    }

    /**
     * Loads the summary for the selected pending entry and, on the main thread, fills the DTO, the
     * remarks, the chart centre and, via viewDetails, the day rows.
     */
    private class getTimesheet extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner appears before the
            // request starts.
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            InputStream inputStream = null;

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(params[0]);

                String json = "";
                JSONObject jsonObject = new JSONObject();

                // The request body is a single field, {"ParentTimesheetID": "<trimmed id>"};
                // accumulate on a fresh key behaves like put.
                jsonObject.accumulate("ParentTimesheetID", timesheetApprovalList.get(selectedPosition).getParentTimesheetID().trim());

                json = jsonObject.toString();

                StringEntity se = new StringEntity(json);

                httppost.setEntity(se);


                // 6. set httpPost Header
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                // The header value is the stored token and the current user ID joined by "&".
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)
                        + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));


                // 7. Make POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // The response body is opened before the headers are scanned and is read into a
                // string afterwards.
                inputStream = httpResponse.getEntity().getContent();

                Header[] allHeaders = httpResponse.getAllHeaders();

                //catching updated authentication token from api
                int i = 0;
                // Each Authentication-Token header in the response overwrites the stored token, so
                // the next request sends the refreshed value; commit writes synchronously, which
                // is acceptable on this background thread.
                while (i < allHeaders.length) {
                    if (allHeaders[i].getName().equals("Authentication-Token")) {
                        Header header = allHeaders[i];
                        String updatedauthenticationToken = header.getValue();
                        //preparing editor
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        //putting value which is needed throughout the app
                        editor.putString(MyConstantVar.authenticationToken, updatedauthenticationToken);
                        //committing update
                        editor.commit();

                    }
                    i++;
                }


                // 8. convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen has been left while the request ran.
            if (getActivity() == null) return;

            // A fresh DTO per load, so no values carry over from an earlier response.
            timesheetSummaryDetailsDTO = new TimesheetSummaryDetailsDTO();
            if (!result.equals("")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // StatusCode is compared as text; getString turns a numeric 200 into "200" as
                    // well, so either form matches.
                    if (jObject.getString("StatusCode").equals("200")) {
                        JSONObject response = jObject.getJSONObject("Response");
                        WeeklyTimesheets = response.getJSONArray("WeeklyTimesheets");
                        timesheetSummaryDetailsDTO.setReporteeID(response.getString("ReporteeID"));
                        timesheetSummaryDetailsDTO.setReporteeRemarks(response.getString("ReporteeRemarks"));
                        timesheetSummaryDetailsDTO.setTotalHours(response.getString("TotalHours"));
                        timesheetSummaryDetailsDTO.setStatus(response.getString("Status"));
                        timesheetSummaryDetailsDTO.setReportingManagerRemarks(response.getString("ReportingManagerRemarks"));
                        // A JSON null reads back through getString as the text "null", so manager
                        // remarks are pre-filled only when they are real, non-empty text.
                        if (!response.getString("ReportingManagerRemarks").equals("null")&& !response.getString("ReportingManagerRemarks").equals("")) {
                                timesheet_remarks.setText(response.getString("ReportingManagerRemarks"));
                        }

                        // Total hours arrive as "H.MM"; the dot becomes a colon, for example
                        // "40.30" shows as "40:30 Hrs".
                        mChart.setCenterText(generateCenterSpannableText(timesheetSummaryDetailsDTO.getTotalHours().replace(".", ":")));
                        // The reportee remarks block and its title appear only when the remarks
                        // are not the text "null".
                        if (!timesheetSummaryDetailsDTO.getReporteeRemarks().equals("null") && timesheetSummaryDetailsDTO.getReporteeRemarks() != null) {
                            titleComments.setVisibility(View.VISIBLE);
                            reportee_linear.setVisibility(View.VISIBLE);
                            reportee_remarks.setText(timesheetSummaryDetailsDTO.getReporteeRemarks());
                        } else {
                            reportee_linear.setVisibility(View.GONE);
                            titleComments.setVisibility(View.GONE);
                        }

                        // Runs after WeeklyTimesheets has been assigned on the line above, which
                        // viewDetails depends on.
                        viewDetails();

                    } else if (jObject.getString("StatusCode").equals("403")) {
                        // 403 means the session is no longer accepted: the server message is
                        // shown, the login flag cleared, the login screen started and the host
                        // activity finished.
                        Toast.makeText(getActivity(), jObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        final Intent intent = new Intent(getActivity(), LoginActivity.class);

                        sessionManager.setLogin(false);

                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        // Any other status code shows the server's message against v.
                        MyErrorOutputMsg.servererrorMessage(v, jObject.getString("StatusMessage"));
                    }
                } catch (JSONException e) {
                    // Malformed or non-JSON replies are only printed; the screen keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }

            // Reached on every path that passes the activity check, including errors, so the
            // spinner is always removed there.
            progressDialog.dismiss();
            super.onPostExecute(result);

        }
    }


    /**
     * Matches each entry's Day against the weekday constants and fills that day's labels, colors
     * and progress bar; entries matching no constant are skipped. A holiday takes precedence over
     * leave; for a plain working day only the calendar color changes and the status label keeps
     * its text. Hours must be "H.MM" with both parts integers, otherwise nextToken or valueOf
     * throws: "8.30" becomes 8 * 60 + 30 = 510 minutes, and "8.3" becomes 483.
     */
    private void viewDetails() {
        //filling each weekday from the weekly timesheet entries
        avgHrs.clear();
        try {
            for (int i = 0; i < WeeklyTimesheets.length(); i++) {
                JSONObject jsonObject = WeeklyTimesheets.getJSONObject(i);
                // Monday: hours, date, holiday/leave status and minutes for the chart and progress
                // bar.
                if (jsonObject.getString("Day").equals(MyConstantVar.monday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");
                    mondayhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    mondaycalendar_.setText("Mon" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        mondaystatus.setText(HolidayName);
                        mondaystatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        mondaycalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    } else if(IsLeave){
                        mondaystatus.setText(LeaveTypeName+" "+LeaveDuration);
                        mondaystatus.setTextColor(getResources().getColor(R.color.blue));
                        mondaycalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }
                    else{
                        mondaycalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    // Minutes are used rather than decimal hours so the progress bar and slices
                    // work with whole numbers.
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    mondayprogressbar.setProgress(hrs_in_min);

                } else if (jsonObject.getString("Day").equals(MyConstantVar.wednesday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");

                    wedhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    wedcalendar_.setText("Wed" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        wedstatus.setText(HolidayName);
                        wedstatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        wedcalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        wedstatus.setText(LeaveTypeName+" "+LeaveDuration);
                        wedstatus.setTextColor(getResources().getColor(R.color.blue));
                        wedcalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }else{
                        wedcalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    wedprogressbar.setProgress(hrs_in_min);
                } else if (jsonObject.getString("Day").equals(MyConstantVar.tuesday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");

                    tuesdayhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    tuesdaycalendar_.setText("Tue" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        tuesdaystatus.setText(HolidayName);
                        tuesdaystatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        tuesdaycalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        tuesdaystatus.setText(LeaveTypeName+" "+LeaveDuration);
                        tuesdaystatus.setTextColor(getResources().getColor(R.color.blue));
                        tuesdaycalendar_.setTextColor(getResources().getColor(R.color.blue));
                    } else{
                        tuesdaycalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    tuesdayprogressbar.setProgress(hrs_in_min);
                } else if (jsonObject.getString("Day").equals(MyConstantVar.thursday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");
                    thursdayhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    thursdaycalendar_.setText("Thu" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        thurstatus.setText(HolidayName);
                    thurstatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    thursdaycalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        thurstatus.setText(LeaveTypeName+" "+LeaveDuration);
                        thurstatus.setTextColor(getResources().getColor(R.color.blue));
                        thursdaycalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }
                    else{
                        thursdaycalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    thursdayprogressbar.setProgress(hrs_in_min);
                } else if (jsonObject.getString("Day").equals(MyConstantVar.friday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");

                    fridayhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    fridaycalendar_.setText("Fri" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        fristatus.setText(HolidayName);
                        fristatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        fridaycalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        fristatus.setText(LeaveTypeName+" "+LeaveDuration);
                        fristatus.setTextColor(getResources().getColor(R.color.blue));
                        fridaycalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }else{
                        fridaycalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    fridayprogressbar.setProgress(hrs_in_min);
                } else if (jsonObject.getString("Day").equals(MyConstantVar.saturday)) {

                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");

                    sathours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    satcalendar_.setText("Sat" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        satstatus.setText(HolidayName);
                        satstatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        satcalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        satstatus.setText(LeaveTypeName+" "+LeaveDuration);
                        satstatus.setTextColor(getResources().getColor(R.color.blue));
                        satcalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }
                    else{
                        satcalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    satprogressbar.setProgress(hrs_in_min);
                } else if (jsonObject.getString("Day").equals(MyConstantVar.sunday)) {
                    boolean IsHoliday = jsonObject.getBoolean("IsHoliday");
                    boolean IsLeave=jsonObject.getBoolean("IsLeave");
                    String HolidayName=jsonObject.getString("HolidayName");
                    String LeaveTypeName=jsonObject.getString("LeaveTypeName");
                    String LeaveDuration=jsonObject.getString("LeaveDuration");

                    sundayhours.setText(jsonObject.getString("Hours").replace(".", ":") + " Hrs");
                    sundaycalendar_.setText("Sun" + " - " + jsonObject.getString("Date"));
                    if (IsHoliday) {
                        sunstatus.setText(HolidayName);
                        sunstatus.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                        sundaycalendar_.setTextColor(getResources().getColor(R.color.sickleaveprogreessbar));
                    }else if(IsLeave){
                        sunstatus.setText(LeaveTypeName+" "+LeaveDuration);
                        sunstatus.setTextColor(getResources().getColor(R.color.blue));
                        sundaycalendar_.setTextColor(getResources().getColor(R.color.blue));
                    }else{
                        sundaycalendar_.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    StringTokenizer st2 = new StringTokenizer(jsonObject.getString("Hours"), ".");
                    Integer hrs = Integer.valueOf(st2.nextToken());
                    Integer min = Integer.valueOf(st2.nextToken());
                    Integer hrs_in_min = (hrs * 60) + min;
                    avgHrs.add(hrs_in_min);
                    sundayprogressbar.setProgress(hrs_in_min);
                }
            }

            // With no matching days the chart is left untouched, keeping any earlier data;
            // otherwise there is one slice per day read, seven for a full week.
            if (avgHrs.size() != 0) {

                // One slice per day read, seven for a full week.
                int countofRecord = avgHrs.size();
                setData(countofRecord, avgHrs);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the reviewer's decision for the selected entry and, on success, offers to close the
     * screen or move on to the next pending entry.
     */
    private class SaveTimesheetStatusMap extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream inputStream = null;

            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(params[0]);

                String json = "";
                JSONObject jsonObject = new JSONObject();

                // The body carries the parent timesheet ID, the current and internal logged-in
                // user IDs, the manager's remarks and the chosen status.
                jsonObject.accumulate("ID", timesheetApprovalList.get(selectedPosition).getParentTimesheetID().trim());
                jsonObject.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, "").trim());
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, "").trim());
                // Remarks are read from the EditText at send time, so text typed after the click
                // but before the task runs is included.
                jsonObject.accumulate("ReportingManagerRemarks", timesheet_remarks.getText().toString());
                jsonObject.accumulate("Status", timesheetStatus);
                json = jsonObject.toString();

                StringEntity se = new StringEntity(json);

                httppost.setEntity(se);


                // 6. set httpPost Header
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)
                        + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));


                // 7. Make POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                inputStream = httpResponse.getEntity().getContent();

                Header[] allHeaders = httpResponse.getAllHeaders();

                //catching updated authentication token from api
                int i = 0;
                // Same token refresh as the summary request: the last Authentication-Token header
                // received is stored for later calls.
                while (i < allHeaders.length) {
                    if (allHeaders[i].getName().equals("Authentication-Token")) {
                        Header header = allHeaders[i];
                        String updatedauthenticationToken = header.getValue();
                        //preparing editor
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        //putting value which is needed throughout the app
                        editor.putString(MyConstantVar.authenticationToken, updatedauthenticationToken);
                        //committing update
                        editor.commit();

                    }
                    i++;
                }


                // 8. convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen has been left while the request ran.
            if (getActivity() == null) return;

            if (!result.equals("")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Only a 200 reply builds the success dialog; the list and preferences change
                    // only when the user taps a dialog button.
                    if (jObject.getString("StatusCode").equals("200")) {

                        dialogBuilder = new AlertDialog.Builder(getActivity());
                        View customView = getLayoutInflater().inflate(R.layout.timesheet_success_popup, null);
                        ImageView successimage = customView.findViewById(R.id.success_image);
                        ImageView errorimage = customView.findViewById(R.id.error_image);
                        TextView title = customView.findViewById(R.id.title);
                        TextView message = customView.findViewById(R.id.message1);
                        TextView textViewCancel = customView.findViewById(R.id.textViewCancel);
                        final TextView textViewOk = customView.findViewById(R.id.textViewOk);
                        dialogBuilder.setView(customView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);
                        // The transparent window background lets the custom layout's own shape and
                        // corners show.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // The success icon marks an approval; a rejection shows the error icon
                        // instead.
                        if (timesheetStatus.equalsIgnoreCase("Approved")) {
                            successimage.setVisibility(View.VISIBLE);
                            errorimage.setVisibility(View.GONE);
                        } else {
                            successimage.setVisibility(View.GONE);
                            errorimage.setVisibility(View.VISIBLE);
                        }
                        // For example "Approved successfully" or "Rejected successfully".
                        title.setText(timesheetStatus + " " + "successfully");

                        // A size of 1 means only the entry just processed is left, so cancel is
                        // hidden and OK is the only way out.
                        if (timesheetApprovalList.size()==1){
                            message.setText("No more record to process !");
                            textViewCancel.setVisibility(View.GONE);

                        }else{
                            message.setText("Load next record to process ?");
                            textViewCancel.setVisibility(View.VISIBLE);

                        }

                        alertDialog.show();

                        // Cancel leaves the list as it is, stores the update flag (the key is also
                        // used as its value) for other screens to read, and finishes the host
                        // activity.
                        textViewCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(MyConstantVar.timesheetUpdate, MyConstantVar.timesheetUpdate);
                                editor.commit();
                                getActivity().finish();
                            }
                        });


                        // OK drops the processed entry; an empty list then finishes the host
                        // activity, otherwise the rest is saved with index 0 and the host rebuilds
                        // its pages.
                        textViewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // An already empty list has nothing to remove, so the host
                                // activity simply finishes.
                                if (timesheetApprovalList.size() == 0) {
                                    getActivity().finish();
                                } else {
                                    // Removes by int index, not by object. Example: with three
                                    // entries and selectedPosition 1, the entry at 1 goes, two
                                    // remain, and the next screen shows the one now at index 0.
                                    timesheetApprovalList.remove(selectedPosition);
                                    if (timesheetApprovalList.size() == 0) {

                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString(MyConstantVar.timesheetUpdate, MyConstantVar.timesheetUpdate);
                                        editor.commit();
                                        getActivity().finish();
                                    } else {
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        // Index 0 is stored because after removal the first
                                        // remaining entry is the next one to review.
                                        editor.putString(MyConstantVar.timesheetSelectedPosition, String.valueOf(0));
                                        Gson gson = new Gson();
                                        String json1 = gson.toJson(timesheetApprovalList);
                                        editor.putString(MyConstantVar.timesheetApprovalList, json1);
                                        editor.putString(MyConstantVar.timesheetUpdate, MyConstantVar.timesheetUpdate);

                                        editor.commit();
                                        // Reads back the "0" just committed, keeping the field
                                        // consistent with preferences.
                                        selectedPosition = Integer.valueOf(sharedpreferences.getString(MyConstantVar.timesheetSelectedPosition, ""));
                                        // Marks this instance so onCreateView skips reloading from
                                        // preferences; the cast below requires the host to be
                                        // PendingApprovalDetails.
                                        first = true;
                                        ((PendingApprovalDetails) getActivity()).setupViewPager1();
                                    }
                                }
                            }
                        });
                    } else if (jObject.getString("StatusCode").equals("403")) {
                        // Same session handling as the summary load: message, login flag cleared,
                        // login screen started, host activity finished.
                        Toast.makeText(getActivity(), jObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        final Intent intent = new Intent(getActivity(), LoginActivity.class);

                        sessionManager.setLogin(false);

                        startActivity(intent);
                        getActivity().finish();
                    } else {

                        // Any other status code shows the server's message against v and leaves
                        // the list untouched.
                        MyErrorOutputMsg.servererrorMessage(v, jObject.getString("StatusMessage"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the decision may or may not have been
                    // saved on the server.
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }
            // Dismissed after every branch that passes the activity check, including the success
            // dialog path.
            progressDialog.dismiss();
            super.onPostExecute(result);

        }
    }


}
