/*
 * Builds the rows of a who-is-on-leave list. Callers append leave records one at a time through
 * addListItemToAdapter. getView turns each record into a row showing dates, day count, designation
 * and the applicant photo; it also shows a status badge and approver pictures chosen by the leave
 * status. ItemFilter narrows the rows by leave type or applicant name. originalData holds every
 * appended record, while fulteredData is what getCount, getItem and getView read; both refer to
 * one list until the first filter result is published. Values stored in MyPrefs supply the image
 * base URL and the role flags that decide whether status is shown at all.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CustomTodayLeavesAdapter extends BaseAdapter implements Filterable
{
    /**
     * Stored as a Context; the constructor takes the layout inflater and the preferences from it
     * once.
     */
    Context activity;
    public static final String MyPREFERENCES = "MyPrefs";
    List<MyLeavesDTO> lstMessagesModel;
    String leaveId;
    /**
     * The rows currently displayed. It is the same list as originalData until publishResults
     * replaces it with a separate filtered list.
     */
    private List<MyLeavesDTO> fulteredData = null;
    /**
     * Every record appended by addListItemToAdapter, in order; filtering reads it but never
     * changes it.
     */
    private List<MyLeavesDTO> originalData = null;
    /**
     * One filter instance is created per adapter, so getFilter returns the same object on every
     * call.
     */
    private ItemFilter itemFilter = new ItemFilter();
    private LayoutInflater inflater;
    InternetConnection internetConnection;
    /**
     * Read on every getView call for the image base URL, the company type and the HR and manager
     * flags.
     */
    SharedPreferences sharedpreferences;
    public CustomTodayLeavesAdapter(Activity activity, List<MyLeavesDTO> lstMessagesModel) {
        this.activity = activity;
        // The adapter starts empty; rows are supplied through addListItemToAdapter
        this.lstMessagesModel = new ArrayList<>();
        // Both references point at the same new list, so while no filter has run, an append
        // through originalData is seen at once by getCount and getView.
        originalData = this.lstMessagesModel;
        fulteredData = this.lstMessagesModel;
        inflater = activity.getLayoutInflater();
        internetConnection = new InternetConnection(activity);
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Appends to the full list and asks the list view to redraw. Before any filter result is
     * published the row appears at once. After one, fulteredData is a separate list, so the row
     * shows only once the filter runs again and picks it up.
     */
    public void addListItemToAdapter(MyLeavesDTO leave)
    {
        originalData.add(leave);
        notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
        // Counts the displayed (filtered) rows, not the full list.
        return fulteredData.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes the filtered list, so positions match those used by getView.
        return fulteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id belongs to a slot, not to a record, and changes
        // meaning after filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;


        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder kept in its tag. Any field not set below for a record therefore keeps the
        // value from the record the row last showed.
        if (view == null)
        {
            view = inflater.inflate(R.layout.whos_on_leave_adapter, viewGroup, false);
            holder = new ViewHolder();
            holder.textLeaveType = (TextView)view.findViewById(R.id.textLeaveType);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.textAppliedOn = (TextView)view.findViewById(R.id.textAppliedOn);
            holder.textLeaveCount = (TextView)view.findViewById(R.id.textLeaveCount);
            holder.textUserRole = (TextView)view.findViewById(R.id.textUserRole);
            holder.image_picker = (ImageView)view.findViewById(R.id.image_picker);
            holder.textLeaveTo = (TextView) view.findViewById(R.id.textLeaveTo);
            holder.textLeaveFrom = (TextView) view.findViewById(R.id.textLeaveFrom);
            holder.linear_who_is_on_leave = (LinearLayout) view.findViewById(R.id.linear_who_is_on_leave);
            holder.textStatus = (TextView)view.findViewById(R.id.textStatus);
            holder.rm_pic = (ImageView)view.findViewById(R.id.rm_pic);
            holder.hr_pic = (ImageView)view.findViewById(R.id.hr_pic);
            holder.textViewHR = (TextView)view.findViewById(R.id.textViewHR);
            holder.textViewRM = (TextView)view.findViewById(R.id.textViewRM);
            view.setTag(holder);

        }
        else {
            holder = (ViewHolder)view.getTag();

        }
        // Reads from the filtered list, matching getCount.
        final MyLeavesDTO myLeavesDTO = fulteredData.get(i);
        // Only position 0 gets the distinct background. The else branch resets recycled rows that
        // were once first back to white.
        if(i == 0)
        {
            holder.linear_who_is_on_leave.setBackgroundResource(R.drawable.whos_on_leave_first);
        }
        else {
            holder.linear_who_is_on_leave.setBackgroundResource(R.color.white);
        }

        holder.name.setText(myLeavesDTO.getInitiatedBy().toString());
        // Dashes become spaces, e.g. 12-03-2020 shows as 12 03 2020; these texts are overwritten
        // again in the day-count branches below.
        holder.textLeaveFrom.setText(myLeavesDTO.getLeaveFrom().replace("-"," "));
        holder.textLeaveTo.setText(myLeavesDTO.getLeaveTo().replace("-"," "));
        holder.textLeaveType.setText(myLeavesDTO.getLeaveTypeName());
        holder.textStatus.setText(myLeavesDTO.getLeaveStatusName());
        // Only the literal text "null" hides the role line; any other value, including an empty
        // string, is shown as the role.
        if(myLeavesDTO.getDesignation().equals("null"))
        {
            holder.textUserRole.setVisibility(View.GONE);
        }
        else {
            holder.textUserRole.setVisibility(View.VISIBLE);
            holder.textUserRole.setText(myLeavesDTO.getDesignation());
        }
        // Keeps the part before the first space, e.g. "12-03-2020 10:15" shows as "12 03 2020".
        String arrOn[] = myLeavesDTO.getInitiatedOn().split(" ");
        holder.textAppliedOn.setText(arrOn[0].replace("-"," "));
        // The day count is compared as text, so "1.0" or "0.50" fall into the plural branch. A
        // count of 0.5 appends the leave duration to both dates. A count of 1 and every other
        // count append AM to the from date and PM to the to date; e.g. a count of 3 shows "3 Days
        // of".
        if(myLeavesDTO.getNoofDays().equals("1") || myLeavesDTO.getNoofDays().equals("0.5"))
        {
            if(myLeavesDTO.getNoofDays().equals("0.5"))
            {
                holder.textLeaveCount.setText(myLeavesDTO.getNoofDays()+" Day of");
                holder.textLeaveFrom.setText(myLeavesDTO.getLeaveFrom().replace("-", " ") + " " +myLeavesDTO.getLeaveDuration());
                holder.textLeaveTo.setText(myLeavesDTO.getLeaveTo().replace("-"," ") + " " +myLeavesDTO.getLeaveDuration());
            }
            else {

                holder.textLeaveCount.setText(myLeavesDTO.getNoofDays()+" Day of");
                holder.textLeaveFrom.setText(myLeavesDTO.getLeaveFrom().replace("-"," ")+" AM");
                holder.textLeaveTo.setText(myLeavesDTO.getLeaveTo().replace("-"," ")+" PM");
            }
        }
        else
        {

            holder.textLeaveFrom.setText(myLeavesDTO.getLeaveFrom().replace("-"," ")+" AM");
            holder.textLeaveTo.setText(myLeavesDTO.getLeaveTo().replace("-"," ")+" PM");
            holder.textLeaveCount.setText(myLeavesDTO.getNoofDays()+" Days of");
        }

        // Both branches issue the same request. The URL is the stored base URL followed by the
        // record's photo path. The placeholder shows while loading and also when the load fails,
        // and the image is resized to 400 by 400.
        if(sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept"))
        {

            Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"")+myLeavesDTO.getPhotoPath())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400,400)
                    .into(holder.image_picker);
        }
        else {
            Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl,"")+myLeavesDTO.getPhotoPath())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400,400)
                    .into(holder.image_picker);
        }
        // Both flags default to true when absent, so status and approver pictures show unless both
        // flags are stored as false.
        if(sharedpreferences.getBoolean(MyConstantVar.isHr, true) || sharedpreferences.getBoolean(MyConstantVar.isManager, true))
        {
            holder.textStatus.setVisibility(View.VISIBLE);
            // Applied and Approved both offer the RM and HR slots. Each slot falls back to its
            // text label when its URL is empty or the text "null".
            if(myLeavesDTO.getLeaveStatusName().equals("Applied") || myLeavesDTO.getLeaveStatusName().equals("Approved"))
            {
                // Applied shows "Pending on" on the pending background; the else branch shows
                // "Approved by" on the approved background.
                if(myLeavesDTO.getLeaveStatusName().equals("Applied"))
                {
                    holder.textStatus.setText("Pending on");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                    holder.hr_pic.setVisibility(View.VISIBLE);
                    holder.rm_pic.setVisibility(View.VISIBLE);
                    // The RM picture loads only when the manager URL is neither empty nor "null";
                    // otherwise the picture is hidden and the RM label shown instead.
                    if(!myLeavesDTO.getRmMangerPicUrl().equals("") && !myLeavesDTO.getRmMangerPicUrl().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getRmMangerPicUrl())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                    // Same rule for the HR slot, using the HR picture URL.
                    if(!myLeavesDTO.getHrPicUrl().equals("") && !myLeavesDTO.getHrPicUrl().equals("null")) {
                        holder.hr_pic.setVisibility(View.VISIBLE);
                        holder.textViewHR.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getHrPicUrl())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.hr_pic);
                    }
                    else
                    {
                        holder.hr_pic.setVisibility(View.GONE);
                        holder.textViewHR.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    holder.textStatus.setText("Approved by");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_approved);
                    holder.hr_pic.setVisibility(View.VISIBLE);
                    holder.rm_pic.setVisibility(View.VISIBLE);

                    // Same RM rule as the Applied branch, now under the Approved badge.
                    if(!myLeavesDTO.getRmMangerPicUrl().equals("") && !myLeavesDTO.getRmMangerPicUrl().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getRmMangerPicUrl())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                    if(!myLeavesDTO.getHrPicUrl().equals("") && !myLeavesDTO.getHrPicUrl().equals("null")) {

                        holder.hr_pic.setVisibility(View.VISIBLE);
                        holder.textViewHR.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getHrPicUrl())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.hr_pic);
                    }
                    else
                    {
                        holder.hr_pic.setVisibility(View.GONE);
                        holder.textViewHR.setVisibility(View.VISIBLE);
                    }
                }

            }
            else
            {
                // The remaining statuses fill the RM slot from OtherImage or the HR slot from the
                // HR URL. For a status matching none of them, the text keeps the status name set
                // earlier. The badge background and the slot visibility stay as the recycled row
                // had them.
                if(myLeavesDTO.getLeaveStatusName().equals("Withdrawn"))
                {
                    // Withdrawn hides both approver pictures and both labels.
                    holder.textStatus.setText("Withdrawn");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
                    holder.hr_pic.setVisibility(View.GONE);
                    holder.rm_pic.setVisibility(View.GONE);
                    holder.textViewHR.setVisibility(View.GONE);
                    holder.textViewRM.setVisibility(View.GONE);
                }
                else if(myLeavesDTO.getLeaveStatusName().equals("Rejected"))
                {
                    // Rejected shows only the RM slot, filled from OtherImage, and hides the HR
                    // picture and label.
                    holder.textStatus.setText("Rejected by");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);
                    holder.hr_pic.setVisibility(View.GONE);
                    holder.textViewRM.setVisibility(View.GONE);
                    holder.textViewHR.setVisibility(View.GONE);
                    holder.rm_pic.setVisibility(View.VISIBLE);
                    if(!myLeavesDTO.getOtherImage().equals("") && !myLeavesDTO.getOtherImage().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getOtherImage())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                }
                else if(myLeavesDTO.getLeaveStatusName().equals("Cancel Reject"))
                {
                    // Cancel Reject renders exactly as Rejected.
                    holder.textStatus.setText("Rejected by");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_rejected);
                    holder.hr_pic.setVisibility(View.GONE);
                    holder.textViewRM.setVisibility(View.GONE);
                    holder.textViewHR.setVisibility(View.GONE);
                    holder.rm_pic.setVisibility(View.VISIBLE);
                    if(!myLeavesDTO.getOtherImage().equals("") && !myLeavesDTO.getOtherImage().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getOtherImage())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                }
                else if(myLeavesDTO.getLeaveStatusName().equals("Cancel Approve"))
                {

                    // Cancel Approve shows "Approved by" on the withdrawn background, with only
                    // the RM slot filled from OtherImage. The RM label visibility is set in both
                    // sub-branches below.
                    holder.textStatus.setText("Approved by");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_withdrawn);
                    holder.rm_pic.setVisibility(View.VISIBLE);
                    holder.hr_pic.setVisibility(View.GONE);
                    holder.textViewHR.setVisibility(View.GONE);
                    if(!myLeavesDTO.getOtherImage().equals("") && !myLeavesDTO.getOtherImage().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getOtherImage())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                }
                else if(myLeavesDTO.getLeaveStatusName().equals(MyConstantVar.Cancelled))
                {
                    // The Cancelled constant shows "Pending on" with the RM slot taken from
                    // OtherImage and the HR slot hidden.
                    holder.textStatus.setText("Pending on");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                    holder.rm_pic.setVisibility(View.VISIBLE);
                    holder.hr_pic.setVisibility(View.GONE);
                    holder.textViewHR.setVisibility(View.GONE);

                    if(!myLeavesDTO.getOtherImage().equals("") && !myLeavesDTO.getOtherImage().equals("null")) {

                        holder.rm_pic.setVisibility(View.VISIBLE);
                        holder.textViewRM.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getOtherImage())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.rm_pic);
                    }
                    else
                    {
                        holder.rm_pic.setVisibility(View.GONE);
                        holder.textViewRM.setVisibility(View.VISIBLE);
                    }
                }
                else if(myLeavesDTO.getLeaveStatusName().equals("In Progress"))
                {

                    // In Progress shows only the HR slot, from the HR URL, and hides the RM
                    // picture and label.
                    holder.textStatus.setText("Pending on");
                    holder.textStatus.setBackgroundResource(R.drawable.leaves_rounded_corner_pending);
                    holder.hr_pic.setVisibility(View.VISIBLE);
                    holder.rm_pic.setVisibility(View.GONE);
                    holder.textViewRM.setVisibility(View.GONE);

                    if(!myLeavesDTO.getHrPicUrl().equals("") && !myLeavesDTO.getHrPicUrl().equals("null")) {

                        holder.hr_pic.setVisibility(View.VISIBLE);
                        holder.textViewHR.setVisibility(View.GONE);
                        Picasso.with(view.getContext()).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + myLeavesDTO.getHrPicUrl())
                                .placeholder(R.drawable.user_profile)
                                .error(R.drawable.user_profile)
                                .resize(400, 400)
                                .into(holder.hr_pic);
                    }
                    else
                    {
                        holder.hr_pic.setVisibility(View.GONE);
                        holder.textViewHR.setVisibility(View.VISIBLE);
                    }
                }
            }


        }
        else {
            // Only the status text is hidden here; approver pictures and labels keep whatever
            // visibility the recycled row had.
            holder.textStatus.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public Filter getFilter()
    {
        return itemFilter;
    }

    /**
     * Keeps a record when its leave type or initiator name contains the constraint, ignoring case.
     * The Filter base class runs performFiltering off the UI thread and then delivers its result
     * to publishResults on the UI thread.
     */
    private class ItemFilter extends Filter
    {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Both strings are the same, so one constraint is matched against both fields. An
            // empty constraint keeps every record, since every string contains the empty string.
            // For example, "sick" keeps a "Sick Leave" record whatever its name.
            String filterString = constraint.toString().toLowerCase();
            String nameFilterString = constraint.toString().toLowerCase();

            Filter.FilterResults results = new Filter.FilterResults();

            // Reads the full list, so each new filter starts from every record rather than from
            // the previous result.
            final List<MyLeavesDTO> list = originalData;

            int count = list.size();
            // Sized to the full count, the most records that can match.
            final ArrayList<MyLeavesDTO> nlist = new ArrayList<MyLeavesDTO>(count);

            String filterableString;
            String filterableName;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getLeaveTypeName();
                filterableName = list.get(i).getInitiatedBy();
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
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Swaps the displayed list for the new result list and redraws; originalData is left
            // untouched.
            fulteredData = (ArrayList<MyLeavesDTO>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds a row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    static class ViewHolder
    {
        LinearLayout linear_who_is_on_leave;
        TextView name,textLeaveFrom,textLeaveTo,textLeaveType,textAppliedOn,textLeaveCount,textUserRole,textStatus,textViewRM,textViewHR;
        ImageView image_picker,rm_pic,hr_pic;
    }
}
