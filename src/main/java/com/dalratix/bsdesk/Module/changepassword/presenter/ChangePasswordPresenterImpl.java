/*
 * Connects a change-password screen to the interactor that does the work. onValidateChangePassword
 * passes the three entered strings to the interactor with this object as its finish listener, and
 * each result callback is forwarded to the matching view method. The view reference is the only
 * shared state, and every forwarding callback checks it for null first, so a result that arrives
 * with no view attached is dropped.
 */
package com.dalratix.bsdesk.Module.changepassword.presenter;

import com.dalratix.bsdesk.Module.changepassword.ChangePasswordInteractor;
import com.dalratix.bsdesk.Module.changepassword.view.ChangePasswordView;

public class ChangePasswordPresenterImpl implements ChangePasswordPresenter,ChangePasswordInteractor.OnChangePasswordFinishListener {

    /**
     * May be null; every view call below is guarded, so outcomes are ignored while no view is
     * attached.
     */
    private ChangePasswordView changePasswordView;
    private ChangePasswordInteractor changePasswordInteractor;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView,ChangePasswordInteractor changePasswordInteractor){

        this.changePasswordView = changePasswordView;
        this.changePasswordInteractor = changePasswordInteractor;

    }
    @Override
    public void onOldPasswordError() {
        if(changePasswordView != null){
            changePasswordView.oldPasswordError();
        }

    }

    @Override
    public void newPasswordError() {
        if(changePasswordView != null){
            changePasswordView.newPasswordError();
        }

    }

    @Override
    public void confirmPasswordError() {

        if(changePasswordView != null){
            changePasswordView.confirmPasswordError();
        }

    }

    @Override
    public void onSuccess() {
        if(changePasswordView != null){
            changePasswordView.onSuccessChangePassword();
        }

    }

    @Override
    public void notMatchesOldPassword() {
        if(changePasswordView != null){
            changePasswordView.oldPasswordNotMatchesError();
        }


    }

    @Override
    public void newAndConfirmNotMatches() {
        if(changePasswordView != null){
            changePasswordView.newandConfirmPassnotMatchesError();
        }

    }

    @Override
    public void onValidateChangePassword(String oldPassword, String newPassword, String confirmPassword) {

        // Passes this as the listener, so the outcome comes back through the callbacks above
        // rather than as a return value.
        changePasswordInteractor.changePassword(oldPassword,newPassword,confirmPassword,this);

    }

    @Override
    public void OnBackButton() {
        if(changePasswordView != null){

            changePasswordView.goBackPage();

        }

    }


}
