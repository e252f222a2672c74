/*
 * Shows one leave application's details and lets the viewer act on it, either cancelling their own
 * application or approving or rejecting someone else's. On creation the fragment reads flags from
 * the MyPrefs shared preferences to choose which buttons and remark fields appear, then starts
 * GetLeaveApplicationbyIDForMobile. That task posts the stored leave ID, fills
 * viewApplicationDetailsDTO, builds the leave-type strip and the attachment list, and calls
 * viewDetails to fill the form. The cancel, approve and reject actions each run their own
 * AsyncTask, which posts a status change built from that DTO and from preference values and closes
 * the hosting activity on a 200 status code. All four tasks share one SpotsDialog, shown before
 * the request and dismissed after the response is handled. The fetch, approve and reject tasks
 * also store any Authentication-Token header the server returns.
 */
package com.dalratix.bsdesk.Module.leavemgmt.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.FullPhotoLeaveDetailsActivity;
import com.dalratix.bsdesk.Module.leavemgmt.model.GetLeaveTypesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.SickLeaveApplicationDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.ViewApplicationDetailsDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.DividerItemDecorator;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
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
 * Fragment whose fields hold both the inflated views and the values passed between the UI thread
 * and the background tasks; the inner AsyncTask and adapter classes are non-static, so they read
 * and write these fields directly.
 */
public class ViewLeaveAppicationDetails extends Fragment {

    /**
     * Leave types parsed from the details response and handed to AppliedLeaveListDetails; the
     * fetch, approve and reject tasks each assign a new empty list here at the start of
     * onPostExecute.
     */
    private List<GetLeaveTypesDTO> getLeaveTypesDTOS;
    /**
     * Action buttons: onCreateView shows cancel_action only for the user's own leave, and approve
     * and reject only in the other mode.
     */
    TextView cancel_action, approve, reject;
    View v;
    SessionManager sessionManager;



    EditText leave_type_text;
    EditText reportee_remarks;
    RelativeLayout view_linear;
    EditText approve_remarks;
    LinearLayout no_internet_connection;
    RecyclerView list_of_leaves,images_arr;
    TextView try_again,textAttachedFiles;
    LinearLayout complete_view_linear;
    /**
     * Attachment entries from the details response; its length decides whether the attached-files
     * label is shown.
     */
    JSONArray lstLeaveApplicationAttachments;
    /**
     * One SpotsDialog shared by every request task: each shows it in onPreExecute and dismisses it
     * at the end of onPostExecute.
     */
    AlertDialog progressDialog;
    EditText hr_approve_remarks;

    /**
     * Used and total counts for the application's own leave type, kept as strings; the fetch loop
     * strips ".0" so "3.0" becomes "3", and viewDetails builds the "3/12 leaves used" suffix from
     * them.
     */
    String usedLeave, totalLeave;

    AppliedLeaveListDetails adapter;
    ImagesAdapterClass imagesAdapterClass;

    /**
     * Holds the fetched application. It is created empty in onCreateView and filled only when the
     * details response has status code 200, so the cancel, approve and reject tasks send whatever
     * it holds at the moment they run.
     */
    ViewApplicationDetailsDTO viewApplicationDetailsDTO;

    /**
     * Remark text copied from the EditTexts on the UI thread inside the click handlers, so
     * doInBackground reads plain strings instead of the views.
     */
    String textApproveRemarks;
    String textHrApproveRemarks;

    InternetConnection internetConnection;
    EditText from_date,to_date,reason;

    /**
     * Private preferences that supply the server base URL, token, user IDs, role flags, status
     * names and the leave ID to show; every request reads from here.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;

    String leavetype_Text;
    /**
     * One entry per attachment path, shown by ImagesAdapterClass.
     */
    private List<SickLeaveApplicationDTO> sickLeaveApplicationDTOS;

    /**
     * The framework needs a public no-argument constructor to recreate a fragment from saved
     * state.
     */
    public ViewLeaveAppicationDetails() {
        //empty constructor
    }

