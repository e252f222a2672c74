/*
 * Builds the list rows for a user's leave applications and handles the row action that withdraws
 * or cancels a leave. getView fills each recycled row from a MyLeavesDTO and writes some values
 * into the row's text views, which later code reads back to choose icons, avatars and captions and
 * to feed the click listeners. The cancel icon opens a remarks dialog whose OK button stores the
 * leave id, user id, target status and remarks in adapter fields; CancelLeaveApply then reads
 * those fields on a worker thread and posts them as JSON. ItemFilter narrows the shown list by
 * leave type name, and addListItemToAdapter keeps the full list and the shown list in step.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.LeavesAttachmentsActivity;
import com.dalratix.bsdesk.Module.leavemgmt.ViewAllLeavesActivity;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List adapter for the user's leave applications.
 */

public class DemoCustomMyLeavesAdapter extends BaseAdapter implements Filterable {

    /**
     * List created empty in the constructor; until a filter result is published, originalData and
     * fulteredData both refer to this same list object.
     */
    List<MyLeavesDTO> lstMessagesModel;
    /**
     * List that getCount, getItem and getView read; publishResults replaces it with each new
     * filter result.
     */
    private List<MyLeavesDTO> fulteredData = null;
    /**
     * Full set of leaves that ItemFilter searches; it stays the constructor's list for the
     * adapter's whole life.
     */
    private List<MyLeavesDTO> originalData = null;
    private LayoutInflater inflater;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    InternetConnection internetConnection;
    int backposition = -1;
    /**
     * One progress dialog shared by every CancelLeaveApply run; it is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    AlertDialog progressDialog;
    SessionManager sessionManager;
    /**
     * Dialog title chosen by the cancel click; it also picks the button labels and which
     * validation message a blank remark shows.
     */
    String leavetype;
    /**
     * Holds the last attachment array parsed in getView; each SL row overwrites it.
     */
    JSONArray jsonArray;
    private ItemFilter itemFilter = new ItemFilter();
    /**
     * Kept as a Context, but onPostExecute casts it to ViewAllLeavesActivity and Activity, so the
     * adapter must be built from a ViewAllLeavesActivity.
     */
    Context activity;
    /**
     * These four values come from the most recently confirmed dialog and are read by
     * CancelLeaveApply.doInBackground when it builds the request body.
     */
    String leaveApplicationId;
    String parentBsUserId;
    String leaveStatus;
    String leaveRemarks;


    /**
     * The given list is not used; the adapter starts empty and is filled through addListItemToAdapter.
     */
    public DemoCustomMyLeavesAdapter(Activity context, List<MyLeavesDTO> lstMessagesModel) {
        this.activity = context;
        this.lstMessagesModel = new ArrayList<MyLeavesDTO>();
        // Both lists start as the same object, so the identity check in addListItemToAdapter adds
        // each leave only once until filtering separates them.
        originalData = this.lstMessagesModel;
        fulteredData = this.lstMessagesModel;
        inflater = context.getLayoutInflater();
        internetConnection = new InternetConnection(context);
        // Built once per adapter and reused for each request.
        progressDialog = new SpotsDialog(context, R.style.Custom);
        sessionManager = new SessionManager(context);
        // Same preferences file the rest of the app uses; rows read the company type and image
        // base URL from it, and requests read the company URL, user ids and token.
        this.sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }

    /**
     * Adds a leave to the shown list and, once a filter result is shown, to the full list too.
     */
    public void addListItemToAdapter(MyLeavesDTO leave) {
        //Add item to adapter
        fulteredData.add(leave);
        // Before any filtering, the shown list and the full list are one object, so one add covers
        // both. After publishResults they are different lists, so the leave goes into each; the
        // new leave then shows even if it does not match the current filter.
        if (originalData != fulteredData) originalData.add(leave);

        // Makes the list view call getCount and getView again so the new row appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fulteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return fulteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's id is its position in the shown list, so ids change whenever the list is
        // filtered.
        return position;
    }

