/*
 * Runs a fingerprint check through FingerprintManager and reports each outcome to the login screen
 * as a message and a success flag. startAuth starts listening and keeps its CancellationSignal.
 * stopListening cancels through that signal and first sets a flag, so the error callback that
 * follows the cancel is not reported. The context must be a LoginActivity, because update casts it
 * to that type.
 */
package com.dalratix.bsdesk.UiUtilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    CancellationSignal mCancellationSignal;
    /**
     * Set just before a self-requested cancel and cleared at each startAuth, so a flag left from
     * an earlier round cannot hide errors from a new one.
     */
    private boolean mSelfCancelled;
    public FingerprintHandler(Context mContext){
        context = mContext;
    }
    public void startAuth(FingerprintManager manager,FingerprintManager.CryptoObject cryptoObject){
        CancellationSignal cancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        // Without the permission this returns before authenticate, so no callback fires and
        // mCancellationSignal keeps its earlier value.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // keep the signal so stopListening() can cancel this authentication
        mCancellationSignal = cancellationSignal;
        manager.authenticate(cryptoObject,cancellationSignal,0,this,null);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
      // The cancel that stopListening() asks for is no error to show.
      if (!mSelfCancelled) update("Fingerprint Authentication error\n" + errString, false);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        update("Fingerprint Authentication help\n" + helpString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        update("Fingerprint Authentication failed.", false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
       update("Success",true);
    }

    /**
     * Every callback ends here, and only onAuthenticationSucceeded passes true. A context of any
     * other type throws ClassCastException on the first callback.
     */
    public void update(String message, Boolean success){
        ((LoginActivity) context).getMessageFingerPrint(success,message);
    }
}
