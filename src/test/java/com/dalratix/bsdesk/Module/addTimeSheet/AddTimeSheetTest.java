/*
 * Drives the timesheet screen through its real views, opened from the main screen after one
 * log-in, and checks both what the screen shows and what the server's Store holds. Tests seed
 * entries straight into the Store with add() and make the screen fetch them again with reload(), a
 * strip tap or a fresh open(), since the screen only shows what it asks the server for. Waits poll
 * view conditions, and settle() runs the main looper so spinner listeners and dialog answers are
 * handled before the next check. The default locale is set per test and restored after it, as it
 * is JVM-wide.
 */
package com.dalratix.bsdesk.Module.addTimeSheet;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.Store;
import stubserver.Store.TimesheetEntry;
import stubserver.Store.User;
import stubserver.Store.WeeklyTimesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Timesheet entry (jobs 16-20) through the real screens against the stand-in, for Arun (reports to Priya). */
public class AddTimeSheetTest extends StandInTest {
    /**
     * Matched whole, line break included, because message() looks for a shown text equal to it.
     */
    private static final String REFUSED = "Sorry unable to submit.\nMake sure atleast one entry there for weekdays.";
    /**
     * The locale in force before the test, put back by restoreLocale so a changed default does not
     * reach later tests in the same JVM.
     */
    private Locale locale;
    private Store st;
    private User arun;
    /**
     * Kept across open() calls, so a test that opens the timesheet several times logs in only
     * once.
     */
    private BottomNavigation main;

    /** A US device, whose weeks start on Sunday: the app still shows the Monday-to-Sunday week of today. */
    @Before
    public void sundayFirst() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        st = server.store();
        // The user whose timesheets are seeded and read throughout; open() logs in as this user.
        arun = st.userByUserName("arun.kumar");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void addAnEntryToTodayWithTheFormChecks() {
        AddTimeSheetActivity a = open();
        View save = a.findViewById(R.id.textViewSave);
        waitUntil("today's empty form", () -> shown(a, R.id.linearLayoutForm));
        // The checks come in a fixed order, project, task type, then hours, and each tap names
        // only the first missing field, so fields are filled in that order.
        save.performClick();
        message(a, "Please select project");
        pick(a.findViewById(R.id.spinnerProject), "BSDesk Mobile");
        save.performClick();
        message(a, "Please select task type");
        pick(a.findViewById(R.id.spinnerTaskType), "Development");
        save.performClick();
        message(a, "Please select hrs");
        a.findViewById(R.id.editTextHrs).performClick();
        Dialog picker = dialog("Select Hours");
        // The second picker counts five-minute steps: 0 and 0 is refused as zero, 9 hours exceeds
        // the 8-hour limit, and 7 and 6 gives 7*60 + 6*5 = 450 minutes, shown as 07:30.
        message(hours(picker, 0, 0), "Hours and minutes cannot be zero");
        message(hours(picker, 9, 0), "Effort cannot be more than 8 hrs for one task");
        hours(picker, 7, 6);
        assertFalse(picker.isShowing());
        assertEquals("07:30", ((EditText) a.findViewById(R.id.editTextHrs)).getText().toString());
        Spinner module = a.findViewById(R.id.spinnerModule);
        // The module list fills from the server once a project is chosen, so the wait keeps pick()
        // from seeing an empty list.
        waitUntil("the project's modules", () -> module.getCount() > 1);
        pick(module, "Leave Management");
        ((EditText) a.findViewById(R.id.editTextTaskDescription)).setText("Leave calendar fixes");
        save.performClick();
        // Declining another record leaves the form, and the day's list then shows the saved entry.
        click(dialog("Do you want to add new record?"), R.id.textViewCancel);
        waitUntil("the day's list", () -> rows(a) == 1);
        assertTrue(texts(a.findViewById(R.id.recyclerViewTimeSheetList)).containsAll(
                List.of("BSDesk Mobile  (07:30)", "Leave Management", "Development", "Leave calendar fixes")));
        // Strip positions run Monday 0 to Sunday 6: getValue() is 1 for Monday, so subtracting 1
        // gives the position, here under the US locale's Sunday-first weeks.
        assertEquals("07:30", hour(a, today().getDayOfWeek().getValue() - 1));

        TimesheetEntry e = entries(today()).get(0);
        assertEquals(450, e.minutes);
        assertEquals("Leave Management", st.module(e.moduleId).name);
        assertEquals("Development", st.taskType(e.taskTypeId).name);
        // Saving an entry leaves the week saved, not submitted.
        assertEquals(Store.TS_SAVED, st.timesheetOf(arun, today()).status);
    }

