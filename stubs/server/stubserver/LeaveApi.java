package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store.*;

/**
 * The employee's own leaves: the calendar month and day, the apply form's
 * types, durations and balances, the holiday check, applying (with attachments), the paged list, every
 * status change of the state machine and the leave detail. A leave is saved as Applied and its
 * days count against the type's balance while it is active ({@link Store#ACTIVE_LEAVE}); Withdrawn,
 * Rejected and Cancel Approve give them back.
 */
public final class LeaveApi {
    private LeaveApi() {
    }

    public static void register(StubServer s) {
        s.route("LeaveApplicationApi/GetLeaveHistoryForMobile", LeaveApi::month);
        s.route("LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter", LeaveApi::day);
        s.route("LeaveApplicationApi/GetLeaveTypeDurationDetails", LeaveApi::formData);
        s.route("LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter", LeaveApi::checkDate);
        s.route("LeaveApplicationApi/SaveLeaveApplication", LeaveApi::apply);
        s.route("LeaveApplicationApi/GetBSUserLeavesByUserID", LeaveApi::myLeaves);
        s.route("LeaveApplicationApi/SaveLeaveApplicationStatusMap", LeaveApi::changeStatus);
        s.route("LeaveApplicationApi/GetLeaveApplicationbyIDForMobile", LeaveApi::detail);
    }

    // ------------------------------------------------------------------ calendar

    /** The caller and the employees whose leaves he sees (reportees; everyone for HR and management). */
    static List<User> calendarPeople(Store st, User u) {
        List<User> who = new ArrayList<>(st.visibleEmployees(u));
        who.add(0, u);
        return who;
    }

    /** Calendar events of one day: holidays of the caller's calendar, then the active leaves covering it. */
    static List<JsonObject> events(Store st, User viewer, LocalDate d) {
        List<JsonObject> out = new ArrayList<>();
        Holiday h = st.holidayOn(viewer, d);
        if (h != null) {
            out.add(Reply.obj("ReporteeID", "", "Name", h.name, "Duration", Store.FULL_DAY, "Type", "Holiday",
                    "ColorCode", "#FF0000", "Day", d.getDayOfMonth(), "Date", Store.d1(d)));
        }
        for (Leave l : st.activeLeavesOn(d, calendarPeople(st, viewer))) {
            User a = st.user(l.applicantId);
            if (!st.isWorkingDay(a, d)) continue;
            LeaveType t = st.leaveType(l.leaveTypeId);
            String duration = d.equals(l.from) ? st.durationName(l.fromDurationId)
                    : d.equals(l.to) ? st.durationName(l.toDurationId) : Store.FULL_DAY;
            out.add(Reply.obj("ReporteeID", a.employeeId, "Name", a.name, "Duration", duration, "Type", t.code,
                    "ColorCode", t.colorCode, "Day", d.getDayOfMonth(), "Date", Store.d1(d),
                    "LeaveApplicationID", l.id, "LeaveStatusName", l.status));
        }
        return out;
    }

    /** Body ParentBSUserID, UserRole, IsManager, IsHR, Month "MMM - yyyy". */
    static JsonObject month(Call c) {
        Store st = c.store;
        User u = c.self(c.str("ParentBSUserID"), false);
        YearMonth m = Store.parseMonth(c.str("Month"));
        if (m == null) throw Reply.fail("400", "Please send the month as MMM - yyyy.");
        JsonArray leaves = new JsonArray(), holidays = new JsonArray(), events = new JsonArray();
        for (LocalDate d = m.atDay(1); !d.isAfter(m.atEndOfMonth()); d = d.plusDays(1)) {
            List<JsonObject> day = events(st, u, d);
            boolean leave = false;
            for (JsonObject e : day) {
                events.add(e);
                if (e.get("Type").getAsString().equals("Holiday")) holidays.add(Store.d1(d));
                else leave = true;
            }
            if (leave) leaves.add(Store.d1(d));
        }
        return Reply.ok("Success", Reply.obj("Month", Store.D3.format(m.atDay(1)), "lstLeaves", leaves,
                "lstHolidays", holidays, "lstLeaveCalendarEvent", events));
    }

    /** As {@link #month} with Date "dd-MMM-yyyy": that day's events, a real array. */
    static JsonObject day(Call c) {
        User u = c.self(c.str("ParentBSUserID"), false);
        LocalDate d = Store.parseDate(c.str("Date"));
        if (d == null) throw Reply.fail("400", "Please send the date as dd-MMM-yyyy.");
        return Reply.ok("Success", Reply.arr(events(c.store, u, d)));
    }

