/*
 * Shows the user's leave lists as swipeable tabs, chosen by the stored userRole and the isHr and
 * isManager flags in "MyPrefs". onCreate wires the views and then calls setupViewPager. That
 * method fills a fresh adapter, attaches it, and may jump to the pending-approvals tab when a
 * one-shot preference flag is present. It removes that flag so later setups open normally. The
 * floating button starts ApplyLeaveApplication, and rebuildViewPager reruns the whole setup with a
 * new adapter.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.leavemgmt.presenter.PendingApprovalLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.ReporteesLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.SubmittedLeaves;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewAllLeavesActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private FloatingActionButton apply_leave;
    Animation fab_close, fab_open;
    View rootView;
    RelativeLayout linear_back;
    RelativeLayout toolbar_my_leaves;
    ImageView back;
    private ViewPager viewPager;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_leaves);

        // One view is kept as both rootView and linear_back, and its system UI flags set the
        // status bar's look below.
        rootView = linear_back = (RelativeLayout) findViewById(R.id.linear_back);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Changing the background color
            //set white background color
            // and dark text color
            int flags = rootView.getSystemUiVisibility();
            // OR-ing keeps any system UI flags already set on the root view.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);

            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);

        }


        apply_leave = (FloatingActionButton) findViewById(R.id.apply_leave);

        apply_leave.setOnClickListener(this);

        fab_open = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(this, R.anim.fab_close);

        // Preferences must be loaded before setupViewPager runs, because that method reads the
        // role and flags from them.
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        toolbar_my_leaves = (RelativeLayout) findViewById(R.id.toolbar_my_leaves);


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

        // setupWithViewPager builds the tabs from the adapter's page titles, so it must follow
        // setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // isHr and isManager hold the stored flags. Both default to false when absent.
        Boolean isHr = sharedpreferences.getBoolean(MyConstantVar.isHr, false);
        Boolean isManager = sharedpreferences.getBoolean(MyConstantVar.isManager, false);
        String userRole = sharedpreferences.getString(MyConstantVar.userRole, "");
        // Trimming stops stray spaces from failing the role comparisons below, which are otherwise
        // exact and case-sensitive.
        userRole = userRole.trim();

        // MANAGEMENT gets two tabs, with pending approvals at index 0. INDIAMANAGEMENT and any HR
        // or manager user get three tabs, with pending approvals at index 1, and a user with
        // neither flag gets only MY LEAVES. Roles are tested before flags, so MANAGEMENT gets two
        // tabs even when isManager is true.
        if (userRole.equals("MANAGEMENT")) {
            adapter.addFragment(new PendingApprovalLeaves(), "PENDING APPROVALS");
            adapter.addFragment(new ReporteesLeaves(), "REPORTEES LEAVES");
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else if (userRole.equals("INDIAMANAGEMENT")) {
            adapter.addFragment(new SubmittedLeaves(), "MY LEAVES");
            adapter.addFragment(new PendingApprovalLeaves(), "PENDING APPROVALS");
            adapter.addFragment(new ReporteesLeaves(), "REPORTEES LEAVES");
        } else if (isHr == false && isManager == false) {
            adapter.addFragment(new SubmittedLeaves(), "MY LEAVES");
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // With a single tab there is nothing to switch between, and a zero indicator height
            // hides the selection underline.
            tabLayout.setSelectedTabIndicatorHeight(0);
        } else {
            adapter.addFragment(new SubmittedLeaves(), "MY LEAVES");
            adapter.addFragment(new PendingApprovalLeaves(), "PENDING APPROVALS");
            adapter.addFragment(new ReporteesLeaves(), "REPORTEES LEAVES");
        }

        // The adapter must be set before any setCurrentItem call below. The second if chain does
        // not test conditions in the same order as the one above: isHr or isManager is checked
        // before PRIMARYSUPPORT, and any other user opens at index 0.
        viewPager.setAdapter(adapter);
        if (userRole.equals("MANAGEMENT")) {
            // The flag counts as set only when its stored value equals the key name itself; any
            // other value, or no value, leaves the pager on its first page.
            if (sharedpreferences.getString(MyConstantVar.pendingApprovalfromHome, "")
                    .equals(MyConstantVar.pendingApprovalfromHome)) {

                viewPager.setCurrentItem(0);
                // commit writes synchronously, and removing the flag stops a later
                // rebuildViewPager or a fresh launch from jumping to this tab again.
                sharedpreferences.edit().remove(MyConstantVar.pendingApprovalfromHome).commit();
            }


        } else if (userRole.equals("INDIAMANAGEMENT")) {
            if (sharedpreferences.getString(MyConstantVar.pendingApprovalfromHome, "")
                    .equals(MyConstantVar.pendingApprovalfromHome)) {

                // Index 1 is PENDING APPROVALS in the three-tab layout.
                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.pendingApprovalfromHome).commit();
            } else if (sharedpreferences.getString(MyConstantVar.backFromLeaveApprove, "")
                    .equals("OnBackLoadfromApproval")) {

                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.backFromLeaveApprove).commit();
            } else {

                Log.d("Dont load", "Dont load ");
            }
        } else if (isHr == true || isManager == true) {
            if (sharedpreferences.getString(MyConstantVar.pendingApprovalfromHome, "")
                    .equals(MyConstantVar.pendingApprovalfromHome)) {

                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.pendingApprovalfromHome).commit();
            } else if (sharedpreferences.getString(MyConstantVar.backFromLeaveApprove, "")
                    .equals("OnBackLoadfromApproval")) {

                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.backFromLeaveApprove).commit();
            } else {

                Log.d("Dont load", "Dont load ");
            }
        } else if (userRole.equalsIgnoreCase("PRIMARYSUPPORT")) {

            if (sharedpreferences.getString(MyConstantVar.pendingApprovalfromHome, "")
                    .equals(MyConstantVar.pendingApprovalfromHome)) {

                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.pendingApprovalfromHome).commit();
            } else if (sharedpreferences.getString(MyConstantVar.backFromLeaveApprove, "")
                    .equals("OnBackLoadfromApproval")) {

                viewPager.setCurrentItem(1);
                sharedpreferences.edit().remove(MyConstantVar.backFromLeaveApprove).commit();
            } else {

                Log.d("Dont load", "Dont load ");
            }

        } else {
            // Every remaining user opens on the first page.
            viewPager.setCurrentItem(0);
        }


    }

    /**
     * Builds a new adapter from the current preferences and attaches it in place of the old one,
     * so a changed role or a newly set flag takes effect without restarting the activity.
     */
    public void rebuildViewPager() {

        setupViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // The activity itself is the listener, so the view ID picks the action; only apply_leave
        // is registered with it here.
        if (v.getId() == R.id.apply_leave) {
            Intent intent = new Intent(this, ApplyLeaveApplication.class);
            intent.putExtra("navigation", "Home");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    /**
     * Same parallel-list design as the adapter in PendingLeaveApprovals, with fragments and titles
     * appended together, plus an override of getItemPosition.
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
        public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
