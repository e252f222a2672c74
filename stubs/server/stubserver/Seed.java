/*
 * Fills a Store at start-up with a company, holiday calendars for this year and next, five users
 * with generated PNG avatar files, leave types and durations, leaves walked through their status
 * histories, projects with modules and task types, weekly timesheets and notifications for each
 * user. Seeded ids come from id(kind, n), a name-based UUID, so a record gets the same id on every
 * run. Dates are worked out from s.today(), and leave spans are moved onto working days through
 * the store's calendar helpers, after the holidays have been added. The order of steps matters:
 * leave types must exist before the CCL entitlement line and before leave(), because both look a
 * type up by its code. Leaves come before timesheets, since week() skips any day on which
 * activeLeaveOn finds a leave, and before seedNotifications, which quotes their dates.
 */
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import stubserver.Store.*;

/**
 * The data the stand-in starts with. Dates are relative to the store's clock (today), so the seeded
 * leaves, timesheets and notifications always look current. Ids are fixed GUIDs (the same on every
 * start); records created later get random GUIDs.
 *
 * <pre>
 * Company "Dalratix Technologies" (holiday calendars BSTIN = India, BSTSG = Singapore)
 *   rajesh.menon / Rajesh@1234   MANAGEMENT      Director            India      IsManager
 *   priya.nair   / Priya@1234    PRIMARYSUPPORT  Engineering Manager India      IsManager, reports to Rajesh
 *   meera.iyer   / Meera@1234    HR              HR Manager          India      IsHR,      reports to Rajesh
 *   arun.kumar   / Arun@1234     EMPLOYEE        Software Engineer   India      reports to Priya
 *   weiling.tan  / WeiLing@1234  EMPLOYEE        QA Engineer         Singapore  reports to Priya
 * </pre>
 */
public final class Seed {
    public static final String COMPANY_NAME = "Dalratix Technologies";

    public static final String MANAGEMENT_USER = "rajesh.menon", MANAGEMENT_PASSWORD = "Rajesh@1234";
    public static final String MANAGER_USER = "priya.nair", MANAGER_PASSWORD = "Priya@1234";
    public static final String HR_USER = "meera.iyer", HR_PASSWORD = "Meera@1234";
    public static final String EMPLOYEE_USER = "arun.kumar", EMPLOYEE_PASSWORD = "Arun@1234";
    public static final String EMPLOYEE2_USER = "weiling.tan", EMPLOYEE2_PASSWORD = "WeiLing@1234";

    private Seed() {
    }

