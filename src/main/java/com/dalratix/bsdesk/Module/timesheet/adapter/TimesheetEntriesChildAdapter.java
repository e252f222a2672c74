/*
 * Binds one day's timesheet entries into a RecyclerView, one card per TimesheetEntriesDTO. Absent
 * DTO fields arrive as the literal string "null". When project, hours, module and task type are
 * all "null", the card hides its entry block and shows one status line. Otherwise it shows each
 * entry field, with "N/A" for absent ones, plus a side label for a holiday, leave or weekend.
 * TimesheetEntriesTitleAdapter creates one instance for each date's list.
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.home.model.HomePageDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetEntriesDTO;
import com.dalratix.bsdesk.R;

import java.util.List;

public class TimesheetEntriesChildAdapter extends RecyclerView.Adapter<TimesheetEntriesChildAdapter.AdapterViewHolder> {


    /**
     * Refers to the same list as fulteredData; binding and counting read fulteredData.
     */
    List<TimesheetEntriesDTO> lstMessagesModel;


    /**
     * Set to the constructor's list, so it shares that list's contents and must be non-null for
     * getItemCount.
     */
    private List<TimesheetEntriesDTO> fulteredData = null;
    Context activity;
    HomePageDTO homePageDTO;
    private LayoutInflater inflater;
    List<TimesheetEntriesDTO> dashBoardHomePageDTOS;
    /**
     * Same preferences file name as the other timesheet adapters.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    String no;
    String type;
    SharedPreferences sharedpreferences;

    int backposition = -1;


    /**
     * The list is stored by reference, so changes made to it by the caller appear here after a
     * notify call.
     */
    public TimesheetEntriesChildAdapter(List<TimesheetEntriesDTO> lstMessagesModel, Context activity) {
        this.activity = activity;
        this.lstMessagesModel = lstMessagesModel;

        this.dashBoardHomePageDTOS = dashBoardHomePageDTOS;
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        this.fulteredData = lstMessagesModel;


    }

    @Override
    @NonNull
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, as RecyclerView requires, so that the RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tiesheet_entries, parent, false);
        return new AdapterViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        final TimesheetEntriesDTO pendingGroup = fulteredData.get(position);


        // These are string comparisons with "null", not Java null checks, so a truly null field
        // would throw here. All four must be "null" for the status-only card; an entry with only
        // hours filled in takes the full-card branch.
        if (pendingGroup.getProject().equals("null") &&
                pendingGroup.getHourspent().equals("null") &&
                pendingGroup.getModule().equals("null") &&
                pendingGroup.getTaskType().equals("null")) {

            // No entry for this day: show only a status line
            if (pendingGroup.isHoliday()) {

                // Holiday is checked before leave, so a day that is both shows the holiday name.
                holder.linearlayoutEntries.setVisibility(View.GONE);
                holder.textViewStatus.setVisibility(View.VISIBLE);
                holder.textViewStatus.setText(pendingGroup.getHolidayName());
                holder.textViewStatus.setTextColor(ContextCompat.getColor(activity, R.color.sickleaveprogreessbar));

            } else if (pendingGroup.isLeave()) {

                holder.linearlayoutEntries.setVisibility(View.GONE);
                holder.textViewStatus.setVisibility(View.VISIBLE);
                holder.textViewStatus.setTextColor(ContextCompat.getColor(activity, R.color.blue));
                // The leave text is the type name and the duration joined by one space.
                holder.textViewStatus.setText(pendingGroup.getLeaveTypeName() + " " + pendingGroup.getLeaveDuration());

            } else if (pendingGroup.getDay().equals("Sat")||pendingGroup.getDay().equals("Sun")) {
                // A weekend is detected only when the day text is exactly "Sat" or "Sun".
                holder.linearlayoutEntries.setVisibility(View.GONE);
                holder.textViewStatus.setVisibility(View.VISIBLE);
                holder.textViewStatus.setText("Weekend");

            } else {
                // Covers a weekday that is neither a holiday nor leave and has no entry.
                holder.linearlayoutEntries.setVisibility(View.GONE);
                holder.textViewStatus.setVisibility(View.VISIBLE);
                holder.textViewStatus.setText("No data available!");
            }
        } else {
            // Both visibilities are set in each branch, so a recycled card never keeps the other
            // branch's layout.
            holder.linearlayoutEntries.setVisibility(View.VISIBLE);
            holder.textViewStatus.setVisibility(View.GONE);

            if (pendingGroup.getProject().equals("null")) {
                holder.projectname.setText("N/A");
            } else {
                holder.projectname.setText(pendingGroup.getProject().toString());
            }

            if (pendingGroup.getHourspent().equals("null")) {
                holder.hours.setText("N/A");
            } else {
                // Appends a unit suffix, so hours "8" show as "8 Hrs".
                holder.hours.setText(pendingGroup.getHourspent().toString() + " Hrs");
            }
            // The description row is hidden when the value is "null". The other branch makes it
            // visible again, so a recycled card does not stay hidden.
            if (pendingGroup.getTaskDescription().equals("null")) {
                holder.task_descr_linear.setVisibility(View.GONE);
                holder.task_descr_linear.setVisibility(View.GONE);

            } else {
                holder.task_descr_linear.setVisibility(View.VISIBLE);
                holder.description.setText(pendingGroup.getTaskDescription().toString());
            }

            // The module views are made visible on every bind, whatever state a recycled card was
            // left in.
            holder.module.setVisibility(View.VISIBLE);
            holder.module_text.setVisibility(View.VISIBLE);


            if (pendingGroup.getModule().equals("null")) {
                holder.module.setText("N/A");
            } else {
                holder.module.setText(pendingGroup.getModule().toString());
            }

            if (pendingGroup.getTaskType().equals("null")) {
                holder.tasktype.setText("N/A");
            } else {
                holder.tasktype.setText(pendingGroup.getTaskType().toString());
            }

            // The date and day fall back to "N/A" separately; the weekend check below still
            // compares the raw day text.
            if (pendingGroup.getDate().equals("null")) {
                holder.task_date.setText("N/A");
            } else {
                holder.task_date.setText(pendingGroup.getDate().toString());
            }

            if (pendingGroup.getDay().equals("null")) {
                holder.task_day.setText("N/A");
            } else {
                holder.task_day.setText(pendingGroup.getDay().toString());
            }

            // Picks the side label in the same order as the status line: holiday, then leave, then
            // weekend. The final branch hides the label so a recycled card does not keep a
            // previous one.
            if (pendingGroup.isHoliday()) {
                holder.textViewLeaveType.setVisibility(View.VISIBLE);
                holder.textViewLeaveType.setText(pendingGroup.getHolidayName());
                holder.textViewLeaveType.setTextColor(ContextCompat.getColor(activity, R.color.sickleaveprogreessbar));
            } else if (pendingGroup.isLeave()) {

                holder.textViewLeaveType.setVisibility(View.VISIBLE);
                holder.textViewLeaveType.setText(pendingGroup.getLeaveTypeName() + " " + pendingGroup.getLeaveDuration());
                holder.textViewLeaveType.setTextColor(ContextCompat.getColor(activity, R.color.blue));

            } else if (pendingGroup.getDay().equals("Sat")||pendingGroup.getDay().equals("Sun")) {
                holder.textViewLeaveType.setVisibility(View.VISIBLE);
                holder.textViewLeaveType.setText("Weekend");
            }
            else {
                holder.textViewLeaveType.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public int getItemCount() {
        // The number of cards equals the size of the day's list.
        return fulteredData.size();
    }


    /**
     * Finds every view once per inflated card, so onBindViewHolder only has to set text, colour
     * and visibility.
     */
    public class AdapterViewHolder extends RecyclerView.ViewHolder {

        TextView hours, description, tasktype, module, projectname, task_day, task_date, module_text,
                leaveType, textViewStatus, LeaveTypeText,textViewLeaveType;
        LinearLayout linearlayoutEntries,task_descr_linear,linearLeaveType;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            hours = (TextView) itemView.findViewById(R.id.hours);
            description = (TextView) itemView.findViewById(R.id.description);
            tasktype = (TextView) itemView.findViewById(R.id.tasktype);
            module = (TextView) itemView.findViewById(R.id.module);
            projectname = (TextView) itemView.findViewById(R.id.projectname);
            task_day = (TextView) itemView.findViewById(R.id.task_day);
            task_date = (TextView) itemView.findViewById(R.id.task_date);
            module_text = (TextView) itemView.findViewById(R.id.module_text);
            leaveType = (TextView) itemView.findViewById(R.id.leaveType);
            textViewStatus = (TextView) itemView.findViewById(R.id.textViewStatus);
            LeaveTypeText = (TextView) itemView.findViewById(R.id.LeaveTypeText);
            textViewLeaveType = (TextView) itemView.findViewById(R.id.textViewLeaveType);
            linearlayoutEntries = (LinearLayout)itemView.findViewById(R.id.linearlayoutEntries );
            task_descr_linear = (LinearLayout)itemView.findViewById(R.id.task_descr_linear);
            linearLeaveType = (LinearLayout)itemView.findViewById(R.id.linearLeaveType);


        }
    }
}
