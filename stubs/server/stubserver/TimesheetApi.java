package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store.*;

/**
 * The employee's own timesheet: the week with its day totals, holidays and leaves,
 * the weeks by status, a day's entries, a project's modules, one entry, create, update, delete, submit.
 * A week is the owner's Monday-to-Sunday record ({@link Store#timesheetFor}); entries may be added,
 * changed or removed only while it is Saved or Rejected, and every change leaves it Saved. Submitting
 * needs an entry on each weekday that is not a holiday or a leave day; the week then waits on the
 * owner's reporting manager ({@link Store#pendingTimesheetApprovals}), who gets a notification.
 */
public final class TimesheetApi {
    static final String NOT_SUBMITTED = "Not Submitted";
    static final String WEEKDAY_MISSING = "Sorry unable to submit.\nMake sure atleast one entry there for weekdays.";

    private TimesheetApi() {
    }

    public static void register(StubServer s) {
        s.route("TimesheetApi/GetWeekTimesheetDetailsForMobile", TimesheetApi::week);
        s.route("TimesheetApi/LoadTimesheetDatesByStatusforMobile", TimesheetApi::weeksByStatus);
        s.route("TimesheetApi/GetDayTimesheetListDetailsForMobile", TimesheetApi::day);
        s.route("ClientProjectModuleApi/GetClientProjectModuleList", TimesheetApi::modules);
        s.route("TimesheetApi/GetTimesheetDetailsByTimesheetIDforMobile", TimesheetApi::entry);
        s.route("TimesheetApi/SaveTimeSheetForMobile", TimesheetApi::create);
        s.route("TimesheetApi/SaveTimesheet", TimesheetApi::update);
        s.route("TimesheetApi/DeleteTimesheetDetailsByIDForMobile", TimesheetApi::delete);
        s.route("TimesheetApi/SubmitweeklyTimesheetForMobile", TimesheetApi::submit);
    }

