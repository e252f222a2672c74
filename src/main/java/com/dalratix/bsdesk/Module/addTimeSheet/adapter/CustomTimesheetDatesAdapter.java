/*
 * Shows a horizontal strip of timesheet dates, one cell per list entry, each sized to about a
 * seventh of the screen width and showing the day name, the two-digit day of the month and the
 * logged hours. Tapping a cell stores its position in row_index and rebinds every row. Binding the
 * highlighted row then reports it to the hosting AddTimeSheetActivity through onDateClick, passing
 * the shared list and the position. The constructor's selectedPosition picks the first highlighted
 * cell and is used up on the first bind of that row. Future dates are never highlighted or
 * reported, and weekends, holidays, leave and future dates each get their own text colours.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.addTimeSheet.AddTimeSheetActivity;
import com.dalratix.bsdesk.Module.addTimeSheet.model.TimesheetDateListDTO;
import com.dalratix.bsdesk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CustomTimesheetDatesAdapter extends RecyclerView.Adapter<CustomTimesheetDatesAdapter.AdapterViewHolder> {

    private Context context;
    /**
     * The same list instance is handed to AddTimeSheetActivity.onDateClick, so the activity and
     * the adapter read the same entries.
     */
    public  ArrayList<TimesheetDateListDTO> datesArrayList;
    /**
     * Position of the highlighted cell, or -1 when no cell is highlighted; only onBindViewHolder
     * and its click listener change it.
     */
    int row_index = -1;
    /**
     * One-time initial selection, moved into row_index when that row is first bound and then set
     * to -1.
     */
    int selectedPosition;

    public CustomTimesheetDatesAdapter(Context context, ArrayList<TimesheetDateListDTO> datesArrayList,int  selectedPosition) {
        this.context = context;
        this.datesArrayList = datesArrayList;
        this.selectedPosition = selectedPosition;
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {

        TextView hour,date,day;
        View viewSelected;
        LinearLayout linearLayoutDates;


        public AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            hour=(TextView)itemView.findViewById(R.id.hour);
            day=(TextView)itemView.findViewById(R.id.day);
            date=(TextView)itemView.findViewById(R.id.date);
            viewSelected=itemView.findViewById(R.id.selectedView);
            linearLayoutDates=(LinearLayout) itemView.findViewById(R.id.linearLayoutDates);

            linearLayoutDates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener only acts when the host is AddTimeSheetActivity and the tapped
                    // date is not in the future.
                    if (context instanceof AddTimeSheetActivity) {
                        //Validate case for future date
                        if(datesArrayList.get(getAdapterPosition()).isFutureDate()==false) {
                            ((AddTimeSheetActivity) context).onDateClick(datesArrayList, getAdapterPosition());
                        }
                    }
                }
                });
        }
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_timesheet_dates, parent, false);
        // Width is set on the inflated layout params before the holder is created.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Size each date cell so about seven fit across the screen
        lp.width =(int) (getScreenWidth()/7.4);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterViewHolder holder, final int position) {

      // Replaces the listener set in the holder constructor, because a view keeps only one click
      // listener. A tap records this position, and the full rebind that follows repaints every
      // cell and calls onDateClick for it.
      holder.linearLayoutDates.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              row_index=position;
              notifyDataSetChanged();
          }
      });

      // Example: constructed with selectedPosition 3, binding row 3 sets row_index to 3 and clears
      // selectedPosition. A later tap on row 5 is then not overridden when row 3 is rebound.
      if(selectedPosition==position)
      {
          row_index=position;
          selectedPosition=-1;
      }
      // The highlighted row calls onDateClick on each bind unless its date is in the future, so
      // the activity hears about it again after every notifyDataSetChanged.
      if(row_index==position)
      {
          // A selected future date is painted like an unselected cell and is not reported.
          if (datesArrayList.get(position).isFutureDate()==true) {
              holder.linearLayoutDates.setBackgroundResource(R.color.white);
              holder.viewSelected.setBackgroundResource(R.color.white);

          }  else if (position==0) {
              // The first cell gets its own background drawable instead of the flat accent colour
              // used by the other cells.
              holder.linearLayoutDates.setBackgroundResource(R.drawable.whos_on_leave_calendar_first_bg);
              holder.viewSelected.setBackgroundResource(R.color.colorPrimaryDark);
              ((AddTimeSheetActivity) context).onDateClick(datesArrayList, position);
          } else {
              holder.linearLayoutDates.setBackgroundResource(R.color.colorAccent1);
              holder.viewSelected.setBackgroundResource(R.color.colorPrimaryDark);

              ((AddTimeSheetActivity) context).onDateClick(datesArrayList, position);
          }
      }
      else {
          holder.linearLayoutDates.setBackgroundResource(R.color.white);
          holder.viewSelected.setBackgroundResource(R.color.white);
      }

        // Hours stored as the text "null" are shown as "00:00".
        if(datesArrayList.get(position).getTotalhours().equals("null"))
        {
            holder.hour.setText("00:00");
        }else {
            holder.hour.setText(datesArrayList.get(position).getTotalhours());
        }

        // Month names are parsed in English, as AddTimeSheetActivity writes them. Only the
        // two-digit day is shown, for example "05". If parsing fails the error is only logged and
        // date stays null.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
        Date date = null;
        try {
            date = inputFormat.parse(datesArrayList.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String datee = outputFormat.format(date);

        // Saturday and Sunday are matched by name, ignoring case, and always use mondayColor. Only
        // clickability depends on whether the date is in the future.
        if (datesArrayList.get(position).getDay().equalsIgnoreCase("sat") || datesArrayList.get(position).getDay().equalsIgnoreCase("sun")) {
            if (datesArrayList.get(position).isFutureDate()==true) {
                holder.day.setText( datesArrayList.get(position).getDay());
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mondayColor));
                holder.date.setText(datee);
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.mondayColor));
                holder.linearLayoutDates.setClickable(false);
            } else {
                holder.day.setText( datesArrayList.get(position).getDay());
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mondayColor));
                holder.date.setText(datee);
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.mondayColor));
                holder.linearLayoutDates.setClickable(true);
            }

        } else {
            // Weekdays are checked in order: holiday, then leave, then future, then normal. For
            // example, a date flagged both holiday and leave takes the holiday colour.
            if (datesArrayList.get(position).isHoliday()==true) {
                holder.day.setTextColor(ContextCompat.getColor(context,R.color.mondayColor));
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context,R.color.mondayColor));
                holder.date.setText(datee);
            }else  if (datesArrayList.get(position).isLeave()==true) {
                holder.day.setTextColor(ContextCompat.getColor(context,R.color.blue));
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context,R.color.blue));
                holder.date.setText(datee);
            }else  if (datesArrayList.get(position).isFutureDate()==true) {
                holder.day.setTextColor(ContextCompat.getColor(context,R.color.grey2));
                holder.day.setText( datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context,R.color.grey2));
                holder.date.setText(datee);
                // Future weekdays are grey and made unclickable. Past and current weekdays keep a
                // grey day name with a black date.
                holder.linearLayoutDates.setClickable(false);
            }else{
                holder.day.setTextColor(ContextCompat.getColor(context,R.color.grey2));
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.date.setText(datee);
                holder.linearLayoutDates.setClickable(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One cell per entry in the shared list.
        return datesArrayList.size();

    }
    /**
     * Returns the default display's width in pixels. For example, on a 1080-pixel-wide screen each
     * date cell gets (int)(1080 / 7.4) = 145 pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

}
