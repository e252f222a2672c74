/*
 * Shows the signed-in user's reportees and their leave applications: a horizontal strip of
 * reportee photos, a paged list of leave rows and, once a photo is tapped, a strip of
 * leave-balance cards that can narrow the list to one leave type. Three AsyncTasks post JSON to
 * the stored company URL's LeaveApplicationApi endpoints, one for all reportees, one for a single
 * reportee and one for a reportee plus leave type, each paging 20 rows from its own offset field
 * (k, sr, selectleavetypebyid). Each response appends into the shared myLeavesDTOS list and
 * adapter, and when more rows may remain it adds the footer, whose delayed runnable raises that
 * offset and runs the same task again. Three boolean flags decide which pending runnable still
 * fetches and which list a pull-to-refresh reloads. Each request sends the stored authentication
 * token, a returned token header replaces it, and a 403 status signs the user out.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.dalratix.bsdesk.Module.leavemgmt.adapter.DemoCustomReporteesAdapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.LeaveHistoryDetailsDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.ReporteesPhotoListDTO;
import com.dalratix.bsdesk.R;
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
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own SearchView query listener, but it is registered only in setupSearchView,
 * which runs after a page of rows has been shown and the adapter's filter fetched.
 */
public class ReporteesLeaves extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener
{
    //This is our listview
    ListView list_of_leaves;
    /**
     * Rows of whichever list is on screen. Each reset assigns a new empty list and builds a new
     * DemoCustomReporteesAdapter on it, so rows from the previous list are not carried over.
     */
    private List<MyLeavesDTO> myLeavesDTOS;
    /**
     * Doubles as a rebuild switch for the photo strip: GetReporteesLeavesByFilter fills it and
     * builds the strip only when it is empty, so assigning a new empty list is what makes the next
     * all-reportees response redraw the strip.
     */
    private List<ReporteesPhotoListDTO> reporteesPhotoListDTOS;
    /**
     * Leave-balance cards for the chosen reportee; GetLeaveTypeHistoryByBsUserIDForMobiles
     * replaces it with a new list on every response before filling it.
     */
    private List<LeaveHistoryDetailsDTO> leaveHistoryDetailsDTOS;
    LinearLayout complete_view_linear;
    /**
     * Blocking progress dialog, shown and dismissed by a task only while its own offset is 0, so
     * it covers first pages and refreshes while later pages use the footer spinner instead.
     */
    AlertDialog progressDialog;
    /**
     * Assigned the same view as linear_view in onCreateView and passed as the anchor view for the
     * connection and server error messages.
     */
    View v;
    LinearLayout no_internet_connection;
    SessionManager sessionManager;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Milliseconds each load-more runnable waits after the footer is added before it asks for the
     * next page, so a list with more rows fetches at most one page per 3 seconds.
     */
    private static int LOAD_MORE_DELAY = 3000;
    EditText search_content;
    SearchView search_view;
    /**
     * Filter of the adapter that was current when the last page was shown; onQueryTextChange
     * relies on it being set before the query listener is registered, which setupSearchView's call
     * order gives.
     */
    Filter filter;
    TextView try_again;
    /**
     * Load-more footer inflated from the loadmore layout. It is attached to the list while another
     * page may follow and removed once a list ends.
     */
    View ftView;
    ProgressBar progressBar_cyclic;
    /**
     * Spinner inside the footer: made visible when a runnable starts the next page and hidden when
     * the list ends or the device is offline.
     */
    SpinKitView bottom_lay;
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView photos_reportees;
    RecyclerView list_of_leave_types;
    LinearLayout linear_view;
    View view_linear;
    TextView no_records;
    SharedPreferences sharedpreferences;
    LinearLayout no_records_linear;
    LinearLayout leavetypes_linear;
    LeaveHistoryDetailsDTO leaveHistoryDetailsDTO;
    /**
     * These three flags gate both paging and pull-to-refresh. The delayed load-more runnable for a
     * list fetches only while that list's flag is false (the leave-type one also only while a
     * leave-type card is chosen), and RefreshLayout reloads only a list whose flag is true.
     * pagingStopped is also set when a reportee's leaves load, selectedReportee when a photo or a
     * leave-type card is tapped and selectedReporteeByleaveId when a card is tapped, so a page of
     * the earlier list still waiting on its delay is skipped instead of appending into the list
     * now shown.
     */
    private Boolean pagingStopped = false;
    private Boolean reporteePicLoop= false;
    private Boolean selectedReportee = false;
    private Boolean selectedReporteeByleaveId = false;
    InternetConnection internetConnection;
    /**
     * Index of the highlighted reportee photo, or -1 when none is highlighted; onBindViewHolder
     * compares each row's position against it.
     */
    int pos = -1;
    /**
     * Index of the highlighted leave-type card, or -1 when none is chosen. The leave-type
     * load-more runnable fetches only while this is not -1, so a reset to -1 also halts that
     * list's paging.
     */
    int leaveTypepos = -1;
    int w = 0;
    /**
     * Start offset of the all-reportees list, sent as "start" and raised by 20 per page: 0, 20, 40
     * and so on.
     */
    int k;
    Context c;
    /**
     * Id of the reportee whose photo was tapped, read from the photo row's id text. Both
     * per-reportee tasks send it; until a photo is tapped it stays empty.
     */
    String ParentBSUserID = "";
    CustomReporteePicAdapter customReporteeAdapter;
    private DemoCustomReporteesAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Reportee array from the latest all-reportees response; it is kept even when the photo strip
     * is not rebuilt from it.
     */
    JSONArray ListReportees;
    /**
     * Entitlement id of the tapped leave-type card, sent as LeaveTypeID by getLeavesByselectedId.
     */
    String leaveTypeId="";
    AppliedLeaveListDetails appliedLeaveListDetails;
    /**
     * Start offset of the chosen reportee's list, advanced by 20 per page and reset to 0 on each
     * photo tap or refresh.
     */
    int sr=0;
    /**
     * Start offset of the list filtered by leave type, advanced by 20 per page and reset to 0 on
     * each card tap or refresh.
     */
    int selectleavetypebyid=0;
    ImageView norecords_;
    ProgressBar item_progress_bar;
    /**
     * Fragments need a public no-argument constructor so the system can recreate them; this one
     * starts every offset at 0 and the photo selection at -1.
     */
    public ReporteesLeaves() { k=0; selectleavetypebyid=0;sr=0;pos=-1; }

