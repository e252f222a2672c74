/*
 * Fragment that shows timesheet tabs chosen by the user's role stored in shared preferences.
 * onCreateView inflates the layout, builds the pager adapter through setupViewPager and only then
 * links the TabLayout, so the tabs exist when the view is returned. Management roles and managers
 * see pending approvals and pending submissions; HR users and everyone else see pending
 * submissions alone. A retry dialog for lost connectivity uses the InternetConnection created in
 * onCreateView.
 */
package com.dalratix.bsdesk.Module.timesheet;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.timesheet.presenter.PendingApprovalsTimesheet;
import com.dalratix.bsdesk.Module.timesheet.presenter.PendingTimesheetSubmission;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetActivity extends Fragment{

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";

    private TabLayout tabLayout;
    View rootView;
    ImageView back;
    LinearLayout linear_back;
    InternetConnection internetConnection;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.timesheet_activity_frag, container,false);

        rootView = linear_back = view.findViewById(R.id.linear_back);
        // Opens the same "MyPrefs" store as the other screens; getActivity() requires the fragment
        // to be attached here.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        back = (ImageView) view.findViewById(R.id.back) ;

        //Internet Connection
        internetConnection = new InternetConnection(getActivity());

        // Runs after tabLayout is found, because setupViewPager also changes the tab indicator,
        // and before setupWithViewPager, so the tabs are built from a pager that already has its
        // adapter.
        setupViewPager(viewPager);
        //Populating the Tablayout
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    //Showing no internet connection
        private void showNoInternetPopUp(){
            final  Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.no_internet_connection);

            // The try_again view closes the dialog only when a new check reports a connection;
            // otherwise it shows a toast and the dialog stays.
            TextView button_ok = (TextView)dialog.findViewById(R.id.try_again);

            button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!internetConnection.isConnectingToInternet()) {
                        Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();

                    } else {
                        dialog.dismiss();

                    }
                }
            });

            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

        private void setupViewPager(ViewPager viewPager) {

        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than placed directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        //Check if user is Manager.If true,he is manager ,false he is'nt
        Boolean isManagerUser = sharedpreferences.getBoolean(MyConstantVar.isManager,false);

        // The role match ignores case, so "management" or "IndiaManagement" qualify, and these
        // roles get both tabs even when isManager is false. The checks run in order: role, then
        // isManager, then isHr, and the first true one wins.
        if(sharedpreferences.getString(MyConstantVar.userRole,"").equalsIgnoreCase("MANAGEMENT") || sharedpreferences.getString(MyConstantVar.userRole,"").equalsIgnoreCase("INDIAMANAGEMENT")) {
            adapter.addFragment(new PendingApprovalsTimesheet(), "PENDING APPROVALS");
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");
        }
        else if(isManagerUser) {
            adapter.addFragment(new PendingApprovalsTimesheet(), "PENDING APPROVALS");
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");

        }  else if(sharedpreferences.getBoolean(MyConstantVar.isHr,false)) {
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");
            // With a single tab, zero indicator height hides the selected-tab underline.
            tabLayout.setSelectedTabIndicatorHeight(0);
        }
        else {
            adapter.addFragment(new PendingTimesheetSubmission(), "PENDING SUBMISSIONS");
            tabLayout.setSelectedTabIndicatorHeight(0);
        }

        viewPager.setAdapter(adapter);
    }

    //Adapter holding the tab fragments and their titles
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so fragment i and title i always describe
         * the same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        //Constructor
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
