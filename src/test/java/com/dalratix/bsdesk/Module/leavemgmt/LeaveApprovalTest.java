/*
 * Covers the approver side of leaves against the test server's store: two-step approval and
 * rejection, a cancellation request, paging and search of the pending list, the reportees' tab
 * with photos and leave-type cards, and the day strip of who is on leave. Helpers log in afresh,
 * tap a dashboard tile by its hidden type text, catch a started screen while keeping its
 * controller so it can be paused and resumed, and find a list row by its leave. Checks read both
 * the shown views and the store's records. addLeave puts extra applied leaves straight into the
 * store to force paging.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.PendingApprovalLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.ReporteesLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.SubmittedLeaves;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubserver.Seed;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14: approve or reject leaves, reportees' leaves, who is on leave on a day. */
@Config(qualifiers = "w411dp-h891dp")
public class LeaveApprovalTest extends StandInTest {

    /**
     * Ids of two seeded leaves, built the way the seed numbers them; the tests treat the first as
     * a three-day request and the second as a one-day cancellation request.
     */
    private static final String ARUN_PL = Seed.id("leave", 2), MEERA_CL = Seed.id("leave", 7);

    // ------------------------------------------------------------------ helpers

    private BottomNavigation as(String user, String password) {
        // Clears the stored login flag before logging in, so switching users within one test
        // starts from a logged-out session.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(false);
        return logIn(user, password);
    }

