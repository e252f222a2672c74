/*
 * Shows pending timesheet submissions as rows of reportee name, week range and manager, and
 * narrows them by reportee name. The constructor starts one empty list that serves as both the
 * unfiltered and the displayed data. addListItemToAdapter appends to it, and ItemFilter publishes
 * a separate list of matches that becomes the displayed data.
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.timesheet.model.PendingTimesheetSubmissionDTO;
import com.dalratix.bsdesk.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPendingSubmissionAdapter extends BaseAdapter implements Filterable {
    List<PendingTimesheetSubmissionDTO> lstMessagesModel;
    private List<PendingTimesheetSubmissionDTO> fulteredData = null;
    Context activity;
    private List<PendingTimesheetSubmissionDTO> originalData = null;
    private ItemFilter itemFilter = new ItemFilter();

    private LayoutInflater inflater;

    public CustomPendingSubmissionAdapter(Activity activity, List<PendingTimesheetSubmissionDTO> lstMessagesModel) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The passed list is replaced; items arrive through addListItemToAdapter
        lstMessagesModel = new ArrayList<>();
        this.originalData = new ArrayList<>();
        // After these assignments lstMessagesModel, originalData and fulteredData all reference
        // the one empty list made above; the list created on the previous line is discarded.
        this.lstMessagesModel = lstMessagesModel;
        this.originalData = lstMessagesModel;
        this.fulteredData = lstMessagesModel;
    }

    /**
     * Appends to the unfiltered list; the row appears at once only while no filter result has
     * replaced the displayed list.
     */
    public void addListItemToAdapter(PendingTimesheetSubmissionDTO list) {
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
     * Ids are positions and shift when the filter changes the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three row TextViews so findViewById runs only on first inflation.
     */
    class ViewHolder {
        TextView reportee_name, week, manager_name;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_timesheet_submission, viewGroup, false);
            holder = new ViewHolder();
            holder.week = (TextView) view.findViewById(R.id.week);
            holder.reportee_name = (TextView) view.findViewById(R.id.reportee_name);
            holder.manager_name = (TextView) view.findViewById(R.id.manager_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each getter must return a non-null value, since toString is called on it.
        PendingTimesheetSubmissionDTO ld = fulteredData.get(position);

        holder.reportee_name.setText(ld.getReporteeName().toString());
        holder.week.setText(ld.getRange().toString());
        holder.manager_name.setText(ld.getReportingManager().toString());
        return view;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on reportee name; an empty constraint keeps every
            // record. Matches go into a new list, leaving originalData unchanged.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<PendingTimesheetSubmissionDTO> list = originalData;

            int count = list.size();
            final ArrayList<PendingTimesheetSubmissionDTO> nlist = new ArrayList<PendingTimesheetSubmissionDTO>(count);

            for (int i = 0; i < count; i++) {
                if (list.get(i).getReporteeName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the displayed list now differs from originalData until the
            // next filter run replaces it again.
            fulteredData = (ArrayList<PendingTimesheetSubmissionDTO>) results.values;
            notifyDataSetChanged();
        }

    }
}
