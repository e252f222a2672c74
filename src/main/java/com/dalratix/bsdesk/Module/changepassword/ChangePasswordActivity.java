/*
 * Runs the change-password screen: it collects the old, new and confirm passwords, checks
 * connectivity and the fields on the spot, then passes the converted passwords to the presenter,
 * which is built with this activity as its view. When onSuccessChangePassword is called, an
 * AsyncTask posts a JSON body to the stored company URL, built from the shared ChangePasswordDTO
 * and the stored session values. onPostExecute then routes on the returned StatusCode. The submit
 * click must fill the DTO before the task runs, because doInBackground reads the DTO fields.
 */
package com.dalratix.bsdesk.Module.changepassword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.changepassword.model.ChangePasswordDTO;
import com.dalratix.bsdesk.Module.changepassword.presenter.ChangePasswordPresenter;
import com.dalratix.bsdesk.Module.changepassword.presenter.ChangePasswordPresenterImpl;
import com.dalratix.bsdesk.Module.changepassword.view.ChangePasswordView;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.textfield.TextInputLayout;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Implements ChangePasswordView so that the presenter can report each validation outcome and
 * success back to this screen.
 */
public class ChangePasswordActivity extends AppCompatActivity implements ChangePasswordView {

    ImageView back;
    EditText oldPass, newPass, confPass;
    TextView submit;

    private ChangePasswordPresenter presenter;

    private AlertDialog progressDialog;
    /**
     * Filled on the UI thread by the submit click and later read by ChangePasswordAsynckTask on
     * its background thread, so each submit overwrites the values the next request sends.
     */
    ChangePasswordDTO changePasswordDTO;

    /**
     * Name of the private preferences file that holds the user IDs, user name, company URL,
     * company type and authentication token read below.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    SessionManager sessionManager;
    TextInputLayout new_input_lay;
    LinearLayout view_linear;
    /**
     * Anchor view for every snackbar-style error message; it is set to view_linear in onCreate.
     */
    View rootView;
    InternetConnection internetConnection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        // Only API 26 exactly leaves the orientation unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sessionManager = new SessionManager(this);
        internetConnection = new InternetConnection(this);
        oldPass = (EditText) findViewById(R.id.old_pass);
        newPass = (EditText) findViewById(R.id.new_password);
        confPass = (EditText) findViewById(R.id.conf_password);
        back = (ImageView) findViewById(R.id.back);
        new_input_lay = (TextInputLayout) findViewById(R.id.new_input_lay);
        submit = (TextView) findViewById(R.id.submit);
        // Re-runs validatePassword on every edit, so the rule message on new_input_lay appears and
        // clears while the user types.
        newPass.addTextChangedListener(new MyTextWatcher(newPass));
        view_linear = (LinearLayout) findViewById(R.id.view_linear);
        rootView = view_linear;
        // Shown in the task's onPreExecute and dismissed at the end of its onPostExecute.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        // A light status bar with a white background makes the system draw dark icons; the flag
        // exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The presenter receives this view and a fresh interactor, and its callbacks arrive in the
        // ChangePasswordView methods below.
        presenter = new ChangePasswordPresenterImpl(this, new ChangePasswordInteractorImpl());
        changePasswordDTO = new ChangePasswordDTO();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in screen order and stop at the first failure, so only one
                // message shows. For example, with network present and an empty old field, only
                // the old-password message appears.
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else if (!InputValidation.hasText(oldPass)) {
                    MyErrorOutputMsg.showMessageValidationforOldPassword(view);
                } else if (!validatePassword()) {
                    requestFocus(newPass);
                } else if (!InputValidation.hasText(confPass)) {
                    MyErrorOutputMsg.showMessageValidationforConfirmPassword(view);
                } else if (!confPass.getText().toString().trim().equals(newPass.getText().toString().trim())) {
                    MyErrorOutputMsg.showMessageValidationforNewandConfirmPass(view);
                } else {
                    // Any missing preference becomes an empty string rather than null.
                    changePasswordDTO.setCurrentUserID(sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                    changePasswordDTO.setParentApplicationUserId(sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                    changePasswordDTO.setInternal_LoggedInUserRegisterID(sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                    changePasswordDTO.setUserName(sharedpreferences.getString(MyConstantVar.UserName, ""));
                    // The presenter receives the converted strings, not the raw text, so its
                    // checks compare converted values.
                    changePasswordDTO.setOldPassword(AppPermUtility.passwordConverter(oldPass.getText().toString()));
                    changePasswordDTO.setNewPassword(AppPermUtility.passwordConverter(newPass.getText().toString()));
                    // The confirm value is taken from newPass, which the previous check has
                    // already shown to match confPass after trimming.
                    changePasswordDTO.setConfirmPassword(AppPermUtility.passwordConverter(newPass.getText().toString()));
                    presenter.onValidateChangePassword(changePasswordDTO.getOldPassword(), changePasswordDTO.getNewPassword(), changePasswordDTO.getConfirmPassword());
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.OnBackButton();
            }
        });

    }