    @Test
    public void editAnEntryAndDeleteAllButTheLastOfTheDay() {
        // Seeded before the screen opens, so its first load shows both; the second entry has no
        // module.
        add(today(), "Northwind POS Upgrade", "Billing", 120);
        add(today(), "Internal Support", null, 60);
        AddTimeSheetActivity a = open();
        waitUntil("the day's two entries", () -> rows(a) == 2);
        // The first open is closed unchanged to check that Close puts the screen back into add
        // mode, flag and button text both.
        row(a, 0).findViewById(R.id.linear_timesheet_record).performClick();
        waitUntil("the entry in the form", () -> shown(a, R.id.linearLayoutForm));
        a.findViewById(R.id.textViewClose).performClick();
        assertFalse(AddTimeSheetActivity.isEdit);
        assertEquals("Save", ((TextView) a.findViewById(R.id.textViewSave)).getText().toString());
        waitUntil("the reloaded list", () -> rows(a) == 2);
        row(a, 0).findViewById(R.id.linear_timesheet_record).performClick();
        Spinner module = a.findViewById(R.id.spinnerModule);
        // Waiting for the entry's module as well as the form keeps the hours change below from
        // racing the form being filled.
        waitUntil("the entry in the form", () -> "Billing".equals(module.getSelectedItem()) && shown(a, R.id.linearLayoutForm));
        assertEquals("Update", ((TextView) a.findViewById(R.id.textViewSave)).getText().toString());
        assertEquals("02:00", ((EditText) a.findViewById(R.id.editTextHrs)).getText().toString());
        settle();
        // 3 hours and 3 five-minute steps is 180 + 15 = 195 minutes, awaited on the server below.
        hours(a, 3, 3);
        a.findViewById(R.id.textViewSave).performClick();
        message(a, "Updated Successfully");
        waitUntil("the changed entry on the server", () -> entries(today()).get(0).minutes == 195);
        assertEquals("Billing", st.module(entries(today()).get(0).moduleId).name);

        waitUntil("the reloaded list", () -> rows(a) == 2);
        // Deleting the second row is allowed while the day has another; the one left is refused
        // below.
        row(a, 1).findViewById(R.id.imageViewDelete).performClick();
        Dialog confirm = dialog("Are you sure you want to delete?");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Delete"));
        click(confirm, R.id.textViewOk);
        click(dialog("Successfully deleted"), R.id.textViewOk);
        waitUntil("one entry left", () -> rows(a) == 1);
        assertEquals(1, entries(today()).size());
        row(a, 0).findViewById(R.id.imageViewDelete).performClick();
        message(a, "Cannot delete last record of the day.");
        // The refused delete leaves the edited entry as it was on the server.
        assertEquals(195, entries(today()).get(0).minutes);

        // The day emptied elsewhere: its form after a delete adds a new entry.
        synchronized (st) {
            // The screen still shows the old row; tapping today's date in the strip makes it fetch
            // the now empty day.
            st.timesheetOf(arun, today()).entries.removeAll(entries(today()));
        }
        RecyclerView strip = a.findViewById(R.id.recyclerViewCalendar);
        strip.findViewHolderForAdapterPosition(today().getDayOfWeek().getValue() - 1).itemView
                .findViewById(R.id.linearLayoutDates).performClick();
        waitUntil("the empty day's form", () -> shown(a, R.id.linearLayoutForm));
        pick(a.findViewById(R.id.spinnerProject), "Internal Support");
        pick(a.findViewById(R.id.spinnerTaskType), "Meeting");
        hours(a, 1, 0);
        a.findViewById(R.id.textViewSave).performClick();
        click(dialog("Do you want to add new record?"), R.id.textViewCancel);
        // 1 hour and 0 steps is 60 minutes; get(0) is the only entry, since the day was emptied.
        assertEquals(60, entries(today()).get(0).minutes);
    }

