package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.*;

/**
 * Timesheet approvals and pending submissions: the Submitted weeks waiting on a
 * manager, a week's summary and entries, approve/reject, the weeks not yet submitted and the reminder.
 * Hours go out as H2 ("8.00", hours.minutes), the shape TimesheetSummary splits at the dot.
 */
public final class TimesheetApprovalApi {

    private TimesheetApprovalApi() {
    }

    public static void register(StubServer s) {
        s.route("TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter", TimesheetApprovalApi::pendingApprovals);
        s.route("TimesheetApi/GetTimesheetSummaryForMobile", TimesheetApprovalApi::summary);
        s.route("TimesheetApi/GetTimesheetDetailsForMobile", TimesheetApprovalApi::details);
        s.route("TimesheetApi/SaveTimesheetStatusMap", TimesheetApprovalApi::saveStatus);
        s.route("TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter", TimesheetApprovalApi::pendingSubmissions);
        s.route("TimesheetApi/NotifyTimesheetPendingSubmission", TimesheetApprovalApi::remind);
    }

    /** "04-Mar-2024 to 10-Mar-2024" */
    static String range(LocalDate monday) {
        return Store.d1(monday) + " to " + Store.d1(monday.plusDays(6));
    }

    /** The slice of a list that the body's start/limit ask for. */
    static <T> List<T> page(Call c, List<T> all, int defaultLimit) {
        int start = Math.min(Math.max(0, c.integer("start", 0)), all.size());
        int limit = c.integer("limit", defaultLimit);
        return all.subList(start, Math.min(all.size(), start + (limit <= 0 ? defaultLimit : limit)));
    }

    /** The owner's reporting manager or management (never the owner) approves or rejects. */
    static boolean mayReview(User viewer, User owner) {
        return viewer != owner && (viewer.bsUserId.equals(owner.reportingManagerId) || Store.isManagement(viewer));
    }

    /** The week of ParentTimesheetID, readable by its owner, its reviewers and HR. */
    static WeeklyTimesheet readable(Call c) {
        WeeklyTimesheet t = c.store.timesheet(c.str("ParentTimesheetID"));
        if (t == null) throw Reply.fail("404", "Timesheet not found.");
        User owner = c.store.user(t.ownerId);
        if (owner != c.user && !mayReview(c.user, owner) && !c.store.seesEveryone(c.user)) {
            throw Reply.fail("401", "You are not allowed to access another user's data.");
        }
        return t;
    }

    // ------------------------------------------------------------------ pending approvals

    static JsonObject pendingApprovals(Call c) {
        Store st = c.store;
        User viewer = c.self(c.str("ParentLoggedInBSUserID"), false);
        JsonArray out = new JsonArray();
        for (WeeklyTimesheet t : page(c, st.pendingTimesheetApprovals(viewer, c.str("Filter")), 10)) {
            User o = st.user(t.ownerId);
            User rm = st.reportingManager(o);
            out.add(Reply.obj("Range", range(t.weekStart), "ReporteeName", o.name, "PhotoPath", Store.nz(o.photoPath),
                    "TotalHours", Store.h2(t.totalMinutes()), "SubmittedOn", Store.d1(t.submittedOn),
                    "ParentTimesheetID", t.id, "ReportingManager", rm == null ? null : rm.name,
                    "ReporteeDesignation", Store.nz(o.designation), "ParentBSUserID", o.bsUserId));
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ summary and entries

    static JsonObject header(WeeklyTimesheet t) {
        return Reply.obj("ReporteeID", t.ownerId,
                "ReporteeRemarks", Store.blank(t.reporteeRemarks) ? null : t.reporteeRemarks,
                "TotalHours", Store.h2(t.totalMinutes()), "Status", t.status,
                "ReportingManagerRemarks", t.managerRemarks);
    }

    /** One day's row: Day, Date, Hours and its holiday / leave. */
    static JsonObject day(Store st, User owner, LocalDate d, int minutes) {
        Holiday h = st.holidayOn(owner, d);
        Leave l = st.isWorkingDay(owner, d) ? st.activeLeaveOn(owner, d) : null;
        String duration = null;
        if (l != null) {
            duration = st.durationName(d.equals(l.from) ? l.fromDurationId : d.equals(l.to) ? l.toDurationId : null);
            if (duration.isEmpty()) duration = Store.FULL_DAY;
        }
        return Reply.obj("Day", Store.shortDay(d), "Date", Store.d1(d), "Hours", Store.h2(minutes),
                "IsHoliday", h != null, "HolidayName", h == null ? null : h.name,
                "IsLeave", l != null, "LeaveTypeName", l == null ? null : st.leaveType(l.leaveTypeId).name,
                "LeaveDuration", duration);
    }

    static JsonObject summary(Call c) {
        WeeklyTimesheet t = readable(c);
        User owner = c.store.user(t.ownerId);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = t.weekStart.plusDays(i);
            days.add(day(c.store, owner, d, t.minutesOn(d)));
        }
        JsonObject r = header(t);
        r.add("WeeklyTimesheets", days);
        return Reply.ok(r);
    }

    static JsonObject details(Call c) {
        Store st = c.store;
        WeeklyTimesheet t = readable(c);
        User owner = st.user(t.ownerId);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = t.weekStart.plusDays(i);
            JsonObject row = day(st, owner, d, t.minutesOn(d));
            JsonArray entries = new JsonArray();
            for (TimesheetEntry e : t.entries) {
                if (!e.date.equals(d)) continue;
                JsonObject k = day(st, owner, d, e.minutes);
                Project p = st.project(e.projectId);
                ProjectModule m = st.module(e.moduleId);
                TaskType tt = st.taskType(e.taskTypeId);
                k.addProperty("Project", p == null ? null : p.name);
                k.addProperty("Module", m == null ? null : m.name);
                k.addProperty("TaskType", tt == null ? null : tt.name);
                k.addProperty("Task", Store.blank(e.task) ? null : e.task);
                entries.add(k);
            }
            if (entries.size() == 0) {
                // One all-null child: the app shows the holiday, the leave, "Weekend" or "No data available!".
                JsonObject k = day(st, owner, d, 0);
                k.add("Hours", null);
                entries.add(k);
            }
            for (String key : new String[]{"Project", "Module", "TaskType", "Task"}) {
                row.add(key, null);
                for (int j = 0; j < entries.size(); j++) {
                    JsonObject k = entries.get(j).getAsJsonObject();
                    if (!k.has(key)) k.add(key, null);
                }
            }
            row.add("lstWeeklyTimesheetForMobile", entries);
            days.add(row);
        }
        JsonObject r = header(t);
        r.add("WeeklyTimesheets", days);
        return Reply.ok(r);
    }

