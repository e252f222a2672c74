/*
 * Shows a single leave photo full screen. onCreate reads the base image URL from the private
 * "MyPrefs" store and the relative path from the "PhotoPath" intent extra. Picasso then loads the
 * joined URL into the ImageView. The layout, status bar and orientation setup matches the other
 * full-photo screen, and the back icon finishes the activity.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.leavemgmt.adapter.SlidingImage_Adapter;
import com.dalratix.bsdesk.Module.leavemgmt.model.ImageModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPhotoLeaveDetailsActivity extends AppCompatActivity {
    private static ViewPager mPager;
    private static int currentPage;
    private static int NUM_PAGES;
    View rootView;
    LinearLayout view;
    ImageView back;
    private ArrayList<ImageModel> imageModelArrayList;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Key of the intent extra that carries the photo's path relative to the stored image URL.
     */
    String PhotoPath = "PhotoPath";
    private ImageView imageView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_photo_leave_details_view);

        imageModelArrayList = new ArrayList<>();
        imageView = (ImageView) findViewById(R.id.imageView);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        view = (LinearLayout) findViewById(R.id.view);
        rootView = findViewById(R.id.view);
        back = (ImageView) findViewById(R.id.back);

        // Only on API level 26 is orientation left unspecified. Every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // On API 23 and up, the light-status-bar flag gives dark icons, so they stay readable on
        // the white status bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = rootView.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(systemUiVisibility);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        // The stored prefix and the extra are joined by plain concatenation with nothing added
        // between them. Any separator must already be part of one of the two strings.
        String imageUrl = sharedpreferences.getString(MyConstantVar.imageUrl, "");
        String path = getIntent().getExtras().getString(PhotoPath);
        // The placeholder shows while the image loads, and the same drawable stays if the load
        // fails. resize scales the bitmap to 400 by 400 pixels before it is put into the view.
        Picasso.with(FullPhotoLeaveDetailsActivity.this).
                load(imageUrl + path).placeholder(R.drawable.image_default)
                .error(R.drawable.image_default).resize(400, 400).into(imageView);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses an attachment JSON array into ImageModel entries and sets them on the R.id.pager
     * pager through SlidingImage_Adapter. The indicator radius is 5 dp in pixels.
     */
    private void init(String att) {
        final CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator);

        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);

        try {
            // Every entry is kept whatever its file type. A JSONException, from bad text or a
            // missing AttachmentPath, is printed and skips setting the adapter.
            JSONArray array = new JSONArray(att);
            for (int j = 0; j < array.length(); j++) {

                JSONObject jsonobject = array.getJSONObject(j);
                String AttachmentPath = jsonobject.getString("AttachmentPath");
                ImageModel model = new ImageModel(AttachmentPath);
                imageModelArrayList.add(model);
            }

            mPager = (ViewPager) findViewById(R.id.pager);
            mPager.setAdapter(new SlidingImage_Adapter(FullPhotoLeaveDetailsActivity.this, imageModelArrayList));

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // NUM_PAGES holds the number of entries added before parsing stopped or finished.
        NUM_PAGES =imageModelArrayList.size();

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stores the selected page into the static currentPage each time the indicator
                // reports a page change.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
