/*
 * Hosts the signed-in main screen. onCreate styles the status bar, shows the cached photo from
 * MyPrefs, sends taps on the photo and the bell to ProfileActivity and NotificationListActivity,
 * then builds a ViewPagerAdapter of three fragments and binds the TabLayout to it. Tab icons are
 * set last because setupWithViewPager creates the tabs they go on. loadImage builds its URL from
 * the company imageUrl stored when the company was chosen on the log-in screen.
 */
package com.dalratix.bsdesk.Module.Navigation;

import android.content.Context;
import android.content.Intent;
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

import com.dalratix.bsdesk.Module.Navigation.View.DashBoardView;
import com.dalratix.bsdesk.Module.home.NewDashBoardHome;
import com.dalratix.bsdesk.Module.leavemgmt.LeaveManagement;
import com.dalratix.bsdesk.Module.profile.ProfileActivity;
import com.dalratix.bsdesk.Module.pushnotification.NotificationListActivity;
import com.dalratix.bsdesk.Module.timesheet.TimeSheetActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the home dashboard, leave calendar and timesheet tabs in a ViewPager with a
 * TabLayout at the bottom. The header holds the user's photo (opens the profile) and a bell (opens
 * the notifications).
 */
public class BottomNavigation extends AppCompatActivity implements DashBoardView {

    SharedPreferences sharedpreferences;
    /**
     * Same preferences file as LoginActivity, where imageUrl was stored when the company was
     * chosen.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    LinearLayout view_linear;
    View rootView;
    CircleImageView profile_image;
    ImageView notification;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_navigation_activity);
        // rootView and view_linear refer to the same layout view.
        rootView = view_linear = findViewById(R.id.view_linear);
        profile_image = findViewById(R.id.profile_image);
        notification = findViewById(R.id.notification);
        viewPager = findViewById(R.id.main_viewpager);
        tabLayout = findViewById(R.id.main_tabLayout);

        // The light status bar flag exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Same rule as the log-in screen: orientation is unspecified on API 26 only and locked to
        // portrait elsewhere.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The photo cached by the last dashboard response shows until the new one arrives.
        if (!sharedpreferences.getString(MyConstantVar.profileImage, "").equals("")) {
            loadImage(sharedpreferences.getString(MyConstantVar.profileImage, ""));
        }

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BottomNavigation.this, ProfileActivity.class));
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BottomNavigation.this, NotificationListActivity.class));
            }
        });

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    /**
     * Shows the photo at imageUrl + photoPath in the header. NewDashBoardHome calls it with the
     * dashboard's PhotoPath.
     */
    public void loadImage(String photoPath) {
        // photoPath is appended to the stored base as it is, so it has to be relative to that
        // base; with both empty the default image is used.
        String url = sharedpreferences.getString(MyConstantVar.imageUrl, "") + photoPath;
        // Picasso rejects an empty path.
        if (url.trim().equals("")) {
            profile_image.setImageResource(R.drawable.user_profile);
            return;
        }
        // Picasso loads asynchronously, shows user_profile while loading and on failure, and
        // resizes the result to 400 by 400 pixels before setting it.
        Picasso.with(this).load(url)
                .placeholder(R.drawable.user_profile)
                .error(R.drawable.user_profile)
                .resize(400, 400)
                .into(profile_image);
    }

    @Override
    public void setupViewPager(ViewPager viewpager) {
        // The fragments are added in the order home, leaves, timesheet, which fixes the tab
        // indexes used in setupTabIcons.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NewDashBoardHome(), "HOME");
        adapter.addFragment(new LeaveManagement(), "LEAVES");
        adapter.addFragment(new TimeSheetActivity(), "TIMESHEET");
        viewpager.setAdapter(adapter);
        // All three tabs stay loaded, so switching tabs does not refetch them.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void setupTabIcons() {
        // getTabAt returns the tabs that setupWithViewPager created, one per page, so this must
        // run after it or the tabs would not exist.
        tabLayout.getTabAt(0).setIcon(android.R.drawable.ic_menu_agenda);
        tabLayout.getTabAt(1).setIcon(android.R.drawable.ic_menu_my_calendar);
        tabLayout.getTabAt(2).setIcon(android.R.drawable.ic_menu_recent_history);
    }

    //Adapter holding the tab fragments and their titles
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Both lists grow together in addFragment, so one position indexes a fragment and its
         * title alike.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added in setupViewPager rather than building a new one.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is given to the pager, as setupViewPager does, so the
         * page count is complete when the pager first reads it.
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