    @Test
    public void pickAWeekByStatusAndFindItLocked() {
        // Monday of the current week; the seeded submitted and approved weeks are counted back
        // from it.
        LocalDate m0 = Store.monday(today());
        AddTimeSheetActivity a = open();
        // A week picked, then the sheet closed: the screen stays on this week, still open to submit.
        a.findViewById(R.id.filter).performClick();
        View closed = waitForSheet(a);
        closed.findViewById(R.id.radioButtonSubmitted).performClick();
        // Choosing a status selects the newest matching week, whose Monday is read from the
        // screen's static startDate; the submitted one is last week.
        waitUntil("the submitted week", () -> Store.d4(m0.minusWeeks(1)).equals(AddTimeSheetActivity.startDate));
        closed.findViewById(R.id.imageViewClose).performClick();
        add(today(), "Internal Support", null, 60);
        // Added after the sheet closed, so reload must fetch it before today's strip shows 01:00.
        reload(a, today(), "01:00");
        waitUntil("today's entry", () -> rows(a) == 1);
        // Still the current, unsubmitted week, so Submit and the add button stay visible.
        assertTrue(shown(a, R.id.textViewSubmit) && shown(a, R.id.plus_add_form));

        a.findViewById(R.id.filter).performClick();
        View sheet = waitForSheet(a);
        Spinner weeks = sheet.findViewById(R.id.spinnerWeek);
        sheet.findViewById(R.id.radioButtonSubmitted).performClick();
        // The prompt row plus the one submitted week.
        waitUntil("the submitted week", () -> weeks.getCount() == 2);
        assertEquals(label(m0.minusWeeks(1)), weeks.getItemAtPosition(1));
        sheet.findViewById(R.id.radioButtonApproved).performClick();
        waitUntil("the approved weeks", () -> weeks.getCount() == 3);
        // The prompt row, then approved weeks newest first.
        assertEquals(List.of("Select Week", label(m0.minusWeeks(2)), label(m0.minusWeeks(3))), items(weeks));
        // The week whose Monday has entries (a holiday or leave may leave a Monday empty).
        LocalDate week = entriesOn(m0.minusWeeks(2)) ? m0.minusWeeks(2) : m0.minusWeeks(3);
        weeks.setSelection(items(weeks).indexOf(label(week)));
        waitUntil("the chosen week", () -> Store.d4(week).equals(AddTimeSheetActivity.startDate));
        sheet.findViewById(R.id.apply).performClick();
        // The list shows the chosen week's Monday, so its row count equals the Store's entries on
        // that date.
        waitUntil("the week's Monday", () -> rows(a) == entries(week).size());
        assertEquals(label(week), ((TextView) a.findViewById(R.id.textViewWeekName)).getText().toString());
        assertEquals("Approved", ((TextView) a.findViewById(R.id.textViewStatus)).getText().toString());
        assertFalse(shown(a, R.id.textViewSubmit) || shown(a, R.id.plus_add_form));
        View row = row(a, 0);
        // Rows of an approved week hide the delete icon and do not open for editing.
        assertFalse(row.findViewById(R.id.imageViewDelete).isShown() || row.findViewById(R.id.linear_timesheet_record).isClickable());

        // A save tapped through the hidden add button must still leave the approved week's entries
        // and status unchanged.
        int before = st.timesheetOf(arun, week).entries.size();
        a.findViewById(R.id.plus_add_form).performClick();
        pick(a.findViewById(R.id.spinnerProject), "Internal Support");
        pick(a.findViewById(R.id.spinnerTaskType), "Meeting");
        hours(a, 1, 0);
        a.findViewById(R.id.textViewSave).performClick();
        settle();
        assertEquals(before, st.timesheetOf(arun, week).entries.size());
        assertEquals(Store.TS_APPROVED, st.timesheetOf(arun, week).status);
    }

