package com.dalratix.bsdesk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.LoginModule.SessionSaveActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.splashmodule.SplashScreen;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Runs the app's screens against the stand-in web API, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInTest.HeldSnackbars.class)
public abstract class StandInTest {

    protected StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Material's SnackbarManager is one static instance for the whole run: a Snackbar an earlier
        // test left showing would hold back this test's Snackbars for good.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
        HeldSnackbars.held.clear();
        server = StubServer.start(0);
        // The company list is fetched from fixed addresses: the JVM's proxy points them at the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * SnackbarManager holds a Snackbar that waits for the one before it only weakly, so a GC while
     * the earlier one slides out would drop it; the test keeps each shown Snackbar reachable.
     */
    @Implements(BaseTransientBottomBar.class)
    public static class HeldSnackbars {
        static final List<Object> held = new ArrayList<>();
        @RealObject BaseTransientBottomBar<?> bar;

        @Implementation
        protected void show() {
            held.add(bar);
            reflector(Bar.class, bar).show();
        }

        @ForType(BaseTransientBottomBar.class)
        interface Bar {
            @Direct
            void show();
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (AsyncTasks work on real threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the requests started so far are answered and their answers handled. */
    public static void answered() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the answers", done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(started[0]);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the app at SplashScreen and waits for the login screen with its company list. */
    public static LoginActivity loginScreen() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        LoginActivity login = next(LoginActivity.class);
        Spinner company = login.findViewById(R.id.select_company);
        waitUntil("the company list", () -> company.getCount() > 1);
        return login;
    }

    /** Fills in the login screen and taps log in. */
    public static void enter(LoginActivity login, int company, String user, String password) {
        ((Spinner) login.findViewById(R.id.select_company)).setSelection(company);
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Logs in as a seeded user through the real screens and returns the main screen. */
    public static BottomNavigation logIn(String user, String password) {
        enter(loginScreen(), 1, user, password);
        next(SessionSaveActivity.class);
        return next(BottomNavigation.class);
    }

    /** The text of the Snackbar a screen shows, waiting for it. */
    public static String snackbar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int id = com.google.android.material.R.id.snackbar_text;
        waitUntil("a message", () -> decor.findViewById(id) != null);
        return ((TextView) decor.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews (and EditTexts, Buttons) of a screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
