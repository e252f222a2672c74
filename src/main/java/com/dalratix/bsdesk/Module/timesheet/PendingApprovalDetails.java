/*
 * Shows one pending timesheet approval: a header with the reportee's name, designation, submission
 * date and photo, above tabs holding the summary and entries fragments. The header data comes from
 * a Gson-encoded list and a selected index that were stored as strings in shared preferences.
 * onCreate links the TabLayout to the ViewPager but leaves the pager without an adapter, and
 * onResume supplies one. setupViewPager1 rebuilds both the tabs and the header from preferences
 * alone.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.timesheet.model.PendingtimesheetApprovalDTO;
import com.dalratix.bsdesk.Module.timesheet.presenter.TimesheetEntries;
import com.dalratix.bsdesk.Module.timesheet.presenter.TimesheetSummary;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PendingApprovalDetails extends AppCompatActivity {

    ViewPager viewPager1;
    private TabLayout tabLayout;
    ImageView back;
    LinearLayout linear_back;
    View rootView;
    TextView name_reportee,submite_date,designation;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    CircleImageView profile_image;
    /**
     * Index into the stored approval list, parsed from a string preference.
     */
    int selectedPosition;
    SessionManager sessionManager;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_approval_details);

        rootView = linear_back = (LinearLayout)findViewById(R.id.linear_back);
        profile_image = (CircleImageView)findViewById(R.id.profile_image);
        name_reportee = (TextView)findViewById(R.id.name_reportee);
        submite_date = findViewById(R.id.submite_date);
        designation = findViewById(R.id.designation);

        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sessionManager = new SessionManager(this);

        Gson gson = new Gson();
        // Preconditions: timesheetApprovalList must hold a JSON array of
        // PendingtimesheetApprovalDTO, and timesheetSelectedPosition a decimal index inside it. An
        // empty stored list gives no list to read from, an empty position string makes
        // Integer.valueOf throw, and an index out of range throws in get.
        String json = sharedpreferences.getString(MyConstantVar.timesheetApprovalList,"");
        Type type = new TypeToken<List<PendingtimesheetApprovalDTO>>() {}.getType();
        List<PendingtimesheetApprovalDTO> timesheetApprovalList = gson.fromJson(json, type);


        selectedPosition = Integer.valueOf(sharedpreferences.getString(MyConstantVar.timesheetSelectedPosition,""));
        name_reportee.setText(timesheetApprovalList.get(selectedPosition).getReporteeName());
        String submitteddate = timesheetApprovalList.get(selectedPosition).getSubmittedOn();
        String desig = timesheetApprovalList.get(selectedPosition).getReporteeDesignation();
        // Every hyphen becomes a space, e.g. "a-b-c" is shown as "a b c".
        String date = submitteddate.replace("-", " ");

        submite_date.setText(date);
        designation.setText(desig);


        // For any companyType the URL is the stored imageUrl prefix plus the urlImage extra, so
        // the intent must carry extras. The default profile drawable covers loading and failure,
        // and the image is scaled to 400 by 400 pixels.
        if (sharedpreferences.getString(MyConstantVar.companyType,"").equalsIgnoreCase("Adept")) {
            Picasso.with(this)
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + getIntent().getExtras().getString("urlImage"))
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(profile_image);
        }

        else {
            Picasso.with(this)
                    .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + getIntent().getExtras().getString("urlImage"))
                    .placeholder(R.drawable.user_profile)
                    .error(R.drawable.user_profile)
                    .resize(400, 400)
                    .into(profile_image);

        }
        // Only API 26 exactly leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            // ORing keeps the flags already on rootView while adding dark status-bar icons to suit
            // the white bar set next; both calls are limited to API 23 and up.
            rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }


        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        //Initializing the ViewPager Object
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        back = (ImageView)findViewById(R.id.back) ;

        // The back arrow finishes this activity, returning to whatever screen started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Populating the Tablayout
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Runs from the first onResume; later resumes keep the tabs it built.
     */
    public void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The title chain ends in upper case: "Timesheet Summary" becomes "timesheet summary",
        // stays the same through substring(0), then becomes "TIMESHEET SUMMARY". Summary is page 0
        // and entries page 1.
        adapter.addFragment(new TimesheetSummary(),"Timesheet Summary".toLowerCase().substring(0).toUpperCase());
        adapter.addFragment(new TimesheetEntries(),"Timesheet Entries".toLowerCase().substring(0).toUpperCase());
        viewPager.setAdapter(adapter);
    }

    /**
     * Replaces the pager's adapter with new fragment instances, then reloads the header under the
     * same preconditions as onCreate. Unlike onCreate, the photo path comes from the selected
     * DTO's getPhotoPath and not from the intent.
     */
    public void setupViewPager1() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new TimesheetSummary(),"Timesheet Summary".toLowerCase().substring(0).toUpperCase());
        adapter.addFragment(new TimesheetEntries(),"Timesheet Entries".toLowerCase().substring(0).toUpperCase());
        viewPager.setAdapter(adapter);

        Gson gson = new Gson();
        String json = sharedpreferences.getString(MyConstantVar.timesheetApprovalList,"");
        Type type = new TypeToken<List<PendingtimesheetApprovalDTO>>() {}.getType();
        List<PendingtimesheetApprovalDTO> timesheetApprovalList = gson.fromJson(json, type);
        selectedPosition = Integer.valueOf(sharedpreferences.getString(MyConstantVar.timesheetSelectedPosition,""));

        name_reportee.setText(timesheetApprovalList.get(selectedPosition).getReporteeName());
        String submitteddate = timesheetApprovalList.get(selectedPosition).getSubmittedOn();
        String desig = timesheetApprovalList.get(selectedPosition).getReporteeDesignation();
        String date = submitteddate.replace("-", " ");

        submite_date.setText(date);
        designation.setText(desig);

        Picasso.with(this)
                .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + timesheetApprovalList.get(selectedPosition).getPhotoPath())
                .placeholder(R.drawable.user_profile)
                .error(R.drawable.user_profile)
                .resize(400, 400)
                .into(profile_image);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is first set here, after onCreate has already linked the TabLayout. The tabs
        // then pick up this adapter and each later replacement by setupViewPager1.
        if (viewPager.getAdapter() == null) {
            setupViewPager(viewPager);
        }
    }

    //Adapter holding the tab fragments and their titles
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments and titles are parallel lists: addFragment appends to both, so index i gives
         * page i and its tab title, and getCount follows the fragment list.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        //Constructor
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so each page is the fragment
            // that was passed to addFragment.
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
