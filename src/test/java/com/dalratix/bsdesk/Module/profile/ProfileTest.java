package com.dalratix.bsdesk.Module.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.LoginModule.SessionSaveActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.changepassword.ChangePasswordActivity;
import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.StandInTest;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, photo, change password and log out, from the main screen's header avatar. */
public class ProfileTest extends StandInTest {

    /** Waits until the screen's Snackbar says msg. */
    static void shows(Activity a, String msg) {
        // snackbar() already waits for some Snackbar to appear, so this loop keeps polling until
        // one shows exactly this message. It fails after the shared 60 s limit in waitUntil.
        waitUntil(msg, () -> msg.equals(snackbar(a)));
    }

    /**
     * Replaces the whole field text. The cast throws ClassCastException if the id is not an
     * EditText.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    static ProfileActivity openProfile(BottomNavigation main) {
        main.findViewById(R.id.profile_image).performClick();
        // next() drains the started-activity intents until one targets ProfileActivity, then
        // builds that activity from the intent.
        ProfileActivity p = next(ProfileActivity.class);
        // The profile loads asynchronously. Returning only once the full name holds text means the
        // fetched profile is bound to the form; a test reading fields earlier would see them
        // empty.
        waitUntil("the profile", () -> !text(p, R.id.full_name).isEmpty());
        return p;
    }

    /** Opens the photo options, taps option item (0 camera, 1 library) and returns the request it starts. */
    static Intent photoFrom(ProfileActivity p, int item) {
        p.findViewById(R.id.image_picker).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Takes the pending startActivityForResult request, so receiveResult can later answer that
        // same request.
        return shadowOf(p).getNextStartedActivityForResult().intent;
    }

