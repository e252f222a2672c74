package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * All data of the stand-in, in memory, seeded by {@link Seed} at start. Entity classes are public with
 * public fields so every endpoint file (CoreApi, LeaveApi, TimesheetApi) reads and writes the same
 * objects. The server calls every handler while holding this object's monitor, so handlers need no
 * locking of their own.
 *
 * <p>The rules shared by several endpoints live here too (who approves a leave, balances, day counts,
 * pending timesheet lists, dashboard counts), so that lists and counts always agree.
 */
public final class Store {

    // ------------------------------------------------------------------ constants and formats

    public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    /** Leave statuses, exact strings (MyConstantVar). */
    public static final String APPLIED = "Applied", IN_PROGRESS = "In Progress", APPROVED = "Approved",
            REJECTED = "Rejected", WITHDRAWN = "Withdrawn", CANCEL_REQUEST = "Cancel Request",
            CANCEL_APPROVE = "Cancel Approve", CANCEL_REJECT = "Cancel Reject";
    /** Statuses that keep the days booked (count against the balance, show in calendars, "on leave"). */
    public static final Set<String> ACTIVE_LEAVE = Set.of(APPLIED, IN_PROGRESS, APPROVED, CANCEL_REQUEST, CANCEL_REJECT);

    /** Weekly timesheet statuses. */
    public static final String TS_SAVED = "Saved", TS_SUBMITTED = "Submitted", TS_APPROVED = "Approved",
            TS_REJECTED = "Rejected";

    /** Leave duration names the app compares with. */
    public static final String FULL_DAY = "Full Day", FIRST_HALF = "First Half", SECOND_HALF = "Second Half";

    /** Holiday calendars (CompanyCode in HolidayApi). */
    public static final String INDIA = "BSTIN", SINGAPORE = "BSTSG";

    public static final Locale EN = Locale.ENGLISH;
    /** D1 05-Mar-2024 */
    public static final DateTimeFormatter D1 = fmt("dd-MMM-yyyy");
    /** D2 05-Mar-2024 09:30 AM */
    public static final DateTimeFormatter D2 = fmt("dd-MMM-yyyy hh:mm a");
    /** D3 Mar - 2024 */
    public static final DateTimeFormatter D3 = fmt("MMM - yyyy");
    /** D4 2024-Mar-04 */
    public static final DateTimeFormatter D4 = fmt("yyyy-MMM-dd");
    /** D5 2024-03-04T00:00:00 */
    public static final DateTimeFormatter D5 = fmt("yyyy-MM-dd'T'HH:mm:ss");
    /** The app's own week label shape: 04 Mar 2024 */
    public static final DateTimeFormatter DMY_SPACED = fmt("dd MMM yyyy");

    private static DateTimeFormatter fmt(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(EN);
    }

    private static final DateTimeFormatter[] DATE_INPUTS = {
            D1, D4, DateTimeFormatter.ISO_LOCAL_DATE, DMY_SPACED, fmt("dd/MM/yyyy"), fmt("d-MMM-yyyy"),
            fmt("yyyy-MMM-d"), fmt("MMM dd, yyyy")};
    private static final DateTimeFormatter[] DATE_TIME_INPUTS = {
            DateTimeFormatter.ISO_LOCAL_DATE_TIME, D2, fmt("EEE MMM dd HH:mm:ss zzz yyyy")};

    // ------------------------------------------------------------------ entities

    public static final class Company {
        public String id, name, holidayCode, clientId, clientName;
    }

    public static final class User {
        /** ParentBSUserID (employee record), ParentApplicationUserID (log-in account), CurrentUserID. */
        public String bsUserId, applicationUserId, currentUserId, clientUserId, userTypeId, userType;
        public String userName;
        /** The password as the app sends it: AppPermUtility.passwordConverter = Base64(UTF-8), NO_WRAP. */
        public String password;
        public String userRole;
        public boolean isManager, isHr;
        public String name, email, phone, gender, address, designation, employeeId, photoPath;
        public LocalDate dob, joinedOn;
        /** bsUserId of the reporting manager, or null. */
        public String reportingManagerId;
        /** Holiday calendar of the employee's office: {@link #INDIA} or {@link #SINGAPORE}. */
        public String holidayCode;
        public String touchAuthToken = "", pushTokenId = "";
        public boolean active = true;
    }

