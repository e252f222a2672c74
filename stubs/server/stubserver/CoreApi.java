package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import stubserver.Store.*;

/**
 * Company list, log-in and session, profile, password, dashboard, holidays, the year's leave dates and
 * notifications, and the forgot-password request.
 */
public final class CoreApi {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 ()-]{5,18}[0-9]$");

    private CoreApi() {
    }

    public static void register(StubServer s) {
        s.publicRoute("BSCompanyApi/GetCompanies", CoreApi::companies);
        s.publicRoute("CompanyApi/GetCompanies", CoreApi::companies);
        s.publicRoute("LoginApi/AuthorizeUserLoginForMobile", CoreApi::login);
        s.publicRoute("LoginApi/ValidateLoginCredential", CoreApi::login);
        s.publicRoute("ForgotPasswordApi/SendPasswordResetLink", CoreApi::forgotPassword);
        s.route("BSUserApi/GetBSUserDetailsUsingBSUserID", CoreApi::profile);
        s.route("BSUserApi/UpdateBSUserWithProfileImage", CoreApi::updateProfile);
        s.route("LogoutApi/Logout", CoreApi::logout);
        s.route("ApplicationUserApi/SaveApplicationUserForMobile", CoreApi::changePassword);
        s.route("DashboardApi/GetMobileDashboardDetailsByBSUserID", CoreApi::dashboard);
        s.route("HolidayApi/GetHolidayListForMobile", CoreApi::holidays);
        s.route("LeaveApplicationApi/GetAllLeaveDatesForMobileByYear", CoreApi::allLeaveDates);
        s.route("MessageSentApi/GetPushNotificationsByFilter", CoreApi::notifications);
        s.route("MessageSentApi/UpdateNotificationViewStatus", CoreApi::markNotification);
    }

    // ------------------------------------------------------------------ company list

    /** GET, no token. Response must be an array: [{ID, Name, CompanyUrl, CompanyApiUrl}]. */
    static JsonObject companies(Call c) {
        Company co = c.store.company;
        JsonArray list = new JsonArray();
        list.add(Reply.obj("ID", co.id, "Name", co.name, "CompanyUrl", c.server.companyUrl(),
                "CompanyApiUrl", c.server.companyApiUrl(), "CompanyCode", co.holidayCode));
        return Reply.ok("Success", list);
    }

    // ------------------------------------------------------------------ login

    /**
     * Password log-in: UserName + Password (as AppPermUtility.passwordConverter sends it). Touch ID
     * log-in: a non-empty TouchAuthToken (issued earlier) instead of the password. IsTouchAuthActive with
     * a password issues a new TouchAuthToken. The session token goes out in the Authentication-Token
     * response header.
     */
    static JsonObject login(Call c) {
        Store st = c.store;
        String userName = c.str("UserName").trim();
        String touchToken = c.str("TouchAuthToken").trim();
        boolean touchActive = c.bool("IsTouchAuthActive", false);
        User u;
        boolean touchLogin = !touchToken.isEmpty();
        if (touchLogin) {
            u = null;
            for (User x : st.users.values()) {
                if (touchToken.equals(x.touchAuthToken)) u = x;
            }
            if (u == null || (!userName.isEmpty() && !u.userName.equalsIgnoreCase(userName))) {
                throw Reply.fail("401", "Touch ID login failed. Please login with your username and password.");
            }
        } else {
            if (userName.isEmpty()) throw Reply.fail("400", "Please enter username");
            if (Store.normalisePassword(c.str("Password")).isEmpty()) throw Reply.fail("400", "Please enter password");
            u = st.userByUserName(userName);
            if (u == null || !Store.passwordMatches(u, c.str("Password"))) {
                throw Reply.fail("401", "Invalid username or password.");
            }
            if (touchActive) u.touchAuthToken = st.newToken();
        }
        if (!u.active) throw Reply.fail("401", "Your account is inactive. Please contact HR.");
        String pushId = c.str("TokenID").trim();
        if (!pushId.isEmpty() && !pushId.equals("null")) u.pushTokenId = pushId;
        Session session = st.login(u, touchLogin);
        c.responseHeaders.put("Authentication-Token", session.token);
        JsonObject r = Reply.obj(
                "ClientID", st.company.clientId,
                "ClientName", st.company.clientName,
                "CurrentUserID", u.currentUserId,
                "InternalLoginRegisterID", session.internalLoginRegisterId,
                "ParentApplicationUserID", u.applicationUserId,
                "ParentClientUserID", u.clientUserId,
                "UserRole", u.userRole,
                "UserType", u.userType,
                "ParentUserTypeID", u.userTypeId,
                "ParentBSUserID", u.bsUserId,
                "UserName", u.userName,
                "IsManager", u.isManager,
                "IsHR", u.isHr,
                "TouchAuthToken", Store.nz(u.touchAuthToken),
                "Name", u.name,
                "PhotoPath", Store.nz(u.photoPath),
                "CompanyID", st.company.id);
        return Reply.ok("Login successful", r);
    }

    // ------------------------------------------------------------------ forgot password

    /** No token. Body {"Email": ...} (a user name is accepted too). */
    static JsonObject forgotPassword(Call c) {
        String input = c.strAny("Email", "EmailID", "EmailId", "EmailAddress", "emailid", "UserName").trim();
        if (input.isEmpty()) throw Reply.fail("400", "Please enter email address");
        User u = c.store.userByEmail(input);
        if (u == null && !input.contains("@")) u = c.store.userByUserName(input);
        if (u == null) {
            if (!input.contains("@") || !EMAIL.matcher(input).matches()) {
                throw Reply.fail("400", "Email id is invalid, please enter valid email id");
            }
            throw Reply.fail("404", "This email address is not registered with us.");
        }
        PasswordReset r = new PasswordReset();
        r.userId = u.bsUserId;
        r.email = u.email;
        r.token = c.store.newToken();
        r.requestedOn = c.store.now();
        c.store.passwordResets.add(r);
        return Reply.ok("A password reset link has been sent to " + u.email + ".", null);
    }

    // ------------------------------------------------------------------ profile

    static JsonObject profileJson(User u) {
        return Reply.obj(
                "ID", u.bsUserId,
                "Name", u.name,
                "UserName", u.userName,
                "Email", u.email,
                "PhoneNumber", Store.nz(u.phone),
                "PhotoPath", Store.nz(u.photoPath),
                "Gender", Store.nz(u.gender),
                "DOB", Store.d1(u.dob),
                "EmployeeID", u.employeeId,
                "CommunicationAddress", Store.nz(u.address),
                "Designation", Store.nz(u.designation),
                "UserRole", u.userRole);
    }

    /** Body {"ID": BSUserID}; also the app's session check (splash). */
    static JsonObject profile(Call c) {
        User u = c.self(c.str("ID"), true);
        return Reply.ok("Success", profileJson(u));
    }

    static JsonObject updateProfile(Call c) {
        Store st = c.store;
        boolean mayEditOthers = c.user.isHr || Store.isManagement(c.user);
        User u = c.self(c.str("ID"), mayEditOthers);
        String name = c.str("Name").trim();
        String email = c.str("Email").trim();
        String phone = c.str("PhoneNumber").trim();
        if (name.isEmpty()) throw Reply.fail("400", "Please enter your name.");
        if (!EMAIL.matcher(email).matches()) throw Reply.fail("400", "Please enter a valid email address.");
        User other = st.userByEmail(email);
        if (other != null && other != u) throw Reply.fail("409", "This email address is already used by another employee.");
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) throw Reply.fail("400", "Please enter valid mobile number");
        LocalDate dob = u.dob;
        if (c.has("DOB") && !c.str("DOB").trim().isEmpty()) {
            dob = Store.parseDate(c.str("DOB"));
            if (dob == null) throw Reply.fail("400", "Please enter the date of birth as dd-MMM-yyyy.");
            if (!dob.isBefore(st.today())) throw Reply.fail("400", "The date of birth must be in the past.");
        }
        byte[] photo = null;
        String ext = null;
        if (c.has("Photo64ByteStream") && !c.str("Photo64ByteStream").isBlank()) {
            photo = Store.decodeBase64(c.str("Photo64ByteStream"));
            ext = photo == null ? null : Store.sniffExtension(photo);
            if (photo == null || ext == null || ext.equals(".pdf")) {
                throw Reply.fail("400", "The profile photo could not be read. Please choose a JPEG or PNG image.");
            }
        }
        u.name = name;
        u.email = email;
        u.phone = phone;
        u.dob = dob;
        if (c.has("Gender") && !c.str("Gender").isBlank()) u.gender = c.str("Gender").trim();
        if (c.has("CommunicationAddress")) u.address = c.str("CommunicationAddress").trim();
        if (photo != null) {
            String path = "Uploads/ProfilePhotos/" + u.employeeId + "_" + Store.newId().substring(0, 8) + ext;
            st.saveFile(path, photo);
            u.photoPath = path;
        }
        return Reply.ok("Profile updated successfully", profileJson(u));
    }

    // ------------------------------------------------------------------ logout

    static JsonObject logout(Call c) {
        String appUser = c.str("ParentApplicationUserID").trim();
        if (!appUser.isEmpty() && !appUser.equalsIgnoreCase(c.user.applicationUserId)) {
            throw Reply.fail("401", "You can only log out your own session.");
        }
        c.store.sessions.remove(c.session.token);
        c.user.pushTokenId = "";
        return Reply.ok("Logged out successfully", null);
    }

    // ------------------------------------------------------------------ change password

    static JsonObject changePassword(Call c) {
        User u = c.user;
        String id = c.str("ID").trim();
        if (!id.isEmpty() && !id.equalsIgnoreCase(u.applicationUserId)) {
            throw Reply.fail("401", "You can only change your own password.");
        }
        String userName = c.str("UserName").trim();
        if (!userName.isEmpty() && !userName.equalsIgnoreCase(u.userName)) {
            throw Reply.fail("401", "The user name does not match the logged in user.");
        }
        String newPassword = Store.normalisePassword(c.str("Password"));
        if (Store.normalisePassword(c.str("OldPassword")).isEmpty()) throw Reply.fail("400", "Please enter the old password.");
        if (!Store.passwordMatches(u, c.str("OldPassword"))) throw Reply.fail("417", "Old password is incorrect");
        if (newPassword.isEmpty()) throw Reply.fail("400", "Please enter the new password.");
        if (Store.passwordMatches(u, newPassword)) {
            throw Reply.fail("417", "The new password must be different from the old password.");
        }
        u.password = newPassword;
        return Reply.ok("Password changed successfully", null);
    }

    // ------------------------------------------------------------------ dashboard

    static JsonObject dashboard(Call c) {
        Store st = c.store;
        User u = c.self(c.str("ParentBSUserID"), false);
        String appUser = c.str("ParentApplicationUserId").trim();
        if (!appUser.isEmpty() && !appUser.equalsIgnoreCase(u.applicationUserId)) {
            throw Reply.fail("401", "You are not allowed to access another user's data.");
        }
        LocalDate today = st.today();
        long holidaysLeft = st.holidays(st.calendarOf(u)).stream()
                .filter(h -> !h.date.isBefore(today) && h.date.getYear() == today.getYear()).count();
        JsonObject r = Reply.obj(
                "EmployeeName", u.name,
                "PhotoPath", Store.nz(u.photoPath),
                "Designation", Store.nz(u.designation),
                "PendingLeaveApprovalCount", st.pendingLeaveApprovals(u).size(),
                "LeaveCountOnToday", st.leavesToday(u).size(),
                "PendingTimeSheetApprovalCount", st.pendingTimesheetApprovals(u, "MyApprovals").size(),
                "PendingTimesheetSubmissionCount", st.pendingSubmissions(u, "ReporteeSubmission").size(),
                "PendingRManagerTimesheetSubmissionCount", st.pendingSubmissions(u, "MySubmission").size(),
                "HolidaysCount", holidaysLeft);
        return Reply.ok("Success", r);
    }

    // ------------------------------------------------------------------ holidays

    /** {"CompanyCode":"BSTIN"|"BSTSG"|""} or {"ParentCompanyID": id}; "" / none = the caller's calendar. */
    static JsonObject holidays(Call c) {
        Store st = c.store;
        String code = c.str("CompanyCode").trim();
        String companyId = c.str("ParentCompanyID").trim();
        if (!code.isEmpty()) {
            if (!code.equalsIgnoreCase(Store.INDIA) && !code.equalsIgnoreCase(Store.SINGAPORE)) {
                throw Reply.fail("404", "No holiday list for company code " + code + ".");
            }
        } else {
            if (!companyId.isEmpty() && !companyId.equalsIgnoreCase(st.company.id)) {
                throw Reply.fail("404", "Company not found.");
            }
            code = st.calendarOf(c.user);
        }
        JsonArray list = new JsonArray();
        for (Holiday h : st.holidays(code)) {
            list.add(Reply.obj("ID", h.id, "Name", h.name, "Date", Store.d1(h.date), "Day", Store.longDay(h.date),
                    "CompanyCode", h.code.toUpperCase(java.util.Locale.ROOT)));
        }
        return Reply.ok("Success", list);
    }

    // ------------------------------------------------------------------ the year's leave dates

    /**
     * Body {} (optionally "Year"); the days of the year on which anyone the caller sees on the
     * who-is-on-leave screen (the same people as GetReporteesLeavesForTodayByFilter) is on leave,
     * and the caller's holidays of the year, D1.
     */
    static JsonObject allLeaveDates(Call c) {
        Store st = c.store;
        User u = c.user;
        int year = c.integer("Year", st.today().getYear());
        TreeSet<LocalDate> leaveDays = new TreeSet<>();
        for (User p : st.visibleEmployees(u)) {
            for (Leave l : st.leavesOf(p)) {
                if (!l.isActive()) continue;
                for (LocalDate d : st.leaveDates(l)) {
                    if (d.getYear() == year) leaveDays.add(d);
                }
            }
        }
        JsonArray leaves = new JsonArray();
        leaveDays.forEach(d -> leaves.add(Store.d1(d)));
        JsonArray hols = new JsonArray();
        st.holidays(st.calendarOf(u)).stream().filter(h -> h.date.getYear() == year)
                .forEach(h -> hols.add(Store.d1(h.date)));
        return Reply.ok("Success", Reply.obj("Year", year, "lstLeaves", leaves, "lstHolidays", hols));
    }

    // ------------------------------------------------------------------ notifications

    static JsonObject notifications(Call c) {
        Store st = c.store;
        User u = c.self(c.str("ParentBSUserID"), false);
        String companyId = c.str("ParentCompanyID").trim();
        if (!companyId.isEmpty() && !companyId.equalsIgnoreCase(st.company.id)) {
            throw Reply.fail("404", "Company not found.");
        }
        int start = Math.max(0, c.integer("start", 0));
        int limit = c.integer("limit", 10);
        if (limit <= 0) limit = 10;
        String status = c.strAny("Status ", "Status").trim().toLowerCase(java.util.Locale.ROOT);
        List<Notification> all = new java.util.ArrayList<>(st.notificationsOf(u));
        if (status.equals("read") || status.equals("viewed") || status.equals("true")) {
            all.removeIf(n -> !n.viewed);
        } else if (status.equals("unread") || status.equals("notviewed") || status.equals("false")) {
            all.removeIf(n -> n.viewed);
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + limit); i++) {
            Notification n = all.get(i);
            User sender = st.user(n.senderId);
            page.add(Reply.obj(
                    "ID", n.id,
                    "UserName", sender == null ? "BSDesk" : sender.name,
                    "UserPhotoPath", sender == null ? "" : Store.nz(sender.photoPath),
                    "MobileBody", n.body,
                    "SentDate", Store.d2(n.sentOn),
                    "IsMsgViewed", n.viewed));
        }
        return Reply.ok("Success", page);
    }

    static JsonObject markNotification(Call c) {
        String id = c.str("ID").trim();
        if (id.isEmpty()) throw Reply.fail("400", "Notification ID is required.");
        Notification n = c.store.notification(id);
        if (n == null || !n.recipientId.equals(c.user.bsUserId)) throw Reply.fail("404", "Notification not found.");
        n.viewed = c.bool("IsMsgViewed", true);
        return Reply.ok(n.viewed ? "Notification marked as read" : "Notification marked as unread", null);
    }
}
