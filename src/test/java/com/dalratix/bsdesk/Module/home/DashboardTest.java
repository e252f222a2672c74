/*
 * Exercises the dashboard reached after login. tiles reads each grid tile as "TYPE=count",
 * expected derives the same four strings from the store's counts for a user, and tap clicks a tile
 * by position and returns the screen it started. One test checks a manager's tiles, greeting,
 * photo and cached lists, opens every tile and both shortcuts, then adds a leave to the store and
 * restarts from the splash screen to see two counts rise. The other checks that an employee sees a
 * single tile.
 */
package com.dalratix.bsdesk.Module.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.LoginModule.SessionSaveActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.addTimeSheet.AddTimeSheetActivity;
import com.dalratix.bsdesk.Module.holiday.HolidayListActivity;
import com.dalratix.bsdesk.Module.leavemgmt.TodayEmployeeLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.ViewAllLeavesActivity;
import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;
import com.dalratix.bsdesk.Module.timesheet.HomeNavTimeSheetActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends StandInTest {

    /** "TYPE=count" of each tile the dashboard shows, once the counts have arrived. */
    private static List<String> tiles(BottomNavigation main) {
        GridView grid = main.findViewById(R.id.list_of_sections);
        // The adapter is set once the counts have arrived, so its presence marks the tiles as
        // ready.
        waitUntil("the tiles", () -> grid.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Renders each tile through the adapter rather than reading grid children, so the
            // count check does not depend on layout.
            View tile = grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) tile.findViewById(R.id.type_name)).getText() + "="
                    + ((TextView) tile.findViewById(R.id.count_consumption_leave)).getText());
        }
        return out;
    }

    private static <T extends android.app.Activity> T tap(BottomNavigation main, int tile, Class<T> opens) {
        GridView grid = main.findViewById(R.id.list_of_sections);
        // Position doubles as the item id; getChildAt needs the tile laid out, which holds because
        // the test calls tiles, and so waits for the adapter, before the first tap.
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        return next(opens);
    }

    /**
     * Order matches the grid: leave approvals, on leave today, timesheet approvals, timesheet
     * submissions; the string arguments pick which store query is counted.
     */
    private static List<String> expected(Store st, Store.User u) {
        return Arrays.asList("PENDING LEAVE APPROVALS=" + st.pendingLeaveApprovals(u).size(),
                "EMPLOYEES ON LEAVE - TODAY=" + st.leavesToday(u).size(),
                "PENDING TIMESHEET APPROVALS=" + st.pendingTimesheetApprovals(u, "MyApprovals").size(),
                "PENDING TIMESHEET SUBMISSIONS=" + st.pendingSubmissions(u, "ReporteeSubmission").size());
    }

    @Test
    public void dashboardGreetsShowsTheServersCountsAndOpensEachTile() {
        Store st = server.store();
        Store.User priya = st.userByUserName("priya.nair");
        BottomNavigation main = logIn("priya.nair", "Priya@1234");
        assertEquals(expected(st, priya), tiles(main));
        // The greeting is found among all texts of the window, so its exact view does not matter.
        assertTrue(texts(main.getWindow().getDecorView()).contains("Hello! Priya Nair"));
        ImageView photo = main.findViewById(R.id.profile_image);
        // Polls until the image view holds a drawable of the class named PicassoDrawable, that is,
        // until the image loader has set the photo.
        waitUntil("the photo", () -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        SharedPreferences prefs = main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The saved profile path must equal the user's photo path; the empty default fails the
        // check if nothing was saved.
        assertEquals(priya.photoPath, prefs.getString(MyConstantVar.profileImage, ""));
        // Both lists are cached in the "MyPrefs" file after the screen opens, so the test polls
        // for a known holiday name and the leaves key rather than reading once.
        waitUntil("the cached lists", () -> prefs.getString(MyConstantVar.holidaysList, "").contains("Republic Day")
                && prefs.getString(MyConstantVar.allLeavesList, "").contains("lstLeaves"));

        ViewAllLeavesActivity leaves = tap(main, 0, ViewAllLeavesActivity.class);
        ViewPager pager = leaves.findViewById(R.id.viewpager);
        // The first tile opens the leaves screen on its pending-approvals page.
        assertEquals("PENDING APPROVALS", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        tap(main, 1, TodayEmployeeLeaves.class);
        HomeNavTimeSheetActivity approvals = tap(main, 2, HomeNavTimeSheetActivity.class);
        // Tiles 2 and 3 open the same timesheet screen, on page 0 and page 1 respectively.
        assertEquals(0, ((ViewPager) approvals.findViewById(R.id.viewpager)).getCurrentItem());
        HomeNavTimeSheetActivity submissions = tap(main, 3, HomeNavTimeSheetActivity.class);
        assertEquals(1, ((ViewPager) submissions.findViewById(R.id.viewpager)).getCurrentItem());
        main.findViewById(R.id.holiday_linear).performClick();
        next(HolidayListActivity.class);
        main.findViewById(R.id.add_timeSheet).performClick();
        next(AddTimeSheetActivity.class);

        // A reportee applies for today: the manager's counts move on the next start.
        int pending = st.pendingLeaveApprovals(priya).size(), onLeave = st.leavesToday(priya).size();
        // Filled in with what the count queries need: applicant, type, today as both start and
        // end, one day, APPLIED status and an initiation time.
        Store.Leave l = new Store.Leave();
        l.id = Store.newId();
        l.applicantId = st.userByUserName("weiling.tan").bsUserId;
        l.leaveTypeId = st.leaveTypeByCode("CL").id;
        l.from = l.to = st.today();
        l.days = 1;
        l.status = Store.APPLIED;
        l.initiatedOn = st.now();
        st.leaves.put(l.id, l);
        // A fresh start from the splash screen goes through the session screen to the dashboard,
        // which fetches the counts again.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(SessionSaveActivity.class);
        List<String> after = tiles(next(BottomNavigation.class));
        // Each count must be exactly one above the value captured before the leave was put into
        // the store.
        assertEquals("PENDING LEAVE APPROVALS=" + (pending + 1), after.get(0));
        assertEquals("EMPLOYEES ON LEAVE - TODAY=" + (onLeave + 1), after.get(1));
    }

    @Test
    public void anEmployeeSeesOnlyHisSubmissionsTile() {
        Store st = server.store();
        BottomNavigation main = logIn("arun.kumar", "Arun@1234");
        // A one-element list, so any other tile shown to this user fails the check; the count
        // comes from the store's query for that user.
        assertEquals(Arrays.asList("PENDING TIMESHEET SUBMISSIONS="
                + st.pendingSubmissions(st.userByUserName("arun.kumar"), "ReporteeSubmission").size()), tiles(main));
    }
}
