/*
 * Shows the daily entries of one timesheet picked on an earlier screen. When the view is created,
 * it reads a Gson-encoded list of pending approvals and the selected index from SharedPreferences.
 * If online, it posts that timesheet's ParentTimesheetID to the company endpoint on a background
 * task. The JSON reply becomes day rows, each carrying its own child entries, and is bound to a
 * RecyclerView; a 403 status logs the user out instead. While scrolling, a floating header shows
 * the date and day of the first visible row and hides five seconds after scrolling stops, and the
 * offline panel's retry reruns the same request.
 */
package com.dalratix.bsdesk.Module.timesheet.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.timesheet.adapter.CustomTimesheetEntriesAdapter;
import com.dalratix.bsdesk.Module.timesheet.adapter.TimesheetEntriesTitleAdapter;
import com.dalratix.bsdesk.Module.timesheet.model.PendingtimesheetApprovalDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetEntriesDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetEntriesTitleDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetSummaryDetailsDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimesheetEntries extends Fragment {

    RecyclerView list_of_timesheet_entries;
    LinearLayout linear,no_internet_connection;
    SessionManager sessionManager;
    /**
     * Raw day array from the last successful response; the parsed rows live in
     * timesheetEntriesTitleDTOS.
     */
    JSONArray WeeklyTimesheets;
    AlertDialog progressDialog;
    /**
     * Rebuilt in each onPostExecute and read by index from the scroll listener, so the header text
     * is valid only once a response has been parsed.
     */
    private ArrayList<TimesheetEntriesTitleDTO> timesheetEntriesTitleDTOS;
    /**
     * Reassigned to a fresh list for every day while parsing, so each title row keeps a separate
     * child list.
     */
    private List<TimesheetEntriesDTO> timesheetEntriesChildDTOS;
    private TimesheetEntriesTitleAdapter timesheetEntriesTitleAdapter;
    private LinearLayoutManager layoutManager;
    View linearView;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    List<PendingtimesheetApprovalDTO> timesheetApprovalList;
    /**
     * Index into timesheetApprovalList naming which timesheet to fetch; it must be within that
     * list's bounds when the request body is built.
     */
    int selectedPosition;
    int firstVisibleItem;
    /**
     * Filled with the reportee, remarks, total hours and status fields of the response; it is
     * replaced with a new object on every result.
     */
    TimesheetSummaryDetailsDTO timesheetSummaryDetailsDTO;
    InternetConnection internetConnection;
    TextView textHeader,try_again;
    CustomTimesheetEntriesAdapter customTimesheetEntriesAdapter;
    /**
     * Kept as a field so a drag or settle can cancel a hide timer started by an earlier idle
     * state.
     */
    CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_of_timesheet_summaries, container, false);
        // Shown in onPreExecute and dismissed at the end of onPostExecute, so each request opens
        // and closes it once.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        textHeader = view.findViewById(R.id.textHeader);
        list_of_timesheet_entries = view.findViewById(R.id.list_of_timesheet_entries);
        list_of_timesheet_entries.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list_of_timesheet_entries.setLayoutManager(layoutManager);

        no_internet_connection = view.findViewById(R.id.no_internet_connection);
        try_again = view.findViewById(R.id.try_again);
        // Both fields point to the same view; linearView is the anchor passed to the error-message
        // helpers.
        linearView = linear = view.findViewById(R.id.linear);

        internetConnection = new InternetConnection(getActivity());
        firstVisibleItem=0;
        sessionManager = new SessionManager(getActivity());
        // Private preferences file shared with other screens, holding the approval list, selected
        // position, company URL, token and user ID read here.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final Gson gson = new Gson();
        String json = sharedpreferences.getString(MyConstantVar.timesheetApprovalList, "");
        Type type = new TypeToken<List<PendingtimesheetApprovalDTO>>() {
        }.getType();
        // The stored position must be a decimal integer string, because Integer.valueOf throws on
        // any other text, including the empty default.
        selectedPosition = Integer.valueOf(sharedpreferences.getString(MyConstantVar.timesheetSelectedPosition, ""));
        timesheetApprovalList = gson.fromJson(json, type);
        // Offline, no request is made; the panel is shown and the try_again handler starts the
        // request later.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            // The stored base URL is joined to the path with no separator added, so the stored
            // value has to supply its own trailing separator.
            new getTimesheetentries().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetDetailsForMobile");
        }

        list_of_timesheet_entries.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDy=0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read only when the scroll state changes, not on every pixel in onScrolled, so
                // the header updates when a drag starts, when the fling settles and when scrolling
                // stops.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // At position zero the top row is fully in view with its own date, so the floating
                // header is hidden.
                if (firstVisibleItem == 0) {
                    textHeader.setVisibility(View.GONE);
                } else {

                    textHeader.setVisibility(View.VISIBLE);
                    // Each hyphen in the date becomes a space, then two spaces and the day name
                    // follow, so a date "A-B-C" with day D reads "A B C  D".
                    textHeader.setText(timesheetEntriesTitleDTOS.get(firstVisibleItem).getDate().replace("-", " ") +"  "+ timesheetEntriesTitleDTOS.get(firstVisibleItem).getDay());
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // A five-second countdown whose ticks do nothing; only onFinish
                            // matters, hiding the header five seconds after the list comes to
                            // rest.
                            countDownTimer = new CountDownTimer(5000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    textHeader.setVisibility(View.GONE);
                                }
                            }.start();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            // Cancelling the pending hide keeps the header visible for as long as
                            // the list is moving.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            textHeader.setVisibility(View.VISIBLE);
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            textHeader.setVisibility(View.VISIBLE);
                            break;
                        // Any other state is treated like movement: the header stays and any hide
                        // timer is cancelled.
                        default:
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            textHeader.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        try_again.setOnClickListener(new View.OnClickListener() {

            // Reconnection is checked again on every tap; only when online are the panels swapped
            // back and the request repeated.
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    // Undoes showNoInternetPopUp before the request so the list is visible when
                    // the new adapter is set.
                    no_internet_connection.setVisibility(View.GONE);
                    list_of_timesheet_entries.setVisibility(View.VISIBLE);
                    new getTimesheetentries().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetDetailsForMobile");
                }
            }
        });
        return view;
    }

    /**
     * Fetches and renders the timesheet; doInBackground runs on a worker thread and returns the
     * raw body, while onPreExecute and onPostExecute run on the UI thread and touch the views.
     */
    private class getTimesheetentries extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if any step throws, which onPostExecute treats as a failed request and
            // answers with the generic server error.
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
                // The body is a single field, {"ParentTimesheetID": trimmed ID of the selected
                // approval}, taken from the list and index loaded in onCreateView.
                jsonObject.accumulate("ParentTimesheetID", timesheetApprovalList.get(selectedPosition).getParentTimesheetID().trim());

                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token, an ampersand and the current user ID; if a
                // key is absent, string concatenation inserts the text "null" in its place.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));


                // 7. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 8. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();
                // Any response header named exactly Authentication-Token, case included, replaces
                // the stored token, so the next request sends the newest value.
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {

                    if (headers[i].getName().equals("Authentication-Token")) {
                        String value = headers[i].getValue();

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString(MyConstantVar.authenticationToken, value);
                        // commit writes synchronously on this worker thread, so the new token is
                        // stored before the result reaches the UI thread.
                        editor.commit();
                    }
                }

                // 9. convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Network, encoding and JSON-building failures all end here; they are only logged,
                // and the empty result flows on to onPostExecute.
                Log.d("InputStream", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen has been left while the request ran.
            if (getActivity() == null) return;

            // Fresh containers on each run, so a retry replaces the rows instead of appending to
            // those of an earlier response.
            timesheetEntriesTitleDTOS = new ArrayList<>();
            timesheetSummaryDetailsDTO = new TimesheetSummaryDetailsDTO();
            if (!result.equals("")) {
                JSONObject jsonObject, Response;

                try {
                    jsonObject = new JSONObject(result);
                    // On Android, getString coerces a numeric StatusCode to text, so a number or a
                    // string "200" both match.
                    if (jsonObject.getString("StatusCode").equals("200")) {
                        Response = jsonObject.getJSONObject("Response");
                        // Response holds the summary fields and WeeklyTimesheets, an array with
                        // one object per day; a missing key throws JSONException and leads to the
                        // generic error.
                        WeeklyTimesheets = Response.getJSONArray("WeeklyTimesheets");
                        timesheetSummaryDetailsDTO.setReporteeID(Response.getString("ReporteeID"));
                        timesheetSummaryDetailsDTO.setReporteeRemarks(Response.getString("ReporteeRemarks"));
                        timesheetSummaryDetailsDTO.setTotalHours(Response.getString("TotalHours"));
                        timesheetSummaryDetailsDTO.setStatus(Response.getString("Status"));
                        timesheetSummaryDetailsDTO.setReportingManagerRemarks(Response.getString("ReportingManagerRemarks"));

                        for (int i = 0; i < WeeklyTimesheets.length(); i++) {

                            timesheetEntriesChildDTOS = new ArrayList<>();

                            JSONObject WeeklyTimesheetForMobile = WeeklyTimesheets.getJSONObject(i);
                            String Hours = WeeklyTimesheetForMobile.getString("Hours");
                            String Project = WeeklyTimesheetForMobile.getString("Project");
                            String TaskType = WeeklyTimesheetForMobile.getString("TaskType");
                            String Module = WeeklyTimesheetForMobile.getString("Module");
                            String Task = WeeklyTimesheetForMobile.getString("Task");
                            String Date = WeeklyTimesheetForMobile.getString("Date");
                            String Day = WeeklyTimesheetForMobile.getString("Day");
                            boolean IsLeave = WeeklyTimesheetForMobile.getBoolean("IsLeave");
                            boolean IsHoliday = WeeklyTimesheetForMobile.getBoolean("IsHoliday");
                            String HolidayName = WeeklyTimesheetForMobile.getString("HolidayName");
                            String LeaveTypeName = WeeklyTimesheetForMobile.getString("LeaveTypeName");
                            String LeaveDuration = WeeklyTimesheetForMobile.getString("LeaveDuration");
                            // Each day object nests its own entries under
                            // lstWeeklyTimesheetForMobile, parsed with the same field names as the
                            // day itself.
                            JSONArray lstWeeklyTimesheetForMobile = WeeklyTimesheetForMobile.getJSONArray("lstWeeklyTimesheetForMobile");
                            for (int j = 0; j < lstWeeklyTimesheetForMobile.length(); j++) {

                                JSONObject WeeklyTimesheetForMobileChild = lstWeeklyTimesheetForMobile.getJSONObject(j);

                                String HoursChild = WeeklyTimesheetForMobileChild.getString("Hours");
                                String ProjectChild = WeeklyTimesheetForMobileChild.getString("Project");
                                String TaskTypeChild = WeeklyTimesheetForMobileChild.getString("TaskType");
                                String ModuleChild = WeeklyTimesheetForMobileChild.getString("Module");
                                String TaskChild = WeeklyTimesheetForMobileChild.getString("Task");
                                String DateChild = WeeklyTimesheetForMobileChild.getString("Date");
                                String DayChild = WeeklyTimesheetForMobileChild.getString("Day");
                                boolean IsLeaveChild = WeeklyTimesheetForMobileChild.getBoolean("IsLeave");
                                boolean IsHolidayChild = WeeklyTimesheetForMobileChild.getBoolean("IsHoliday");
                                String HolidayNameChild = WeeklyTimesheetForMobileChild.getString("HolidayName");
                                String LeaveTypeNameChild = WeeklyTimesheetForMobileChild.getString("LeaveTypeName");
                                String LeaveDurationChild = WeeklyTimesheetForMobileChild.getString("LeaveDuration");

                                // The constructor takes Task before Project, an order unlike the
                                // one in which the fields are read, so any new field must be
                                // matched to its argument position.
                                TimesheetEntriesDTO timesheetEntriesDTO = new TimesheetEntriesDTO(HoursChild, TaskChild, ProjectChild, TaskTypeChild, ModuleChild, DateChild, DayChild, HolidayNameChild, LeaveTypeNameChild, LeaveDurationChild, IsLeaveChild, IsHolidayChild);

                                timesheetEntriesChildDTOS.add(timesheetEntriesDTO);

                            }

                            // The day row takes its child list first, then the day-level fields in
                            // the same order as the child constructor.
                            TimesheetEntriesTitleDTO timesheetEntriesTitleDTO = new TimesheetEntriesTitleDTO(timesheetEntriesChildDTOS, Hours, Task, Project, TaskType, Module, Date, Day, HolidayName, LeaveTypeName, LeaveDuration, IsLeave, IsHoliday);
                            timesheetEntriesTitleDTOS.add(timesheetEntriesTitleDTO);

                        }
                        // The adapter is set only after every entry has been parsed. A
                        // JSONException partway through leaves the list without a new adapter; the
                        // catch then shows the server error, and the dialog is still dismissed below.
                        timesheetEntriesTitleAdapter = new TimesheetEntriesTitleAdapter(getActivity(), timesheetEntriesTitleDTOS);
                        list_of_timesheet_entries.setAdapter(timesheetEntriesTitleAdapter);
                    } else if (jsonObject.getString("StatusCode").equals("403")) {
                        Toast.makeText(getActivity(), jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);

                        // Starting Login Activity
                        getActivity().startActivity(intent);
                        // Finishing the host removes this screen from the back stack, so Back
                        // cannot return to it without logging in again.
                        getActivity().finish();
                    } else {
                        // Any other status code shows the server's StatusMessage anchored on
                        // linearView.
                        MyErrorOutputMsg.servererrorMessage(linearView, jsonObject.getString("StatusMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached for a body that is not JSON or lacks a required key, including the
                    // text returned when the response had no content stream.
                    MyErrorOutputMsg.showErrorresponsefromServer(linearView);
                }

            } else {
                // An empty result means doInBackground failed, so the generic server error is
                // shown.
                MyErrorOutputMsg.showErrorresponsefromServer(linearView);
            }
            // Runs on every path while the screen is shown, including the 403 logout, so the dialog
            // opened in onPreExecute is closed.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Swaps the list for the offline panel; try_again reverses this swap once a connection is
     * found.
     */
    private void showNoInternetPopUp() {

        no_internet_connection.setVisibility(View.VISIBLE);
        list_of_timesheet_entries.setVisibility(View.GONE);
    }
}