    @Test
    public void theDefaultProjectIsKeptAndPreselected() {
        AddTimeSheetActivity a = open();
        waitUntil("today's empty form", () -> shown(a, R.id.linearLayoutForm));
        Switch fixed = a.findViewById(R.id.enable_default_project);
        // Without a selected project the switch refuses to turn on and stays off.
        fixed.performClick();
        message(a, "Please select project before enable switch");
        assertFalse(fixed.isChecked());
        pick(a.findViewById(R.id.spinnerProject), "Internal Support");
        fixed.performClick();
        assertTrue(fixed.isChecked());
        a.findViewById(R.id.back).performClick();

        // Reopening shows the kept project preselected and the switch still on.
        AddTimeSheetActivity again = open();
        waitUntil("the form", () -> shown(again, R.id.linearLayoutForm));
        Spinner project = again.findViewById(R.id.spinnerProject);
        waitUntil("the default project", () -> "Internal Support".equals(project.getSelectedItem()));
        settle();
        Switch kept = again.findViewById(R.id.enable_default_project);
        assertTrue(kept.isChecked());
        // Turned off here, so the next open starts without a preselected project.
        kept.performClick();
        again.findViewById(R.id.back).performClick();

        AddTimeSheetActivity off = open();
        Spinner projects = off.findViewById(R.id.spinnerProject);
        waitUntil("the form", () -> shown(off, R.id.linearLayoutForm) && projects.getCount() > 1);
        settle();
        assertEquals("Select Project", projects.getSelectedItem());
        assertFalse(((Switch) off.findViewById(R.id.enable_default_project)).isChecked());

        // Turned on with no project chosen: refused, and the old default does not come back.
        off.findViewById(R.id.enable_default_project).performClick();
        message(off, "Please select project before enable switch");
        off.findViewById(R.id.back).performClick();
        AddTimeSheetActivity refused = open();
        Spinner still = refused.findViewById(R.id.spinnerProject);
        waitUntil("the form", () -> shown(refused, R.id.linearLayoutForm) && still.getCount() > 1);
        settle();
        assertEquals("Select Project", still.getSelectedItem());
    }

    /** On a French device the months are spelt otherwise, and the day still loads. */
    @Test
    public void aFrenchDeviceLoadsTheDay() {
        // Set after sundayFirst saved the locale, so restoreLocale still puts back the original.
        Locale.setDefault(Locale.FRANCE);
        add(today(), "Internal Support", null, 60);
        AddTimeSheetActivity a = open();
        waitUntil("today's entry", () -> rows(a) == 1);
        assertEquals("01:00", hour(a, today().getDayOfWeek().getValue() - 1));
    }

