/*
 * Displays a fixed layout with a white, light status bar and a back arrow that finishes the
 * activity; it keeps no state and returns no result.
 */
package com.dalratix.bsdesk.Module.fingerprint;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.R;

/**
 * Shows the Touch ID terms and conditions. They are accepted with the check box on
 * SetupTouchIDActivity, so this screen only reads and goes back.
 */
public class TermsandConditionActivity extends AppCompatActivity {

    ImageView back;
    LinearLayout view_linear;
    View rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition_activity);
        // rootView and view_linear refer to the same LinearLayout, and rootView is the one whose
        // system UI flags are changed below.
        rootView = view_linear = findViewById(R.id.view_linear);
        back = findViewById(R.id.back);

        // From API 23 the light-status-bar flag gives dark status icons, which stay readable on
        // the white bar set next; older versions keep both defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Only API 26 itself leaves orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
