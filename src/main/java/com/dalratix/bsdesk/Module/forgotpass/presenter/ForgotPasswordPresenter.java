/*
 * Actions the forgot-password screen forwards to its presenter: submit, back and teardown.
 */
package com.dalratix.bsdesk.Module.forgotpass.presenter;

public interface ForgotPasswordPresenter {
    void forgotPasswordOnsubmitclick(String emailid);

    void ClickonBackButton();

    void onDestroy();
}