    /**
     * Rebinds a row on every call: it reuses the tagged ViewHolder when Android passes a recycled
     * view, copies the leave's values into the row, picks the leave type icon and the
     * status-dependent captions and avatars, and attaches fresh click listeners that capture this
     * row's leave and holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        /************ Declare Used UI Components ****************/
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = inflater.inflate(R.layout.custom_my_leaves, parent, false);
            holder = new ViewHolder();
            holder.leave_reason = (TextView) convertView.findViewById(R.id.leave_reason);
            holder.hr_pic_path = (TextView) convertView.findViewById(R.id.hr_pic_path);
            holder.rm_manager_pic_path = (TextView) convertView.findViewById(R.id.rm_manager_pic_path);
            holder.attach = (TextView) convertView.findViewById(R.id.attach);
            holder.cancel_action = (ImageView) convertView.findViewById(R.id.cancel_action);
            holder.headeing_ = (TextView) convertView.findViewById(R.id.headeing_);
            holder.days_count = (TextView) convertView.findViewById(R.id.days_count);
            holder.leave_status = (TextView) convertView.findViewById(R.id.leave_status);
            holder.scenario_text = (TextView) convertView.findViewById(R.id.scenario_text);
            holder.datefrom_to = (TextView) convertView.findViewById(R.id.datefrom_to);
            holder.month = (TextView) convertView.findViewById(R.id.month);
            holder.other_image_url = (TextView) convertView.findViewById(R.id.other_image_url);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.status_leave = (TextView) convertView.findViewById(R.id.status_leave);
            holder.image_picker = (ImageView) convertView.findViewById(R.id.image_picker);
            holder.attachment = (ImageView) convertView.findViewById(R.id.attachment);
            holder.hr_pic = (ImageView) convertView.findViewById(R.id.hr_pic);
            holder.rm_pic = (ImageView) convertView.findViewById(R.id.rm_pic);
            holder.withdraw_linear = (LinearLayout) convertView.findViewById(R.id.withdraw_linear);


            // Storing the holder on the view lets recycled rows skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position indexes the shown list, so after filtering it refers to the filtered result,
        // not the full list.
        final MyLeavesDTO leave = fulteredData.get(position);
        // Only the values 1, 0 and 0.5 use the singular word, so "0.5" reads "0.5 Day of" and "2"
        // reads "2 Days of"; hyphens in the count and type name become spaces.
        if (leave.getNoofDays().equalsIgnoreCase("1") || leave.getNoofDays().equalsIgnoreCase("0") || leave.getNoofDays().equalsIgnoreCase("0.5")) {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Day of " + leave.getLeaveTypeName().replace("-", " "));
        } else {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Days of " + leave.getLeaveTypeName().replace("-", " "));
        }
        holder.leave_reason.setText(leave.getReasonForLeave().toString());
        // The attachment list's string form is kept in a text view; the SL branch parses it as a
        // JSON array, and the attachment click passes it to LeavesAttachmentsActivity.
        holder.attach.setText(leave.getLstLeaveApplicationAttachments().toString());
        holder.duration.setText(leave.getLeaveDuration().toString());
        holder.leave_status.setText(leave.getLeaveStatusName().toString());
        holder.other_image_url.setText(leave.getOtherImage().toString());
        // The two picture paths are stored as text so the avatar loads below can add them to the
        // image base URL.
        holder.hr_pic_path.setText(leave.getHrPicUrl().toString());
        holder.rm_manager_pic_path.setText(leave.getRmMangerPicUrl().toString());
        String fromdate = leave.getLeaveFrom();
        // Slots 0, 1 and 2 of the hyphen split are used as year, month and day; a date with fewer
        // than two hyphens throws ArrayIndexOutOfBoundsException here.
        String[] splitdate = fromdate.split("-");
        String month = splitdate[1];
        String date = splitdate[2];
        String yearFrom = splitdate[0];

