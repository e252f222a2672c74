/*
 * Gathers the web API endpoints as string constants. Only url is a full address, the one that
 * returns the company list. Every other field is a relative "Controller/Action" path with no
 * leading slash, so it forms an endpoint only when appended to a base address ending in a slash,
 * such as the api/ bases in MyConstantVar. Being static final String literals, they are
 * compile-time constants inlined into callers, so an edit needs those callers rebuilt.
 */
package com.dalratix.bsdesk.WebServices;

public class ServerLinks {

    //Company list URL
    public final static String url="http://desk.example/deskwebapi/api/BSCompanyApi/GetCompanies";

    //Login API
    public final static String login="LoginApi/AuthorizeUserLoginForMobile";

    //Validate Login Credentials
    public final static String ValidateLoginCredential="LoginApi/ValidateLoginCredential";

    //Save User Profile
    public final static String SaveApplicationUserForMobile="ApplicationUserApi/SaveApplicationUserForMobile";

    //Update Profile Photo
    public final static String UpdateBSUserWithProfileImage="BSUserApi/UpdateBSUserWithProfileImage";
    //Logout API
    public final static String Logout="LogoutApi/Logout";

    //Leave Details and Holidays
    public final static String GetLeaveDetailsAndHolidaysByFilter="LeaveApplicationApi/GetLeaveDetailsAndHolidaysByFilter";

    //Check Leave is Holiday or not
    public final static String CheckLeaveIsHolidayOrNotByFilter="LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter";
    //Leave Apply Save
    public final static String SaveLeaveApplication="LeaveApplicationApi/SaveLeaveApplication";

    //Leave SaveLeaveApplicationStatusMap
    public final static String SaveLeaveApplicationStatusMap="LeaveApplicationApi/SaveLeaveApplicationStatusMap";

    //Send Password Reset Link
    public  final static  String SendPasswordResetLink="ForgotPasswordApi/SendPasswordResetLink";

    // Leave History
    public final static String GetLeaveHistory = "LeaveApplicationApi/GetLeaveHistoryForMobile";

    //GetLeaveTypeHistory
    public final static String GetLeaveTypeHistoryByBsUserIDForMobile="LeaveApplicationApi/GetLeaveTypeHistoryByBsUserIDForMobile";
    // Leave Type Details
    public final static String GetLeaveTypeDurationDetails="LeaveApplicationApi/GetLeaveTypeDurationDetails";
    //Save Time Sheet
    public final static String SaveTimeSheetForMobile="TimesheetApi/SaveTimeSheetForMobile";
    //Timesheet Details
    public final static String GetTimesheetDetailsForMobile="TimesheetApi/GetTimesheetDetailsForMobile";
    //Day Timesheet List Details
    public final static String GetDayTimesheetListDetailsForMobile="TimesheetApi/GetDayTimesheetListDetailsForMobile";

    //Delete Timesheet Details By ID
    public final static String DeleteTimesheetDetailsByIDForMobile="TimesheetApi/DeleteTimesheetDetailsByIDForMobile";
    //Timesheet Details By Timesheet ID
    public final static String GetTimesheetDetailsByTimesheetIDforMobile="TimesheetApi/GetTimesheetDetailsByTimesheetIDforMobile";

    /**
     * Submits a whole week of timesheets under TimesheetApi. The string is kept exactly as
     * written, including the lower-case "weekly", because it is used as the path segment.
     */
    public final static String SubmitweeklyTimesheetForMobile="TimesheetApi/SubmitweeklyTimesheetForMobile";
    //Get user information by BS user ID
    public final static String GetBSUserDetailsUsingBSUserID = "BSUserApi/GetBSUserDetailsUsingBSUserID";
    //Get Holidays List
    public final static String GetHolidayListForMobile ="HolidayApi/GetHolidayListForMobile";

    //Get ClientProjectModule List
    public final  static String  GetClientProjectModuleList="ClientProjectModuleApi/GetClientProjectModuleList";
    //Get User Leave Details
    public final  static String  GetBSUserLeavesByUserID="LeaveApplicationApi/GetBSUserLeavesByUserID";
    //Get Reportees Leaves for Today
    public final static String  GetReporteesLeavesForTodayByFilter="LeaveApplicationApi/GetReporteesLeavesForTodayByFilter";
    //Get All Leave Dates for Mobile by year
    public final static   String GetAllLeaveDatesForMobileByYear="LeaveApplicationApi/GetAllLeaveDatesForMobileByYear";
    //Leave Application by ID
    public final  static  String GetLeaveApplicationbyIDForMobile= "LeaveApplicationApi/GetLeaveApplicationbyIDForMobile";
    /**
     * Same controller as SaveTimeSheetForMobile above but a different action name, so the two
     * strings cannot be swapped for each other.
     */
    public final static String SaveTimesheet ="TimesheetApi/SaveTimesheet";
    /**
     * The timesheet counterpart of SaveLeaveApplicationStatusMap, which posts to the leave
     * controller instead.
     */
    public final  static String SaveTimesheetStatusMap="TimesheetApi/SaveTimesheetStatusMap";
    /**
     * Action under TimesheetApi for notices about timesheets not yet submitted, separate from the
     * submit and save paths.
     */
    public final  static String NotifyTimesheetPendingSubmission="TimesheetApi/NotifyTimesheetPendingSubmission";
    /**
     * The only constant under DashboardApi; its action name says the lookup is by BS user ID.
     */
    public final static String GetMobileDashboardDetailsByBSUserID="DashboardApi/GetMobileDashboardDetailsByBSUserID";
    /**
     * This path and the next share the MessageSentApi controller: one lists push notifications by
     * a filter, the other changes a notification's viewed status.
     */
    public final static String GetPushNotificationsByFilter="MessageSentApi/GetPushNotificationsByFilter";
    public final static String UpdateNotificationViewStatus="MessageSentApi/UpdateNotificationViewStatus";
    /**
     * The only constant under PendingApprovalApi; leave-specific and timesheet-specific pending
     * lists have their own paths below.
     */
    public final static String GetPendingOnMeDetailsForMobile="PendingApprovalApi/GetPendingOnMeDetailsForMobile";
    /**
     * Differs from GetReporteesLeavesByFilter and GetReporteesLeavesForTodayByFilter only in the
     * action name, and all three live under LeaveApplicationApi.
     */
    public final static String GetFilteredReporteeLeaveDetails="LeaveApplicationApi/GetFilteredReporteeLeaveDetails";
    /**
     * Timesheet lookups from here on use the same TimesheetApi prefix as the other timesheet
     * paths; only the action part tells them apart.
     */
    public final static String LoadTimesheetDatesByStatusforMobile="TimesheetApi/LoadTimesheetDatesByStatusforMobile";
    public final static String GetTimesheetSummaryForMobile="TimesheetApi/GetTimesheetSummaryForMobile";
    public final  static String GetReporteesLeavesByFilter="LeaveApplicationApi/GetReporteesLeavesByFilter";
    public final  static String GetWeekTimesheetDetailsForMobile="TimesheetApi/GetWeekTimesheetDetailsForMobile";
    /**
     * Pending approval and pending submission are separate actions. Choosing the wrong one still
     * forms a valid-looking path, so the mismatch would show only in the server's response.
     */
    public final static String GetTimesheetPendingApprovalForMobileByFilter="TimesheetApi/GetTimesheetPendingApprovalForMobileByFilter";
    public final static String GetTimesheetPendingSubmissionForMobileByFilter="TimesheetApi/GetTimesheetPendingSubmissionForMobileByFilter";


}
