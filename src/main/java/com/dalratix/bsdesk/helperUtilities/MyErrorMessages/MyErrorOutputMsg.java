/*
 * Shows short messages anchored to the bottom of the screen over a given view. Each static method
 * pairs one fixed message with the same steps: build a long-duration Material Snackbar from the
 * view, take its root view, set bottom gravity on its frame layout params, write the params back,
 * paint the background and show it. Every message uses a red background except the update
 * confirmation, which is green. The server variant takes its text from the caller. No state is
 * kept between calls, since each call creates its own Snackbar, so the methods can be called in
 * any order.
 */
package com.dalratix.bsdesk.helperUtilities.MyErrorMessages;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 *
 * Show the all error messages after validation
 */
public class MyErrorOutputMsg {



    /**
     * Prompt for a missing username; its body shows the shared steps that every other method
     * repeats.
     */
    public static void showvalidationforUsername(View view) {
        // Snackbar.make walks up from the passed view to find a parent to attach to, and throws
        // IllegalArgumentException if none is found, so the view must sit in an attached
        // hierarchy.
        Snackbar errorMessage = Snackbar.make(view, "Please enter username", Snackbar.LENGTH_LONG);
        // The Snackbar's root view is what gets positioned and coloured; the later steps leave the
        // message text itself unchanged.
        View snac = errorMessage.getView();
        // The cast requires the Snackbar's view to carry FrameLayout.LayoutParams or a subclass;
        // any other params type throws ClassCastException before anything is shown.
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        // Writing the params back through setLayoutParams makes the view request a new layout, so
        // the changed gravity takes effect; editing the object alone may not.
        snac.setLayoutParams(parms);
        // setBackgroundColor swaps whatever background drawable the Snackbar had for a flat solid
        // colour.
        snac.setBackgroundColor(Color.RED);
        // show hands the Snackbar to the library, which displays one at a time, so a newer call
        // replaces one still on screen.
        errorMessage.show();

    }
    /**
     * Same steps as the username prompt with its own wording; the text is an English literal
     * rather than a resource, so rewording means editing it here.
     */
    public static void  showStrengthMessageofUserName(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter strength of username", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();

    }

