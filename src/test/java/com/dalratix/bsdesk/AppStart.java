package com.dalratix.bsdesk;

import android.app.Activity;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;

import org.junit.Test;

import java.util.List;

/**
 * Starts the app under Robolectric (its host) against the stand-in web API and prints what the screen
 * it reaches shows. Not a test: the README's start command runs it by name. With
 * -Dlogin=USER:PASSWORD it logs in through the login screen and prints the main screen.
 */
public class AppStart extends StandInTest {

    @Test
    public void start() {
        System.out.println("Stand-in web API at " + server.baseUrl());
        String login = System.getProperty("login", "");
        Activity screen = login.contains(":")
                ? logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1))
                : loginScreen();
        long end = System.currentTimeMillis() + 4000;
        waitUntil("the screen to load", () -> System.currentTimeMillis() > end);
        List<String> shown = texts(screen.getWindow().getDecorView());
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        if (screen instanceof LoginActivity) {
            System.out.println("company list: " + ((android.widget.Spinner) screen.findViewById(R.id.select_company)).getAdapter().getCount() + " rows");
        }
        for (String text : shown) {
            System.out.println("  " + text);
        }
    }
}
