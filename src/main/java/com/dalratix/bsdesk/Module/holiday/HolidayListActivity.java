/*
 * Builds a two-page pager of holiday fragments under a TabLayout whose tab titles come from the
 * adapter. It also sets a white light status bar, a portrait lock except on API 26, and a back
 * arrow that finishes the activity. The adapter is filled before it is attached to the pager, and
 * the tabs are linked after that, so the tabs read both titles when they are created.
 */
package com.dalratix.bsdesk.Module.holiday;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.holiday.Presenter.IndianHolidayList;
import com.dalratix.bsdesk.Module.holiday.Presenter.SingaporeHolidayList;
import com.dalratix.bsdesk.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holiday lists in two tabs, India and Singapore. The pager adapter keeps the legacy behaviour
 * (one-argument constructor), so the tabs receive setUserVisibleHint: the Singapore tab loads only
 * from there.
 */
public class HolidayListActivity extends AppCompatActivity {

    ImageView back;
    LinearLayout view_linear;
    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_list_activity);
        rootView = view_linear = findViewById(R.id.view_linear);
        back = findViewById(R.id.back);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The order of the addFragment calls sets the tab order: position 0 is INDIA and position
        // 1 is SINGAPORE.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new IndianHolidayList(), "INDIA");
        adapter.addFragment(new SingaporeHolidayList(), "SINGAPORE");
        viewPager.setAdapter(adapter);
        // Creates one tab per page and takes each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    //Adapter holding the tab fragments and their titles
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are filled only together in addFragment, so index i of one always pairs
         * with index i of the other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already in
            // the fragment manager; after recreation the restored fragments are reused instead of
            // these instances.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Two here, since onCreate adds two fragments.
            return mFragmentList.size();
        }

        /**
         * Called in onCreate before the adapter is set on the pager; nothing here notifies the
         * pager of additions made later.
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
