/*
 * Checks the three password values after a 500 ms delay and reports the result through the
 * listener. The checks run in a fixed order: old password empty, then old password equal to
 * MyConstantVar.password, then new empty, then confirm empty, then new and confirm differing. Each
 * failure returns at once, so each call fires exactly one callback, with onSuccess only when every
 * check passes. For example, old "a" with new "" reports newPasswordError.
 */
package com.dalratix.bsdesk.Module.changepassword;

import android.os.Handler;

import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;

public class ChangePasswordInteractorImpl implements ChangePasswordInteractor {
    @Override
    public void changePassword(final String old_pass, final String new_pass, final String confirm_pass, final OnChangePasswordFinishListener onChangePasswordFinishListener) {


        // new Handler() binds to the calling thread's looper, so the callback runs on that thread;
        // called from the UI thread, the listener can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!InputValidation.hasString(old_pass)) {
                    onChangePasswordFinishListener.onOldPasswordError();
                    return;
                }else if (MyConstantVar.password.equals(old_pass)) {
                    onChangePasswordFinishListener.notMatchesOldPassword();
                    return;
                }
                if (!InputValidation.hasString(new_pass)) {
                    onChangePasswordFinishListener.newPasswordError();
                    return;
                }
                if (!InputValidation.hasString(confirm_pass)) {
                    onChangePasswordFinishListener.confirmPasswordError();
                    return;
                }
                // The comparison is exact and case-sensitive, with no trimming at this stage.
                if (!new_pass.equals(confirm_pass)) {
                    onChangePasswordFinishListener.newAndConfirmNotMatches();
                    return;
                }

                onChangePasswordFinishListener.onSuccess();


            }
        }, 500);

    }
}
