/*
 * Screen operations the forgot-password presenter drives: progress dialog, input errors, success
 * and navigation.
 */
package com.dalratix.bsdesk.Module.forgotpass.view;

public interface ForgotPasswordView {

    void showProgressDialog();

    void hideProgressDialog();

    void validEmailIdError();

    void setEmailIderror();

    void setUsernameError();

    void forgotPasswordAuthentication();

    void goBackPage();
}
