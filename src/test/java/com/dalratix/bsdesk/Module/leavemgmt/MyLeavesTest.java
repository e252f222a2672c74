/*
 * Robolectric tests drive the leave screens against the in-memory Store of the `server` test
 * server: the calendar's marks and day lists, applying for leave with attachments, MY LEAVES with
 * its cards, search and paging, withdraw and cancel, and attachment viewing. Before each test,
 * `countTasks` routes every AsyncTask through one counting thread. `settle` then waits on that
 * `pending` counter and the main looper, so most steps end with it. Tests change the Store first,
 * then open a screen through `logIn` and `next`. They check what the screen shows and what the
 * Store recorded.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.leavemgmt.model.MyLeavesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.LeavesAttachphotosFragment;
import com.dalratix.bsdesk.Module.leavemgmt.presenter.SubmittedLeaves;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import stubserver.Seed;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-11: the leave calendar, applying, my leaves, withdraw or cancel, attachments. */
public class MyLeavesTest extends StandInTest {

    /**
     * A fresh lookup on each call, so Store changes made before a screen opens are what that
     * screen loads.
     */
    private Store store() {
        return server.store();
    }

    /**
     * The seeded employee, looked up by user name each time it is needed.
     */
    private Store.User arun() {
        return store().userByUserName(Seed.EMPLOYEE_USER);
    }

    /** The first working day of arun's from today + days. */
    private LocalDate workday(int days) {
        // Moves forward from today plus `days` to the first date the Store counts as a working day
        // for that user. For example, `workday(40)` lands on day 40 when it is a working day, or
        // else on the next one after a weekend or holiday.
        return store().nextOrSameWorkingDay(arun(), store().today().plusDays(days));
    }

    /** AsyncTasks started and not yet finished (they run one at a time, as AsyncTask.execute runs them). */
    static final AtomicInteger pending = new AtomicInteger();