    /**
     * Binds every view and picks the own-leave or approver layout from preferences. It starts the
     * details fetch when online and wires the button handlers; the handlers only launch tasks, so
     * nothing here waits on the network.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.view_leave_applications, container, false);

        view_linear = (RelativeLayout)rootView.findViewById(R.id.view_linear);
        // messages are shown on the details container
        v = view_linear;
        approve_remarks = (EditText)rootView.findViewById(R.id.approve_remarks);

        textAttachedFiles = (TextView)rootView.findViewById(R.id.textAttachedFiles);
        hr_approve_remarks = (EditText)rootView.findViewById(R.id.hr_approve_remarks);
        reportee_remarks = (EditText)rootView.findViewById(R.id.reportee_remarks);
        leave_type_text = (EditText) rootView.findViewById(R.id.leave_type_text);
        no_internet_connection = (LinearLayout)rootView.findViewById(R.id.no_internet_connection);
        complete_view_linear = (LinearLayout)rootView.findViewById(R.id.complete_view_linear);
        // Created once and reused by every task. If a second request starts while one is running,
        // both use the same dialog, and the first task to finish dismisses it.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        list_of_leaves = (RecyclerView)rootView.findViewById(R.id.list_of_leaves);
        images_arr = (RecyclerView) rootView.findViewById(R.id.images_arr);
        cancel_action = (TextView)rootView.findViewById(R.id.cancel_action);
        approve = (TextView)rootView.findViewById(R.id.approve);
        try_again = (TextView)rootView.findViewById(R.id.try_again);
        reject = (TextView)rootView.findViewById(R.id.reject);
        sessionManager = new SessionManager(getActivity());
        viewApplicationDetailsDTO = new ViewApplicationDetailsDTO();

        from_date = (EditText)rootView.findViewById(R.id.from_date);
        to_date = (EditText)rootView.findViewById(R.id.to_date);
        reason = (EditText)rootView.findViewById(R.id.reason);


        // Long-press is turned off on these fields, which the fetch fills with server values, so
        // the copy and paste menu does not open on them.
        from_date.setLongClickable(false);
        to_date.setLongClickable(false);

        reason.setLongClickable(false);
        approve_remarks.setLongClickable(false);
        leave_type_text.setLongClickable(false);

        internetConnection = new InternetConnection(getActivity());
        // MODE_PRIVATE limits the file to this app.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Retry path from the no-connection panel: it restores the details container and reruns
        // only the details fetch; a cancel, approve or reject request that found no connection is
        // not repeated from here.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (internetConnection.isConnectingToInternet())
                {
                    complete_view_linear.setVisibility(View.VISIBLE);
                    no_internet_connection.setVisibility(View.GONE);

                    // The endpoint is appended to the stored base URL with no separator added, so
                    // the stored base has to end with the path separator for the two to join
                    // correctly.
                    new GetLeaveApplicationbyIDForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/GetLeaveApplicationbyIDForMobile");

                }
                else
                {
                    Toast.makeText(getActivity(),"please check your internet connection.",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Own-leave mode is signalled by the preference under key MYLEAVES holding that same key's
        // value as its text. Any other value, including the empty default when the key is absent,
        // selects approver mode.
        if (sharedpreferences.getString(MyConstantVar.MYLEAVES,"").equals(MyConstantVar.MYLEAVES))
        {
            cancel_action.setVisibility(View.VISIBLE);
            approve.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            approve_remarks.setVisibility(View.GONE);
            // When offline at start, the whole details container is hidden and the retry panel is
            // shown instead of issuing the request.
            if (internetConnection.isConnectingToInternet())
            {
                new GetLeaveApplicationbyIDForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/GetLeaveApplicationbyIDForMobile");
            }
            else
            {
                showNoInternetPopUp();
            }
        } else {
            cancel_action.setVisibility(View.GONE);
            approve.setVisibility(View.VISIBLE);
            reject.setVisibility(View.VISIBLE);


            if (internetConnection.isConnectingToInternet())
            {
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                {
                    new GetLeaveApplicationbyIDForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/GetLeaveApplicationbyIDForMobile");

                }
                else
                {
                    new GetLeaveApplicationbyIDForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/GetLeaveApplicationbyIDForMobile");

                }

            }
            else
            {
                showNoInternetPopUp();
            }
        }

        // Logs the status preference that CancelLeaveApply later sends as LeaveStatusName.
        Log.d("Status",sharedpreferences.getString(MyConstantVar.leaveStatus,""));

        // Cancel posts at once, with no confirmation dialog and no remark input; CancelLeaveApply
        // sends an empty Remarks value.
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (internetConnection.isConnectingToInternet())
                {

                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                    {
                        new CancelLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                    }
                    else
                    {
                        new CancelLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                    }

                }
                else
                {

                    showNoInternetPopUp();
                }
            }
        });


        // HR users get a separate HR remarks field for their own input, while approve_remarks is
        // disabled so it only displays the Remarks value that viewDetails loads from the response.
        if (sharedpreferences.getBoolean(MyConstantVar.isHr,false))
        {

            hr_approve_remarks.setVisibility(View.VISIBLE);
            approve_remarks.setEnabled(false);
            approve_remarks.setVisibility(View.VISIBLE);

        }
        else
        {
            // Non-HR approvers type into approve_remarks, and the HR field is removed from the
            // layout.
            hr_approve_remarks.setVisibility(View.GONE);
            approve_remarks.setEnabled(true);
            approve_remarks.setVisibility(View.VISIBLE);
        }

        // Approve has no confirmation dialog and no empty-remarks check. It snapshots both remark
        // fields and posts with the approve-button status name.
        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                    if (internetConnection.isConnectingToInternet())
                    {
                        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                        {
                            // Both fields are captured, and SaveLeaveApplicationStatusMap picks
                            // one by the role flag when it builds the body.
                            textHrApproveRemarks = hr_approve_remarks.getText().toString();
                            textApproveRemarks = approve_remarks.getText().toString();
                            new SaveLeaveApplicationStatusMap().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");
                        }
                        else
                        {
                            textHrApproveRemarks = hr_approve_remarks.getText().toString();
                            textApproveRemarks = approve_remarks.getText().toString();

                            new SaveLeaveApplicationStatusMap().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                        }
                    }
                    else
                    {
                        showNoInternetPopUp();
                    }
                }

        });
        // Reject requires remarks, then asks for confirmation in a dialog before posting; which
        // remark field is checked depends on the role flag.
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {

                // isHr is read here with a default of true, so with no stored flag this handler
                // takes the HR branch and validates hr_approve_remarks.
                if (sharedpreferences.getBoolean(MyConstantVar.isHr, true)) {

                    // Compared with equals(""), so any non-empty text, including spaces only,
                    // passes this check.
                    if (hr_approve_remarks.getText().toString().equals(""))
                    {

                        // The empty-remarks message is anchored to the button view passed to this
                        // handler.
                        MyErrorOutputMsg.showMessageforEmptyRemarks(v);

                    } else {

                        if (internetConnection.isConnectingToInternet())
                        {
                            // The confirmation layout is inflated with a null parent, so its root
                            // element's layout attributes are not applied from a container.
                            LayoutInflater inflater =(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View deleteDialogView = inflater.inflate(R.layout.custom_reject_alert_popup, null);


                            TextView title = (TextView) deleteDialogView.findViewById(R.id.title);
                            TextView description = (TextView)deleteDialogView.findViewById(R.id.description);


                            Button cancel_action  = (Button) deleteDialogView.findViewById(R.id.cancel_action);
                            Button ok = (Button)deleteDialogView.findViewById(R.id.ok);


                            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                            title.setText(("Reject Leave").toUpperCase());
                            description.setText("Are you sure, you want to reject leave ?");

                            alert.setView(deleteDialogView);
                            // setCancelable(false) stops the back key and outside taps from
                            // closing the dialog, which leaves the two buttons as the only exits.
                            alert.setCancelable(false);

                            final androidx.appcompat.app.AlertDialog adb = alert.create();

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    adb.dismiss();

                                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                                    {
                                        // Remarks are read again at confirm time, and
                                        // RejectLeaveApplication chooses which of the two to send.
                                        textHrApproveRemarks = hr_approve_remarks.getText().toString();
                                        textApproveRemarks = approve_remarks.getText().toString();
                                        new RejectLeaveApplication().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                                    }
                                    else
                                    {
                                        textHrApproveRemarks = hr_approve_remarks.getText().toString();
                                        textApproveRemarks = approve_remarks.getText().toString();


                                        new RejectLeaveApplication().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                                    }
                                }
                            });

                            cancel_action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adb.dismiss();

                                }
                            });

                            // The online check ran before the dialog opened; confirming later does
                            // not check the connection again.
                            adb.show();



                        }
                        else
                        {

                            showNoInternetPopUp();
                        }

                    }

                }
                else {

                    // Non-HR reject validates approve_remarks through InputValidation.hasString
                    // before building the same confirmation dialog as the HR branch.
                    if (!InputValidation.hasString(approve_remarks.getText().toString())) {
                        MyErrorOutputMsg.showMessageforEmptyRemarks(v);
                    } else {
                        if (internetConnection.isConnectingToInternet())
                        {
                            LayoutInflater inflater =(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View deleteDialogView = inflater.inflate(R.layout.custom_reject_alert_popup, null);


                            TextView title = (TextView) deleteDialogView.findViewById(R.id.title);
                            TextView description = (TextView)deleteDialogView.findViewById(R.id.description);


                            Button cancel_action  = (Button) deleteDialogView.findViewById(R.id.cancel_action);
                            Button ok = (Button)deleteDialogView.findViewById(R.id.ok);


                            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                            title.setText(("Reject Leave").toUpperCase());
                            description.setText("Are you sure, you want to reject leave ?");

                            alert.setView(deleteDialogView);
                            alert.setCancelable(false);

                            final androidx.appcompat.app.AlertDialog adb = alert.create();

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    adb.dismiss();

                                    if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                                    {
                                        textHrApproveRemarks = hr_approve_remarks.getText().toString();
                                        textApproveRemarks = approve_remarks.getText().toString();
                                        new RejectLeaveApplication().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");
                                    }
                                    else
                                    {
                                        textHrApproveRemarks = hr_approve_remarks.getText().toString();
                                        textApproveRemarks = approve_remarks.getText().toString();


                                        new RejectLeaveApplication().execute(sharedpreferences.getString(MyConstantVar.companyURl,"") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");

                                    }
                                }
                            });

                            cancel_action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adb.dismiss();

                                }
                            });

                            adb.show();



                        }
                        else
                        {

                            showNoInternetPopUp();
                        }

                    }

                }



            }

        });



        return rootView;
    }

    /**
     * Swaps the details container for the no-connection panel; try_again's handler reverses this.
     */
    private void showNoInternetPopUp() {
        complete_view_linear.setVisibility(View.GONE);
        no_internet_connection.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the form from viewApplicationDetailsDTO and from the counts found by the fetch loop.
     * It touches views, so it must run on the UI thread after a successful parse, which is where
     * GetLeaveApplicationbyIDForMobile calls it.
     */
    private void viewDetails() {
        String fDate = viewApplicationDetailsDTO.getLeaveFrom();
        // The date is bolded from index 0 to its length, exclusive at both ends. The duration
        // suffix is passed to InputValidation.setFontSizeForPath with the field's pixel size minus
        // 7; for a 42 px field that is (int)42.0 - 7 = 35.
        String fDuration = " -  " + viewApplicationDetailsDTO.getFromLeaveDuration();
        SpannableString ss1=  new SpannableString(fDate+fDuration);
        ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, fDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        InputValidation.setFontSizeForPath(ss1,fDuration,(int)from_date.getTextSize()-7);

        from_date.setText(ss1);

        String tDate = viewApplicationDetailsDTO.getLeaveTo();
        String tDuration = " -  " + viewApplicationDetailsDTO.getToLeaveDuration();
        SpannableString ss2 =  new SpannableString(tDate+tDuration);
        ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, tDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        InputValidation.setFontSizeForPath(ss2,tDuration,(int)to_date.getTextSize()-7);

        to_date.setText(ss2);
        reason.setText(viewApplicationDetailsDTO.getReasonForLeave());

        // HR viewers see the Remarks value in approve_remarks, which is hidden when empty. Other
        // viewers see ReporteeRemarks in reportee_remarks, plus an approve_remarks field kept
        // visible for their own input.
        if (sharedpreferences.getBoolean(MyConstantVar.isHr,false))
        {
            // The values come from JSONObject.getString, which returns a JSON null as the text
            // "null", so only an actually empty string hides the field.
            if (viewApplicationDetailsDTO.getRemarks().equalsIgnoreCase(""))
            {
                approve_remarks.setVisibility(View.GONE);
            }
            else
            {
                approve_remarks.setText(viewApplicationDetailsDTO.getRemarks());
            }
        }
        else
        {
            if (viewApplicationDetailsDTO.getReporteeRemarks().equalsIgnoreCase(""))
            {
                reportee_remarks.setVisibility(View.GONE);
            }
            else
            {
                reportee_remarks.setVisibility(View.VISIBLE);
                reportee_remarks.setText(viewApplicationDetailsDTO.getReporteeRemarks());
            }
            approve_remarks.setVisibility(View.VISIBLE);
        }

        // Builds, for example, "Casual - 3/12 leaves used" with the name in bold. If no leave type
        // in the response matched ParentLeaveTypeID, usedLeave and totalLeave keep their earlier
        // values, which are null on first load and print as "null".
        String p1 = viewApplicationDetailsDTO.getLeaveTypeName();
        String p2 = " - "+usedLeave+"/"+totalLeave+" leaves used";
        SpannableString ss3 =  new SpannableString(p1+p2);
        ss3.setSpan(new StyleSpan(Typeface.BOLD), 0, p1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        InputValidation.setFontSizeForPath(ss3,p2,(int) leave_type_text.getTextSize()-7);

        leave_type_text.setText(ss3);


        // With attachments, a horizontal strip with divider decoration is built; each successful
        // fetch creates a new adapter and a new layout manager for it.
        if (sickLeaveApplicationDTOS.size() != 0)
        {
            images_arr.setVisibility(View.VISIBLE);
            images_arr.setVisibility(View.VISIBLE);
            imagesAdapterClass = new ImagesAdapterClass(sickLeaveApplicationDTOS,getActivity());
            images_arr.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.divider)));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            images_arr.setLayoutManager(linearLayoutManager);
            images_arr.setAdapter(imagesAdapterClass);
        }
        else
        {
            images_arr.setVisibility(View.GONE);
            images_arr.setVisibility(View.GONE);
        }


    }

    /**
     * Posts a status change for the user's own application, taking the owner ID from the fetched
     * DTO and the status name from the leaveStatus preference. Unlike the other three tasks, it
     * does not read response headers, so the stored token is not refreshed.
     */
    private class CancelLeaveApply extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Runs off the main thread. It builds the JSON body, sends it with the stored token, and
         * returns the raw response text.
         */
        @Override
        protected String doInBackground(String... params)
        {
            // Starts empty and stays empty if any step throws; onPostExecute treats that as no
            // response from the server.
            String result = "";

            try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jobj = new JSONObject();
                // ParentBSUserID comes from the fetched application here, whereas the approve and
                // reject tasks send the parentBsUserId preference.
                jobj.accumulate("ParentBSUserID", viewApplicationDetailsDTO.getParentBSUserID());
                jobj.accumulate("ParentLeaveApplicationID", viewApplicationDetailsDTO.getLeaveApplicationID());

                jobj.accumulate("LeaveStatusName", sharedpreferences.getString(MyConstantVar.leaveStatus, ""));
                jobj.accumulate("Remarks", "");
                jobj.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jobj.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                String sjobjString = jobj.toString();

                StringEntity se = new StringEntity(sjobjString);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The token header is the stored token, an ampersand and the current user ID; for
                // example, token abc and user 42 give abc&42. With either value missing, the null
                // default is concatenated as the text null.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpclient.execute(httppost);
                // A response without a body makes getEntity return null. Any exception here lands
                // in the catch and leaves result empty.
                InputStream inputStream = httpResponse.getEntity().getContent();

                // The "Did not work!" marker is not JSON, so onPostExecute's parse throws, only
                // the stack trace is printed, and then the dialog is dismissed.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            }
            catch(Exception e){
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        /**
         * Runs on the UI thread with the text returned by doInBackground.
         */
        @Override
        protected void onPostExecute(String result) {

            // Three outcomes: 200 closes the hosting activity, 403 drops the session and opens the
            // login screen, and any other code shows the server's message on the details
            // container.
            if (!result.equals(""))
            {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String statusCode = jobj.getString("StatusCode");
                    final String statusMessage = jobj.getString("StatusMessage");
                    if (statusCode.equals("200"))
                    {

                        Toast.makeText(getActivity(),statusMessage,Toast.LENGTH_LONG).show();

                        getActivity().finish();

                    }
                    else if (jobj.getString("StatusCode").equals("403"))
                    {
                        Toast.makeText(getActivity(),jobj.getString("StatusMessage"),Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // The login flag is cleared before the login screen starts, and finish
                        // removes this screen from the back stack.
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    else
                    {
                        MyErrorOutputMsg.servererrorMessage(v,statusMessage);

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                MyErrorOutputMsg.showErrorresponsefromServer(v);


            }


            // Dismissal sits after the try/catch, so the dialog closes on every path, including a
            // parse failure.
            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }



    /**
     * Posts the reject-button status for the application with the role-specific remarks and a
     * UserRole field, and stores any refreshed token the server returns.
     */
    private class RejectLeaveApplication extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {



            String result = "";

            try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jobj = new JSONObject();
                // The sender ID is the parentBsUserId preference, not a field of the fetched
                // application.
                jobj.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jobj.accumulate("ParentLeaveApplicationID", viewApplicationDetailsDTO.getLeaveApplicationID());

                jobj.accumulate("LeaveStatusName", sharedpreferences.getString(MyConstantVar.rejectBtnLeaveStatus, ""));
                // The remark choice reads isHr with a default of false, so without a stored flag
                // the text from approve_remarks is sent.
                if (sharedpreferences.getBoolean(MyConstantVar.isHr,false))
                {
                    jobj.accumulate("Remarks", textHrApproveRemarks);
                }
                else
                {
                    jobj.accumulate("Remarks", textApproveRemarks);
                }
                jobj.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jobj.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                // UserRole reads isHr with a default of true, so with no stored flag the role is
                // sent as HR.
                if (sharedpreferences.getBoolean(MyConstantVar.isHr,true))
                {
                    jobj.accumulate("UserRole", "HR");
                }
                else
                {
                    jobj.accumulate("UserRole", "");
                }
                String sjobjString = jobj.toString();

                StringEntity se = new StringEntity(sjobjString);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Any Authentication-Token response header replaces the stored token. commit
                // writes synchronously on this background thread, so a later request reads the new
                // value.
                Header[] resHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < resHeaders.length; i++) {
                    if (resHeaders[i].getName().equals("Authentication-Token")) {
                        String authentication = resHeaders[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authentication);
                        editor.commit();
                    }
                }

                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            }
            catch(Exception e){
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The adapter keeps a reference to the list it was built with, so assigning a new list
            // here does not clear the strip on screen.
            getLeaveTypesDTOS = new ArrayList<GetLeaveTypesDTO>();
            if (!result.equals(""))
            {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String statusCode = jobj.getString("StatusCode");
                    final String statusMessage = jobj.getString("StatusMessage");
                    // Only 200 is handled specially; a 403 falls to the else branch and shows its
                    // message like any other error code.
                    if (statusCode.equals("200"))
                    {
                        Toast.makeText(getActivity(),statusMessage,Toast.LENGTH_LONG).show();

                        // commit writes the flag before finish closes the activity.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.backFromLeaveApprove, "OnBackLoadfromApproval");
                        editor.commit();
                        getActivity().finish();

                    }

                    else
                    {
                        MyErrorOutputMsg.servererrorMessage(v,statusMessage);

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                MyErrorOutputMsg.showErrorresponsefromServer(v);


            }


            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * Approve request: the same body as reject, but with the approve-button status name from
     * preferences and no UserRole field. Success and error handling match the reject task.
     */
    private class SaveLeaveApplicationStatusMap extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {



            String result = "";

            try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jobj = new JSONObject();
                jobj.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jobj.accumulate("ParentLeaveApplicationID", viewApplicationDetailsDTO.getLeaveApplicationID());

                jobj.accumulate("LeaveStatusName", sharedpreferences.getString(MyConstantVar.approveBtnLeaveStatus, ""));

                // The remark choice uses the isHr flag with a default of false, the same as the
                // reject task's remark choice.
                if (sharedpreferences.getBoolean(MyConstantVar.isHr,false))
                {
                    jobj.accumulate("Remarks", textHrApproveRemarks);
                }
                else
                {
                    jobj.accumulate("Remarks", textApproveRemarks);
                }


                jobj.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jobj.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                String sjobjString = jobj.toString();

                StringEntity se = new StringEntity(sjobjString);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Refreshes the stored token from the response headers in the same way as the
                // reject task.
                Header[] resHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < resHeaders.length; i++) {
                    if (resHeaders[i].getName().equals("Authentication-Token")) {
                        String authentication = resHeaders[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authentication);
                        editor.commit();
                    }
                }

                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            }
            catch(Exception e){
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            getLeaveTypesDTOS = new ArrayList<GetLeaveTypesDTO>();
            if (!result.equals(""))
            {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String statusCode = jobj.getString("StatusCode");
                    final String statusMessage = jobj.getString("StatusMessage");
                    // On 200, it writes the same backFromLeaveApprove value as the reject task and
                    // finishes; a 403 is treated as an ordinary error here.
                    if (statusCode.equals("200"))
                    {
                        Toast.makeText(getActivity(),statusMessage,Toast.LENGTH_LONG).show();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.backFromLeaveApprove, "OnBackLoadfromApproval");
                        editor.commit();
                        getActivity().finish();
                    }

                    else
                    {
                        MyErrorOutputMsg.servererrorMessage(v,statusMessage);

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                MyErrorOutputMsg.showErrorresponsefromServer(v);


            }


            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }




    /**
     * Adapter for the horizontal leave-type strip: one card per type shows entitlement,
     * availability and a usage bar. The card whose ID equals the application's ParentLeaveTypeID
     * is drawn highlighted and scrolled to.
     */
    public class AppliedLeaveListDetails  extends RecyclerView.Adapter<AppliedLeaveListDetails.MyViewHolder> {


        private List<GetLeaveTypesDTO> dataSet;
        Context context;

        public  class MyViewHolder extends RecyclerView.ViewHolder
        {

            TextView leave_type,leaves_consumed,total_leaves,avails;
            ImageView icon_leave_type;
            LinearLayout linear_back;

            ProgressBar progress_bar_leaves;


            public MyViewHolder(View itemView) {
                super(itemView);




                leave_type = (TextView) itemView.findViewById(R.id.leave_type);
                leaves_consumed = (TextView) itemView.findViewById(R.id.leaves_consumed);
                total_leaves = (TextView) itemView.findViewById(R.id.total_leaves);
                linear_back = (LinearLayout)itemView.findViewById(R.id.linear_back);
                icon_leave_type = (ImageView)itemView.findViewById(R.id.icon_leave_type);
                avails = (TextView) itemView.findViewById(R.id.avails);

                progress_bar_leaves = (ProgressBar)itemView.findViewById(R.id.progress_bar_leaves);
            }
        }

        public AppliedLeaveListDetails(List<GetLeaveTypesDTO> data, Context context) {
            this.dataSet = data;
            this.context = context;
        }

        /**
         * Every card inflates custom_apply_leaves_types; the view type only keeps positions apart.
         */
        @Override
        public AppliedLeaveListDetails.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_apply_leaves_types, parent, false);
            AppliedLeaveListDetails.MyViewHolder myViewHolder = new AppliedLeaveListDetails.MyViewHolder(view);
            return myViewHolder;
        }

        /**
         * Fills one card and decides whether it is the highlighted one, which also updates the
         * fragment fields usedLeave, totalLeave and pos.
         */
        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int listPosition) {

            final TextView leaves_consumed = myViewHolder.leaves_consumed;
            final TextView leave_type = myViewHolder.leave_type;
            final TextView total_leaves = myViewHolder.total_leaves;
            final ImageView icon_leave_type = myViewHolder.icon_leave_type;
            final TextView avails = myViewHolder.avails;

            final LinearLayout linear_back = myViewHolder.linear_back;

            final ProgressBar progress_bar_leaves = myViewHolder.progress_bar_leaves;



            // Totals and remaining counts are shown as received, for example "12.0 Leaves are
            // entitled ", without the ".0" stripping the fetch applies to usedLeave.
            total_leaves.setText(dataSet.get(listPosition).getTotalLeaves() +" Leaves are entitled ");

            avails.setText(dataSet.get(listPosition).getRemaingLeaves() +" available ");


            leave_type.setText(dataSet.get(listPosition).getName().toUpperCase());

            // The consumed-count view is always hidden; the progress bar shows usage instead.
            leaves_consumed.setVisibility(View.GONE);

            // The icon is chosen by exact, case-sensitive code: SL, CL and PL have their own
            // drawables, and any other code gets the generic one.
            if (dataSet.get(listPosition).getCode().equals("SL"))
            {
                icon_leave_type.setImageResource(R.drawable.sick_leave_new_white);
            }
            else if (dataSet.get(listPosition).getCode().equals("CL"))
            {
                icon_leave_type.setImageResource(R.drawable.child_care_leave_new_white);

            }
            else if (dataSet.get(listPosition).getCode().equals("PL"))
            {
                icon_leave_type.setImageResource(R.drawable.privilege_leave_new_white);

            }
            else
            {
                icon_leave_type.setImageResource(R.drawable.other_leaves_);

            }


            // The background is reset from the resource on every bind before being recoloured, so
            // a card's colour depends only on its current item.
            linear_back.setBackgroundResource(R.drawable.apply_leaves_custom);
            GradientDrawable drawable = (GradientDrawable) linear_back.getBackground();


            // Bar max and progress are rounded: total 12.0 and used 3.5 give max 12 and progress
            // 4. A non-numeric value makes parseDouble throw NumberFormatException out of this
            // bind.
            Double dl = Double.parseDouble(dataSet.get(listPosition).getTotalLeaves().toString());
            Double du = Double.parseDouble(dataSet.get(listPosition).getUsedLeaves().toString());
            progress_bar_leaves.setMax((int) Math.round(dl));

            progress_bar_leaves.setProgress((int) Math.round(du));

            AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            Resources res = getResources();
            progress_bar_leaves.getProgressDrawable().getBounds();

            // Uses case-sensitive equals, while the fetch loop matched the same IDs with
            // equalsIgnoreCase.
            if(viewApplicationDetailsDTO.getParentLeaveTypeID().equals(dataSet.get(listPosition).getID()))
            {
                leavetype_Text = dataSet.get(listPosition).getName();

                // Overwrites usedLeave and totalLeave with the unstripped strings. Binding happens
                // during layout, after viewDetails has already built leave_type_text, so the
                // displayed text is not changed by this.
                usedLeave = dataSet.get(listPosition).getUsedLeaves();
                totalLeave = dataSet.get(listPosition).getTotalLeaves();
                drawable.setColor(Color.parseColor("#652d90"));
                leave_type.setTextColor(Color.parseColor("#ffffff"));
                total_leaves.setTextColor(Color.parseColor("#ffffff"));
                leaves_consumed.setTextColor(Color.parseColor("#ffffff"));
                avails.setTextColor(Color.parseColor("#ffffff"));

                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw));
                // Remembers the highlighted position for the scroll below.
                pos = listPosition;

            }
            else
            {
                drawable.setColor(Color.parseColor("#ffffff"));
                leave_type.setTextColor(Color.parseColor("#652d90"));
                total_leaves.setTextColor(Color.parseColor("#6F727D"));
                leaves_consumed.setTextColor(Color.parseColor("#6F727D"));
                avails.setTextColor(Color.parseColor("#6F727D"));

                progress_bar_leaves.setProgressDrawable(res.getDrawable(R.drawable.progressbar_draw_grey));
                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

            }

            // Runs on every bind and scrolls to pos, which is 0 until the matching card has been
            // bound.
            list_of_leaves.smoothScrollToPosition(pos);

        }

        /**
         * Returning the position makes each row its own view type, so RecyclerView does not reuse
         * a holder bound at one position for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
    /**
     * Position of the highlighted leave-type card, shared by all binds of AppliedLeaveListDetails.
     */
    int pos;

    /**
     * Shows each attachment path as a thumbnail or a PDF icon and opens it on tap.
     */
    private class ImagesAdapterClass extends RecyclerView.Adapter<ImagesAdapterClass.MyViewHolder> {


        private List<SickLeaveApplicationDTO> dataSet;
        Context context;

        public  class MyViewHolder extends RecyclerView.ViewHolder
        {

            ImageView imageView2;
            ImageView main_doc_img;

            public MyViewHolder(View itemView) {
                super(itemView);


                main_doc_img = (ImageView)itemView.findViewById(R.id.main_doc_img);

            }
        }

        public ImagesAdapterClass(List<SickLeaveApplicationDTO> data, Context context) {
            this.dataSet = data;
            this.context = context;
        }

        @Override
        public ImagesAdapterClass.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row inflates custom_images_sick_leave, and only main_doc_img is looked up in
            // it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_images_sick_leave, parent, false);
            ImagesAdapterClass.MyViewHolder myViewHolder = new ImagesAdapterClass.MyViewHolder(view);
            return myViewHolder;
        }

        /**
         * The click listener captures listPosition, so a tap opens the item that was bound at that
         * position.
         */
        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int listPosition) {

            final ImageView main_doc_img = myViewHolder.main_doc_img;



            // A path containing "pdf" anywhere, in lower case, gets the static icon. Any other
            // path, including one with ".PDF", is loaded by Picasso from the imageUrl preference
            // plus the path.
            if (dataSet.get(listPosition).getLeaveEncodedStringimg().contains("pdf"))
            {
                main_doc_img.setImageResource(R.drawable.pdf_icon);
            }
            else
            {

                // Picasso resizes to 400 by 400 pixels and shows image_default both while loading
                // and if the load fails.
                Picasso.with(context)
                        .load(sharedpreferences.getString(MyConstantVar.imageUrl, "")+dataSet.get(listPosition).getLeaveEncodedStringimg())
                        .placeholder(R.drawable.image_default)  // optional
                        .error(R.drawable.image_default)  // optional
                        .resize(400, 400)
                        .into(main_doc_img);



            }

            main_doc_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PDFs open through ACTION_VIEW with the full URL, so the system picks the
                    // viewer. Images go to FullPhotoLeaveDetailsActivity with only the relative
                    // path in the PhotoPath extra.
                    if (dataSet.get(listPosition).getLeaveEncodedStringimg().contains("pdf"))
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedpreferences.getString(MyConstantVar.imageUrl, "") + dataSet.get(listPosition).getLeaveEncodedStringimg())));

                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), FullPhotoLeaveDetailsActivity.class);
                        intent.putExtra("PhotoPath",dataSet.get(listPosition).getLeaveEncodedStringimg());
                        view.getContext().startActivity(intent);

                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }


    /**
     * Loads the application identified by the leaveId and InitiatedBSUserID preferences. Every
     * later step of the screen depends on this response: the DTO, both lists and the form text.
     */
    private class GetLeaveApplicationbyIDForMobile extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Same request pattern as the other tasks, with a body holding only the initiator and
         * application IDs.
         */
        @Override
        protected String doInBackground(String... params)
        {



            String result = "";

            try{
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jobj = new JSONObject();
                jobj.accumulate("InitiatedBSUserID", sharedpreferences.getString(MyConstantVar.InitiatedBSUserID, ""));
                jobj.accumulate("LeaveApplicationID", sharedpreferences.getString(MyConstantVar.leaveId, ""));

                String sjobjString = jobj.toString();

                StringEntity se = new StringEntity(sjobjString);
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Token refresh from the response headers happens before the body is read, the
                // same as in the approve and reject tasks.
                Header[] resHeaders = httpResponse.getAllHeaders();
                for (int i = 0; i < resHeaders.length; i++) {
                    if (resHeaders[i].getName().equals("Authentication-Token")) {
                        String authentication = resHeaders[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authentication);
                        editor.commit();
                    }
                }

                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            }
            catch(Exception e){
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        /**
         * Parses the response on the UI thread and fills the views directly.
         */
        @Override
        protected void onPostExecute(String result) {

            // A fresh list on each run means a retry from try_again does not duplicate the cards.
            getLeaveTypesDTOS = new ArrayList<GetLeaveTypesDTO>();
            if (!result.equals(""))
            {
                try {
                    JSONObject jobj = new JSONObject(result);
                    String statusCode = jobj.getString("StatusCode");
                    final String statusMessage = jobj.getString("StatusMessage");
                    if (statusCode.equals("200"))
                    {
                        // Each field is read with getString, so a missing key throws a
                        // JSONException that the catch below prints. Setters that already ran stay
                        // applied, and viewDetails is not reached.
                        JSONObject jResponse = jobj.getJSONObject("Response");

                        viewApplicationDetailsDTO.setLeaveApplicationID(jResponse.getString("LeaveApplicationID"));
                        viewApplicationDetailsDTO.setParentLeaveTypeID(jResponse.getString("ParentLeaveTypeID"));
                        viewApplicationDetailsDTO.setLeaveFrom(jResponse.getString("LeaveFrom"));
                        viewApplicationDetailsDTO.setLeaveTo(jResponse.getString("LeaveTo"));
                        viewApplicationDetailsDTO.setReasonForLeave(jResponse.getString("ReasonForLeave"));
                        viewApplicationDetailsDTO.setParentBSUserID(jResponse.getString("ParentBSUserID"));
                        viewApplicationDetailsDTO.setLeaveTypeName(jResponse.getString("LeaveTypeName"));
                        viewApplicationDetailsDTO.setFromLeaveDuration(jResponse.getString("FromLeaveDuration"));
                        viewApplicationDetailsDTO.setToLeaveDuration(jResponse.getString("ToLeaveDuration"));
                        viewApplicationDetailsDTO.setLeaveStatusName(jResponse.getString("LeaveStatusName"));
                        viewApplicationDetailsDTO.setNoofDays(jResponse.getString("NoofDays"));
                        viewApplicationDetailsDTO.setLeaveTypeCode(jResponse.getString("LeaveTypeCode"));
                        viewApplicationDetailsDTO.setReporteeRemarks(jResponse.getString("ReporteeRemarks"));
                        viewApplicationDetailsDTO.setRemarks(jResponse.getString("Remarks"));

                        JSONArray responseArray = jResponse.getJSONArray("ListLeaveType");


                        // Read before the loop, so a response without this array fails before any
                        // card is built.
                        lstLeaveApplicationAttachments = jResponse.getJSONArray("lstLeaveApplicationAttachments");


                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject explrObject = responseArray.getJSONObject(i);


                             String ID  = explrObject.getString("ID");
                            String CurrentUserID  = explrObject.getString("CurrentUserID");
                            String Internal_LoggedInUserRegisterID  = explrObject.getString("Internal_LoggedInUserRegisterID");
                            String Name  = explrObject.getString("Name");
                            String Code  = explrObject.getString("Code");
                            String ColorCode  = explrObject.getString("ColorCode");
                            Boolean IsDefinedLeave  = explrObject.getBoolean("IsDefinedLeave");
                            Boolean IsSpecialLeave  = explrObject.getBoolean("IsSpecialLeave");
                            String RemainingLeaves  = explrObject.getString("RemainingLeaves");
                            String UsedLeaves  = explrObject.getString("UsedLeaves");
                            String TotalLeaves  = explrObject.getString("TotalLeaves");

                            // The match is case-insensitive. replace removes every ".0" in the
                            // string, so "3.0" becomes "3" and "12.0" becomes "12".
                            if (viewApplicationDetailsDTO.getParentLeaveTypeID().equalsIgnoreCase(ID))
                            {
                                usedLeave = UsedLeaves.replace(".0","");
                                totalLeave = TotalLeaves.replace(".0","");
                                leavetype_Text = Name;
                            }


                            GetLeaveTypesDTO getLeaveTypesDTO = new GetLeaveTypesDTO(ID
                                    , CurrentUserID
                                    , Internal_LoggedInUserRegisterID
                                    , Name
                                    , Code
                                    , IsDefinedLeave
                                    , IsSpecialLeave
                                    , ColorCode
                                    , RemainingLeaves
                                    , TotalLeaves
                                    , UsedLeaves
                            );
                            getLeaveTypesDTOS.add(getLeaveTypesDTO);
                        }
                        // One card per leave type in a horizontal strip, the application's type
                        // highlighted.
                        adapter = new AppliedLeaveListDetails(getLeaveTypesDTOS, getActivity());
                        // A new adapter and horizontal layout manager are set on every successful
                        // fetch, replacing those from any earlier run.
                        list_of_leaves.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        list_of_leaves.setAdapter(adapter);
                        list_of_leaves.setVisibility(View.VISIBLE);


                        // Each attachment becomes one SickLeaveApplicationDTO holding its
                        // AttachmentPath, whatever the leave type.
                        sickLeaveApplicationDTOS = new ArrayList<SickLeaveApplicationDTO>();
                        for (int i = 0; i < lstLeaveApplicationAttachments.length(); i++) {


                            String  AttachmentPath= lstLeaveApplicationAttachments.getJSONObject(i).getString("AttachmentPath");
                            SickLeaveApplicationDTO sickLeaveApplicationDTO = new SickLeaveApplicationDTO(AttachmentPath);

                            sickLeaveApplicationDTOS.add(sickLeaveApplicationDTO);
                        }


                        // The label is hidden when there are no attachments, matching viewDetails,
                        // which hides the strip itself.
                        if (lstLeaveApplicationAttachments.length() == 0)
                        {
                            textAttachedFiles.setVisibility(View.GONE);
                        }
                        else
                        {
                            textAttachedFiles.setVisibility(View.VISIBLE);
                        }




                        // Runs only after the leave-type loop and the attachment list are built.
                        // viewDetails reads usedLeave, totalLeave and sickLeaveApplicationDTOS,
                        // and that list is null until it is assigned above.
                        viewDetails();

                    }
                    else if (statusCode.equals("403"))
                    {
                        // Same session reset as in CancelLeaveApply: clear the login flag, open
                        // the login screen and finish this one.
                        Toast.makeText(getActivity(),jobj.getString("StatusMessage"),Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    else
                    {
                        MyErrorOutputMsg.servererrorMessage(v,statusMessage);

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                MyErrorOutputMsg.showErrorresponsefromServer(v);


            }


            // The dialog is closed on every path, including 403 after finish has been called and a
            // parse failure.
            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }



}
