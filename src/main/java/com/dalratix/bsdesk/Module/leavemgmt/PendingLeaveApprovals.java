/*
 * Shows one pending leave request as a header holding the reportee's name, designation, submission
 * date and photo, with two tabs below it. All header values come from the "MyPrefs" shared
 * preferences, so they must be stored before this activity starts. onCreate fills the header and
 * then calls setupViewPager. That method puts an application-details page and a calendar page into
 * a ViewPagerAdapter. The TabLayout then takes its tab titles from that adapter.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.leavemgmt.presenter.CalendarFragmentActivity;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.ViewLeaveAppicationDetails;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PendingLeaveApprovals extends AppCompatActivity {

    LinearLayout linear_back;
    View rootView;

    CircleImageView profile_image;
    TextView name_reportee, submite_date, designation;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    ImageView back;
    private ViewPager viewPager;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_leaves_approval);


        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        rootView = linear_back = (LinearLayout) findViewById(R.id.linear_back);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        name_reportee = (TextView) findViewById(R.id.name_reportee);
        submite_date = (TextView) findViewById(R.id.submite_date);
        designation = (TextView) findViewById(R.id.designation);
        // Only API 26 exactly leaves orientation to the system; every other API level locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Changing the background color
            //set white background color
            // and dark text color
            int flags = rootView.getSystemUiVisibility();
            // OR-ing the flag into the view's current flags keeps any other system UI settings
            // already on the root view.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);

            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
        }

        // A missing key yields an empty string, so the text view is cleared rather than given
        // null.
        name_reportee.setText(sharedpreferences.getString(MyConstantVar.userName, ""));
        designation.setText(sharedpreferences.getString(MyConstantVar.reporteeDesignation, ""));

        String stringDateINUTC;
        String initiatedDate = sharedpreferences.getString(MyConstantVar.initiatedDate, "");

        // If the stored date is empty or doesn't match the input pattern, parse throws, the empty
        // catch swallows it, and submite_date keeps whatever text the layout gave it.
        try {
            stringDateINUTC = initiatedDate;
            // The output pattern is built without a locale, so its month name follows the device
            // locale, while the input is parsed with English month names.
            SimpleDateFormat formatterIST = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat formatterUTC = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);


            String stringDateinLocal;

            formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
            // This call replaces the UTC zone set just above, so the stored text is read in the
            // device's default zone. Output uses that zone too, so the printed day matches the
            // stored day.
            formatterUTC.setTimeZone(TimeZone.getDefault());
            Date date = null;
            date = formatterUTC.parse(stringDateINUTC);
            // Only day, month and year are printed, so the hour, minutes and AM/PM parsed from the
            // stored value are dropped.
            stringDateinLocal = formatterIST.format(date);

            submite_date.setText(stringDateinLocal);

        } catch (Exception e) {

        }

        // Either branch builds the photo URL by joining imageUrl and imageUrlofLeave with no
        // separator. It shows user_profile while loading and on failure, and scales the image to
        // 400 by 400 pixels.
        if (sharedpreferences.getString(MyConstantVar.companyType, "")
                .equalsIgnoreCase("Adept")) {

            Picasso.with(this)
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") +
                            sharedpreferences.getString(MyConstantVar.imageUrlofLeave, ""))
                    .placeholder(R.drawable.user_profile).
                    error(R.drawable.user_profile).resize(400, 400)
                    .into(profile_image);
        } else {

            Picasso.with(this)
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") +
                            sharedpreferences.getString(MyConstantVar.imageUrlofLeave, ""))
                    .placeholder(R.drawable.user_profile).
                    error(R.drawable.user_profile).resize(400, 400)
                    .into(profile_image);

        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        back = (ImageView) findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        setupViewPager(viewPager);

        // setupWithViewPager creates one tab per adapter page and uses getPageTitle for the
        // labels, so the adapter must already be attached by setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Only the first tab's title depends on the stored leave status, matched
        // case-insensitively against Cancelled, and both choices show the same details fragment.
        // The calendar is always the second of exactly two pages.
        if (sharedpreferences.getString(MyConstantVar.leaveStatus, "")
                .equalsIgnoreCase(MyConstantVar.Cancelled)) {

            adapter.addFragment(new ViewLeaveAppicationDetails(), "LEAVE CANCELLATION");

        } else {

            adapter.addFragment(new ViewLeaveAppicationDetails(), "LEAVE APPLICATION");
        }

        adapter.addFragment(new CalendarFragmentActivity(), "CALENDAR");

       tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setSelectedTabIndicatorHeight(5);

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps pages and titles in two parallel lists, and addFragment appends to both so that index
     * i in each describes the same page. The fragments are created by the caller up front, and
     * getItem hands back those same instances rather than making new ones.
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
