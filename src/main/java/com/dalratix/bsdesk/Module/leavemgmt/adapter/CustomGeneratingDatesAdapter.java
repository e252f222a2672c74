/*
 * Drives a horizontal strip of date cells. Each cell shows a day name, a date and a coloured dot,
 * and is one screen width divided by 6.7 wide. One cell at a time is selected, and row_index holds
 * it: first the cell at the constructor's selectedPosition, then whichever cell is tapped. A tap
 * rebinds the whole list. Binding the selected cell reports it to the registered
 * OnDateListRecyclerViewItemClickListener with the list and its position. A scroll listener keeps
 * firstVisibleItem current, so the selected cell gets a distinct background when it is the first
 * visible one.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.leavemgmt.model.DatesDTO;
import com.dalratix.bsdesk.R;

import java.util.ArrayList;

public class CustomGeneratingDatesAdapter extends RecyclerView.Adapter<CustomGeneratingDatesAdapter.AdapterViewHolder> {

    /**
     * Position of the selected cell; -1 means no cell is selected yet.
     */
    int row_index=-1;
    boolean isfirst=false;
    private Context context;
    private CustomGeneratingDatesAdapter.OnDateListRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public ArrayList<DatesDTO> datesArrayList;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Position to select when it is first bound. It is set to -1 once applied, so a later bind of
     * that position cannot take the selection back from a tapped cell.
     */
    int selectedPosition;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    /**
     * Adapter position of the first visible cell, updated by the scroll listener and set to the
     * initial selection when that is applied.
     */
    int firstVisibleItem;
    boolean scrollListenerAdded;
    public CustomGeneratingDatesAdapter(Context context, ArrayList<DatesDTO> datesArrayList, int selectedPosition, RecyclerView recyclerView, LinearLayoutManager horizontalLayoutManager) {
       this.context = context;
       this.datesArrayList = datesArrayList;
        this.selectedPosition =selectedPosition;
        this.recyclerView=recyclerView;
        this.horizontalLayoutManager=horizontalLayoutManager;
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


    }
    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_today_leaves_layout, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        double screenwidth=(double)getScreenWidth();
        // Example: a 1080 px wide screen gives (int)(1080 / 6.7) = 161 px per cell, so six to
        // seven cells show at once.
        layoutParams.width = (int) (screenwidth/6.7);
        return new CustomGeneratingDatesAdapter.AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, final int position) {
        // This replaces the click listener the holder set on the same view in its constructor, so
        // a tap only records the new selection. notifyDataSetChanged then rebinds every cell, and
        // the selected cell's bind below fires the callback.
        holder.linearLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                row_index=position;
                notifyDataSetChanged();
            }
        });
        // firstVisibleItem is refreshed only when the scroll state changes, not on every scrolled
        // pixel. The listener is added on the first bind only.
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    firstVisibleItem = horizontalLayoutManager.findFirstVisibleItemPosition();
                }
            });
        }

        // Applies the initial selection on the first bind of that position. Example: constructed
        // with selectedPosition 5, binding position 5 sets row_index and firstVisibleItem to 5 and
        // selectedPosition to -1.
        if(selectedPosition==position){
            row_index=position;
            firstVisibleItem=position;
            selectedPosition=-1;
            isfirst=true;

        }

        // Selected cell: weekend days, whose day text is "Sat" or "Sun", are greyed, and the
        // primary-dark bar marks the selection.
        if(row_index==position) {

            holder.linearLayoutDate.setTag(position);
            if (datesArrayList.get(position).getDay().equals("Sat") || datesArrayList.get(position).getDay().equals("Sun")) {
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setText(datesArrayList.get(position).getDate());
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.grey2));
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.grey2));
            } else {
                holder.date.setText(datesArrayList.get(position).getDate());
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // The special first-cell background is used only when the selected cell is the first
            // visible cell as last recorded; otherwise the cell gets the accent colour.
            if(row_index==firstVisibleItem) {
                holder.linearLayoutDate.setBackgroundResource(R.drawable.whos_on_leave_calendar_first_bg);
            }else{
                holder.linearLayoutDate.setBackgroundResource(R.color.colorAccent1);

            }
            holder.viewSelected.setBackgroundResource(R.color.colorPrimaryDark);

            // Dot colour: a holiday wins over a leave. A day with neither gets a grey dot when
            // selected and a white one when unselected.
            if (datesArrayList.get(position).getHoliday()) {
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_red_8dp);
            } else if (datesArrayList.get(position).isLeave()){
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_theme_8dp);
            } else {
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_grey_8dp);
            }
            // The callback runs on every bind of the selected cell, not only after taps, so
            // scrolling that cell back into view reports it again. If no listener has been set,
            // the NullPointerException is caught and printed.
            try {
                onRecyclerViewItemClickListener.OnDateListRecyclerViewItemClickListener(holder.linearLayoutDate, datesArrayList, position);

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }else {
            // Unselected cell: same text and weekend colouring as the selected branch, with a
            // white background and a white selection bar.
            if (datesArrayList.get(position).getDay().equals("Sat") || datesArrayList.get(position).getDay().equals("Sun")) {
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setText(datesArrayList.get(position).getDate());
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.grey2));
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.grey2));
            } else {
                holder.date.setText(datesArrayList.get(position).getDate());
                holder.day.setText(datesArrayList.get(position).getDay());
                holder.date.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            holder.linearLayoutDate.setBackgroundResource(R.color.white);
            holder.viewSelected.setBackgroundResource(R.color.white);

            if (datesArrayList.get(position).getHoliday()) {
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_red_8dp);
            } else if (datesArrayList.get(position).isLeave()){
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_theme_8dp);
            } else {
                holder.imageViewHoliday.setBackgroundResource(R.drawable.ic_circle_white_8dp);
            }
        }

    }

    @Override
    public int getItemCount() {
        return datesArrayList.size();
    }

    /**
     * To set the item click listener to when you click recycler view items
     *
     * @param onRecyclerViewItemClickListener
     */
    public void setOnDateListRecyclerViewItemClickListener(@NonNull CustomGeneratingDatesAdapter.OnDateListRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
       this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Receives the tapped or selected cell's view, the whole backing list and that cell's adapter
     * position.
     */
    public interface OnDateListRecyclerViewItemClickListener {
        /**
         * When RecyclerView and item is clicked.
         *
         * @param view
         * @param datesArrayList
         * @param position
         */
        void OnDateListRecyclerViewItemClickListener(@NonNull View view,  ArrayList<DatesDTO> datesArrayList, final int position);


    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView date, day;
        LinearLayout linearLayoutDate;
        ImageView imageViewHoliday;
        View viewSelected;
        AdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            day = itemView.findViewById(R.id.day);
            linearLayoutDate = itemView.findViewById(R.id.linearLayoutDate);
            imageViewHoliday = itemView.findViewById(R.id.imageViewHoliday);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            linearLayoutDate.setOnClickListener(this);

        }

        /**
         * Uses getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1) while the list is
         * being laid out. This runs only while the holder is still the view's click listener,
         * because onBindViewHolder replaces it.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linearLayoutDate && onRecyclerViewItemClickListener != null) {
                try {
                    onRecyclerViewItemClickListener.OnDateListRecyclerViewItemClickListener(v, datesArrayList, getAdapterPosition());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Width in pixels of the app's usable area on the default display, as filled in by
     * Display.getSize.
     */
    public int getScreenWidth() {

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);

        return outPoint.x;
    }
}
