package com.dalratix.bsdesk.Module.LoginModule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.R;

/**
 * Continuation once a session is known to be valid (a log-in in LoginActivity, or the profile
 * check in SplashScreen). Everything the main screen needs is already in MyPrefs, so it opens
 * BottomNavigation and closes itself.
 */
public class SessionSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_save_activity);

        Intent intent = new Intent(SessionSaveActivity.this, BottomNavigation.class);
        startActivity(intent);
        finish();
    }
}
