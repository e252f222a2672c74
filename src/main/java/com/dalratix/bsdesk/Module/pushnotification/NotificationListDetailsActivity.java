/*
 * Shows one notification in full from the values passed in its launching Intent: the message body
 * rendered from HTML, the sender's name, the sent date and the sender's photo. The photo path from
 * the extras is appended to the image base URL stored in the "MyPrefs" preferences and loaded with
 * Picasso, which shows the user_profile drawable while loading or on error. Back simply finishes,
 * returning to the screen that started this one.
 */
package com.dalratix.bsdesk.Module.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.squareup.picasso.Picasso;

public class NotificationListDetailsActivity extends AppCompatActivity {
    TextView messagebody;
    ImageView user_image;
    TextView username, date_sent;
    SharedPreferences sharedpreferences;
    ImageView back;
    LinearLayout view_linear;
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list_details);
        // Opened by literal name, the same file that NotificationListActivity opens as
        // MyPREFERENCES, so this screen sees the stored image base URL.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Intent i = getIntent();
        // The extra keys differ in case ("image", "Body", "DateSent", "username"), so a sender
        // must use exactly these strings.
        String image = i.getStringExtra("image");
        String message = i.getStringExtra("Body");
        String dateSent = i.getStringExtra("DateSent");
        String userName = i.getStringExtra("username");
        messagebody = (TextView) findViewById(R.id.messagebody);
        user_image = (ImageView) findViewById(R.id.user_image);
        username = (TextView) findViewById(R.id.username);
        back = (ImageView) findViewById(R.id.back);
        date_sent = (TextView) findViewById(R.id.date_sent);
        view_linear = (LinearLayout) findViewById(R.id.view_linear);
        rootView = view_linear;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
// LIGHT STATUS BAR
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Html.fromHtml turns the body's tags into styled text instead of showing them literally.
        messagebody.setText(Html.fromHtml(message));
        username.setText(userName);
        date_sent.setText(dateSent);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // resize(400, 400) scales the decoded bitmap to 400 by 400 pixels before it is set on the
        // view.
        Picasso.with(NotificationListDetailsActivity.this)
                .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + image)
                .placeholder(R.drawable.user_profile).error(R.drawable.user_profile)
                .resize(400, 400)
                .into(user_image);
    }
}
