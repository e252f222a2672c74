package com.dalratix.bsdesk.Module.forgotpass;

import android.os.Handler;

import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;

public class ForgotPasswordInteractorImpl implements ForgotPasswordInteractor {
    @Override
    public void forgotPasswordFire(final String emailid, final onForgotPasswordFinishListener listener) {

        // As in ChangePasswordInteractorImpl: after 500 ms on the calling thread, the first failed
        // check is reported, or onSuccess when the address is valid.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!InputValidation.hasString(emailid)) {
                    listener.onEmailidError();
                    return;
                }
                if (!InputValidation.isValidEmail(emailid)) {
                    listener.onValidEmailIdError();
                    return;
                }

                listener.onSuccess();
            }
        }, 500);
    }
}