    // ------------------------------------------------------------------ apply form data

    /** The apply form's leave type item (also ListLeaveType) with the employee's balance. */
    static JsonObject typeItem(Call c, User u, LeaveType t, int year) {
        Store st = c.store;
        return Reply.obj("ID", t.id, "CurrentUserID", u.currentUserId,
                "Internal_LoggedInUserRegisterID", c.session.internalLoginRegisterId, "Name", t.name, "Code", t.code,
                "ColorCode", t.colorCode, "IsDefinedLeave", t.isDefined, "IsSpecialLeave", t.isSpecial,
                "TotalLeaves", st.entitlement(u, t), "UsedLeaves", st.usedLeaves(u, t, year),
                "RemainingLeaves", st.remainingLeaves(u, t, year));
    }

    static JsonArray typeItems(Call c, User u) {
        JsonArray a = new JsonArray();
        for (LeaveType t : c.store.leaveTypes.values()) a.add(typeItem(c, u, t, c.store.today().getYear()));
        return a;
    }

    /** Body BSUserID. */
    static JsonObject formData(Call c) {
        User u = c.self(c.str("BSUserID"), false);
        JsonArray durations = new JsonArray();
        for (LeaveDuration d : c.store.leaveDurations) {
            durations.add(Reply.obj("ID", d.id, "CurrentUserID", u.currentUserId, "Name", d.name,
                    "Duration", d.duration, "SortOrder", d.sortOrder,
                    "Internal_LoggedInUserRegisterID", c.session.internalLoginRegisterId));
        }
        return Reply.ok("Success", Reply.obj("Photopath", Store.nz(u.photoPath), "Name", u.name,
                "Designation", Store.nz(u.designation), "ListLeaveType", typeItems(c, u), "ListLeaveDuration", durations));
    }

    // ------------------------------------------------------------------ date check

    /** Why a date cannot be a leave day (weekend, holiday, already on leave), or null. */
    static String refusal(Store st, User u, LocalDate d) {
        if (Store.isWeekend(d)) return "Sorry you cannot apply leave on " + Store.longDay(d);
        Holiday h = st.holidayOn(u, d);
        if (h != null) return Store.d1(d) + " is a holiday (" + h.name + ").";
        if (st.activeLeaveOn(u, d) != null) return "You have already applied leave on " + Store.d1(d) + ".";
        return null;
    }

    /** Body ParentBSUserID, Date. 200 when the date can be taken as a leave day, else "409" with the reason. */
    static JsonObject checkDate(Call c) {
        User u = c.self(c.str("ParentBSUserID"), false);
        LocalDate d = Store.parseDate(c.str("Date"));
        if (d == null) throw Reply.fail("400", "Please select a valid date.");
        String why = refusal(c.store, u, d);
        if (why != null) throw Reply.fail("409", why);
        return Reply.ok(Store.d1(d) + " is a working day.", null);
    }

    // ------------------------------------------------------------------ apply

