/*
 * Renders the home dashboard menu as list rows. Each row comes from a UiDto, and its type text
 * picks the icon and two labels. The count shown on the row comes from the DashBoardHomePageDTO
 * entry whose key belongs to that type. getView reuses recycled row views through a ViewHolder
 * stored in the view's tag. getCount, getItem and getView all read the same list, fulteredData.
 */
package com.dalratix.bsdesk.Module.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.home.model.DashBoardHomePageDTO;
import com.dalratix.bsdesk.Module.home.model.HomePageDTO;
import com.dalratix.bsdesk.Module.home.model.UiDto;
import com.dalratix.bsdesk.R;

import java.util.List;

public class CustomHomeMenuAdapter extends BaseAdapter {
    /**
     * Holds the Activity passed to the constructor, typed as a plain Context.
     */
    Context activity;
    List<UiDto> lstMessagesModel;
    List<DashBoardHomePageDTO> dashBoardHomePageDTOS;
    HomePageDTO homePageDTO;
    /**
     * fulteredData and originalData are both assigned the caller's list itself, not a copy.
     * Changes the caller makes to that list therefore show up in getCount and getView.
     */
    private List<UiDto> fulteredData = null;
    private List<UiDto> originalData = null;
    private LayoutInflater inflater;
    int backposition = -1;
    String no,type;

    /**
     * Caches a row's child views once, when the row is inflated. A recycled row then skips the
     * findViewById lookups.
     */
    @SuppressLint("CutPasteId")
    static class ViewHolder {
        TextView count_consumption_leave,request_type,title_typoe,type_name;
        LinearLayout linear_click;
        ImageView image_icon;
    }

    /**
     * The Activity is needed for getLayoutInflater. The inflater is taken once here and reused for
     * every new row.
     */
    public CustomHomeMenuAdapter(Activity activity, List<UiDto> lstMessagesModel, List<DashBoardHomePageDTO> dashBoardHomePageDTOS) {
        this.activity = activity;
        this.lstMessagesModel = lstMessagesModel;
        this.dashBoardHomePageDTOS = dashBoardHomePageDTOS;
        this.originalData = lstMessagesModel;
        this.fulteredData = lstMessagesModel;
        inflater = activity.getLayoutInflater();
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
        // The id is just the position, so an id names a slot in the list, not a particular UiDto.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated. The false
        // argument leaves attaching the row to the list itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_home_menu, parent, false);
            holder = new ViewHolder();
            holder.count_consumption_leave = (TextView) convertView.findViewById(R.id.count_consumption_leave);
            holder.request_type = (TextView) convertView.findViewById(R.id.request_type);
            holder.title_typoe = (TextView) convertView.findViewById(R.id.title_typoe);
            holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
            holder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.linear_click = (LinearLayout) convertView.findViewById(R.id.leave_consumption_linear);
            // The tag carries the holder, so the else branch can recover it from a recycled row.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UiDto item = fulteredData.get(position);

        // The displayed type text drives every branch below, and the matches are exact and
        // case-sensitive. A type other than these four strings gets no icon and empty labels.
        holder.type_name.setText(item.getType().toString());

        // Each branch compares against the text just put into type_name, which is the row's type
        // string.
        if (holder.type_name.getText().toString().equals("PENDING TIMESHEET APPROVALS")){
            holder.image_icon.setImageResource(R.drawable.newtimesheet_submissions_active);
            holder.request_type.setText("New timesheet submissions");
            holder.title_typoe.setText("Pending for approval");
        }else if (holder.type_name.getText().toString().equals("PENDING TIMESHEET SUBMISSIONS")){
            holder.image_icon.setImageResource(R.drawable.timesheet_submissions_active);
            holder.request_type.setText("Timesheet submissions");
            holder.title_typoe.setText("Pending for submission");
        }
        else if (holder.type_name.getText().toString().equals("PENDING LEAVE APPROVALS")){
            holder.image_icon.setImageResource(R.drawable.new_leave_requests_active);
            holder.request_type.setText("New Leave requests");
            holder.title_typoe.setText("Pending for approval");
        }
        else if (holder.type_name.getText().toString().equals("EMPLOYEES ON LEAVE - TODAY")){
            holder.image_icon.setImageResource(R.drawable.employees_on_leave_active);
            holder.request_type.setText("Employees on Leave");
            holder.title_typoe.setText("Today");
        } else {
            // A recycled row may still show the icon and labels of its previous type. This branch
            // clears them.
            holder.image_icon.setImageDrawable(null);
            holder.request_type.setText("");
            holder.title_typoe.setText("");
        }
        // The count is reset first for the same recycling reason. Example: with entries
        // PendingLeaveApprovalCount=3 and LeaveCountOnToday=1, a "PENDING LEAVE APPROVALS" row
        // ends at 3 and a "PENDING TIMESHEET APPROVALS" row stays at 0.
        holder.count_consumption_leave.setText("0");

        // Show the dashboard count that matches this row's type
        for (int i = 0; i < dashBoardHomePageDTOS.size(); i++) {
            // Each dashboard key feeds exactly one row type. If a key appears more than once, the
            // last entry wins. If no key matches, the count stays 0. The no and
            // type fields are overwritten for every known key, whichever row is being drawn.
            if (dashBoardHomePageDTOS.get(i).getKey().equals("PendingTimeSheetApprovalCount")) {
                no = dashBoardHomePageDTOS.get(i).getValue();
                type = dashBoardHomePageDTOS.get(i).getKey();
                if (holder.type_name.getText().toString().equals("PENDING TIMESHEET APPROVALS")){
                    holder.count_consumption_leave.setText(no);
                }
            }else if (dashBoardHomePageDTOS.get(i).getKey().equals("PendingTimesheetSubmissionCount")) {
                no = dashBoardHomePageDTOS.get(i).getValue();
                type = dashBoardHomePageDTOS.get(i).getKey();
                if (holder.type_name.getText().toString().equals("PENDING TIMESHEET SUBMISSIONS")){
                    holder.count_consumption_leave.setText(no);
                }
            }
            else if (dashBoardHomePageDTOS.get(i).getKey().equals("PendingLeaveApprovalCount")) {
                no = dashBoardHomePageDTOS.get(i).getValue();
                type = dashBoardHomePageDTOS.get(i).getKey();
                if (holder.type_name.getText().toString().equals("PENDING LEAVE APPROVALS")){
                    holder.count_consumption_leave.setText(no);
                }
            }else if (dashBoardHomePageDTOS.get(i).getKey().equals("LeaveCountOnToday")) {
                no = dashBoardHomePageDTOS.get(i).getValue();
                type = dashBoardHomePageDTOS.get(i).getKey();
                if (holder.type_name.getText().toString().equals("EMPLOYEES ON LEAVE - TODAY")){
                    holder.count_consumption_leave.setText(no);
                }
            }

        }

        // The same view that was filled in is returned, whether it was new or recycled.
        return convertView;
    }

}
