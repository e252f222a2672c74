/*
 * Drives the forgot-password flow through real screens and the test server. A company is chosen on
 * the login screen and the forgot link opens the next screen. Three bad addresses are then
 * submitted in turn, each waiting for its own snackbar, and the store must still hold no reset
 * request. A registered address then closes the screen, shows a toast naming it and stores one
 * reset for that user's id.
 */
package com.dalratix.bsdesk.Module.forgotpass;

import android.widget.EditText;
import android.widget.Spinner;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The forgot-password screen from the login screen, against the stand-in. */
public class ForgotPasswordScreenTest extends StandInTest {

    @Test
    public void refusesBadAddressesAndSendsTheResetLink() {
        LoginActivity login = loginScreen();
        ((Spinner) login.findViewById(R.id.select_company)).setSelection(1);
        // Lets the spinner's selection, position 1, be handled on the main looper before the link
        // is tapped.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity f = next(ForgotPasswordActivity.class);
        EditText email = f.findViewById(R.id.email);
        // Each pair is the typed text and the exact snackbar message, trailing spaces included;
        // the last address is well-formed but unknown to the server.
        String[][] tries = {{"", "Please enter email address "}, {"meera.iyer@", "Email id is invalid,please enter valid email id "},
                {"nobody@dalratix.example", "This email address is not registered with us."}};
        for (String[] t : tries) {
            email.setText(t[0]);
            f.findViewById(R.id.submit).performClick();
            // Polls until the snackbar shows this attempt's message, so a slow server reply is
            // waited for.
            waitUntil(t[1], () -> snackbar(f).equals(t[1]));
        }
        // None of the three refused attempts may have created a reset request.
        assertTrue(server.store().passwordResets.isEmpty());

        email.setText("meera.iyer@dalratix.example");
        f.findViewById(R.id.submit).performClick();
        // The screen finishing marks success; the toast is read only after that.
        waitUntil("the screen to close", f::isFinishing);
        assertEquals("A password reset link has been sent to meera.iyer@dalratix.example.", ShadowToast.getTextOfLatestToast());
        Store.PasswordReset sent = server.store().passwordResets.get(0);
        // The first stored reset must carry the id of the user whose user name equals the
        // address's part before "@".
        assertEquals(server.store().userByUserName("meera.iyer").bsUserId, sent.userId);
    }
}
