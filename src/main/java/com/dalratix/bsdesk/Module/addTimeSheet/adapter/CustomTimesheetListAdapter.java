/*
 * Lists the timesheet records of a week, showing each record's task, project with hours, module
 * and task type. Tapping a row asks the hosting AddTimeSheetActivity to edit that record, and
 * tapping the delete icon asks it to delete the record. Both requests pass the shared list and the
 * holder's current position. The status passed in at construction decides whether a row can be
 * changed: "Approved" and "Submitted" hide the delete icon and make the row unclickable.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.addTimeSheet.AddTimeSheetActivity;
import com.dalratix.bsdesk.Module.addTimeSheet.model.TimesheetWeekListDTO;
import com.dalratix.bsdesk.R;

import java.util.ArrayList;

public class CustomTimesheetListAdapter extends RecyclerView.Adapter<CustomTimesheetListAdapter.AdapterViewHolder> {

    private Context context;
    public  ArrayList<TimesheetWeekListDTO> weekArrayList;
    /**
     * Compared by exact, case-sensitive text in onBindViewHolder.
     */
    private String statusSelected;

    public CustomTimesheetListAdapter(Context context, ArrayList<TimesheetWeekListDTO> weekArrayList, String statusSelected) {
        this.context = context;
        this.weekArrayList = weekArrayList;
        this.statusSelected = statusSelected;
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View  viewDividerLine;
        LinearLayout linear_timesheet_record;
        TextView textViewProject,textViewHrs,textViewModule,textViewTaskType,textViewDescription;
        ImageView imageViewDelete;

        /**
         * The holder itself is the click listener for both the row and the delete icon; onClick
         * tells them apart by view id.
         */
        AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewProject=(TextView)itemView.findViewById(R.id.textViewProject);
            textViewHrs=(TextView)itemView.findViewById(R.id.textViewHrs);
            textViewModule=(TextView)itemView.findViewById(R.id.textViewModule);
            textViewTaskType=(TextView)itemView.findViewById(R.id.textViewTaskType);
            textViewDescription=(TextView)itemView.findViewById(R.id.textViewDescription);
            viewDividerLine=itemView.findViewById(R.id.viewDividerLine);
            imageViewDelete=(ImageView)itemView.findViewById(R.id.imageViewDelete);
            linear_timesheet_record = (LinearLayout)itemView.findViewById(R.id.linear_timesheet_record);

            linear_timesheet_record.setOnClickListener(this);
            imageViewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at click time, not the position it had
            // when it was bound.
            switch (view.getId()) {
                case R.id.imageViewDelete:
                    // Nothing happens unless the host context is AddTimeSheetActivity.
                    if (context instanceof AddTimeSheetActivity)
                        ((AddTimeSheetActivity) context).recordDelete(weekArrayList,getAdapterPosition());

                    break;
                case R.id.linear_timesheet_record:
                    if (context instanceof AddTimeSheetActivity)
                        ((AddTimeSheetActivity) context).recordEdit(weekArrayList,getAdapterPosition());
                    break;
            }

        }
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_timesheet_list, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterViewHolder holder, final int position) {

        holder.textViewDescription.setText(weekArrayList.get(position).getTask());
        // The project name is followed by two spaces and the hours in parentheses. For example,
        // project "Payroll" with hours "02:30" shows "Payroll  (02:30)".
        holder.textViewProject.setText(weekArrayList.get(position).getProject()+"  "+"("+weekArrayList.get(position).getTotalhours()+")");
        holder.textViewModule.setText(weekArrayList.get(position).getModule());
        holder.textViewTaskType.setText(weekArrayList.get(position).getTaskType());

           // These checks run after the constructor attached the listeners, so setClickable(false)
           // overrides the clickability that setOnClickListener turned on.
           if (statusSelected.equals("Approved")) {
               holder.imageViewDelete.setVisibility(View.GONE);
               holder.linear_timesheet_record.setClickable(false);
           } else  if (statusSelected.equals("Submitted")) {
               holder.imageViewDelete.setVisibility(View.GONE);
               holder.linear_timesheet_record.setClickable(false);
            }
    }

    @Override
    public int getItemCount() {
        // One row per record in the shared list.
        return weekArrayList.size();

    }

}
