/*
 * Sets up fingerprint log-in through the real screens, then logs in with a simulated fingerprint.
 * Robolectric's fingerprint shadow plays the sensor: permission, detected hardware and one
 * enrolled finger are set first, and authenticationFails() and authenticationSucceeds() later
 * drive the login screen. Setup asks for the terms to be accepted and then a password check, after
 * which the server holds a touch token for the user; only the fingerprint step sets the local
 * logged-in flag.
 */
package com.dalratix.bsdesk.Module.fingerprint;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.LoginModule.SessionSaveActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Touch ID set-up from the login screen, then log-in with a fingerprint. */
public class TouchIdTest extends StandInTest {

    @Test
    public void setUpTouchIdThenAFingerprintLogsIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission, hardware and an enrolled finger are all set before the login screen is
        // created, so it starts with a usable sensor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        LoginActivity login = loginScreen();
        ((Spinner) login.findViewById(R.id.select_company)).setSelection(1);
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.setup_touch_id).performClick();
        SetupTouchIDActivity setup = next(SetupTouchIDActivity.class);
        setup.findViewById(R.id.next).performClick();
        // Next with the box unticked is refused with this message.
        waitUntil("the terms message", () -> snackbar(setup).equals("Please accept terms and conditions"));
        setup.findViewById(R.id.terms_n_condition).performClick();
        // Opening the terms and going back returns to the same setup screen, where the box is then
        // ticked.
        next(TermsandConditionActivity.class).findViewById(R.id.back).performClick();
        ((CheckBox) setup.findViewById(R.id.check_box_terms_ncond)).setChecked(true);
        setup.findViewById(R.id.next).performClick();
        AuthenticationActivity auth = next(AuthenticationActivity.class);
        ((EditText) auth.findViewById(R.id.username)).setText("weiling.tan");
        ((EditText) auth.findViewById(R.id.password)).setText("WeiLing@1234");
        auth.findViewById(R.id.next).performClick();

        // A finished setup returns to the login screen with a toast and a prompt to use Touch ID,
        // without logging in.
        LoginActivity again = next(LoginActivity.class);
        assertEquals("Touch ID activated.To get started, login with Touch ID", ShadowToast.getTextOfLatestToast());
        Store.User weiling = server.store().userByUserName("weiling.tan");
        assertFalse(weiling.touchAuthToken.isEmpty());
        assertEquals(View.VISIBLE, again.findViewById(R.id.touch_id_message).getVisibility());
        assertFalse(new SessionManager(app).isLoggedIn());

        // A failed read only shows a message, and the screen keeps listening, so the following
        // success logs in.
        sensor.authenticationFails();
        waitUntil("the failure", () -> snackbar(again).equals("Fingerprint Authentication failed."));
        sensor.authenticationSucceeds();
        next(SessionSaveActivity.class);
        next(BottomNavigation.class);
        assertTrue(new SessionManager(app).isLoggedIn());
        // The server records the session as a fingerprint log-in for this same user.
        assertTrue(server.store().sessions.values().stream().anyMatch(s -> s.touchLogin && s.user == weiling));
    }
}
