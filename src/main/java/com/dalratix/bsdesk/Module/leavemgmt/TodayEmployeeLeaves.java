/*
 * onCreate turns two JSON strings cached in MyPrefs into a strip of every date of the current
 * year, passes it to CustomGeneratingDatesAdapter with today's index, and scrolls there. The
 * adapter's callback stores the chosen date in selectedDate and calls loadLeaves, which starts a
 * task for that date. onPostExecute drops any answer whose date no longer equals selectedDate;
 * otherwise it builds a new CustomTodayLeavesAdapter and keeps its Filter. SearchView input goes
 * through that Filter, so it has no effect until a list loads, and the current query is reapplied
 * to each new list. A 403 clears the login flag and opens LoginActivity.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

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
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.adapter.CustomGeneratingDatesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.adapter.CustomTodayLeavesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.DatesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who is on leave on a day. A strip of this year's dates (today selected; red dot = holiday, theme
 * dot = leave day, from the lists NewDashBoardHome cached) and the leaves of the selected day from
 * LeaveApplicationApi/GetReporteesLeavesForTodayByFilter, searchable by name or leave type.
 */
public class TodayEmployeeLeaves extends AppCompatActivity implements
        CustomGeneratingDatesAdapter.OnDateListRecyclerViewItemClickListener, SearchView.OnQueryTextListener {

    /** The date format of the API: "05-Mar-2024". */
    private final SimpleDateFormat requestFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

    ImageView back;
    TextView selected_date, no_records;
    RecyclerView recyclerViewDates;
    ListView list_of_leaves;
    SearchView search_view;
    LinearLayout view_linear;
    View rootView;
    /**
     * One dialog is shared by all load tasks; each task shows it at start and dismisses it when it
     * ends, whether its answer is stale or not.
     */
    AlertDialog progressDialog;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    SessionManager sessionManager;
    InternetConnection internetConnection;
    CustomTodayLeavesAdapter adapter;
    /**
     * Null until the first successful load, then replaced by each new list adapter's filter.
     */
    Filter filter;
    /**
     * Filled once by buildDates, and the dates adapter is given this same list.
     */
    ArrayList<DatesDTO> datesDTOS;
    /** The dd-MMM-yyyy date whose leaves are shown (or being loaded). */
    String selectedDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_employee_leaves_activity);
        rootView = view_linear = findViewById(R.id.view_linear);
        back = findViewById(R.id.back);
        selected_date = findViewById(R.id.selected_date);
        recyclerViewDates = findViewById(R.id.recyclerViewDates);
        search_view = findViewById(R.id.search_view);
        list_of_leaves = findViewById(R.id.list_of_leaves);
        no_records = findViewById(R.id.no_records);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        progressDialog = new SpotsDialog(this, R.style.Custom);
        // Must be set before buildDates runs below, since buildDates reads the cached lists from
        // here.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sessionManager = new SessionManager(this);
        internetConnection = new InternetConnection(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search_view.setOnQueryTextListener(this);

        // Also assigns datesDTOS, so it has to come before the adapter is built from that list.
        int today = buildDates();
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewDates.setLayoutManager(horizontalLayoutManager);
        // The adapter reports the selected (today's) cell when it binds it, which loads its leaves.
        CustomGeneratingDatesAdapter datesAdapter = new CustomGeneratingDatesAdapter(this, datesDTOS, today,
                recyclerViewDates, horizontalLayoutManager);
        datesAdapter.setOnDateListRecyclerViewItemClickListener(this);
        recyclerViewDates.setAdapter(datesAdapter);
        // Puts today's cell at the left edge of the strip, offset 0.
        horizontalLayoutManager.scrollToPositionWithOffset(today, 0);
    }

    /**
     * Fills datesDTOS with every day of this year and returns today's position.
     */
    private int buildDates() {
        // Both sets hold normalized lower-case dd-mmm-yyyy strings, which are matched against each
        // generated date.
        Set<String> holidays = new HashSet<>();
        Set<String> leaves = new HashSet<>();
        try {
            // Holiday response: Response = [{Day, Name, Date}]
            JSONObject holidayRoot = new JSONObject(sharedpreferences.getString(MyConstantVar.holidaysList, "{}"));
            // Response is read as a string and parsed again, so it may be a JSON array or text
            // holding one. With nothing cached, "{}" has no Response, the exception is caught, and
            // no holiday dots appear.
            JSONArray holidayArray = new JSONArray(holidayRoot.getString("Response"));
            for (int i = 0; i < holidayArray.length(); i++) {
                holidays.add(normalizeDate(holidayArray.getJSONObject(i).getString("Date")));
            }
        } catch (Exception e) {
            // A failure partway through keeps the dates that were added before it.
            Log.d("Holidays List", e.toString());
        }
        try {
            // Leave dates response: Response = {lstLeaves: [date, ...]}
            JSONObject leavesRoot = new JSONObject(sharedpreferences.getString(MyConstantVar.allLeavesList, "{}"));
            // As with holidays, Response may be an object or text holding one; a missing key
            // leaves the leave set empty.
            JSONArray leaveArray = new JSONObject(leavesRoot.getString("Response")).getJSONArray("lstLeaves");
            for (int i = 0; i < leaveArray.length(); i++) {
                leaves.add(normalizeDate(leaveArray.getString(i)));
            }
        } catch (Exception e) {
            Log.d("allLeavesList", e.toString());
        }

        // For each day, "EEE" gives the short weekday such as "Tue", and "dd" gives the two-digit
        // day such as "05".
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        String todayDate = requestFormat.format(Calendar.getInstance().getTime());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Only the date fields change, so the time of day stays as it is now. The loop then adds
        // one day at a time until the year rolls over, giving 365 or 366 entries.
        calendar.set(year, Calendar.JANUARY, 1);
        datesDTOS = new ArrayList<>();
        int today = 0;
        while (calendar.get(Calendar.YEAR) == year) {
            String fullDate = requestFormat.format(calendar.getTime());
            DatesDTO datesDTO = new DatesDTO(dayFormat.format(calendar.getTime()), dateFormat.format(calendar.getTime()), fullDate);
            // Lower-cased to match the normalized sets.
            datesDTO.setHoliday(holidays.contains(fullDate.toLowerCase()));
            datesDTO.setLeave(leaves.contains(fullDate.toLowerCase()));
            // Today's index is the list size before it is added: 5 March in a leap year gives 31 +
            // 29 + 4 = 64. If no date matches, 0 is returned.
            if (fullDate.equals(todayDate)) {
                today = datesDTOS.size();
            }
            datesDTOS.add(datesDTO);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return today;
    }

    /** A cached date in dd-MMM-yyyy, lower case, so "5-mar-2024" and "05-Mar-2024" match. */
    private String normalizeDate(String date) {
        try {
            // parse reads only a leading date and ignores trailing text, so "05-Mar-2024 00:00:00"
            // becomes "05-mar-2024".
            return requestFormat.format(requestFormat.parse(date.trim())).toLowerCase();
        } catch (ParseException e) {
            // Unparsable text is kept trimmed and lower-cased, and it matches a strip date only if
            // it is already in that exact form. A null date throws NullPointerException instead,
            // and the caller's catch in buildDates handles it by ending that list.
            return date.trim().toLowerCase();
        }
    }

    @Override
    public void OnDateListRecyclerViewItemClickListener(@NonNull View view, ArrayList<DatesDTO> datesArrayList, int position) {
        // A negative position, such as RecyclerView.NO_POSITION (-1), is ignored.
        if (position < 0) {
            return;
        }
        String date = datesArrayList.get(position).getFullDate();
        // The selected cell reports again whenever it is bound (scrolling), not only on a tap.
        if (date.equals(selectedDate)) {
            return;
        }
        // Set before the load starts so that the task's answer can be checked against it.
        selectedDate = date;
        try {
            // Shown in long form, e.g. "05-Mar-2024" becomes "Tuesday, 05 March 2024"; text that
            // does not parse is shown as received.
            selected_date.setText(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH).format(requestFormat.parse(date)));
        } catch (ParseException e) {
            selected_date.setText(date);
        }
        loadLeaves();
    }

    private void loadLeaves() {
        // Offline, no task starts; the popup's Try again reloads once a connection is found.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            // Parameter 0 is the company URL from preferences plus the API path, and parameter 1
            // is the selected date.
            new GetReporteesLeavesForTodayByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")
                    + "LeaveApplicationApi/GetReporteesLeavesForTodayByFilter", selectedDate);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (filter != null) {
            filter.filter(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the current list on each keystroke. Before the first load filter is null, so the
        // text stays only in the SearchView and is applied when a list arrives.
        if (filter != null) {
            filter.filter(newText);
        }
        return true;
    }

    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(TodayEmployeeLeaves.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Retrying reloads whichever date is selected now.
                    loadLeaves();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts the user and role (as ReporteesLeaves does) with the date params[1] (dd-MMM-yyyy). The answer
     * is a list of leave rows; an answer for a date no longer selected is dropped.
     */
    private class GetReporteesLeavesForTodayByFilter extends AsyncTask<String, Void, String> {

        /**
         * The date this task asked for. It is written in doInBackground and read in onPostExecute,
         * which AsyncTask runs after it.
         */
        String requestDate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            requestDate = urls[1];
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);

                JSONObject jsonObject = new JSONObject();
                // The Boolean flags default to true when never stored, and the strings default to
                // "".
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, ""));
                jsonObject.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                jsonObject.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                jsonObject.accumulate("Date", requestDate);

                httppost.setEntity(new StringEntity(jsonObject.toString()));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The token and current user id are joined with "&"; a missing value is
                // concatenated as the text "null".
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse response = httpclient.execute(httppost);
                InputStream inputStream = response.getEntity().getContent();

                // Any Authentication-Token response header replaces the stored token before the
                // body is used. commit writes synchronously, and with several such headers the
                // last one wins.
                Header[] headers = response.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, headers[i].getValue());
                        editor.commit();
                    }
                }

                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } catch (Exception e) {
                Log.d("InputStream", e.toString());
                // Forces "" so that onPostExecute shows the generic server error.
                result = "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // The user chose another date while this one loaded. That date's own task fills the
            // list, so this answer is dropped without touching it.
            if (!requestDate.equals(selectedDate)) {
                progressDialog.dismiss();
                return;
            }
            if (!response.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("StatusCode");
                    // StatusCode is compared as text; getString also gives "200" for a numeric
                    // 200.
                    if (status.equals("200")) {
                        // An array, or JSON text holding one.
                        JSONArray rows = new JSONArray(jobject.getString("Response"));
                        // A new adapter is built for each load, so rows of the previous date are
                        // never mixed in.
                        adapter = new CustomTodayLeavesAdapter(TodayEmployeeLeaves.this, new ArrayList<MyLeavesDTO>());
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // Fields read with getString are required: a row missing one throws,
                            // the catch below only prints it, and the previous list stays because
                            // setAdapter is not reached. Absent optString fields become "", except
                            // Designation, which becomes "null".
                            MyLeavesDTO myLeavesDTO = new MyLeavesDTO(row.optString("LeaveApplicationID"),
                                    row.getString("InitiatedBy"), row.getString("InitiatedOn"),
                                    row.optString("InitiatedBSUserID"), row.getString("LeaveTypeName"),
                                    row.getString("LeaveDuration"), row.getString("LeaveFrom"), row.getString("LeaveTo"),
                                    row.getString("NoofDays"), row.getString("LeaveStatusName"),
                                    row.optString("ReasonForLeave"), row.optString("ColorCode"),
                                    row.optString("LeaveTypeCode"), row.getString("PhotoPath"),
                                    row.optString("RManagerPhotoPath"), row.optString("HRPhotoPath"),
                                    row.optString("OtherPhotoPath"), row.optString("lstLeaveApplicationAttachments"),
                                    row.optString("Designation", "null"));
                            adapter.addListItemToAdapter(myLeavesDTO);
                        }
                        list_of_leaves.setAdapter(adapter);
                        // The search box now filters this list, and a query typed earlier is
                        // applied at once.
                        filter = adapter.getFilter();
                        if (search_view.getQuery().length() > 0) {
                            filter.filter(search_view.getQuery());
                        }
                        // The empty message depends on the unfiltered row count, not on what the
                        // query leaves.
                        if (rows.length() == 0) {
                            list_of_leaves.setVisibility(View.GONE);
                            no_records.setVisibility(View.VISIBLE);
                        } else {
                            list_of_leaves.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.GONE);
                        }
                    } else if (status.equals("403")) {
                        Toast.makeText(TodayEmployeeLeaves.this, jobject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(TodayEmployeeLeaves.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        finish();
                    } else {
                        MyErrorOutputMsg.servererrorMessage(rootView, jobject.getString("StatusMessage"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An empty answer means the request threw or returned nothing.
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Reached by every branch after the stale check, including after a caught exception.
            progressDialog.dismiss();
            super.onPostExecute(response);
        }
    }
}
