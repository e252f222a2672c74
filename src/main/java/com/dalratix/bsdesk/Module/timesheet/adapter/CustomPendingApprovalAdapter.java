/*
 * Shows pending timesheet approval records as list rows and narrows them by reportee name. Records
 * are appended one at a time through addListItemToAdapter into a list that is also the displayed
 * list until the first filter result is published; publishResults then swaps in a separate list of
 * matches. getView fills a recycled row, reformats the submission date and loads the reportee
 * photo from a base URL kept in the "MyPrefs" preferences. Tapping a row writes the displayed list
 * as JSON, the tapped position and two ids to those preferences, then opens PendingApprovalDetails
 * with display extras.
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.timesheet.PendingApprovalDetails;
import com.dalratix.bsdesk.Module.timesheet.model.PendingtimesheetApprovalDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CustomPendingApprovalAdapter extends BaseAdapter implements Filterable {
    List<PendingtimesheetApprovalDTO> lstMessagesModel;
    /**
     * List that getCount, getItem and getView read; it is the same object as originalData until a
     * filter result replaces it.
     */
    private List<PendingtimesheetApprovalDTO> fulteredData = null;
    /**
     * Match list rebuilt by every filter run and handed out as the published result.
     */
    ArrayList<PendingtimesheetApprovalDTO> mStringFilterList;
    Context activity;
    /**
     * Unfiltered records; addListItemToAdapter appends here and the filter reads from here.
     */
    private List<PendingtimesheetApprovalDTO> originalData = null;
    private ItemFilter itemFilter = new ItemFilter();
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that supplies the company type and image base URL, and that
     * receives the selection when a row is tapped.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private LayoutInflater inflater;

    public CustomPendingApprovalAdapter(Activity activity, List<PendingtimesheetApprovalDTO> lstMessagesModel) {
        this.activity = activity;
        this.sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Both views share one list; items arrive through addListItemToAdapter
        fulteredData = originalData = new ArrayList<PendingtimesheetApprovalDTO>();
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Appends to the unfiltered list. Before any filter has run, the displayed list is the same
     * object, so the new row shows at once; after a filter result is published, the new item
     * appears only when the filter runs again.
     */
    public void addListItemToAdapter(PendingtimesheetApprovalDTO list) {
        originalData.add(list);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    public int getCount() {
        return fulteredData.size();
    }

    public Object getItem(int position) {
        return fulteredData.get(position);
    }

    /**
     * Ids equal positions, so they change whenever the filtered list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     * photopath, timesheet_id, pbsuerid and submitteddate hold raw values that the date parsing
     * and the click handler read back from their text.
     */
    class ViewHolder {
        TextView name, headeing_, remanager, hours_of_timesheet, submit_date, photopath, submitteddate, timesheet_id, desgntion, year_date,pbsuerid;
        LinearLayout linear_click;
        ImageView image_picker;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view == null) {
            // Inflated against the parent for its layout params but not attached; the list view
            // attaches it.
            view = inflater.inflate(R.layout.custom_timesheet_pending_approvals, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.headeing_ = (TextView) view.findViewById(R.id.headeing_);
            holder.submit_date = (TextView) view.findViewById(R.id.submit_date);
            holder.hours_of_timesheet = (TextView) view.findViewById(R.id.hours_of_timesheet);
            holder.submitteddate = (TextView) view.findViewById(R.id.submitteddate);
            holder.photopath = (TextView) view.findViewById(R.id.photopath);
            holder.timesheet_id = (TextView) view.findViewById(R.id.timesheet_id);
            holder.remanager = (TextView) view.findViewById(R.id.remanager);
            holder.desgntion = (TextView) view.findViewById(R.id.desgntion);
            holder.year_date = (TextView) view.findViewById(R.id.year_date);
            holder.pbsuerid = (TextView) view.findViewById(R.id.pbsuerid);
            holder.linear_click = (LinearLayout) view.findViewById(R.id.linear_click);
            holder.image_picker = (ImageView) view.findViewById(R.id.image_picker);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PendingtimesheetApprovalDTO ld = fulteredData.get(position);

        // The literal text "null", after trimming and ignoring case, counts as no manager and
        // clears the label. The getter must not return a null reference, since trim would throw.
        if (ld.getReportingManager().trim().toString().equalsIgnoreCase("null")) {
            holder.remanager.setText("");
        } else {
            holder.remanager.setVisibility(View.VISIBLE);
            String manager = "Manager : " + ld.getReportingManager().toString();
            holder.remanager.setText(manager);
        }

        holder.name.setText(ld.getReporteeName().toString());
        holder.photopath.setText(ld.getPhotoPath().toString());
        holder.timesheet_id.setText(ld.getParentTimesheetID().toString());
        holder.desgntion.setText(ld.getReporteeDesignation().toString());
        holder.pbsuerid.setText(ld.getParentBSUserID().toString());
        holder.submitteddate.setText(ld.getSubmittedOn());

        // Parsing expects the day, an English month abbreviation and a four-digit year joined by
        // hyphens. The second setTimeZone replaces the first, so the parse uses the device's
        // default zone; the two output formats use the default locale.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        dateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateformat.setTimeZone(TimeZone.getDefault());
        DateFormat writeFormat = new SimpleDateFormat("dd MMM yyyy");
        DateFormat mdyformat = new SimpleDateFormat("dd MMM ");
        Date date = null;
        try {
            // Parsed from the TextView's text, which was just set from getSubmittedOn. If parsing
            // fails, both date labels are emptied rather than keeping the old text of a recycled
            // row.
            date = dateformat.parse(holder.submitteddate.getText().toString());
            String fullDate = writeFormat.format(date);
            String dayMonth = mdyformat.format(date);
            holder.submit_date.setText("Submitted on " + dayMonth);
            holder.year_date.setText(fullDate);

        } catch (ParseException e) {
            e.printStackTrace();
            holder.submit_date.setText("");
            holder.year_date.setText("");
        }

        String range = ld.getRange().toString();
        // Every occurrence of "to" becomes " - " including its spaces, so "X to Y" shows as "X  -
        // Y" with doubled spaces, and a "to" inside a word is replaced as well.
        String datenew = range.replace("to", " - ");
        holder.headeing_.setText(datenew);
        String hoursoftimesheet = ld.getTotalHours().toString() + " Hrs";
        holder.hours_of_timesheet.setText(hoursoftimesheet);

        // Either branch builds the image URL as the stored imageUrl prefix followed by the photo
        // path, shows user_profile while loading or on error, and resizes the image to 400 by 400.
        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
            Picasso.with(view.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.photopath.getText().toString())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(holder.image_picker);
        } else {
            Picasso.with(view.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + holder.photopath.getText().toString())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(holder.image_picker);
        }

        // The listener is replaced on every bind and reads the holder's text when tapped, so it
        // reports the values last bound to this row; position is captured for that same row.
        final ViewHolder finalViewHolder = holder;
        holder.linear_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String urlImage = finalViewHolder.photopath.getText().toString();
                String nameReportee = finalViewHolder.name.getText().toString();
                String desgntion = finalViewHolder.desgntion.getText().toString();
                String submittedon = finalViewHolder.year_date.getText().toString();

                SharedPreferences.Editor editor = sharedpreferences.edit();
                Gson gson = new Gson();
                // The whole displayed list is stored, not the unfiltered one, so the saved
                // position indexes into the same list the user saw.
                String jsonText = gson.toJson(fulteredData);
                editor.putString(MyConstantVar.timesheetApprovalList, jsonText);
                editor.putString(MyConstantVar.timesheetSelectedPosition, String.valueOf(position));
                editor.putString(MyConstantVar.timesheetId,finalViewHolder.timesheet_id.getText().toString());
                editor.putString(MyConstantVar.checkParentBsUerId,finalViewHolder.pbsuerid.getText().toString());
                // commit writes synchronously, so the values are stored before the details screen
                // starts and reads them.
                editor.commit();
                Intent intent = new Intent(view.getContext(), PendingApprovalDetails.class);
                intent.putExtra("urlImage", urlImage);
                intent.putExtra("nameReportee", nameReportee);
                intent.putExtra("subMittedon", submittedon);
                intent.putExtra("Desgntion", desgntion);
                intent.putExtra("SelectedPosition", String.valueOf(position));
                view.getContext().startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on reportee name; an empty constraint keeps every
            // record, because any string contains the empty string.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<PendingtimesheetApprovalDTO> list = originalData;

            int count = list.size();

            // A new list on each run, so the previously published list is not changed while the
            // view may still be reading it.
            mStringFilterList = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getReporteeName().toLowerCase().contains(filterString)) {
                    mStringFilterList.add(list.get(i));
                } else {
                    Log.d("Tag", "Noooooooooooooooooooooooooooooo");
                }
            }
            results.count = mStringFilterList.size();
            results.values = mStringFilterList;

            Log.d("Check", mStringFilterList.toString());
            int checkSize = mStringFilterList.size();
            return results;


        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on, the displayed list is a separate object from originalData.
            fulteredData = (ArrayList<PendingtimesheetApprovalDTO>) results.values;
            // has the filtered values
            notifyDataSetChanged();  // notifies the data with new filtered values
        }

    }
}