    /**
     * Worded for cancelling leave; kept distinct from showValidationLeaveReasonCancel, whose text
     * omits the word leave, so callers choose by wording.
     */
    public static void  showValidationReasonLeaveCancel(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter reason for leave cancel", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Prompt for a missing reason when withdrawing leave; otherwise identical to the other red
     * leave prompts.
     */
    public static void  showValidationLeaveReasonWithdraw(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter reason for leave withdraw", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();

    }

    /**
     * Shorter cancel-reason text than showValidationReasonLeaveCancel; both build their Snackbar
     * identically and differ only in the literal.
     */
    public static void  showValidationLeaveReasonCancel(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter reason for cancel", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();

    }

    /**
     * Asks for a profile image; only the message differs between methods, so any change to colour
     * or position must be repeated in every one.
     */
    public static void  showMessageValidationforProfileImage(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please select user profile image", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();

    }
    /**
     * Week-selection prompt; nothing checks the selection here, and the caller decides when the
     * message applies.
     */
    public static void showMessageValidationforWeek(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select week", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Project-selection prompt, shown for LENGTH_LONG, a library-defined duration rather than a
     * millisecond count set here.
     */
    public static void showMessageValidationforProject(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select project", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Module-selection prompt following the shared red, bottom-gravity pattern.
     */
    public static void showMessageValidationforModule(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select module", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Task-type prompt; like the others it returns nothing, so the caller cannot tell whether or
     * when the Snackbar was dismissed.
     */
    public static void showMessageValidationforTaskType(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select task type", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Prompt for an empty task description; the view argument only anchors the Snackbar and is not
     * read for content.
     */
    public static void showMessageValidationforTaskDescription(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please enter task description", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Prompt to pick hours; uses longer local names than most methods but performs the same steps
     * in the same order.
     */
    public static void showMessageValidationforHours(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select hrs", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * The eight-hour limit appears only inside this message text; no comparison happens here, so
     * the figure must match whatever check the caller runs.
     */
    public static void showMessageValidationforSelectedHours(View view){
        Snackbar errorMessage = Snackbar.make(view, "Effort cannot be more than 8 hrs for one task", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Shown for a zero duration; the text covers hours and minutes together, so one message serves
     * both fields being zero.
     */
    public static void showMessageValidationforSelectedHoursZero(View view){
        Snackbar errorMessage = Snackbar.make(view, "Hours and minutes cannot be zero", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();
    }


    /**
     * Tells the user a project is needed before a switch can be turned on; it only shows a message
     * and does not change the switch.
     */
    public static void showMessageValidationforEnableSwitch(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please select project before enable switch", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Message for refusing to delete the day's final record; the deletion decision is made by the
     * caller.
     */
    public static void showMessageValidationforLastRecord(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Cannot delete last record of the day.", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * The embedded newline splits the text over two lines inside the Snackbar's text view.
     */
    public static void showMessageValidationforSubmit(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Sorry unable to submit.\nMake sure atleast one entry there for weekdays.", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Reports missing fingerprint support; names its anchor root_layout but behaves like the
     * view-based methods.
     */
    public static void showMessagedofDeviceNotSupported(View root_layout) {
        Snackbar errorMessage = Snackbar.make(root_layout, "Your device doesn't support finger print authentication", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();

    }
    /**
     * Connectivity message starting with a lowercase letter; showMyInternetConnectionError shows
     * nearly the same text capitalised.
     */
    public  static void showMessagedofInternet(View root_layout){
        Snackbar errorMessage = Snackbar.make(root_layout, "please check your internet connection.", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();
    }


    /**
     * The only method that paints the background green instead of red, marking a success
     * confirmation rather than an error.
     */
    public static void showMessageForUpdate(View root_layout) {
        Snackbar mSnackbar = Snackbar.make(root_layout, "Updated Successfully", Snackbar.LENGTH_LONG);
        View snackbar = mSnackbar.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.GREEN);
        mSnackbar.show();
    }

    /**
     * Asks for a valid To duration; the comparison that makes a duration invalid is not made here.
     */
    public static void showValidationforDurationDiffer(View root_layout) {
        Snackbar errorMessage = Snackbar.make(root_layout, "Please enter valid To duration", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Password prompt; its literal ends with a space, which is displayed as part of the text.
     */
    public static void showValidationofPassword(View root_layout) {
        Snackbar errorMessage = Snackbar.make(root_layout, "Please enter password ", Snackbar.LENGTH_LONG);
        View snackbar = errorMessage.getView();
        FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) snackbar.getLayoutParams();
        layoutParams.gravity =  Gravity.BOTTOM;
        snackbar.setLayoutParams(layoutParams);
        snackbar.setBackgroundColor(Color.RED);
        errorMessage.show();

    }

    /**
     * Prompt for a missing email address, distinct from showMessageValidEmailID, which reports a
     * malformed one.
     */
    public static void showMessageValidationForEmail(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter email address ", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Phone-number message; its body is indented differently from its neighbours but runs the same
     * steps.
     */
    public static void showerrorMessageforPhoneNo(View view) {
      Snackbar errorMessage = Snackbar.make(view, "Please enter valid mobile number", Snackbar.LENGTH_LONG);
      View snac = errorMessage.getView();
      FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
      parms.gravity = Gravity.BOTTOM;
      snac.setLayoutParams(parms);
      snac.setBackgroundColor(Color.RED);
      errorMessage.show();
    }


    /**
     * Old-password prompt, alongside the new, confirm and mismatch password messages.
     */
    public static void showMessageValidationforOldPassword(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter old password", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Company-selection prompt, using the same red Snackbar anchored at the bottom.
     */
    public static void showCompanySelectionError(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select company", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * New-password prompt; the literal contains a double space that is shown as is.
     */
    public static void showMessageValidationfornewPassword(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter  new password", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Asks for rejection remarks; deciding that the remarks are empty is left to the caller.
     */
    public static void showMessageforEmptyRemarks(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter remarks for rejection", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Confirm-password prompt; pairs with showMessageValidationforNewandConfirmPass, which reports
     * a mismatch instead of an empty field.
     */
    public static void showMessageValidationforConfirmPassword(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please enter  confirm password ", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Reports an email that failed a format check; the check itself is not performed in this
     * method.
     */
    public static void showMessageValidEmailID(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Email id is invalid,please enter valid email id ", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Displays text supplied by the caller, such as a response body, instead of a literal. It
     * colours the background before setting the layout params, an order that makes no visible
     * difference because both happen before show.
     */
    public static void servererrorMessage(View view, String responseBody) {
        Snackbar errorMessage = Snackbar.make(view, responseBody, Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setBackgroundColor(Color.RED);
        snac.setLayoutParams(parms);
        errorMessage.show();
    }
    /**
     * Shown when the entered old password does not match; the long literal may wrap onto a second
     * line.
     */
    public static void showMessageoldPasswordNotMatchesError(View view){
        Snackbar errorMessage = Snackbar.make(view, "Your old password is not matching with your input please enter again", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Full-name message, one of the prompts whose text begins in lowercase.
     */
    public static void showMessageValidationforfullname(View view) {
        Snackbar errorMessage = Snackbar.make(view, "please enter valid full name", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Date-of-birth prompt; no date value is passed in or checked.
     */
    public static void showDateOfBirthValidation(View view) {
        Snackbar errorMessage = Snackbar.make(view, "please enter date of birth", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Reports that the new and confirm passwords differ; the comparison itself is not done here.
     */
    public static void showMessageValidationforNewandConfirmPass(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Your confirm password and new password not matches", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Fixed generic failure text, unlike servererrorMessage, which shows the caller's own text.
     */
    public static void showErrorresponsefromServer(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Something went wrong, Please try later..", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Capitalised connectivity message; compared with showMessagedofInternet only the case and the
     * final full stop change.
     */
    public static void showMyInternetConnectionError(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please check your Internet connection", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Leave-type prompt with a trailing space in its literal.
     */
    public static void showMessageforSelectLeavetype(View view) {
        Snackbar errorMessage = Snackbar.make(view, "please select leave type ", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Shown when the to date precedes the from date, for example a range from the 10th to the 5th;
     * the dates are compared by the caller, not here.
     */
    public static void showEnddateshouldNotbelessthanStart(View view) {
        Snackbar errorMessage = Snackbar.make(view, "To date should not be less than from date", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * From-date prompt; together with showValidationTodate it covers each end of a date range
     * separately.
     */
    public static void showValidationforFromDate(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please select valid from date", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * To-date prompt matching showValidationforFromDate.
     */
    public static void showValidationTodate(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please select valid to date", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * General reason prompt, without the cancel or withdraw wording of the other leave messages.
     */
    public static void showValidationLeaveReason(View view) {
        Snackbar errorMessage = Snackbar.make(view, "please enter reason", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

    /**
     * Asks for a from duration; its counterpart below asks for the to duration.
     */
    public static void showValidationForDayDuration(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please select from duration", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * To-duration prompt; differs from showValidationforDurationDiffer, which reports an invalid
     * value rather than a missing one.
     */
    public static void showValidationForDayDurationTo(View view){
        Snackbar errorMessage = Snackbar.make(view, "Please select to duration", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }
    /**
     * Terms-and-conditions prompt; like the rest, it needs a view inside an attached hierarchy so
     * Snackbar.make can find a parent.
     */
    public static void showErrorMessageonTermsnCondition(View view) {
        Snackbar errorMessage = Snackbar.make(view, "Please accept terms and conditions", Snackbar.LENGTH_LONG);
        View snac = errorMessage.getView();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) snac.getLayoutParams();
        parms.gravity = Gravity.BOTTOM;
        snac.setLayoutParams(parms);
        snac.setBackgroundColor(Color.RED);
        errorMessage.show();
    }

}