    @Test
    public void submitAFullWeekAndRefuseAnEmptyWeekday() {
        LocalDate m0 = Store.monday(today());
        List<LocalDate> workdays = new ArrayList<>();
        // Monday to Friday of this week, leaving out days with a holiday or active leave, which
        // need no entries.
        for (int i = 0; i < 5; i++) {
            LocalDate d = m0.plusDays(i);
            if (st.holidayOn(arun, d) == null && st.activeLeaveOn(arun, d) == null) workdays.add(d);
        }
        for (LocalDate d : workdays) {
            // Only empty workdays get a full 480-minute entry; days the Store already filled are
            // kept.
            if (entries(d).isEmpty()) add(d, "Internal Support", null, 480);
        }
        AddTimeSheetActivity a = open();
        View submit = a.findViewById(R.id.textViewSubmit);
        submit.performClick();
        // A full week opens the remarks dialog; cancelling leaves the week unsubmitted for the
        // checks below.
        click(dialog("Submit Timesheet"), R.id.textViewCancel);

        LocalDate gap = workdays.get(0);
        List<TimesheetEntry> removed = entries(gap);
        synchronized (st) {
            st.timesheetOf(arun, gap).entries.removeAll(removed);
        }
        // The emptied day must show 00:00 before Submit, so the screen's own weekday check sees
        // the gap.
        reload(a, gap, "00:00");
        submit.performClick();
        message(a, REFUSED);
        settle();
        // Refused before any remarks dialog opens, and the week stays saved.
        assertNull(showing("Submit Timesheet"));
        assertEquals(Store.TS_SAVED, st.timesheetOf(arun, m0).status);

        synchronized (st) {
            st.timesheetOf(arun, gap).entries.addAll(removed);
        }
        // The restored day's total, formatted by Store.h1 from its minutes, is what the strip must
        // show again.
        reload(a, gap, Store.h1(st.timesheetOf(arun, gap).minutesOn(gap)));
        submit.performClick();
        Dialog remarks = dialog("Submit Timesheet");
        ((EditText) remarks.findViewById(R.id.editTextEmployeeRemarks)).setText("All done");
        click(remarks, R.id.textViewOk);
        dialog("Successfully submitted");
        WeeklyTimesheet t = st.timesheetOf(arun, m0);
        assertEquals(Store.TS_SUBMITTED, t.status);
        assertEquals("All done", t.reporteeRemarks);
        assertEquals(today(), t.submittedOn);
        // The submitted week now waits in the manager's approvals.
        assertTrue(st.pendingTimesheetApprovals(st.userByUserName("priya.nair"), "MyApprovals").contains(t));
    }

    // ------------------------------------------------------------------ helpers

    private LocalDate today() {
        // The Store's own date, shared by all seeded entries and expected values.
        return st.today();
    }

    /** Logs Arun in (once) and opens the timesheet from the dashboard's add button. */
    private AddTimeSheetActivity open() {
        if (main == null) main = logIn("arun.kumar", "Arun@1234");
        waitUntil("the dashboard", () -> main.findViewById(R.id.add_timeSheet) != null);
        main.findViewById(R.id.add_timeSheet).performClick();
        AddTimeSheetActivity a = next(AddTimeSheetActivity.class);
        // Position 6 is Sunday, the strip's last day; once it has an hour text, the strip is
        // drawn.
        waitUntil("the week strip", () -> hour(a, 6) != null);
        return a;
    }

    /**
     * Seeds an entry into the week's timesheet from timesheetFor, looking project and module up by
     * name; the task type is whichever the Store yields first, and a null module leaves moduleId
     * null. An unknown name makes get() throw.
     */
    private void add(LocalDate d, String project, String module, int minutes) {
        WeeklyTimesheet t = st.timesheetFor(arun, d);
        TimesheetEntry e = new TimesheetEntry();
        e.id = Store.newId();
        e.timesheetId = t.id;
        e.date = d;
        e.projectId = st.projects.values().stream().filter(p -> p.name.equals(project)).findFirst().get().id;
        e.moduleId = module == null ? null : st.modules.values().stream().filter(m -> m.name.equals(module)).findFirst().get().id;
        e.taskTypeId = st.taskTypes.values().iterator().next().id;
        e.task = "Work";
        e.minutes = minutes;
        t.entries.add(e);
    }

    private List<TimesheetEntry> entries(LocalDate d) {
        WeeklyTimesheet t = st.timesheetOf(arun, d);
        // No timesheet that week gives an empty list; otherwise a new list of that date's entries,
        // whose objects callers may later remove from the Store.
        return t == null ? List.of() : t.entries.stream().filter(e -> e.date.equals(d)).collect(Collectors.toList());
    }

    private boolean entriesOn(LocalDate d) {
        return !entries(d).isEmpty();
    }

    private static String label(LocalDate monday) {
        // The week as the screen names it: Monday and the Sunday six days later, joined by TO.
        return Store.DMY_SPACED.format(monday) + " TO " + Store.DMY_SPACED.format(monday.plusDays(6));
    }