    /** The seven days of the week of WeekStartDate, the owner's projects and the task types. */
    static JsonObject week(Call c) {
        Store st = c.store;
        User u = owner(c);
        LocalDate m = Store.monday(date(c.str("WeekStartDate")));
        WeeklyTimesheet t = st.timesheetOf(u, m);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = m.plusDays(i);
            Holiday h = st.holidayOn(u, d);
            Leave l = leaveOn(st, u, d);
            days.add(Reply.obj("Day", Store.shortDay(d), "TotalhoursPerDay", Store.h1(t == null ? 0 : t.minutesOn(d)),
                    "Date", Store.d5(d), "IsHoliday", h != null, "HolidayName", h == null ? null : h.name,
                    "LeaveType", l == null ? null : st.leaveType(l.leaveTypeId).name, "IsLeave", l != null));
        }
        return Reply.ok(Reply.obj("ID", t == null ? Store.EMPTY_GUID : t.id, "Status", t == null ? "" : t.status,
                "WeekStartDate", Store.d4(m), "weeklyTimesheetDates", days,
                "ClientProjects", st.projectsOf(u).stream().map(p -> Reply.obj("ID", p.id, "Name", p.name)).collect(Collectors.toList()),
                "TaskTypes", st.taskTypes.values().stream().map(p -> Reply.obj("ID", p.id, "Name", p.name)).collect(Collectors.toList())));
    }

    /** The owner's weeks, newest first: Not Submitted (no record, Saved or Rejected, up to this week), Submitted, Approved. */
    static JsonObject weeksByStatus(Call c) {
        Store st = c.store;
        User u = owner(c);
        String status = c.str("Status").trim();
        List<LocalDate> weeks;
        if (status.equalsIgnoreCase(NOT_SUBMITTED)) {
            weeks = st.pendingSubmissions(u, "MySubmission").stream().map(p -> p.weekStart).collect(Collectors.toList());
        } else if (status.equalsIgnoreCase(Store.TS_SUBMITTED) || status.equalsIgnoreCase(Store.TS_APPROVED)) {
            weeks = st.timesheets.values().stream().filter(t -> t.ownerId.equals(u.bsUserId) && t.status.equalsIgnoreCase(status))
                    .map(t -> t.weekStart).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        } else {
            throw Reply.fail("400", "Please select status");
        }
        JsonArray out = new JsonArray();
        for (LocalDate m : weeks) {
            out.add(Reply.obj("RangeWithYear", Store.DMY_SPACED.format(m) + " TO " + Store.DMY_SPACED.format(m.plusDays(6)),
                    "FromDate", Store.d4(m)));
        }
        return Reply.ok(out);
    }

    /** The entries of one day ([] when none). */
    static JsonObject day(Call c) {
        Store st = c.store;
        User u = owner(c);
        LocalDate d = date(c.str("Date"));
        WeeklyTimesheet t = st.timesheetOf(u, d);
        JsonArray out = new JsonArray();
        if (t != null) {
            for (TimesheetEntry e : t.entries) {
                if (e.date.equals(d)) out.add(entryJson(st, u, e));
            }
        }
        return Reply.ok(out);
    }

    /** The modules of a project. */
    static JsonObject modules(Call c) {
        Project p = c.store.project(c.str("ParentClientProjectID"));
        if (p == null) throw Reply.fail("404", "Project not found.");
        return Reply.ok(Reply.arr(c.store.modulesOf(p.id).stream().map(m -> Reply.obj("ID", m.id, "Name", m.name))
                .collect(Collectors.toList())));
    }

    /** One of the owner's entries. */
    static JsonObject entry(Call c) {
        User u = owner(c);
        TimesheetEntry e = ownEntry(c, u, c.str("TimesheetDetailsID"), c.str("ParentTimesheetID"));
        JsonObject o = entryJson(c.store, u, e);
        o.addProperty("ParentWeeklyTimesheetID", e.timesheetId);
        return Reply.ok(o);
    }

    /** Adds the entries to the week record ID, or to the week of their date (created Saved when missing). */
    static JsonObject create(Call c) {
        Store st = c.store;
        User u = owner(c);
        JsonArray items = c.array("weeklyTimesheets");
        if (items.size() == 0) throw Reply.fail("400", "Please add a timesheet entry");
        List<TimesheetEntry> made = new ArrayList<>();
        for (JsonElement item : items) made.add(read(st, u, item.getAsJsonObject(), new TimesheetEntry()));
        LocalDate week = Store.monday(made.get(0).date);
        WeeklyTimesheet t = blankId(c.str("ID")) ? st.timesheetOf(u, week) : st.timesheet(c.str("ID"));
        if (!blankId(c.str("ID")) && (t == null || !t.ownerId.equals(u.bsUserId))) throw Reply.fail("404", "Timesheet not found.");
        for (TimesheetEntry e : made) {
            if (!Store.monday(e.date).equals(week) || t != null && !t.weekStart.equals(week)) {
                throw Reply.fail("400", "The date " + Store.d1(e.date) + " is not in this timesheet's week.");
            }
        }
        if (t != null) editable(t);
        t = st.timesheetFor(u, week);
        for (TimesheetEntry e : made) {
            e.id = Store.newId();
            e.timesheetId = t.id;
            t.entries.add(e);
        }
        t.status = Store.TS_SAVED;
        return Reply.ok("Saved Successfully", Reply.obj("ID", t.id, "Status", t.status));
    }

    /** Changes the owner's entries named by the nested IDs; they stay in their week. */
    static JsonObject update(Call c) {
        Store st = c.store;
        User u = owner(c);
        JsonArray items = c.array("weeklyTimesheets");
        if (items.size() == 0) throw Reply.fail("400", "Please add a timesheet entry");
        WeeklyTimesheet t = null;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            TimesheetEntry e = ownEntry(c, u, text(o, "ID"), c.str("ID"));
            t = editable(st.timesheet(e.timesheetId));
            TimesheetEntry changed = read(st, u, o, new TimesheetEntry());
            if (!Store.monday(changed.date).equals(t.weekStart)) {
                throw Reply.fail("400", "The date " + Store.d1(changed.date) + " is not in this timesheet's week.");
            }
            e.date = changed.date;
            e.projectId = changed.projectId;
            e.moduleId = changed.moduleId;
            e.taskTypeId = changed.taskTypeId;
            e.task = changed.task;
            e.minutes = changed.minutes;
            t.status = Store.TS_SAVED;
        }
        return Reply.ok("Updated Successfully", Reply.obj("ID", t.id, "Status", t.status));
    }

    /** Removes one of the owner's entries. */
    static JsonObject delete(Call c) {
        User u = owner(c);
        TimesheetEntry e = ownEntry(c, u, c.str("TimesheetDetailsID"), c.str("ParentTimesheetID"));
        WeeklyTimesheet t = editable(c.store.timesheet(e.timesheetId));
        t.entries.remove(e);
        t.status = Store.TS_SAVED;
        return Reply.ok("Successfully deleted", Reply.obj("ID", t.id, "Status", t.status));
    }

    /** Sets the week Submitted with the remarks for the reporting manager. */
    static JsonObject submit(Call c) {
        Store st = c.store;
        User u = owner(c);
        LocalDate week = Store.parseDate(c.str("WeekStartDate"));
        String id = c.str("ParentTimesheetID");
        WeeklyTimesheet t = blankId(id) ? (week == null ? null : st.timesheetOf(u, week)) : st.timesheet(id);
        if (t == null || !t.ownerId.equals(u.bsUserId)) throw Reply.fail("404", "There is no timesheet to submit for this week.");
        if (week != null && !Store.monday(week).equals(t.weekStart)) throw Reply.fail("400", "The week does not match the timesheet.");
        editable(t);
        for (int i = 0; i < 5; i++) {
            LocalDate d = t.weekStart.plusDays(i);
            if (st.holidayOn(u, d) == null && leaveOn(st, u, d) == null && t.minutesOn(d) == 0) {
                throw Reply.fail("400", WEEKDAY_MISSING);
            }
        }
        t.status = Store.TS_SUBMITTED;
        t.reporteeRemarks = c.str("ReporteeRemarks");
        t.submittedOn = st.today();
        t.reviewedById = null;
        User rm = st.reportingManager(u);
        if (rm != null) {
            st.notify(rm, u, "<p>" + u.name + " has submitted the timesheet for the week of " + Store.d1(t.weekStart) + ".</p>");
        }
        return Reply.ok("Successfully submitted", Reply.obj("ID", t.id, "Status", t.status));
    }

    // ------------------------------------------------------------------ helpers

    /** The caller, after checking that every user id of the body names him. */
    private static User owner(Call c) {
        for (String k : new String[]{"ParentLoggedInBSUserID", "ParentApplicationUserID", "CurrentUserID", "UserID"}) {
            if (Store.blank(c.str(k))) continue;
            User u = c.store.userByAnyId(c.str(k));
            if (u == null) throw Reply.fail("404", "User not found.");
            if (u != c.user) throw Reply.fail("401", "You are not allowed to access another user's timesheet.");
        }
        return c.user;
    }

    private static LocalDate date(String s) {
        LocalDate d = Store.parseDate(s);
        if (d == null) throw Reply.fail("400", "Please select a valid date");
        return d;
    }

    private static boolean blankId(String id) {
        return Store.blank(id) || id.trim().equals(Store.EMPTY_GUID);
    }

    /** The employee's active leave on a working day, or null. */
    private static Leave leaveOn(Store st, User u, LocalDate d) {
        return st.isWorkingDay(u, d) ? st.activeLeaveOn(u, d) : null;
    }

    private static WeeklyTimesheet editable(WeeklyTimesheet t) {
        if (!Store.TS_SAVED.equals(t.status) && !Store.TS_REJECTED.equals(t.status)) {
            throw Reply.fail("409", "The timesheet of this week is " + t.status.toLowerCase() + " and cannot be changed.");
        }
        return t;
    }

    /** The owner's entry with that id (in the weekly record weeklyId when one is named), or 404. */
    private static TimesheetEntry ownEntry(Call c, User u, String id, String weeklyId) {
        TimesheetEntry e = c.store.timesheetEntry(id);
        WeeklyTimesheet t = e == null ? null : c.store.timesheet(e.timesheetId);
        if (t == null || !t.ownerId.equals(u.bsUserId) || !blankId(weeklyId) && !t.id.equalsIgnoreCase(weeklyId.trim())) {
            throw Reply.fail("404", "Timesheet entry not found.");
        }
        return e;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Fills e from one weeklyTimesheets item: a date, one of the owner's projects, its module (optional), a task type, 00:05-08:00. */
    private static TimesheetEntry read(Store st, User u, JsonObject o, TimesheetEntry e) {
        e.date = date(text(o, "Date"));
        Project p = st.project(text(o, "ParentClientProjectID"));
        if (p == null || !p.members.contains(u.bsUserId)) throw Reply.fail("400", "Please select project");
        e.projectId = p.id;
        String moduleId = text(o, "ParentModuleID");
        ProjectModule m = blankId(moduleId) || moduleId.equals("0") ? null : st.module(moduleId);
        if (m == null && !(blankId(moduleId) || moduleId.equals("0")) || m != null && !m.projectId.equals(p.id)) {
            throw Reply.fail("400", "Please select a module of the project");
        }
        e.moduleId = m == null ? null : m.id;
        TaskType type = st.taskType(text(o, "ParentTaskTypeID"));
        if (type == null) throw Reply.fail("400", "Please select task type");
        e.taskTypeId = type.id;
        e.minutes = Store.parseMinutes(text(o, "Totalhours"));
        if (e.minutes < 0 || e.minutes % 5 != 0) throw Reply.fail("400", "Please select hrs");
        if (e.minutes == 0) throw Reply.fail("400", "Hours and minutes cannot be zero");
        if (e.minutes > 8 * 60) throw Reply.fail("400", "Effort cannot be more than 8 hrs for one task");
        e.task = text(o, "Task");
        return e;
    }

    /** An entry as the day list and the edit form read it. */
    private static JsonObject entryJson(Store st, User u, TimesheetEntry e) {
        Holiday h = st.holidayOn(u, e.date);
        Leave l = leaveOn(st, u, e.date);
        ProjectModule m = st.module(e.moduleId);
        return Reply.obj("ID", e.id, "Day", Store.shortDay(e.date), "Date", Store.d5(e.date),
                "ParentTimesheetID", e.timesheetId, "ParentClientProjectID", e.projectId,
                "ParentModuleID", m == null ? "" : m.id, "ParentTaskTypeID", e.taskTypeId, "Task", Store.nz(e.task),
                "Totalhours", Store.h1(e.minutes), "Project", st.project(e.projectId).name, "Module", m == null ? "" : m.name,
                "TaskType", st.taskType(e.taskTypeId).name, "HolidayName", h == null ? null : h.name,
                "LeaveType", l == null ? null : st.leaveType(l.leaveTypeId).name, "IsHoliday", h != null, "IsLeave", l != null);
    }
}