    /** As next(), but keeps the controller so the test can pause and resume the screen. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            Intent i;
            // Drains every started intent and keeps the last one for the wanted class; intents for
            // other screens are dropped from the queue.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Builds and sets up a new instance from that intent; the returned controller is what lets
        // a test call pause and resume.
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Taps a dashboard tile (its hidden type_name holds the type). */
    private static void tile(BottomNavigation main, String type) {
        GridView grid = main.findViewById(R.id.list_of_sections);
        // Holds -1 until a tile matches; if several match, the last wins.
        int[] at = {-1};
        waitUntil("the dashboard tiles", () -> {
            // Reads laid-out children, so the wait also covers the grid not having drawn its tiles
            // yet.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((TextView) grid.getChildAt(i).findViewById(R.id.type_name)).getText().toString().equals(type)) at[0] = i;
            }
            return at[0] >= 0;
        });
        grid.performItemClick(grid.getChildAt(at[0]), at[0], 0);
    }

    /** The shown row (or cell) of a list whose texts include the text, or null. */
    private static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children currently shown are checked; a row scrolled off screen gives null.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Scrolls the list to the first row whose leave matches and returns its view. */
    private static View row(ListView list, String what, Predicate<MyLeavesDTO> which) {
        View[] found = {null};
        waitUntil(what, () -> {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
                Object o = list.getAdapter().getItem(p);
                if (!(o instanceof MyLeavesDTO) || !which.test((MyLeavesDTO) o)) continue;
                // An off-screen match is scrolled to and the poll returns false, so the next poll
                // reads the laid-out child. For example, with rows 0 to 9 visible and the match at
                // 14, setSelection(14) runs and the next poll finds it.
                if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
                    list.setSelection(p);
                    return false;
                }
                // Child index is the adapter position minus the first visible position; for
                // example position 14 with row 12 first visible is child 2.
                found[0] = list.getChildAt(p - list.getFirstVisiblePosition());
                return true;
            }
            return false;
        });
        return found[0];
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // One string per shown row, its texts joined by " | ", used for contains checks on names.
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" | ", texts(list.getChildAt(i))));
        return out;
    }

    private static <F extends Fragment> View tab(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the pending row of the applicant and returns the loaded details screen. */
    private static PendingLeaveApprovals openPending(ActivityController<ViewAllLeavesActivity> all, String applicant) {
        ListView list = tab(all.get(), PendingApprovalLeaves.class).findViewById(R.id.list_of_leaves);
        // The list screen is paused as when the details screen covers it, so the test's later
        // resume stands for coming back and triggers the reload it checks.
        row(list, applicant + "'s request", l -> l.getInitiatedBy().equals(applicant)).findViewById(R.id.linear_click).performClick();
        all.pause();
        PendingLeaveApprovals details = next(PendingLeaveApprovals.class);
        EditText from = details.findViewById(R.id.from_date);
        // The from-date field fills only after the details load, so non-empty text marks the
        // screen ready.
        waitUntil("the leave details", () -> from.getText().length() > 0);
        return details;
    }

    private Store.Leave leave(String id) {
        return server.store().leave(id);
    }

    /** The applicant's remaining days of the leave's type in its year. */
    private double remaining(String leaveId) {
        Store st = server.store();
        Store.Leave l = st.leave(leaveId);
        // Counted for the year of the leave's start date.
        return st.remainingLeaves(st.user(l.applicantId), st.leaveType(l.leaveTypeId), l.from.getYear());
    }

    /** Adds an applied full-day leave, as the apply screen would have. */
    private void addLeave(String user, String code, LocalDate day) {
        Store st = server.store();
        Store.Leave l = new Store.Leave();
        l.id = Store.newId();
        l.applicantId = st.userByUserName(user).bsUserId;
        l.leaveTypeId = st.leaveTypeByCode(code).id;
        // Both ends are full days, so each added leave is one day; it is initiated 90 days before
        // its day at 09:00, so leaves on different days get different times.
        l.fromDurationId = l.toDurationId = st.leaveDurationByName(Store.FULL_DAY).id;
        l.from = l.to = day;
        l.days = 1;
        l.reason = "Personal";
        l.status = Store.APPLIED;
        l.initiatedOn = day.minusDays(90).atTime(9, 0);
        st.leaves.put(l.id, l);
    }

    // ------------------------------------------------------------------ job 12

    @Test
    public void managerThenHrApproveALeaveAndTheApplicantSeesIt() {
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        PendingLeaveApprovals details = openPending(all, "Arun Kumar");
        TabLayout tabs = details.findViewById(R.id.tabLayout);
        // A new request shows its application tab first, next to the calendar tab.
        assertEquals("LEAVE APPLICATION", tabs.getTabAt(0).getText().toString());
        assertEquals("CALENDAR", tabs.getTabAt(1).getText().toString());
        ((EditText) details.findViewById(R.id.approve_remarks)).setText("Enjoy");
        details.findViewById(R.id.approve).performClick();
        // The screen finishes once the approval call returns; status and remarks are read from the
        // store after that.
        waitUntil("the approval", details::isFinishing);
        assertEquals("Leave approved successfully", ShadowToast.getTextOfLatestToast());
        // After the manager approves, the leave is IN_PROGRESS, not yet APPROVED; the HR user's
        // approval below completes it.
        assertEquals(Store.IN_PROGRESS, leave(ARUN_PL).status);
        assertEquals("Enjoy", leave(ARUN_PL).remarks);
        all.resume();
        View list = tab(all.get(), PendingApprovalLeaves.class);
        // Resuming reloads the pending list; with its only request gone, the no-records view
        // shows.
        waitUntil("the reloaded, empty list", () -> list.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);

        tile(as("meera.iyer", "Meera@1234"), "PENDING LEAVE APPROVALS");
        all = open(ViewAllLeavesActivity.class);
        ListView pending = tab(all.get(), PendingApprovalLeaves.class).findViewById(R.id.list_of_leaves);
        // Two requests wait for the HR user before the search narrows them.
        waitUntil("two requests", () -> pending.getChildCount() == 2);
        ((EditText) tab(all.get(), PendingApprovalLeaves.class).findViewById(R.id.search_content)).setText("arun");
        // A partial, lower-case name filters the shown rows down to the one applicant.
        waitUntil("the search result", () -> pending.getChildCount() == 1 && child(pending, "Arun Kumar") != null);
        details = openPending(all, "Arun Kumar");
        // The manager's remark is shown to the HR user on the details screen.
        assertTrue(texts(details.getWindow().getDecorView()).contains("Enjoy"));
        ((EditText) details.findViewById(R.id.hr_approve_remarks)).setText("Approved");
        details.findViewById(R.id.approve).performClick();
        waitUntil("the approval", details::isFinishing);
        assertEquals(Store.APPROVED, leave(ARUN_PL).status);
        // The HR user's remark is kept apart from the manager's, in hrRemarks.
        assertEquals("Approved", leave(ARUN_PL).hrRemarks);
        all.resume();
        // After the reload one request remains, the other reportee's.
        waitUntil("the reloaded list", () -> pending.getAdapter().getCount() == 1 && child(pending, "Tan Wei Ling") != null);

        BottomNavigation main = as("arun.kumar", "Arun@1234");
        main.findViewById(R.id.plus).performClick();
        main.findViewById(R.id.view_leave).performClick();
        ListView mine = tab(next(ViewAllLeavesActivity.class), SubmittedLeaves.class).findViewById(R.id.list_of_leaves);
        View approved = row(mine, "my leave", l -> l.getLeaveApplicationID().equals(ARUN_PL));
        // The applicant's submitted tab shows the day count with the type and an approval line;
        // the message prints all texts of the row if this fails.
        assertTrue(texts(approved).toString(), texts(approved).containsAll(List.of("3 Days of Privilege Leave", "Approved by")));
    }

    @Test
    public void rejectNeedsRemarksReleasesTheDaysAndACancelRequestIsApproved() {
        server.store().company.name = "Adept Technologies"; // the Adept branch (slip C10)
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        PendingLeaveApprovals details = openPending(all, "Arun Kumar");
        // Remaining days while the request still holds them; rejecting gives its three days back.
        double booked = remaining(ARUN_PL);
        details.findViewById(R.id.reject).performClick();
        // With no remark, the first tap stops at this snackbar.
        assertEquals("Please enter remarks for rejection", snackbar(details));
        ((EditText) details.findViewById(R.id.approve_remarks)).setText("Release week");
        details.findViewById(R.id.reject).performClick();
        // The second tap, with a remark, opens a confirmation dialog; the rejection goes out after
        // its ok button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure, you want to reject leave ?"));
        confirm.findViewById(R.id.ok).performClick();
        waitUntil("the rejection", details::isFinishing);
        assertEquals("Leave rejected successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.REJECTED, leave(ARUN_PL).status);
        assertEquals("Release week", leave(ARUN_PL).remarks);
        // Exact check: for example 5 days remaining before, the three-day request rejected, 8
        // after.
        assertEquals(booked + 3, remaining(ARUN_PL), 0);
        all.resume();
        View tab = tab(all.get(), PendingApprovalLeaves.class);
        waitUntil("the reloaded, empty list", () -> tab.findViewById(R.id.no_records).getVisibility() == View.VISIBLE);

        // Taken before the cancellation is approved; approving it gives the one day back.
        booked = remaining(MEERA_CL);
        tile(as("rajesh.menon", "Rajesh@1234"), "PENDING LEAVE APPROVALS");
        details = openPending(open(ViewAllLeavesActivity.class), "Meera Iyer");
        // A cancellation request shows a different first tab title than a new request.
        assertEquals("LEAVE CANCELLATION", ((TabLayout) details.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        // The details screen shows one leave-type card per leave type in the store.
        assertEquals(server.store().leaveTypes.size(), ((RecyclerView) details.findViewById(R.id.list_of_leaves)).getAdapter().getItemCount());
        ((EditText) details.findViewById(R.id.approve_remarks)).setText("Granted");
        details.findViewById(R.id.approve).performClick();
        waitUntil("the approval", details::isFinishing);
        // Approving a cancellation sets CANCEL_APPROVE and returns the day: for example 4
        // remaining before, 5 after.
        assertEquals(Store.CANCEL_APPROVE, leave(MEERA_CL).status);
        assertEquals(booked + 1, remaining(MEERA_CL), 0);
        assertEquals("Granted", leave(MEERA_CL).remarks);

        // HR rejects on the same set-up: her remark goes out too.
        tile(as("meera.iyer", "Meera@1234"), "PENDING LEAVE APPROVALS");
        // The HR user rejects another seeded request, typing in the HR field, so the remark is
        // stored as hrRemarks.
        details = openPending(open(ViewAllLeavesActivity.class), "Tan Wei Ling");
        ((EditText) details.findViewById(R.id.hr_approve_remarks)).setText("Travel not covered");
        details.findViewById(R.id.reject).performClick();
        // Confirms straight away, without checking the dialog text this time.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil("the rejection", details::isFinishing);
        assertEquals("Travel not covered", leave(Seed.id("leave", 5)).hrRemarks);
    }

    @Test
    public void pendingApprovalsPageOnAfterAResumeAndAListThatFailedToLoadTakesASearch() {
        LocalDate today = server.store().today();
        // Forty extra leaves on distinct days, 60 to 99 days back, spread the manager's pending
        // list over several pages.
        for (int i = 0; i < 40; i++) addLeave("arun.kumar", "LOP", today.minusDays(60 + i));
        // Counted after the additions, so it includes seeded and added requests.
        int pending = server.store().pendingLeaveApprovals(server.store().userByUserName("priya.nair")).size();
        BottomNavigation main = logIn("priya.nair", "Priya@1234");
        tile(main, "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        ListView list = tab(all.get(), PendingApprovalLeaves.class).findViewById(R.id.list_of_leaves);
        // A resume without an approval, while the third page waits, does not start the paging over.
        waitUntil("two pages", () -> list.getCount() - list.getFooterViewsCount() == 40);
        all.pause().resume();
        // No footer and at least every pending request shown marks the end; the next line then
        // demands exactly that many, so paging that started over and repeated rows fails.
        waitUntil("the last page", () -> list.getFooterViewsCount() == 0 && list.getCount() >= pending);
        assertEquals(pending, list.getCount());

        // A list that failed to load still takes a search (the requests of the first visit answered first).
        answered();
        // With the server stopped, the next visit's requests fail, so its load ends in the error
        // snackbar.
        server.stop();
        tile(main, "PENDING LEAVE APPROVALS");
        all = open(ViewAllLeavesActivity.class);
        assertEquals("Something went wrong, Please try later..", snackbar(all.get()));
        View failed = tab(all.get(), PendingApprovalLeaves.class);
        ((EditText) failed.findViewById(R.id.search_content)).setText("arun");
        // A search on a list that never loaded must still end by showing the no-records view.
        waitUntil("the empty result", () -> failed.findViewById(R.id.no_records_linear).getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ job 13

    @Test
    public void reporteesLeavesPageFilterBySearchPhotoAndLeaveType() {
        LocalDate today = server.store().today();
        // Twenty extra leaves plus the seeded ones make 25 rows on the reportees' tab, over two
        // pages.
        for (int i = 0; i < 20; i++) addLeave("arun.kumar", "LOP", today.minusDays(60 + i));
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        ((TabLayout) all.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab index 2 above is the reportees' tab.
        View tab = tab(all.get(), ReporteesLeaves.class);
        ListView list = tab.findViewById(R.id.list_of_leaves);
        RecyclerView photos = tab.findViewById(R.id.photos_reportees);
        waitUntil("both pages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 25);
        // One photo per reportee; this manager has two.
        waitUntil("the photos", () -> photos.getChildCount() == 2);
        assertTrue(texts(photos).containsAll(List.of("Arun Kumar", "Tan Wei Ling")));

        ((SearchView) tab.findViewById(R.id.search_view)).setQuery("privilege", false);
        // The query matches the leave type, leaving the single privilege request.
        waitUntil("the search result", () -> list.getAdapter().getCount() == 1 && child(list, "3 Days of Privilege Leave") != null);

        // Tapping a photo narrows the list to that reportee and loads her leave-type cards.
        child(photos, "Tan Wei Ling").findViewById(R.id.linear_click).performClick();
        RecyclerView cards = tab.findViewById(R.id.list_of_leave_types);
        waitUntil("her leaves and cards", () -> list.getAdapter().getCount() == 2 && cards.getChildCount() > 1);
        // One card per leave type in the store.
        assertEquals(server.store().leaveTypes.size(), cards.getAdapter().getItemCount());
        View sick = child(cards, "SICK LEAVE");
        Store st = server.store();
        double left = st.remainingLeaves(st.userByUserName("weiling.tan"), st.leaveTypeByCode("SL"), today.getYear());
        // Uses Java's double-to-text conversion, so 2.5 reads "2.5 available" and 3 reads "3.0
        // available".
        assertTrue(texts(sick).toString(), texts(sick).contains(left + " available"));
        // Tapping a card narrows her leaves to that type.
        sick.findViewById(R.id.linear_back).performClick();
        waitUntil("her sick leave", () -> list.getAdapter().getCount() == 1 && child(list, "0.5 Day of Sick Leave") != null);
        ImageView type = child(list, "0.5 Day of Sick Leave").findViewById(R.id.image_picker);
        // The row's type icon must be the grey sick-leave drawable, matched by the resource it was
        // created from.
        assertEquals(R.drawable.sl_grey, shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aWaitingReporteeOrLeaveTypePageStaysOutOfTheListTappedNext() {
        LocalDate today = server.store().today();
        // 21 extra loss-of-pay leaves each, so that type alone spans two 20-row pages for either
        // reportee.
        for (int i = 0; i < 21; i++) {
            addLeave("arun.kumar", "LOP", today.minusDays(60 + i));
            addLeave("weiling.tan", "LOP", today.minusDays(60 + i));
        }
        // All her leaves after the additions: the count her unfiltered list must end with.
        int hers = server.store().leavesOf(server.store().userByUserName("weiling.tan")).size();
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        ((TabLayout) all.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
        View tab = tab(all.get(), ReporteesLeaves.class);
        ListView list = tab.findViewById(R.id.list_of_leaves);
        RecyclerView photos = tab.findViewById(R.id.photos_reportees), cards = tab.findViewById(R.id.list_of_leave_types);
        waitUntil("the photos", () -> photos.getChildCount() == 2);
        child(photos, "Arun Kumar").findViewById(R.id.linear_click).performClick();
        // Exactly 20 rows with cards shown means only his first page is in while the next is being
        // fetched.
        waitUntil("his first page", () -> list.getCount() - list.getFooterViewsCount() == 20 && cards.getChildCount() > 0);
        // His privilege leave card, tapped while his second page waits.
        MyLeavesTest.item(cards, 2).findViewById(R.id.linear_back).performClick();
        // One privilege row only, so the page that was still loading did not get added to the
        // filtered list.
        waitUntil("his privilege leave", () -> list.getCount() - list.getFooterViewsCount() == 1);
        View lossOfPay = MyLeavesTest.item(cards, 4).findViewById(R.id.linear_back);
        // Advances the main looper by three seconds, letting scheduled work run before the
        // loss-of-pay card is tapped.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        lossOfPay.performClick();
        waitUntil("his loss of pay", () -> list.getCount() - list.getFooterViewsCount() >= 20);
        // Waits for at least 20 rows, then demands exactly 20: his first loss-of-pay page, with no
        // rows from earlier pages mixed in.
        assertEquals(20, list.getCount() - list.getFooterViewsCount());
        // Her photo, tapped while his second loss-of-pay page waits.
        child(photos, "Tan Wei Ling").findViewById(R.id.linear_click).performClick();
        waitUntil("all her leaves", () -> list.getCount() - list.getFooterViewsCount() >= hers);
        // Exactly her count, so his waiting loss-of-pay page did not land in her list.
        assertEquals(hers, list.getCount() - list.getFooterViewsCount());
    }

    // ------------------------------------------------------------------ job 14

    @Test
    public void whoIsOnLeaveShowsTheChosenDayWithSearch() {
        Store st = server.store();
        LocalDate today = st.today(), day = today.plusDays(1);
        Store.User weiling = st.userByUserName("weiling.tan");
        // Searches forward from tomorrow; on leaving the year it goes back to today and steps
        // backward.
        int step = 1; // a near day of this year on which Wei Ling is not on leave, and no holiday
        // Stops at the first day of this year with no active leave of hers and no India holiday.
        // For example, if today were the last day of the year, tomorrow falls in the next year, so
        // the search restarts and checks the day before today.
        while (day.getYear() != today.getYear() || st.activeLeaveOn(weiling, day) != null || st.holidayOn(Store.INDIA, day) != null) {
            if (day.getYear() != today.getYear()) {
                step = -1;
                day = today;
            }
            day = day.plusDays(step);
        }
        // One casual leave of the employee on that day, so he is the one expected there.
        addLeave("arun.kumar", "CL", day);
        tile(logIn("priya.nair", "Priya@1234"), "EMPLOYEES ON LEAVE - TODAY");
        TodayEmployeeLeaves screen = next(TodayEmployeeLeaves.class);
        ListView list = screen.findViewById(R.id.list_of_leaves);
        TextView selected = screen.findViewById(R.id.selected_date);
        DateTimeFormatter heading = DateTimeFormatter.ofPattern("EEEE, dd MMMM yyyy", Locale.ENGLISH);
        // Today the other reportee is on leave, so her row marks today's list as loaded.
        waitUntil("today's leaves", () -> child(list, "Tan Wei Ling") != null);
        // The heading is the full weekday, two-digit day, full month name and year, in English.
        assertEquals(heading.format(today), selected.getText().toString());
        assertEquals(1, list.getChildCount());

        SearchView search = screen.findViewById(R.id.search_view);
        // A sick query leaves no rows and a casual one leaves one; the empty query then restores
        // the day's list.
        search.setQuery("sick", false);
        waitUntil("no match", () -> list.getChildCount() == 0);
        search.setQuery("casual", false);
        waitUntil("the match", () -> list.getChildCount() == 1);
        search.setQuery("", false);

        RecyclerView dates = screen.findViewById(R.id.recyclerViewDates);
        // The strip has one cell per day of the year starting at position 0, so day 32 of the year
        // is position 31.
        int pos = day.getDayOfYear() - 1;
        // Waits until the strip has bound a view holder at that position.
        waitUntil("the day's cell", () -> dates.findViewHolderForAdapterPosition(pos) != null);
        View cell = dates.findViewHolderForAdapterPosition(pos).itemView;
        // A reportee's leave day is marked on the manager's strip.
        assertEquals(R.drawable.ic_circle_theme_8dp, shadowOf(cell.findViewById(R.id.imageViewHoliday).getBackground()).getCreatedFromResId());
        // Tapping the cell selects that day and reloads the list for it.
        cell.findViewById(R.id.linearLayoutDate).performClick();
        waitUntil("that day's leaves", () -> child(list, "Arun Kumar") != null);
        assertEquals(heading.format(day), selected.getText().toString());
        // The loop above chose a day without her active leave, so her name must not appear.
        assertFalse(rows(list).toString().contains("Tan Wei Ling"));
    }

    @Test
    public void aManagerWithoutAManagementRoleOpensPendingApprovalsFromTheTile() {
        // Only the role changes in the store; the user's seeded requests to approve stay the same.
        server.store().userByUserName("priya.nair").userRole = "EMPLOYEE";
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ViewAllLeavesActivity all = open(ViewAllLeavesActivity.class).get();
        // The tile still opens the leaves screen, on page 1, and no pendingApprovalfromHome key is
        // left in preferences.
        assertEquals(1, ((ViewPager) all.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(all.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains(MyConstantVar.pendingApprovalfromHome));
    }

    @Test
    public void rowsOfAPageLoadedDuringASearchAreFoundByTheNextSearch() {
        LocalDate today = server.store().today();
        // 20 extra leaves make 21 pending rows and 25 reportee rows, each over two 20-row pages.
        for (int i = 0; i < 20; i++) addLeave("arun.kumar", "LOP", today.minusDays(60 + i));
        tile(logIn("priya.nair", "Priya@1234"), "PENDING LEAVE APPROVALS");
        ActivityController<ViewAllLeavesActivity> all = open(ViewAllLeavesActivity.class);
        View pendingTab = tab(all.get(), PendingApprovalLeaves.class), reporteesTab = tab(all.get(), ReporteesLeaves.class);
        ListView pending = pendingTab.findViewById(R.id.list_of_leaves), reportees = reporteesTab.findViewById(R.id.list_of_leaves);
        // Both lists show a full first page with the second still to come.
        waitUntil("the first pages", () -> shown(pending) == 20 && shown(reportees) == 20);
        EditText search = pendingTab.findViewById(R.id.search_content);
        // Searches start on both tabs while their second pages are still loading.
        search.setText("arun");
        ((SearchView) reporteesTab.findViewById(R.id.search_view)).setQuery("l", false);
        // No footer on either list means both second pages arrived during the searches.
        waitUntil("the second pages", () -> pending.getFooterViewsCount() == 0 && reportees.getFooterViewsCount() == 0);
        search.setText("arun kumar");
        ((SearchView) reporteesTab.findViewById(R.id.search_view)).setQuery("", false);
        // Every pending row belongs to the employee searched for, so the longer query must show
        // all 21, and the cleared reportee search all 25, rows that came in mid-search included.
        waitUntil("every row", () -> shown(pending) == 21 && shown(reportees) == 25);
    }

    private static int shown(ListView list) {
        // Rows without footer views, such as the loading footer shown while a page is fetched.
        return list.getCount() - list.getFooterViewsCount();
    }
}
