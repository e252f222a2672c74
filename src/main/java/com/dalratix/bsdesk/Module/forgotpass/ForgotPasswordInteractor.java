package com.dalratix.bsdesk.Module.forgotpass;

public interface ForgotPasswordInteractor {

    /**
     * Checks the e-mail address and reports exactly one outcome to the listener.
     */
    void forgotPasswordFire(String emailid, onForgotPasswordFinishListener listener);

    interface onForgotPasswordFinishListener {

        void onUsernameError();

        void onEmailidError();

        void onValidEmailIdError();

        void onSuccess();
    }
}