    static JsonObject apply(Call c) {
        Store st = c.store;
        User u = c.self(c.str("ParentBSUserID"), false);
        LeaveType t = st.leaveType(c.str("ParentLeaveTypeID"));
        if (t == null) throw Reply.fail("400", "please select leave type");
        LeaveDuration fd = st.leaveDuration(c.str("ParentFromLeaveDurationID"));
        if (fd == null) throw Reply.fail("400", "Please select from duration");
        LeaveDuration td = Store.blank(c.str("ParentToLeaveDurationID")) ? fd : st.leaveDuration(c.str("ParentToLeaveDurationID"));
        if (td == null) throw Reply.fail("400", "Please select to duration");
        LocalDate from = Store.parseDate(c.str("LeaveFrom"));
        if (from == null) throw Reply.fail("400", "Please select valid from date");
        LocalDate to = Store.blank(c.str("LeaveTo")) ? from : Store.parseDate(c.str("LeaveTo"));
        if (to == null) throw Reply.fail("400", "Please select valid to date");
        if (to.isBefore(from)) throw Reply.fail("400", "To date should not be less than from date");
        if (from.equals(to) && fd != td && (td.name.equals(Store.FIRST_HALF) || fd.name.equals(Store.SECOND_HALF))) {
            throw Reply.fail("400", "Please enter valid To duration");
        }
        for (LocalDate d : new LocalDate[]{from, to}) {
            if (!st.isWorkingDay(u, d)) throw Reply.fail("409", refusal(st, u, d));
        }
        for (Leave other : st.leavesOf(u)) {
            if (other.isActive() && !other.from.isAfter(to) && !other.to.isBefore(from)) {
                throw Reply.fail("409", "You have already applied leave from " + Store.d1(other.from) + " to "
                        + Store.d1(other.to) + ".");
            }
        }
        double days = st.leaveDays(u, from, to, fd.name, td.name);
        double left = st.remainingLeaves(u, t, from.getYear());
        if (t.isDefined && days > left) {
            throw Reply.fail("409", "Insufficient " + t.name + " balance: " + Store.days(left) + " day(s) available.");
        }
        JsonArray files = c.array("lstLeaveAttachments");
        if (files.size() > 3) throw Reply.fail("400", "Max file upload limit is 3");
        List<byte[]> data = new ArrayList<>();
        List<String> exts = new ArrayList<>();
        for (JsonElement f : files) {
            byte[] b = Store.decodeBase64(f.isJsonObject() && f.getAsJsonObject().has("File64ByteStream")
                    ? f.getAsJsonObject().get("File64ByteStream").getAsString() : null);
            String ext = b == null ? null : Store.sniffExtension(b);
            if (ext == null) throw Reply.fail("400", "An attachment could not be read. Please attach a photo or a PDF.");
            data.add(b);
            exts.add(ext);
        }
        Leave l = new Leave();
        l.id = Store.newId();
        l.applicantId = u.bsUserId;
        l.leaveTypeId = t.id;
        l.fromDurationId = fd.id;
        l.toDurationId = td.id;
        l.from = from;
        l.to = to;
        l.days = days;
        l.reason = c.str("ReasonForLeave").trim();
        l.phone = c.str("PhoneNumber").trim();
        l.alternateResource = c.str("AlternateResource").trim();
        l.status = Store.APPLIED;
        l.initiatedOn = st.now();
        l.lastActorId = u.bsUserId;
        for (int i = 0; i < data.size(); i++) {
            JsonObject f = files.get(i).getAsJsonObject();
            String path = "Uploads/LeaveAttachments/" + l.id + "_" + (i + 1) + exts.get(i);
            st.saveFile(path, data.get(i));
            l.attachments.add(new Attachment(path, f.has("FileName") ? f.get("FileName").getAsString() : path));
        }
        l.history.add(new StatusChange(Store.APPLIED, u.bsUserId, l.reason, l.initiatedOn));
        st.leaves.put(l.id, l);
        for (User a : st.pendingApprovers(l)) {
            st.notify(a, u, "<p>" + u.name + " has applied for <b>" + Store.days(days) + " day(s) of " + t.name
                    + "</b> from " + Store.d1(from) + " to " + Store.d1(to) + ".</p>");
        }
        return Reply.ok("Leave applied successfully", Reply.obj("LeaveApplicationID", l.id));
    }

    // ------------------------------------------------------------------ my leaves

    /** The photo of whoever set a status (latest), or "". */
    static String actorPhoto(Store st, Leave l, String status) {
        String who = null;
        for (StatusChange s : l.history) if (s.status.equals(status)) who = s.actorId;
        return who == null ? "" : st.photoOf(who);
    }

    static JsonArray attachments(Leave l) {
        JsonArray a = new JsonArray();
        for (Attachment f : l.attachments) a.add(Reply.obj("AttachmentPath", f.path, "FileName", f.fileName));
        return a;
    }

    /** A Leave row: RM and HR photos are the actual approvers once they acted, else the pending ones. */
    public static JsonObject row(Store st, Leave l) {
        User a = st.user(l.applicantId);
        LeaveType t = st.leaveType(l.leaveTypeId);
        List<User> first = st.firstLevelApprovers(a), second = st.secondLevelApprovers(a);
        String rm = actorPhoto(st, l, Store.IN_PROGRESS), hr = actorPhoto(st, l, Store.APPROVED);
        if (rm.isEmpty() && !first.isEmpty()) rm = Store.nz(first.get(0).photoPath);
        if (hr.isEmpty() && !second.isEmpty()) hr = Store.nz(second.get(0).photoPath);
        return Reply.obj("LeaveApplicationID", l.id, "InitiatedBy", a.name, "InitiatedOn", Store.d2(l.initiatedOn),
                "InitiatedBSUserID", a.bsUserId, "LeaveTypeName", t.name, "LeaveDuration", st.durationName(l.fromDurationId),
                "LeaveFrom", Store.d1(l.from), "LeaveTo", Store.d1(l.to), "NoofDays", Store.days(l.days),
                "LeaveStatusName", l.status, "ReasonForLeave", l.reason, "ColorCode", t.colorCode,
                "LeaveTypeCode", t.code, "PhotoPath", Store.nz(a.photoPath), "RManagerPhotoPath", rm,
                "HRPhotoPath", hr, "OtherPhotoPath", st.photoOf(l.lastActorId), "Designation", Store.nz(a.designation),
                "lstLeaveApplicationAttachments", attachments(l));
    }

