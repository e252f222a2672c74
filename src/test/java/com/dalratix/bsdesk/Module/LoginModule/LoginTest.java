/*
 * Drives the login flow through the real activities: the splash reaching the login screen and its
 * company list, a successful log-in and what it stores, the form's refusals, and start-up with a
 * saved session. Assertions read the same private preferences file the app writes, through prefs()
 * or SessionManager, so they check what was stored and not only what is shown.
 */
package com.dalratix.bsdesk.Module.LoginModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends StandInTest {

    /**
     * Same file name as SessionManager's, so the test also sees the keys the login screen writes
     * beyond SessionManager's two flags.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensTheLoginScreenWithTheCompanyList() {
        LoginActivity login = loginScreen();
        Spinner company = login.findViewById(R.id.select_company);
        // Row 0 is the prompt row and the first company comes at row 1, which is why the other
        // tests pick index 1.
        assertEquals("Select Company", company.getItemAtPosition(0));
        assertEquals("Dalratix Technologies", company.getItemAtPosition(1));
    }

    @Test
    public void logInStoresTheSessionAndOpensTheMainScreen() {
        BottomNavigation main = logIn("priya.nair", "Priya@1234");
        SharedPreferences prefs = prefs();
        assertEquals(server.companyApiUrl(), prefs.getString(MyConstantVar.companyURl, ""));
        assertEquals("PRIMARYSUPPORT", prefs.getString(MyConstantVar.userRole, ""));
        assertTrue(prefs.getBoolean(MyConstantVar.isManager, false));
        // The default of true makes this fail if the key is missing, so it proves the flag was
        // written as false.
        assertFalse(prefs.getBoolean(MyConstantVar.isHr, true));
        assertFalse(prefs.getString(MyConstantVar.authenticationToken, "").isEmpty());
        assertFalse(prefs.getString(MyConstantVar.CurrentUserID, "").isEmpty());
        assertFalse(prefs.getString(MyConstantVar.parentBsUserId, "").isEmpty());
        assertTrue(new SessionManager(main).isLoggedIn());
    }

    @Test
    public void logInRefusesMissingAndWrongInput() {
        LoginActivity login = loginScreen();
        // Each call leaves one field wrong and the rest valid; index 0 is the prompt row, so the
        // company check fires even with good credentials.
        enter(login, 0, "priya.nair", "Priya@1234");
        assertEquals("Please select company", snackbar(login).trim());
        enter(login, 1, "", "Priya@1234");
        assertEquals("Please enter username", snackbar(login).trim());
        enter(login, 1, "priya.nair", "");
        assertEquals("Please enter password", snackbar(login).trim());
        enter(login, 1, "priya.nair", "Wrong@1234");
        // Wrong credentials pass the local checks and reach the server, whose refusal arrives
        // later, hence the wait.
        waitUntil("the server's answer", () -> snackbar(login).startsWith("Invalid"));
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void startUpResumesAValidSessionAndDropsAnEndedOne() {
        // A completed log-in leaves a valid session on the server, so a fresh splash goes through
        // SessionSaveActivity to the main screen.
        logIn("arun.kumar", "Arun@1234");
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(SessionSaveActivity.class);
        next(BottomNavigation.class);

        // A reply without a StatusCode: the splash says so.
        server.route("BSUserApi/GetBSUserDetailsUsingBSUserID", call -> new JsonObject());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Something went wrong, Please try later..", snackbar(splash));

        // With the server's sessions cleared, the splash lands on the login screen and the local
        // logged-in flag ends up false.
        server.store().sessions.clear();
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(LoginActivity.class);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
