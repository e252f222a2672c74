/*
 * Shows leave attachment images full screen in a swipeable pager with a dot indicator. onCreate
 * reads the attachment JSON array from the private "MyPrefs" store under the
 * MyConstantVar.LSTATTACMENTS key, and reads the start page from the "Position" intent extra. init
 * then turns each non-PDF AttachmentPath into an ImageModel, gives the list to
 * SlidingImage_Adapter on the pager and moves to the start page. The back icon finishes the
 * activity.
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
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPhotoActivity extends AppCompatActivity {
    /**
     * The current page and page count are static, so they are shared by every instance of this
     * activity; the pager belongs to this instance.
     */
    private ViewPager mPager;
    private static int currentPage;
    private static int NUM_PAGES;
    View rootView;
    private ArrayList<ImageModel> imageModelArrayList;
    LinearLayout view;
    String LSTATTACMENTS="LSTATTACMENTS";
    ImageView back;
    SharedPreferences sharedpreferences;
    /**
     * The other leave activities use this same store name, so they all read the attachment data
     * and image URL that were saved there.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_photo_view);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Only on API level 26 is orientation left unspecified. Every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        imageModelArrayList = new ArrayList<>();
        view = (LinearLayout) findViewById(R.id.view);
        rootView=findViewById(R.id.view);
        back = (ImageView) findViewById(R.id.back);
        // On API 23 and up, the light-status-bar flag draws the status bar icons dark, so they
        // stay visible on the white status bar colour set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = rootView.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(systemUiVisibility);
            getWindow().setStatusBarColor(Color.WHITE);

        }
        String att = sharedpreferences.getString(MyConstantVar.LSTATTACMENTS,"");
        // Position arrives as a String and is turned into an int in init.
        String startPosition = getIntent().getStringExtra("Position");
        init(att,startPosition);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init(String att,String startPosition) {

        final CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator);

        mPager = (ViewPager) findViewById(R.id.pager);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius is 5 dp converted to pixels. For example, at a density of 2.0 it becomes 10
        // px.
        indicator.setRadius(5 * density);

        try {
            // If the stored text is not a valid JSON array, the JSONException is only printed.
            // setAdapter and setCurrentItem are then skipped, so the pager stays empty.
            JSONArray array = new JSONArray(att);
            for (int j = 0; j < array.length(); j++) {

                JSONObject jsonobject = array.getJSONObject(j);

                // getString throws if an entry has no AttachmentPath. That ends the loop, and the
                // images collected so far are not shown, because setAdapter is skipped.
                String AttachmentPath = jsonobject.getString("AttachmentPath");

                // Only images are shown here; PDFs are skipped
                if(!AttachmentPath.contains("pdf")){
                    ImageModel model = new ImageModel(AttachmentPath);
                    imageModelArrayList.add(model);
                }
            }
        mPager.setAdapter(new SlidingImage_Adapter(FullPhotoActivity.this, imageModelArrayList));
        // The index counts only the images kept in the filtered list. For example, "2" opens the
        // third kept image.
        mPager.setCurrentItem(Integer.parseInt(startPosition));

        }catch (JSONException e) {
            e.printStackTrace();
        }
        // NUM_PAGES holds the number of images kept, whether or not parsing finished.
        NUM_PAGES =imageModelArrayList.size();
        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Records the newly selected page into the static currentPage. The indicator
                // passes this page change on to the listener.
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