    /**
     * The dialog cannot be closed by touching outside it. "Try again" closes it only once a
     * connection is detected, and it does not resubmit; the user must tap submit again.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(ChangePasswordActivity.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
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
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void oldPasswordError() {
        MyErrorOutputMsg.showMessageValidationforOldPassword(rootView);
    }

    @Override
    public void newPasswordError() {
        MyErrorOutputMsg.showMessageValidationfornewPassword(rootView);
    }

    @Override
    public void confirmPasswordError() {
        MyErrorOutputMsg.showMessageValidationforConfirmPassword(rootView);
    }

    /**
     * Both branches post to the same path, appended to the stored company URL; an empty stored URL
     * leaves just the relative path.
     */
    @Override
    public void onSuccessChangePassword() {
        if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
            new ChangePasswordAsynckTask().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "ApplicationUserApi/SaveApplicationUserForMobile".trim());
        } else {
            new ChangePasswordAsynckTask().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "ApplicationUserApi/SaveApplicationUserForMobile");
        }

    }

    @Override
    public void oldPasswordNotMatchesError() {
        MyErrorOutputMsg.showMessageoldPasswordNotMatchesError(rootView);
    }

    @Override
    public void newandConfirmPassnotMatchesError() {
        MyErrorOutputMsg.showMessageValidationforNewandConfirmPass(rootView);
    }

    @Override
    public void goBackPage() {
        finish();
    }

    /**
     * Only the new_password view triggers validation; any other view ID falls through the switch
     * and does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.new_password:
                    validatePassword();
                    break;
            }
        }
    }

    /**
     * Validating new password
     */
    private boolean validatePassword() {
        // On failure it shows the rule text on the layout, takes focus and returns false. On
        // success, setErrorEnabled(false) removes the message and the space reserved for it.
        if (!InputValidation.isValidPassword(newPass.getText().toString())) {
            new_input_lay.setError("Password must contains at least 1 number,1 special character,1 upper case,1 lower case characters & minimum 6 characters");
            requestFocus(newPass);
            return false;
        } else {
            new_input_lay.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which performs
     * the blocking POST off that thread.
     */
    private class ChangePasswordAsynckTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if anything in the try block throws, which onPostExecute treats as
            // having no server response.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();
                // Each key is new, so accumulate stores a plain value rather than an array. The
                // server's ID comes from the parent application user ID, and Password carries the
                // confirm value.
                jsonObject.accumulate("ID", changePasswordDTO.getParentApplicationUserId());
                jsonObject.accumulate("CurrentUserID", changePasswordDTO.getCurrentUserID());
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", changePasswordDTO.getInternal_LoggedInUserRegisterID());
                jsonObject.accumulate("UserName", changePasswordDTO.getUserName());
                jsonObject.accumulate("Password", changePasswordDTO.getConfirmPassword());
                jsonObject.accumulate("OldPassword", changePasswordDTO.getOldPassword());
                Log.d("devlog1", changePasswordDTO.getParentApplicationUserId());
                Log.d("devlog2", changePasswordDTO.getCurrentUserID());
                Log.d("devlog3", changePasswordDTO.getInternal_LoggedInUserRegisterID());
                Log.d("devlog4", changePasswordDTO.getUserName());

                // convert JSONObject to JSON to String
                String json = jsonObject.toString();

                // set json to StringEntity
                StringEntity se = new StringEntity(json);


                // set httpPost Entity
                httpPost.setEntity(se);
                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token, then "&", then the current user ID. If no
                // token is stored, getString returns null and Java string joining yields "null&"
                // followed by the ID.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                // Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Any Authentication-Token header in the response replaces the stored token with a
                // synchronous commit; if several arrive, the last one wins.
                Header[] mainheader = httpResponse.getAllHeaders();
                for (int i = 0; i < mainheader.length; i++) {
                    Header header = mainheader[i];
                    if (header.getName().equals("Authentication-Token")) {
                        String token = header.getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString(MyConstantVar.authenticationToken, token);
                        editor.commit();
                    }

                }

                // convert inputstream to string
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Logs the failure and returns the empty result, leaving error reporting to
                // onPostExecute.
                Log.d("InputStream", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // An empty body, whether from an exception or an empty response, gets the generic
                // server-error message.
                if (!s.equals("")) {
                    JSONObject jObj = new JSONObject(s);
                    String status = jObj.getString("StatusCode");
                    // On "200", the task opens the login screen and finishes this activity, so
                    // Back does not return here.
                    if (status.equals("200")) {
                        Intent homeIntent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        Toast.makeText(ChangePasswordActivity.this, "Password changed successfully, please login again", Toast.LENGTH_LONG).show();
                        startActivity(homeIntent);
                        finish();
                    } else if (status.equals("403")) {
                        Toast.makeText(ChangePasswordActivity.this, jObj.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent login = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(login);
                        finish();
                    } else if (status.equals("417")) {
                        MyErrorOutputMsg.servererrorMessage(rootView, jObj.getString("StatusMessage"));
                    } else {
                        MyErrorOutputMsg.servererrorMessage(rootView, jObj.getString("StatusMessage"));
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }
            } catch (Exception e) {
                // Unparseable bodies (including "Did not work!") and a missing StatusCode show the
                // generic server-error message.
                Log.d("ERROR", e.toString());
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Reached after every branch, including the catch, so the spinner is always dismissed.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }
}
