package com.dalratix.bsdesk.Module.pushnotification.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.pushnotification.NotificationListActivity;
import com.dalratix.bsdesk.Module.pushnotification.NotificationListDetailsActivity;
import com.dalratix.bsdesk.Module.pushnotification.model.NotificationListDto;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the notification list. Each row opens the details screen, and unread rows also report the
 * read to the hosting activity first.
 */
public class CustomNotificationListAdapter extends BaseAdapter {

    private List<NotificationListDto> fulteredData = null;
    private List<NotificationListDto> originalData = null;
    Context activity;
    List<NotificationListDto> lstMessagesModel;
    private LayoutInflater inflater;
    InternetConnection internetConnection;
    String notificationid;

    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;

    public CustomNotificationListAdapter(Activity activity, List<NotificationListDto> notificationList) {
        this.activity = activity;
        // Starts empty; items are added through addListItemToAdapter
        this.lstMessagesModel =new ArrayList<NotificationListDto>();
        // Both fields alias the same list as lstMessagesModel, so items added through originalData
        // show up in getCount and getItem.
        originalData = lstMessagesModel;
        fulteredData = lstMessagesModel;
        inflater = activity.getLayoutInflater();
        internetConnection =new InternetConnection(activity);
        sharedpreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

    }


    public void addListItemToAdapter(NotificationListDto mModel ) {

        // notifyDataSetChanged makes the list view re-query getCount and rebind its rows after the
        // add.
        originalData.add(mModel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fulteredData.size();
    }

    @Override
    public Object getItem(int location) {
        return fulteredData.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }

    class ViewHolder {
        TextView username, date, message_content,message_id;
        LinearLayout card_background_linear;
        ImageView user_image;

    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
        // first inflated.
        if (v == null) {

            v = inflater.inflate(R.layout.custom_notification_adapter, parent, false);
            holder = new ViewHolder();
            holder.username = (TextView) v.findViewById(R.id.username);
            holder.date = (TextView) v.findViewById(R.id.date_sent);
            holder.message_content = (TextView) v.findViewById(R.id.messagebody);
            holder.message_id = (TextView) v.findViewById(R.id.title);
            holder.message_id = (TextView) v.findViewById(R.id.title);
            holder.card_background_linear = (LinearLayout) v.findViewById(R.id.card_background_linear);
            holder.user_image = (ImageView) v.findViewById(R.id.user_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final NotificationListDto model = fulteredData.get(position);

        // Content, id and user name must be non-null here; calling toString on null throws
        // NullPointerException.
        holder.message_content.setText(Html.fromHtml(model.getNotificationContent().toString()));
        holder.date.setText(model.getDate());
        holder.message_id.setText(Html.fromHtml(model.getNotificationId().toString()));
        holder.username.setText(model.getUserName().toString());

        // Unboxing a null read status throws. Unread rows get a tinted background and read rows
        // white, so a recycled row never keeps its previous colour.
        if (model.getReadStatus()) {

            holder.card_background_linear.setBackgroundColor(Color.parseColor("#ffffff"));

        } else {

            holder.card_background_linear.setBackgroundColor(Color.parseColor("#EDE7F6"));
        }



        // The listener is set on every bind because a recycled row would otherwise still open its
        // previous item.
        holder.card_background_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               notificationid = model.getNotificationId();

                // Only unread items call the read service. The cast requires the adapter's context
                // to be a NotificationListActivity, or it throws ClassCastException. Both branches
                // start the details screen with the same extras.
                if (!model.getReadStatus()) {

                    ((NotificationListActivity)activity).callServiceofReadNotification(notificationid);

                    Intent intent = new Intent(activity, NotificationListDetailsActivity.class);
                    intent.putExtra("Body", model.getNotificationContent());
                    intent.putExtra("DateSent", model.getDate());
                    intent.putExtra("image", model.getImageurl());
                    intent.putExtra("username", model.getUserName());
                    activity.startActivity(intent);

                } else {

                    Intent intent = new Intent(activity, NotificationListDetailsActivity.class);
                    intent.putExtra("Body", model.getNotificationContent());
                    intent.putExtra("DateSent", model.getDate());
                    intent.putExtra("image", model.getImageurl());
                    intent.putExtra("username", model.getUserName());
                    activity.startActivity(intent);

                }
            }
        });


        if(sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")) {
            // originalData and fulteredData are one list, so position picks the same item as
            // model. The URL is the stored prefix plus the item's image path; with no stored
            // prefix only the path is loaded.
            Picasso.with(v.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl,"")+originalData.get(position).getImageurl())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400,400)
                    .into(holder.user_image);
        }else {
            Picasso.with(v.getContext())
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + originalData.get(position).getImageurl())
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(holder.user_image);
        }

        return v;
    }


}