    public static final class Session {
        public String token, internalLoginRegisterId;
        public User user;
        public LocalDateTime createdOn;
        public boolean touchLogin;
    }

    public static final class LeaveType {
        public String id, name, code, colorCode;
        public boolean isDefined, isSpecial;
        /** Days per year given to everyone unless {@link Store#entitlements} says otherwise. */
        public double defaultEntitlement;
        public int sortOrder;
    }

    public static final class LeaveDuration {
        public String id, name;
        public double duration;
        public int sortOrder;
    }

    public static final class Attachment {
        /** Path under CompanyUrl (the file is in {@link Store#files}). */
        public String path, fileName;

        public Attachment(String path, String fileName) {
            this.path = path;
            this.fileName = fileName;
        }
    }

    /** One step of a leave's history: who set which status with which remarks. */
    public static final class StatusChange {
        public String status, actorId, remarks;
        public LocalDateTime on;

        public StatusChange(String status, String actorId, String remarks, LocalDateTime on) {
            this.status = status;
            this.actorId = actorId;
            this.remarks = remarks;
            this.on = on;
        }
    }

    public static final class Leave {
        public String id, applicantId, leaveTypeId, fromDurationId, toDurationId;
        public LocalDate from, to;
        /** NoofDays, e.g. 1, 0.5, 2.5 (format with {@link Store#days}). */
        public double days;
        public String reason = "", status;
        public LocalDateTime initiatedOn;
        /** First-level (reporting manager) remarks, HR remarks, applicant's cancel/withdraw remarks. */
        public String remarks = "", hrRemarks = "", reporteeRemarks = "";
        /** bsUserId behind OtherPhotoPath: the last actor, or the approver a Cancel Request waits on. */
        public String lastActorId;
        public String phone = "", alternateResource = "";
        public final List<Attachment> attachments = new ArrayList<>();
        public final List<StatusChange> history = new ArrayList<>();

        public boolean covers(LocalDate d) {
            return !d.isBefore(from) && !d.isAfter(to);
        }

        public boolean isActive() {
            return ACTIVE_LEAVE.contains(status);
        }
    }

    public static final class Holiday {
        public String id, code, name;
        public LocalDate date;
    }

    public static final class Client {
        public String id, name;
    }

    public static final class Project {
        public String id, name, clientId;
        /** bsUserIds of the employees who may book time on it. */
        public final List<String> members = new ArrayList<>();
    }

    public static final class ProjectModule {
        public String id, name, projectId;
    }

    public static final class TaskType {
        public String id, name;
    }

    public static final class WeeklyTimesheet {
        public String id, ownerId, status;
        /** Monday of the week. */
        public LocalDate weekStart;
        public String reporteeRemarks, managerRemarks;
        public LocalDate submittedOn;
        /** bsUserId of the approver who last approved/rejected it, or null. */
        public String reviewedById;
        public final List<TimesheetEntry> entries = new ArrayList<>();

        public int totalMinutes() {
            return entries.stream().mapToInt(e -> e.minutes).sum();
        }

        public int minutesOn(LocalDate d) {
            return entries.stream().filter(e -> e.date.equals(d)).mapToInt(e -> e.minutes).sum();
        }
    }

    public static final class TimesheetEntry {
        public String id, timesheetId, projectId, moduleId, taskTypeId, task;
        public LocalDate date;
        /** Booked time in minutes (shown as HH:mm). */
        public int minutes;
    }

    public static final class Notification {
        public String id, recipientId, senderId, body;
        public LocalDateTime sentOn;
        public boolean viewed;
    }

    public static final class PasswordReset {
        public String userId, email, token;
        public LocalDateTime requestedOn;
    }

    public static final class StoredFile {
        public final String path, contentType;
        public final byte[] data;