    /**
     * Binds every view, then either shows the no-connection panel or starts the first
     * all-reportees page. The pull-to-refresh and try-again handlers are wired in both cases, so a
     * later retry can start loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.list_of_leaves, container, false);
        // The footer is inflated without a parent so it can be handed to addFooterView and removed
        // again many times; its cyclic bar is hidden and the SpinKit view is the visible spinner.
        ftView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmore, null);
        progressBar_cyclic=(ProgressBar)ftView.findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.GONE);
        bottom_lay=(SpinKitView)ftView.findViewById(R.id.progressBar1);
        list_of_leaves= (ListView) view.findViewById(R.id.list_of_leaves);
        complete_view_linear=(LinearLayout)view.findViewById(R.id.complete_view_linear);
        // SpotsDialog is a blocking AlertDialog with the Custom style; the tasks show it only for
        // offset 0.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        search_view=(SearchView)view.findViewById(R.id.search_view);
        norecords_=(ImageView)view.findViewById(R.id.norecords_);
        search_content=(EditText)view.findViewById(R.id.search_content);
        sessionManager=new SessionManager(getActivity());
        no_records_linear=(LinearLayout)view.findViewById(R.id.no_records_linear);
        leavetypes_linear=(LinearLayout)view.findViewById(R.id.leavetypes_linear);
        no_internet_connection=(LinearLayout)view.findViewById(R.id.no_internet_connection);
        view_linear=view.findViewById(R.id.view_linear);
        // v and linear_view end up holding the same view.
        v= linear_view=(LinearLayout)view.findViewById(R.id.linear_view);
        swipeToRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swipeToRefresh);
        try_again=(TextView) view.findViewById(R.id.try_again);
        item_progress_bar=(ProgressBar)view.findViewById(R.id.item_progress_bar);
        photos_reportees=(RecyclerView) view.findViewById(R.id.photos_reportees);
        list_of_leave_types=(RecyclerView) view.findViewById(R.id.list_of_leave_types);
        leaveHistoryDetailsDTO=new LeaveHistoryDetailsDTO();
        no_records=(TextView) view.findViewById(R.id.no_records);
        internetConnection=new InternetConnection(getActivity());
        c=getActivity();
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Offline at creation: only the no-connection panel is shown, no list adapter is made and
        // no request starts until try_again succeeds or the fragment becomes visible again.
        if (!internetConnection.isConnectingToInternet())
        {
            showNoInternetPopUp();
        }
        else
        {
            // Offsets go back to 0 so the first page is requested and the dialog covers it, and
            // the photo list is emptied so the response builds the strip.
            k=0; selectleavetypebyid=0;sr=0;pos=-1; reporteePicLoop=false;
            myLeavesDTOS= new ArrayList<>();
            adapter=new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
            list_of_leaves.setAdapter(adapter);
            list_of_leaves.setDivider(null);
            adapter.notifyDataSetChanged();
            reporteesPhotoListDTOS= new ArrayList<>();
            // The endpoint path is appended directly to the stored company base URL, so that
            // stored value has to carry its own trailing separator.
            new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"LeaveApplicationApi/GetReporteesLeavesByFilter");
        }
        // Pull-to-refresh delegates to RefreshLayout and hides the swipe spinner straight away;
        // while the list reloads, the progress dialog is shown because each refresh branch resets
        // its offset to 0.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                RefreshLayout();
                swipeToRefresh.setRefreshing(false);
            }
        });

        try_again.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked again at tap time; only when it succeeds are the panels
                // swapped back and the initial load repeated with every offset and the photo list
                // reset.
                if (!internetConnection.isConnectingToInternet())
                {
                    // Internet Connection is not present
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    no_internet_connection.setVisibility(View.GONE);
                    complete_view_linear.setVisibility(View.VISIBLE);
                    k=0; selectleavetypebyid=0;sr=0;pos=-1; reporteePicLoop=false;
                    myLeavesDTOS= new ArrayList<>();
                    adapter=new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    adapter.notifyDataSetChanged();
                    reporteesPhotoListDTOS= new ArrayList<>();
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                    {
                        new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"LeaveApplicationApi/GetReporteesLeavesByFilter");
                    }
                    else
                    {
                        new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "")+"LeaveApplicationApi/GetReporteesLeavesByFilter");
                    }
                }
            }
        });

        return view;
    }

    /**
     * Reloads one list from offset 0, checking flags from the narrowest list outward: the
     * leave-type list if selectedReporteeByleaveId is set, else the reportee list if
     * selectedReportee is set, else the all-reportees list if pagingStopped is set. When all three
     * are false, for instance while the all-reportees list is still paging, a pull reloads
     * nothing.
     */
    private void RefreshLayout()
    {
        if (!internetConnection.isConnectingToInternet())
        {
            showNoInternetPopUp();
        }
        else
        {
            // Example: a card was tapped and its list ended, leaving the flag true, so the pull
            // restarts that list at offset 0 with the same ParentBSUserID and leaveTypeId.
            if (selectedReporteeByleaveId) {
                selectleavetypebyid = 0;
                // A new list and adapter are made before each reload so the first page replaces
                // the old rows instead of being appended to them.
                myLeavesDTOS = new ArrayList<>();
                adapter = new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                list_of_leaves.setAdapter(adapter);
                list_of_leaves.setDivider(null);
                adapter.notifyDataSetChanged();
                new getLeavesByselectedId().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetFilteredReporteeLeaveDetails");
            } else {

                // Reached after a photo tap, which sets this flag; a card tap also sets it, so
                // once a leave-type list is still paging (its own flag false) a pull reloads the
                // whole reportee list instead.
                if (selectedReportee) {
                    sr = 0;
                    myLeavesDTOS = new ArrayList<>();
                    adapter = new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    adapter.notifyDataSetChanged();
                    new GetLeaveTypeHistoryByBsUserIDForMobiles().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile");

                } else {

                    // Here the all-reportees list has ended, or a reportee's leaves have loaded,
                    // which also set pagingStopped, so the full list is fetched again from offset
                    // 0.
                    if (pagingStopped) {
                        k = 0;
                        myLeavesDTOS = new ArrayList<>();
                        adapter = new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                        list_of_leaves.setAdapter(adapter);
                        list_of_leaves.setDivider(null);
                        adapter.notifyDataSetChanged();
                        new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetReporteesLeavesByFilter");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Only swaps the visible panels; it does not cancel a task that is already running.
     */
    private void showNoInternetPopUp() {
        no_internet_connection.setVisibility(View.VISIBLE);
        complete_view_linear.setVisibility(View.GONE);
    }

    /**
     * Runs when the fragment's visibility in its host changes. On becoming visible it resets the
     * offsets, both selection indices and the two selection flags, then reloads all reportees. The
     * view work is skipped while getActivity() is null, because the fragment is then not attached,
     * but the counters are still reset.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
        {
            // pagingStopped is left as it is here; the all-reportees response sets it again.
            k=0; leaveTypepos=-1; selectleavetypebyid=0; sr=0;pos=-1; reporteePicLoop=false; selectedReportee=false;selectedReporteeByleaveId=false;
            myLeavesDTOS= new ArrayList<>();
            leaveHistoryDetailsDTOS= new ArrayList<>();
            if(getActivity()!=null)
            {
                adapter=new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                list_of_leaves.setAdapter(adapter);
                list_of_leaves.setDivider(null);
                adapter.notifyDataSetChanged();
                // Drops the leave-type cards and hides their area, because no reportee is selected
                // after this reset.
                list_of_leave_types.setAdapter(null);
                leavetypes_linear.setVisibility(View.GONE); view_linear.setVisibility(View.GONE);
                reporteesPhotoListDTOS= new ArrayList<>();
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetReporteesLeavesByFilter");
                }
            }
        }
    }

    /**
     * Submitting only logs the text; returning true tells SearchView the submit was handled, so it
     * takes no default action.
     */
    @Override
    public boolean onQueryTextSubmit(String newText)
    {
        Log.d("query",newText);

        return true;
    }

    /**
     * Narrows the rows of the adapter that was current when filter was last taken; filtering runs
     * on each keystroke, not only on submit.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        filter.filter(newText);
        return true;
    }


    /**
     * Called after every page that shows rows; registering the same listener again just replaces
     * the earlier registration.
     */
    private void setupSearchView()
    {
        search_view.setOnQueryTextListener(this);
        search_view.setSubmitButtonEnabled(true);
    }

    // adding the load-more footer to the list view and fetching the next page of the selected leave type after a delay
    private void addFooterViewofIndividualLeaveByLeavetype()
    {
        // The footer is shown first so the list gets its spinner row, then the next page is
        // requested after LOAD_MORE_DELAY.
        list_of_leaves.addFooterView(ftView);
        // Handler() binds to the calling thread's looper; this method is called from onPostExecute
        // on the main thread, so the runnable can touch views and start an AsyncTask.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // executing again another task
                if (!selectedReporteeByleaveId && leaveTypepos != -1)
                {
                    bottom_lay.setVisibility(View.VISIBLE);
                    // The offset is raised before execute because doInBackground reads the field
                    // when it builds the body: pages go 0, 20, 40.
                    selectleavetypebyid += 20;
                    // The footer comes off before the fetch; the response adds it back only when
                    // it decides more rows may remain.
                    list_of_leaves.removeFooterView(ftView);
                    // Offline: the error is shown and the spinner hidden, and no new runnable is
                    // posted, so this list stops paging until a refresh or a new selection
                    // restarts it.
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(v);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                            new getLeavesByselectedId().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetFilteredReporteeLeaveDetails");
                        } else {
                            new getLeavesByselectedId().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetFilteredReporteeLeaveDetails");
                        }
                    }
                }
            }
        }, LOAD_MORE_DELAY);
    }

