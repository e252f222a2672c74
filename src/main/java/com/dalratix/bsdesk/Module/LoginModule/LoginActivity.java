/*
 * Signs a user in against one company server chosen from a list fetched at start-up. onCreate
 * wires the form and, when online, runs GetCompanyUrl, which fills the spinner and reselects the
 * company stored last time. Picking a row writes that company's URLs and ID to MyPrefs, and the
 * password log-in, forgot-password and Touch ID paths all read them from there. AuthenticateLogin
 * posts the log-in either from the form or from getMessageFingerPrint, after the
 * FingerprintHandler started in onResume (and stopped in onPause) reports a match. A 200 reply
 * writes the session values, marks the session logged in and hands over to SessionSaveActivity.
 */
package com.dalratix.bsdesk.Module.LoginModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.LoginModule.model.CompanySelectionDTO;
import com.dalratix.bsdesk.Module.LoginModule.model.LoginDTO;
import com.dalratix.bsdesk.Module.fingerprint.SetupTouchIDActivity;
import com.dalratix.bsdesk.Module.forgotpass.ForgotPasswordActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.FingerprintHandler;
import com.dalratix.bsdesk.WebServices.ServerLinks;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in screen. The company chosen in the spinner is stored at once (companyURl, imageUrl,
 * companyId, COMP_TYPE), because the Touch ID set-up and forgot-password screens opened from here
 * post to that company too. A log-in is either the user name and password, or, once Touch ID is
 * set up, the stored fingerPrintToken after a fingerprint match.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Alias of the AES key that getCryptoObject generates in the Android key store on each call
     * and then reads back by the same alias.
     */
    private static final String KEY_NAME = "bsdesk_fingerprint_key";

    EditText username, password;
    TextView login, forgot_password, setup_touch_id, touch_id_message;
    Spinner select_company;
    LinearLayout view_linear;
    View rootView;
    AlertDialog progressDialog;
    SharedPreferences sharedpreferences;
    /**
     * Name of the shared preferences file; BottomNavigation opens the same name, so the company
     * and session values written here are the ones it reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Spinner labels, kept in step with companySelectionDTOS: both have the header row at index 0,
     * so a spinner position indexes the DTO list directly.
     */
    List<String> companyName = new ArrayList<String>();
    /**
     * Null until the first successful company-list response; showNoInternetPopUp uses null to
     * decide whether the list still has to be fetched.
     */
    private List<CompanySelectionDTO> companySelectionDTOS;
    InternetConnection internetConnection;
    SessionManager sessionManager;
    /**
     * Replaced for each log-in attempt and read by AuthenticateLogin on both the background and UI
     * threads, so it must be set before execute is called.
     */
    LoginDTO loginDTO;
    FingerprintManager fingerprintManager;
    /**
     * Set only from onResume to onPause while Touch ID listens; getMessageFingerPrint ignores any
     * callback while it is null.
     */
    FingerprintHandler fingerprintHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        select_company = findViewById(R.id.select_company);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        forgot_password = findViewById(R.id.forgot_password);
        setup_touch_id = findViewById(R.id.setup_touch_id);
        touch_id_message = findViewById(R.id.touch_id_message);
        view_linear = findViewById(R.id.view_linear);
        // rootView is the view passed to every MyErrorOutputMsg call and also carries the system
        // UI flags set below.
        rootView = view_linear;

        // The light status bar flag exists only from API 23 (M), so older levels keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            // Light status bar icons on a white status bar.
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Only on API 26 (O) is the orientation left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        progressDialog = new SpotsDialog(this, R.style.Custom);
        // MyPrefs holds the company selection, the session values and the Touch ID token that
        // these screens share.
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        internetConnection = new InternetConnection(this);
        sessionManager = new SessionManager(this);

        // Prefills the name saved under UserName by the last successful log-in; empty on first
        // use.
        username.setText(sharedpreferences.getString(MyConstantVar.UserName, ""));

        select_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Row 0 is the "Select Company" header; it leaves the stored company as it is.
                if (position > 0) {
                    // Position 1 is the first company from the response, because
                    // companySelectionDTOS has a placeholder at index 0 matching the header row.
                    CompanySelectionDTO company = companySelectionDTOS.get(position);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.companyURl, company.getCompanyApiUrl());
                    editor.putString(MyConstantVar.imageUrl, company.getCompanyUrl());
                    editor.putString(MyConstantVar.companyId, company.getId());
                    // Every screen branches on COMP_TYPE equalsIgnoreCase("Adept").
                    editor.putString(MyConstantVar.companyType,
                            company.getName().toLowerCase().contains("adept") ? "Adept" : company.getName());
                    // commit() writes synchronously, so the chosen company is stored before any
                    // screen opened from here reads it.
                    editor.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order company, user name, password, and only the first failing
                // one is shown.
                if (select_company.getSelectedItemPosition() <= 0) {
                    MyErrorOutputMsg.showCompanySelectionError(rootView);
                } else if (!InputValidation.hasText(username)) {
                    MyErrorOutputMsg.showvalidationforUsername(rootView);
                } else if (!InputValidation.hasText(password)) {
                    MyErrorOutputMsg.showValidationofPassword(rootView);
                } else {
                    loginDTO = new LoginDTO();
                    loginDTO.setUserName(username.getText().toString().trim());
                    // The user name is trimmed but the password is not; the password goes through
                    // AppPermUtility.passwordConverter before it is posted.
                    loginDTO.setPassword(AppPermUtility.passwordConverter(password.getText().toString()));
                    if (!internetConnection.isConnectingToInternet()) {
                        showNoInternetPopUp();
                    } else {
                        // The endpoint is the stored API base with the log-in path appended; no
                        // separator is added, so the stored base must end with one.
                        new AuthenticateLogin(false).execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LoginApi/AuthorizeUserLoginForMobile");
                    }
                }
            }
        });

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset link is requested from the chosen company's server.
                if (select_company.getSelectedItemPosition() <= 0) {
                    MyErrorOutputMsg.showCompanySelectionError(rootView);
                } else {
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }
            }
        });

        setup_touch_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AuthenticationActivity logs in against the stored company.
                if (select_company.getSelectedItemPosition() <= 0) {
                    MyErrorOutputMsg.showCompanySelectionError(rootView);
                } else if (!isFingerprintSupported()) {
                    MyErrorOutputMsg.showMessagedofDeviceNotSupported(rootView);
                } else {
                    startActivity(new Intent(LoginActivity.this, SetupTouchIDActivity.class));
                }
            }
        });

        // This only shows the Touch ID prompt text; listening starts in onResume.
        if (sessionManager.isTouchIdEnable()) {
            if (isFingerprintSupported()) {
                touch_id_message.setVisibility(View.VISIBLE);
            } else {
                MyErrorOutputMsg.showMessagedofDeviceNotSupported(rootView);
            }
        }

        // When offline at start, the company list is fetched later from the try-again button of
        // the popup instead.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            new GetCompanyUrl().execute(ServerLinks.url);
        }
    }

    /**
     * True when the device has a fingerprint sensor with at least one enrolled finger. Also keeps
     * the FingerprintManager for the Touch ID log-in.
     */
    private boolean isFingerprintSupported() {
        // FingerprintManager exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Kept in the field even when a check below fails; onResume passes it on only after this
        // method returns true.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so listening starts again after the user comes back from another
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sessionManager.isTouchIdEnable()
                && isFingerprintSupported()) {
            fingerprintHandler = new FingerprintHandler(this);
            // getCryptoObject returns null when any key store step fails, and that null is what
            // the handler receives.
            fingerprintHandler.startAuth(fingerprintManager, getCryptoObject());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getMessageFingerPrint drops callbacks while fingerprintHandler is null, so the field is
        // cleared right after the handler stops.
        if (fingerprintHandler != null) {
            fingerprintHandler.stopListening();
            // The cancel error that follows is not shown.
            fingerprintHandler = null;
        }
    }

    /**
     * A cipher bound to a fresh key that needs the user's fingerprint. Without a key store the
     * fingerprint is checked without a crypto object (null).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private FingerprintManager.CryptoObject getCryptoObject() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store is loaded with a null parameter because it needs no stream or
            // password.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key serves AES/CBC/PKCS7 encryption and decryption, and
            // setUserAuthenticationRequired(true) means the cipher can be used only after a
            // fingerprint authenticates this CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The cipher is initialised for encryption without parameters, so it picks its own IV
            // and none has to be stored.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            Log.d("Fingerprint", e.toString());
            return null;
        }
    }

    /**
     * Called by FingerprintHandler. A match logs in with the token AuthenticationActivity stored
     * for the user; any other outcome is shown.
     */
    public void getMessageFingerPrint(Boolean success, String message) {
        // Callbacks that arrive after onPause are dropped here.
        if (fingerprintHandler == null) {
            return;
        }
        if (success) {
            // An empty stored API base means no company was ever chosen; this path uses the stored
            // company, not the spinner's current row.
            if (sharedpreferences.getString(MyConstantVar.companyURl, "").equals("")) {
                MyErrorOutputMsg.showCompanySelectionError(rootView);
            } else if (!internetConnection.isConnectingToInternet()) {
                showNoInternetPopUp();
            } else {
                loginDTO = new LoginDTO();
                // The name comes from accessUserName, which an earlier successful log-in wrote;
                // the password is empty because touchLogin makes AuthenticateLogin send the stored
                // fingerPrintToken instead.
                loginDTO.setUserName(sharedpreferences.getString(MyConstantVar.accessUserName, ""));
                loginDTO.setPassword("");
                new AuthenticateLogin(true).execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LoginApi/AuthorizeUserLoginForMobile");
            }
        } else {
            // message is the failure text that FingerprintHandler passed in.
            MyErrorOutputMsg.servererrorMessage(rootView, message);
        }
    }

    /**
     * Shows a dialog that outside taps do not close. Try again closes it only once connected and
     * refetches the company list if it has never loaded; a log-in is not retried and has to be
     * pressed again.
     */
    private void showNoInternetPopUp() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.no_internet_connection);

        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);

        try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!internetConnection.isConnectingToInternet()) {

                    Toast.makeText(LoginActivity.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();
                    // Skipped once a list has loaded, so a popup raised by a log-in attempt does
                    // not rebuild the spinner and reset the selection.
                    if (companySelectionDTOS == null) {
                        new GetCompanyUrl().execute(ServerLinks.url);
                    }
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Loads the company list (a GET without headers) into the spinner, "Select Company" first, and
     * selects the company stored from an earlier log-in.
     */
    private class GetCompanyUrl extends AsyncTask<String, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        /**
         * Read and connect timeouts of 15 seconds; a timeout surfaces as an IOException and ends
         * as a null result.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is shared with AuthenticateLogin; only the message changes.
            progressDialog.setMessage("Please wait loading");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result;
            String inputLine;
            try {
                // params[0] is ServerLinks.url; the body is read line by line and joined without
                // line breaks, which the JSON parser does not need.
                URL myUrl = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.connect();
                // getInputStream throws an IOException for HTTP error statuses, so those also end
                // as a null result.
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while ((inputLine = reader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                }
                reader.close();
                streamReader.close();
                result = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // null makes onPostExecute show the server error instead of filling the spinner.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                // Both lists restart with the header row on each successful response, so spinner
                // positions keep matching DTO indexes.
                companySelectionDTOS = new ArrayList<CompanySelectionDTO>();
                companyName.clear();
                companyName.add("Select Company");
                // Placeholder for the header row; its values are never stored because
                // onItemSelected ignores position 0.
                companySelectionDTOS.add(new CompanySelectionDTO("Name", "CompanyApiUrl", "CompanyUrl", "ID"));
                // Stays 0 (the header) when no company ID matches the stored companyId, as on
                // first launch.
                int storedCompany = 0;
                try {
                    JSONObject root = new JSONObject(result);
                    String status_c = root.getString("StatusCode");
                    // StatusCode is read as a string and compared to "200" ignoring case.
                    if (status_c.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = root.getJSONArray("Response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            String companyName_spinr = jsonobject.getString("Name");
                            String imageUrl = jsonobject.getString("CompanyUrl");
                            String companyUrl = jsonobject.getString("CompanyApiUrl");
                            String companyId = jsonobject.getString("ID");
                            companySelectionDTOS.add(new CompanySelectionDTO(companyName_spinr, companyUrl, imageUrl, companyId));
                            companyName.add(companyName_spinr);
                            // Example: if the stored ID matches the third entry (i = 2),
                            // storedCompany becomes 3 because of the header row; with duplicate
                            // IDs the last match wins.
                            if (companyId.equals(sharedpreferences.getString(MyConstantVar.companyId, ""))) {
                                storedCompany = i + 1;
                            }
                        }
                    } else {
                        // On a non-200 status the spinner still gets an adapter, holding only the
                        // header row.
                        MyErrorOutputMsg.servererrorMessage(rootView, root.getString("StatusMessage"));
                    }
                } catch (JSONException e) {
                    // A malformed body keeps any entries added before the error, and the adapter
                    // is still set below.
                    e.printStackTrace();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginActivity.this, R.layout.simple_view_, companyName);
                adapter.setDropDownViewResource(R.layout.simple_view_);
                select_company.setAdapter(adapter);
                // Restores the company of the last session, or leaves the header row showing when
                // storedCompany is 0.
                select_company.setSelection(storedCompany);
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Dismissed on both the success and the error path.
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the log-in. With a fingerprint (touchLogin) the stored TouchAuthToken stands in for the
     * password. On 200 the session preferences are written and SessionSaveActivity opens.
     */
    private class AuthenticateLogin extends AsyncTask<String, Void, String> {

        /**
         * True when started from a fingerprint match; decides whether the stored token is sent and
         * whether a returned token is saved.
         */
        private final boolean touchLogin;

        AuthenticateLogin(boolean touchLogin) {
            this.touchLogin = touchLogin;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            InputStream inputStream = null;
            // Stays "" if anything below throws, and onPostExecute reports "" as a server error.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(params[0]);

                JSONObject jsonObject = new JSONObject();

                // Body fields: IsTouchAuthActive, TouchAuthToken (empty for a password log-in),
                // UserName, Password (empty for a Touch ID log-in) and TokenID.
                jsonObject.accumulate("IsTouchAuthActive", touchLogin);
                jsonObject.accumulate("TouchAuthToken", touchLogin ? sharedpreferences.getString(MyConstantVar.fingerPrintToken, "") : "");
                jsonObject.accumulate("UserName", loginDTO.getUserName());
                jsonObject.accumulate("Password", loginDTO.getPassword());
                // TokenID is the value stored under onesignalDeviceIdd, or "" if none has been
                // stored.
                jsonObject.accumulate("TokenID", sharedpreferences.getString(MyConstantVar.onesignalDeviceIdd, ""));

                httpPost.setEntity(new StringEntity(jsonObject.toString()));

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                // Only the StatusCode inside the body is checked later; the HTTP status line is
                // not read.
                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();

                // Any Authentication-Token header is stored before the body is examined, so it is
                // written whatever StatusCode the body then reports.
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, headers[i].getValue());
                        editor.commit();
                    }
                }
                // "Did not work!" is not JSON, so parsing it in onPostExecute throws and is only
                // logged.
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
        protected void onPostExecute(String result) {

            try {
                if (!result.equals("")) {

                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("StatusCode");

                    // An exact match on "200", unlike the case-insensitive check in GetCompanyUrl.
                    if (status.equals("200")) {

                        JSONObject responseObject = jsonObject.getJSONObject("Response");

                        // Each field read with getString or getBoolean must be present; a missing
                        // one throws before the editor is opened, so nothing is stored and the
                        // screen stays open.
                        loginDTO.setClientID(responseObject.getString("ClientID"));
                        loginDTO.setClientName(responseObject.getString("ClientName"));
                        loginDTO.setCurrentUserID(responseObject.getString("CurrentUserID"));
                        loginDTO.setInternalLoginRegisterID(responseObject.getString("InternalLoginRegisterID"));
                        loginDTO.setParentApplicationUserID(responseObject.getString("ParentApplicationUserID"));
                        loginDTO.setParentClientUserID(responseObject.getString("ParentClientUserID"));
                        loginDTO.setUserRole(responseObject.getString("UserRole"));
                        loginDTO.setUserType(responseObject.getString("UserType"));
                        loginDTO.setParentUserTypeID(responseObject.getString("ParentUserTypeID"));
                        loginDTO.setParentBSUserID(responseObject.getString("ParentBSUserID"));
                        // The typed name is replaced by the server's spelling, which both stored
                        // name keys receive below.
                        loginDTO.setUserName(responseObject.getString("UserName"));
                        loginDTO.setManager(responseObject.getBoolean("IsManager"));
                        loginDTO.setHr(responseObject.getBoolean("IsHR"));

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        // accessUserName feeds the next fingerprint log-in and UserName the
                        // prefilled field; both get the same value.
                        editor.putString(MyConstantVar.parentAppUserId, loginDTO.getParentApplicationUserID());
                        editor.putString(MyConstantVar.CurrentUserID, loginDTO.getCurrentUserID());
                        editor.putString(MyConstantVar.accessUserName, loginDTO.getUserName());
                        editor.putString(MyConstantVar.UserName, loginDTO.getUserName());
                        editor.putString(MyConstantVar.InternalLoginRegisterID, loginDTO.getInternalLoginRegisterID());
                        editor.putString(MyConstantVar.parentBsUserId, loginDTO.getParentBSUserID());
                        editor.putBoolean(MyConstantVar.isHr, loginDTO.getHr());
                        editor.putBoolean(MyConstantVar.isManager, loginDTO.getManager());
                        editor.putString(MyConstantVar.userRole, loginDTO.getUserRole());
                        // A Touch ID log-in may hand out a new token for the next one.
                        String touchAuthToken = responseObject.optString("TouchAuthToken", "");
                        // "null" is excluded because optString yields that text for a JSON null; a
                        // password log-in never replaces the stored token.
                        if (touchLogin && !touchAuthToken.equals("") && !touchAuthToken.equals("null")) {
                            editor.putString(MyConstantVar.fingerPrintToken, touchAuthToken);
                        }
                        // commit() is synchronous, so every value is written before
                        // SessionSaveActivity opens.
                        editor.commit();

                        sessionManager.setLogin(true);

                        Intent intent = new Intent(LoginActivity.this, SessionSaveActivity.class);
                        startActivity(intent);
                        // finish() takes the log-in screen off the back stack, so Back from the
                        // main screen does not return here.
                        finish();

                    } else {
                        MyErrorOutputMsg.servererrorMessage(rootView, jsonObject.getString("StatusMessage"));
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);
                }

            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }

            // Reached on every path, including a caught exception, so the dialog never stays up.
            progressDialog.dismiss();

            super.onPostExecute(result);
        }
    }
}
