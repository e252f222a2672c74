/*
 * Binds pending leave requests to list rows and, when a row is tapped, writes that leave's details
 * into the MyPrefs preferences, along with the statuses its approve and reject buttons should
 * send, before opening PendingLeaveApprovals. Rows live in originalData, which grows through
 * addListItemToAdapter. ItemFilter builds a narrowed copy of it, and publishResults swaps that
 * copy in as fulteredData, the list that getCount, getItem and getView read. The tap handler reads
 * its values back from the row's TextViews, so it acts on whatever that row last displayed.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.leavemgmt.PendingLeaveApprovals;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Shows all the leaves available which are to be approved and rejected
 */
public class CustomPendingApprovalLeavesAdapter extends BaseAdapter implements Filterable {
    /**
     * This is the MyPrefs file that companyType and imageUrl are read from and that the tap handler
     * writes the selected leave into.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    Context activity;
    List<MyLeavesDTO> lstMessagesModel;
    private LayoutInflater inflater;
    /**
     * Shared by every row and overwritten on each tap; they only carry values from the holder into
     * the preference writes in the same click.
     */
    String Leave_id, Initiatedbsuserid,Initiateddate;
    /**
     * The list currently shown. It starts as the same object as originalData and is replaced by
     * the filter's result list in publishResults.
     */
    private List<MyLeavesDTO> fulteredData = null;
    /**
     * The full unfiltered list that every filter pass scans, so narrowing the text never loses
     * rows for a later, wider search.
     */
    private List<MyLeavesDTO> originalData = null;
    String status;
    private ItemFilter itemFilter = new ItemFilter();

    /**
     * This appends to whatever list is currently displayed. Before any filter runs, that is also
     * originalData. After a filter result is published, it is the filter's own list, so the item
     * is added to originalData as well.
     */
    public void addListItemToAdapter(MyLeavesDTO leave) {
        fulteredData.add(leave);
        if (originalData != fulteredData) originalData.add(leave);
        notifyDataSetChanged();
    }

    /**
     * The adapter starts with an empty list that both originalData and fulteredData point to; rows
     * arrive through addListItemToAdapter.
     */
    public CustomPendingApprovalLeavesAdapter(Activity activity, List<MyLeavesDTO> lstMessagesModel) {
        this.activity = activity;
        this.lstMessagesModel = new ArrayList<>();
        originalData = this.lstMessagesModel;
        fulteredData = this.lstMessagesModel;
        inflater = activity.getLayoutInflater();
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return fulteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return fulteredData.get(position);
    }

