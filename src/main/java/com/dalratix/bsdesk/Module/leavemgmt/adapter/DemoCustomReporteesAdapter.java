/*
 * Shows leave requests as list rows, one per MyLeavesDTO, and lets the list be narrowed by leave
 * type name. Rows arrive one at a time through addListItemToAdapter, and the constructor starts
 * from an empty list. getView fills a cached ViewHolder for each row, storing DTO values in hidden
 * text views and reading them back to choose the icon, status label, badge colour and which
 * approver avatars to show. The inner filter builds a new list from originalData and swaps it into
 * fulteredData. getCount, getItem and getView all read fulteredData, so a published filter changes
 * what the list shows.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.leavemgmt.LeavesAttachmentsActivity;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class DemoCustomReporteesAdapter extends BaseAdapter implements Filterable {

    /**
     * Created empty in the constructor; originalData and fulteredData both start out as this same
     * list instance.
     */
    List<MyLeavesDTO> lstMessagesModel;
    private LayoutInflater inflater;
    Context activity;
    AlertDialog progressDialog;
    SessionManager sessionManager;
    /**
     * jsonArray is a field, not a local, so each sick-leave row that getView binds overwrites it.
     */
    String leavetype,parentBsUserId,leaveApplicationId,leaveStatus;
    JSONArray jsonArray;
    /**
     * Name of the private preferences file. getView reads the company type and the image URL
     * prefix from it, and the attachment click handler writes to it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * The list that getCount, getItem and getView index into. publishResults replaces it with each
     * new filter result.
     */
    private List<MyLeavesDTO> fulteredData = null;
    /**
     * The list the filter always scans. Nothing in this class reassigns it after construction, so
     * it keeps every added item.
     */
    private List<MyLeavesDTO> originalData = null;
    int backposition = -1;

    /**
     * The context must be an Activity because getLayoutInflater is taken from it. The adapter
     * starts empty, and rows are supplied only through addListItemToAdapter.
     */
    public DemoCustomReporteesAdapter(Activity context, List<MyLeavesDTO> mlist) {
        activity = context;
        lstMessagesModel = new ArrayList<>();
        originalData = lstMessagesModel;
        fulteredData = lstMessagesModel;
        inflater = context.getLayoutInflater();
        progressDialog = new SpotsDialog(context, R.style.Custom);
        sessionManager = new SessionManager(context);
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void addListItemToAdapter(MyLeavesDTO leave) {
        // Adds to whichever list fulteredData refers to at the moment; before any filter has been
        // published, that is also the list the filter searches, and after it the item is added
        // to that list as well.
        this.fulteredData.add(leave);
        // The reference check stops an item from being added twice while both fields still point
        // at the same list. For example, after the filter "sick" has published a 2-item result, a
        // new item is appended to both lists and shows at once, even if its type name does not
        // contain "sick", until the next filter run.
        if (this.originalData != this.fulteredData) this.originalData.add(leave);
        this.notifyDataSetChanged();
    }

    /**
     * Counts the filtered rows, not all loaded rows.
     */
    @Override
    public int getCount() {
        return fulteredData.size();
    }

    @Override
    public Object getItem(int i) {
        return fulteredData.get(i);
    }

    /**
     * The id is just the position, so the same leave gets a different id once a filter reorders or
     * drops rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated. The
     * holder is stored as the view's tag.
     */
    class ViewHolder {
        TextView headeing_, month, hr_pic_path, rm_manager_pic_path, attach, days_count, leave_status, status_leave, datefrom_to, leave_reason, name_reportee, image_url_text, other_image_url, scenario_text, duration;
        ImageView image_picker, image_url, attachment, rm_pic, hr_pic;
        LinearLayout withdraw_linear;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A non-null view is a recycled row that still holds the text and visibility an earlier
        // row left. Anything a branch below does not set carries over from that earlier row.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_reportee_list, viewGroup, false);
            holder = new ViewHolder();
            holder.leave_reason = (TextView) view.findViewById(R.id.leave_reason);
            holder.attach = (TextView) view.findViewById(R.id.attach);
            holder.hr_pic_path = (TextView) view.findViewById(R.id.hr_pic_path);
            holder.rm_manager_pic_path = (TextView) view.findViewById(R.id.rm_manager_pic_path);
            holder.headeing_ = (TextView) view.findViewById(R.id.headeing_);
            holder.days_count = (TextView) view.findViewById(R.id.days_count);
            holder.leave_status = (TextView) view.findViewById(R.id.leave_status);
            holder.status_leave = (TextView) view.findViewById(R.id.status_leave);
            holder.scenario_text = (TextView) view.findViewById(R.id.scenario_text);
            holder.datefrom_to = (TextView) view.findViewById(R.id.datefrom_to);
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.other_image_url = (TextView) view.findViewById(R.id.other_image_url);
            holder.image_url_text = (TextView) view.findViewById(R.id.image_url_text);
            holder.duration = (TextView) view.findViewById(R.id.duration);
            holder.name_reportee = (TextView) view.findViewById(R.id.name_reportee);
            holder.image_picker = (ImageView) view.findViewById(R.id.image_picker);
            holder.image_url = (ImageView) view.findViewById(R.id.image_url);
            holder.attachment = (ImageView) view.findViewById(R.id.attachment);
            holder.hr_pic = (ImageView) view.findViewById(R.id.hr_pic);
            holder.rm_pic = (ImageView) view.findViewById(R.id.rm_pic);
            holder.withdraw_linear=(LinearLayout) view.findViewById(R.id.withdraw_linear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyLeavesDTO leave = fulteredData.get(position);
        // "Day" is singular only for the exact strings "1", "0" and "0.5". For example, "1.5"
        // gives "1.5 Days of …", and any hyphens in the count or type name become spaces.
        if (leave.getNoofDays().equalsIgnoreCase("1") || leave.getNoofDays().equalsIgnoreCase("0") || leave.getNoofDays().equalsIgnoreCase("0.5")) {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Day of " + leave.getLeaveTypeName().replace("-", " "));
        } else {
            holder.datefrom_to.setText(leave.getNoofDays().replace("-", " ") + " Days of " + leave.getLeaveTypeName().replace("-", " "));
        }
        // Paths and other values are first stored in hidden text views; the branches below read
        // them back from there instead of from the DTO.
        holder.hr_pic_path.setText(leave.getHrPicUrl().toString());
        holder.rm_manager_pic_path.setText(leave.getRmMangerPicUrl().toString());
        holder.leave_reason.setText(leave.getReasonForLeave().toString());
        holder.image_url_text.setText(leave.getPhotoPath().toString());
        holder.attach.setText(leave.getLstLeaveApplicationAttachments().toString());
        holder.duration.setText(leave.getLeaveDuration().toString());
        holder.leave_status.setText(leave.getLeaveStatusName().toString());
        holder. other_image_url.setText(leave.getOtherImage().toString());
        holder.name_reportee.setText(leave.getInitiatedBy().toString());
        String fromdate=leave.getLeaveFrom();
        // The leave dates are split on "-" as year, month, day. A value with fewer than three
        // parts throws ArrayIndexOutOfBoundsException. The month view shows the numeric part as
        // given, such as "07".
        String[] from=fromdate.split("-");
        String fmon=from[1];
        String fday=from[2];
        String fyear=from[0];
        holder.month.setText(fmon);
        String todate=leave.getLeaveTo();
        String[] to=todate.split("-");
        String tomon=to[1];
        String today=to[2];
        String toyear=to[0];
        // The heading shows a single year when both ends share it, and "from - to" when the leave
        // crosses a year boundary.
        if(fyear.equalsIgnoreCase(toyear))
        {
            holder.headeing_.setText(fyear);
        }else
        {
            holder.headeing_.setText(fyear + " - "+toyear);
        }
        String initated_on=leave.getInitiatedOn();

        Calendar calendar = Calendar.getInstance();
        // InitiatedOn must match "dd-MMM-yyyy hh:mm a" with English month names and an AM/PM
        // marker. Otherwise parse throws ParseException, and days_count keeps the text from
        // whichever row last used this view.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            // The current time is formatted and parsed back with the same pattern, so it is cut to
            // whole minutes, the same precision as the parsed initiation time.
            String currentTime = simpleDateFormat.format(calendar.getTime());
            Date notifyTime = simpleDateFormat.parse(initated_on);
            Date currentDate = simpleDateFormat.parse(currentTime);
            String daysandTime = AppPermUtility.getDaysandTime(currentDate, notifyTime);
            long different = currentDate.getTime() - notifyTime.getTime();
            Long hrs= TimeUnit.HOURS.convert(different, TimeUnit.MILLISECONDS);
            // This pattern has no locale argument, so the month abbreviation follows the device's
            // default locale, unlike the English-only parsing above.
            SimpleDateFormat appliedOnFormat = new SimpleDateFormat("dd MMM yyyy");
            String appliedOn = appliedOnFormat.format(notifyTime);

            holder.days_count.setText("Applied on "+appliedOn);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The photo path "NONE" (any case) hides both the reportee's name and photo. Any other
        // value is loaded as the stored imageUrl prefix plus the path, with user_profile as
        // placeholder and error image, resized to 400x400.
        if(holder.image_url_text.getText().toString().equalsIgnoreCase("NONE")){
            holder.name_reportee.setVisibility(View.GONE);
            holder.image_url.setVisibility(View.GONE);
        }else {
            holder.name_reportee.setVisibility(View.VISIBLE);
            holder.image_url.setVisibility(View.VISIBLE);
            // Both companyType branches issue the same Picasso request.
            if(sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
            {
                Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.image_url_text.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.image_url);

            }else {
                Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.image_url_text.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.image_url);

            }

        }



        // Defaults before the status branches: HR avatar hidden, manager avatar shown. Each status
        // branch then sets its own visibilities.
        holder.hr_pic.setVisibility(View.GONE);
        holder.rm_pic.setVisibility(View.VISIBLE);
        // For SL, the attachment icon is shown only when the attach text parses as a non-empty
        // JSON array. A parse failure is swallowed, so the icon keeps whatever visibility the
        // recycled row had. The leave-type icon is sl_grey either way.
        if(leave.getLeaveTypeCode().equals("SL")) {
            try{
             jsonArray = new JSONArray(holder.attach.getText().toString());
            if (jsonArray.length() == 0) {
                holder.attachment.setVisibility(View.GONE);
                holder.image_picker.setImageResource(R.drawable.sl_grey);
            } else {
                holder.attachment.setVisibility(View.VISIBLE);
                holder.image_picker.setImageResource(R.drawable.sl_grey);
            }
            }catch (Exception e){}
        }else{
            // Non-SL rows never show the attachment icon. PL and CCL get their own icons, and
            // every other code gets the generic one.
            holder.attachment.setVisibility(View.GONE);
            if(leave.getLeaveTypeCode().equals("PL")) {
                holder.image_picker.setImageResource(R.drawable.pl_grey);
            }else if(leave.getLeaveTypeCode().equals("CCL")) {
                holder.image_picker.setImageResource(R.drawable.ccl_grey);
            }else {
                holder.image_picker.setImageResource(R.drawable.other_leaves_);
            }
        }
        // Applied and Approved both show the manager and HR avatars, loaded from their hidden
        // paths. They differ only in the "Pending on"/"Approved by" label and the badge
        // background.
        if(holder.leave_status.getText().toString().equals("Applied")||holder.leave_status.getText().toString().equals("Approved")) {
            if (holder.leave_status.getText().toString().equals("Applied")) {
                holder.scenario_text.setText("Pending on");
                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.status_leave.setText("Leave Request");
                if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                } else {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                }


            } else {

                holder.scenario_text.setText("Approved by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_approved);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.status_leave.setText("Leave Request");
                if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                } else
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                }
            }
        }else
        {
            // Status names are compared exactly, including case. A status matching none of these
            // branches leaves the label, badge and avatar visibility from the recycled row, apart
            // from the defaults set above.
            if (holder.leave_status.getText().toString().equals("Withdrawn"))
            {
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.GONE);
                holder.scenario_text.setText("Withdrawn");
                holder.status_leave.setText("Leave Request");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
            } else if (holder.leave_status.getText().toString().equals("In Progress")) {
                holder.scenario_text.setText("Pending on");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                }else if(sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                } else {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.rm_manager_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.hr_pic_path.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.hr_pic);
                }
                holder.hr_pic.setVisibility(View.VISIBLE);
                holder.rm_pic.setVisibility(View.GONE);
                holder.status_leave.setText("Leave Request");
            } else if (holder.leave_status.getText().toString().equals("Rejected")) {
                holder.scenario_text.setText("Rejected by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }else {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }

                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);
                holder.status_leave.setText("Leave Request");
            } else if (holder.leave_status.getText().toString().equals("Cancel Reject")) {
                holder.scenario_text.setText("Rejected by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);

                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.hr_pic.setVisibility(View.GONE);
                holder.status_leave.setText("Cancel Request");

            } else if (holder.leave_status.getText().toString().equals("Cancel Approve")) {
                // Cancel Approve reuses the withdrawn badge background with an "Approved by" label
                // and the single other-image avatar.
                holder.scenario_text.setText("Approved by");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
                {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }else {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }
                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.status_leave.setText("Cancel Request");
            } else if (holder.leave_status.getText().toString().equals(MyConstantVar.Cancelled)) {
                holder.scenario_text.setText("Pending on");
                holder.scenario_text.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                holder.withdraw_linear.setVisibility(View.VISIBLE);
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                } else {
                    Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.other_image_url.getText().toString()).placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(holder.rm_pic);
                }
                holder.hr_pic.setVisibility(View.GONE);
                holder.rm_pic.setVisibility(View.VISIBLE);
                holder.status_leave.setText("Cancel Request");
            }
        }
        // The listener is replaced on every bind and reads holder.attach when clicked, so it uses
        // the attachments of the row currently bound to this view. commit() writes synchronously,
        // so the value is stored under LSTATTACMENTS before LeavesAttachmentsActivity is started.
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LeavesAttachmentsActivity.class);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(MyConstantVar.LSTATTACMENTS, holder.attach.getText().toString());
                editor.commit();
                view.getContext().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    private ItemFilter itemFilter = new ItemFilter();

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            String filterString = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // Always scans originalData, so typing "si" after "s" searches the full list again
            // instead of narrowing the previous result.
            final List<MyLeavesDTO> list = originalData;
            int count = list.size();
            final ArrayList<MyLeavesDTO> nlist = new ArrayList<>(count);
            MyLeavesDTO leave;
            for (int i = 0; i < count; i++) {
                leave = list.get(i);
                if (leave.getLeaveTypeName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            filterResults.values = nlist;
            filterResults.count = nlist.size();
            return filterResults;


        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread. Swapping in the new list leaves originalData untouched, so
            // clearing the filter text brings every row back.
            fulteredData = (ArrayList<MyLeavesDTO>) filterResults.values;
            notifyDataSetChanged();
        }

    }
}
