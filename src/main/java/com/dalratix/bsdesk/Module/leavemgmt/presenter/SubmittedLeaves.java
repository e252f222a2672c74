/*
 * Shows the signed-in user's leave applications in a paged list, with a horizontal strip of
 * per-type balance cards, both filled from one POST to
 * LeaveApplicationApi/GetBSUserLeavesByUserID. The first view creation, the retry link,
 * swipe-to-refresh, becoming visible and a card tap each reset the shared offset k, build a fresh
 * list and list adapter, and start GetBSUserLeavesByUserID, which sends k, a limit of 20 and the
 * selected LeaveTypeID. Its onPostExecute fills the list, updates the profile header and rebuilds
 * the card strip. When the page looks full it calls addFooterView, which after a delay advances k
 * by 20 and starts the task again. The fields k, LeaveTypeID, pos, pagingStopped, myLeavesDTOS and
 * adapter are shared by the fragment, the task and the card adapter, and doInBackground is the
 * only code that reads them off the main thread.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.adapter.DemoCustomMyLeavesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.LeaveHistoryDetailsDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.UiUtilities.DividerItemDecorator;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;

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
 * Fragment that lists the user's leave applications in pages of 20, with a horizontal strip of
 * leave-type balances above them. Tapping a balance card reloads the list for that leave type
 * only. k is the paging offset, pos is the selected card and pagingStopped stops further paging.
 */
