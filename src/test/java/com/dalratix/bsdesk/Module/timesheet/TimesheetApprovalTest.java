package com.dalratix.bsdesk.Module.timesheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.timesheet.model.PendingTimesheetSubmissionDTO;
import com.dalratix.bsdesk.Module.timesheet.presenter.PendingApprovalsTimesheet;
import com.dalratix.bsdesk.Module.timesheet.presenter.PendingTimesheetSubmission;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the lists show all their rows. */
@Config(qualifiers = "h1600dp")
public class TimesheetApprovalTest extends StandInTest {

    /** The showing dialog that holds the view id, waiting for it. */
    private static Dialog dialogWith(int id) {
        // Polls only the most recent dialog until it is showing and contains the id. Older dialogs
        // that are still recorded are ignored.
        waitUntil("a dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The tab of the main timesheet screen of that type. */
    private static Fragment tab(BottomNavigation main, Class<? extends Fragment> type) {
        // Looks one level down only: the child fragments of the timesheet fragment hosted by the
        // main screen. Returns null when no tab of that type has been created yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimeSheetActivity) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) return c;
                }
            }
        }
        return null;
    }

    /** As next, keeping the controller, so that the test can leave the screen. */
    private static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // The match is held in an array because a lambda can capture only effectively final
        // locals.
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll takes one started intent. An intent for another activity is consumed and
            // dropped.
            if (i != null && i.getComponent().getClassName().equals(type.getName())) started[0] = i;
            return started[0] != null;
        });
        // Returns the controller after setup, so the caller can later pause, stop and destroy the
        // activity.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The minutes per day as the pie shows them, Monday to Sunday. */
    private static List<Float> slices(PieChart chart) {
        // One value per slice, in the data set's entry order.
        return chart.getData().getDataSet().getEntries().stream().map(PieEntry::getValue).collect(Collectors.toList());
    }

    private static List<Float> minutesPerDay(Store.WeeklyTimesheet t) {
        List<Float> out = new ArrayList<>();
        // Days 0 to 6 from weekStart, so a Monday start runs through Sunday. The minutes are cast
        // to float to match the PieEntry values.
        for (int i = 0; i < 7; i++) out.add((float) t.minutesOn(t.weekStart.plusDays(i)));
        return out;
    }

    @Test
    public void managerApprovesOneWeekThenRejectsTheNextWithRemarks() {
        Store st = server.store();
        // The Monday of the current week minus one week gives the Monday of last week.
        LocalDate lastWeek = Store.monday(st.today()).minusWeeks(1);
        Store.WeeklyTimesheet arun = st.timesheetOf(st.userByUserName("arun.kumar"), lastWeek);
        Store.WeeklyTimesheet wei = st.timesheetOf(st.userByUserName("weiling.tan"), lastWeek);
        wei.status = Store.TS_SUBMITTED; // a second week waiting on Priya
        // Monday plus 4 days puts the submission on that week's Friday.
        wei.submittedOn = lastWeek.plusDays(4);

        BottomNavigation main = logIn("priya.nair", "Priya@1234");
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        // After the third main tab (index 2) is selected, the approvals list is looked up from the
        // main screen.
        ListView list = main.findViewById(R.id.list_of_timesheet);
        // Exactly two weeks are pending: the seeded one and the week marked as submitted above.
        waitUntil("the pending weeks", () -> list.getChildCount() == 2);
        List<String> row = texts(list.getChildAt(0));
        // The row's texts are passed as the failure message, so a mismatch shows what was
        // displayed.
        assertTrue(row.toString(), row.contains("Arun Kumar") && row.contains(Store.h2(arun.totalMinutes()) + " Hrs"));
        assertTrue(texts(list.getChildAt(1)).contains("Tan Wei Ling"));
        list.getChildAt(0).findViewById(R.id.linear_click).performClick();

        PendingApprovalDetails details = next(PendingApprovalDetails.class);
        PieChart chart = details.findViewById(R.id.chart1);
        waitUntil("the summary", () -> chart.getData() != null);
        assertEquals(minutesPerDay(arun), slices(chart));
        // The chart centre shows the same total as the list row, with a colon where the row has a
        // dot.
        assertEquals(Store.h2(arun.totalMinutes()).replace('.', ':') + " Hrs", chart.getCenterText().toString());
        RecyclerView entries = details.findViewById(R.id.list_of_timesheet_entries);
        waitUntil("the entries", () -> entries.getAdapter() != null && entries.getChildCount() > 0);
        // One entry per day of the week.
        assertEquals(7, entries.getAdapter().getItemCount());
        List<String> shown = texts(entries);
        // The day row shows the date with its dashes replaced by spaces, then two spaces and the
        // short day name.
        assertTrue(shown.toString(), shown.contains(Store.d1(lastWeek).replace("-", " ") + "  Mon")
                && shown.contains("BSDesk Mobile") && shown.contains("Leave calendar screen"));

        details.findViewById(R.id.reject).performClick();
        // Rejecting without remarks is blocked on the screen itself.
        assertEquals("Please enter remarks for rejection", snackbar(details));
        details.findViewById(R.id.approve).performClick();
        // Approving needs no remarks and goes straight to the result dialog.
        Dialog done = dialogWith(R.id.textViewOk);
        assertEquals("Approved successfully", text(done.findViewById(R.id.title)));
        assertEquals("Load next record to process ?", text(done.findViewById(R.id.message1)));
        // The Store already shows the approval by the time the result dialog appears.
        assertEquals(Store.TS_APPROVED, arun.status);
        // Accepting the offer loads the next pending week into this same details screen.
        done.findViewById(R.id.textViewOk).performClick();

        assertEquals("Tan Wei Ling", text(details.findViewById(R.id.name_reportee)));
        // The screen is reused, so the test waits until the pie matches the second week rather
        // than still showing the first.
        waitUntil("the next week's summary", () -> {
            PieChart c = details.findViewById(R.id.chart1);
            return c.getData() != null && slices(c).equals(minutesPerDay(wei));
        });
        ((EditText) details.findViewById(R.id.timesheet_remarks)).setText("Please book the QA sync under Testing");
        details.findViewById(R.id.reject).performClick();
        // Rejecting asks for confirmation first.
        dialogWith(R.id.ok).findViewById(R.id.ok).performClick();
        done = dialogWith(R.id.textViewOk);
        assertEquals("Rejected successfully", text(done.findViewById(R.id.title)));
        assertEquals("No more record to process !", text(done.findViewById(R.id.message1)));
        done.findViewById(R.id.textViewOk).performClick();
        // With no record left, OK closes the details screen.
        assertTrue(details.isFinishing());
        assertEquals(Store.TS_REJECTED, wei.status);
        assertEquals("Please book the QA sync under Testing", wei.managerRemarks);
        assertTrue(st.pendingTimesheetApprovals(st.userByUserName("priya.nair"), "MyApprovals").isEmpty());
        // The rejection also notifies the reportee. The check reads the first notification in the
        // Store's list.
        assertTrue(st.notificationsOf(st.userByUserName("weiling.tan")).get(0).body.contains("was rejected"));
    }

    @Test
    public void pendingSubmissionsPageByFilterAndTheBellRemindsWhoOwesTheWeek() {
        Store st = server.store();
        Store.User rajesh = st.userByUserName("rajesh.menon"), arun = st.userByUserName("arun.kumar");
        st.timesheetsFrom = st.timesheetsFrom.minusWeeks(22); // 26 weeks: more than one page of 20

        BottomNavigation main = logIn("rajesh.menon", "Rajesh@1234");
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The pending-submission list on the second inner tab (index 1).
        ExpandableListView list = main.findViewById(R.id.list_of_pending_timesheet);
        // Distinct week starts for this filter, in the Store's order. The groups on screen must
        // come in the same order.
        List<String> weeks = st.pendingSubmissions(rajesh, "ReporteeSubmission").stream()
                .map(p -> Store.d1(p.weekStart)).distinct().collect(Collectors.toList());
        // Uses >= because the list fills page by page, so the test waits until the second page has
        // arrived.
        waitUntil("both pages of weeks", () -> list.getExpandableListAdapter().getGroupCount() >= weeks.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            shown.add(((PendingTimesheetSubmissionDTO) list.getExpandableListAdapter().getGroup(i)).getWeekStartDate());
        }
        assertEquals(weeks, shown);

        // The filter icon belongs to the pending-submission fragment's own view.
        tab(main, PendingTimesheetSubmission.class).getView().findViewById(R.id.filter_icon).performClick();
        dialogWith(R.id.all).findViewById(R.id.all).performClick();
        LocalDate thisWeek = Store.monday(st.today());
        // Names of everyone who still owes this week under the All filter.
        List<String> owing = st.pendingSubmissions(rajesh, "All").stream().filter(p -> p.weekStart.equals(thisWeek))
                .map(p -> p.user.name).collect(Collectors.toList());
        // Changing the filter reloads the list, so the test waits for groups and visible rows
        // again.
        waitUntil("everyone's weeks", () -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 0);
        // Group 0 is expected to be the current week.
        list.expandGroup(0);
        waitUntil("who owes this week", () -> texts(list).containsAll(owing));
        // The group header's member count matches the number of people who owe the week.
        assertEquals(String.valueOf(owing.size()), text(list.getChildAt(0).findViewById(R.id.total_members)));
        assertEquals(Store.d1(thisWeek), text(list.getChildAt(0).findViewById(R.id.startdate)));

        list.getChildAt(0).findViewById(R.id.notification).performClick();
        // The toast text is built from that count, so 3 people owing gives "Notification sent to 3
        // employees.".
        String sent = "Notification sent to " + owing.size() + " employees.";
        waitUntil("the reminder", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // The reminder reaches a reportee who owes the week. It names the week and has the manager
        // as its sender.
        Store.Notification n = st.notificationsOf(arun).get(0);
        assertTrue(n.body, n.body.contains("Reminder") && n.body.contains(Store.d1(thisWeek)));
        assertEquals(rajesh.bsUserId, n.senderId);
    }

    @Test
    public void approvalsShowOnlyTheRowsOfTheLastFilterPicked() {
        Store st = server.store();
        Store.User rajesh = st.userByUserName("rajesh.menon");
        // The expected row count, taken from the Store for the MyApprovals filter.
        int mine = st.pendingTimesheetApprovals(rajesh, "MyApprovals").size();
        BottomNavigation main = logIn("rajesh.menon", "Rajesh@1234");
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        View approvals = tab(main, PendingApprovalsTimesheet.class).getView();
        ListView list = approvals.findViewById(R.id.list_of_timesheet);
        waitUntil("his approvals", () -> list.getChildCount() == mine);

        // All, then back to his own before the first answer comes: his own are listed, once.
        synchronized (st) {
            // Both filter taps happen while the lock is held, so neither answer can arrive before
            // the second tap.
            approvals.findViewById(R.id.filter_icon).performClick();
            dialogWith(R.id.all).findViewById(R.id.all).performClick();
            approvals.findViewById(R.id.filter_icon).performClick();
            dialogWith(R.id.my_approvals).findViewById(R.id.my_approvals).performClick();
        }
        // Once the lock is released, this waits until the queued requests and their main-thread
        // handling are done.
        answered();
        // Only the last filter's rows remain, each listed once.
        waitUntil("his approvals once", () -> list.getChildCount() == mine);
    }

    @Test
    public void answersThatComeAfterTheScreenIsLeftAreDropped() {
        Store st = server.store();
        BottomNavigation main = logIn("priya.nair", "Priya@1234");
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        ListView list = main.findViewById(R.id.list_of_timesheet);
        waitUntil("the pending weeks", () -> list.getChildCount() > 0);
        // Holding the stand-in's data keeps every answer back until the screen is left.
        synchronized (st) {
            list.getChildAt(0).findViewById(R.id.linear_click).performClick();
            // Uses started() instead of next(), so the test keeps the controller needed to tear
            // the screen down.
            ActivityController<PendingApprovalDetails> details = started(PendingApprovalDetails.class);
            // Both tabs must have their views, so that both of their requests have been sent.
            waitUntil("both tabs", () -> details.get().findViewById(R.id.chart1) != null
                    && details.get().findViewById(R.id.list_of_timesheet_entries) != null);
            // The screen is destroyed while its answers are still held back.
            details.pause().stop().destroy();
        }
        // The held answers now arrive for a destroyed screen. The test passes as long as handling
        // them throws nothing.
        answered();

        GridView tiles = main.findViewById(R.id.list_of_sections);
        synchronized (st) {
            // Home tile 3 opens the timesheet lists screen.
            tiles.performItemClick(tiles.getChildAt(3), 3, 3);
            ActivityController<HomeNavTimeSheetActivity> lists = started(HomeNavTimeSheetActivity.class);
            waitUntil("both lists", () -> lists.get().findViewById(R.id.list_of_timesheet) != null
                    && lists.get().findViewById(R.id.list_of_pending_timesheet) != null);
            st.sessions.clear(); // the session ends meanwhile
            lists.pause().stop().destroy();
        }
        // Releases the answers for the destroyed lists screen, whose session the Store no longer
        // holds.
        answered();
    }
}