        public StoredFile(String path, String contentType, byte[] data) {
            this.path = path;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One employee who has not submitted the timesheet of one week. */
    public static final class PendingWeek {
        public final User user;
        public final LocalDate weekStart;
        /** The existing weekly record (Saved or Rejected), or null when none was created. */
        public final WeeklyTimesheet timesheet;

        public PendingWeek(User user, LocalDate weekStart, WeeklyTimesheet timesheet) {
            this.user = user;
            this.weekStart = weekStart;
            this.timesheet = timesheet;
        }
    }

    // ------------------------------------------------------------------ data

    public final Clock clock;
    public final Company company = new Company();
    /** By bsUserId, in seed order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** By token. */
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, LeaveType> leaveTypes = new LinkedHashMap<>();
    public final List<LeaveDuration> leaveDurations = new ArrayList<>();
    /** bsUserId -> leaveTypeId -> days per year (overrides {@link LeaveType#defaultEntitlement}). */
    public final Map<String, Map<String, Double>> entitlements = new HashMap<>();
    /** By LeaveApplicationID. */
    public final Map<String, Leave> leaves = new LinkedHashMap<>();
    public final List<Holiday> holidays = new ArrayList<>();
    public final Map<String, Client> clients = new LinkedHashMap<>();
    public final Map<String, Project> projects = new LinkedHashMap<>();
    public final Map<String, ProjectModule> modules = new LinkedHashMap<>();
    public final Map<String, TaskType> taskTypes = new LinkedHashMap<>();
    /** By weekly timesheet ID. */
    public final Map<String, WeeklyTimesheet> timesheets = new LinkedHashMap<>();
    public final Map<String, Notification> notifications = new LinkedHashMap<>();
    public final List<PasswordReset> passwordResets = new ArrayList<>();
    /** Files served under CompanyUrl, by relative path (e.g. "Uploads/ProfilePhotos/DT-1004.png"). */
    public final Map<String, StoredFile> files = new HashMap<>();
    /** First Monday the timesheet rules look at (weeks before it are never "pending"). */
    public LocalDate timesheetsFrom;

    private final SecureRandom random = new SecureRandom();

    public Store(Clock clock) {
        this.clock = clock;
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public LocalDateTime now() {
        return LocalDateTime.now(clock).withNano(0);
    }

    // ------------------------------------------------------------------ ids, files, passwords

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A token without '&' (the app joins token and CurrentUserID with '&'). */
    public String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** What AppPermUtility.passwordConverter sends for a typed password: Base64 of UTF-8, NO_WRAP. */
    public static String convertPassword(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** The received (converted) password with line breaks removed (Base64.DEFAULT would add them). */
    public static String normalisePassword(String received) {
        return received == null ? "" : received.replace("\r", "").replace("\n", "");
    }

    /**
     * True when the password received from the app matches the user's stored converted password. A
     * client that sends the typed text unconverted is accepted too (its converted form matches).
     */
    public static boolean passwordMatches(User u, String received) {
        String n = normalisePassword(received);
        if (n.isEmpty() || u.password == null) {
            return false;
        }
        return n.equals(u.password) || convertPassword(n).equals(u.password);
    }

    public StoredFile saveFile(String path, byte[] data) {
        StoredFile f = new StoredFile(path, contentTypeOf(path), data);
        files.put(path, f);
        return f;
    }

    public StoredFile file(String path) {
        return files.get(path);
    }

    public static String contentTypeOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** File extension for decoded upload bytes (".jpg", ".png", ".gif", ".pdf"), or null when unknown. */
    public static String sniffExtension(byte[] b) {
        if (b.length >= 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) return ".jpg";
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return ".png";
        if (b.length >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return ".gif";
        if (b.length >= 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') return ".pdf";
        return null;
    }

    /** Decodes base64 as the app sends it (Base64.DEFAULT holds line breaks); null when not base64. */
    public static byte[] decodeBase64(String s) {
        if (s == null) {
            return null;
        }
        String clean = s.replaceAll("\\s", "");
        if (clean.startsWith("data:") && clean.contains(",")) {
            clean = clean.substring(clean.indexOf(',') + 1);
        }
        try {
            return Base64.getDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            try {
                return Base64.getUrlDecoder().decode(clean);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    // ------------------------------------------------------------------ formatting and parsing

    public static String d1(LocalDate d) {
        return d == null ? "" : D1.format(d);
    }

    public static String d2(LocalDateTime t) {
        return t == null ? "" : D2.format(t);
    }

    public static String d4(LocalDate d) {
        return d == null ? "" : D4.format(d);
    }

    public static String d5(LocalDate d) {
        return d == null ? "" : D5.format(d.atStartOfDay());
    }

    /** Weekday as the timesheet screens want it: Mon ... Sun. */
    public static String shortDay(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.SHORT, EN);
    }

    /** Weekday in full: Monday ... Sunday. */
    public static String longDay(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, EN);
    }

    /** H1: minutes as HH:mm ("07:30", "00:00"). */
    public static String h1(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** H2: minutes as hours.minutes with a dot ("37.30", "0.00"). */
    public static String h2(int minutes) {
        return String.format(Locale.ROOT, "%d.%02d", minutes / 60, minutes % 60);
    }

    /** Parses H1 "HH:mm" (also "H.mm"); -1 when not a time. */
    public static int parseMinutes(String s) {
        if (s == null) return -1;
        String t = s.trim().replace('.', ':');
        int i = t.indexOf(':');
        try {
            if (i < 0) return Integer.parseInt(t) * 60;
            int h = Integer.parseInt(t.substring(0, i).trim());
            int m = Integer.parseInt(t.substring(i + 1).trim());
            if (h < 0 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** NoofDays text: 1 -> "1", 0.5 -> "0.5", 2.5 -> "2.5". */
    public static String days(double d) {
        if (d == Math.rint(d)) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Parses a date in any shape the app sends: D1 (05-Mar-2024), D4 (2024-Mar-04), ISO, D5, "04 Mar 2024",
     * dd/MM/yyyy, java.util.Date.toString(). Returns null when nothing fits.
     */
    public static LocalDate parseDate(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.isEmpty()) return null;
        for (DateTimeFormatter f : DATE_INPUTS) {
            try {
                return LocalDate.parse(t, f);
            } catch (RuntimeException ignored) {
            }
        }
        for (DateTimeFormatter f : DATE_TIME_INPUTS) {
            try {
                return java.time.ZonedDateTime.parse(t, f).toLocalDate();
            } catch (RuntimeException ignored) {
            }
            try {
                return LocalDateTime.parse(t, f).toLocalDate();
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    /** Parses D3 "Mar - 2024" (also "Mar-2024", "March 2024", "2024-03"); null when nothing fits. */
    public static YearMonth parseMonth(String s) {
        if (s == null) return null;
        String t = s.trim();
        for (String p : new String[]{"MMM - yyyy", "MMM-yyyy", "MMM yyyy", "MMMM - yyyy", "MMMM yyyy", "yyyy-MM", "MM-yyyy"}) {
            try {
                return YearMonth.parse(t, fmt(p));
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    public static LocalDate monday(LocalDate d) {
        return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    public static boolean isWeekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    // ------------------------------------------------------------------ users

    public User user(String bsUserId) {
        return bsUserId == null ? null : users.get(bsUserId.trim());
    }

    public User userByApplicationId(String id) {
        return find(u -> u.applicationUserId.equalsIgnoreCase(id == null ? "" : id.trim()));
    }

    public User userByCurrentId(String id) {
        return find(u -> u.currentUserId.equalsIgnoreCase(id == null ? "" : id.trim()));
    }

    public User userByUserName(String name) {
        return find(u -> u.userName.equalsIgnoreCase(name == null ? "" : name.trim()));
    }

    public User userByEmail(String email) {
        return find(u -> u.email.equalsIgnoreCase(email == null ? "" : email.trim()));
    }

    /** Any of the ids (BSUserID, ApplicationUserID, CurrentUserID). */
    public User userByAnyId(String id) {
        User u = user(id);
        if (u == null) u = userByApplicationId(id);
        if (u == null) u = userByCurrentId(id);
        return u;
    }

    private User find(java.util.function.Predicate<User> p) {
        for (User u : users.values()) {
            if (p.test(u)) return u;
        }
        return null;
    }

    public User reportingManager(User u) {
        return u == null ? null : user(u.reportingManagerId);
    }

    public List<User> directReportees(User manager) {
        return users.values().stream().filter(u -> u.active && manager.bsUserId.equals(u.reportingManagerId))
                .collect(Collectors.toList());
    }

    public static boolean isManagement(User u) {
        String r = u.userRole == null ? "" : u.userRole.trim();
        return r.equalsIgnoreCase("MANAGEMENT") || r.equalsIgnoreCase("INDIAMANAGEMENT");
    }

    /** HR and MANAGEMENT/INDIAMANAGEMENT see every employee; managers see their direct reportees. */
    public boolean seesEveryone(User u) {
        return u.isHr || isManagement(u);
    }

    /** The employees whose leaves the user may see besides his own (not including himself). */
    public List<User> visibleEmployees(User viewer) {
        if (seesEveryone(viewer)) {
            return users.values().stream().filter(u -> u.active && u != viewer).collect(Collectors.toList());
        }
        if (viewer.isManager) {
            return directReportees(viewer);
        }
        return new ArrayList<>();
    }

    public List<User> hrUsers() {
        return users.values().stream().filter(u -> u.active && u.isHr).collect(Collectors.toList());
    }

    public List<User> managementUsers() {
        return users.values().stream().filter(u -> u.active && isManagement(u)).collect(Collectors.toList());
    }

    /** Photo path of a user, "" when none (the app loads imageUrl + path). */
    public String photoOf(String bsUserId) {
        User u = user(bsUserId);
        return u == null || u.photoPath == null ? "" : u.photoPath;
    }

    // ------------------------------------------------------------------ sessions

    public Session login(User u, boolean touchLogin) {
        Session s = new Session();
        s.token = newToken();
        s.internalLoginRegisterId = newId();
        s.user = u;
        s.createdOn = now();
        s.touchLogin = touchLogin;
        sessions.put(s.token, s);
        return s;
    }

    /** The session of "token&CurrentUserID", or null when the token is unknown/ended or the user differs. */
    public Session sessionFor(String headerValue) {
        if (headerValue == null) return null;
        int amp = headerValue.indexOf('&');
        String token = (amp < 0 ? headerValue : headerValue.substring(0, amp)).trim();
        String currentUserId = amp < 0 ? "" : headerValue.substring(amp + 1).trim();
        Session s = sessions.get(token);
        if (s == null || !s.user.active || !s.user.currentUserId.equalsIgnoreCase(currentUserId)) {
            return null;
        }
        return s;
    }

    // ------------------------------------------------------------------ holidays and working days

    public List<Holiday> holidays(String code) {
        return holidays.stream().filter(h -> h.code.equalsIgnoreCase(code))
                .sorted(Comparator.comparing((Holiday h) -> h.date)).collect(Collectors.toList());
    }

    public String calendarOf(User u) {
        return u == null || u.holidayCode == null ? company.holidayCode : u.holidayCode;
    }

    public Holiday holidayOn(String code, LocalDate d) {
        for (Holiday h : holidays) {
            if (h.code.equalsIgnoreCase(code) && h.date.equals(d)) return h;
        }
        return null;
    }

    public Holiday holidayOn(User u, LocalDate d) {
        return holidayOn(calendarOf(u), d);
    }

    /** Not a Saturday, Sunday or holiday of the employee's calendar. */
    public boolean isWorkingDay(User u, LocalDate d) {
        return !isWeekend(d) && holidayOn(u, d) == null;
    }

    public LocalDate nextOrSameWorkingDay(User u, LocalDate d) {
        while (!isWorkingDay(u, d)) d = d.plusDays(1);
        return d;
    }

    public LocalDate previousOrSameWorkingDay(User u, LocalDate d) {
        while (!isWorkingDay(u, d)) d = d.minusDays(1);
        return d;
    }

    /** The n-th working day after d (n = 0 gives the next-or-same working day). */
    public LocalDate plusWorkingDays(User u, LocalDate d, int n) {
        LocalDate x = nextOrSameWorkingDay(u, d);
        for (int i = 0; i < n; i++) x = nextOrSameWorkingDay(u, x.plusDays(1));
        return x;
    }

    // ------------------------------------------------------------------ leave types, balances, day counts

    public LeaveType leaveType(String id) {
        if (id == null) return null;
        for (LeaveType t : leaveTypes.values()) {
            if (t.id.equalsIgnoreCase(id.trim())) return t;
        }
        return null;
    }

    public LeaveType leaveTypeByCode(String code) {
        for (LeaveType t : leaveTypes.values()) {
            if (t.code.equalsIgnoreCase(code)) return t;
        }
        return null;
    }

    public LeaveDuration leaveDuration(String id) {
        if (id == null) return null;
        for (LeaveDuration d : leaveDurations) {
            if (d.id.equalsIgnoreCase(id.trim())) return d;
        }
        return null;
    }

    public LeaveDuration leaveDurationByName(String name) {
        for (LeaveDuration d : leaveDurations) {
            if (d.name.equalsIgnoreCase(name)) return d;
        }
        return null;
    }

    /** Name of a duration id, "" when unknown. */
    public String durationName(String id) {
        LeaveDuration d = leaveDuration(id);
        return d == null ? "" : d.name;
    }

    public Leave leave(String id) {
        if (id == null) return null;
        for (Leave l : leaves.values()) {
            if (l.id.equalsIgnoreCase(id.trim())) return l;
        }
        return null;
    }

    /** TotalLeaves of a type for an employee (per year). */
    public double entitlement(User u, LeaveType t) {
        Map<String, Double> m = entitlements.get(u.bsUserId);
        if (m != null && m.containsKey(t.id)) return m.get(t.id);
        return t.defaultEntitlement;
    }

    /** UsedLeaves: days of the employee's active leaves of that type starting in that year. */
    public double usedLeaves(User u, LeaveType t, int year) {
        double used = 0;
        for (Leave l : leaves.values()) {
            if (l.applicantId.equals(u.bsUserId) && l.leaveTypeId.equals(t.id) && l.isActive()
                    && l.from.getYear() == year) {
                used += l.days;
            }
        }
        return used;
    }

    /** RemainingLeaves = Total - Used, never below 0. */
    public double remainingLeaves(User u, LeaveType t, int year) {
        return Math.max(0, entitlement(u, t) - usedLeaves(u, t, year));
    }

    /**
     * NoofDays of a leave: working days from..to (no weekends, no holidays of the employee's
     * calendar); minus 0.5 when the first day starts with Second Half; minus 0.5 when the last day ends
     * with First Half; one day with one half = 0.5; one day First Half to Second Half = 1.
     */
    public double leaveDays(User u, LocalDate from, LocalDate to, String fromDurationName, String toDurationName) {
        if (from == null) return 0;
        if (to == null) to = from;
        if (to.isBefore(from)) return 0;
        String fd = fromDurationName == null ? "" : fromDurationName.trim();
        String td = toDurationName == null || toDurationName.isBlank() ? fd : toDurationName.trim();
        if (from.equals(to)) {
            if (!isWorkingDay(u, from)) return 0;
            boolean fromHalf = isHalf(fd), toHalf = isHalf(td);
            if (!fromHalf) return 1;
            if (fd.equalsIgnoreCase(FIRST_HALF) && td.equalsIgnoreCase(SECOND_HALF)) return 1;
            if (fd.equalsIgnoreCase(FIRST_HALF) && !toHalf) return 1;
            return 0.5;
        }
        double n = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            if (isWorkingDay(u, d)) n++;
        }
        if (isWorkingDay(u, from) && fd.equalsIgnoreCase(SECOND_HALF)) n -= 0.5;
        if (isWorkingDay(u, to) && td.equalsIgnoreCase(FIRST_HALF)) n -= 0.5;
        return Math.max(0, n);
    }

    private static boolean isHalf(String name) {
        return name.equalsIgnoreCase(FIRST_HALF) || name.equalsIgnoreCase(SECOND_HALF);
    }

    /** The working days a leave books (for calendars and "on leave" checks). */
    public List<LocalDate> leaveDates(Leave l) {
        User u = user(l.applicantId);
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = l.from; !d.isAfter(l.to); d = d.plusDays(1)) {
            if (isWorkingDay(u, d)) out.add(d);
        }
        return out;
    }

    public List<Leave> leavesOf(User u) {
        return leaves.values().stream().filter(l -> l.applicantId.equals(u.bsUserId))
                .sorted(NEWEST_FIRST).collect(Collectors.toList());
    }

    public static final Comparator<Leave> NEWEST_FIRST =
            Comparator.comparing((Leave l) -> l.initiatedOn).reversed().thenComparing(l -> l.id);

    /** Active leaves of these employees that cover the date. */
    public List<Leave> activeLeavesOn(LocalDate d, Collection<User> who) {
        Set<String> ids = who.stream().map(u -> u.bsUserId).collect(Collectors.toSet());
        return leaves.values().stream().filter(l -> ids.contains(l.applicantId) && l.isActive() && l.covers(d))
                .sorted(NEWEST_FIRST).collect(Collectors.toList());
    }

    /** The employee's active leave on that day, or null. */
    public Leave activeLeaveOn(User u, LocalDate d) {
        List<Leave> l = activeLeavesOn(d, List.of(u));
        return l.isEmpty() ? null : l.get(0);
    }

    // ------------------------------------------------------------------ leave approval rules

    /** Reporting manager; without one, HR (or management) acts as the first level. */
    public List<User> firstLevelApprovers(User applicant) {
        User rm = reportingManager(applicant);
        if (rm != null && rm.active) return List.of(rm);
        List<User> hr = others(hrUsers(), applicant);
        return hr.isEmpty() ? others(managementUsers(), applicant) : hr;
    }

    /** HR users other than the applicant; without one, the first level again. */
    public List<User> secondLevelApprovers(User applicant) {
        List<User> hr = others(hrUsers(), applicant);
        return hr.isEmpty() ? firstLevelApprovers(applicant) : hr;
    }

    private static List<User> others(List<User> list, User except) {
        return list.stream().filter(u -> u != except).collect(Collectors.toList());
    }

    /** Who the leave waits on: Applied / Cancel Request -> first level, In Progress -> HR; else nobody. */
    public List<User> pendingApprovers(Leave l) {
        User applicant = user(l.applicantId);
        switch (l.status) {
            case APPLIED:
            case CANCEL_REQUEST:
                return firstLevelApprovers(applicant);
            case IN_PROGRESS:
                return secondLevelApprovers(applicant);
            default:
                return List.of();
        }
    }

    /** The "pending on me" leaves of an approver (dashboard PendingLeaveApprovalCount). */
    public List<Leave> pendingLeaveApprovals(User approver) {
        return leaves.values().stream()
                .filter(l -> !l.applicantId.equals(approver.bsUserId) && pendingApprovers(l).contains(approver))
                .sorted(NEWEST_FIRST).collect(Collectors.toList());
    }

    /** Active leaves covering today among the employees the user sees (dashboard LeaveCountOnToday, #41). */
    public List<Leave> leavesToday(User viewer) {
        return activeLeavesOn(today(), visibleEmployees(viewer));
    }

    // ------------------------------------------------------------------ timesheet rules

    public WeeklyTimesheet timesheet(String id) {
        if (id == null || id.isBlank()) return null;
        for (WeeklyTimesheet t : timesheets.values()) {
            if (t.id.equalsIgnoreCase(id.trim())) return t;
        }
        return null;
    }

    /** The employee's weekly record of the week containing that day, or null. */
    public WeeklyTimesheet timesheetOf(User owner, LocalDate anyDayOfWeek) {
        LocalDate m = monday(anyDayOfWeek);
        for (WeeklyTimesheet t : timesheets.values()) {
            if (t.ownerId.equals(owner.bsUserId) && t.weekStart.equals(m)) return t;
        }
        return null;
    }

    public TimesheetEntry timesheetEntry(String id) {
        if (id == null || id.isBlank()) return null;
        for (WeeklyTimesheet t : timesheets.values()) {
            for (TimesheetEntry e : t.entries) {
                if (e.id.equalsIgnoreCase(id.trim())) return e;
            }
        }
        return null;
    }

    /** Creates the (Saved) weekly record of that week if missing. */
    public WeeklyTimesheet timesheetFor(User owner, LocalDate anyDayOfWeek) {
        WeeklyTimesheet t = timesheetOf(owner, anyDayOfWeek);
        if (t == null) {
            t = new WeeklyTimesheet();
            t.id = newId();
            t.ownerId = owner.bsUserId;
            t.weekStart = monday(anyDayOfWeek);
            t.status = TS_SAVED;
            timesheets.put(t.id, t);
        }
        return t;
    }

    public List<Project> projectsOf(User u) {
        return projects.values().stream().filter(p -> p.members.contains(u.bsUserId)).collect(Collectors.toList());
    }

    public List<ProjectModule> modulesOf(String projectId) {
        return modules.values().stream().filter(m -> m.projectId.equalsIgnoreCase(projectId == null ? "" : projectId.trim()))
                .collect(Collectors.toList());
    }

    public Project project(String id) {
        return id == null ? null : projects.values().stream().filter(p -> p.id.equalsIgnoreCase(id.trim())).findFirst().orElse(null);
    }

    public ProjectModule module(String id) {
        return id == null ? null : modules.values().stream().filter(p -> p.id.equalsIgnoreCase(id.trim())).findFirst().orElse(null);
    }

    public TaskType taskType(String id) {
        return id == null ? null : taskTypes.values().stream().filter(p -> p.id.equalsIgnoreCase(id.trim())).findFirst().orElse(null);
    }

    /**
     * Submitted weeks waiting on the viewer (dashboard PendingTimeSheetApprovalCount): of his direct
     * reportees ("MyApprovals"), or of everyone when filter is "All" and the viewer is management.
     */
    public List<WeeklyTimesheet> pendingTimesheetApprovals(User viewer, String filter) {
        boolean all = "All".equalsIgnoreCase(filter == null ? "" : filter.trim()) && isManagement(viewer);
        return timesheets.values().stream()
                .filter(t -> TS_SUBMITTED.equals(t.status))
                .filter(t -> {
                    User owner = user(t.ownerId);
                    return owner != null && (all || viewer.bsUserId.equals(owner.reportingManagerId));
                })
                .sorted(Comparator.comparing((WeeklyTimesheet t) -> t.weekStart).reversed()
                        .thenComparing(t -> user(t.ownerId).name))
                .collect(Collectors.toList());
    }

    /** The employees a pending-submission filter covers: ReporteeSubmission (default), MySubmission, All. */
    public List<User> submissionScope(User viewer, String filter) {
        String f = filter == null ? "" : filter.trim();
        if (f.equalsIgnoreCase("MySubmission")) return List.of(viewer);
        if (f.equalsIgnoreCase("All")) {
            return users.values().stream().filter(u -> u.active).collect(Collectors.toList());
        }
        List<User> r = directReportees(viewer);
        return r.isEmpty() ? List.of(viewer) : r;
    }

    /**
     * (employee, week) pairs with no Submitted/Approved timesheet, from {@link #timesheetsFrom} (or the
     * employee's joining week) up to the current week; newest week first (dashboard
     * PendingTimesheetSubmissionCount).
     */
    public List<PendingWeek> pendingSubmissions(User viewer, String filter) {
        List<PendingWeek> out = new ArrayList<>();
        LocalDate current = monday(today());
        for (User u : submissionScope(viewer, filter)) {
            LocalDate first = timesheetsFrom;
            if (u.joinedOn != null && monday(u.joinedOn).isAfter(first)) first = monday(u.joinedOn);
            for (LocalDate w = first; !w.isAfter(current); w = w.plusWeeks(1)) {
                WeeklyTimesheet t = timesheetOf(u, w);
                if (t == null || TS_SAVED.equals(t.status) || TS_REJECTED.equals(t.status)) {
                    out.add(new PendingWeek(u, w, t));
                }
            }
        }
        out.sort(Comparator.comparing((PendingWeek p) -> p.weekStart).reversed().thenComparing(p -> p.user.name));
        return out;
    }

    // ------------------------------------------------------------------ notifications

    /** Adds a notification for a recipient (newest shown first). Returns it. */
    public Notification notify(User recipient, User sender, String htmlBody) {
        return notify(recipient, sender, htmlBody, now(), false);
    }

    public Notification notify(User recipient, User sender, String htmlBody, LocalDateTime sentOn, boolean viewed) {
        Notification n = new Notification();
        n.id = newId();
        n.recipientId = recipient.bsUserId;
        n.senderId = sender == null ? null : sender.bsUserId;
        n.body = htmlBody;
        n.sentOn = sentOn;
        n.viewed = viewed;
        notifications.put(n.id, n);
        return n;
    }

    public List<Notification> notificationsOf(User u) {
        return notifications.values().stream().filter(n -> n.recipientId.equals(u.bsUserId))
                .sorted(Comparator.comparing((Notification n) -> n.sentOn).reversed().thenComparing(n -> n.id))
                .collect(Collectors.toList());
    }

    public Notification notification(String id) {
        if (id == null) return null;
        for (Notification n : notifications.values()) {
            if (n.id.equalsIgnoreCase(id.trim())) return n;
        }
        return null;
    }

    // ------------------------------------------------------------------ misc

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equals("null");
    }

    public static String nz(String s) {
        return s == null ? "" : s;
    }

    public static boolean same(String a, String b) {
        return Objects.equals(a == null ? null : a.trim().toLowerCase(Locale.ROOT),
                b == null ? null : b.trim().toLowerCase(Locale.ROOT));
    }
}