    // ------------------------------------------------------------------ approve / reject

    static JsonObject saveStatus(Call c) {
        Store st = c.store;
        WeeklyTimesheet t = st.timesheet(c.str("ID"));
        if (t == null) throw Reply.fail("404", "Timesheet not found.");
        User owner = st.user(t.ownerId);
        if (!mayReview(c.user, owner)) throw Reply.fail("401", "You are not allowed to approve this timesheet.");
        String status = c.str("Status").trim();
        boolean approve = status.equalsIgnoreCase(Store.TS_APPROVED);
        if (!approve && !status.equalsIgnoreCase(Store.TS_REJECTED)) {
            throw Reply.fail("400", "Status must be Approved or Rejected.");
        }
        String remarks = c.str("ReportingManagerRemarks").trim();
        if (!approve && remarks.isEmpty()) throw Reply.fail("400", "Please enter remarks for rejection");
        if (!Store.TS_SUBMITTED.equals(t.status)) {
            throw Reply.fail("409", "This timesheet is " + t.status + ", it is not waiting for approval.");
        }
        t.status = approve ? Store.TS_APPROVED : Store.TS_REJECTED;
        t.managerRemarks = remarks.isEmpty() ? null : remarks;
        t.reviewedById = c.user.bsUserId;
        st.notify(owner, c.user, "<p>Your timesheet for the week of " + Store.d1(t.weekStart)
                + (approve ? " has been approved." : " was rejected: " + html(remarks)) + "</p>");
        return Reply.ok("Timesheet " + t.status.toLowerCase(java.util.Locale.ROOT) + " successfully", null);
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ pending submissions

    static JsonObject pendingSubmissions(Call c) {
        Store st = c.store;
        User viewer = c.self(c.str("ParentLoggedInBSUserID"), false);
        Map<LocalDate, List<User>> weeks = new LinkedHashMap<>();
        for (PendingWeek p : st.pendingSubmissions(viewer, c.str("Filter"))) {
            weeks.computeIfAbsent(p.weekStart, k -> new ArrayList<>()).add(p.user);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, List<User>> w : page(c, new ArrayList<>(weeks.entrySet()), 20)) {
            JsonArray who = new JsonArray();
            for (User u : w.getValue()) {
                who.add(Reply.obj("ReporteeName", u.name, "ReporteePhotopath", Store.nz(u.photoPath),
                        "RMPhotopath", st.photoOf(u.reportingManagerId), "ReporteeDesignation", Store.nz(u.designation)));
            }
            out.add(Reply.obj("WeekRange", range(w.getKey()), "WeekStartDate", Store.d1(w.getKey()),
                    "timesheetPendingSubmissionForMobile", who));
        }
        return Reply.ok(out);
    }

    /** Notifies every employee of the filter who owes the week of WeekStartDate. */
    static JsonObject remind(Call c) {
        Store st = c.store;
        User viewer = c.self(c.str("ParentLoggedInBSUserID"), false);
        LocalDate d = Store.parseDate(c.str("WeekStartDate"));
        if (d == null) throw Reply.fail("400", "WeekStartDate is required.");
        LocalDate monday = Store.monday(d);
        int n = 0;
        for (PendingWeek p : st.pendingSubmissions(viewer, c.str("Filter"))) {
            if (!p.weekStart.equals(monday)) continue;
            st.notify(p.user, viewer, "<p>Reminder: please fill in and submit your timesheet for the week of "
                    + range(monday) + ".</p>");
            n++;
        }
        if (n == 0) throw Reply.fail("404", "Nobody owes the timesheet of the week of " + Store.d1(monday) + ".");
        return Reply.ok("Notification sent to " + n + (n == 1 ? " employee." : " employees."), null);
    }
}
