/*
 * Terms-acceptance step before touch ID setup. The underlined terms text opens
 * TermsandConditionActivity when online, and Next continues to AuthenticationActivity only when
 * the checkbox is ticked. Moving on finishes this activity, so it leaves the back stack, while the
 * back arrow simply closes it. When offline, the terms link shows a retry dialog that closes only
 * once a connection is available.
 */
package com.dalratix.bsdesk.Module.fingerprint;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;

public class SetupTouchIDActivity  extends AppCompatActivity {

    TextView terms_n_condition,next;
    CheckBox check_box_terms_ncond;
    ImageView back;
    LinearLayout view_linear;
    View rootView;
    InternetConnection internetConnection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuptouchid_layout);
        terms_n_condition = findViewById(R.id.terms_n_condition);
        check_box_terms_ncond = findViewById(R.id.check_box_terms_ncond);
        view_linear = findViewById(R.id.view_linear);
        rootView = view_linear;
        next = findViewById(R.id.next);

        // Underlines the whole label: for text of length n, the span covers 0 to n of the text the
        // layout set.
        SpannableString spanString = new SpannableString(terms_n_condition.getText().toString());
        spanString.setSpan(new UnderlineSpan(), 0, terms_n_condition.getText().toString().length(), 0);
        terms_n_condition.setText(spanString);

        // Only API 26 exactly stays unlocked; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            // Light status bar icons on a white status bar.
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Created before any click handler can run, since both the terms link and the retry dialog
        // query it.
        internetConnection = new InternetConnection(this);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        terms_n_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the terms page needs a connection; Next does not check connectivity.
                if(!internetConnection.isConnectingToInternet()){

                    showNoInternetPopUp();
                }
                else {
                    Intent intent = new Intent(SetupTouchIDActivity.this, TermsandConditionActivity.class);
                    startActivity(intent);

                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!check_box_terms_ncond.isChecked()){
                    // The message is anchored on the tapped Next view rather than on rootView.
                    MyErrorOutputMsg.showErrorMessageonTermsnCondition(view);

                }else {

                    Intent intent = new Intent(SetupTouchIDActivity.this,AuthenticationActivity.class);
                    startActivity(intent);
                    // Finishing here removes the terms screen, so backing out of
                    // AuthenticationActivity skips it.
                    finish();

                }
            }
        });
    }
    /**
     * Retry dialog: Try again closes it only once a connection exists. It does not open the terms
     * page, so the user must tap the link again.
     */
    private void showNoInternetPopUp() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.no_internet_connection);

        TextView try_again = (TextView)dialog.findViewById(R.id.try_again);

        try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!internetConnection.isConnectingToInternet()){

                    Toast.makeText(SetupTouchIDActivity.this,"please check your internet connection.",Toast.LENGTH_SHORT).show();

                }else {dialog.dismiss();}
            }
        });

        // Outside taps are ignored; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
