/*
 * Lists pending timesheet submissions as expandable weeks, each with its reportees as children,
 * fetched from the stored company URL in pages of 20. Every full reload builds a fresh list and
 * adapter, sets offset to 0 and starts a GetTimesheetPendingSubmission task. Reloads come from
 * first creation, try again, swipe refresh and each filter choice. The task posts role, filter and
 * paging as JSON, and its onPostExecute appends the parsed weeks. When a page holds 9 or more
 * weeks, addFooterView schedules the next page after LOAD_MORE_DELAY with offset advanced by 20.
 * The listeners, the delayed runnable and the task share offset, pagingStopped, filtertype and
 * expandableListAdapter, and comparing a captured adapter with the current one drops the results
 * of superseded loads.
 */
package com.dalratix.bsdesk.Module.timesheet.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.timesheet.adapter.ExpandableListAdapters;
import com.dalratix.bsdesk.Module.timesheet.model.PendingTimesheetSubmissionDTO;
import com.dalratix.bsdesk.Module.timesheet.model.ReporteeListDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTimesheetSubmission extends Fragment {
    ExpandableListAdapters expandableListAdapter;
    ArrayList<PendingTimesheetSubmissionDTO> listDataHeader;
    ArrayList<ReporteeListDTO> ch_list;
    ExpandableListView list_of_pending_timesheet;
    LinearLayout linear_noresults, no_internet_connection;
    /**
     * Holds -1 until a group is first expanded. onGroupExpand then collapses the previously open
     * group, so at most one week is open at a time.
     */
    private int lastExpandedPosition = -1;
    FloatingActionButton filter_icon;
    /**
     * The default filter. doInBackground compares it exactly against "My submissions" and
     * "Reportee submissions" to choose the Filter value sent, and any other value, such as "All",
     * sends "All". The dialog compares it case-insensitively only to preselect a radio button.
     */
    String filtertype="Reportee submissions";
    /**
     * Name of the preferences file this screen reads for role, manager flag, company URL, user IDs
     * and auth token, and writes for the chosen filter and any refreshed token.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    ProgressBar progressBar_cyclic;
    SpinKitView bottom_lay;
    AlertDialog progressDialog;
    /**
     * offset is sent as "start" for the next request. A value of 0 marks a fresh load, which alone
     * decides whether progressDialog is shown in onPreExecute and dismissed in onPostExecute.
     */
    int offset=0,index=0;
    /**
     * ftView is the load-more footer, inflated once and repeatedly added to and removed from the
     * list. anchorView is where the connection error message is shown while paging.
     */
    View ftView,anchorView;
    /**
     * Stays false until the first response arrives, so the first delayed load is allowed to run.
     */
    private Boolean pagingStopped = false;
    /**
     * Delay in milliseconds before the next page is requested: 3000 ms, or 3 seconds after a full
     * page arrives.
     */
    private static int LOAD_MORE_DELAY = 3000;
    RelativeLayout view;
   SwipeRefreshLayout swipeToRefresh;
   TextView try_again;
   InternetConnection internetConnection;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.timesheet_submission_list, container, false);
        list_of_pending_timesheet=convertView.findViewById(R.id.list_of_pending_timesheet);
        filter_icon=convertView.findViewById(R.id.filter_icon);
        linear_noresults=convertView.findViewById(R.id.linear_noresults);
        no_internet_connection=convertView.findViewById(R.id.no_internet_connection);
        swipeToRefresh=convertView.findViewById(R.id.swipeToRefresh);
        try_again=convertView.findViewById(R.id.try_again);
        // anchorView and view both refer to the same R.id.view layout.
        anchorView = view = convertView.findViewById(R.id.view);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A null indicator removes the default expand arrow from each week row.
        list_of_pending_timesheet.setGroupIndicator(null);
        progressDialog = new SpotsDialog(getActivity(),R.style.Custom);
        // The filter button is shown for the roles MANAGEMENT and INDIAMANAGEMENT, in any letter
        // case, or when the stored isManager flag is true. Other users cannot change filtertype,
        // so they always request with the default reportee filter.
        if(sharedpreferences.getString(MyConstantVar.userRole, "").equalsIgnoreCase("MANAGEMENT")
                ||sharedpreferences.getString(MyConstantVar.userRole, "").equalsIgnoreCase("INDIAMANAGEMENT")){
            filter_icon.setVisibility(View.VISIBLE);
        }else {

            if(sharedpreferences.getBoolean(MyConstantVar.isManager, false)){
                filter_icon.setVisibility(View.VISIBLE);
            }else {
                filter_icon.setVisibility(View.GONE);
            }
        }

        // Expanding a new group first collapses the one recorded in lastExpandedPosition.
        // Re-expanding the same group skips the collapse.
        list_of_pending_timesheet.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition!= -1&& groupPosition != lastExpandedPosition) {
                    list_of_pending_timesheet.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        LayoutInflater ltInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The footer is inflated without a parent because it is attached later through
        // addFooterView.
        ftView =ltInflater.inflate(R.layout.loadmore, null);
        progressBar_cyclic = (ProgressBar)ftView.findViewById(R.id.progressBar_cyclic);
        // The cyclic bar stays hidden; the bottom_lay spinner is what shows paging progress.
        progressBar_cyclic.setVisibility(View.GONE);
        bottom_lay=(SpinKitView) ftView.findViewById(R.id.progressBar1);
        internetConnection=new InternetConnection(getActivity());
        // With no connection, only the no-internet layout is shown and no request is made. The try
        // again link starts the load later.
        if(!internetConnection.isConnectingToInternet()){
            showNoInternetPopUp();
        }else {
            if(getActivity()!=null){
                listDataHeader=new ArrayList<>();
                // The adapter wraps listDataHeader itself, and onPostExecute appends weeks to that
                // same list and then notifies the adapter.
                expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                list_of_pending_timesheet.setAdapter(expandableListAdapter);
                list_of_pending_timesheet.setDivider(null);
                new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");
            }

        }

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A retry without a connection only shows a toast, and the no-internet layout
                // stays visible.
                if(!internetConnection.isConnectingToInternet()){
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                }else {
                    // offset is reset before the new task is created, so its onPreExecute sees 0
                    // and shows the blocking progress dialog.
                    offset=0;
                    no_internet_connection.setVisibility(View.GONE);
                    listDataHeader=new ArrayList<>();
                        expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                    list_of_pending_timesheet.setAdapter(expandableListAdapter);
                    list_of_pending_timesheet.setDivider(null);
                    new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");
                }
            }
        });
        // The swipe indicator is cleared at once, because progress for the reload is shown by
        // progressDialog instead.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshLayout();
                swipeToRefresh.setRefreshing(false);
            }
        });
        filter_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so the listeners below close over that
                // dialog's own three radio buttons.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.radiobutton_dialog);
                final RadioButton all=dialog.findViewById(R.id.all);
                final RadioButton reportee_submission=dialog.findViewById(R.id.reportee_submission);
                final RadioButton mysubmission=dialog.findViewById(R.id.mysubmission);
                // "My submissions" is hidden only for the MANAGEMENT role. INDIAMANAGEMENT users
                // and managers see all three choices.
                if(sharedpreferences.getString(MyConstantVar.userRole, "").equalsIgnoreCase("MANAGEMENT")){
                    mysubmission.setVisibility(View.GONE);
                }else{
                    mysubmission.setVisibility(View.VISIBLE);
                }
                // The preselection happens before any change listener is attached, so opening the
                // dialog never triggers a reload by itself.
                if(filtertype.equalsIgnoreCase("Reportee Submissions")){
                    reportee_submission.setChecked(true);
                    all.setChecked(false);
                    mysubmission.setChecked(false);
                }else if(filtertype.equalsIgnoreCase("My Submissions")){
                    reportee_submission.setChecked(false);
                    all.setChecked(false);
                    mysubmission.setChecked(true);
                }else {
                    reportee_submission.setChecked(false);
                    all.setChecked(true);
                    mysubmission.setChecked(false);
                }

                // Each of the three listeners works the same way: on check, it stores filtertype,
                // unchecks the other two, resets offset and the list, and starts a fresh request.
                // Unchecking fires the other listeners with false, and they only call
                // setChecked(false) again, which CompoundButton ignores when the state is
                // unchanged.
                all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {

                            // "All" matches neither exact string in doInBackground, so it is sent
                            // as Filter "All".
                            filtertype = "All";
                            mysubmission.setChecked(false);
                            reportee_submission.setChecked(false);
                            if (getActivity() != null) {

                                offset=0;
                                // The dialog closes before the reload here, while the other two
                                // choices close it after starting the task. Either way the reload
                                // runs once.
                                dialog.dismiss();
                                listDataHeader=new ArrayList<>();
                                    expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                                list_of_pending_timesheet.setAdapter(expandableListAdapter);
                                list_of_pending_timesheet.setDivider(null);
                                new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");
                            }
                        } else {
                            all.setChecked(false);
                        }
                    }
                });
                mysubmission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {

                            // This exact text is what doInBackground maps to Filter
                            // "MySubmission".
                            filtertype = "My submissions";
                            all.setChecked(false);
                            reportee_submission.setChecked(false);
                            if (getActivity() != null) {

                                offset=0;
                                listDataHeader=new ArrayList<>();
                                    expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                                list_of_pending_timesheet.setAdapter(expandableListAdapter);
                                list_of_pending_timesheet.setDivider(null);
                                new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");
                                dialog.dismiss();
                            }
                        } else {
                            mysubmission.setChecked(false);
                        }
                    }
                });
                reportee_submission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {

                            // The same text as the default filtertype, which doInBackground maps
                            // to "ReporteeSubmission".
                            filtertype = "Reportee submissions";
                            all.setChecked(false);
                            mysubmission.setChecked(false);
                            if (getActivity() != null) {
                                offset=0;
                                listDataHeader=new ArrayList<>();
                                expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                                list_of_pending_timesheet.setAdapter(expandableListAdapter);
                                list_of_pending_timesheet.setDivider(null);
                                new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");
                                dialog.dismiss();
                            }
                        } else {
                            reportee_submission.setChecked(false);
                        }
                    }
                });
                dialog.show();
            }



        });
        return  convertView;
    }

    /**
     * Performs the same reset and reload as try again, but without a connection it shows the
     * no-internet layout instead of a toast. The request is started whenever a connection exists,
     * even when the list reset above is skipped.
     */
    private void RefreshLayout() {
        if(!internetConnection.isConnectingToInternet()){
            showNoInternetPopUp();
        }else {
            if(getActivity()!=null){
                offset=0;
                listDataHeader=new ArrayList<>();
                    expandableListAdapter=new ExpandableListAdapters(getActivity(),listDataHeader);
                list_of_pending_timesheet.setAdapter(expandableListAdapter);
                list_of_pending_timesheet.setDivider(null);
            }
            new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");

        }

    }
    /**
     * Detaches the footer and hides its spinner. It is called when the last page has arrived.
     */
    private void removeFooterView() {
        list_of_pending_timesheet.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);

    }

    /**
     * Attaches the footer and schedules one delayed load of the next page. Each full page calls
     * this again, which chains loads until a short or empty page sets pagingStopped.
     */
    private void addFooterView() {

        list_of_pending_timesheet.addFooterView(ftView);
        // Captured now so that the runnable can tell, 3 seconds later, whether a reload has
        // swapped in a new adapter.
        final ExpandableListAdapters pageAdapter = expandableListAdapter;
        // Created on the main thread from onPostExecute, so the runnable also runs there and may
        // touch views.
        final Handler handler = new Handler();
        // After a delay, load the next page unless the last page has already been reached, or a
        // reload has replaced the list since.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pagingStopped works as the last-page flag. onPostExecute
                // sets it true when a page is empty or short, and false when a full page arrives.
                if(!pagingStopped && pageAdapter == expandableListAdapter){
                    bottom_lay.setVisibility(View.VISIBLE);
                    // offset moves forward by 20 before the request and is sent as "start", for
                    // example 0 to 20, then 40 on the next load. Because it is no longer 0, the
                    // blocking progress dialog is skipped and bottom_lay shows progress instead.
                    offset=offset+20;
                    // Without a connection, the error message is shown and the spinner hidden.
                    // offset has already moved on by 20 and no further load is scheduled.
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(anchorView);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        new GetTimesheetPendingSubmission().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter");

                    }
                }

            }
        }, LOAD_MORE_DELAY);



    }
    /**
     * Posts the current filter and paging position as JSON. Each returned week is appended as a
     * group, with its reportees as children, to the list the request was started for.
     */
    private class GetTimesheetPendingSubmission extends AsyncTask<String, Void, String> {
        /**
         * Set when the task object is constructed, which ties it to the adapter that was current
         * at execute time.
         */
        ExpandableListAdapters pageAdapter = expandableListAdapter;


        protected void onPreExecute() {
            super.onPreExecute();
            // Later pages skip the blocking dialog and rely on the footer spinner.
            if(offset==0){
                progressDialog.show();
            }


        }
        @Override
        protected String doInBackground(String... strings) {
            // Stays empty if any exception occurs below, and onPostExecute then skips all parsing.
            String result = "";
            InputStream inputStream;

            try {
                HttpClient httpClient = new DefaultHttpClient();
                String url = strings[0];
                HttpPost httpPost = new HttpPost(url);
                JSONObject js = new JSONObject();
                // The role is trimmed before sending. The other fields are sent as stored, with
                // false or an empty string when missing.
                js.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole,"").trim());
                // offset is read here on the background thread, at the moment the body is built,
                // so it reflects the latest value set on the UI thread.
                js.accumulate("start", offset+0);
                // A fixed page size of 20, which matches the step addFooterView adds to offset.
                js.accumulate("limit", 20);
                js.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId,""));
                js.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, false));
                // Maps the display text to the value the server expects: "My submissions" becomes
                // MySubmission, "Reportee submissions" becomes ReporteeSubmission, and anything
                // else becomes All.
                if(filtertype.equals("My submissions")){
                    js.accumulate("Filter","MySubmission");
                }else if(filtertype.equals("Reportee submissions")){
                    js.accumulate("Filter","ReporteeSubmission");
                }else {
                    js.accumulate("Filter","All");
                }
                // Stores the Filter value sent, so other code reading filtertimesheet sees the
                // active filter. commit writes synchronously, which is acceptable on this
                // background thread.
                sharedpreferences.edit().putString(MyConstantVar.filtertimesheet, js.getString("Filter")).commit();
                String json = "";

                json = js.toString();
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header is the stored token and user ID joined by "&". Because of Java string
                // concatenation, a missing preference appears as the text "null".
                httpPost.addHeader("Authentication-Token",
                        sharedpreferences.getString(MyConstantVar.authenticationToken, null)
                                + "&"
                                + sharedpreferences.getString(
                                MyConstantVar.CurrentUserID,
                                null));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                // Any Authentication-Token header in the response replaces the stored token, so
                // the next request sends the newest one.
                Header[] headers = httpResponse.getAllHeaders();
                for (int j = 0; j < headers.length; j++) {
                    if (headers[j].getName().equals("Authentication-Token")) {
                        String jToken = headers[j].getValue();
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString(MyConstantVar.authenticationToken, jToken);
                        editor1.commit();
                    }

                }

                // "Did not work!" is not JSON, so onPostExecute catches the resulting
                // JSONException and adds nothing.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Any network, encoding or JSON failure is only logged, and result stays "".
                Log.d("InputStream", e.toString());
            }

            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // A reload has replaced the list since, or the screen has been left.
            if (pageAdapter != expandableListAdapter || getActivity() == null) return;

            // StatusCode is compared as a string, so a body without it throws a JSONException that
            // is caught below. Status codes other than 200 and 403 change nothing.
            if (!result.equals("")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("StatusCode").equals("200")) {
                        JSONArray responsearr = jObj.getJSONArray("Response");
                        // An empty first page hides the list and shows the no-results view.
                        // pagingStopped is set so that no further page is requested.
                        if ((offset == 0)
                                && responsearr.length() == 0) {
                            linear_noresults.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.GONE);
                            pagingStopped=true;
                        } else {
                            // An empty later page shows the no-results view while the weeks
                            // already loaded stay, stops paging and removes the footer.
                            if (responsearr.length() == 0) {
                                linear_noresults.setVisibility(View.VISIBLE);
                                pagingStopped=true;
                                removeFooterView();
                            } else {
                                // A page with fewer than 9 weeks is taken as the last page.
                                // pagingStopped becomes true, so the delayed load in addFooterView
                                // does nothing more. With 8 weeks paging stops here; with 9 or
                                // more, the else branch re-adds the footer and schedules the next
                                // page.
                                if(responsearr.length()<9){
                                    try {linear_noresults.setVisibility(View.GONE);
                                        list_of_pending_timesheet.setVisibility(View.VISIBLE);
                                        swipeToRefresh.setVisibility(View.VISIBLE);
                                        pagingStopped=true;
                                        // One group is built per week. Its count field is the
                                        // number of reportees as text, for example "3" for three
                                        // children. ch_list is replaced for each week, so each
                                        // group keeps its own children.
                                        for (int i=0; i<responsearr.length(); i++){
                                            ch_list =new ArrayList<>();
                                            JSONObject obj = responsearr.getJSONObject(i);
                                            String WeekRange = obj.getString("WeekRange");
                                            final JSONArray Reporteelistarr = obj.getJSONArray("timesheetPendingSubmissionForMobile");
                                            int length = Reporteelistarr.length();
                                            String WeekStartDate = obj.getString("WeekStartDate");
                                            // The range is passed to the constructor and then set
                                            // again through setRange, with the same WeekRange
                                            // value.
                                            PendingTimesheetSubmissionDTO pendingTimesheetSubmissionDTO=new PendingTimesheetSubmissionDTO(WeekStartDate,WeekRange,String.valueOf(length));
                                            pendingTimesheetSubmissionDTO.setRange(WeekRange);
                                            for (int j = 0; j < Reporteelistarr.length(); j++) {
                                                JSONObject Reporteelistobj = Reporteelistarr.getJSONObject(j);
                                                String ReporteeName = Reporteelistobj.getString("ReporteeName");
                                                String ReporteePhotopath = Reporteelistobj.getString("ReporteePhotopath");
                                                String RMPhotopath = Reporteelistobj.getString("RMPhotopath");
                                                String ReporteeDesignation = Reporteelistobj.getString("ReporteeDesignation");
                                                ReporteeListDTO reporteeListDTO = new ReporteeListDTO(ReporteeName,RMPhotopath,ReporteePhotopath,ReporteeDesignation);
                                                ch_list.add(reporteeListDTO);
                                            }
                                            pendingTimesheetSubmissionDTO.setItems(ch_list);
                                            listDataHeader.add(pendingTimesheetSubmissionDTO);

                                            // The adapter is notified after each week is added, so
                                            // the list redraws once for every week on the page.
                                            expandableListAdapter.notifyDataSetChanged();
                                        }
                                        // On this last page the footer is detached, even though
                                        // none may have been attached.
                                        removeFooterView();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    try {
                                        // A full page of 9 or more weeks allows the next delayed
                                        // load to run.
                                        pagingStopped=false;
                                        for (int i=0; i<responsearr.length(); i++){
                                            ch_list =new ArrayList<>();
                                            JSONObject obj = responsearr.getJSONObject(i);
                                            String WeekRange = obj.getString("WeekRange");
                                            final JSONArray Reporteelistarr = obj.getJSONArray("timesheetPendingSubmissionForMobile");
                                            int length = Reporteelistarr.length();
                                            String WeekStartDate = obj.getString("WeekStartDate");
                                            PendingTimesheetSubmissionDTO pendingTimesheetSubmissionDTO=new PendingTimesheetSubmissionDTO(WeekStartDate,WeekRange,String.valueOf(length));
                                            pendingTimesheetSubmissionDTO.setRange(WeekRange);
                                            for (int j = 0; j < Reporteelistarr.length(); j++) {
                                                JSONObject Reporteelistobj = Reporteelistarr.getJSONObject(j);
                                                String ReporteeName = Reporteelistobj.getString("ReporteeName");
                                                String ReporteePhotopath = Reporteelistobj.getString("ReporteePhotopath");
                                                String RMPhotopath = Reporteelistobj.getString("RMPhotopath");
                                                String ReporteeDesignation = Reporteelistobj.getString("ReporteeDesignation");
                                                ReporteeListDTO reporteeListDTO = new ReporteeListDTO(ReporteeName,RMPhotopath,ReporteePhotopath,ReporteeDesignation);
                                                ch_list.add(reporteeListDTO);
                                            }
                                            pendingTimesheetSubmissionDTO.setItems(ch_list);
                                            listDataHeader.add(pendingTimesheetSubmissionDTO);

                                            expandableListAdapter.notifyDataSetChanged();
                                        }
                                        if(getActivity()!=null){
                                            linear_noresults.setVisibility(View.GONE);
                                            swipeToRefresh.setVisibility(View.VISIBLE);

                                            // The footer is removed before addFooterView attaches
                                            // it again, so the list never holds two copies.
                                            // addFooterView then schedules the next page.
                                            list_of_pending_timesheet.removeFooterView(ftView);
                                            addFooterView();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                    } else if (jObj.getString("StatusCode").equals("403")) {
                        Toast.makeText(getActivity(),jObj.getString("StatusMessage"),Toast.LENGTH_LONG).show();
                        Intent newIntent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(newIntent);
                        getActivity().finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Pairs with the show in onPreExecute, since both depend on offset being 0. offset is
            // read again here at completion time.
            if(offset==0){
                progressDialog.dismiss();
            }

            super.onPostExecute(result);
        }
    }
    /**
     * Hides the whole swipe container, list included, behind the no-internet layout. Only try
     * again or a later successful reload shows the container again.
     */
    private void showNoInternetPopUp() {
        no_internet_connection.setVisibility(View.VISIBLE);
        swipeToRefresh.setVisibility(View.GONE);
    }
}