    /**
     * Returns the position in the filtered list, so the same leave can get a different id after
     * the filter changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_list_status_adapter, parent, false);
            holder = new ViewHolder();
            holder.leave_reason = (TextView) convertView.findViewById(R.id.leave_reason);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.headeing_ = (TextView) convertView.findViewById(R.id.headeing_);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.days_count = (TextView) convertView.findViewById(R.id.days_count);
            holder.datefrom_to = (TextView) convertView.findViewById(R.id.datefrom_to);
            holder.photo_path = (TextView) convertView.findViewById(R.id.photo_path);
            holder.leaveid = (TextView) convertView.findViewById(R.id.leaveid);
            holder.initiatedbsuserid = (TextView) convertView.findViewById(R.id.initiatedbsuserid);
            holder.inita_date = (TextView) convertView.findViewById(R.id.inita_date);
            holder.status_leave = (TextView) convertView.findViewById(R.id.status_leave);
            holder.leave_status = (TextView) convertView.findViewById(R.id.leave_status);
            holder.designation = (TextView) convertView.findViewById(R.id.designation);
            holder.img_color = (ImageView) convertView.findViewById(R.id.img_color);
            holder.image_picker = (ImageView) convertView.findViewById(R.id.image_picker);
            holder.linear_click = (LinearLayout) convertView.findViewById(R.id.linear_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyLeavesDTO leave = fulteredData.get(position);
        holder.name.setText(leave.getInitiatedBy().toString());
        holder.photo_path.setText(leave.getPhotoPath().toString());
        holder.duration.setText(leave.getLeaveDuration().toString());
        holder.status_leave.setText(leave.getLeaveStatusName().toString());
        holder.designation.setText(leave.getDesignation().toString());

        // Cancelled is compared ignoring case, while CancelApprove and CancelReject must match
        // exactly; any other status gets the "Leave Request" label.
        if (holder.status_leave.getText().toString().equalsIgnoreCase(MyConstantVar.Cancelled) ||
                holder.status_leave.getText().toString().equals(MyConstantVar.CancelApprove) ||
                holder.status_leave.getText().toString().equals(MyConstantVar.CancelReject)) {
            holder.leave_status.setText("Cancel Request");
        } else {
            holder.leave_status.setText("Leave Request");
        }

        // A single-day leave shows its from value unchanged. A range shows both ends with their
        // hyphens turned into spaces, joined by " - ".
        if (leave.getLeaveFrom().equals(leave.getLeaveTo())) {
            holder.headeing_.setText(leave.getLeaveFrom());
        } else {
            holder.headeing_.setText(leave.getLeaveFrom().replace("-", " ") + " - " + leave.getLeaveTo().replace("-", " "));
        }
        holder.leave_reason.setText(leave.getReasonForLeave().toString());
        // Only the exact strings "1", "0" and "0.5" get the singular wording. For example, "0.5"
        // gives "0.5 Day of …", while "2" or "1.0" gives "2 Days of …" or "1.0 Days of …".
        if (leave.getNoofDays().equalsIgnoreCase("1") || leave.getNoofDays().equalsIgnoreCase("0") || leave.getNoofDays().equalsIgnoreCase("0.5")) {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Day of " + leave.getLeaveTypeName().replace("-", " "));
        } else {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Days of " + leave.getLeaveTypeName().replace("-", " "));
        }
        // Color.parseColor throws IllegalArgumentException when the colour code is not in a form
        // it accepts, such as #RRGGBB.
        holder.img_color.setBackgroundColor(Color.parseColor(leave.getColor_code()));

        holder.initiatedbsuserid.setText(leave.getInitiatedBSUserID());
        holder.leaveid.setText(leave.getLeaveApplicationID());
        holder.inita_date.setText(leave.getInitiatedOn());

        // Only the current time is formatted here, and only so it can be parsed back as d2. Both
        // values use the device's default time zone, because the second setTimeZone call replaces
        // the first.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setTimeZone(TimeZone.getDefault());
        String date = dateFormat.format(calendar.getTime());
        Date d1 = null, d2 = null;
        try {
            // The initiated-on text must match "dd-MMM-yyyy hh:mm a" with English month names. If
            // it doesn't, the ParseException is caught and days_count keeps whatever text the
            // recycled row showed before.
            d1 = dateFormat.parse(holder.inita_date.getText().toString());//start date
            d2 = dateFormat.parse(date); //end date
            AppPermUtility.getDaysandTime(d2, d1);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffDays = (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            // Keeps only the day and short month of the initiated date, dropping the year and
            // time. This formatter uses the device's default locale, not the English one used for
            // parsing.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");
            String strDate = formatter.format(d1);
            holder.days_count.setText("Applied on " + strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both branches load the same URL: the imageUrl preference with the row's photo path
        // appended. Picasso resizes the image to 400×400 and shows user_profile while it loads and
        // if loading fails.
        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
            Picasso.with(convertView.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.photo_path.getText().toString())
                    .placeholder(R.drawable.user_profile) //this is optional the image to display while the url image is downloading
                    .error(R.drawable.user_profile)  //this is also optional if some error has occurred in downloading the image this image would be displayed
                    .resize(400, 400)

                    .into(holder.image_picker);
        } else {
            Picasso.with(convertView.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.photo_path.getText().toString())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(holder.image_picker);
        }
        // The listener is attached again on every bind, so a recycled row's click always refers to
        // the leave it currently shows.
        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Leave_id = holder.leaveid.getText().toString();
                Initiatedbsuserid = holder.initiatedbsuserid.getText().toString();
                Initiateddate = holder.inita_date.getText().toString();
                status = holder.status_leave.getText().toString();

                // The status is compared case-sensitively. Applied sends InProgress on approve,
                // Cancelled sends CancelApprove or CancelReject, and InProgress sends Approved;
                // any other status ignores the tap.
                if (status.equals(MyConstantVar.Applied)) {
                    Intent intent = new Intent(view.getContext(), PendingLeaveApprovals.class);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.leaveId, Leave_id);
                    editor.putString(MyConstantVar.InitiatedBSUserID, Initiatedbsuserid);
                    editor.putString(MyConstantVar.approveBtnLeaveStatus, MyConstantVar.InProgress);
                    editor.putString(MyConstantVar.rejectBtnLeaveStatus, MyConstantVar.Rejected);
                    // An empty leaveStatus marks a normal leave request. The Cancelled branch
                    // stores Cancelled here instead.
                    editor.putString(MyConstantVar.leaveStatus, "");
                    editor.putString(MyConstantVar.userName, holder.name.getText().toString());
                    editor.putString(MyConstantVar.initiatedDate, holder.inita_date.getText().toString());
                    editor.putString(MyConstantVar.imageUrlofLeave, holder.photo_path.getText().toString());
                    editor.putString(MyConstantVar.reporteeDesignation, holder.designation.getText().toString());
                    editor.putString(MyConstantVar.MYLEAVES, MyConstantVar.PENDING);
                    // commit writes the values before startActivity runs, so they are stored by
                    // the time the next screen opens.
                    editor.commit();
                    view.getContext().startActivity(intent);
                } else if (status.equals(MyConstantVar.Cancelled)) {
                    Intent intent = new Intent(view.getContext(), PendingLeaveApprovals.class);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.leaveId, Leave_id);
                    editor.putString(MyConstantVar.InitiatedBSUserID, Initiatedbsuserid);
                    editor.putString(MyConstantVar.approveBtnLeaveStatus, MyConstantVar.CancelApprove);
                    editor.putString(MyConstantVar.rejectBtnLeaveStatus, MyConstantVar.CancelReject);
                    editor.putString(MyConstantVar.leaveStatus, MyConstantVar.Cancelled);
                    editor.putString(MyConstantVar.userName, holder.name.getText().toString());
                    editor.putString(MyConstantVar.initiatedDate, holder.inita_date.getText().toString());
                    editor.putString(MyConstantVar.imageUrlofLeave, holder.photo_path.getText().toString());
                    editor.putString(MyConstantVar.MYLEAVES, MyConstantVar.PENDING);
                    editor.putString(MyConstantVar.reporteeDesignation, holder.designation.getText().toString());
                    editor.commit();
                    view.getContext().startActivity(intent);
                } else if (status.equals(MyConstantVar.InProgress)) {
                    Intent intent = new Intent(view.getContext(), PendingLeaveApprovals.class);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.leaveId, Leave_id);
                    editor.putString(MyConstantVar.InitiatedBSUserID, Initiatedbsuserid);
                    editor.putString(MyConstantVar.approveBtnLeaveStatus, MyConstantVar.Approved);
                    editor.putString(MyConstantVar.rejectBtnLeaveStatus, MyConstantVar.Rejected);
                    editor.putString(MyConstantVar.leaveStatus, "");
                    editor.putString(MyConstantVar.userName, holder.name.getText().toString());
                    editor.putString(MyConstantVar.initiatedDate, holder.inita_date.getText().toString());
                    editor.putString(MyConstantVar.imageUrlofLeave, holder.photo_path.getText().toString());
                    editor.putString(MyConstantVar.reporteeDesignation, holder.designation.getText().toString());
                    editor.putString(MyConstantVar.MYLEAVES, MyConstantVar.PENDING);
                    editor.commit();
                    view.getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Inner class for holding the views available in ListView
     */
    class ViewHolder {
        TextView leave_reason, name, headeing_, duration, days_count, datefrom_to, photo_path, leaveid, initiatedbsuserid, inita_date,
                designation, status_leave, leave_status;
        ImageView img_color, image_picker;
        LinearLayout linear_click;
    }

    /**
     * Matching is a case-insensitive substring test on either the leave type name or the
     * initiator's name. Each pass rebuilds its result from originalData.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both search strings come from the same constraint. An empty constraint matches every
            // row, because any string contains "".
            String filterString = constraint.toString().toLowerCase();
            String nameFilterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<MyLeavesDTO> list = originalData;

            int count = list.size();
            // The result list is sized for the worst case, where every row matches.
            final ArrayList<MyLeavesDTO> nlist = new ArrayList<MyLeavesDTO>(count);
            String filterableString, filterableName;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getLeaveTypeName();
                filterableName = list.get(i).getInitiatedBy();
                // For example, "an" keeps a leave whose initiator is "Anita" even when its type
                // name does not contain "an".
                if (filterableString.toLowerCase().contains(filterString) || filterableName.toLowerCase().contains(nameFilterString)) {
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
            // Only the displayed reference changes; originalData stays untouched. Items added
            // afterwards go into both lists, as addListItemToAdapter checks.
            fulteredData = (ArrayList<MyLeavesDTO>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }
}