    /** A fixed GUID for a seeded record, e.g. id("user", 4). */
    public static String id(String kind, int n) {
        return UUID.nameUUIDFromBytes(("bsdesk-stub-" + kind + "-" + n).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static void seed(Store s) {
        LocalDate today = s.today();

        Company c = s.company;
        c.id = id("company", 1);
        c.name = COMPANY_NAME;
        c.holidayCode = Store.INDIA;
        c.clientId = id("client", 1);
        c.clientName = COMPANY_NAME;

        seedHolidays(s, today.getYear());
        seedHolidays(s, today.getYear() + 1);

        User rajesh = user(s, 1, MANAGEMENT_USER, MANAGEMENT_PASSWORD, "MANAGEMENT", true, false, "Rajesh Menon",
                "Director", "Male", LocalDate.of(1975, 2, 14), "9845000101", Store.INDIA, null,
                "14, Lavelle Road, Bengaluru 560001", 0x1565C0);
        User priya = user(s, 2, MANAGER_USER, MANAGER_PASSWORD, "PRIMARYSUPPORT", true, false, "Priya Nair",
                "Engineering Manager", "Female", LocalDate.of(1984, 7, 3), "9845000102", Store.INDIA, rajesh,
                "22, 5th Cross, Indiranagar, Bengaluru 560038", 0x6A1B9A);
        User meera = user(s, 3, HR_USER, HR_PASSWORD, "HR", false, true, "Meera Iyer",
                "HR Manager", "Female", LocalDate.of(1986, 11, 21), "9845000103", Store.INDIA, rajesh,
                "7, Cunningham Road, Bengaluru 560052", 0xAD1457);
        User arun = user(s, 4, EMPLOYEE_USER, EMPLOYEE_PASSWORD, "EMPLOYEE", false, false, "Arun Kumar",
                "Software Engineer", "Male", LocalDate.of(1994, 4, 9), "9845000104", Store.INDIA, priya,
                "301, Green Meadows, HSR Layout, Bengaluru 560102", 0x2E7D32);
        User weiling = user(s, 5, EMPLOYEE2_USER, EMPLOYEE2_PASSWORD, "EMPLOYEE", false, false, "Tan Wei Ling",
                "QA Engineer", "Female", LocalDate.of(1992, 9, 30), "91234567", Store.SINGAPORE, priya,
                "Blk 123 Ang Mo Kio Ave 3, #08-45, Singapore 560123", 0xEF6C00);

        seedLeaveTypes(s);
        s.entitlements.computeIfAbsent(arun.bsUserId, k -> new HashMap<>()).put(s.leaveTypeByCode("CCL").id, 2.0);

        LeaveDuration full = s.leaveDurationByName(Store.FULL_DAY);
        LeaveDuration firstHalf = s.leaveDurationByName(Store.FIRST_HALF);

        // Arun: an approved casual leave last month, a rejected sick day, a privilege leave waiting on Priya.
        LocalDate l1 = s.nextOrSameWorkingDay(arun, today.minusDays(30));
        Leave a1 = leave(s, 1, arun, "CL", l1, s.plusWorkingDays(arun, l1, 1), full, full, "Personal work at home town",
                l1.minusDays(7).atTime(10, 15));
        step(a1, Store.IN_PROGRESS, priya, "Approved. Please hand over the release checklist.", a1.initiatedOn.plusHours(3));
        a1.remarks = "Approved. Please hand over the release checklist.";
        step(a1, Store.APPROVED, meera, "Approved", a1.initiatedOn.plusDays(1));
        a1.hrRemarks = "Approved";

        LocalDate l3 = s.nextOrSameWorkingDay(arun, today.minusDays(20));
        Leave a3 = leave(s, 3, arun, "SL", l3, l3, full, full, "Fever", l3.atTime(8, 5));
        step(a3, Store.REJECTED, priya, "Please attach a medical certificate and apply again.", l3.atTime(11, 40));
        a3.remarks = "Please attach a medical certificate and apply again.";

        LocalDate l2 = s.nextOrSameWorkingDay(arun, today.plusDays(14));
        Leave a2 = leave(s, 2, arun, "PL", l2, s.plusWorkingDays(arun, l2, 2), full, full, "Family function in Kochi",
                today.minusDays(1).atTime(9, 30));

        // Wei Ling: on (approved) leave today, and a half day waiting on HR.
        LocalDate l4a = s.previousOrSameWorkingDay(weiling, today), l4b = s.nextOrSameWorkingDay(weiling, today);
        Leave w1 = leave(s, 4, weiling, "CL", l4a, l4b, full, full, "Visiting family in Penang",
                l4a.minusDays(10).atTime(14, 20));
        step(w1, Store.IN_PROGRESS, priya, "OK", w1.initiatedOn.plusHours(2));
        w1.remarks = "OK";
        step(w1, Store.APPROVED, meera, "Approved", w1.initiatedOn.plusDays(1));
        w1.hrRemarks = "Approved";

        LocalDate l5 = s.nextOrSameWorkingDay(weiling, today.plusDays(7));
        Leave w2 = leave(s, 5, weiling, "SL", l5, l5, firstHalf, firstHalf, "Dental appointment",
                today.minusDays(2).atTime(16, 45));
        step(w2, Store.IN_PROGRESS, priya, "Recommended", today.minusDays(1).atTime(10, 0));
        w2.remarks = "Recommended";

        // Priya: a privilege leave waiting on Rajesh. Meera: asked to cancel an approved leave.
        LocalDate l6 = s.nextOrSameWorkingDay(priya, today.plusDays(21));
        leave(s, 6, priya, "PL", l6, s.plusWorkingDays(priya, l6, 1), full, full, "Conference in Pune",
                today.minusDays(3).atTime(11, 0));

        LocalDate l7 = s.nextOrSameWorkingDay(meera, today.plusDays(10));
        Leave m1 = leave(s, 7, meera, "CL", l7, l7, full, full, "Personal errand", today.minusDays(12).atTime(9, 0));
        step(m1, Store.APPROVED, rajesh, "Approved", today.minusDays(12).atTime(12, 0));
        m1.remarks = "Approved";
        step(m1, Store.CANCEL_REQUEST, meera, "Plans changed", today.minusDays(1).atTime(17, 30));
        m1.reporteeRemarks = "Plans changed";
        m1.lastActorId = rajesh.bsUserId; // the approver the cancellation waits on

        seedProjects(s, rajesh, priya, meera, arun, weiling);

        // Timesheets: four weeks back from the current week.
        LocalDate m0 = Store.monday(today);
        s.timesheetsFrom = m0.minusWeeks(3);
        int n = 1;
        Project bsdesk = s.project(id("project", 1)), pos = s.project(id("project", 2)), internal = s.project(id("project", 3));
        ProjectModule leaveModule = s.module(id("module", 1)), tsModule = s.module(id("module", 2)), billing = s.module(id("module", 4));
        TaskType dev = s.taskType(id("tasktype", 1)), test = s.taskType(id("tasktype", 2)), review = s.taskType(id("tasktype", 3)),
                meeting = s.taskType(id("tasktype", 4));

        Booking arunWork = new Booking(bsdesk, leaveModule, dev, "Leave calendar screen", 360,
                internal, null, meeting, "Daily stand-up and sprint sync", 120);
        week(s, n++, arun, m0.minusWeeks(3), Store.TS_APPROVED, arunWork, 5, "Sprint 14 work", "Good work", priya);
        week(s, n++, arun, m0.minusWeeks(2), Store.TS_APPROVED, arunWork, 5, "Sprint 15 work", "Approved", priya);
        week(s, n++, arun, m0.minusWeeks(1), Store.TS_SUBMITTED, arunWork, 5, "Leave module fixes", null, null);
        week(s, n++, arun, m0, Store.TS_SAVED, arunWork, 5, null, null, null);

        Booking weiWork = new Booking(pos, billing, test, "Regression tests for billing", 420,
                internal, null, meeting, "QA sync", 60);
        week(s, n++, weiling, m0.minusWeeks(3), Store.TS_APPROVED, weiWork, 5, "Billing regression", "Approved", priya);
        week(s, n++, weiling, m0.minusWeeks(2), Store.TS_REJECTED, weiWork, 5, "Regression testing week",
                "Please split testing hours by module", priya);
        week(s, n++, weiling, m0.minusWeeks(1), Store.TS_SAVED, weiWork, 3, null, null, null);

        Booking priyaWork = new Booking(bsdesk, tsModule, review, "Code review and planning", 240,
                internal, null, meeting, "Team meetings", 240);
        week(s, n++, priya, m0.minusWeeks(2), Store.TS_APPROVED, priyaWork, 5, "Planning week", "Approved", rajesh);
        week(s, n, priya, m0.minusWeeks(1), Store.TS_SUBMITTED, priyaWork, 5, "Release week", null, null);

        seedNotifications(s, rajesh, priya, meera, arun, weiling, a1, a2, a3, w1, w2, m1, m0);
    }

    // ------------------------------------------------------------------ users

    private static User user(Store s, int n, String userName, String password, String role, boolean manager,
                             boolean hr, String name, String designation, String gender, LocalDate dob, String phone,
                             String calendar, User rm, String address, int rgb) {
        User u = new User();
        u.bsUserId = id("bsuser", n);
        u.applicationUserId = id("appuser", n);
        u.currentUserId = id("currentuser", n);
        u.clientUserId = id("clientuser", n);
        u.userTypeId = id("usertype", 1);
        u.userType = "Employee";
        u.userName = userName;
        u.password = Store.convertPassword(password);
        u.userRole = role;
        u.isManager = manager;
        u.isHr = hr;
        u.name = name;
        u.designation = designation;
        u.gender = gender;
        u.dob = dob;
        u.phone = phone;
        u.email = userName + "@dalratix.example";
        u.address = address;
        u.employeeId = String.format("DT-%04d", 1000 + n);
        u.holidayCode = calendar;
        u.reportingManagerId = rm == null ? null : rm.bsUserId;
        u.joinedOn = LocalDate.of(2019 + n % 4, 1 + n, 1);
        u.photoPath = "Uploads/ProfilePhotos/" + u.employeeId + ".png";
        s.saveFile(u.photoPath, png(rgb));
        s.users.put(u.bsUserId, u);
        return u;
    }

    /** A small solid-colour avatar (64x64 PNG with a lighter disc), made in code. */
    public static byte[] png(int rgb) {
        int size = 64;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int light = blend(rgb, 0xFFFFFF, 0.55);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2;
                boolean head = dx * dx + (y - 24) * (y - 24) <= 11 * 11;
                boolean body = y >= 40 && dx * dx + (y - 62) * (y - 62) <= 22 * 22;
                img.setRGB(x, y, head || body ? light : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static int blend(int a, int b, double t) {
        int r = (int) (((a >> 16) & 0xff) * (1 - t) + ((b >> 16) & 0xff) * t);
        int g = (int) (((a >> 8) & 0xff) * (1 - t) + ((b >> 8) & 0xff) * t);
        int bl = (int) ((a & 0xff) * (1 - t) + (b & 0xff) * t);
        return (r << 16) | (g << 8) | bl;
    }

    // ------------------------------------------------------------------ holidays

    private static void seedHolidays(Store s, int year) {
        LocalDate goodFriday = easter(year).minusDays(2);
        holiday(s, Store.INDIA, LocalDate.of(year, 1, 1), "New Year's Day");
        holiday(s, Store.INDIA, LocalDate.of(year, 1, 26), "Republic Day");
        holiday(s, Store.INDIA, goodFriday, "Good Friday");
        holiday(s, Store.INDIA, LocalDate.of(year, 5, 1), "May Day");
        holiday(s, Store.INDIA, LocalDate.of(year, 8, 15), "Independence Day");
        holiday(s, Store.INDIA, LocalDate.of(year, 10, 2), "Gandhi Jayanti");
        holiday(s, Store.INDIA, LocalDate.of(year, 12, 25), "Christmas Day");

        holiday(s, Store.SINGAPORE, LocalDate.of(year, 1, 1), "New Year's Day");
        holiday(s, Store.SINGAPORE, goodFriday, "Good Friday");
        holiday(s, Store.SINGAPORE, LocalDate.of(year, 5, 1), "Labour Day");
        holiday(s, Store.SINGAPORE, LocalDate.of(year, 8, 9), "National Day");
        holiday(s, Store.SINGAPORE, LocalDate.of(year, 12, 25), "Christmas Day");
    }

    private static void holiday(Store s, String code, LocalDate date, String name) {
        Holiday h = new Holiday();
        h.id = id("holiday-" + code + "-" + date, 0);
        h.code = code;
        h.date = date;
        h.name = name;
        s.holidays.add(h);
    }

    /** Easter Sunday (anonymous Gregorian algorithm). */
    static LocalDate easter(int y) {
        int a = y % 19, b = y / 100, c = y % 100, d = b / 4, e = b % 4, f = (b + 8) / 25, g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30, i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        int month = (h + l - 7 * m + 114) / 31, day = ((h + l - 7 * m + 114) % 31) + 1;
        return MonthDay.of(month, day).atYear(y);
    }

    // ------------------------------------------------------------------ leaves

    private static void seedLeaveTypes(Store s) {
        leaveType(s, 1, "Casual Leave", "CL", "#2276d2", true, false, 12);
        leaveType(s, 2, "Sick Leave", "SL", "#e53935", true, false, 8);
        leaveType(s, 3, "Privilege Leave", "PL", "#43a047", true, false, 15);
        leaveType(s, 4, "Compensatory Leave", "CCL", "#fb8c00", true, true, 0);
        leaveType(s, 5, "Loss of Pay", "LOP", "#8e24aa", false, false, 0);

        duration(s, 1, Store.FULL_DAY, 1.0);
        duration(s, 2, Store.FIRST_HALF, 0.5);
        duration(s, 3, Store.SECOND_HALF, 0.5);
    }

    private static void leaveType(Store s, int n, String name, String code, String color, boolean defined,
                                  boolean special, double days) {
        LeaveType t = new LeaveType();
        t.id = id("leavetype", n);
        t.name = name;
        t.code = code;
        t.colorCode = color;
        t.isDefined = defined;
        t.isSpecial = special;
        t.defaultEntitlement = days;
        t.sortOrder = n;
        s.leaveTypes.put(t.id, t);
    }

    private static void duration(Store s, int n, String name, double d) {
        LeaveDuration x = new LeaveDuration();
        x.id = id("leaveduration", n);
        x.name = name;
        x.duration = d;
        x.sortOrder = n;
        s.leaveDurations.add(x);
    }

    private static Leave leave(Store s, int n, User u, String typeCode, LocalDate from, LocalDate to,
                               LeaveDuration fromDur, LeaveDuration toDur, String reason, LocalDateTime initiatedOn) {
        Leave l = new Leave();
        l.id = id("leave", n);
        l.applicantId = u.bsUserId;
        l.leaveTypeId = s.leaveTypeByCode(typeCode).id;
        l.fromDurationId = fromDur.id;
        l.toDurationId = toDur.id;
        l.from = from;
        l.to = to;
        l.days = s.leaveDays(u, from, to, fromDur.name, toDur.name);
        l.reason = reason;
        l.status = Store.APPLIED;
        l.initiatedOn = initiatedOn;
        l.history.add(new StatusChange(Store.APPLIED, u.bsUserId, reason, initiatedOn));
        s.leaves.put(l.id, l);
        return l;
    }

    private static void step(Leave l, String status, User actor, String remarks, LocalDateTime on) {
        l.status = status;
        l.lastActorId = actor.bsUserId;
        l.history.add(new StatusChange(status, actor.bsUserId, remarks, on));
    }

    // ------------------------------------------------------------------ projects and timesheets

    private static void seedProjects(Store s, User rajesh, User priya, User meera, User arun, User weiling) {
        client(s, 1, "Dalratix Internal");
        client(s, 2, "Northwind Retail");
        project(s, 1, "BSDesk Mobile", 1, priya, arun, weiling);
        project(s, 2, "Northwind POS Upgrade", 2, priya, arun, weiling);
        project(s, 3, "Internal Support", 1, rajesh, priya, meera, arun, weiling);
        module(s, 1, "Leave Management", 1);
        module(s, 2, "Timesheet", 1);
        module(s, 3, "Notifications", 1);
        module(s, 4, "Billing", 2);
        module(s, 5, "Inventory", 2);
        String[] types = {"Development", "Testing", "Code Review", "Meeting", "Documentation", "Support"};
        for (int i = 0; i < types.length; i++) {
            TaskType t = new TaskType();
            t.id = id("tasktype", i + 1);
            t.name = types[i];
            s.taskTypes.put(t.id, t);
        }
    }

    private static void client(Store s, int n, String name) {
        Client c = new Client();
        c.id = id("client", 100 + n);
        c.name = name;
        s.clients.put(c.id, c);
    }

    private static void project(Store s, int n, String name, int client, User... members) {
        Project p = new Project();
        p.id = id("project", n);
        p.name = name;
        p.clientId = id("client", 100 + client);
        for (User u : members) p.members.add(u.bsUserId);
        s.projects.put(p.id, p);
    }

    private static void module(Store s, int n, String name, int project) {
        ProjectModule m = new ProjectModule();
        m.id = id("module", n);
        m.name = name;
        m.projectId = id("project", project);
        s.modules.put(m.id, m);
    }

    /** Two bookings per working day. */
    private record Booking(Project p1, ProjectModule m1, TaskType t1, String task1, int min1,
                           Project p2, ProjectModule m2, TaskType t2, String task2, int min2) {
    }

    private static void week(Store s, int n, User u, LocalDate monday, String status, Booking b, int weekdays,
                             String reporteeRemarks, String managerRemarks, User reviewer) {
        WeeklyTimesheet t = new WeeklyTimesheet();
        t.id = id("timesheet", n);
        t.ownerId = u.bsUserId;
        t.weekStart = monday;
        t.status = status;
        t.reporteeRemarks = reporteeRemarks;
        t.managerRemarks = managerRemarks;
        t.reviewedById = reviewer == null ? null : reviewer.bsUserId;
        if (!Store.TS_SAVED.equals(status)) t.submittedOn = monday.plusDays(4);
        int e = 1;
        for (int i = 0; i < weekdays; i++) {
            LocalDate d = monday.plusDays(i);
            if (!d.isBefore(s.today()) || !s.isWorkingDay(u, d) || s.activeLeaveOn(u, d) != null) continue;
            t.entries.add(entry(t, n * 100 + e++, d, b.p1, b.m1, b.t1, b.task1, b.min1));
            t.entries.add(entry(t, n * 100 + e++, d, b.p2, b.m2, b.t2, b.task2, b.min2));
        }
        s.timesheets.put(t.id, t);
    }

    private static TimesheetEntry entry(WeeklyTimesheet t, int n, LocalDate d, Project p, ProjectModule m,
                                        TaskType type, String task, int minutes) {
        TimesheetEntry e = new TimesheetEntry();
        e.id = id("tsentry", n);
        e.timesheetId = t.id;
        e.date = d;
        e.projectId = p.id;
        e.moduleId = m == null ? null : m.id;
        e.taskTypeId = type.id;
        e.task = task;
        e.minutes = minutes;
        return e;
    }

    // ------------------------------------------------------------------ notifications

    private static void seedNotifications(Store s, User rajesh, User priya, User meera, User arun, User weiling,
                                          Leave a1, Leave a2, Leave a3, Leave w1, Leave w2, Leave m1, LocalDate m0) {
        LocalDate today = s.today();
        int year = today.getYear();
        String[][] announcements = {
                {"Welcome to BSDesk! Apply leaves, fill timesheets and track approvals from your phone.", "60"},
                {"The leave policy for " + year + " has been updated. Please read it on the intranet.", "45"},
                {"Town hall meeting on Friday at 4 PM in the main conference room.", "25"},
                {"The holiday list for " + (year + 1) + " has been published.", "15"},
                {"Please update your emergency contact details in your profile.", "6"},
        };
        for (User u : List.of(rajesh, priya, meera, arun, weiling)) {
            for (String[] a : announcements) {
                int ago = Integer.parseInt(a[1]);
                s.notify(u, meera, "<p>" + a[0] + "</p>", today.minusDays(ago).atTime(10, 0), ago > 10);
            }
        }
        String cl = "Casual Leave", sl = "Sick Leave", pl = "Privilege Leave";
        s.notify(arun, priya, "<p>Your <b>" + cl + "</b> from " + Store.d1(a1.from) + " to " + Store.d1(a1.to)
                + " was approved by Priya Nair and is pending with HR.</p>", a1.initiatedOn.plusHours(3), true);
        s.notify(arun, meera, "<p>Your <b>" + cl + "</b> from " + Store.d1(a1.from) + " to " + Store.d1(a1.to)
                + " has been approved.</p>", a1.initiatedOn.plusDays(1), true);
        s.notify(arun, priya, "<p>Your <b>" + sl + "</b> on " + Store.d1(a3.from)
                + " was rejected: Please attach a medical certificate and apply again.</p>", a3.from.atTime(11, 40), true);
        s.notify(arun, priya, "<p>Your timesheet for the week of " + Store.d1(m0.minusWeeks(3)) + " has been approved.</p>",
                m0.minusWeeks(2).atTime(LocalTime.of(9, 10)), true);
        s.notify(arun, priya, "<p>Your timesheet for the week of " + Store.d1(m0.minusWeeks(2)) + " has been approved.</p>",
                m0.minusWeeks(1).atTime(LocalTime.of(9, 20)), false);
        s.notify(arun, priya, "<p>Reminder: please fill in and submit your timesheet for the week of "
                + Store.d1(m0) + ".</p>", today.minusDays(1).atTime(18, 0), false);
        s.notify(arun, weiling, "<p>Tan Wei Ling is on leave from " + Store.d1(w1.from) + " to " + Store.d1(w1.to)
                + ". Please contact Priya Nair for QA sign-offs.</p>", w1.initiatedOn.plusDays(1), false);

        s.notify(priya, arun, "<p>Arun Kumar has applied for <b>" + Store.days(a2.days) + " day(s) of " + pl
                + "</b> from " + Store.d1(a2.from) + " to " + Store.d1(a2.to) + ".</p>", a2.initiatedOn, false);
        s.notify(priya, arun, "<p>Arun Kumar has submitted the timesheet for the week of "
                + Store.d1(m0.minusWeeks(1)) + ".</p>", m0.minusWeeks(1).plusDays(4).atTime(18, 30), false);
        s.notify(meera, priya, "<p>The <b>" + sl + "</b> of Tan Wei Ling on " + Store.d1(w2.from)
                + " was recommended by Priya Nair and waits for your approval.</p>", today.minusDays(1).atTime(10, 0), false);
        s.notify(rajesh, priya, "<p>Priya Nair has applied for <b>Privilege Leave</b>.</p>",
                today.minusDays(3).atTime(11, 0), false);
        s.notify(rajesh, meera, "<p>Meera Iyer asked to cancel her <b>" + cl + "</b> on " + Store.d1(m1.from)
                + ": Plans changed.</p>", today.minusDays(1).atTime(17, 30), false);
        s.notify(weiling, priya, "<p>Your timesheet for the week of " + Store.d1(m0.minusWeeks(2))
                + " was rejected: Please split testing hours by module.</p>", m0.minusWeeks(1).atTime(9, 30), false);
    }
}
