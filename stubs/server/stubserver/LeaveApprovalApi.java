package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store.*;

/**
 * Leave approvals, reportees' leaves and who is on leave on a day, with the two-level rule
 * (reporting manager, then HR) as {@link Store#pendingApprovers} decides it.
 */
public final class LeaveApprovalApi {
    private LeaveApprovalApi() {
    }

    public static void register(StubServer s) {
        s.route("PendingApprovalApi/GetPendingOnMeDetailsForMobile", LeaveApprovalApi::pendingOnMe);
        s.route("LeaveApplicationApi/GetReporteesLeavesByFilter", LeaveApprovalApi::reporteesLeaves);
        s.route("LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile", LeaveApprovalApi::reporteeLeaves);
        s.route("LeaveApplicationApi/GetFilteredReporteeLeaveDetails", LeaveApprovalApi::reporteeLeavesOfType);
        s.route("LeaveApplicationApi/GetReporteesLeavesForTodayByFilter", LeaveApprovalApi::leavesOnDay);
    }

    // ------------------------------------------------------------------ shared shapes

    /** A Leave row, as every leave list reads it. */
    static JsonObject row(Store st, Leave l) {
        User a = st.user(l.applicantId);
        LeaveType t = st.leaveType(l.leaveTypeId);
        List<User> first = st.firstLevelApprovers(a), hr = st.secondLevelApprovers(a), now = st.pendingApprovers(l);
        // OtherPhotoPath: the approver a cancel request waits on, else whoever acted last.
        String other = Store.CANCEL_REQUEST.equals(l.status) && !now.isEmpty() ? now.get(0).bsUserId : l.lastActorId;
        JsonArray files = new JsonArray();
        for (Attachment f : l.attachments) files.add(Reply.obj("AttachmentPath", f.path, "FileName", f.fileName));
        return Reply.obj("LeaveApplicationID", l.id, "InitiatedBy", a.name, "InitiatedOn", Store.d2(l.initiatedOn),
                "InitiatedBSUserID", a.bsUserId, "LeaveTypeName", t.name, "LeaveDuration", st.durationName(l.fromDurationId),
                "LeaveFrom", Store.d1(l.from), "LeaveTo", Store.d1(l.to), "NoofDays", Store.days(l.days),
                "LeaveStatusName", l.status, "ReasonForLeave", Store.nz(l.reason), "ColorCode", t.colorCode,
                "LeaveTypeCode", t.code, "PhotoPath", Store.nz(a.photoPath),
                "RManagerPhotoPath", first.isEmpty() ? "" : st.photoOf(first.get(0).bsUserId),
                "HRPhotoPath", hr.isEmpty() ? "" : st.photoOf(hr.get(0).bsUserId),
                "OtherPhotoPath", st.photoOf(other), "lstLeaveApplicationAttachments", files,
                "Designation", Store.nz(a.designation));
    }

    /** One page (start, limit; limit 20 when absent) of leave rows. */
    static JsonArray page(Call c, List<Leave> leaves) {
        int start = Math.max(0, c.integer("start", 0)), limit = c.integer("limit", 20);
        if (limit <= 0) limit = 20;
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(leaves.size(), start + limit); i++) out.add(row(c.store, leaves.get(i)));
        return out;
    }

    /** Balance rows (LeaveHistory, ListLeaveHistory) of an employee for this year. */
    static JsonArray balances(Store st, User u) {
        int year = st.today().getYear();
        JsonArray out = new JsonArray();
        for (LeaveType t : st.leaveTypes.values()) {
            out.add(Reply.obj("LeaveType", t.code, "LeaveTypeName", t.name, "TotalLeaves", st.entitlement(u, t),
                    "UsedLeaves", st.usedLeaves(u, t, year), "RemainingLeaves", st.remainingLeaves(u, t, year),
                    "IsDefinedLeave", t.isDefined, "IsSpecialLeave", t.isSpecial, "ColorCode", t.colorCode,
                    "LeaveTypeID", t.id));
        }
        return out;
    }

    /** The employee the body names, who must be the caller or one whose leaves the caller sees. */
    static User seen(Call c, String bsUserId) {
        User u = c.self(bsUserId, true);
        if (u != c.user && !c.store.visibleEmployees(c.user).contains(u)) {
            throw Reply.fail("401", "You are not allowed to see this employee's leaves.");
        }
        return u;
    }

    // ------------------------------------------------------------------ pending on me

    /** {BSUserID, start, limit} -> the leaves waiting on the caller: Applied / Cancel Request (first level), In Progress (HR). */
    static JsonObject pendingOnMe(Call c) {
        User me = c.self(c.str("BSUserID"), false);
        return Reply.ok(page(c, c.store.pendingLeaveApprovals(me)));
    }

    // ------------------------------------------------------------------ reportees' leaves

    /** {ParentBSUserID, UserRole, IsManager, IsHR, start, limit}: direct reportees (managers) or everyone (HR, management). */
    static JsonObject reporteesLeaves(Call c) {
        Store st = c.store;
        User me = c.self(c.str("ParentBSUserID"), false);
        List<User> who = st.visibleEmployees(me);
        JsonArray people = new JsonArray();
        for (User u : who) people.add(Reply.obj("ParentBSUserID", u.bsUserId, "Name", u.name, "PhotoPath", Store.nz(u.photoPath)));
        List<Leave> leaves = st.leaves.values().stream().filter(l -> who.contains(st.user(l.applicantId)))
                .sorted(Store.NEWEST_FIRST).collect(Collectors.toList());
        return Reply.ok(Reply.obj("ListReportees", people, "LeaveApprovalForMobile", page(c, leaves)));
    }

    /** {ParentBSUserID (a reportee), start, limit}: his leaves and balances. */
    static JsonObject reporteeLeaves(Call c) {
        User u = seen(c, c.str("ParentBSUserID"));
        return Reply.ok(Reply.obj("LeaveApprovalForMobile", page(c, c.store.leavesOf(u)),
                "ListLeaveHistory", balances(c.store, u)));
    }

    /** {ParentBSUserID, LeaveTypeID, start, limit}: his leaves of that type. */
    static JsonObject reporteeLeavesOfType(Call c) {
        User u = seen(c, c.str("ParentBSUserID"));
        LeaveType t = c.store.leaveType(c.str("LeaveTypeID"));
        if (t == null) throw Reply.fail("404", "Leave type not found.");
        List<Leave> leaves = c.store.leavesOf(u).stream().filter(l -> l.leaveTypeId.equals(t.id)).collect(Collectors.toList());
        return Reply.ok(Reply.obj("LeaveApprovalForMobile", page(c, leaves)));
    }

    // ------------------------------------------------------------------ who is on leave on a day

    /** {ParentBSUserID, UserRole, IsManager, IsHR, Date D1}: active leaves covering that day among the employees the caller sees. */
    static JsonObject leavesOnDay(Call c) {
        User me = c.self(c.str("ParentBSUserID"), false);
        LocalDate d = c.str("Date").isBlank() ? c.store.today() : Store.parseDate(c.str("Date"));
        if (d == null) throw Reply.fail("400", "Please send the date as dd-MMM-yyyy.");
        JsonArray out = new JsonArray();
        for (Leave l : c.store.activeLeavesOn(d, c.store.visibleEmployees(me))) out.add(row(c.store, l));
        return Reply.ok(out);
    }
}
