/*
 * Shows the leave requests waiting on the signed-in user's approval as a paged list, with a search
 * box, swipe-to-refresh and panels for no records and no connection. Every load goes through
 * GetPendingOnMeDetailsForMobile. It posts the user ID, a start offset k and a limit of 20 to the
 * company URL held in shared preferences, then appends the returned rows to the adapter. A page of
 * 19 or more rows adds a footer that, after a delay, moves k on by 20 and fetches again; a shorter
 * or empty page ends paging through the shared pagingStopped flag. Creating the view, swipe
 * refresh, clearing the search box, the retry link, a return from the approval screen and the tab
 * becoming visible each reset k to 0 and install a fresh list and adapter before fetching.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.adapter.CustomPendingApprovalLeavesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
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

/**
 * Acts as the query listener for search_view, which is registered only after a page with rows has
 * set filter; the click listener method does nothing.
 */
public class PendingApprovalLeaves extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    ListView list_of_leaves;
    InternetConnection internetConnection;
    TextView no_records;
    SessionManager sessionManager;
    /**
     * Panels swapped by load results: complete_view_linear holds the content,
     * no_internet_connection replaces it while offline, no_records_linear shows for an empty
     * result, and search_linear is hidden along with the search box when the first page is empty.
     */
    LinearLayout complete_view_linear, no_records_linear, linear_view, no_internet_connection, search_linear;
    TextView try_again;
    /**
     * Blocking progress dialog, shown and dismissed only for loads at offset k of 0, so later
     * pages show only the footer spinner.
     */
    AlertDialog progressDialog;
    SharedPreferences sharedpreferences;
    /**
     * Name of the shared preferences file that holds the company URL, the user IDs, the
     * authentication token and the return-from-approval flag.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Wait in milliseconds between a full page arriving and the footer requesting the next page.
     */
    private static int LOAD_MORE_DELAY = 3000;
    SearchView search_view;
    ImageView norecords_;
    View view_bar, view_bar_;
    RecyclerView photos_reportees;
    /**
     * Footer inflated once from the loadmore layout, then added to or removed from list_of_leaves
     * as paging runs; bottom_lay is its spinner.
     */
    View ftView;
    ProgressBar progressBar_cyclic;
    SpinKitView bottom_lay;
    /**
     * Set to linear_view in onCreateView and passed to the error-message helpers as the anchor
     * view.
     */
    View v;
    EditText search_content;
    /**
     * Filter of the adapter that loaded the latest non-empty page, used by onQueryTextChange; it
     * is null until such a page arrives.
     */
    Filter filter;
    SwipeRefreshLayout swipeToRefresh;
    MyLeavesDTO myLeavesDTO;
    /**
     * Rows loaded for the current adapter. Whenever the load restarts at offset 0 it is replaced
     * with a new list; it is never cleared in place.
     */
    private List<MyLeavesDTO> myLeavesDTOS;
    private List<MyLeavesDTO> tempArray = new ArrayList<>();
    private CustomPendingApprovalLeavesAdapter adapter;
    /**
     * true once the last page has arrived, and while a reload from offset 0 waits for its first
     * page. A full page sets it false and schedules another fetch.
     */
    private Boolean pagingStopped = false;
    /**
     * i is the row loop index used by onPostExecute; k is the start offset sent to the server, 0
     * for the first page and raised by 20 for each footer fetch.
     */
    int i = 0, k = 0;

    /**
     * Binds the views, hides the two bars and the photos_reportees strip, and wires swipe refresh,
     * retry and search. It starts the first load when online; offline it shows the no-connection
     * panel instead of fetching.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.list_of_pending_approval, container, false);
        internetConnection = new InternetConnection(getActivity());
        list_of_leaves = (ListView) rootView.findViewById(R.id.list_of_leaves);
        complete_view_linear = (LinearLayout) rootView.findViewById(R.id.complete_view_linear);
        no_internet_connection = (LinearLayout) rootView.findViewById(R.id.no_internet_connection);
        // Dialog shown only around first-page loads, in onPreExecute and onPostExecute.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        search_view = (SearchView) rootView.findViewById(R.id.search_view);
        norecords_ = (ImageView) rootView.findViewById(R.id.norecords_);
        no_records = (TextView) rootView.findViewById(R.id.no_records);
        search_linear = (LinearLayout) rootView.findViewById(R.id.search_linear);
        no_records_linear = (LinearLayout) rootView.findViewById(R.id.no_records_linear);
        photos_reportees = (RecyclerView) rootView.findViewById(R.id.photos_reportees);
        view_bar = rootView.findViewById(R.id.view_bar);
        view_bar_ = rootView.findViewById(R.id.view_bar_);
        try_again = (TextView) rootView.findViewById(R.id.try_again);
        view_bar.setVisibility(View.GONE);
        search_linear.setVisibility(View.VISIBLE);
        photos_reportees.setVisibility(View.GONE);
        view_bar_.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity());
        linear_view = (LinearLayout) rootView.findViewById(R.id.linear_view);

        swipeToRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        search_content = (EditText) rootView.findViewById(R.id.search_content);
        // The refresh spinner is stopped at once; the progress dialog shown for the k = 0 reload
        // takes its place while the request runs.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshLayout();
                swipeToRefresh.setRefreshing(false);
            }
        });


        // This are for loading the footer

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because ListView.addFooterView attaches it later. The cyclic
        // bar stays hidden, and only bottom_lay is toggled.
        ftView = layoutInflater.inflate(R.layout.loadmore, null);
        progressBar_cyclic = (ProgressBar) ftView.findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);
        bottom_lay = (SpinKitView) ftView.findViewById(R.id.progressBar1);

        // Offline at creation no request is sent here; the retry link below reloads once a
        // connection is back.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            myLeavesDTOS = new ArrayList<MyLeavesDTO>();
            adapter = new CustomPendingApprovalLeavesAdapter(getActivity(), myLeavesDTOS);
            list_of_leaves.setAdapter(adapter);
            list_of_leaves.setDivider(null);
            // First page: k is 0, so the request carries start 0 and the progress dialog is shown.
            new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");

        }
        // Retry checks the connection again, restores the content panel over the no-connection
        // panel and reloads from offset 0 with a fresh list and adapter.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    k = 0;
                    complete_view_linear.setVisibility(View.VISIBLE);
                    no_internet_connection.setVisibility(View.GONE);
                    myLeavesDTOS = new ArrayList<MyLeavesDTO>();
                    adapter = new CustomPendingApprovalLeavesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    // Both branches post to the same endpoint, so the company type in preferences
                    // does not change the request.
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
                    } else {
                        new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
                    }
                }

            }
        });
        v = linear_view;

        search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // A non-empty query filters the shown adapter's rows. The visible panels are then
                // switched on the filtered count once the filter has finished.
                if (text.length() > 0) {
                    Character last_word = text.charAt(text.length() - 1);
                    adapter.getFilter().filter(text, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int rows) {
                            // No match hides the list and swipe area and shows the no-records
                            // panel, but keeps the search box visible so the query can be changed.
                            if (rows == 0) {
                                no_records_linear.setVisibility(View.VISIBLE);
                                search_linear.setVisibility(View.VISIBLE);
                                list_of_leaves.setVisibility(View.GONE);
                                swipeToRefresh.setVisibility(View.GONE);
                                norecords_.setVisibility(View.VISIBLE);
                                no_records.setVisibility(View.VISIBLE);
                            } else {
                                no_records_linear.setVisibility(View.GONE);
                                search_linear.setVisibility(View.VISIBLE);
                                list_of_leaves.setVisibility(View.VISIBLE);
                                swipeToRefresh.setVisibility(View.VISIBLE);
                                norecords_.setVisibility(View.GONE);
                                no_records.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // Clearing the box reloads from the server at offset 0 instead of unfiltering
                    // the current rows, so paging restarts as well.
                    RefreshLayout();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    /**
     * Reloads from offset 0 with a fresh list and adapter; used by swipe refresh and by clearing
     * the search text. Offline it shows the no-connection panel and sends nothing.
     */
    private void RefreshLayout() {
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            k = 0;
            // A delayed footer fetch still pending for the earlier list must not run; a full first
            // page clears pagingStopped again.
            pagingStopped = true;
            myLeavesDTOS = new ArrayList<MyLeavesDTO>();
            adapter = new CustomPendingApprovalLeavesAdapter(getActivity(), myLeavesDTOS);
            list_of_leaves.setAdapter(adapter);
            list_of_leaves.setDivider(null);
            new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
        // Offline, every resume swaps the content for the no-connection panel, even when no reload
        // was due.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            // The list is reloaded on resume only when returning from the approval screen has set
            // this flag. The flag is removed before the fetch, so a later resume without a new
            // approval does not reload, and leaves the paging offset as it was.
            if (sharedpreferences.getString(MyConstantVar.backFromLeaveApprove, "").equals("OnBackLoadfromApproval")) {
                k = 0;
                myLeavesDTOS = new ArrayList<MyLeavesDTO>();
                adapter = new CustomPendingApprovalLeavesAdapter(getActivity(), myLeavesDTOS);
                list_of_leaves.setAdapter(adapter);
                list_of_leaves.setDivider(null);
                // commit writes the flag removal synchronously, so it is gone before the fetch
                // starts.
                sharedpreferences.edit().remove(MyConstantVar.backFromLeaveApprove).commit();
                new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
            } else {
                Log.d("Dont load", "Dont load ");
            }
        }
    }

    /**
     * Each instance runs once. k is read when the request body is built and again in
     * onPostExecute, to tell a first page from a later one for the dialog and the empty-page
     * handling.
     */
    private class GetPendingOnMeDetailsForMobile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a first page blocks the screen with the dialog; later pages rely on the footer
            // spinner.
            if (k == 0) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // result stays empty when the request throws, and onPostExecute reports an empty
            // result as a server error.
            InputStream inputStream = null;
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                String json = "";
                JSONObject jsonObject = new JSONObject();
                // Request body: BSUserID from preferences, start offset k and a page size of 20.
                // Example: the third page sends start 40 with limit 20.
                jsonObject.accumulate("BSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("start", k + 0);
                jsonObject.accumulate("limit", 20);
                // convert JSONObject to JSON to String
                json = jsonObject.toString();
                // set json to StringEntity
                StringEntity se = new StringEntity(json);
                // set httpPost Entity
                httpPost.setEntity(se);
                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token and the current user ID joined by an
                // ampersand.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // A null content stream yields the fallback text below, which is not JSON and
                // fails to parse in onPostExecute.
                inputStream = httpResponse.getEntity().getContent();
                // A token returned in the response headers overwrites the stored one, so the next
                // request sends the new token.
                Header[] headers = httpResponse.getAllHeaders();
                for (int j = 0; j < headers.length; j++) {
                    if (headers[j].getName().equals("Authentication-Token")) {
                        String auth_value = headers[j].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, auth_value);
                        editor.commit();
                    }
                }
                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } catch (Exception e) {
                // Any failure in building, sending or reading is only logged; result keeps its
                // empty value, so onPostExecute shows the server error message.
                Log.d("InputStream", e.toString());
            }

            // return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means the request failed. A non-empty result that is not JSON, such
            // as the fallback text, throws in the JSONObject constructor and is only printed.
            if (!result.equals("")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Only status 200 and 403 are handled; any other code leaves the list and
                    // panels as they were.
                    if (jObj.getString("StatusCode").equals("200")) {
                        // Response is read with getString and parsed again, so the rows are taken
                        // from its text form.
                        JSONArray jsonArray = new JSONArray(jObj.getString("Response"));
                        // Branches on page size. An empty first page shows the no-records panels
                        // and hides the list and search; an empty later page ends paging; fewer
                        // than 19 rows is the last page; 19 or more counts as full and schedules
                        // the next fetch. Example: 20 rows at start 0 schedule start 20, then 7
                        // rows there end paging with 27 rows shown.
                        if (k == 0 && jsonArray.length() == 0) {
                            norecords_.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.VISIBLE);
                            no_records_linear.setVisibility(View.VISIBLE);
                            list_of_leaves.setVisibility(View.GONE);
                            search_content.setVisibility(View.GONE);
                            search_linear.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.GONE);
                        } else if (jsonArray.length() == 0) {
                            // Empty page past the first: paging stops and the footer is dropped,
                            // while rows already shown stay.
                            pagingStopped = true;
                            removeFooterView();
                        } else if (jsonArray.length() < 19) {
                            list_of_leaves.setVisibility(View.VISIBLE);
                            // A row missing any of these keys throws from getString and is printed
                            // by the outer catch. Rows before it stay added, and the rest of the
                            // page is skipped along with the panel and paging updates below.
                            for (i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                String LeaveApplicationID = json_data.getString("LeaveApplicationID");
                                String InitiatedBy = json_data.getString("InitiatedBy");
                                String InitiatedOn = json_data.getString("InitiatedOn");
                                String InitiatedBSUserID = json_data.getString("InitiatedBSUserID");
                                String LeaveTypeName = json_data.getString("LeaveTypeName");
                                String LeaveDuration = json_data.getString("LeaveDuration");
                                String LeaveFrom = json_data.getString("LeaveFrom");
                                String LeaveTo = json_data.getString("LeaveTo");
                                String NoofDays = json_data.getString("NoofDays");
                                String LeaveStatusName = json_data.getString("LeaveStatusName");
                                String ReasonForLeave = json_data.getString("ReasonForLeave");
                                String ColorCode = json_data.getString("ColorCode");
                                String LeaveTypeCode = json_data.getString("LeaveTypeCode");
                                String photoPath = json_data.getString("PhotoPath");
                                String designation = json_data.getString("Designation");


                                // The four empty strings fill constructor slots that are not read
                                // from the response.
                                myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName,
                                        LeaveDuration, LeaveFrom, LeaveTo, NoofDays, LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, photoPath, "", "", "", "",
                                        designation);
                                // Each row goes both into myLeavesDTOS and through
                                // addListItemToAdapter.
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }

                            // Text filtering is turned off on the ListView itself; searching goes
                            // through the adapter filter instead.
                            list_of_leaves.setTextFilterEnabled(false);


                            // filter is only assigned after a page with rows has arrived. The
                            // search_view listener uses whatever filter the latest loaded page set.
                            filter = adapter.getFilter();
                            // Registers this fragment again as search_view's listener, so a query
                            // uses the filter just set.
                            setupSearchView();
                            no_records_linear.setVisibility(View.GONE);
                            norecords_.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            search_content.setVisibility(View.VISIBLE);
                            search_linear.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            // Last page: drop the footer and set pagingStopped so that any pending
                            // delayed fetch does nothing.
                            removeFooterView();
                            pagingStopped = true;
                        } else {
                            list_of_leaves.setVisibility(View.VISIBLE);
                            // Full page: the rows are parsed the same way as in the short-page
                            // branch.
                            for (i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                String LeaveApplicationID = json_data.getString("LeaveApplicationID");
                                String InitiatedBy = json_data.getString("InitiatedBy");
                                String InitiatedOn = json_data.getString("InitiatedOn");
                                String InitiatedBSUserID = json_data.getString("InitiatedBSUserID");
                                String LeaveTypeName = json_data.getString("LeaveTypeName");
                                String LeaveDuration = json_data.getString("LeaveDuration");
                                String LeaveFrom = json_data.getString("LeaveFrom");
                                String LeaveTo = json_data.getString("LeaveTo");
                                String NoofDays = json_data.getString("NoofDays");
                                String LeaveStatusName = json_data.getString("LeaveStatusName");
                                String ReasonForLeave = json_data.getString("ReasonForLeave");
                                String ColorCode = json_data.getString("ColorCode");
                                String LeaveTypeCode = json_data.getString("LeaveTypeCode");
                                String photoPath = json_data.getString("PhotoPath");
                                String designation = json_data.getString("Designation");

                                myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName,
                                        LeaveDuration, LeaveFrom, LeaveTo, NoofDays, LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, photoPath, "", "", "", "",
                                        designation);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            list_of_leaves.setTextFilterEnabled(false);


                            filter = adapter.getFilter();
                            setupSearchView();

                            no_records_linear.setVisibility(View.GONE);
                            norecords_.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            search_content.setVisibility(View.VISIBLE);
                            search_linear.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            // The footer is removed before addFooterView adds it back, so only one
                            // copy stays on the list while a new delayed fetch is scheduled.
                            list_of_leaves.removeFooterView(ftView);
                            // Clearing pagingStopped lets the fetch scheduled by addFooterView
                            // run.
                            pagingStopped = false;
                            addFooterView();

                        }


                    } else if (jObj.getString("StatusCode").equals("403")) {
                        // On 403 the server message is shown, the session is marked logged out and
                        // the login screen replaces this activity.
                        Toast.makeText(getActivity(), jObj.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        getActivity().startActivity(i);
                        getActivity().finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shows the server error message anchored on linear_view.
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }
            // Dismisses the dialog only for a first page, matching onPreExecute. This runs after
            // the catch, so a parse failure still dismisses it.
            if (k == 0) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Filters the rows through the filter saved from the latest loaded page; returning true tells
     * SearchView the change was handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        filter.filter(query);
        return true;
    }


    /**
     * Called after every page with rows; it only sets this fragment as the query listener and
     * shows the submit button.
     */
    private void setupSearchView() {
        search_view.setOnQueryTextListener(this);
        search_view.setSubmitButtonEnabled(true);

    }

    /**
     * Returning false leaves submit to SearchView's default handling; filtering already happens as
     * the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    /**
     * Removes the footer and hides its spinner together; used when paging ends.
     */
    private void removeFooterView() {
        list_of_leaves.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }

    /**
     * No view in this class registers the fragment as its click listener, and the method body is
     * empty.
     */
    @Override
    public void onClick(View view) {

    }


    //Adding the progress Bar here:

    private void addFooterView() {
        list_of_leaves.addFooterView(ftView);

        // After LOAD_MORE_DELAY (3000 ms) the next page is requested, but only while pagingStopped
        // is still false. Any load that ends paging, and any reload from offset 0, sets it true
        // before this runs, so no extra request goes out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!pagingStopped) {
                    // The footer spinner shows while the next page loads; removeFooterView hides
                    // it when paging ends.
                    bottom_lay.setVisibility(View.VISIBLE);
                    // k is the server offset sent as "start". Each delayed fetch moves it by the
                    // page size of 20, so requests go start 0, 20, 40 and so on until a short or
                    // empty page sets pagingStopped.
                    k = k + 20;
                    // Offline, the offset has already moved by 20 and no request goes out. Nothing
                    // schedules a further fetch until a reload from offset 0.
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(v);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        // Both branches post to the same endpoint.
                        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                            new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
                        } else {
                            new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
                        }
                    }
                }
            }
        }, LOAD_MORE_DELAY);

    }

    /**
     * Runs when a pager shows or hides this fragment; only becoming visible reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // reload the list each time the tab becomes visible
            k = 0;
            pagingStopped = true;
            // Before the fragment has an activity, no adapter can be built, so nothing is loaded
            // here and onCreateView fetches the first page later.
            if (getActivity() != null) {
                myLeavesDTOS = new ArrayList<MyLeavesDTO>();
                adapter = new CustomPendingApprovalLeavesAdapter(getActivity(), myLeavesDTOS);
                list_of_leaves.setAdapter(adapter);
                list_of_leaves.setDivider(null);
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    new GetPendingOnMeDetailsForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "PendingApprovalApi/GetPendingOnMeDetailsForMobile");
                }
            }
        }
    }

    /**
     * Swaps the content for the no-connection panel and hides the no-records panels; the retry
     * link reverses the swap.
     */
    private void showNoInternetPopUp() {
        no_internet_connection.setVisibility(View.VISIBLE);
        complete_view_linear.setVisibility(View.GONE);
        norecords_.setVisibility(View.GONE);
        no_records.setVisibility(View.GONE);
        no_records_linear.setVisibility(View.GONE);
    }

}
