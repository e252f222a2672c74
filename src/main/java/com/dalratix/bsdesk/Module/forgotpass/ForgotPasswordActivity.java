/*
 * Reads an e-mail address and, when the device is online, passes it to the presenter. The
 * presenter answers through the ForgotPasswordView callbacks, which either show a validation
 * message or start the SendPasswordResetLink task. The task posts the address on a background
 * thread. Back on the main thread it shows the server's StatusMessage and closes the screen only
 * when StatusCode is 200. Preferences supply only the company URL here, and the progress dialog is
 * the one state shared by the callbacks and the task.
 */
package com.dalratix.bsdesk.Module.forgotpass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.forgotpass.presenter.ForgotPasswordPresenter;
import com.dalratix.bsdesk.Module.forgotpass.presenter.ForgotPasswordPresenterImpl;
import com.dalratix.bsdesk.Module.forgotpass.view.ForgotPasswordView;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.WebServices.ServerLinks;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Forgot-password screen, opened from LoginActivity. The presenter and interactor check the
 * e-mail address; a valid one is posted to the chosen company's SendPasswordResetLink. There is
 * no session yet, so the request carries no Authentication-Token.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements ForgotPasswordView {

    ImageView back;
    EditText email;
    TextView submit;
    LinearLayout view_linear;
    View rootView;
    /**
     * Built in onCreate with this activity as its view; it answers through the ForgotPasswordView
     * methods below and is released in onDestroy.
     */
    private ForgotPasswordPresenter presenter;
    private AlertDialog progressDialog;
    /**
     * Name of the preferences file; TodayEmployeeLeaves declares the same "MyPrefs" name and reads
     * the same company URL key from it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    InternetConnection internetConnection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        back = findViewById(R.id.back);
        email = findViewById(R.id.email);
        submit = findViewById(R.id.submit);
        rootView = view_linear = findViewById(R.id.view_linear);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // One dialog serves both the presenter's show and hide calls and the reset task, so either
        // may dismiss what the other showed.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        internetConnection = new InternetConnection(this);
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        presenter = new ForgotPasswordPresenterImpl(this, new ForgotPasswordInteractorImpl());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While offline the presenter is not called at all; only the popup is shown.
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else {
                    presenter.forgotPasswordOnsubmitclick(email.getText().toString().trim());
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is delegated to the presenter; goBackPage below is the view method that
                // finishes the screen.
                presenter.ClickonBackButton();
            }
        });
    }

    /**
     * Touches outside do not close it. Try again closes it only once a connection is detected and
     * does not resend, so the user taps submit again.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(ForgotPasswordActivity.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void validEmailIdError() {
        MyErrorOutputMsg.showMessageValidEmailID(rootView);
    }

    @Override
    public void setEmailIderror() {
        MyErrorOutputMsg.showMessageValidationForEmail(rootView);
    }

    @Override
    public void setUsernameError() {
        MyErrorOutputMsg.showvalidationforUsername(rootView);
    }

    @Override
    public void forgotPasswordAuthentication() {
        // The field is read and trimmed again here, so the text sent is whatever the field holds
        // when this callback runs. Parameter 0 is the company URL from preferences plus the fixed
        // path (just the path if none is stored), and parameter 1 is the address.
        new SendPasswordResetLink().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + ServerLinks.SendPasswordResetLink,
                email.getText().toString().trim());
    }

    @Override
    public void goBackPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Posts the e-mail address (params[1]) to params[0]. On 200 the server's message is shown and
     * the screen closes.
     */
    private class SendPasswordResetLink extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "" when any step throws, and onPostExecute treats "" as no answer from the
            // server.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();
                // On a new object accumulate acts like put, so the body is {"Email":"<address>"}.
                jsonObject.accumulate("Email", params[1]);

                httpPost.setEntity(new StringEntity(jsonObject.toString()));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                // A body that is not JSON, such as the "Did not work!" text, makes the parse in
                // onPostExecute throw; that is only logged, and the dialog is still dismissed.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (!s.equals("")) {
                    JSONObject jObj = new JSONObject(s);
                    // getString also returns the string form of a numeric value, so both "200" and
                    // 200 in the answer match.
                    if (jObj.getString("StatusCode").equals("200")) {
                        Toast.makeText(ForgotPasswordActivity.this, jObj.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        // The toast is shown before finish and stays visible after the activity
                        // closes.
                        finish();
                    } else {
                        // Any other status keeps the screen open and shows the server's
                        // StatusMessage.
                        MyErrorOutputMsg.servererrorMessage(rootView, jObj.getString("StatusMessage"));
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }
            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }
            // Reached after both branches and after a caught exception, so the dialog does not
            // stay up once the task ends.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }
}
