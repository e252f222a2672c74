/*
 * Shows the pending-timesheet tabs in a ViewPager with a TabLayout. onCreate finds the views and
 * styles the status bar. setupViewPager builds the tabs from the role stored in the shared
 * "MyPrefs" preferences, and the TabLayout is then wired to that adapter. Finally the stored
 * "TimesheetStatus" picks the first tab shown. The back arrow only finishes the activity.
 */
package com.dalratix.bsdesk.Module.timesheet;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.timesheet.presenter.PendingApprovalsTimesheet;
import com.dalratix.bsdesk.Module.timesheet.presenter.PendingTimesheetSubmission;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The timesheet tabs opened from a dashboard tile: the same role-based tabs as the
 * TimeSheetActivity fragment, opened at the tab the "TimesheetStatus" preference names
 * ("Approval" or "Submission").
 */
public class HomeNavTimeSheetActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    ImageView back;
    LinearLayout view_linear;
    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_nav_timesheet_activity);
        // rootView and view_linear are the same view; rootView is the one used for the status-bar
        // flags.
        rootView = view_linear = findViewById(R.id.view_linear);
        back = findViewById(R.id.back);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // Must be set before setupViewPager, which reads the role from it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the check; it gives
        // dark status-bar icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Only API 26 (O) exactly is left unlocked; every other release is held in portrait.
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

        // The adapter has to be in place first, because setupWithViewPager takes the tab titles
        // from the adapter's getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // With both tabs, submissions are the second one; with one tab there is nothing to choose.
        if (viewPager.getAdapter().getCount() > 1
                && sharedpreferences.getString("TimesheetStatus", "").equals("Submission")) {
            // Example: a manager with TimesheetStatus "Submission" has 2 tabs, so tab 1, "PENDING
            // SUBMISSIONS", opens. An ordinary user has 1 tab and stays on tab 0, as does any
            // other stored value, including a missing one.
            viewPager.setCurrentItem(1);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Defaults to false when the preference was never stored.
        Boolean isManagerUser = sharedpreferences.getBoolean(MyConstantVar.isManager, false);
        // A missing role reads as "", which matches neither role name, so only isManagerUser can
        // add the approvals tab.
        String userRole = sharedpreferences.getString(MyConstantVar.userRole, "");

        // Same tabs as TimeSheetActivity: MANAGEMENT, INDIAMANAGEMENT and managers get both,
        // everyone else submissions only.
        if (userRole.equalsIgnoreCase("MANAGEMENT") || userRole.equalsIgnoreCase("INDIAMANAGEMENT") || isManagerUser) {
            adapter.addFragment(new PendingApprovalsTimesheet(), "PENDING APPROVALS");
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");
        } else {
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");
            // With a single tab, the indicator height is set to 0 so no underline is drawn. This
            // relies on tabLayout having been found in onCreate before this method runs.
            tabLayout.setSelectedTabIndicatorHeight(0);
        }

        viewPager.setAdapter(adapter);
    }

    //Adapter holding the tab fragments and their titles
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * This list and mFragmentTitleList are always appended together in addFragment, so index i
         * in both describes the same tab.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance created in setupViewPager rather than building a new
            // one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // This count sets the number of tabs and is what the single-tab check in onCreate
            // reads.
            return mFragmentList.size();
        }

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