    @Test
    public void profileShowsAndSavesGenderAddressAndPhoto() throws Exception {
        // The main screen returned here stays alive, so the profile can be reopened from it at the
        // end of the test.
        BottomNavigation main = logIn("meera.iyer", "Meera@1234");
        Store.User meera = server.store().userByUserName("meera.iyer");
        // Captured before any edit, so the final check can prove that a new photo replaced the old
        // one.
        String oldPhoto = meera.photoPath;
        ProfileActivity p = openProfile(main);
        // Collects the visible texts under the view container, in layout order.
        List<String> shown = texts(p.findViewById(R.id.view_linear));
        assertTrue(shown.containsAll(List.of("Meera Iyer", meera.employeeId, "meera.iyer@dalratix.example",
                "9845000103", "21-Nov-1986", "7, Cunningham Road, Bengaluru 560052")));
        assertTrue(((RadioButton) p.findViewById(R.id.female)).isChecked());

        // Switches the form to edit mode. The save button and the photo picker are used only after
        // this.
        p.findViewById(R.id.edit).performClick();
        // The save checks, in order; each bad value is put back before the next.
        String[][] bad = {{"full_name", "", "please enter valid full name"},
                {"dob", " ", "please enter date of birth"}, {"ph_number", "12ab", "Please enter valid mobile number"}};
        for (String[] b : bad) {
            // Resolves the view id from its resource name at run time, so the table above can name
            // the fields as strings.
            int id = p.getResources().getIdentifier(b[0], "id", p.getPackageName());
            // Keeps the current valid value so it can be restored. For example, after a blank full
            // name is rejected, the name is put back before the date of birth is tried.
            String good = text(p, id);
            set(p, id, b[1]);
            p.findViewById(R.id.save_details).performClick();
            shows(p, b[2]);
            set(p, id, good);
        }
        // None of the rejected saves reached the server, so the stored name is unchanged.
        assertEquals("Meera Iyer", meera.name);

        p.findViewById(R.id.male).performClick();
        set(p, R.id.address, "9, Residency Road, Bengaluru 560025");
        // A large camera picture is stored scaled down to fit 400 px, as JPEG.
        Intent camera = photoFrom(p, 0);
        // Answers the camera request with an 800x600 bitmap in the data extra. Scaling it to fit
        // 400 px keeps the aspect ratio: 800x600 times 0.5 gives the 400x300 checked below.
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
        // Reads back the pending picture, which the screen keeps Base64-encoded in the MyPrefs
        // preferences under encodedImage.
        byte[] stored = Base64.decode(p.getSharedPreferences("MyPrefs", 0).getString(MyConstantVar.encodedImage, ""), Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // Width, height and detected extension are compared as one list, so a failure shows all
        // three together.
        assertEquals(List.of(400, 300, ".jpg"), List.of(scaled.getWidth(), scaled.getHeight(), Store.sniffExtension(stored)));
        // The gallery: choose from the library, and the picker hands back the image's address (a
        // picker that hands back nothing changes nothing).
        shadowOf(p).receiveResult(photoFrom(p, 1), Activity.RESULT_OK, null);
        // A second pick from the library. This time the request itself is inspected: it wraps a
        // GET_CONTENT intent in EXTRA_INTENT, as a chooser does.
        Intent picker = photoFrom(p, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Writes a real 40x30 PNG to a temporary file, so the screen has an actual image to open
        // from the Uri it receives.
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with the file's Uri in the result data, as a content picker returns
        // its choice.
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        p.findViewById(R.id.save_details).performClick();
        // A successful update finishes the screen, so finishing marks the end of the save request.
        waitUntil("the profile to close", p::isFinishing);
        assertEquals("Profile updated successfully..", ShadowToast.getTextOfLatestToast());

        assertEquals("Male", meera.gender);
        assertEquals("9, Residency Road, Bengaluru 560025", meera.address);
        // A new photo path shows that the upload was stored. The next line shows that it was
        // stored as JPEG, even though the picked file was PNG.
        assertNotEquals(oldPhoto, meera.photoPath);
        assertEquals(".jpg", Store.sniffExtension(server.store().file(meera.photoPath).data));

        // Reopening loads the profile from the server again, so these checks prove the values
        // persisted rather than lingering in old widgets.
        ProfileActivity again = openProfile(main);
        assertEquals("9, Residency Road, Bengaluru 560025", text(again, R.id.address));
        assertTrue(((RadioButton) again.findViewById(R.id.male)).isChecked());
    }

    @Test
    public void changePasswordChecksInputThenTheNewOneLogsIn() {
        ProfileActivity p = openProfile(logIn("arun.kumar", "Arun@1234"));
        p.findViewById(R.id.chnage_password).performClick();
        ChangePasswordActivity c = next(ChangePasswordActivity.class);
        // Submitting the empty form hits the first check, a missing old password.
        c.findViewById(R.id.submit).performClick();
        shows(c, "Please enter old password");
        set(c, R.id.old_pass, "Arun@1234");
        set(c, R.id.new_password, "weakpass");
        c.findViewById(R.id.submit).performClick();
        // A weak new password is reported as an error on the TextInputLayout, not in a Snackbar.
        // The expected text is copied exactly.
        assertEquals("Password must contains at least 1 number,1 special character,1 upper case,1 lower case characters & minimum 6 characters",
                ((TextInputLayout) c.findViewById(R.id.new_input_lay)).getError().toString());
        set(c, R.id.new_password, "Arun#5678");
        c.findViewById(R.id.submit).performClick();
        // Expected messages must match character for character, including their doubled and
        // trailing spaces.
        shows(c, "Please enter  confirm password ");
        set(c, R.id.conf_password, "Arun#5679");
        c.findViewById(R.id.submit).performClick();
        shows(c, "Your confirm password and new password not matches");
        set(c, R.id.conf_password, "Arun#5678");
        set(c, R.id.old_pass, "Arun@0000");
        c.findViewById(R.id.submit).performClick();
        shows(c, "Old password is incorrect");

        set(c, R.id.old_pass, "Arun@1234");
        c.findViewById(R.id.submit).performClick();
        // A successful change leads straight to the login screen instead of back to the profile.
        LoginActivity login = next(LoginActivity.class);
        assertEquals("Password changed successfully, please login again", ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password for the stored user.
        assertTrue(Store.passwordMatches(server.store().userByUserName("arun.kumar"), "Arun#5678"));
        // The company list loads asynchronously. Company index 1 is selected only after the list
        // holds more than one entry, matching what logIn does.
        waitUntil("the company list", () -> login.<android.widget.Spinner>findViewById(R.id.select_company).getCount() > 1);
        enter(login, 1, "arun.kumar", "Arun#5678");
        // Reaching the main screen through session save proves the new password logs in.
        next(SessionSaveActivity.class);
        next(BottomNavigation.class);
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheBackStack() {
        ProfileActivity p = openProfile(logIn("priya.nair", "Priya@1234"));
        // PRIMARYSUPPORT may edit gender and address but not the photo.
        p.findViewById(R.id.edit).performClick();
        // This role gets edit mode but no photo picker.
        assertEquals(View.GONE, p.findViewById(R.id.image_picker).getVisibility());
        // Leaves edit mode before logging out.
        p.findViewById(R.id.cross).performClick();
        // The session token is read before logout, so the test can check afterwards that the
        // server dropped it.
        String token = p.getSharedPreferences("MyPrefs", 0).getString(MyConstantVar.authenticationToken, "");
        assertTrue(server.store().sessions.containsKey(token));
        p.findViewById(R.id.logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(List.of("LOGOUT", "Are you sure,you want to Logout ?")));
        // Confirming in the dialog is what triggers the logout, not the first tap.
        confirm.findViewById(R.id.ok).performClick();
        LoginActivity login = next(LoginActivity.class);
        int flags = login.getIntent().getFlags();
        // Masks the intent flags to just these two, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                flags & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertFalse(server.store().sessions.containsKey(token));
        // The local session is cleared as well as the server's.
        assertFalse(new SessionManager(login).isLoggedIn());

        // A cold start from the splash screen now leads to the login screen, since no session
        // remains.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(LoginActivity.class);
    }
}
