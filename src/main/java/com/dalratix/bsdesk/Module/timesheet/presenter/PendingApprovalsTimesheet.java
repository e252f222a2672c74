/*
 * Shows timesheets waiting for approval in a list, fetched by POSTing a JSON request to the
 * company URL stored in shared preferences. Each reload path resets offset to 0, installs a fresh
 * list and adapter, and starts a GetTimesheetPendingApproval task: the first view, a swipe, a
 * cleared search box, the filter dialog, try-again and a flagged resume. The task's onPostExecute
 * appends rows and, for a full page, calls addFooterView, whose delayed runnable raises offset and
 * starts the next task. So offset, pagingStopped, filtertype and customPendingApprovalAdapter are
 * shared between the UI thread and each running task. Each task remembers the adapter that was
 * current when it was created and drops its reply if a reload has swapped the adapter since.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.timesheet.adapter.CustomPendingApprovalAdapter;
import com.dalratix.bsdesk.Module.timesheet.model.PendingtimesheetApprovalDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing timesheets awaiting approval, loaded from the server ten rows at a time. Each
 * request sends the offset as "start". A page that looks full schedules the next one after a delay,
 * so the list grows by itself until a short or empty page arrives.
 */
public class PendingApprovalsTimesheet extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    AlertDialog progressDialog;
    /**
     * Name of the private preferences file that supplies the user role, company URL, user ids and
     * authentication token, and that receives the refreshed token.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private List<PendingtimesheetApprovalDTO> pendingtimesheetApprovalDTOS;
    CustomPendingApprovalAdapter customPendingApprovalAdapter;
    /**
     * Delay in milliseconds passed to postDelayed; 3000 means a full page waits three seconds
     * before the following page is requested.
     */
    private static int LOAD_MORE_DELAY = 3000;
    SearchView search_view;
    LinearLayout search_linear;
    SpinKitView bottom_lay;
    TextView no_timesheet, try_again;
    FloatingActionButton filter_icon;
    LinearLayout linear_noresults, no_internet_connection;
    ListView list_of_timesheet;
    ImageView image_timesheet;
    View anchorView;
    EditText search_content;
    RelativeLayout view;
    /**
     * Filter of the current adapter; only onPostExecute assigns it, after a page with at least one
     * row has been shown.
     */
    Filter filter;
    SharedPreferences sharedpreferences;
    /**
     * Set true once a short or empty page ends the list and false again on each full page; the
     * delayed runnable in addFooterView requests nothing while it is true.
     */
    boolean pagingStopped = false;
    /**
     * UI choice, either "All" or "My Approvals"; doInBackground sends "MyApprovals" for the latter
     * and "All" for anything else.
     */
    String filtertype = "My Approvals";
    /**
     * Row index sent as "start"; every reload resets it to 0 and each scheduled page raises it by
     * 10, so it stays a multiple of 10.
     */
    int offset = 0;
    View ftView;
    ProgressBar progressBar_cyclic;
    SessionManager sessionManager;
    InternetConnection internetConnection;
    SwipeRefreshLayout swipeToRefresh;

    /**
     * JSON array of the most recent page; it is kept as a field but only read inside
     * onPostExecute.
     */
    JSONArray Response;

    private String arr[] = {"All", "My Approvals"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {

        final View view = inflater.inflate(R.layout.list_of_pending_approval_timesheet, container, false);


        list_of_timesheet = (ListView) view.findViewById(R.id.list_of_timesheet);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        this.view = (RelativeLayout) (view.findViewById(R.id.view));

        search_linear = (LinearLayout) view.findViewById(R.id.search_linear);


        image_timesheet = (ImageView) view.findViewById(R.id.image_timesheet);
        search_content = (EditText) view.findViewById(R.id.search_content);
        no_internet_connection = (LinearLayout) view.findViewById(R.id.no_internet_connection);
        try_again = (TextView) view.findViewById(R.id.try_again);
        filter_icon = (FloatingActionButton) view.findViewById(R.id.filter_icon);
        linear_noresults = (LinearLayout) view.findViewById(R.id.linear_noresults);
        no_timesheet = (TextView) view.findViewById(R.id.no_timesheet);
        search_view = (SearchView) view.findViewById(R.id.search_view);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        sessionManager = new SessionManager(getActivity());
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        internetConnection = new InternetConnection(getActivity());

        // Only the two management roles get the filter button. A manager flag and every other user
        // both end with the button hidden, so for them filtertype stays "My Approvals".
        if (sharedpreferences.getString(MyConstantVar.userRole, "").equalsIgnoreCase("MANAGEMENT") || sharedpreferences.getString(MyConstantVar.userRole, "").equalsIgnoreCase("INDIAMANAGEMENT")) {
            filter_icon.setVisibility(View.VISIBLE);
        } else if (sharedpreferences.getBoolean(MyConstantVar.isManager, false)) {
            filter_icon.setVisibility(View.GONE);
        } else
            filter_icon.setVisibility(View.GONE);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // RefreshLayout only starts the async load, so the swipe spinner is cleared at
                // once rather than when the page arrives.
                RefreshLayout();
                swipeToRefresh.setRefreshing(false);
            }
        });


        // Offline, no adapter is set here, so the list stays empty until try_again starts a load.
        if (!internetConnection.isConnectingToInternet()) {

            showNoInternetPopUp();


        } else {

            // Offset, list and adapter are reset before the task is created, because the task
            // captures the adapter at construction and uses it to recognise its own reply.
            offset = 0;
            pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
            customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
            list_of_timesheet.setAdapter(customPendingApprovalAdapter);
            list_of_timesheet.setDivider(null);

            new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");

        }


        // The footer is inflated after the first task has started. onPostExecute runs on the main
        // thread only after onCreateView returns, so ftView and bottom_lay are set before
        // removeFooterView or addFooterView can use them.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ftView = layoutInflater.inflate(R.layout.loadmore, null);

        progressBar_cyclic = (ProgressBar) ftView.findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);
        bottom_lay =  ftView.findViewById(R.id.progressBar1);


        anchorView = this.view;


        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();


                // A non-empty query filters the loaded rows; the panels follow once the filter has
                // finished. Clearing the box triggers a full reload from the server.
                if (text.length() > 0) {

                    Character c = text.charAt(text.length() - 1);
                    filter.filter(text, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int found) {
                            // Zero matches show the no-results views, and no_timesheet being
                            // visible also makes the delayed page request in addFooterView skip
                            // its load.
                            if (found == 0) {
                                Log.d("Hitting here.", "Hitting here");
                                swipeToRefresh.setVisibility(View.GONE);
                                list_of_timesheet.setVisibility(View.GONE);
                                image_timesheet.setVisibility(View.VISIBLE);
                                no_timesheet.setVisibility(View.VISIBLE);
                                linear_noresults.setVisibility(View.VISIBLE);
                                bottom_lay.setVisibility(View.GONE);
                            } else {
                                list_of_timesheet.setVisibility(View.VISIBLE);
                                image_timesheet.setVisibility(View.GONE);
                                no_timesheet.setVisibility(View.GONE);
                                linear_noresults.setVisibility(View.GONE);
                                swipeToRefresh.setVisibility(View.VISIBLE);


                            }
                        }
                    });
                } else {
                    RefreshLayout();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });


      filter_icon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              final Dialog dialog = new Dialog(getActivity());
              dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              dialog.setContentView(R.layout.radiobutton_approvals);

                RadioButton all,my_approvals;

                all =  dialog.findViewById(R.id.all);
                my_approvals =  dialog.findViewById(R.id.my_approvals);



              // The radio buttons are preset from filtertype before their listeners are attached,
              // so presetting them does not trigger a reload.
              if (filtertype.equalsIgnoreCase("My Approvals")) {

                    my_approvals.setChecked(true);
                    all.setChecked(false);


              } else {
                    my_approvals.setChecked(false);
                    all.setChecked(true);

              }


              all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        // Checking one button sets filtertype, unchecks the other and reloads from
                        // offset 0. The other button's listener then sees isChecked false and only
                        // unchecks itself, which it already is, so no second reload runs.
                        if (isChecked) {
                            filtertype = "All";
                            my_approvals.setChecked(false);

                            // The reload and dismiss are skipped when the fragment has no
                            // activity, since the new adapter is built from getActivity().
                            if (getActivity() != null) {
                                offset = 0;
                                pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
                                customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
                                list_of_timesheet.setAdapter(customPendingApprovalAdapter);
                                list_of_timesheet.setDivider(null);

                                new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");


                                dialog.dismiss();
                            }

                        }
                        else
                        {
                            all.setChecked(false);
                        }


                  }
              });


              // Same steps as the listener above, for the "My Approvals" choice.
              my_approvals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                  @Override
                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {



                      if (isChecked) {
                            filtertype = "My Approvals";
                            all.setChecked(false);
                            if (getActivity() != null) {
                                offset = 0;
                                pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
                                customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
                                list_of_timesheet.setAdapter(customPendingApprovalAdapter);
                                list_of_timesheet.setDivider(null);
                                new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");


                                dialog.dismiss();
                            }

                        }
                        else
                        {
                            my_approvals.setChecked(false);
                        }



                  }
              });

              dialog.show();

          }
      });




        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An offline tap only shows a toast and leaves the no-connection panel in place.
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    // The panel is hidden and search is re-enabled here. swipeToRefresh, which
                    // showNoInternetPopUp hid, becomes visible again only when onPostExecute shows
                    // a page with rows.
                    offset = 0;
                    no_internet_connection.setVisibility(View.GONE);
                    list_of_timesheet.setVisibility(View.VISIBLE);
                    search_content.setEnabled(true);
                    pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
                    customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
                    list_of_timesheet.setAdapter(customPendingApprovalAdapter);
                    list_of_timesheet.setDivider(null);
                    new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");

                }


            }
        });



        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Covers the list with the no-connection panel and disables the search box, so typing cannot
     * start a filter or a reload while offline.
     */
    private void showNoInternetPopUp() {

        no_internet_connection.setVisibility(View.VISIBLE);
        swipeToRefresh.setVisibility(View.GONE);
        search_content.setEnabled(false);

    }


    /**
     * Reload path shared by swipe and the cleared search box: offline it shows the no-connection
     * panel, otherwise it restarts paging from offset 0 with a fresh list and adapter.
     * pagingStopped is left as it is; the adapter identity check in addFooterView already stops
     * runnables scheduled for the old list.
     */
    private void RefreshLayout() {

        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            offset = 0;
            pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
            customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
            list_of_timesheet.setAdapter(customPendingApprovalAdapter);
            list_of_timesheet.setDivider(null);
            new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");

        }


    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning true marks the change as handled.
        filter.filter(s);
        return true;
    }


    /**
     * Detaches the footer and hides its spinner, used when a short or empty page ends the list.
     */
    private void removeFooterView() {
        list_of_timesheet.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);

    }

    /**
     * Attaches the loading footer and, after LOAD_MORE_DELAY, requests the next page by raising offset
     * by 10. The Handler runs on the thread that calls this, which is the main thread because the
     * caller is onPostExecute.
     */
    private void addFooterView() {


        list_of_timesheet.addFooterView(ftView);
        // The adapter at scheduling time is remembered so the runnable can tell whether a reload
        // installed a new one during the delay.
        final CustomPendingApprovalAdapter pageAdapter = customPendingApprovalAdapter;


        // After a delay, load the next page unless paging has stopped
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Skipped once paging has stopped, while the no-results text is showing, or when a
                // reload has replaced the list since.
                if (pagingStopped == false && pageAdapter == customPendingApprovalAdapter) {


                    // no_timesheet is also shown when a text search finds nothing, so a page that
                    // falls due during such a search is dropped rather than retried later.
                    if (no_timesheet.getVisibility() == View.VISIBLE) {
                        System.out.print("Not Coming Now");

                    } else {

                        bottom_lay.setVisibility(View.VISIBLE);

                        // Offset is raised before the connectivity check. Offline it therefore
                        // stays advanced with no request sent, and since nothing reschedules,
                        // paging halts until a reload sets it back to 0. Example: after a full
                        // first page, offset becomes 10 and the next request sends start 10.
                        offset += 10;


                        if (!internetConnection.isConnectingToInternet()) {
                            if (anchorView != null) {
                                MyErrorOutputMsg.showMyInternetConnectionError(anchorView);
                                bottom_lay.setVisibility(View.GONE);
                            }
                        } else {

                            // The new task captures customPendingApprovalAdapter, which the check
                            // above proved equal to pageAdapter, so its reply appends to the same
                            // list.
                            new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");

                        }

                    }


                }

            }
        }, LOAD_MORE_DELAY);


    }

    /**
     * Registers this fragment as the SearchView's query listener with a submit button;
     * onPostExecute calls it after each page, which simply registers the same listener again.
     */
    private void setupSearchView() {
        search_view.setOnQueryTextListener(this);
        search_view.setSubmitButtonEnabled(true);

    }

    @Override
    public void onResume() {

        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();

        if (!internetConnection.isConnectingToInternet()) {

            showNoInternetPopUp();


        } else {

            // The update flag counts as set only when its stored value equals the key string
            // itself. If it is set on the first resume, onCreateView has already started a task;
            // this reload swaps the adapter, so that earlier task drops its reply.
            if (sharedpreferences.getString(MyConstantVar.timesheetUpdate, "").equals(MyConstantVar.timesheetUpdate)) {
                pendingtimesheetApprovalDTOS = new ArrayList<PendingtimesheetApprovalDTO>();
                customPendingApprovalAdapter = new CustomPendingApprovalAdapter(getActivity(), pendingtimesheetApprovalDTOS);
                list_of_timesheet.setAdapter(customPendingApprovalAdapter);
                list_of_timesheet.setDivider(null);

                offset = 0;
                new GetTimesheetPendingApproval().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter");


                // The flag is removed with commit, which writes synchronously, so a later resume
                // does not reload again.
                sharedpreferences.edit().remove(MyConstantVar.timesheetUpdate).commit();


            }


        }


    }

    /**
     * Posts one page request and merges the reply into the list it was started for. The background
     * thread reads offset and filtertype as they are when it runs.
     */
    private class GetTimesheetPendingApproval extends AsyncTask<String, Void, String> {
        /**
         * Captured when the task object is created; every caller replaces the adapter before
         * constructing the task, so this is the adapter of the list being loaded.
         */
        CustomPendingApprovalAdapter pageAdapter = customPendingApprovalAdapter;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            InputStream isr = null;


            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);

                // offset is read here on the background thread, not at execute time, so the value
                // is whatever the UI thread last set.
                int start = offset + 0;


                //build jsonobject
                JSONObject jsonObject = new JSONObject();
                // On a fresh JSONObject each key is added once, so accumulate stores plain values
                // as put would.
                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                jsonObject.accumulate("start", start);
                jsonObject.accumulate("limit", 10);

                if (filtertype.equals("My Approvals")) {

                    jsonObject.accumulate("Filter", "MyApprovals");

                } else {
                    jsonObject.accumulate("Filter", "All");
                }

                jsonObject.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));


                // convert jsonobject to json
                String json = jsonObject.toString();

                httppost.setEntity(new StringEntity(json));


                // Headers declare a JSON body and reply. The token header that follows joins the
                // stored token and user id with "&"; a missing preference gives null, which string
                // concatenation turns into the text "null".
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                //set the header values
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));


                // Any exception here or while reading the body is only logged, leaving result as
                // the empty string, which onPostExecute reports as a server error.
                HttpResponse httpResponse = httpclient.execute(httppost);


                HttpEntity httpEntity = httpResponse.getEntity();

                isr = httpEntity.getContent();

                // store a refreshed token sent back in the response headers
                org.apache.http.Header[] responseheaders = httpResponse.getAllHeaders();
                // The header name match is case-sensitive, and each matching header overwrites the
                // stored token, so the last one wins.
                for (int j = 0; j < responseheaders.length; j++) {
                    if (responseheaders[j].getName().equals("Authentication-Token")) {
                        String token = responseheaders[j].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, token);
                        editor.commit();
                    }
                }


                // convert inputstream to string
                if (isr != null)
                    result = AppPermUtility.convertInputStreamToString(isr);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // A reload has replaced the list since, or the screen has been left.
            if (pageAdapter != customPendingApprovalAdapter || getActivity() == null) return;

            // An empty result means doInBackground failed. Any non-JSON body, such as "Did not
            // work!", makes the JSONObject constructor throw, and the exception is only printed.
            if (!result.equals("")) {

                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // getString returns the status as text even when the server sends a number, so
                    // it is compared with the strings "200" and "403".
                    if (jsonObject.getString("StatusCode").equals("200")) {

                        Response = jsonObject.getJSONArray("Response");

                        // An empty first page shows the no-timesheet panel and hides search.
                        // pagingStopped stops further paging.
                        if (offset == 0 && Response.length() == 0) {

                            search_linear.setVisibility(View.GONE);
                            list_of_timesheet.setVisibility(View.GONE);
                            image_timesheet.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.GONE);
                            no_timesheet.setVisibility(View.VISIBLE);
                            linear_noresults.setVisibility(View.VISIBLE);
                            pagingStopped = true;

                        } else if (Response.length() == 0) {
                            // An empty page after the first means the previous page held the last
                            // rows, so paging ends and the footer is removed.
                            pagingStopped = true;
                            removeFooterView();
                        } else if (Response.length() < 9) {


                            // Pages of 1 to 8 rows are treated as the last page; a page of 9 or 10
                            // rows takes the branch below and schedules another request. Example:
                            // offset 10 returning 4 rows appends them, sets pagingStopped and
                            // removes the footer.
                            for (int j = 0; j < Response.length(); j++) {
                                // A row missing any of the nine keys throws JSONException. Rows
                                // before it stay in the list, but the panel, filter and paging
                                // updates below are skipped.
                                JSONObject obj = Response.getJSONObject(j);
                                String Range = obj.getString("Range");
                                String ReporteeName = obj.getString("ReporteeName");
                                String PhotoPath = obj.getString("PhotoPath");
                                String TotalHours = obj.getString("TotalHours");
                                String SubmittedOn = obj.getString("SubmittedOn");
                                String ParentTimesheetID = obj.getString("ParentTimesheetID");
                                String ReportingManager = obj.getString("ReportingManager");
                                String ReporteeDesignation = obj.getString("ReporteeDesignation");
                                String ParentBSUserID = obj.getString("ParentBSUserID");
                                PendingtimesheetApprovalDTO  pendingtimesheetApprovalDTO = new PendingtimesheetApprovalDTO(Range,ReporteeName,PhotoPath,TotalHours,SubmittedOn,ParentTimesheetID,ReportingManager,ReporteeDesignation, ParentBSUserID);
                                pendingtimesheetApprovalDTOS.add(pendingtimesheetApprovalDTO);


                                customPendingApprovalAdapter.addListItemToAdapter(pendingtimesheetApprovalDTO);


                            }


                                if (getActivity() != null) {


                                    list_of_timesheet.setTextFilterEnabled(false);
                                    search_linear.setVisibility(View.VISIBLE);
                                    list_of_timesheet.setVisibility(View.VISIBLE);
                                    swipeToRefresh.setVisibility(View.VISIBLE);
                                    image_timesheet.setVisibility(View.GONE);
                                    linear_noresults.setVisibility(View.GONE);
                                    no_timesheet.setVisibility(View.GONE);
                                    // The filter is taken from the adapter that now holds the
                                    // rows, so later searches use the current adapter's filter.
                                    filter = customPendingApprovalAdapter.getFilter();
                                    setupSearchView();
                                    customPendingApprovalAdapter.notifyDataSetChanged();

                                    pagingStopped = true;
                                    removeFooterView();


                                } else {

                                    Log.d("sdsd", "dsfdgfgg");

                                }


                        } else {

                            // Full page: rows are appended as above, then the footer is attached
                            // again and the next page is scheduled.
                            for (int j = 0; j < Response.length(); j++) {
                                JSONObject obj = Response.getJSONObject(j);
                                String Range = obj.getString("Range");
                                String ReporteeName = obj.getString("ReporteeName");
                                String PhotoPath = obj.getString("PhotoPath");
                                String TotalHours = obj.getString("TotalHours");
                                String SubmittedOn = obj.getString("SubmittedOn");
                                String ParentTimesheetID = obj.getString("ParentTimesheetID");
                                String ReportingManager = obj.getString("ReportingManager");
                                String ReporteeDesignation = obj.getString("ReporteeDesignation");
                                String ParentBSUserID = obj.getString("ParentBSUserID");
                                PendingtimesheetApprovalDTO  pendingtimesheetApprovalDTO = new PendingtimesheetApprovalDTO(Range,ReporteeName,PhotoPath,TotalHours,SubmittedOn,ParentTimesheetID,ReportingManager, ReporteeDesignation, ParentBSUserID);
                                pendingtimesheetApprovalDTOS.add(pendingtimesheetApprovalDTO);

                                customPendingApprovalAdapter.addListItemToAdapter(pendingtimesheetApprovalDTO);

                            }


                                if (getActivity() != null) {

                                    list_of_timesheet.setTextFilterEnabled(false);
                                    search_linear.setVisibility(View.VISIBLE);
                                    list_of_timesheet.setVisibility(View.VISIBLE);
                                    swipeToRefresh.setVisibility(View.VISIBLE);
                                    image_timesheet.setVisibility(View.GONE);
                                    linear_noresults.setVisibility(View.GONE);
                                    no_timesheet.setVisibility(View.GONE);
                                    filter = customPendingApprovalAdapter.getFilter();
                                    setupSearchView();
                                    customPendingApprovalAdapter.notifyDataSetChanged();
                                    // The footer is detached before addFooterView attaches it
                                    // again, so the list keeps a single footer across pages.
                                    list_of_timesheet.removeFooterView(ftView);
                                    // Paging is re-enabled here, which matters when a reload
                                    // follows a list that had already stopped.
                                    pagingStopped = false;

                                    addFooterView();


                                } else {
                                    Log.d("sdsd", "dsfdgfgg");
                                }

                        }





                    } else if (jsonObject.getString("StatusCode").equals("403")) {

                        // A 403 ends the session: the message is shown, the login flag is cleared,
                        // the login screen is opened and the host activity is finished.
                        Toast.makeText(getActivity(), jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        getActivity().startActivity(intent);
                        getActivity().finish();

                    } else {
                        // Other status codes show the server's StatusMessage against the
                        // fragment's root layout.
                        MyErrorOutputMsg.servererrorMessage(anchorView, jsonObject.getString("StatusMessage"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when doInBackground returned nothing, for example after a connection
                // exception.
                MyErrorOutputMsg.showErrorresponsefromServer(anchorView);
            }


            super.onPostExecute(result);
        }
    }



}
