/*
 * Collects a username and password, sends them to a login endpoint with touch authentication
 * switched on, and on success stores the returned user details and touch token before restarting
 * at LoginActivity. onCreate wires the views, prefills the username from shared preferences and
 * starts GetCompanyUrl, which fills the company spinner. The Next button validates the input and
 * starts AuthenticateLogin. Both tasks share the progress dialog, the preferences and loginDTO;
 * the click handler must fill loginDTO before AuthenticateLogin runs, because the task reads it on
 * its background thread. Errors are shown against rootView.
 */
package com.dalratix.bsdesk.Module.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.LoginModule.model.CompanySelectionDTO;
import com.dalratix.bsdesk.Module.LoginModule.model.LoginDTO;
import com.dalratix.bsdesk.R;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity  extends AppCompatActivity {

    EditText password,username;
    TextView next;
    ImageView back;
    /**
     * Spinner labels; index 0 is a prompt entry, so each company sits one place after its index in
     * the server array.
     */
    List<String> companyName = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    /**
     * Shared by both tasks: each shows it before its work and dismisses it in onPostExecute.
     */
    AlertDialog progressDialog;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file read and written throughout; it is opened through the
     * application context.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    Spinner  select_company;
    /**
     * Set from the first company returned by GetCompanyUrl.
     */
    String imageUrl,companyApiUrl,companyId,companyNamee;
    /**
     * Parallel to companyName: index 0 holds a placeholder entry, so positions in the two lists
     * line up.
     */
    private List<CompanySelectionDTO> companySelectionDTOS;
    /**
     * Password after AppPermUtility.passwordConverter; this converted form, not the typed text, is
     * what the request sends.
     */
    String encodedPasword;
    LinearLayout view_linear;
    InternetConnection internetConnection;
    SessionManager sessionManager;
    LoginDTO loginDTO;
    /**
     * Same view as view_linear; it anchors the validation and server error messages.
     */
    View rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autentication_activty);
        password = findViewById(R.id.password);
        username = findViewById(R.id.username);
        next = findViewById(R.id.next);
        select_company = findViewById(R.id.select_company);
        back = findViewById(R.id.back);
        view_linear = findViewById(R.id.view_linear);
        rootView = view_linear;
        internetConnection = new InternetConnection(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            // Light status bar icons on a white status bar.
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Only API 26 exactly leaves orientation unlocked; every other level is held in portrait.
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
        progressDialog = new SpotsDialog(this,R.style.Custom);
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Tints the username field background white with SRC_ATOP, so only its drawn pixels take
        // the colour.
        username.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        sessionManager = new SessionManager(this);

        // A missing isLoginSide flag counts as true, so the field is prefilled unless the flag was
        // stored as false; a missing UserName leaves the field empty. A successful login below
        // writes UserName, so the next visit shows that name.
        if(sharedpreferences.getBoolean(MyConstantVar.isLoginSide, true)){

            String userName = sharedpreferences.getString(MyConstantVar.UserName,"");

            username.setText(userName);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure, so an empty username hides
                // any password message.
                if (!InputValidation.hasText(username)){

                    MyErrorOutputMsg.showvalidationforUsername(rootView);


                }
                else if(!InputValidation.hasText(password)){

                    MyErrorOutputMsg.showValidationofPassword(rootView);



                }


                else {

                    // A fresh LoginDTO is built on each tap; AuthenticateLogin reads its username
                    // and converted password on the background thread, so both must be set before
                    // execute.
                    loginDTO = new LoginDTO();

                    loginDTO.setUserName(username.getText().toString());

                    encodedPasword = AppPermUtility.passwordConverter(password.getText().toString());

                    loginDTO.setPassword(encodedPasword);

                    // An offline tap opens the retry dialog instead of sending; the dialog does
                    // not resend, so the user must tap Next again.
                    if(!internetConnection.isConnectingToInternet()){

                        showNoInternetPopUp();

                    }
                    else {
                        // Joins the stored company base URL and the login path by plain
                        // concatenation, so the stored value must end in a slash. If no base is
                        // stored, the empty default leaves only the relative path.
                        new AuthenticateLogin().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LoginApi/AuthorizeUserLoginForMobile");
                    }
                }

            }
        });

        // Starts loading the company list as soon as the screen is built; the load runs while the
        // user types.
        new GetCompanyUrl().execute("http://company-directory.example/api/CompanyApi/GetCompanies");

    }
    /**
     * Downloads the company directory with a GET and fills the spinner from it on the main thread.
     */
    private class GetCompanyUrl  extends AsyncTask<String, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so a stalled connect or read fails after about 15
         * seconds each.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait loading");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the first URL argument is used.
            String stringUrl = params[0];
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)
                        myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                //Connect to our url
                connection.connect();
                //Create a new InputStreamReader
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                // readLine drops line breaks, so a body spread over several lines is joined into
                // one string; JSON parsing is unaffected.
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while((inputLine = reader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }
            catch(IOException e){
                e.printStackTrace();
                // Any I/O failure, including a timeout, yields null, which onPostExecute reports
                // as a server error.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null){
                // Rebuilt on every run, whereas companyName keeps its entries because it is
                // created once with the activity.
                companySelectionDTOS = new ArrayList<CompanySelectionDTO>();
                try {

                    JSONObject root = new JSONObject(result);

                    String status_c = root.getString("StatusCode");

                    // Read before the status check, so a body without a Response array throws and
                    // skips the spinner setup; the dialog is still dismissed after the catch.
                    JSONArray jsonArray = root.getJSONArray("Response");

                    // The placeholder first entries keep both lists aligned: with two companies,
                    // spinner position 2 and companySelectionDTOS index 2 both refer to the second
                    // company.
                    companyName.add("Select Company");

                    CompanySelectionDTO companySelectionDTO = new CompanySelectionDTO("Name",
                            "CompanyApiUrl","CompanyUrl","ID");

                    companySelectionDTOS.add(companySelectionDTO);

                    // StatusCode is compared as a string, ignoring case; any other value leaves
                    // only the placeholders, and the adapter is still set below.
                    if (status_c.equalsIgnoreCase("200")){

                        for(int i = 0; i< jsonArray.length(); i++){

                            JSONObject jsonobject = jsonArray.getJSONObject(i);

                            String companyName_spinr = jsonobject.getString("Name");
                            String imageUrl = jsonobject.getString("CompanyUrl");
                            String companyUrl = jsonobject.getString("CompanyApiUrl");
                            String companyId = jsonobject.getString("ID");

                            CompanySelectionDTO companySelectionD = new CompanySelectionDTO(companyName_spinr,companyUrl,imageUrl,companyId);

                            companySelectionDTOS.add(companySelectionD);

                            companyName.add(companyName_spinr);

                            // The first company's details become the stored defaults and unlock
                            // the username field.
                            if (i == 0){

                                AuthenticationActivity.this.imageUrl = jsonobject.getString("CompanyUrl");
                                AuthenticationActivity.this.companyApiUrl = jsonobject.getString("CompanyApiUrl");
                                AuthenticationActivity.this.companyId =  jsonobject.getString("ID");
                                AuthenticationActivity.this.companyNamee =    jsonobject.getString("Name");

                                username.setEnabled(true);

                            }

                        }

                    }
                    // The same layout is used for the closed spinner and its drop-down rows.
                    adapter = new ArrayAdapter<String>(AuthenticationActivity.this, R.layout.simple_view_, companyName);
                    adapter.setDropDownViewResource(R.layout.simple_view_);
                    select_company.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else {

                // A network failure is reported through rootView; no retry is scheduled.
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);

            }

            // Reached after both branches, JSON errors included, so the dialog closes even when
            // parsing fails.
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the credentials as JSON, keeps any Authentication-Token response header, and on a 200
     * status stores the returned profile and touch token.
     */
    private class AuthenticateLogin extends AsyncTask<String, Void, String> {

        HttpClient httpclient;
        HttpPost httpPost;
        private Activity context;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            InputStream inputStream = null;
            // Starts empty, so any exception below returns an empty string, which onPostExecute
            // reads as a server error.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost( params[0]);

                JSONObject jsonObject = new JSONObject();

                // Marks the request as a touch-authentication setup with an empty touch token; the
                // server's token comes back in the response body.
                jsonObject.accumulate("IsTouchAuthActive", true);
                jsonObject.accumulate("TouchAuthToken","");
                jsonObject.accumulate("UserName", loginDTO.getUserName());
                jsonObject.accumulate("Password", loginDTO.getPassword());
                // The device push identifier from preferences, or an empty string when none is
                // stored.
                jsonObject.accumulate("TokenID",sharedpreferences.getString(MyConstantVar.onesignalDeviceIdd,""));


                String json = jsonObject.toString();

                StringEntity se = new StringEntity(json);

                httpPost.setEntity(se);

                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();

                // Header names are matched case-sensitively; if the header appears more than once,
                // each value is written and the last one stays. commit writes synchronously, here
                // on the background thread.
                for(int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String token = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, token);
                        editor.commit();
                    }
                }
                // A missing content stream gives a non-JSON marker string, which fails parsing in
                // onPostExecute and is only logged.
                if(inputStream != null)

                    result = AppPermUtility.convertInputStreamToString(inputStream);

                else

                    result = "Did not work!";

            } catch (Exception e) {

                // Network, JSON and stream errors all end here and leave result empty.
                Log.d("InputStream", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try{

                // result is never null here, since doInBackground starts from an empty string.
                if (!result.equals("")) {

                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("StatusCode");

                    // Exact string match on 200; any other status shows the server's
                    // StatusMessage.
                    if (status.equals("200")) {

                        // Marks touch login as enabled in the session before the response fields
                        // are read.
                        sessionManager.setTouchIdEnable(true);

                        JSONObject responseObject = jsonObject.getJSONObject("Response");

                        // Copies the profile into loginDTO; any missing key throws and lands in
                        // the outer catch.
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
                        // Replaces the typed username with the name the server returns, which is
                        // what gets stored below.
                        loginDTO.setUserName(responseObject.getString("UserName"));
                        loginDTO.setManager(responseObject.getBoolean("IsManager"));
                        loginDTO.setHr(responseObject.getBoolean("IsHR"));



                        // UserName written here is what onCreate prefills on the next visit.
                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        editor.putString(MyConstantVar.parentAppUserId, loginDTO.getParentApplicationUserID());
                        editor.putString(MyConstantVar.CurrentUserID, loginDTO.getCurrentUserID());
                        editor.putString(MyConstantVar.accessUserName, loginDTO.getUserName());
                        editor.putString(MyConstantVar.UserName, loginDTO.getUserName());
                        editor.putString(MyConstantVar.InternalLoginRegisterID,loginDTO.getInternalLoginRegisterID());

                        editor.putString(MyConstantVar.parentBsUserId, loginDTO.getParentBSUserID());

                        editor.putBoolean(MyConstantVar.isHr, loginDTO.getHr());
                        editor.putBoolean(MyConstantVar.isManager, loginDTO.getManager());
                        editor.putString(MyConstantVar.userRole,loginDTO.getUserRole());
                        // The touch token comes from the response body, separate from the
                        // Authentication-Token header saved in doInBackground.
                        editor.putString(MyConstantVar.fingerPrintToken,responseObject.getString("TouchAuthToken"));
                        // Stored as the string false, not a boolean, so it must be read back with
                        // getString.
                        editor.putString(MyConstantVar.isFirstTime, "false");

                        editor.commit();

                        Toast.makeText(AuthenticationActivity.this, "Touch ID activated.To get started, " +
                                "login with Touch ID", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(AuthenticationActivity.this,LoginActivity.class);
                        // Clears the task, so pressing back from LoginActivity cannot return to
                        // this setup flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } else {
                        // If StatusMessage is absent, the JSONException is logged and no message
                        // is shown.
                        MyErrorOutputMsg.servererrorMessage(rootView, jsonObject.getString("StatusMessage"));


                    }
                }

                else {

                    // An empty result means the request failed in doInBackground.
                    MyErrorOutputMsg.showErrorresponsefromServer(rootView);


                }

            }catch (Exception e){

                Log.d("ERROR",e.toString());}

            // Runs after the catch, so the dialog closes on every outcome; on success, finish has
            // already been called.
            progressDialog.dismiss();

            super.onPostExecute(result);
        }

    }

    /**
     * Blocking retry dialog: Try again closes it only once a connection is present, and otherwise
     * a toast asks the user to check the connection. It does not resend the login request.
     */
    private void showNoInternetPopUp() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.no_internet_connection);

        TextView try_again = (TextView)dialog.findViewById(R.id.try_again);

        try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 if(!internetConnection.isConnectingToInternet()){

                     Toast.makeText(AuthenticationActivity.this,"please check your internet connection.",Toast.LENGTH_SHORT).show();

                 }else {dialog.dismiss();}
            }
        });

        // Outside taps cannot close it; the back key still can, since the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