    /** The hours shown under a day of the strip, or null before it is drawn. */
    private static String hour(AddTimeSheetActivity a, int day) {
        RecyclerView strip = a.findViewById(R.id.recyclerViewCalendar);
        RecyclerView.ViewHolder h = strip.findViewHolderForAdapterPosition(day);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.hour)).getText().toString();
    }

    private static int rows(AddTimeSheetActivity a) {
        RecyclerView list = a.findViewById(R.id.recyclerViewTimeSheetList);
        // -1 while the list is hidden, has no adapter or its last row is not laid out yet, so a
        // wait on a count passes only once that row can be read through row().
        if (!shown(a, R.id.linearLayoutTimeSheetList) || list.getAdapter() == null) return -1;
        int n = list.getAdapter().getItemCount();
        return n > 0 && list.findViewHolderForAdapterPosition(n - 1) == null ? -1 : n;
    }

    private static View row(AddTimeSheetActivity a, int i) {
        // Throws if the row is not laid out; callers wait on rows() first.
        return ((RecyclerView) a.findViewById(R.id.recyclerViewTimeSheetList)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static boolean shown(AddTimeSheetActivity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** Plus (when the day has entries) then Close reload the week; waits for the day's new total. */
    private static void reload(AddTimeSheetActivity a, LocalDate day, String total) {
        // Plus shows only when the day has entries; tapping it opens the form so Close can close
        // it and reload the week.
        if (shown(a, R.id.plus_add_form)) a.findViewById(R.id.plus_add_form).performClick();
        a.findViewById(R.id.textViewClose).performClick();
        waitUntil("the reloaded week", () -> total.equals(hour(a, day.getDayOfWeek().getValue() - 1)));
    }

    private static void pick(Spinner s, String item) {
        // Spinner items arrive from the server, so it waits for the item before selecting it.
        waitUntil(item, () -> items(s).contains(item));
        s.setSelection(items(s).indexOf(item));
        settle();
    }

    private static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) out.add(String.valueOf(s.getItemAtPosition(i)));
        return out;
    }

    /** Runs the main looper a little, so selection listeners and pending answers are handled. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            // Each round advances the main looper's clock by 50 ms, then sleeps 30 ms of real time
            // so answers from the server can arrive and be posted; ten rounds give 500 ms of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    private static void hours(AddTimeSheetActivity a, int h, int fiveMinutes) {
        a.findViewById(R.id.editTextHrs).performClick();
        hours(dialog("Select Hours"), h, fiveMinutes);
    }

    /** Sets the hours picker and taps OK; returns the picker's dialog. */
    private static Dialog hours(Dialog d, int h, int fiveMinutes) {
        ((NumberPicker) d.findViewById(R.id.numberPickerHours)).setValue(h);
        ((NumberPicker) d.findViewById(R.id.numberPickerMinutes)).setValue(fiveMinutes);
        click(d, R.id.textViewOk);
        return d;
    }

    /** Waits for a showing dialog that holds the text. */
    private static Dialog dialog(String text) {
        waitUntil(text, () -> showing(text) != null);
        return showing(text);
    }

    /** The newest showing dialog that holds the text, or null. */
    private static Dialog showing(String text) {
        // Dialogs are scanned in shown order and the last match is kept, so the newest wins.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found = d;
        }
        return found;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    private static void message(Object where, String text) {
        // Anything but a dialog is cast to the activity, so other types fail with a
        // ClassCastException.
        View root = where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView()
                : ((AddTimeSheetActivity) where).getWindow().getDecorView();
        waitUntil(text, () -> texts(root).contains(text));
    }

    private static View waitForSheet(AddTimeSheetActivity a) {
        // A one-slot array, because the lambda cannot assign a local variable.
        View[] v = new View[1];
        waitUntil("the filter sheet", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The sheet fragment's view is null until created, so the wait goes on until it
                // exists.
                if (f instanceof AddTimeSheetActivity.BottomSheetFragmentFilter) v[0] = f.getView();
            }
            return v[0] != null;
        });
        return v[0];
    }
}
