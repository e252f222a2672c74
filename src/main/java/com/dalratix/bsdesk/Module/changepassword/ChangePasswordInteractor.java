/*
 * Contract for checking the three password values; the listener is told which check failed, or
 * that all checks passed.
 */
package com.dalratix.bsdesk.Module.changepassword;

public interface ChangePasswordInteractor {


    void changePassword(String old_pass, String new_pass, String confirm_pass, OnChangePasswordFinishListener onChangePasswordFinishListener);

    interface OnChangePasswordFinishListener {

        void onOldPasswordError();

        void notMatchesOldPassword();

        void newAndConfirmNotMatches();

        void newPasswordError();

        void confirmPasswordError();

        void onSuccess();


    }
}
