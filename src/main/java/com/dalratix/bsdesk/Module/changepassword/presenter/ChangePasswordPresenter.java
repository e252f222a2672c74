/*
 * Declares the two user actions a change-password screen hands to its presenter.
 */
package com.dalratix.bsdesk.Module.changepassword.presenter;

public interface ChangePasswordPresenter {

    void onValidateChangePassword(String oldPassword, String newPassword, String confirmPassword);
    void OnBackButton();
}
