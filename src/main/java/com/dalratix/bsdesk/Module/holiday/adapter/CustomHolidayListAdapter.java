/*
 * Binds a list of holidays to rows of a list view, one row per holiday showing its name, date and
 * weekday. The adapter reads only from fulteredData. The constructor points fulteredData at the
 * same list as the other two list fields, so the count, items and rows all follow the list passed
 * in. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.dalratix.bsdesk.Module.holiday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.holiday.model.HolidaysDTO;
import com.dalratix.bsdesk.Module.home.model.HomePageDTO;
import com.dalratix.bsdesk.R;

import java.util.List;

public class CustomHolidayListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<HolidaysDTO> lstMessagesModel;
    /**
     * Backing list for getCount, getItem and getView; the positions passed to those methods index
     * into it.
     */
    private List<HolidaysDTO> fulteredData = null;
    private List<HolidaysDTO> originalData = null;
    Context activity;
    int backposition = -1;
    String type, no;
    HomePageDTO homePageDTO;

    public CustomHolidayListAdapter(Activity activity, List<HolidaysDTO> lstMessagesModel) {
        this.activity = activity;
        this.lstMessagesModel = lstMessagesModel;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated without attaching to parent because the list view attaches
            // them itself; the holder caches the three text views so recycled rows skip
            // findViewById.
            convertView = inflater.inflate(R.layout.custom_holiday_list, parent, false);
            holder = new ViewHolder();
            holder.holiday_name = (TextView) convertView.findViewById(R.id.holiday_name);
            holder.holiday_date = (TextView) convertView.findViewById(R.id.holiday_date);
            holder.weekday = (TextView) convertView.findViewById(R.id.weekday);
            convertView.setTag(holder);
        } else {
            holder = (CustomHolidayListAdapter.ViewHolder) convertView.getTag();
        }

        final HolidaysDTO holidaysDTO = fulteredData.get(position);
        // Each holiday must have a non-null weekday, date and name, because toString is called on
        // each.
        holder.weekday.setText(holidaysDTO.getHolidayWeekday().toString());
        holder.holiday_date.setText(holidaysDTO.getHolidayDate().toString());
        holder.holiday_name.setText(holidaysDTO.getHolidayName().toString());

        return convertView;
    }

    class ViewHolder {
        TextView holiday_name,holiday_date,weekday;
        LinearLayout linear_click;
        ImageView image_icon;

    }
}
