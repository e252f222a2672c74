/*
 * Shows a leave's attachments under PHOTOS and DOCUMENTS tabs. onCreate reads the attachment JSON
 * array from the private "MyPrefs" store. setupViewPager scans each AttachmentPath to see which
 * kinds are present and adds the matching fragment tabs to a ViewPagerAdapter. After that,
 * setupWithViewPager builds the tabs from the adapter's page titles, so it must run after the
 * adapter is set.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.leavemgmt.presenter.LeavesAttachPdfFragment;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.LeavesAttachphotosFragment;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeavesAttachmentsActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    View rootView;
    ImageView back;
    String attachData;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Both flags start false. setupViewPager only ever sets them to true.
     */
    boolean isphoto,isDocument;
    LinearLayout linear_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_atachment);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        linear_back=(LinearLayout)findViewById(R.id.linear_back);
        rootView=findViewById(R.id.linear_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = rootView.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(systemUiVisibility);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The data must be read before setupViewPager, which parses this field.
        attachData = sharedpreferences.getString(MyConstantVar.LSTATTACMENTS,"");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setupViewPager sets the adapter, and setupWithViewPager then reads its titles. Reversing
        // the two calls would build the tabs before any pages exist.
        setupViewPager( viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        try {
            // Invalid JSON throws JSONException, which is only printed. Any flags set before the
            // failure are kept, and tabs are still chosen from them.
            JSONArray attachments = new JSONArray(attachData);
            // Work out which kinds of attachments exist to decide the tabs
            for (int i = 0; i < attachments.length(); i++) {
                JSONObject jsonobject = attachments.getJSONObject(i);
                String AttachmentPath = jsonobject.getString("AttachmentPath");
                // getString throws if either AttachmentPath or FileName is missing. That ends the
                // scan at that entry.
                String FileName = jsonobject.getString("FileName");

                // All tests are substring matches. "scan.pdf" sets only isDocument, and "a.png"
                // sets only isphoto. "a.jpeg" contains neither "jpg" nor "png", so it sets no flag
                // at all.
                if(AttachmentPath.contains("pdf") && (AttachmentPath.contains("jpg") ||AttachmentPath.contains("png"))){
                    isphoto = true;
                    isDocument = true;
                }else {
                    if(AttachmentPath.contains("pdf")){
                        isDocument = true;
                    }else if(AttachmentPath.contains("jpg") ||AttachmentPath.contains("png")){
                        isphoto = true;
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // When both kinds exist, two tabs get a 5-pixel selection underline. A single tab gets
        // height 0, which hides the underline. When neither kind exists, no fragment is added and
        // the pager has no pages.
        if(isphoto == true && isDocument == true){
            adapter.addFragment(new LeavesAttachphotosFragment(),"PHOTOS");
            adapter.addFragment(new LeavesAttachPdfFragment(),"DOCUMENTS");
            tabLayout.setTabMode(tabLayout.MODE_FIXED);
            tabLayout.setSelectedTabIndicatorHeight(5);
        }else {
            if(isDocument == true){
                adapter.addFragment(new LeavesAttachPdfFragment(),"DOCUMENTS");
                tabLayout.setTabMode(tabLayout.MODE_FIXED);
                tabLayout.setSelectedTabIndicatorHeight(0);
            }else if(isphoto == true) {
                adapter.addFragment(new LeavesAttachphotosFragment(),"PHOTOS");
                tabLayout.setTabMode(tabLayout.MODE_FIXED);
                tabLayout.setSelectedTabIndicatorHeight(0);
            }
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the fragments and their titles in two parallel lists, matched by index. getItem
     * returns the fragment instances stored here.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adding to both lists in one call keeps titles matched to their pages. Pages added after
         * setAdapter are not picked up unless notifyDataSetChanged is called.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