    /**
     * The executor override is static shadow state, so it is installed again before each test. The
     * counter is raised on the submitting thread before the task is queued, so `settle` cannot see
     * zero between a submit and the task's start. The decrement sits in `finally`, so a task that
     * throws still brings the count down. The single daemon thread keeps tasks in submission order
     * and cannot keep the JVM alive. One test calls this again to restore counting after holding
     * tasks back.
     */
    @Before
    public void countTasks() {
        ExecutorService serial = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "asynctask");
            t.setDaemon(true);
            return t;
        });
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            pending.incrementAndGet();
            serial.execute(() -> {
                try {
                    r.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Waits until every AsyncTask has finished and what they posted (and started) has run. */
    static void settle() {
        // Idling the main looper runs what finished tasks posted, and that can start new tasks.
        // For example, a list's callback may request the next page, which raises `pending` from 0
        // to 1, so the loop waits again until a pass ends with nothing pending.
        do {
            waitUntil("the requests", () -> pending.get() == 0);
            ShadowLooper.idleMainLooper();
        } while (pending.get() > 0);
    }

    /** Waits until the screen (or a dialog) shows the text, e.g. a Snackbar. */
    static void shows(View root, String text) {
        // Polls because the text may appear only after a posted callback runs. The match is
        // against whole texts in the list, not substrings.
        waitUntil("\"" + text + "\"", () -> texts(root).contains(text));
    }

    /**
     * Only fragments added to the activity's own support manager are searched, and the first
     * instance of `type` is returned; a missing one fails the test with the type's name.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks a date in the date picker the tap opened. */
    static void pick(View field, LocalDate d) {
        // The tap is expected to open a DatePickerDialog, taken as the latest dialog. DatePicker
        // months are zero-based, so March (3) is passed as 2. The positive button fires the form's
        // date listener, and `settle` lets any request that listener starts finish.
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The item view of a RecyclerView position (scrolled into view). */
    static View item(RecyclerView rv, int position) {
        // Scrolling first is needed because only laid-out positions have holders;
        // `findViewHolderForAdapterPosition` returns null until layout reaches the position.
        rv.scrollToPosition(position);
        waitUntil("item " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row view of the leave in a leave list (scrolled into view). */
    static View row(ListView list, String leaveId) {
        // Adapter positions are scanned for the leave id, and the match is scrolled into view.
        // ListView children cover only visible rows, so the child index is the position minus the
        // first visible one: position 21 with row 18 first visible is child 3. A leave that is not
        // listed fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MyLeavesDTO) list.getItemAtPosition(i)).getLeaveApplicationID().equals(leaveId)) {
                int p = i;
                list.setSelection(p);
                waitUntil("row " + p, () -> p >= list.getFirstVisiblePosition() && p <= list.getLastVisiblePosition());
                return list.getChildAt(p - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("leave " + leaveId + " not listed");
    }

    /**
     * Start of the day in the JVM's default zone, in epoch millis, as the key passed to
     * `getEvents`.
     */
    static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Taps a day cell of the month the calendar shows (weeks start on Sunday). */
    static void tapDay(CompactCalendarView cal, LocalDate d) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // not a double tap
        cal.draw(new Canvas(Bitmap.createBitmap(cal.getWidth(), cal.getHeight(), Bitmap.Config.ARGB_8888)));
        // `getValue` runs from Monday 1 to Sunday 7, and `% 7` turns Sunday into 0 for a
        // Sunday-first grid. For a month starting on Wednesday (3), day 10 is cell 3 + 9 = 12:
        // column 5, week row 1. Its x is (5 + 0.5) × width/7. Its y is (1 + 1.5) × height/7: the
        // extra row skips the header, and the 0.5 centres the touch in the cell.
        int cell = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + d.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * (cal.getWidth() / 7), y = (cell / 7 + 1.5f) * (cal.getHeight() / 7);
        // A down and an up at the same point, 50 ms apart, make a single tap.
        long t = SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** MY LEAVES as arun, from the calendar tab's menu. */
    private ViewAllLeavesActivity myLeaves() {
        return myLeaves(Seed.EMPLOYEE_USER, Seed.EMPLOYEE_PASSWORD);
    }

    /**
     * Opens the leave fragment's plus menu, then its view-leave item. `settle` lets the first page
     * and the balance cards load before the activity is returned.
     */
    private ViewAllLeavesActivity myLeaves(String user, String password) {
        View leaves = fragment(logIn(user, password), LeaveManagement.class).getView();
        leaves.findViewById(R.id.plus).performClick();
        leaves.findViewById(R.id.view_leave).performClick();
        ViewAllLeavesActivity all = next(ViewAllLeavesActivity.class);
        settle();
        return all;
    }

    /** Logs Arun in and opens the apply form from the leave calendar's menu. */
    private ApplyLeaveApplication applyForm() {
        // Same path as `myLeaves`, but through the menu's apply item, so the form's leave types
        // and durations are loaded on return.
        View leaves = fragment(logIn(Seed.EMPLOYEE_USER, Seed.EMPLOYEE_PASSWORD), LeaveManagement.class).getView();
        leaves.findViewById(R.id.plus).performClick();
        leaves.findViewById(R.id.apply_leave).performClick();
        ApplyLeaveApplication apply = next(ApplyLeaveApplication.class);
        settle();
        return apply;
    }

    /** Delivers a picked file to the attachment picker: the camera's photo, or a gallery image. */
    static void attach(ApplyLeaveApplication apply, int item, Intent result) {
        // Chooser item 0 is used for the camera, with a bitmap in the "data" extra, and item 1 for
        // the gallery, with a content URI. The result is handed back against the intent the
        // activity started for a result, which `getNextStartedActivityForResult` consumes.
        apply.findViewById(R.id.upload_image).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, item, item);
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        settle();
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the bytes.
     */
    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Searches from the last fragment back, so when several SubmittedLeaves are present, the most
     * recently added one's list is used.
     */
    static ListView leaveList(ViewAllLeavesActivity all) {
        List<Fragment> shown = all.getSupportFragmentManager().getFragments();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SubmittedLeaves) return shown.get(i).getView().findViewById(R.id.list_of_leaves);
        }
        throw new AssertionError("no MY LEAVES");
    }

    /**
     * `getCount` includes footers, so a list with 20 leaves and one footer reports 21, and this
     * gives 20.
     */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Taps a row's cancel icon, checks the dialog's title, requires the remarks and sends them. */
    static void cancel(ViewAllLeavesActivity all, String leaveId, String title, String required, String remarks) {
        // The first OK is sent with empty remarks and must show the required message. Only then
        // are the remarks entered and sent, so the validation and the successful request are both
        // exercised.
        row(leaveList(all), leaveId).findViewById(R.id.cancel_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        assertTrue(texts(shown).contains(title));
        dialog.findViewById(R.id.ok).performClick();
        shows(shown, required);
        ((EditText) dialog.findViewById(R.id.remarks)).setText(remarks);
        dialog.findViewById(R.id.ok).performClick();
        settle();
    }

    /** Which of two pager dots is drawn filled. */
    static int filledDot(View dots) {
        // Robolectric's ShadowCanvas records circle calls on a bare canvas. The first circle with
        // FILL style decides: a centre left of the view's midpoint gives 0, otherwise 1, and −1 if
        // none was filled.
        Canvas canvas = new Canvas();
        dots.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(i);
            if (dot.paint.getStyle() == Paint.Style.FILL) return dot.centerX < dots.getWidth() / 2f ? 0 : 1;
        }
        return -1;
    }

    @Test
    public void calendarMarksLeavesAndHolidaysMonthByMonthAndListsADay() {
        // Moves seeded leave 2 to a working day about a week into next month and adds a holiday on
        // a later day, so both fall in the month reached by one tap on the right arrow.
        Store st = store();
        LocalDate next = st.today().plusMonths(1).withDayOfMonth(1);
        LocalDate leaveDay = st.nextOrSameWorkingDay(arun(), next.plusDays(7)), holiday = leaveDay.plusDays(1);
        while (st.holidayOn(Store.INDIA, holiday) != null) holiday = holiday.plusDays(1);
        Store.Leave l = st.leave(Seed.id("leave", 2));
        l.from = leaveDay;
        l.to = leaveDay;
        Store.Holiday h = new Store.Holiday();
        h.id = Store.newId();
        h.code = Store.INDIA;
        h.date = holiday;
        h.name = "Founders Day";
        st.holidays.add(h);

        // Logged in as the management user, the leave fragment is reached through main tab 1.
        BottomNavigation main = logIn(Seed.MANAGEMENT_USER, Seed.MANAGEMENT_PASSWORD);
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(1).select();
        settle();
        View leaves = fragment(main, LeaveManagement.class).getView();
        CompactCalendarView cal = leaves.findViewById(R.id.compactcalendar_view);
        leaves.findViewById(R.id.right_arrow).performClick();
        settle();
        // The month header is expected to be the Store's D3 format with hyphens turned into
        // spaces.
        assertEquals(Store.D3.format(next).replace("-", " "), ((TextView) leaves.findViewById(R.id.month_name)).getText().toString());
        List<Event> onLeave = cal.getEvents(millis(leaveDay)), onHoliday = cal.getEvents(millis(holiday));
        // Leave days and holidays carry different event colours; only the first event of each day
        // is checked.
        assertEquals(Color.parseColor("#2276d2"), onLeave.get(0).getColor());
        assertEquals(Color.parseColor("#FF0000"), onHoliday.get(0).getColor());

        View list = leaves.findViewById(R.id.list_item_of_holidys);
        // Tapping the holiday after the leave day must drop the applicant's row, so each tap
        // replaces the list rather than adding to it.
        tapDay(cal, leaveDay);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Arun Kumar") && shown.contains("PL") && shown.contains("Full Day"));
        tapDay(cal, holiday);
        shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Founders Day") && shown.contains("Holiday"));
        assertFalse(shown.contains("Arun Kumar"));

        // The menu closes back to a white calendar (MANAGEMENT has view leaves only).
        leaves.findViewById(R.id.plus).performClick();
        // The second tap closes the menu the first one opened.
        leaves.findViewById(R.id.plus).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) cal.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) leaves.findViewById(R.id.view).getBackground()).getColor());

        // The month's list again: each type label keeps its own row's colour.
        leaves.findViewById(R.id.month_name).performClick();
        settle();
        ViewGroup rows = (ViewGroup) list;
        assertTrue(rows.getChildCount() > 1);
        // Each row's date text colour must equal its type label's background colour.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(((TextView) row.findViewById(R.id.date)).getCurrentTextColor(),
                    ((GradientDrawable) row.findViewById(R.id.type_day).getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void sickLeaveWithAttachmentsIsAppliedAndShowsInMyLeaves() {
        // The camera permission is granted up front, so the camera chooser item proceeds to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewAllLeavesActivity all = myLeaves();
        all.findViewById(R.id.apply_leave).performClick();
        ApplyLeaveApplication apply = next(ApplyLeaveApplication.class);
        settle();
        // Card 1 is the sick leave type. Its balance of 8 days is checked here, so that the 7.0
        // shown after applying proves one day was used.
        item(apply.findViewById(R.id.list_of_leave_type), 1).findViewById(R.id.linear_back).performClick();
        shows(apply.getWindow().getDecorView(), "Your available leave balance is 8 days");
        // A working day of this year (the balances shown are this year's): today or the nearest one.
        LocalDate day = workday(0).getYear() == store().today().getYear() ? workday(0)
                : store().previousOrSameWorkingDay(arun(), store().today());
        // When today's next working day falls in next year, for example on a weekend at the end of
        // December, the previous working day is used instead.
        pick(apply.findViewById(R.id.from_date), day);
        assertEquals(Store.d1(day), ((EditText) apply.findViewById(R.id.from_date)).getText().toString());
        ((Spinner) apply.findViewById(R.id.select_day_from)).setSelection(1);
        EditText reason = apply.findViewById(R.id.reason);
        reason.setText("Viral fever");
        // A 40×30 bitmap in the "data" extra is delivered as the camera photo.
        attach(apply, 0, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering a PNG stream for the URI lets the form read real image bytes through the
        // content resolver.
        shadowOf(apply.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(png(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888))));
        attach(apply, 1, new Intent().setData(picked));
        assertEquals(2, ((RecyclerView) apply.findViewById(R.id.images_arr)).getAdapter().getItemCount());
        apply.findViewById(R.id.apply_leave).performClick();
        settle();
        assertEquals("Leave applied successfully...", ShadowToast.getTextOfLatestToast());

        // The first of the user's leaves is taken to be the one just applied.
        Store.Leave saved = store().leavesOf(arun()).get(0);
        assertEquals(Store.APPLIED, saved.status);
        assertEquals(day, saved.from);
        assertEquals(1.0, saved.days, 0);
        // Attachment names are numbered in the order the files were attached.
        assertEquals(List.of("Certificate 1.jpg", "Certificate 2.jpg"), saved.attachments.stream().map(a -> a.fileName).collect(Collectors.toList()));
        // Each stored file's bytes must be recognised by the Store's extension sniffing.
        for (Store.Attachment a : saved.attachments) assertNotNull(Store.sniffExtension(store().file(a.path).data));
        // After a successful apply, the next activity started is MY LEAVES.
        ViewAllLeavesActivity mine = next(ViewAllLeavesActivity.class);
        settle();
        List<String> shown = texts(row(leaveList(mine), saved.id));
        assertTrue(shown.toString(), shown.contains("Applied") && shown.contains("1 Day of Sick Leave"));
        List<String> card = texts(item(mine.findViewById(R.id.list_of_leave_types), 1));
        // The sick leave card drops from 8 to 7.0 after one full day.
        assertTrue(card.toString(), card.contains("7.0 available"));
    }

    @Test
    public void applyRefusesWhatTheFormRefusesAndSendsOnlyAcceptedDates() {
        ApplyLeaveApplication apply = applyForm();
        View screen = apply.getWindow().getDecorView(), send = apply.findViewById(R.id.apply_leave);
        EditText from = apply.findViewById(R.id.from_date), to = apply.findViewById(R.id.to_date), reason = apply.findViewById(R.id.reason);
        // Sending an empty form is refused first for the missing leave type.
        send.performClick();
        shows(screen, "please select leave type");

        item(apply.findViewById(R.id.list_of_leave_type), 0).findViewById(R.id.linear_back).performClick();
        // `saturday` is the first Saturday strictly after `day`. The holiday is the first future
        // INDIA holiday not on a weekend; `get` throws if the seed has none.
        LocalDate day = workday(40), saturday = day.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        Store.Holiday holiday = store().holidays(Store.INDIA).stream()
                .filter(h -> h.date.isAfter(store().today()) && !Store.isWeekend(h.date)).findFirst().get();
        pick(from, saturday);
        shows(screen, "Sorry you cannot apply leave on Saturday");
        pick(from, holiday.date);
        shows(screen, Store.d1(holiday.date) + " is a holiday (" + holiday.name + ").");
        // A refused date leaves the field empty rather than keeping the refused value.
        assertEquals("", from.getText().toString());
        pick(from, day);
        ((Spinner) apply.findViewById(R.id.select_day_from)).setSelection(1);
        send.performClick();
        shows(screen, "please enter reason");
        reason.setText("Family visit");
        // The to date is the working day before `day`, so it precedes the from date.
        pick(to, store().previousOrSameWorkingDay(arun(), day.minusDays(1)));
        ((Spinner) apply.findViewById(R.id.select_day_to)).setSelection(1);
        send.performClick();
        shows(screen, "To date should not be less than from date");

        // Refused picks after accepted ones: the accepted dates are what goes out.
        pick(to, day);
        // Both refused Saturday picks must leave the earlier accepted dates in place.
        pick(to, saturday);
        pick(from, saturday);
        assertEquals(Store.d1(day), to.getText().toString());
        send.performClick();
        settle();
        // A successful send finishes the form.
        assertTrue(apply.isFinishing());
        Store.Leave saved = store().leavesOf(arun()).get(0);
        assertEquals(day, saved.from);
        assertEquals(day, saved.to);
        // Card 0 is the CL leave type.
        assertEquals("CL", store().leaveType(saved.leaveTypeId).code);
    }

    @Test
    public void myLeavesListsStatusesAndBalancesFiltersSearchesAndPages() {
        Store st = store();
        // Twenty extra leaves plus the three seeded ones make 23. The first page shows 20, and the
        // second page adds 3.
        twentyWithdrawn("LOP");
        ViewAllLeavesActivity all = myLeaves();
        ListView list = leaveList(all);
        waitUntil("the second page", () -> rows(list) == 23);
        assertTrue(texts(row(list, Seed.id("leave", 2))).contains("Applied"));
        assertTrue(texts(row(list, Seed.id("leave", 1))).contains("Approved"));
        assertTrue(texts(row(list, Seed.id("leave", 3))).contains("Rejected"));
        RecyclerView cards = all.findViewById(R.id.list_of_leave_types);
        Store.LeaveType pl = st.leaveTypeByCode("PL");
        // Card 2 is PL, whose available figure must match the Store's remaining balance for this
        // year.
        List<String> card = texts(item(cards, 2));
        assertTrue(card.toString(), card.contains("PRIVILEGE LEAVE")
                && card.contains(st.remainingLeaves(arun(), pl, st.today().getYear()) + " available"));

        ((SearchView) all.findViewById(R.id.search_view)).setQuery("sick", false);
        // Only seeded leave 3 matches "sick".
        waitUntil("the search", () -> rows(list) == 1);
        assertEquals(Seed.id("leave", 3), ((MyLeavesDTO) list.getItemAtPosition(0)).getLeaveApplicationID());
        ((SearchView) all.findViewById(R.id.search_view)).setQuery("", false);
        waitUntil("the cleared search", () -> rows(list) == 23);
        // Tapping the PL card filters the list to PL leaves, which leaves only seeded leave 2.
        item(cards, 2).findViewById(R.id.linear_back).performClick();
        settle();
        assertEquals(1, rows(list));
        assertEquals(Seed.id("leave", 2), ((MyLeavesDTO) list.getItemAtPosition(0)).getLeaveApplicationID());
    }

    @Test
    public void aFutureLeaveIsWithdrawnAndAnApprovedOneAskedToBeCancelled() {
        Store st = store();
        Store.Leave future = st.leave(Seed.id("leave", 2)), approved = st.leave(Seed.id("leave", 1));
        Store.LeaveType pl = st.leaveType(future.leaveTypeId);
        // The balance is read before withdrawing, so the check can expect it to grow by exactly
        // the leave's days.
        double left = st.remainingLeaves(arun(), pl, future.from.getYear());
        ViewAllLeavesActivity all = myLeaves();
        cancel(all, future.id, "WITHDRAW LEAVE", "Please enter reason for leave withdraw", "Trip postponed");
        // The success toasts begin with a space, as asserted.
        assertEquals(" Withdrawn Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Store.WITHDRAWN, future.status);
        assertEquals("Trip postponed", future.reporteeRemarks);
        assertEquals(left + future.days, st.remainingLeaves(arun(), pl, future.from.getYear()), 0);
        assertTrue(texts(row(leaveList(all), future.id)).contains("Withdrawn"));

        cancel(all, approved.id, "CANCEL LEAVE", "Please enter reason for leave cancel", "Plans changed");
        assertEquals(" Cancelled Successfully", ShadowToast.getTextOfLatestToast());
        // An approved leave is not cancelled directly. It becomes a cancel request, which lands in
        // the manager's pending approvals.
        assertEquals(Store.CANCEL_REQUEST, approved.status);
        assertEquals("Plans changed", approved.reporteeRemarks);
        assertTrue(st.pendingLeaveApprovals(st.userByUserName(Seed.MANAGER_USER)).contains(approved));
        assertTrue(texts(row(leaveList(all), approved.id)).contains("Cancel Request"));
    }

    @Test
    public void attachmentsOpenInPhotoAndDocumentTabsAndAPhotoFullScreen() {
        // Adds two PNG attachments and one PDF to seeded leave 3 under the uploads path. The PDF
        // bytes hold only a header and an end marker.
        Store st = store();
        Store.Leave sick = st.leave(Seed.id("leave", 3));
        String[] names = {"_1.png", "_2.png", "_3.pdf"};
        for (String n : names) {
            String path = "Uploads/LeaveAttachments/" + sick.id + n;
            st.saveFile(path, n.endsWith("pdf") ? "%PDF-1.4\n%%EOF".getBytes() : Seed.png(0x2E7D32));
            sick.attachments.add(new Store.Attachment(path, "Certificate" + n));
        }
        ViewAllLeavesActivity all = myLeaves();
        row(leaveList(all), sick.id).findViewById(R.id.attachment).performClick();
        LeavesAttachmentsActivity files = next(LeavesAttachmentsActivity.class);
        TabLayout tabs = files.findViewById(R.id.tabLayout);
        assertEquals("PHOTOS", tabs.getTabAt(0).getText().toString());
        assertEquals("DOCUMENTS", tabs.getTabAt(1).getText().toString());
        RecyclerView photos = fragment(files, LeavesAttachphotosFragment.class).getView().findViewById(R.id.recyclerViewImageList);
        // Only the two PNG files appear in the photos tab.
        assertEquals(2, photos.getAdapter().getItemCount());
        // Opening the second photo must start the pager at index 1, with the second dot filled;
        // moving to page 0 must move the filled dot.
        item(photos, 1).findViewById(R.id.linearImage).performClick();
        FullPhotoActivity full = next(FullPhotoActivity.class);
        ViewPager pager = full.findViewById(R.id.pager);
        View dots = full.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, filledDot(dots));
        pager.setCurrentItem(0);
        assertEquals(0, filledDot(dots));
    }

    @Test
    public void tryAgainAfterAnOfflineDatePickReloadsTheFormWithOneDurationList() {
        ApplyLeaveApplication apply = applyForm();
        Spinner from = apply.findViewById(R.id.select_day_from);
        // The duration count is taken before the offline pick, so a reload that added a second
        // copy of the list would show up as a larger count.
        int durations = from.getCount();
        ConnectivityManager cm = (ConnectivityManager) apply.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the date pick raises the offline popup. The network is restored
        // before Try Again reloads the form.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(apply.findViewById(R.id.from_date), workday(40));
        Dialog popup = ShadowDialog.getLatestDialog();
        shadowOf(cm).setActiveNetworkInfo(network);
        popup.findViewById(R.id.try_again).performClick();
        settle();
        assertEquals(durations, from.getCount());
    }

    @Test
    public void anInProgressLeaveOffersCancel() {
        // The second employee owns seeded leave 5, which is in progress, so its row must offer the
        // cancel icon.
        ViewAllLeavesActivity all = myLeaves(Seed.EMPLOYEE2_USER, Seed.EMPLOYEE2_PASSWORD);
        String inProgress = Seed.id("leave", 5);
        assertEquals(Store.IN_PROGRESS, store().leave(inProgress).status);
        assertEquals(View.VISIBLE, row(leaveList(all), inProgress).findViewById(R.id.cancel_action).getVisibility());
    }

    /** 20 more withdrawn leaves of Arun's of that type, so MY LEAVES has a second page. */
    private void twentyWithdrawn(String leaveType) {
        Store st = store();
        for (int i = 0; i < 20; i++) {
            Store.Leave l = new Store.Leave();
            l.id = Store.newId();
            l.applicantId = arun().bsUserId;
            l.leaveTypeId = st.leaveTypeByCode(leaveType).id;
            l.fromDurationId = l.toDurationId = st.leaveDurationByName(Store.FULL_DAY).id;
            // Dates run 60 to 79 days back, each moved to the previous working day, so two leaves
            // can share a date. `initiatedOn` rises with `i`, from 100 days ago to 81.
            l.from = l.to = st.previousOrSameWorkingDay(arun(), st.today().minusDays(60 + i));
            l.days = 1;
            l.status = Store.WITHDRAWN;
            l.initiatedOn = st.now().minusDays(100 - i);
            st.leaves.put(l.id, l);
        }
    }

    @Test
    public void aPageLoadedDuringASearchStaysInTheList() {
        twentyWithdrawn("LOP");
        ViewAllLeavesActivity all = myLeaves();
        ListView list = leaveList(all);
        // The first page holds 20 of the 23 leaves.
        assertEquals(20, rows(list));
        SearchView search = all.findViewById(R.id.search_view);
        search.setQuery("leave", false);
        waitUntil("the search", () -> rows(list) == 3);
        // The footer goes once the second page has arrived, which here happens while the search is
        // still applied. Clearing the search must still show all 23, so that page's rows are kept.
        waitUntil("the second page", () -> list.getFooterViewsCount() == 0);
        search.setQuery("", false);
        waitUntil("the cleared search", () -> rows(list) == 23);
    }

    @Test
    public void aCardTappedWhileAPageWaitsLoadsItsOwnFirstPageAndAFailedPageLeavesTheCardsWorking() {
        twentyWithdrawn("PL");
        ViewAllLeavesActivity all = myLeaves();
        ListView list = leaveList(all);
        RecyclerView cards = all.findViewById(R.id.list_of_leave_types);
        // The PL card is tapped, and its request still runs, when the full first page's wait ends.
        List<Runnable> held = new ArrayList<>();
        // Tasks are collected instead of run, so the PL card's request stays unsent while the main
        // clock moves 3 seconds.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        item(cards, 2).findViewById(R.id.linear_back).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Counting is restored before the held tasks run on the test thread, so tasks they start
        // are tracked by `settle`.
        countTasks();
        held.forEach(Runnable::run);
        settle();
        // No loading dialog may stay up, and the list must hold PL's full first page of 20.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, rows(list));

        // The next PL page fails; the cards still shown stay usable, the unselected one in its own colours.
        server.stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        settle();
        item(cards, 1).findViewById(R.id.linear_back).performClick();
        settle();
        View pl = item(cards, 2);
        // After card 1 is selected, every figure on the unselected PL card must be drawn in that
        // one colour.
        for (int id : new int[]{R.id.textRemainingLeaves, R.id.textSlash, R.id.textViewTotalLeaves, R.id.textViewRemainingLeaves}) {
            assertEquals(Color.parseColor("#652d90"), ((TextView) pl.findViewById(id)).getCurrentTextColor());
        }
    }
}