    // removing the load-more footer once no more items remain
    private void removeFooterViewofIndividualLeaveByLeaveType()
    {
        // ListView.removeFooterView returns false when the footer is not attached, so calling this
        // when it is already gone does nothing harmful.
        list_of_leaves.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }

    // adding the load-more footer to the list view and fetching the next page of the selected reportee after a delay
    private void addFooterViewofIndividualLeave()
    {
        // Same delayed load-more pattern for the chosen reportee's list, which pages by sr.
        list_of_leaves.addFooterView(ftView);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // executing again another task
                if (!selectedReportee)
                {
                    bottom_lay.setVisibility(View.VISIBLE);
                    // sr advances by one page of 20 before the request reads it, for example from
                    // 20 to 40.
                    sr += 20;
                    list_of_leaves.removeFooterView(ftView);
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(v);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                            new GetLeaveTypeHistoryByBsUserIDForMobiles().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile");
                        } else {
                            new GetLeaveTypeHistoryByBsUserIDForMobiles().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile");
                        }
                    }
                }
            }
        }, LOAD_MORE_DELAY);
    }

    // removing the load-more footer once no more items remain
    private void removeFooterViewofIndividualLeave()
    {
        // Called when the chosen reportee's list has no further rows; hides the footer spinner
        // along with the footer.
        list_of_leaves.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }

    // removing the load-more footer once no more items remain
    private void removeFooterView()
    {
        // Called by GetReporteesLeavesByFilter when the all-reportees list has no further rows.
        list_of_leaves.removeFooterView(ftView);
        bottom_lay.setVisibility(View.GONE);
    }
    // adding the load-more footer to the list view and fetching the next page of all reportees' leaves after a delay
    private void addFooterView()
    {
        list_of_leaves.addFooterView(ftView);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // executing again another task
                if (!pagingStopped)
                {
                    bottom_lay.setVisibility(View.VISIBLE);
                    // k moves on by 20, e.g. from 0 to 20 for the second page.
                    k += 20;
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMyInternetConnectionError(v);
                        bottom_lay.setVisibility(View.GONE);
                    } else {
                        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                            new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetReporteesLeavesByFilter");
                        } else {
                            new GetReporteesLeavesByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetReporteesLeavesByFilter");
                        }
                    }
                }
            }
        }, LOAD_MORE_DELAY);
    }

    /**
     * Horizontal strip of reportee photos. Tapping a row highlights it, clears the list and loads
     * that reportee's leaves and leave-balance cards.
     */
    public class CustomReporteePicAdapter extends RecyclerView.Adapter<CustomReporteePicAdapter.MyViewHolder>
    {
        /**
         * Holds the list object passed in; later assignments to the fragment's
         * reporteesPhotoListDTOS field do not change what this adapter shows.
         */
        private List<ReporteesPhotoListDTO> dataSet;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView reportee_id, name_reportee;
            ImageView reportee_pic;
            ProgressBar progress_bar_leaves;
            LinearLayout linear_click;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                this.reportee_id = (TextView) itemView.findViewById(R.id.reportee_id);
                this.name_reportee = (TextView) itemView.findViewById(R.id.name_reportee);
                this.linear_click = (LinearLayout) itemView.findViewById(R.id.linear_click);
                this.reportee_pic = (ImageView) itemView.findViewById(R.id.reportee_pic);
            }
        }

        public CustomReporteePicAdapter(List<ReporteesPhotoListDTO> data, Context context)
        {
            this.dataSet = data;
            this.context = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with the parent for layout parameters but not attached, because
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_reportees_photo, parent, false);

            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition)
        {
            TextView reportee_id = holder.reportee_id;
            TextView name_reportee = holder.name_reportee;
            LinearLayout linear_click = holder.linear_click;
            ImageView reportee_pic = holder.reportee_pic;
            // The id text stored in this row is read back when the row is tapped and becomes
            // ParentBSUserID for the per-reportee requests.
            reportee_id.setText(dataSet.get(listPosition).getParentBSUserID());
            name_reportee.setText(dataSet.get(listPosition).getName());
            // The photo URL is the stored image base URL followed by the reportee's PhotoPath;
            // Picasso shows the profile drawable while loading and on failure and scales the
            // result to 400 by 400 pixels.
            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
            {
                Picasso.with(context)
                        .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + dataSet.get(listPosition).getPhotoPath())
                        .placeholder(R.drawable.user_profile)
                        .error(R.drawable.user_profile)
                        .resize(400,400)
                        .into(holder.reportee_pic);
            }
            else
            {
                Picasso.with(context)
                        .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + dataSet.get(listPosition).getPhotoPath())
                        .placeholder(R.drawable.user_profile)
                        .error(R.drawable.user_profile)
                        .resize(400,400)
                        .into(holder.reportee_pic);
            }
            // A new listener is set on each bind, so listPosition inside it is the position of the
            // current binding.
            holder.linear_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing pos and rebinding every row moves the highlight: the old row gets
                    // the plain colours, the new one the highlight colours.
                    pos = listPosition;
                    notifyDataSetChanged();
                    // Emptying the fragment's photo list leaves the strip showing, because this
                    // adapter keeps its own reference, but makes the next all-reportees response
                    // rebuild the strip.
                    reporteesPhotoListDTOS= new ArrayList<>();

                    // The reportee's rows go into a fresh list and adapter so they do not mix with
                    // rows already loaded for all reportees.
                    myLeavesDTOS = new ArrayList<>();
                    leaveHistoryDetailsDTOS= new ArrayList<>();
                    adapter = new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                    adapter.notifyDataSetChanged();
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    ParentBSUserID = reportee_id.getText().toString();
                    // A newly chosen reportee starts with no leave type highlighted or loaded and
                    // its list at the first page. sr must be 0 before execute so the task shows
                    // and dismisses the progress dialog.
                    leaveTypepos = -1; sr=0; selectedReporteeByleaveId=false; selectedReportee=true;
                    // The leave-type card area and its separator become visible before the
                    // response fills the cards.
                    leavetypes_linear.setVisibility(View.VISIBLE);view_linear.setVisibility(View.VISIBLE);
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new GetLeaveTypeHistoryByBsUserIDForMobiles().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile");
                    } else {
                        new GetLeaveTypeHistoryByBsUserIDForMobiles().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile");
                    }
                }
            });
            // Both branches set both colours because notifyDataSetChanged rebinds the previously
            // highlighted row, which must be returned to the plain colours.
            if (pos == listPosition) {
                linear_click.setBackgroundColor(Color.parseColor("#652d90"));
                name_reportee.setTextColor(Color.parseColor("#ffffff"));
            } else {
                linear_click.setBackgroundColor(Color.parseColor("#fafafa"));
                name_reportee.setTextColor(Color.parseColor("#652d90"));
            }

        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Each position gets its own view type, so RecyclerView does not reuse one row's holder at
         * a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Fetches one page of leave applications across all reportees and, on the first response after
     * a reset, the reportee list that fills the photo strip.
     */
    private class GetReporteesLeavesByFilter extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page blocks with the dialog; later pages show the footer spinner.
            // onPostExecute dismisses under the same k == 0 test.
            if (k == 0)
                progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Holds the request body first, then the response text; an empty string is returned
            // when anything fails.
            String paramsString = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                // Setting URL
                HttpPost httppost = new HttpPost(urls[0]);

                // Building post parameters, key and value pair
                //passing data

                JSONObject jsonObject = new JSONObject();

                // Unlike the per-reportee tasks, this body sends the signed-in user's own stored
                // id rather than a tapped reportee's.
                jsonObject.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));

                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, ""));

                // IsManager and IsHR fall back to true when the preference is absent.
                jsonObject.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));

                jsonObject.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));

                // "start" is the row offset and "limit" the page size; with k = 40 the server is
                // asked for rows 40 to 59.
                jsonObject.accumulate("start", k + 0);

                jsonObject.accumulate("limit", 20);


                paramsString = jsonObject.toString();

                httppost.setEntity(new StringEntity(paramsString));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The header value is the stored token and the current user id joined by "&".
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity= response.getEntity();
                InputStream inputStream = entity.getContent();
                Header[] headers = response.getAllHeaders();

                // A header named exactly Authentication-Token, compared case-sensitively, replaces
                // the stored token; commit() writes it synchronously, so the next request sends
                // the new value.
                for(int i = 0 ; i < headers.length ; i++) {
                    if( headers[i].getName().equals("Authentication-Token") )
                    {
                        String authTokenReturned = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authTokenReturned);
                        editor.commit();
                    }
                }



                // convert inputstream to string
                if (inputStream != null)
                    paramsString = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    paramsString = "Did not work!";
            } catch (Exception e) {
                // Any exception while building, sending or reading the request is logged and
                // turned into an empty string, which onPostExecute reports as a server error.
                Log.d("InputStream", e.toString());
                paramsString = "";
            }

            return paramsString;
        }

        @Override
        protected void onPostExecute(String response) {
            // Empty text means the request failed. Text that is not JSON, or lacks an expected
            // key, raises an exception inside the try; it is printed and only the dialog dismissal
            // below still runs.
            if (!response.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(response);

                    String status = jobject.getString("StatusCode");
                    if (status.equals("200")) {
                        JSONObject jsonObjResponse = jobject.getJSONObject("Response");

                        // ListReportees is read on every page, but the strip is rebuilt only when
                        // the photo list is empty, i.e. on the first response after a reset or a
                        // photo tap.
                        ListReportees = jsonObjResponse.getJSONArray("ListReportees");
                        if(reporteesPhotoListDTOS.size()==0)
                        {
                            for (int i = 0; i < ListReportees.length(); i++)
                            {
                                JSONObject ListReporteesobj = ListReportees.getJSONObject(i);
                                String ParentBSUserID = ListReporteesobj.getString("ParentBSUserID");
                                String Name = ListReporteesobj.getString("Name");
                                String PhotoPath = ListReporteesobj.getString("PhotoPath");

                                ReporteesPhotoListDTO reporteesPhotoListDTO = new ReporteesPhotoListDTO(ParentBSUserID,Name,PhotoPath);
                                reporteesPhotoListDTOS.add(reporteesPhotoListDTO);

                            }
                            customReporteeAdapter=new CustomReporteePicAdapter(reporteesPhotoListDTOS, getActivity());
                            photos_reportees.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.divider)));
                            // A horizontal manager lays the photos out as one scrolling row.
                            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            photos_reportees.setLayoutManager(linearLayoutManager);
                            photos_reportees.setAdapter(customReporteeAdapter);

                        }
                        // Page cases, with the requested 20 rows: empty first page shows the
                        // no-records panel; empty later page ends paging; fewer than 9 rows is
                        // treated as the last page; 9 or more keeps paging.
                        JSONArray jsonArrayMyLeaves = jsonObjResponse.getJSONArray("LeaveApprovalForMobile");
                        //if data not found
                        if (k == 0 && jsonArrayMyLeaves.length() == 0) {
                            norecords_.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.VISIBLE);
                            no_records_linear.setVisibility(View.VISIBLE);
                            list_of_leaves.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.GONE);
                        }
                        //if data does not exist
                        else if (jsonArrayMyLeaves.length() == 0) {
                            pagingStopped= true;
                            removeFooterView();
                        } else if (jsonArrayMyLeaves.length() < 9) {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn,
                                        InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays,
                                        LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, PhotoPath,RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);

                            }
                            adapter.notifyDataSetChanged();
                            // Text filtering on the ListView is turned off while the adapter's
                            // filter is taken for the SearchView, so typed queries go through
                            // onQueryTextChange.
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                            // Marks the list as finished so a pending runnable does nothing and a
                            // pull-to-refresh reloads this list from the start.
                            pagingStopped = true;
                            removeFooterView();
                        }

                        else {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays, LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, PhotoPath,RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            // false lets the new runnable fetch; the footer is removed first so
                            // addFooterView attaches exactly one footer and posts one runnable for
                            // this page.
                            pagingStopped = false;
                            list_of_leaves.removeFooterView(ftView);
                            addFooterView();
                            adapter.notifyDataSetChanged();
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else if(status.equals("403"))
                    {
                        Toast.makeText(getActivity(), jobject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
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
            // Matches the k == 0 test in onPreExecute, so the dialog is dismissed only for a page
            // that showed it.
            if (k == 0)
                progressDialog.dismiss();

            super.onPostExecute(response);
        }
    }

    /**
     * Fetches one page of the tapped reportee's leave applications together with that reportee's
     * leave balances, which fill the leave-type card strip.
     */
    private class GetLeaveTypeHistoryByBsUserIDForMobiles extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears for the first page after a photo tap or refresh, both of which
            // set sr to 0.
            if (sr == 0)
                progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            String paramsString = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                // Setting URL
                HttpPost httppost = new HttpPost(urls[0]);

                // Building post parameters, key and value pair
                //passing data

                JSONObject jsonObject = new JSONObject();

                // The reportee id comes from the tapped photo row, not from preferences.
                jsonObject.accumulate("ParentBSUserID", ParentBSUserID);

                // sr is read here on the background thread, after the runnable has already raised
                // it for the next page.
                jsonObject.accumulate("start", sr + 0);

                jsonObject.accumulate("limit", 20);


                paramsString = jsonObject.toString();

                httppost.setEntity(new StringEntity(paramsString));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity= response.getEntity();
                InputStream inputStream = entity.getContent();
                Header[] headers = response.getAllHeaders();

                for(int i = 0 ; i < headers.length ; i++) {
                    if( headers[i].getName().equals("Authentication-Token") )
                    {
                        String authTokenReturned = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authTokenReturned);
                        editor.commit();
                    }
                }



                // convert inputstream to string
                if (inputStream != null)
                    paramsString = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    paramsString = "Did not work!";
            } catch (Exception e) {
                Log.d("InputStream", e.toString());
                paramsString = "";
            }

            return paramsString;
        }

        @Override
        protected void onPostExecute(String response) {
            // The card list is replaced on every response, so cards from an earlier page are not
            // repeated.
            leaveHistoryDetailsDTOS= new ArrayList<>();
            if (!response.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(response);

                    String status = jobject.getString("StatusCode");
                    if (status.equals("200")) {
                        JSONObject jsonObjResponse = jobject.getJSONObject("Response");

                        JSONArray jsonArrayMyLeaves = jsonObjResponse.getJSONArray("LeaveApprovalForMobile");
                        // ListLeaveHistory is required: if the key is missing, getJSONArray
                        // throws, and neither the rows nor the cards of this response are shown.
                        JSONArray LeaveHistory = jsonObjResponse.getJSONArray("ListLeaveHistory");
                        //if data not found
                        if (sr == 0 && jsonArrayMyLeaves.length() == 0) {
                            norecords_.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.VISIBLE);
                            no_records_linear.setVisibility(View.VISIBLE);
                            list_of_leaves.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.GONE);
                            selectedReportee=true;
                            pagingStopped = true;
                        }
                        //if data does not exist
                        else if (jsonArrayMyLeaves.length() == 0) {
                            selectedReportee=true;
                            removeFooterViewofIndividualLeave();
                        } else if (jsonArrayMyLeaves.length() < 9) {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                // The PhotoPath key must still be present, since getString throws
                                // when it is missing, but the row is stored with "NONE" as its
                                // photo path.
                                jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn,
                                        InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays,
                                        LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, "NONE",RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);

                            }
                            adapter.notifyDataSetChanged();
                            // Ending the list: selectedReportee stops the reportee runnable and
                            // pagingStopped keeps the all-reportees runnable idle.
                            selectedReportee=true;
                            pagingStopped = true;
                            removeFooterViewofIndividualLeave();
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);

                        }

                        else {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays, LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, "NONE",RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            // false keeps load-more going for this reportee. pagingStopped stays
                            // true, so the all-reportees runnable stays idle.
                            selectedReportee=false;
                            pagingStopped = true;
                            addFooterViewofIndividualLeave();
                            adapter.notifyDataSetChanged();
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                        }
                        // The cards are rebuilt from every response, including load-more pages and
                        // an empty first page, so the strip appears even for a reportee without
                        // leave applications.
                        for (int i = 0; i < LeaveHistory.length(); i++)
                        {
                            JSONObject ListLeaveHistoryObj = LeaveHistory.getJSONObject(i);
                            String LeaveType = ListLeaveHistoryObj.getString("LeaveType");
                            String LeaveTypeName = ListLeaveHistoryObj.getString("LeaveTypeName");
                            String TotalLeaves = ListLeaveHistoryObj.getString("TotalLeaves");
                            String UsedLeaves = ListLeaveHistoryObj.getString("UsedLeaves");
                            String RemainingLeaves = ListLeaveHistoryObj.getString("RemainingLeaves");
                            // Both flags are read as booleans; getBoolean throws for a value it
                            // cannot read as true or false, and that abandons the card build for
                            // this response.
                            Boolean IsDefinedLeave = ListLeaveHistoryObj.getBoolean("IsDefinedLeave");
                            Boolean IsSpecialLeave = ListLeaveHistoryObj.getBoolean("IsSpecialLeave");
                            String ColorCode = ListLeaveHistoryObj.getString("ColorCode");
                            String LeaveTypeID = ListLeaveHistoryObj.getString("LeaveTypeID");

                            LeaveHistoryDetailsDTO leaveHistoryDetailsdto = new LeaveHistoryDetailsDTO(LeaveType,LeaveTypeName,TotalLeaves,
                                    UsedLeaves,RemainingLeaves,IsDefinedLeave,IsSpecialLeave,ColorCode,LeaveTypeID);
                            leaveHistoryDetailsDTOS.add(leaveHistoryDetailsdto);

                        }
                        // A new adapter is made each time; leaveTypepos lives in the fragment, so
                        // a card chosen before a later page arrives stays highlighted after the
                        // rebuild.
                        appliedLeaveListDetails=new AppliedLeaveListDetails(leaveHistoryDetailsDTOS, getActivity());
                        list_of_leave_types.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.divider)));
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        list_of_leave_types.setLayoutManager(manager);
                        list_of_leave_types.setAdapter(appliedLeaveListDetails);

                    }
                    else if(status.equals("403"))
                    {
                        Toast.makeText(getActivity(), jobject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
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
            if (sr == 0)
                progressDialog.dismiss();
            super.onPostExecute(response);
        }
    }
    /**
     * Fetches one page of the chosen reportee's leave applications limited to the leave type of
     * the tapped card.
     */
    private class getLeavesByselectedId extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only when a card tap or refresh has set the offset back to 0.
            if (selectleavetypebyid == 0)
                progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            String paramsString = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                // Setting URL
                HttpPost httppost = new HttpPost(urls[0]);

                // Building post parameters, key and value pair
                //passing data

                JSONObject jsonObject = new JSONObject();

                // Both ids come from earlier taps: the reportee from the photo strip, the leave
                // type from the card.
                jsonObject.accumulate("ParentBSUserID", ParentBSUserID);

                jsonObject.accumulate("LeaveTypeID", leaveTypeId);

                // selectleavetypebyid is the row offset; the card tap sets it to 0 and each
                // load-more adds 20.
                jsonObject.accumulate("start", selectleavetypebyid + 0);

                jsonObject.accumulate("limit", 20);


                paramsString = jsonObject.toString();

                httppost.setEntity(new StringEntity(paramsString));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);


                HttpEntity entity= response.getEntity();
                InputStream inputStream = entity.getContent();
                Header[] headers = response.getAllHeaders();

                for(int i = 0 ; i < headers.length ; i++) {
                    if( headers[i].getName().equals("Authentication-Token") )
                    {
                        String authTokenReturned = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authTokenReturned);
                        editor.commit();
                    }
                }



                // convert inputstream to string
                if (inputStream != null)
                    paramsString = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    paramsString = "Did not work!";
            } catch (Exception e) {
                Log.d("InputStream", e.toString());
                paramsString = "";
            }

            return paramsString;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    JSONObject jobject = new JSONObject(response);

                    String status = jobject.getString("StatusCode");
                    if (status.equals("200")) {
                        JSONObject jsonObjResponse = jobject.getJSONObject("Response");

                        JSONArray jsonArrayMyLeaves = jsonObjResponse.getJSONArray("LeaveApprovalForMobile");
                        //if data not found
                        if (selectleavetypebyid == 0 && jsonArrayMyLeaves.length() == 0) {
                            norecords_.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.VISIBLE);
                            no_records_linear.setVisibility(View.VISIBLE);
                            list_of_leaves.setVisibility(View.GONE);
                            swipeToRefresh.setVisibility(View.GONE);
                            selectedReporteeByleaveId=true;
                        }
                        //if data does not exist
                        else if (jsonArrayMyLeaves.length() == 0) {
                            selectedReporteeByleaveId=true;
                            removeFooterViewofIndividualLeaveByLeaveType();
                        } else if (jsonArrayMyLeaves.length() < 9) {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                // The PhotoPath key must still exist, as getString throws when it
                                // is missing, though the row stores "NONE" instead.
                                jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn,
                                        InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays,
                                        LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, "NONE",RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);

                            }
                            // Setting the flag makes a pending leave-type runnable skip and tells
                            // RefreshLayout to reload this filtered list.
                            selectedReporteeByleaveId=true;
                            removeFooterViewofIndividualLeaveByLeaveType();
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                        }

                        else {
                            for (int i = 0; i < jsonArrayMyLeaves.length(); i++) {
                                JSONObject jsonObjectMyLeaves = jsonArrayMyLeaves.getJSONObject(i);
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
                                jsonObjectMyLeaves.getString("PhotoPath");
                                String RManagerPhotoPath = jsonObjectMyLeaves.getString("RManagerPhotoPath");
                                String HRPhotoPath = jsonObjectMyLeaves.getString("HRPhotoPath");
                                String OtherPhotoPath = jsonObjectMyLeaves.getString("OtherPhotoPath");
                                String lstLeaveApplicationAttachments = jsonObjectMyLeaves.getString("lstLeaveApplicationAttachments");
                                String ResolverRole="";
                                MyLeavesDTO myLeavesDTO = new MyLeavesDTO(LeaveApplicationID, InitiatedBy, InitiatedOn, InitiatedBSUserID, LeaveTypeName, LeaveDuration, LeaveFrom, LeaveTo, NoofDays, LeaveStatusName, ReasonForLeave, ColorCode, LeaveTypeCode, "NONE",RManagerPhotoPath,HRPhotoPath,OtherPhotoPath,lstLeaveApplicationAttachments,ResolverRole);
                                myLeavesDTOS.add(myLeavesDTO);
                                adapter.addListItemToAdapter(myLeavesDTO);
                            }
                            // false lets the runnable fetch the next 20 rows, provided
                            // leaveTypepos is still not -1 when the delay ends; selectedReportee
                            // stays true from the card tap, so the reportee runnable stays idle.
                            selectedReporteeByleaveId=false;
                            addFooterViewofIndividualLeaveByLeavetype();
                            adapter.notifyDataSetChanged();
                            list_of_leaves.setTextFilterEnabled(false);
                            filter = adapter.getFilter();
                            setupSearchView();
                            norecords_.setVisibility(View.GONE);
                            no_records_linear.setVisibility(View.GONE);
                            no_records.setVisibility(View.GONE);
                            list_of_leaves.setVisibility(View.VISIBLE);
                            swipeToRefresh.setVisibility(View.VISIBLE);
                        }

                    }
                    else if(status.equals("403"))
                    {
                        Toast.makeText(getActivity(), jobject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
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
            // Dismissed under the same test that showed the dialog in onPreExecute.
            if (selectleavetypebyid == 0)
                progressDialog.dismiss();

            super.onPostExecute(response);
        }
    }
    /**
     * Leave-balance cards for the chosen reportee, one per leave type. Tapping a card narrows the
     * leave list to that type.
     */
    public class AppliedLeaveListDetails extends RecyclerView.Adapter<AppliedLeaveListDetails.MyViewHolder>
    {
        /**
         * Holds the list passed in; each reportee response builds a new adapter on a new list.
         */
        private List<LeaveHistoryDetailsDTO> dataSet;
        Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * progress_bar_leaves is bound too, and is drawn as used against total leaves.
             */
            TextView leave_type, leaves_consumed, total_leaves,avails,leaveid,textRemainingLeaves,textViewTotalLeaves,textSlash,textViewRemainingLeaves;
            LinearLayout linear_back;
            ImageView icon_leave_type;
            ProgressBar progress_bar_leaves;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                this.leave_type = (TextView) itemView.findViewById(R.id.leave_type);
                this.leaves_consumed = (TextView) itemView.findViewById(R.id.leaves_consumed);
                this.total_leaves = (TextView) itemView.findViewById(R.id.total_leaves);
                this.linear_back = (LinearLayout) itemView.findViewById(R.id.linear_back);
                this.icon_leave_type = (ImageView) itemView.findViewById(R.id.icon_leave_type);
                this.avails = itemView.findViewById(R.id.avails);
                this.leaveid = itemView.findViewById(R.id.leaveid);
                this.progress_bar_leaves = itemView.findViewById(R.id.progress_bar_leaves);
                this.textRemainingLeaves=itemView.findViewById(R.id.textRemainingLeaves);
                this.textViewTotalLeaves=itemView.findViewById(R.id.textViewTotalLeaves);
                this.textSlash=itemView.findViewById(R.id.textSlash);
                this.textViewRemainingLeaves=itemView.findViewById(R.id.textViewRemainingLeaves);

            }
        }

        public AppliedLeaveListDetails(List<LeaveHistoryDetailsDTO> data, Context context)
        {
            this.dataSet = data;
            this.context = context;
        }

        /**
         * Inflated with the parent for layout parameters only; RecyclerView attaches the row.
         */
        @Override
        public AppliedLeaveListDetails.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_apply_leaves_types, parent, false);

            AppliedLeaveListDetails.MyViewHolder myViewHolder = new AppliedLeaveListDetails.MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final AppliedLeaveListDetails.MyViewHolder holder, final int listPosition)
        {
            TextView leaves_consumed = holder.leaves_consumed;
            TextView leave_type = holder.leave_type;
            TextView leaveid=holder.leaveid;
            TextView total_leaves = holder.total_leaves;
            TextView textRemainingLeaves=holder.textRemainingLeaves;
            TextView textViewTotalLeaves=holder.textViewTotalLeaves;
            TextView textSlash=holder.textSlash;

            TextView textViewRemainingLeaves=holder.textViewRemainingLeaves;
            ImageView icon_leave_type = holder.icon_leave_type;
            LinearLayout linear_back = holder.linear_back;
            TextView avails = holder.avails;
            ProgressBar progress_bar_leaves=holder.progress_bar_leaves;

            // Values are shown as the server sent them, e.g. TotalLeaves "12" gives "12 Leaves are
            // entitled " and RemainingLeaves "5" gives "5 available ".
            total_leaves.setText(dataSet.get(listPosition).getTotalLeaves() + " Leaves are entitled ");
            avails.setText(dataSet.get(listPosition).getRemainingLeaves() + " available ");

            leave_type.setText(dataSet.get(listPosition).getLeaveTypeName().toUpperCase());
            // The card shows the entitlement id, which a tap also uses as leaveTypeId.
            leaveid.setText(dataSet.get(listPosition).getParentEmployeeLeaveEntitlementID());

            textViewTotalLeaves.setText(dataSet.get(listPosition).getTotalLeaves());
            textRemainingLeaves.setText(dataSet.get(listPosition).getRemainingLeaves());

            leaves_consumed.setVisibility(View.GONE);
            // The LeaveType codes SL, CL and PL each pick their own icon; any other code gets the
            // generic icon.
            if (dataSet.get(listPosition).getLeaveType().equals("SL")) {
                icon_leave_type.setImageResource(R.drawable.sick_leave_new_white);
            } else if (dataSet.get(listPosition).getLeaveType().equals("CL")) {
                icon_leave_type.setImageResource(R.drawable.child_care_leave_new_white);
            } else if (dataSet.get(listPosition).getLeaveType().equals("PL")) {
                icon_leave_type.setImageResource(R.drawable.privilege_leave_new_white);
            } else {
                icon_leave_type.setImageResource(R.drawable.other_leaves_);
            }

            // The fragment's leaveHistoryDetailsDTO is overwritten on every bind, so it holds the
            // id of the most recently bound card.
            leaveHistoryDetailsDTO.setParentEmployeeLeaveEntitlementID(dataSet.get(listPosition).getParentEmployeeLeaveEntitlementID());
            // The background is set again on each bind and then cast, so the apply_leaves_custom
            // drawable has to be a shape drawable for the GradientDrawable cast to succeed.
            linear_back.setBackgroundResource(R.drawable.apply_leaves_custom);
            GradientDrawable drawable = (GradientDrawable) linear_back.getBackground();
            // ColorCode must parse as a colour or parseColor throws; both highlight branches below
            // set the shape's colour again.
            drawable.setColor(Color.parseColor(dataSet.get(listPosition).getColorCode()));

            // Totals are parsed as decimals, so a non-numeric value throws NumberFormatException
            // during binding.
            Double totalLeaves=Double.parseDouble((dataSet.get(listPosition).getTotalLeaves()).toString());
            Double usedLeaves=Double.parseDouble((dataSet.get(listPosition).getUsedLeaves()).toString());


            // Max is set before progress so the progress is not clamped to the bar's previous
            // maximum. Example: total 10.5 rounds to 11 and used 2.4 rounds to 2, so the bar shows
            // 2 of 11.
            progress_bar_leaves.setMax((int) Math.round(totalLeaves));
            progress_bar_leaves.setProgress((int) Math.round(usedLeaves));
            AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);

            Resources res = getResources();

            progress_bar_leaves.getProgressDrawable().getBounds();


            // Set on each bind, so listPosition inside it is the card's current position.
            holder.linear_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the index and rebinding every card moves the highlight to the tapped
                    // card.
                    leaveTypepos = listPosition;
                    notifyDataSetChanged();
                    // A fresh list and adapter so the filtered rows replace the reportee's full
                    // list instead of being appended to it.
                    myLeavesDTOS = new ArrayList<>();
                    adapter = new DemoCustomReporteesAdapter(getActivity(), myLeavesDTOS);
                    list_of_leaves.setAdapter(adapter);
                    list_of_leaves.setDivider(null);
                    // The entitlement id doubles as the LeaveTypeID that getLeavesByselectedId
                    // sends.
                    leaveTypeId=dataSet.get(listPosition).getParentEmployeeLeaveEntitlementID();
                    // Offset 0 asks for the first page and makes the task show the progress
                    // dialog.
                    selectleavetypebyid = 0;
                    // Both flags go true so a page still waiting in the reportee or leave-type
                    // runnable is dropped; the response sets selectedReporteeByleaveId back to
                    // false only if at least 9 rows arrive.
                    selectedReportee = true; selectedReporteeByleaveId = true;
                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                        new getLeavesByselectedId().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetFilteredReporteeLeaveDetails");
                    } else {
                        new getLeavesByselectedId().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetFilteredReporteeLeaveDetails");
                    }
                }
            });
            // Highlighted card: highlight background, white text and icon tint, and the
            // highlighted progress drawable.
            if (leaveTypepos == listPosition) {
                drawable.setColor(Color.parseColor("#652d90"));
                leave_type.setTextColor(Color.parseColor("#ffffff"));
                total_leaves.setTextColor(Color.parseColor("#ffffff"));
                avails.setTextColor(Color.parseColor("#ffffff"));

                textRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#ffffff"));
                textSlash.setTextColor(Color.parseColor("#ffffff"));

                textViewRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));

                icon_leave_type.setColorFilter(ContextCompat.getColor(context,R.color.white), PorterDuff.Mode.SRC_IN);

                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw));


            } else {
                // Plain card: plain background, theme-coloured text and icon tint, and the grey
                // progress drawable; needed because a rebind can turn a highlighted card back into
                // a plain one.
                drawable.setColor(Color.parseColor("#fafafa"));
                leave_type.setTextColor(Color.parseColor("#652d90"));
                total_leaves.setTextColor(Color.parseColor("#6F727D"));
                avails.setTextColor(Color.parseColor("#6F727D"));

                textRemainingLeaves.setTextColor(Color.parseColor("#652d90"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#652d90"));
                textSlash.setTextColor(Color.parseColor("#652d90"));
                textViewRemainingLeaves.setTextColor(Color.parseColor("#652d90"));

                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw_grey));



                icon_leave_type.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * One view type per position, so RecyclerView does not reuse a card's holder at another
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