        holder.month.setText(month);

        String todate = leave.getLeaveTo();
        String[] splittodate = todate.split("-");
        String monthto = splittodate[1];
        String dateto = splittodate[2];
        String yearTo = splittodate[0];

        // When both dates share a year the header shows that one year, otherwise "fromYear -
        // toYear" for a leave that spans two years.
        if (yearFrom.equalsIgnoreCase(yearTo)) {
            holder.headeing_.setText(yearFrom);
        } else {
            holder.headeing_.setText(yearFrom + " - " + yearTo);
        }
        String initiatedOn = leave.getInitiatedOn();
        Calendar c = Calendar.getInstance();
        // The current time is formatted and then parsed again with the same English pattern, so d1
        // and d2 both hold minute precision in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat dfNotimeformat = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        df.setTimeZone(TimeZone.getDefault());
        String formattedDate = df.format(c.getTime());

        Date d1 = null;
        Date d2 = null;
        try {
            // If initiatedOn does not fit "dd-MMM-yyyy hh:mm a", the catch skips the "Applied on"
            // text, and the recycled row keeps its previous text.
            d2 = df.parse(initiatedOn);
            d1 = df.parse(formattedDate);

            AppPermUtility.getDaysandTime(d1, d2);
            //in milliseconds
            long diff = d1.getTime() - d2.getTime();

            Long timeinHours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
            // This formatter uses the device locale, so month names in "Applied on" follow the
            // device language.
            SimpleDateFormat dfnew = new SimpleDateFormat("dd MMM yyyy");
            String appliedfor = dfnew.format(d2);
            holder.days_count.setText("Applied on " + appliedfor);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only SL leaves can show the attachment icon, and only when the stored array is
        // non-empty. If the text is not valid JSON, the exception is swallowed and both views keep
        // whatever the recycled row last had.
        if (leave.getLeaveTypeCode().equals("SL")) {
            try {
                jsonArray = new JSONArray(holder.attach.getText().toString());
                if (jsonArray.length() == 0) {
                    holder.attachment.setVisibility(View.GONE);
                    holder.image_picker.setImageResource(R.drawable.sl_grey);
                } else {
                    holder.attachment.setVisibility(View.VISIBLE);
                    holder.image_picker.setImageResource(R.drawable.sl_grey);
                }
            } catch (Exception ex) {
            }
        } else {
            holder.attachment.setVisibility(View.GONE);
            // Leave type codes PL and CL get their own icons; any other non-SL code gets the
            // generic icon.
            if (leave.getLeaveTypeCode().equals("PL")) {
                holder.image_picker.setImageResource(R.drawable.pl_grey);
            } else if (leave.getLeaveTypeCode().equals("CL")) {
                holder.image_picker.setImageResource(R.drawable.ccl_grey);
            } else {
                holder.image_picker.setImageResource(R.drawable.other_leaves_);
            }
        }

        // The status text decides which avatars, captions and actions the row shows. The cancel
        // action is made visible only for Applied, Approved and In Progress rows.
        if (holder.leave_status.getText().toString().equals("Applied") || holder.leave_status.getText().toString().equals("Approved")) {
            if (holder.leave_status.getText().toString().equals("Applied")) {
                holder.scenario_text.setText("Pending on");
                holder.cancel_action.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.status_leave.setText("Leave Request");

                // Each avatar URL is the stored image base URL followed by the row's picture path;
                // Picasso shows user_profile while loading and when the load fails, and scales the
                // image to 400 by 400. Each branch of the company-type check loads the same two
                // URLs.
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                } else if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);

                } else {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);

                }
            } else {

                // Approved rows show both avatars, the approved background and the cancel action.
                holder.scenario_text.setText("Approved by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_approved);

                holder.cancel_action.setVisibility(View.VISIBLE);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.status_leave.setText("Leave Request");
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                } else {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);

                }

            }
        } else {
            // Each branch sets only some views; a view a branch leaves untouched, or every view
            // for a status that matches no branch, keeps the state of the row this recycled view
            // showed before. Withdrawn rows hide both avatars and the cancel action.
            if (holder.leave_status.getText().toString().equals("Withdrawn")) {
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.GONE);
                holder.cancel_action.setVisibility(View.GONE);

                holder.scenario_text.setText("Withdrawn");
                holder.status_leave.setText("Leave Request");

                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
            } else if (holder.leave_status.getText().toString().equals("In Progress")) {
                holder.scenario_text.setText("Pending on");
                holder.cancel_action.setVisibility(View.VISIBLE);

                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.withdraw_linear.setVisibility(View.VISIBLE);

                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())

                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);

                } else {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                    Picasso.with(convertView.getContext())

                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);

                }

                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.rm_pic.setVisibility(View.GONE);
                holder.status_leave.setText("Leave Request");
            } else if (holder.leave_status.getText().toString().equals("Rejected")) {
                holder.scenario_text.setText("Rejected by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);
                holder.cancel_action.setVisibility(View.GONE);
                holder.withdraw_linear.setVisibility(View.VISIBLE);


                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                } else {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);

                holder.status_leave.setText("Leave Request");

            } else if (holder.leave_status.getText().toString().equals("Cancel Reject")) {
                holder.scenario_text.setText("Rejected by");
                holder.cancel_action.setVisibility(View.GONE);
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);

                holder.withdraw_linear.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext())
                        .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);

                holder.status_leave.setText("Cancel Request");
            } else if (holder.leave_status.getText().toString().equals("Cancel Approve")) {
                holder.scenario_text.setText("Approved by");
                holder.cancel_action.setVisibility(View.GONE);

                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
                holder.withdraw_linear.setVisibility(View.VISIBLE);

                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                } else {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }

                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.VISIBLE);

                holder.status_leave.setText("Cancel Request");
            } else if (holder.leave_status.getText().toString().equals(MyConstantVar.Cancelled)) {
                holder.scenario_text.setText("Pending on");
                holder.cancel_action.setVisibility(View.GONE);

                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                } else {

                    Picasso.with(convertView.getContext())
                            .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }

                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.VISIBLE);

                holder.status_leave.setText("Cancel Request");
            }
        }


        // The attachment JSON is saved with commit, which writes before returning, so it is stored
        // before LeavesAttachmentsActivity starts and reads it from preferences.
        holder.attachment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LeavesAttachmentsActivity.class);
                final SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(MyConstantVar.LSTATTACMENTS, holder.attach.getText().toString());
                editor.commit();

                v.getContext().startActivity(intent);
            }
        });


        // Chooses which action the dialog offers from the row's status and the leave's start date,
        // then shows a remarks dialog whose OK button sends the request.
        holder.cancel_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date date = new Date();

                String leavedate = leave.getLeaveFrom();
                // Formatting today and parsing it back drops the time of day, so the comparison
                // below works on whole dates. leaveFrom is parsed with the same day-month
                // name-year pattern.
                String finalCurrentDate = dateFormat.format(date);


                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date newDate_ = null;
                Date newcurrntDate = null;
                try {
                    newDate_ = sdf.parse(leavedate);
                    newcurrntDate = sdf.parse(finalCurrentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An Applied leave starting today or earlier becomes a cancel request with status
                // Cancelled; an Applied leave starting in the future is withdrawn; In Progress and
                // Approved leaves are cancelled. Any other status leaves leavetype and leaveStatus
                // as an earlier click set them.
                if (holder.leave_status.getText().toString().equals(MyConstantVar.Applied) && newDate_.getTime() <= newcurrntDate.getTime()) {
                    leavetype = "Cancel Request";
                    leaveStatus = MyConstantVar.Cancelled;
                } else if (holder.leave_status.getText().toString().equals(MyConstantVar.Applied)) {
                    leavetype = "WITHDRAW LEAVE";
                    leaveStatus = MyConstantVar.Withdrawn;
                } else if (holder.leave_status.getText().toString().equals(MyConstantVar.InProgress) || holder.leave_status.getText().toString().equals(MyConstantVar.Approved)) {
                    leavetype = "CANCEL LEAVE";
                    leaveStatus = MyConstantVar.Cancelled;
                }


                LayoutInflater popupInflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null root is enough because the dialog builder supplies the container for this
                // layout.
                View layout1 = popupInflater.inflate(R.layout.custom_alert_popup, null);

                TextView title = (TextView) layout1.findViewById(R.id.title);
                TextView desc_message = (TextView) layout1.findViewById(R.id.description);
                final Button closeBtn = (Button) layout1.findViewById(R.id.cancel_action);

                final EditText remarks = (EditText) layout1.findViewById(R.id.remarks);
                final Button okBtn = (Button) layout1.findViewById(R.id.ok);
                final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(
                        view.getContext());

                title.setText(leavetype);

                // Withdraw shows Confirm/Close, cancel leave and cancel request show Submit/Close,
                // and any other title falls back to a Yes/No question; each text is built from the
                // lower-cased title.
                if (leavetype.toLowerCase().equals("withdraw leave")) {
                    okBtn.setText("Confirm");
                    closeBtn.setText("Close");
                    desc_message.setText("Please enter reason for " + leavetype.toLowerCase());
                } else if (leavetype.toLowerCase().equals("cancel leave")) {
                    okBtn.setText("Submit");
                    closeBtn.setText("Close");
                    desc_message.setText("Please enter reason for " + leavetype.toLowerCase());
                } else if (leavetype.toLowerCase().equals("cancel request")) {
                    okBtn.setText("Submit");
                    closeBtn.setText("Close");
                    desc_message.setText("Please enter reason for " + leavetype.toLowerCase());
                } else {
                    okBtn.setText("Yes");
                    closeBtn.setText("No");
                    desc_message.setText("Are you sure you want to " + leavetype.toLowerCase() + " ?");
                }

                // set the custom layout
                alert.setView(layout1);
                // With cancelling turned off, back presses and outside touches do not close the
                // dialog; only the two buttons do.
                alert.setCancelable(false);
                final androidx.appcompat.app.AlertDialog popup = alert.create();
                okBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v1) {

                        // Copies the remark and this row's ids into adapter fields before the
                        // checks, because CancelLeaveApply reads them from there instead of taking
                        // parameters.
                        leaveRemarks = remarks.getText().toString();
                        leaveApplicationId = leave.getLeaveApplicationID();
                        parentBsUserId = leave.getInitiatedBSUserID();

                        // With no connection the no-internet popup opens and this dialog stays
                        // open, so the user can retry OK.
                        if (!internetConnection.isConnectingToInternet()) {
                            showNoInternetPopUp();


                        } else if (!InputValidation.hasText(remarks)) {
                            if (leavetype.toLowerCase().equals("withdraw leave")) {
                                MyErrorOutputMsg.showValidationLeaveReasonWithdraw(v1);
                            } else if (leavetype.equals("CANCEL LEAVE")) {
                                MyErrorOutputMsg.showValidationReasonLeaveCancel(v1);
                            } else {
                                MyErrorOutputMsg.showValidationLeaveReasonCancel(v1);
                            }

                        }
                        else {
                            popup.dismiss();
                            // The request URL is the stored company base URL with the status-map
                            // endpoint appended.
                            new CancelLeaveApply()
                                    .execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplicationStatusMap");
                        }

                    }
                });
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popup.dismiss();

                    }
                });

                popup.show();
            }
        });
        // Return the view

        return convertView;
    }

    /**
     * Posts the chosen status change for one leave. onPreExecute shows the shared progress dialog,
     * doInBackground sends the JSON and returns the response body, and onPostExecute reports the
     * outcome and refreshes or logs out.
     */
    private class CancelLeaveApply extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if any step throws, which tells onPostExecute to skip parsing.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                //build the request body
                JSONObject json = new JSONObject();
                // On a new object, accumulate stores each key as a plain value, the same as put.
                json.accumulate("ParentBSUserID", parentBsUserId);
                json.accumulate("ParentLeaveApplicationID", leaveApplicationId);
                json.accumulate("LeaveStatusName", leaveStatus);


                // A null remark is sent as an empty string so the key is always present.
                if (leaveRemarks != null) {
                    json.accumulate("Remarks", leaveRemarks);
                } else {
                    json.accumulate("Remarks", "");
                }
                json.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                json.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));

                String json_string = json.toString();
                httpPost.setEntity(new StringEntity(json_string));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token, then "&", then the current user id; a
                // missing preference becomes the text "null" through string concatenation.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] headers = httpResponse.getAllHeaders();//Save All Response Header

                // An Authentication-Token header in the response replaces the stored token, so
                // later requests send the newest one.
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String tokenVal = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, tokenVal);
                        editor.commit();
                    }
                }

                // The body is read only when the entity gives a stream; otherwise the result is a
                // fixed message that is not JSON.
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
            // An empty result skips straight to dismissing the progress dialog. Status 200 shows a
            // toast chosen by leaveStatus and rebuilds the host activity's pager. Status 403 shows
            // the server message, marks the session logged out, opens LoginActivity and finishes
            // the host. Other codes and non-JSON bodies show nothing.
            if (!result.equals("")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("StatusCode");
                    String Message = obj.getString("StatusMessage");
                    if (status.equals("200")) {
                        if (leaveStatus.equalsIgnoreCase(MyConstantVar.Cancelled)) {
                            Toast.makeText(activity, " Cancelled Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, " Withdrawn Successfully", Toast.LENGTH_LONG).show();
                        }

                        ((ViewAllLeavesActivity) activity)
                                .rebuildViewPager();


                    } else if (obj.getString("StatusCode").equals("403")) {
                        Toast.makeText(activity, obj.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        final Intent _Intent = new Intent(activity, LoginActivity.class);
                        sessionManager.setLogin(false);
                        activity.startActivity(_Intent);
                        ((Activity) activity).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path, including an empty result and a parse error, so the progress
            // dialog never stays on screen.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Shows a dialog whose Try Again text checks the connection again; the dialog closes only once
     * a connection is found, and touches outside it are ignored.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView text_try = (TextView) dialog.findViewById(R.id.try_again);
        text_try.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(activity, "please check your internet connection.", Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public Filter getFilter() {
        // The same filter instance is returned on each call, so a new filter request replaces the
        // previous one.
        return itemFilter;
    }

    /**
     * Matches leaves whose type name contains the constraint, ignoring case; for example "ab"
     * matches a name containing "AB", and an empty constraint matches every leave.
     */
    private class ItemFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-cased with the default locale, the same way each type name is lower-cased
            // below.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Always searches the full list, so a narrower filter does not depend on the result of
            // the previous one.
            final List<MyLeavesDTO> list = originalData;

            int count = list.size();
            // Sized to the full count because the result can never hold more than that.
            final ArrayList<MyLeavesDTO> nlist = new ArrayList<MyLeavesDTO>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getLeaveTypeName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on the shown list is a new list apart from originalData, so later calls to
            // addListItemToAdapter add to both lists.
            fulteredData = (ArrayList<MyLeavesDTO>) results.values;
            // The list view now draws from the new filtered list.
            notifyDataSetChanged();
        }

    }

    /**
     * Caches the row's child views; it is created once per inflated row and reused through the
     * view tag.
     */
    class ViewHolder {
        TextView leave_reason, status_leave, other_image_url, attach, hr_pic_path, rm_manager_pic_path;
        ImageView cancel_action, attachment, hr_pic, rm_pic, image_picker;
        TextView days_count, leave_status, scenario_text, datefrom_to, month, duration, headeing_;
        LinearLayout withdraw_linear;

    }
}
