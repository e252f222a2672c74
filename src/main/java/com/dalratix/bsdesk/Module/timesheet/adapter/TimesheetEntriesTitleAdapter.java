/*
 * Shows timesheet entries grouped by date. Each row is a date header above a nested vertical
 * RecyclerView, which lists that date's entries through its own TimesheetEntriesChildAdapter. The
 * outer list is kept by reference in a public field.
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.timesheet.model.TimesheetEntriesTitleDTO;
import com.dalratix.bsdesk.R;

import java.util.ArrayList;

public class TimesheetEntriesTitleAdapter extends RecyclerView.Adapter<TimesheetEntriesTitleAdapter.AdapterViewHolder> {

    private Context context;
    /**
     * Public and not copied, so callers can change the list directly and then notify the adapter.
     */
    public ArrayList<TimesheetEntriesTitleDTO> timesheetEntriesTitleDTOArrayList;
    /**
     * Holds only the child adapter built for the row bound most recently; each nested list keeps
     * its own adapter.
     */
    TimesheetEntriesChildAdapter timesheetEntriesChildAdapter;
    SharedPreferences sharedPreferences;

    public TimesheetEntriesTitleAdapter(Context context, ArrayList<TimesheetEntriesTitleDTO> timesheetEntriesTitleDTOArrayList) {
        this.context = context;
        this.timesheetEntriesTitleDTOArrayList = timesheetEntriesTitleDTOArrayList;
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    @NonNull
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_timesheet_entries_title, parent, false);
        return new AdapterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        // The header shows the date with each "-" replaced by a space, then two spaces, then the
        // day; for example, "D-M-Y" with day "Tue" shows as "D M Y  Tue".
        holder.textViewDate.setText(timesheetEntriesTitleDTOArrayList.get(position).getDate().replace("-", " ")+"  "+timesheetEntriesTitleDTOArrayList.get(position).getDay());
        // A new child adapter is built on every bind, so a recycled row switches to the new date's
        // entries instead of keeping the old ones.
        timesheetEntriesChildAdapter = new TimesheetEntriesChildAdapter(timesheetEntriesTitleDTOArrayList.get(position).getList(), context);
        holder.recyclerview_child.setAdapter(timesheetEntriesChildAdapter);
    }

    @Override
    public int getItemCount() {
        return timesheetEntriesTitleDTOArrayList.size();
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerview_child;
        TextView textViewDate;

        /**
         * Each holder gets its own layout manager, because a LayoutManager can be attached to only
         * one RecyclerView at a time.
         */
        private LinearLayoutManager verticalManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerview_child = (RecyclerView) itemView.findViewById(R.id.recyclerview_child);
            // With fixed size, the child list does not re-measure itself when its adapter changes.
            // With nested scrolling off, scrolling is left to the outer list.
            recyclerview_child.setHasFixedSize(true);
            recyclerview_child.setNestedScrollingEnabled(false);
            recyclerview_child.setLayoutManager(verticalManager);

            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
        }
    }
}
