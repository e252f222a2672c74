/*
 * Holds string constants shared across the app: status labels, three-letter weekday labels, key
 * strings that mostly equal their own field names, two base API addresses, and a loading message.
 * The fields are public static but not final. Each read therefore happens at run time, and an
 * assignment anywhere changes the value for every reader.
 */
package com.dalratix.bsdesk.helperUtilities.AppConstants;

public class MyConstantVar {

    //Status Types
    public static  String  Withdrawn = "Withdrawn";
    /**
     * Status labels are plain text. Any comparison against them must match case and spacing
     * exactly.
     */
    public static  String  Approved  = "Approved";
    public static  String  Rejected  = "Rejected";
    /**
     * This value has a space, "In Progress", while the field name does not.
     */
    public static  String InProgress  = "In Progress";
    /**
     * The value differs from the field name: Cancelled holds "Cancel Request", so use the value,
     * not the name, when matching text.
     */
    public static  String  Cancelled   = "Cancel Request";
    public static  String  CancelApprove  = "Cancel Approve";
    public static  String  CancelReject= "Cancel Reject";
    public static  String  Applied = "Applied";
    public static  String MYLEAVES="MYLEAVES";


    /**
     * Three-letter weekday labels, declared starting from Tuesday with monday last. These are
     * strings, not the int color arrays of the same days in ColorsSample.
     */
    public static String tuesday="Tue";
    public static String wednesday ="Wed";
    public static String thursday="Thu";
    public static String friday="Fri";
    public static String saturday="Sat";
    public static String sunday="Sun";
    public static String monday="Mon";
    //TimeSheet Keys//

    public static String PENDING="PENDING";

    /**
     * From here the value equals the field name, with the exceptions below. Two fields, userName
     * and UserName, differ only in case and each holds its own spelling.
     */
    public static String userName = "userName";
    public static String CurrentUserID = "CurrentUserID";
    public static String password = "password";
    public static String companyId = "companyId";
    public static String authenticationToken = "authenticationToken";
    public static String isLoginSide = "isLoginSide";
    public static String checkParentBsUerId = "checkParentBsUerId";
    public static String fullName = "fullName";
    public static String UserName = "UserName";
    public static String gender = "gender";
    public static String isFirstTime = "isFirstTime";
    /**
     * The key is "COMP_TYPE", not the field name.
     */
    public static String companyType= "COMP_TYPE";
    public static String companyURl = "companyURl";
    public static String timesheetUpdate = "timesheetUpdate";
    public static String timesheetApprovalList = "timesheetApprovalList";
    public static String timesheetId = "timesheetId";
    public static String timesheetDefaultproject = "timesheetDefaultproject";
    public static String enableDefaultproject = "enableDefaultproject";
    public static String timesheetSelectedPosition = "timesheetSelectedPosition";
    public  static  String deviceToken="deviceToken";
    /**
     * The field name ends in "Idd", but the key string ends in "Id"; the string is what matters
     * when the key is read or written.
     */
    public  static  String onesignalDeviceIdd="onesignalDeviceId";
    public  static  String isHr="isHr";
    public  static  String isManager="isManager";
    public static  String userRole="userRole";
    public  static  String fingerPrintToken="fingerPrintToken";
    public  static String touchIdEnable="touchIdEnable";
    public  static String withoutTouchId="withoutTouchId";
    public static  String  imageUrl="imageUrl";
    public static  String  encodedImage="encodedImage";
    public  static  String initiatedDate="initiatedDate";
    //Leaves

    public static String holidaysList="Holidays List";
    public static String allLeavesList="allLeavesList";
    public static String leaveId="leaveId";
    public static String leaveStatus="leaveStatus";

    public  static  String pendingApprovalfromHome="pendingApprovalfromHome";
    public static  String redirectionNotification="redirectionNotification";
    public static String isFingerprint = "isFingerprint";


    public static String selectedpos = "selectedpos";
    public static String filtertimesheet = "filtertimesheet";

    public static String LSTATTACMENTS = "LSTATTACMENTS";
    public static String InitiatedBSUserID = "InitiatedBSUserID";
    public static String InternalLoginRegisterID = "InternalLoginRegisterID";
    public static String ParentWeeklyTimesheetID = "ParentWeeklyTimesheetID";


    /**
     * Display text rather than a key.
     */
    public static String screenLoading = "Loading...";
    /**
     * Two base addresses, each ending in "api/", so a ServerLinks relative path appended to either
     * forms a full endpoint. Nothing in this class picks between them.
     */
    public static String adeptUrl = "https://bsdesktest.example/bsdesktestwebapi/api/";
    public static String bsDeskUrl = "https://bsdesk.example/bsdeskwebapi/api/";

   /**
    * Key string, like the others equal to its field name.
    */
   public static String  landingOnce="landingOnce";

   //Leave

    public static String approveBtnLeaveStatus ="approveBtnLeaveStatus";
    public static String rejectBtnLeaveStatus ="rejectBtnLeaveStatus";

    public static String reporteeDesignation ="reporteeDesignation";
    public static String jsonDataofReportees ="jsonDataofReportees";
 /**
  * These fields, and the ones down to the end, follow the same rule: the key equals the field
  * name.
  */
 public static String imageUrlofLeave ="imageUrlofLeave";
 public static String backFromLeaveApprove ="backFromLeaveApprove";

 public  static String profileImage="profileImage";
 public  static String accessUserName="accessUserName";
public  static  String parentAppUserId="parentAppUserId";
public  static  String parentBsUserId="parentBsUserId";


}
