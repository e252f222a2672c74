/*
 * Shows a list of timesheet entries, one row per entry with project, hours, task type, module,
 * date, day and an optional description. The list given to the constructor is held by reference as
 * the displayed data, with no filtering or add method, so the caller's later changes show after
 * notifyDataSetChanged. getView reuses rows through a ViewHolder and replaces any field whose
 * value is the text "null" with "N/A". The description is the exception: when it is "null", its
 * whole container is hidden instead.
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dalratix.bsdesk.Module.home.model.HomePageDTO;
import com.dalratix.bsdesk.Module.timesheet.model.TimesheetEntriesDTO;
import com.dalratix.bsdesk.R;

import java.util.List;

public class CustomTimesheetEntriesAdapter extends BaseAdapter {
    List<TimesheetEntriesDTO> lstMessagesModel;
    List<TimesheetEntriesDTO> dashBoardHomePageDTOS;
    Context activity;
    private List<TimesheetEntriesDTO> fulteredData = null;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    int backposition = -1;
    HomePageDTO homePageDTO;
    String type, no;
    private LayoutInflater inflater;

    public CustomTimesheetEntriesAdapter(Activity activity, List<TimesheetEntriesDTO> lstMessagesModel) {
        this.activity = activity;

        this.inflater = activity.getLayoutInflater();
        this.sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // fulteredData and lstMessagesModel are the same list; only fulteredData is read below.
        this.fulteredData = lstMessagesModel;
        this.lstMessagesModel = lstMessagesModel;
        this.dashBoardHomePageDTOS = dashBoardHomePageDTOS;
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
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView projectname, hours, description, module, tasktype, task_day, task_date, module_text;
        LinearLayout task_descr_linear;

    }

    /**
     * Lint treats this method as needing API level N.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_tiesheet_entries, viewGroup, false);
            holder = new ViewHolder();
            holder.hours = (TextView) view.findViewById(R.id.hours);
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.tasktype = (TextView) view.findViewById(R.id.tasktype);
            holder.module = (TextView) view.findViewById(R.id.module);
            holder.projectname = (TextView) view.findViewById(R.id.projectname);
            holder.task_day = (TextView) view.findViewById(R.id.task_day);
            holder.task_date = (TextView) view.findViewById(R.id.task_date);
            holder.module_text = (TextView) view.findViewById(R.id.module_text);
            holder.task_descr_linear = (LinearLayout) view.findViewById(R.id.task_descr_linear);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TimesheetEntriesDTO ld = fulteredData.get(position);

        // Missing values arrive as the text "null" and are compared case-sensitively and
        // untrimmed, so "NULL" or " null" is shown as it stands. Each getter must return a
        // non-null string, or equals throws.
        if (ld.getProject().equals("null")) {
            holder.projectname.setText("N/A");
        } else {
            holder.projectname.setText(ld.getProject().toString());
        }
        if (ld.getHourspent().equals("null")) {
            holder.hours.setText("N/A");
        } else {
            holder.hours.setText(ld.getHourspent().toString());
        }
        // A missing description hides the whole block; the else branch makes it visible again
        // because a recycled row may have been hidden for an earlier entry.
        if (ld.getTaskDescription().equals("null")) {
            holder.task_descr_linear.setVisibility(View.GONE);
            holder.task_descr_linear.setVisibility(View.GONE);
        } else {
            holder.task_descr_linear.setVisibility(View.VISIBLE);
            holder.description.setText(ld.getTaskDescription().toString());
        }

        // The module value and its label are made visible on every bind, whatever state a recycled
        // row was left in.
        holder.module.setVisibility(View.VISIBLE);
        holder.module_text.setVisibility(View.VISIBLE);


        if (ld.getModule().equals("null")) {
            holder.module.setText("N/A");
        } else {
            holder.module.setText(ld.getModule().toString());
        }
        if (ld.getTaskType().equals("null")) {
            holder.tasktype.setText("N/A");
        } else {
            holder.tasktype.setText(ld.getTaskType().toString());
        }
        // Date and day are shown exactly as received, without reformatting.
        if (ld.getDate().equals("null")) {
            holder.task_date.setText("N/A");
        } else {
            holder.task_date.setText(ld.getDate().toString());
        }
        if (ld.getDay().equals("null")) {
            holder.task_day.setText("N/A");
        } else {
            holder.task_day.setText(ld.getDay().toString());
        }


        return view;
    }
}
