/*
 * Fills a list with one row per leave event, showing its duration, name, type, reportee id and
 * day, each tinted with the event's own colour code. Rows are recycled: a new row is inflated and
 * its child views are cached in a ViewHolder stored as the row's tag, and a recycled row reuses
 * that holder. The constructor's list is kept by reference and read on every count, item and row
 * request.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.leavemgmt.model.LeaveEventsDTO;
import com.dalratix.bsdesk.R;

import java.util.List;

public class CustomListEventsAdapter extends BaseAdapter {
    Activity activity;
    List<LeaveEventsDTO> lstMessagesModel;
    private LayoutInflater inflater;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    int backposition = -1;
    public CustomListEventsAdapter(Activity activity, List<LeaveEventsDTO> lstMessagesModel) {
        this.activity=activity;
        this.lstMessagesModel=lstMessagesModel;
        inflater = activity.getLayoutInflater();
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return lstMessagesModel.size();
    }

    @Override
    public Object getItem(int location) {
        return lstMessagesModel.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the event, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null when there is no row to recycle; the row is then inflated and its
        // child views are cached in a new holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_event_details, parent, false);
            holder = new ViewHolder();

            holder.duration = (TextView)convertView.findViewById(R.id.duration);
            holder.type_day = (TextView)convertView.findViewById(R.id.type_day);
            holder.reportee_id=(TextView)convertView.findViewById(R.id.reportee_id);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.date=(TextView)convertView.findViewById(R.id.date);

            holder.bar_event_type =(ImageView) convertView.findViewById(R.id.bar_event_type);

            convertView.setTag(holder);
        }
        else {
            // A recycled row carries the holder that was set as its tag when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        LeaveEventsDTO event = lstMessagesModel.get(position);

            holder.duration.setText(event.getDuration());
            holder.name.setText(event.getName());
            holder.type_day.setText(event.getType());
            holder.reportee_id.setText(event.getReporteeID());
            // getDay() must not return null, since toString() is called on it.
            holder.date.setText(event.getDay().toString());
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, so each event needs a valid colour code;
            // for example "#FF0000" makes the day text red.
            holder.date.setTextColor(Color.parseColor(event.getColorCode()));


            // Set on every bind, so a recycled row always shows the name.
            holder.name.setVisibility(View.VISIBLE);
            if(holder.type_day.getText().toString().equals("Holiday")) {
                holder.name.setTextColor(Color.parseColor(event.getColorCode()));
                holder.duration.setTextColor(Color.parseColor(event.getColorCode()));
            }else{
                holder.name.setTextColor(Color.parseColor(event.getColorCode()));
                holder.duration.setTextColor(Color.parseColor(event.getColorCode()));
            }

            // The type label's background must be a GradientDrawable, such as a shape drawable.
            // Any other type makes this cast throw ClassCastException. mutate() gives the row its
            // own drawable state, so the colour does not change the other rows' labels.
            GradientDrawable drawable = (GradientDrawable) holder.type_day.getBackground().mutate();
            drawable.setColor(Color.parseColor(event.getColorCode()));
            // The side bar takes the same colour as the label and the text.
            holder.bar_event_type.setBackgroundColor(Color.parseColor(event.getColorCode()));


        return convertView;
    }

    class ViewHolder {
        TextView duration, type_day, reportee_id,name,date;
        ImageView bar_event_type;
    }

}