    /** A Balance row (LeaveHistory). */
    public static JsonObject balance(Store st, User u, LeaveType t, int year) {
        return Reply.obj("LeaveType", t.code, "LeaveTypeName", t.name, "TotalLeaves", st.entitlement(u, t),
                "UsedLeaves", st.usedLeaves(u, t, year), "RemainingLeaves", st.remainingLeaves(u, t, year),
                "IsDefinedLeave", t.isDefined, "IsSpecialLeave", t.isSpecial, "ColorCode", t.colorCode, "LeaveTypeID", t.id);
    }

    /** Body ParentBSUserID, LeaveTypeID ("" = all), start, limit: the employee's leaves, newest first. */
    static JsonObject myLeaves(Call c) {
        Store st = c.store;
        User u = c.self(c.str("ParentBSUserID"), false);
        String type = c.str("LeaveTypeID").trim();
        if (!type.isEmpty() && st.leaveType(type) == null) throw Reply.fail("404", "Leave type not found.");
        int start = Math.max(0, c.integer("start", 0)), limit = c.integer("limit", 20);
        if (limit <= 0) limit = 20;
        List<Leave> all = st.leavesOf(u).stream().filter(l -> type.isEmpty() || Store.same(l.leaveTypeId, type))
                .collect(Collectors.toList());
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + limit); i++) rows.add(row(st, all.get(i)));
        JsonArray history = new JsonArray();
        for (LeaveType t : st.leaveTypes.values()) history.add(balance(st, u, t, st.today().getYear()));
        return Reply.ok("Success", Reply.obj("Name", u.name, "Designation", Store.nz(u.designation),
                "Photopath", Store.nz(u.photoPath), "LeaveApprovalForMobile", rows, "LeaveHistory", history));
    }

    // ------------------------------------------------------------------ status change

    /**
     * Body ParentBSUserID (the actor, always the caller), ParentLeaveApplicationID, LeaveStatusName,
     * Remarks (UserRole on reject). The applicant withdraws a future Applied leave or asks to cancel a
     * started or approved one; the approver the leave waits on ({@link Store#pendingApprovers}) moves it on.
     */
    static JsonObject changeStatus(Call c) {
        Store st = c.store;
        User actor = c.self(c.str("ParentBSUserID"), false);
        Leave l = st.leave(c.str("ParentLeaveApplicationID"));
        if (l == null) throw Reply.fail("404", "Leave application not found.");
        User applicant = st.user(l.applicantId);
        String to = c.str("LeaveStatusName").trim(), remarks = c.str("Remarks").trim(), from = l.status;
        boolean own = actor == applicant, approver = !own && st.pendingApprovers(l).contains(actor);
        String message;
        switch (to) {
            case Store.WITHDRAWN:
            case Store.CANCEL_REQUEST:
                if (!own) throw Reply.fail("401", "Only the applicant can withdraw or cancel this leave.");
                if (remarks.isEmpty()) throw Reply.fail("400", "Please enter the reason.");
                boolean started = !l.from.isAfter(st.today());
                if (to.equals(Store.WITHDRAWN) && (!from.equals(Store.APPLIED) || started)) {
                    throw Reply.fail("409", from.equals(Store.APPLIED) ? "This leave has started; please send a cancel request."
                            : "Only a leave that is Applied and not yet started can be withdrawn.");
                }
                if (to.equals(Store.CANCEL_REQUEST) && !(from.equals(Store.IN_PROGRESS) || from.equals(Store.APPROVED)
                        || (from.equals(Store.APPLIED) && started))) {
                    throw Reply.fail("409", from.equals(Store.APPLIED) ? "This leave has not started; please withdraw it."
                            : "This leave is " + from + " and cannot be cancelled.");
                }
                l.reporteeRemarks = remarks;
                message = to.equals(Store.WITHDRAWN) ? "Leave withdrawn successfully" : "Leave cancellation request sent";
                break;
            case Store.IN_PROGRESS:
            case Store.APPROVED:
            case Store.REJECTED:
            case Store.CANCEL_APPROVE:
            case Store.CANCEL_REJECT:
                if (!approver) throw Reply.fail("401", "This leave is not pending on you.");
                boolean cancel = to.equals(Store.CANCEL_APPROVE) || to.equals(Store.CANCEL_REJECT);
                boolean ok = cancel ? from.equals(Store.CANCEL_REQUEST)
                        : to.equals(Store.IN_PROGRESS) ? from.equals(Store.APPLIED)
                        : to.equals(Store.APPROVED) ? from.equals(Store.IN_PROGRESS)
                        : from.equals(Store.APPLIED) || from.equals(Store.IN_PROGRESS);
                if (!ok) throw Reply.fail("409", "This leave is " + from + " and cannot be set to " + to + ".");
                if (to.equals(Store.REJECTED) && remarks.isEmpty()) throw Reply.fail("400", "Please enter remarks for rejection");
                if (from.equals(Store.IN_PROGRESS)) l.hrRemarks = remarks;
                else l.remarks = remarks;
                message = to.equals(Store.REJECTED) ? "Leave rejected successfully" : to.equals(Store.CANCEL_APPROVE)
                        ? "Leave cancellation approved" : to.equals(Store.CANCEL_REJECT) ? "Leave cancellation rejected"
                        : "Leave approved successfully";
                break;
            default:
                throw Reply.fail("400", "Unknown leave status: " + to);
        }
        l.status = to;
        l.history.add(new StatusChange(to, actor.bsUserId, remarks, st.now()));
        List<User> next = st.pendingApprovers(l);
        l.lastActorId = to.equals(Store.CANCEL_REQUEST) && !next.isEmpty() ? next.get(0).bsUserId : actor.bsUserId;
        LeaveType t = st.leaveType(l.leaveTypeId);
        String what = "<b>" + t.name + "</b> from " + Store.d1(l.from) + " to " + Store.d1(l.to);
        if (!own) st.notify(applicant, actor, "<p>Your " + what + " is now " + to + ".</p>");
        for (User a : next) st.notify(a, applicant, "<p>" + applicant.name + "'s " + what + " is " + to + " and waits for you.</p>");
        return Reply.ok(message, Reply.obj("LeaveApplicationID", l.id, "LeaveStatusName", l.status));
    }

    // ------------------------------------------------------------------ detail

    /** Body InitiatedBSUserID, LeaveApplicationID: for the applicant, an approver it waits on, or who sees him. */
    static JsonObject detail(Call c) {
        Store st = c.store;
        Leave l = st.leave(c.str("LeaveApplicationID"));
        if (l == null) throw Reply.fail("404", "Leave application not found.");
        User a = st.user(l.applicantId);
        if (!Store.blank(c.str("InitiatedBSUserID")) && !Store.same(c.str("InitiatedBSUserID"), a.bsUserId)) {
            throw Reply.fail("404", "Leave application not found.");
        }
        if (a != c.user && !st.pendingApprovers(l).contains(c.user) && !st.visibleEmployees(c.user).contains(a)) {
            throw Reply.fail("401", "You are not allowed to see this leave.");
        }
        LeaveType t = st.leaveType(l.leaveTypeId);
        return Reply.ok("Success", Reply.obj("LeaveApplicationID", l.id, "ParentLeaveTypeID", t.id,
                "LeaveFrom", Store.d1(l.from), "LeaveTo", Store.d1(l.to), "ReasonForLeave", l.reason,
                "ParentBSUserID", a.bsUserId, "LeaveTypeName", t.name, "FromLeaveDuration", st.durationName(l.fromDurationId),
                "ToLeaveDuration", st.durationName(l.toDurationId), "LeaveStatusName", l.status,
                "NoofDays", Store.days(l.days), "LeaveTypeCode", t.code, "ReporteeRemarks", l.reporteeRemarks,
                "Remarks", l.remarks, "HRRemarks", l.hrRemarks, "InitiatedOn", Store.d2(l.initiatedOn),
                "ListLeaveType", typeItems(c, a), "lstLeaveApplicationAttachments", attachments(l)));
    }
}
