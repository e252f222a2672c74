/*
 * Presenter for the forgot-password screen that sits between ForgotPasswordView and
 * ForgotPasswordInteractor. Submit toggles the view's progress dialog and hands the address to the
 * interactor, passing this object as the listener. The interactor's results come back through the
 * on... callbacks, and each one forwards to one view method. Every view call is skipped when the
 * view reference is null.
 */
package com.dalratix.bsdesk.Module.forgotpass.presenter;

import com.dalratix.bsdesk.Module.forgotpass.ForgotPasswordInteractor;
import com.dalratix.bsdesk.Module.forgotpass.view.ForgotPasswordView;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;

public class ForgotPasswordPresenterImpl implements ForgotPasswordInteractor.onForgotPasswordFinishListener,
        ForgotPasswordPresenter {
    private ForgotPasswordView forgotPasswordView;

    private ForgotPasswordInteractor forgotPasswordInteractor;

    public ForgotPasswordPresenterImpl(ForgotPasswordView forgotPasswordView,
                                       ForgotPasswordInteractor forgotPasswordInteractor) {
        this.forgotPasswordView = forgotPasswordView;
        this.forgotPasswordInteractor = forgotPasswordInteractor;
    }

    @Override
    public void onUsernameError() {

        if (forgotPasswordView != null) {

            forgotPasswordView.setUsernameError();
        }
    }

    @Override
    public void onEmailidError() {
        if (forgotPasswordView != null) {

            forgotPasswordView.setEmailIderror();
        }
    }

    @Override
    public void onValidEmailIdError() {
        if (forgotPasswordView != null) {

            forgotPasswordView.validEmailIdError();
        }
    }

    @Override
    public void onSuccess() {
        if (forgotPasswordView != null) {

            forgotPasswordView.forgotPasswordAuthentication();
        }
    }

    /**
     * The null check guards only the dialog handling, so the interactor is called whether the
     * address is empty, invalid or valid.
     */
    @Override
    public void forgotPasswordOnsubmitclick(String emailid) {

        if (forgotPasswordView != null) {

            // A null emailid throws here when a view is attached. Empty and invalid addresses only
            // hide the dialog, and only an address that passes InputValidation.isValidEmail shows
            // it.
            if (emailid.equalsIgnoreCase("")) {
                forgotPasswordView.hideProgressDialog();
            } else {

                if (!InputValidation.isValidEmail(emailid)) {
                    forgotPasswordView.hideProgressDialog();
                } else {
                    forgotPasswordView.showProgressDialog();

                }
            }
        }

        forgotPasswordInteractor.forgotPasswordFire(emailid, this);
    }

    @Override
    public void ClickonBackButton() {
        if (forgotPasswordView != null) {

            forgotPasswordView.goBackPage();
        }
    }

    @Override
    public void onDestroy() {

    }
}
