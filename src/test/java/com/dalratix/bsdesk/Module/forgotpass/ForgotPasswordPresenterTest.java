/*
 * Unit-tests the forgot-password presenter under Robolectric with a recording fake view. Each
 * submit builds a fresh view and presenter with the real interactor, submits one address, drains
 * the main looper including delayed tasks, and returns the names of the view callbacks in call
 * order, so the test can compare whole sequences.
 */
package com.dalratix.bsdesk.Module.forgotpass;

import com.dalratix.bsdesk.Module.forgotpass.presenter.ForgotPasswordPresenterImpl;
import com.dalratix.bsdesk.Module.forgotpass.view.ForgotPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordPresenterTest {

    /** Records the view calls the presenter makes. */
    private static class Calls implements ForgotPasswordView {
        /**
         * Callback names in call order; a repeated callback is kept, so it would show as an extra
         * entry.
         */
        final List<String> made = new ArrayList<>();
        public void showProgressDialog() { made.add("showProgress"); }
        public void hideProgressDialog() { made.add("hideProgress"); }
        public void validEmailIdError() { made.add("invalidEmail"); }
        public void setEmailIderror() { made.add("emptyEmail"); }
        public void setUsernameError() { made.add("username"); }
        public void forgotPasswordAuthentication() { made.add("send"); }
        public void goBackPage() { made.add("back"); }
    }

    private List<String> submit(String email) {
        Calls view = new Calls();
        new ForgotPasswordPresenterImpl(view, new ForgotPasswordInteractorImpl()).forgotPasswordOnsubmitclick(email);
        // Runs posted and delayed main-thread tasks first, so callbacks the presenter schedules
        // are recorded before the list is returned; without it a delayed call would not be in the
        // list yet.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return view.made;
    }

    @Test
    public void emptyInvalidAndValidEmails() {
        // Exact lists: an empty address gives hide-progress then the empty error, a trailing "@"
        // gives hide-progress then the invalid error, and only a complete address shows progress
        // and sends. Any extra or reordered callback fails.
        assertEquals(asList("hideProgress", "emptyEmail"), submit(""));
        assertEquals(asList("hideProgress", "invalidEmail"), submit("arun.kumar@"));
        assertEquals(asList("showProgress", "send"), submit("arun.kumar@dalratix.example"));
    }
}