public class SubmittedLeaves extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    InternetConnection internetConnection;
    SessionManager sessionManager;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that supplies company type and URL, image URL, parent
     * user ID, auth token and current user ID; doInBackground also writes the refreshed token back
     * into it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    ListView list_of_leaves;
    /**
     * Milliseconds between a full-looking page arriving and the next page request, so a stream of
     * full pages arrives in batches about three seconds apart plus network time.
     */
    private static int LOAD_MORE_DELAY = 3000;
    /**
     * k is sent as the start offset and moves 0, 20, 40 and so on; every reload sets it back to 0.
     * pos -1 matches no card position, so no card is drawn highlighted.
     */
    int k, pos = -1;
    /**
     * Replaced by a new empty list on each reload and handed to the new list adapter;
     * onPostExecute appends each parsed item here and through addListItemToAdapter.
     */
    private List<MyLeavesDTO> myLeavesDTOS;
    private List<LeaveHistoryDetailsDTO> leaveHistoryDetailsDTOS;
    DemoCustomMyLeavesAdapter adapter;
    SearchView search_view;
    /**
     * Taken from the list adapter after a page that adds items; onQueryTextChange forwards search
     * text to it.
     */
    Filter filter;
    /**
     * A single load-more footer inflated once in onCreateView; it is removed and re-added rather
     * than re-created, and it holds the spinner bottom_lay.
     */
    View ftView;
    ImageView norecords_;
    SpinKitView bottom_lay;
    ProgressBar progressBar_cyclic;
    /**
     * Entitlement ID of the tapped balance card, sent as the request's filter; empty means no card
     * is selected. Swipe refresh and becoming visible clear it, while the retry link keeps
     * whatever was selected.
     */
    String LeaveTypeID = "";
    AlertDialog progressDialog;
    TextView no_records;
    /**
     * Scratch object whose entitlement ID onBindViewHolder overwrites with each bound card's ID,
     * so it holds the ID of the last card bound.
     */
    LeaveHistoryDetailsDTO leaveHistoryDetailsDTO;
    LinearLayout no_internet_connection ;
    View view_leave_types;
    RecyclerView list_of_leave_types;
    LinearLayout no_records_linear;
    SwipeRefreshLayout swipeToRefresh;
    CircleImageView profile_image;
    TextView name_reportee,try_again,designation;
    LinearLayout linear_view,complete_view_linear;
    /**
     * Alias of linear_view, passed as the anchor view to the error-message helpers.
     */
    View v;
    /**
     * Replaced by a new adapter on every response with status 200.
     */
    AppliedLeaveListDetails appliedLeaveListDetails;

    /**
     * When true, no further page is requested. Every branch that ends the list sets it, as does
     * every reload from offset 0 (so a load-more still pending for the earlier list does not
     * fire), and only a full-looking page clears it again.
     */
    private Boolean pagingStopped = false;
    private Boolean onceScroll = false;

    /**
     * Binds every view, builds the shared footer and dialog, then either shows the offline panel
     * or starts the first page load at offset 0. The inflated my_leaves layout is returned at
     * once; the loading continues in the AsyncTask.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_leaves, container, false);
        list_of_leaves = (ListView) view.findViewById(R.id.list_of_leaves);
        search_view = (SearchView) view.findViewById(R.id.search_view);
        norecords_ = (ImageView) view.findViewById(R.id.norecords_);
        sessionManager=new SessionManager(getActivity());
        no_records=(TextView)view.findViewById(R.id.no_records);
        view_leave_types=view.findViewById(R.id.view_leave_types);
        no_internet_connection=(LinearLayout) view.findViewById(R.id.no_internet_connection);
        list_of_leave_types=(RecyclerView)view.findViewById(R.id.list_of_leave_types);
        leaveHistoryDetailsDTO=new LeaveHistoryDetailsDTO();
        no_records_linear=(LinearLayout)view.findViewById(R.id.no_records_linear);
        complete_view_linear=(LinearLayout)view.findViewById(R.id.complete_view_linear);
        profile_image=(CircleImageView)view.findViewById(R.id.profile_image);
        name_reportee=(TextView)view.findViewById(R.id.name_reportee);
        designation=(TextView)view.findViewById(R.id.designation);
        try_again=(TextView)view.findViewById(R.id.try_again);
        linear_view=(LinearLayout)view.findViewById(R.id.linear_view);
        v=linear_view;
        // One dialog is reused for all loads. The task shows it only while k is 0, so the first
        // page of a reload blocks with a dialog while later pages show only the footer spinner.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        swipeToRefresh =(SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        internetConnection = new InternetConnection(getActivity());
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        LayoutInflater mylayoutinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because ListView.addFooterView attaches it later.
        ftView = mylayoutinflater.inflate(R.layout.loadmore, null);
        progressBar_cyclic = (ProgressBar) ftView.findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);
        bottom_lay = (SpinKitView) ftView.findViewById(R.id.progressBar1);
        // The pull indicator is hidden right away; RefreshLayout sets k to 0, so the load's
        // progress shows through the dialog instead.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshLayout();
                // stop refresh
                swipeToRefresh.setRefreshing(false);
            }
        });
        // The retry link stays on the offline panel until a connection is found. It then restores
        // the main view and repeats the initial load, keeping LeaveTypeID so a chosen type filter
        // survives, although pos returns to -1 and no card is highlighted.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    complete_view_linear.setVisibility(View.VISIBLE);
                    no_internet_connection.setVisibility(View.GONE);
                    k=0;
                    pos=-1;
                    pagingStopped = false;
                    myLeavesDTOS = new ArrayList<>();
                    adapter = new DemoCustomMyLeavesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    adapter.notifyDataSetChanged();
                    // Both branches of the company-type check post to the same endpoint, the
                    // stored company URL followed by LeaveApplicationApi/GetBSUserLeavesByUserID.
                    if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                        new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                    }else {
                        new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                    }
                }

            }
        });
        // Offline at creation: the main content is hidden and the retry panel shown; nothing is
        // requested until try_again finds a connection or the fragment becomes visible online.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            k=0;
            pos=-1;
            // The first load starts with pagingStopped false; the response's page-size branch then
            // sets it either way.
            pagingStopped = false;
            myLeavesDTOS = new ArrayList<>();
            adapter = new DemoCustomMyLeavesAdapter(getActivity(), myLeavesDTOS);
            list_of_leaves.setAdapter(adapter);
            list_of_leaves.setDivider(null);
            adapter.notifyDataSetChanged();
            if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
            }else {
                new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
            }
        }
        return view;
    }

    /**
     * Full reset behind swipe-to-refresh: clears the type filter and the highlight so the whole
     * history reloads from offset 0. The response alone decides whether paging resumes.
     */
    private void RefreshLayout() {
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            k=0;
            pagingStopped = true;
            LeaveTypeID="";
            pos=-1;
            myLeavesDTOS = new ArrayList<>();
            adapter = new DemoCustomMyLeavesAdapter(getActivity(), myLeavesDTOS);
            list_of_leaves.setAdapter(adapter);
            list_of_leaves.setDivider(null);
            adapter.notifyDataSetChanged();
            if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
            }else {
                new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering already runs on every
     * text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Each keystroke re-filters the list adapter; returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        filter.filter(newText);
        return true;
    }

    /**
     * Reloads from scratch each time the host reports this fragment visible, with the type filter
     * and highlight cleared. The state fields are reset even without an activity, but views and
     * the request are touched only once getActivity() is non-null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            k=0;
            pagingStopped = true;
            LeaveTypeID="";
            pos=-1;
            myLeavesDTOS = new ArrayList<>();
            if (getActivity()!=null) {
                adapter = new DemoCustomMyLeavesAdapter(getActivity(), myLeavesDTOS);
                list_of_leaves.setAdapter(adapter);
                list_of_leaves.setDivider(null);
                adapter.notifyDataSetChanged();
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                        new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                    }else {
                        new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                    }
                }
            }
        }
    }

    /**
     * Registers this fragment for query callbacks and shows the submit button; it runs after each
     * page that adds items.
     */
    private void setupSearchView() {
        search_view.setOnQueryTextListener(this);
        search_view.setSubmitButtonEnabled(true);
    }

    /**
     * Detaches the shared footer and hides its spinner. ListView.removeFooterView returns false
     * and changes nothing when the footer is not attached, so calling this on a list without a
     * footer is harmless.
     */
    private void removeFooterView() {
        list_of_leaves.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }

    /**
     * One request per page: the POST runs off the main thread, then onPostExecute maps the JSON
     * onto the list, the header and the card strip on the main thread. Every load creates a new
     * instance because an AsyncTask can execute only once.
     */
    private class GetBSUserLeavesByUserID extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page of a load shows the blocking dialog; onPostExecute dismisses it
            // under the same k == 0 test.
            if (k == 0) {
                progressDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if anything in the try block throws, and onPostExecute treats an empty
            // result as a server error.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // For example, with no card selected and k at 40, the body holds ParentBSUserID
                // from preferences, an empty LeaveTypeID, start 40 and limit 20.
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId,""));
                if (LeaveTypeID.equals("")) {
                    jsonObject.accumulate("LeaveTypeID", "");
                } else {
                    jsonObject.accumulate("LeaveTypeID", LeaveTypeID);
                }
                jsonObject.accumulate("start", k+0);
                jsonObject.accumulate("limit", 20);
                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The auth header joins the stored token and the current user ID with an
                // ampersand.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // When a response carries an Authentication-Token header, that value replaces the
                // stored token. commit() writes synchronously, so the next request reads the new
                // value.
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String VALUE = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, VALUE);
                        editor.commit();
                    }
                }
                // The body is read as text. A missing stream yields a non-JSON marker string,
                // which fails to parse in onPostExecute and ends in its catch.
                if (inputStream != null) {
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                // Network and encoding failures are only logged, and result stays empty.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A fresh list each response. The strip gets it only when balances arrive, and a card
            // click reads its ID from the list of the strip that shows it.
            leaveHistoryDetailsDTOS = new ArrayList<>();
            // An empty result means doInBackground failed, so the generic server error is shown
            // against v and nothing is parsed.
            if (!result.equals("")) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status_code = object.getString("StatusCode");
                    // Only status 200 changes the list. 403 forces a new login, and any other code
                    // leaves the screen as it was apart from closing the dialog.
                    if (status_code.equals("200")) {
                        JSONObject jsonObjResponse = object.getJSONObject("Response");
                        JSONArray myLeaves = jsonObjResponse.getJSONArray("LeaveApprovalForMobile");
                        JSONArray leaveHistory = jsonObjResponse.getJSONArray("LeaveHistory");
                        // Name, designation and photo are refreshed from every 200 response, later
                        // pages included.
                        String name = jsonObjResponse.getString("Name");
                        String designation1 = jsonObjResponse.getString("Designation");
                        String imgPath = jsonObjResponse.getString("Photopath");
                        name_reportee.setText(name);
                        designation.setText(designation1);
                        if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                            // The photo URL is the stored image URL prefix plus the returned path,
                            // resized to 400 by 400, with the default profile drawable shown while
                            // it loads and on error.
                            Picasso.with(getActivity()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"")+imgPath)
                                    .placeholder(R.drawable.user_profile)
                                    .error(R.drawable.user_profile)
                                    .resize(400, 400)
                                    .into(profile_image);
                        }else {
                            Picasso.with(getActivity()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"")+imgPath)
                                    .placeholder(R.drawable.user_profile)
                                    .error(R.drawable.user_profile)
                                    .resize(400, 400)
                                    .into(profile_image);
                        }
                        // Pages are classified by size. No items on the first page shows the empty
                        // state, and none on a later page just ends paging. 1 to 18 items make a
                        // final page, and 19 or more count as full. For example, a reload
                        // returning 20 items takes the last branch and schedules offset 20; if
                        // that page returns 7, the third branch appends them and stops paging.
                        if (k == 0 && myLeaves.length() == 0) {
                            norecords_.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.VISIBLE);
                            no_records_linear.setVisibility(View.VISIBLE);
                            list_of_leaves.setVisibility(View.GONE);
                            // The card strip stays visible next to the empty state, so another
                            // leave type can still be picked.
                            view_leave_types.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.GONE);
                            pagingStopped = true;
                        }  else if (myLeaves.length() == 0) {
                            pagingStopped = true;
                            removeFooterView();
                        } else if (myLeaves.length() < 19) {
                            // Each item is copied field by field into a MyLeavesDTO. A missing key
                            // throws JSONException, which skips the rest of this response, the
                            // card strip included.
                            for (int j = 0; j < myLeaves.length(); j++) {
                                JSONObject jsonObjectMyLeaves = myLeaves.getJSONObject(j);
                                String LeaveApplicationID = jsonObjectMyLeaves.getString("LeaveApplicationID");
                                String InitiatedBy = jsonObjectMyLeaves.getString("InitiatedBy");
                                String InitiatedOn = jsonObjectMyLeaves.getString("InitiatedOn");
                                String InitiatedBSUserID = jsonObjectMyLeaves.getString("InitiatedBSUserID");
                                String LeaveTypeName = jsonObjectMyLeaves.getString("LeaveTypeName");
                                String LeaveDuration = jsonObjectMyLeaves.getString("LeaveDuration");
                                String LeaveFrom = jsonObjectMyLeaves.getString("LeaveFrom");
                                String LeaveTo = jsonObjectMyLeaves.getString("LeaveTo");
                                String NoofDays = jsonObjectMyLeaves.getString("NoofDays");
                                String LeaveStatusName = jsonObjectMyLeaves.getString("LeaveStatusName");
                                String ReasonForLeave = jsonObjectMyLeaves.getString("ReasonForLeave");
                                String ColorCode = jsonObjectMyLeaves.getString("ColorCode");
                                String LeaveTypeCode = jsonObjectMyLeaves.getString("LeaveTypeCode");
                                String PhotoPath = jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName,LeaveDuration, LeaveFrom, LeaveTo, NoofDays,LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, PhotoPath,RManagerPhotoPath , HRPhotoPath, OtherPhotoPath,lstLeaveApplicationAttachments,"");
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            norecords_.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            // The ListView's own type-to-filter is turned off; searching goes only
                            // through search_view and the adapter Filter fetched next.
                            list_of_leaves.setTextFilterEnabled(false);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            filter = adapter.getFilter();
                            setupSearchView();
                            adapter.notifyDataSetChanged();
                            // A short page means the server has no more rows, so paging ends and
                            // the footer is removed.
                            pagingStopped = true;
                            removeFooterView();
                        } else {
                            // Full-looking page: the same mapping as above, after which the footer
                            // is re-attached and another delayed request queued.
                            for (int j = 0; j < myLeaves.length(); j++) {
                                JSONObject jsonObjectMyLeaves = myLeaves.getJSONObject(j);
                                String LeaveApplicationID = jsonObjectMyLeaves.getString("LeaveApplicationID");
                                String InitiatedBy = jsonObjectMyLeaves.getString("InitiatedBy");
                                String InitiatedOn = jsonObjectMyLeaves.getString("InitiatedOn");
                                String InitiatedBSUserID = jsonObjectMyLeaves.getString("InitiatedBSUserID");
                                String LeaveTypeName = jsonObjectMyLeaves.getString("LeaveTypeName");
                                String LeaveDuration = jsonObjectMyLeaves.getString("LeaveDuration");
                                String LeaveFrom = jsonObjectMyLeaves.getString("LeaveFrom");
                                String LeaveTo = jsonObjectMyLeaves.getString("LeaveTo");
                                String NoofDays = jsonObjectMyLeaves.getString("NoofDays");
                                String LeaveStatusName = jsonObjectMyLeaves.getString("LeaveStatusName");
                                String ReasonForLeave = jsonObjectMyLeaves.getString("ReasonForLeave");
                                String ColorCode = jsonObjectMyLeaves.getString("ColorCode");
                                String LeaveTypeCode = jsonObjectMyLeaves.getString("LeaveTypeCode");
                                String PhotoPath = jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName,LeaveDuration, LeaveFrom, LeaveTo, NoofDays,LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, PhotoPath, RManagerPhotoPath, HRPhotoPath, OtherPhotoPath,lstLeaveApplicationAttachments,"");
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            norecords_.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            list_of_leaves.setTextFilterEnabled(false);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            filter = adapter.getFilter();
                            setupSearchView();
                            adapter.notifyDataSetChanged();
                            // The footer is detached before addFooterView attaches it again, so
                            // the one shared ftView is never in the list twice; removeFooterView
                            // also hides the spinner until the delayed request shows it.
                            removeFooterView();
                            // Cleared here so the delayed run queued by addFooterView goes ahead
                            // unless a reload sets it again first.
                            pagingStopped = false;
                            list_of_leaves.removeFooterView(ftView);
                            addFooterView();
                        }
                        // Balances are parsed from every 200 response, so the strip is rebuilt
                        // after each page. The server's LeaveTypeID is stored as the entitlement
                        // ID, which a card tap later sends back as the filter.
                        for (int j = 0; j < leaveHistory.length(); j++) {
                            JSONObject leaveHistoryObj = leaveHistory.getJSONObject(j);
                            String LeaveType = leaveHistoryObj.getString("LeaveType");
                            String LeaveTypeName = leaveHistoryObj.getString("LeaveTypeName");
                            String TotalLeaves = leaveHistoryObj.getString("TotalLeaves");
                            String UsedLeaves = leaveHistoryObj.getString("UsedLeaves");
                            String RemainingLeaves = leaveHistoryObj.getString("RemainingLeaves");
                            // getBoolean throws for a value that is neither a boolean nor the text
                            // true or false, ending this response in the catch.
                            Boolean IsDefinedLeave = leaveHistoryObj.getBoolean("IsDefinedLeave");
                            Boolean IsSpecialLeave = leaveHistoryObj.getBoolean("IsSpecialLeave");
                            String ColorCode = leaveHistoryObj.getString("ColorCode");
                            String ParentEmployeeLeaveEntitlementID = leaveHistoryObj.getString("LeaveTypeID");
                            LeaveHistoryDetailsDTO historyDetailsDTO = new LeaveHistoryDetailsDTO(LeaveType, LeaveTypeName,TotalLeaves , UsedLeaves,RemainingLeaves, IsDefinedLeave, IsSpecialLeave,ColorCode,ParentEmployeeLeaveEntitlementID);
                            leaveHistoryDetailsDTOS.add(historyDetailsDTO);
                        }

                            // The new adapter reads the shared pos, so the card highlighted by a
                            // tap is still highlighted after the rebuild.
                            appliedLeaveListDetails = new AppliedLeaveListDetails(leaveHistoryDetailsDTOS,getActivity());
                            list_of_leave_types.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.divider)));
                            // Horizontal so the balance cards scroll sideways above the list.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            list_of_leave_types.setLayoutManager(mLayoutManager);
                            list_of_leave_types.setAdapter(appliedLeaveListDetails);

                    } else if (status_code.equals("403")) {
                        Toast.makeText(getActivity(), object.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(v);
            }
            // Runs after success, failure and a caught parse error alike, so a first-page dialog
            // is dismissed whenever k is still 0.
            if (k == 0) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Swaps the main content for the offline panel; try_again reverses the swap.
     */
    private void showNoInternetPopUp() {
        complete_view_linear.setVisibility(View.GONE);
        no_internet_connection.setVisibility(View.VISIBLE);
    }
    /**
     * Appends the load-more footer, then requests the next page after LOAD_MORE_DELAY ms unless
     * paging has ended by then. Each full-looking page starts one more of these chains, so the
     * list loads itself page by page without a scroll listener.
     */
    private void addFooterView() {
        list_of_leaves.addFooterView(ftView);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // pagingStopped is read only after the delay, so a response that ends paging in the
                // meantime cancels this pending request.
                if (pagingStopped == false) {
                    bottom_lay.setVisibility(View.VISIBLE);
                    // The offset advances before the connection check. An offline attempt
                    // therefore still moves k on by 20, queues no request and starts no new chain,
                    // so paging waits for a reload.
                    k = k + 20;
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(v);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                            new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                        }else {
                            new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                        }
                    }
                }
            }
        }, LOAD_MORE_DELAY);
    }
    /**
     * Adapter for the horizontal balance strip. Each card shows its entitlement and remaining
     * counts, a used-against-total bar and a type icon. A tap makes that card's type the list
     * filter and reloads from offset 0.
     */
    public class AppliedLeaveListDetails extends RecyclerView.Adapter<AppliedLeaveListDetails.MyViewHolder> {

        /**
         * Held by reference: the list built in onPostExecute for this response.
         */
        private List<LeaveHistoryDetailsDTO> dataSet;
        Context context;

        /**
         * Caches the views of one custom_apply_leaves_types card so binding does not search the
         * layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView leaves_consumed, leave_type, total_leaves,textViewTotalLeaves,textRemainingLeaves,textViewRemainingLeaves,textSlash, avails;
            LinearLayout linear_back;
            ProgressBar progress_bar_leaves;
            ImageView icon_leave_type;
            public MyViewHolder(View itemView) {
                super(itemView);

                leave_type = (TextView) itemView.findViewById(R.id.leave_type);
                leaves_consumed = (TextView) itemView.findViewById(R.id.leaves_consumed);
                total_leaves = (TextView) itemView.findViewById(R.id.total_leaves);
                linear_back=(LinearLayout)itemView.findViewById(R.id.linear_back);
                icon_leave_type=(ImageView)itemView.findViewById(R.id.icon_leave_type);
                avails=(TextView)itemView.findViewById(R.id.avails);
                progress_bar_leaves = (ProgressBar) itemView.findViewById(R.id.progress_bar_leaves);
                textRemainingLeaves=(TextView)itemView.findViewById(R.id.textRemainingLeaves);
                textViewTotalLeaves=(TextView)itemView.findViewById(R.id.textViewTotalLeaves);
                textSlash=(TextView)itemView.findViewById(R.id.textSlash);
                textViewRemainingLeaves=(TextView)itemView.findViewById(R.id.textViewRemainingLeaves);
            }
        }

        public AppliedLeaveListDetails(List<LeaveHistoryDetailsDTO> data, Context context) {
            this.dataSet = data;
            this.context = context;
        }

        /**
         * Inflated against the parent for its layout params but not attached, as RecyclerView
         * attaches it itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_apply_leaves_types, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }
        /**
         * Fills one card from dataSet at listPosition, then colours it by comparing listPosition
         * with the fragment's pos.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

            TextView leaves_consumed = holder.leaves_consumed;
            TextView leave_type = holder.leave_type;
            TextView total_leaves = holder.total_leaves;
            TextView textViewTotalLeaves = holder.textViewTotalLeaves;
            TextView textRemainingLeaves=holder.textRemainingLeaves;
            TextView textViewRemainingLeaves=holder.textViewRemainingLeaves;

            ImageView icon_leave_type=holder.icon_leave_type;
            TextView textSlash=holder.textSlash;
            LinearLayout linear_back=holder.linear_back;
            TextView avails=holder.avails;
            ProgressBar progress_bar_leaves=holder.progress_bar_leaves;

            // Entitlement and remaining counts appear twice: in sentence form and as bare numbers.
            total_leaves.setText(dataSet.get(listPosition).getTotalLeaves()+" Leaves are entitled ");
            avails.setText(dataSet.get(listPosition).getRemainingLeaves()+ " available ");
            leave_type.setText(dataSet.get(listPosition).getLeaveTypeName().toUpperCase());
            textViewTotalLeaves.setText(dataSet.get(listPosition).getTotalLeaves());
            textRemainingLeaves.setText(dataSet.get(listPosition).getRemainingLeaves());
            // The consumed-count view is hidden on every card.
            leaves_consumed.setVisibility(View.GONE);

            // Three type codes each get their own icon, and any other code gets the generic one.
            if (dataSet.get(listPosition).getLeaveType().equals("SL")){
                icon_leave_type.setImageResource(R.drawable.sick_leave_new_white);
            }else if (dataSet.get(listPosition).getLeaveType().equals("CL")){
                icon_leave_type.setImageResource(R.drawable.child_care_leave_new_white);
            }else if (dataSet.get(listPosition).getLeaveType().equals("PL")){
                icon_leave_type.setImageResource(R.drawable.privilege_leave_new_white);
            }else{
                icon_leave_type.setImageResource(R.drawable.other_leaves_);
            }
            leaveHistoryDetailsDTO.setParentEmployeeLeaveEntitlementID(dataSet.get(listPosition).getParentEmployeeLeaveEntitlementID());
            linear_back.setBackgroundResource(R.drawable.apply_leaves_custom);
            GradientDrawable gradientDrawable = (GradientDrawable) linear_back.getBackground();
            // A ColorCode of the text null, which getString returns for a JSON null, is skipped
            // because Color.parseColor would throw on it.
            if (!dataSet.get(listPosition).getColorCode().equalsIgnoreCase("null")){
                gradientDrawable.setColor(Color.parseColor(dataSet.get(listPosition).getColorCode()));
            }
            // Both counts are parsed as decimals and rounded for the bar. For example, total 12.5
            // and used 4.4 give max 13 and progress 4. A non-numeric count throws
            // NumberFormatException.
            Double totalLeaves = Double.parseDouble(dataSet.get(listPosition).getTotalLeaves().toString());
            Double usedLeaves = Double.parseDouble(dataSet.get(listPosition).getUsedLeaves().toString());
            progress_bar_leaves.setMax((int)Math.round(totalLeaves));
            progress_bar_leaves.setProgress((int)Math.round(usedLeaves));
            // Load the animation like this
            AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            // Resources for the progress drawables chosen in the highlight branches below.
            Resources res = getResources();
            progress_bar_leaves.getProgressDrawable().getBounds();
            // listPosition is final so the click handler reads the position of the card it was
            // bound to.
            holder.linear_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = listPosition;
                    // Rebinds every card, so the previously highlighted card returns to the plain
                    // style and this one takes the highlight.
                    notifyDataSetChanged();
                    LeaveTypeID = dataSet.get(listPosition).getParentEmployeeLeaveEntitlementID();
                    k=0;
                    // Any load-more still pending for the earlier list finds paging stopped and
                    // does nothing.
                    pagingStopped = true;
                    myLeavesDTOS = new ArrayList<>();
                    adapter = new DemoCustomMyLeavesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    // The list is already cleared before the connection check, so an offline tap
                    // leaves an empty list behind the offline panel.
                    if (!internetConnection.isConnectingToInternet()) {
                        showNoInternetPopUp();
                    } else {
                        if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")){
                            new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                        }else {
                            new GetBSUserLeavesByUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"LeaveApplicationApi/GetBSUserLeavesByUserID");
                        }
                    }
                }
            });


            // Both branches set every colour, drawable and tint, so a card rebound after a tap
            // never keeps the other state's look.
            if (pos == listPosition) {
                gradientDrawable.setColor(Color.parseColor("#652d90"));
                leave_type.setTextColor(Color.parseColor("#ffffff"));
                total_leaves.setTextColor(Color.parseColor("#ffffff"));
                avails.setTextColor(Color.parseColor("#ffffff"));
                textRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#ffffff"));
                textSlash.setTextColor(Color.parseColor("#ffffff"));
                textViewRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));
                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw));
            } else {
                gradientDrawable.setColor(Color.parseColor("#fafafa"));
                leave_type.setTextColor(Color.parseColor("#652d90"));
                total_leaves.setTextColor(Color.parseColor("#6F727D"));
                avails.setTextColor(Color.parseColor("#6F727D"));
                textRemainingLeaves.setTextColor(Color.parseColor("#652d90"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#652d90"));
                textSlash.setTextColor(Color.parseColor("#652d90"));
                textViewRemainingLeaves.setTextColor(Color.parseColor("#652d90"));
                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw_grey));
                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }

        /**
         * One card per balance entry from the latest response.
         */
        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Returning the position makes each card its own view type, so a holder is reused only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

}
