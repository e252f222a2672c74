/*
 * Lists the screen operations a change-password presenter drives: progress display, per-field and
 * mismatch errors, success, and going back.
 */
package com.dalratix.bsdesk.Module.changepassword.view;

public interface ChangePasswordView {

    void  showProgressDialog();

    void hideProgressDialog();

    void  oldPasswordError();

    void newPasswordError();

    void confirmPasswordError();

    void onSuccessChangePassword();

    void oldPasswordNotMatchesError();

    void  newandConfirmPassnotMatchesError();

    void goBackPage();

}
