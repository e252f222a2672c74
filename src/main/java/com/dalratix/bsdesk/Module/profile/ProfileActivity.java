/*
 * Shows the signed-in user's profile and lets them edit and upload it. onCreate wires the views,
 * then, when online, starts getProfileDetails, which posts the stored user ID and fills the form
 * from the JSON reply. The edit and cross icons switch between a read-only view and an edit mode,
 * and a role check decides whether the photo may be changed. A picked or captured photo is
 * Base64-encoded, shrunk by resizeBase64Image and saved to SharedPreferences; the radio group
 * saves gender there too, and updateProfile reads both from there. All three AsyncTasks share one
 * progress dialog, store any new Authentication-Token the server returns, and on StatusCode "403"
 * set the session's login flag to false and open LoginActivity.
 */
package com.dalratix.bsdesk.Module.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.changepassword.ChangePasswordActivity;
import com.dalratix.bsdesk.Module.profile.model.UserProfileDataDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file opened in onCreate. It supplies the server URL, token,
     * user IDs and role, and receives the gender and encoded photo that this screen writes.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Reassigned in every onCreate; the tasks call setLogin(false) on it before sending the user
     * back to LoginActivity.
     */
    static SessionManager sessionManager;
    RadioButton male, female;
    RadioGroup radio_group;
    EditText full_name, ph_number, address, dob, gender, email, employee_id;
    TextView chnage_password, save_details, logout;
    ImageView back, cross, image_picker, edit, logout_img, change_pass_img;
    SharedPreferences sharedpreferences;
    /**
     * One SpotsDialog shared by every task: shown in onPreExecute and dismissed at the end of
     * onPostExecute on every path, so only one request at a time is expected.
     */
    AlertDialog progressDialog;
    /**
     * Set from the radio group or from the server's gender, but updateProfile sends the value
     * stored in preferences rather than this field.
     */
    String Gender;
    Calendar mcurrenttime;
    ImageView main_doc_img;
    String userChoosenTask = "";
    /**
     * Last date chosen in the picker, in dd-MMM-yyyy form.
     */
    String dateOfBirth;
    /**
     * Filled by getProfileDetails; its PhotoPath is sent back unchanged by updateProfile.
     */
    UserProfileDataDTO userProfileDataDTO;
    View rootView;
    LinearLayout view_linear;
    InternetConnection internetConnection;
    /**
     * encodedImage holds the full-size JPEG as Base64 and finalEncoded the resized one. A null
     * finalEncoded tells updateProfile that no new photo was chosen in this activity instance.
     */
    String encodedImage,finalEncoded;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Request codes that let onActivityResult tell a gallery result (1) from a camera result (2).
     */
    private int SELECT_FILE = 1;
    private int REQUEST_CAMERA = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_activity);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Only API level 26 exactly leaves the orientation unspecified; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        sessionManager = new SessionManager(ProfileActivity.this);
        progressDialog = new SpotsDialog(ProfileActivity.this, R.style.Custom);
        chnage_password = (TextView) findViewById(R.id.chnage_password);
        save_details = (TextView) findViewById(R.id.save_details);
        // rootView and view_linear point to the same LinearLayout; rootView anchors the error
        // messages and receives the status bar flags.
        rootView = view_linear = (LinearLayout) findViewById(R.id.view_linear);
        logout_img = (ImageView) findViewById(R.id.logout_img);
        change_pass_img = (ImageView) findViewById(R.id.change_pass_img);
        internetConnection = new InternetConnection(ProfileActivity.this);
        logout = (TextView) findViewById(R.id.logout);
        full_name = (EditText) findViewById(R.id.full_name);
        edit = (ImageView) findViewById(R.id.edit);
        cross = (ImageView) findViewById(R.id.cross);
        ph_number = (EditText) findViewById(R.id.ph_number);
        back = (ImageView) findViewById(R.id.back);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        gender = (EditText) findViewById(R.id.gender);
        email = (EditText) findViewById(R.id.email);
        employee_id = (EditText) findViewById(R.id.employee_id);
        address = (EditText) findViewById(R.id.address);
        dob = (EditText) findViewById(R.id.dob);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        image_picker = (ImageView) findViewById(R.id.image_picker);
        main_doc_img = (ImageView) findViewById(R.id.main_doc_img);
        userProfileDataDTO = new UserProfileDataDTO();
        //disable copy paste option for edittext
        address.setLongClickable(false);
        ph_number.setLongClickable(false);
        email.setLongClickable(false);
        dob.setLongClickable(false);

        // Role and HR flag are read once here. The edit and photo listeners capture these locals,
        // so a role change made elsewhere while this screen is open is not seen.
        String userRole = sharedpreferences.getString(MyConstantVar.userRole, "").trim();
        Boolean isHr = sharedpreferences.getBoolean(MyConstantVar.isHr, false);
        if (userRole.equalsIgnoreCase("MANAGEMENT") || userRole.equalsIgnoreCase("INDIAMANAGEMENT") || isHr || userRole.equalsIgnoreCase("SYSTEMADMIN"))
        {

        }

        chnage_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent change_pass = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                startActivity(change_pass);
            }
        });

        // The light status bar flag needs API 23; it gives dark icons that stay readable on the
        // white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mcurrenttime = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        // The picker always opens on today's date, not on the date already shown in the field.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mcurrenttime = Calendar.getInstance();
                dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                fromDatePickerDialog = new DatePickerDialog(ProfileActivity.this,
                        R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Months are zero-based: year 1990, monthOfYear 4 and dayOfMonth 7 format
                        // as "07-May-1990".
                        dateOfBirth = dateFormatter.format(newDate.getTime());
                        dob.setText(dateOfBirth);
                    }
                }, mcurrenttime.get(Calendar.YEAR), mcurrenttime.get(Calendar.MONTH),
                        mcurrenttime.get(Calendar.DAY_OF_MONTH));
                // The upper limit is one second before now, so today can be picked but no future
                // day.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                fromDatePickerDialog.show();
            }
        });

        // Logout first asks for confirmation in the shared custom popup, which can't be dismissed
        // by back or by an outside tap.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(ProfileActivity.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.custom_alert_popup, null);
                TextView title = (TextView) layout.findViewById(R.id.title);
                TextView description = (TextView) layout.findViewById(R.id.description);
                Button btnCancel = (Button) layout.findViewById(R.id.cancel_action);
                Button ok = (Button) layout.findViewById(R.id.ok);
                TextInputLayout usernmae_input = (TextInputLayout) layout.findViewById(R.id.usernmae_input);
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(ProfileActivity.this);
                title.setText("Logout".toUpperCase());
                // The popup's text input is hidden because this use only needs a yes or no.
                usernmae_input.setVisibility(View.GONE);
                ok.setText("LOGOUT");
                btnCancel.setText("CANCEL");
                description.setText("Are you sure,you want to Logout ?");
                dialogBuilder.setView(layout);
                dialogBuilder.setCancelable(false);
                final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // The logout URL is the stored company base URL plus the API path; a
                        // missing base URL leaves only the path.
                        new LogoutAsyncTask().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LogoutApi/Logout");
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        image_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseOptionforImage();
            }
        });

        // The initial visibility of the edit icon decides whether the photo views start out
        // clickable.
        if (edit.getVisibility() == View.VISIBLE) {
            image_picker.setEnabled(false);
            main_doc_img.setEnabled(false);
        } else {
            image_picker.setEnabled(true);
            main_doc_img.setEnabled(true);
        }

        // Enters edit mode: shows save and cross, hides logout and change password, and enables
        // gender and address. Name, phone and date of birth are not enabled here.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_details.setVisibility(View.VISIBLE);
                cross.setVisibility(View.VISIBLE);
                logout.setVisibility(View.GONE);
                chnage_password.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                logout_img.setVisibility(View.GONE);
                change_pass_img.setVisibility(View.GONE);
                male.setEnabled(true);
                female.setEnabled(true);
                address.setEnabled(true);
                // Only MANAGEMENT, INDIAMANAGEMENT or SYSTEMADMIN (any letter case), or an HR
                // user, gets the photo picker enabled and shown.
                if (userRole.equalsIgnoreCase("MANAGEMENT") || userRole.equalsIgnoreCase("INDIAMANAGEMENT") || isHr || userRole.equalsIgnoreCase("SYSTEMADMIN")) {
                    image_picker.setEnabled(true);
                    main_doc_img.setEnabled(true);
                    image_picker.setVisibility(View.VISIBLE);
                    image_picker.setClickable(true);
                    main_doc_img.setClickable(true);
                }
            }
        });

        // Returns to read-only mode. Text typed into the fields stays on screen but is not sent
        // unless save is pressed again after editing.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_details.setVisibility(View.GONE);
                cross.setVisibility(View.GONE);
                image_picker.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                chnage_password.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                male.setEnabled(false);
                female.setEnabled(false);
                image_picker.setEnabled(false);
                main_doc_img.setEnabled(false);
                address.setEnabled(false);
                ph_number.setEnabled(false);
                full_name.setEnabled(false);
                dob.setEnabled(false);
                image_picker.setClickable(false);
                logout_img.setVisibility(View.VISIBLE);
                change_pass_img.setVisibility(View.VISIBLE);
                main_doc_img.setClickable(false);
            }
        });

        // The role is checked again here, so a tap on the photo opens the chooser only for the
        // roles that the edit mode allows.
        main_doc_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userRole.equalsIgnoreCase("MANAGEMENT") || userRole.equalsIgnoreCase("INDIAMANAGEMENT") || isHr || userRole.equalsIgnoreCase("SYSTEMADMIN"))
                {
                    chooseOptionforImage();
                }
            }
        });

        // Each change is written to preferences at once, and that stored value is what
        // updateProfile sends. setChecked in getProfileDetails also fires this listener, so the
        // server's gender is saved as well.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared; any checked button whose text isn't
                // exactly "Male" counts as Female.
                if (null != rb && checkedId > -1) {
                    if (rb.getText().toString().equals("Male")) {
                        Gender = "Male";
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.gender, Gender);
                        editor.commit();
                    } else {
                        Gender = "Female";
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.gender, Gender);
                        editor.commit();
                    }

                }
            }
        });

        // The profile loads only when online; otherwise the no-internet popup appears, and its
        // retry button loads the profile.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            // Both company types post to the same profile endpoint.
            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                new getProfileDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/GetBSUserDetailsUsingBSUserID");
            } else {
                new getProfileDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/GetBSUserDetailsUsingBSUserID");
            }
        }

        // Checks run in order: photo, full name, date of birth, phone number, then connectivity.
        // The first failure shows its message and nothing is sent.
        save_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (null == sharedpreferences.getString(MyConstantVar.encodedImage, "")) {
                        MyErrorOutputMsg.showMessageValidationforProfileImage(view);
                    } else if (!InputValidation.hasText(full_name)) {
                        MyErrorOutputMsg.showMessageValidationforfullname(view);
                    }  else if (!InputValidation.hasText(dob)) {
                        MyErrorOutputMsg.showDateOfBirthValidation(view);
                    }  else if (!InputValidation.isPhoneNumber(ph_number)) {
                        MyErrorOutputMsg.showerrorMessageforPhoneNo(view);
                    } else if (!internetConnection.isConnectingToInternet()) {
                        showNoInternetPopUp();
                    } else {
                        // The update, like the load, uses the same endpoint for both company
                        // types.
                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                            {
                        new updateProfile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/UpdateBSUserWithProfileImage");
                            }else
                        {
                            new updateProfile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/UpdateBSUserWithProfileImage");

                        }

                    }
            }
        });

    }

    /**
     * Opens the photo source dialog only when AppPermUtility reports the permission as granted;
     * otherwise nothing is shown from here.
     */
    private void chooseOptionforImage() {
        final boolean result = AppPermUtility.checkPermission(ProfileActivity.this);
        if (result) {
            final CharSequence[] items = {"Take Photo", "Choose from Library",
                    "Cancel"};
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileActivity.this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The chosen item is matched by its label text, so these strings must stay
                    // equal to the entries in items.
                    if (items[item].equals("Take Photo")) {
                        userChoosenTask = "Take Photo";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap in the
                        // "data" extra, which is read in onActivityResult.
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals("Choose from Library")) {
                        userChoosenTask = "Choose from Library";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The gallery request goes through a chooser, so the user can pick any app
                        // that serves image content.
                        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the preview and the stored photo as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                Bitmap bm=null;
                if (data != null) {
                    try {
                        // An IOException here is only logged and leaves bm null, which ends the
                        // handler below.
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // No picture came back: the preview and the stored image stay as they were.
                if (bm == null) {
                    return;
                }

                main_doc_img.setImageBitmap(bm);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is re-encoded as JPEG at quality 100, Base64-encoded, shrunk to at
                // most 400 px per side, and stored under the key that updateProfile sends.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[]byteArray = stream.toByteArray();
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                finalEncoded=resizeBase64Image(encodedImage); // limit the size & resize
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(MyConstantVar.encodedImage,finalEncoded);
                editor.commit();
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera branch reads the thumbnail from the "data" extra set by the capture
                // intent.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // A copy is written to the external storage root, named after the current time in
                // milliseconds. A write failure is only logged; the preview and upload go on
                // either way.
                File destination = new File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(stream.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                main_doc_img.setImageBitmap(bitmap);
                // Encodes the same JPEG bytes that were written to the file, then resizes and
                // stores them as in the gallery branch.
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                finalEncoded=resizeBase64Image(encodedImage); // limit the size & resize
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(MyConstantVar.encodedImage,finalEncoded);
                editor.commit();
            }
        }
    }

    /**
     * Loads the profile: posts the parent user ID and, on success, copies the reply into
     * userProfileDataDTO and onto the screen.
     */
    private class getProfileDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String post_url = strings[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(post_url);
                JSONObject json = new JSONObject();
                // The body is {"ID": parentBsUserId}, with an empty string when the ID isn't
                // stored.
                json.accumulate("ID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                String json_string = json.toString();
                StringEntity se = new StringEntity(json_string);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header is token and current user ID joined by "&"; Java string concatenation
                // turns a missing value into "null", for example "abc&null".
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Any response header named exactly Authentication-Token replaces the stored
                // token, so the next request sends the new one. commit() writes synchronously on
                // this background thread.
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String newToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, newToken);
                        editor.commit();

                    }
                }
                // Any exception leaves result as "", which onPostExecute reports as a server
                // error.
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
            // A body that isn't JSON, such as "Did not work!", throws JSONException, which is only
            // logged; the dialog is still dismissed below.
            if (!s.equals("")) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(s);
                    String statusCode = jObject.getString("StatusCode");
                    // StatusCode is compared as a string, so the server must send it as "200" or
                    // "403" text.
                    if (statusCode.equals("200")) {
                        JSONObject jsonObject = jObject.getJSONObject("Response");
                        userProfileDataDTO.setEmail(jsonObject.getString("Email"));
                        userProfileDataDTO.setName(jsonObject.getString("Name"));
                        userProfileDataDTO.setUserName(jsonObject.getString("UserName"));
                        userProfileDataDTO.setPhoneNumber(jsonObject.getString("PhoneNumber"));
                        userProfileDataDTO.setUserImage(jsonObject.getString("PhotoPath"));
                        userProfileDataDTO.setGender(jsonObject.getString("Gender"));
                        userProfileDataDTO.setDob(jsonObject.getString("DOB"));
                        userProfileDataDTO.setEmployeeID(jsonObject.getString("EmployeeID"));
                        // getString throws if any key is missing, and since the screen is filled
                        // only after all keys are read, one missing key leaves every field
                        // unfilled.
                        userProfileDataDTO.setAddress_current(jsonObject.getString("CommunicationAddress"));

                        full_name.setText(userProfileDataDTO.getName());
                        ph_number.setText((userProfileDataDTO.getPhoneNumber()));
                        dob.setText(userProfileDataDTO.getDob());
                        address.setText(userProfileDataDTO.getAddress_current());
                        employee_id.setText(userProfileDataDTO.getEmployeeID());
                        email.setText(userProfileDataDTO.getEmail());
                        // Any gender other than "Male" after trimming, an empty one included,
                        // checks the female button.
                        if (userProfileDataDTO.getGender().trim().equals("Male")) {
                            male.setChecked(true);
                            Gender = userProfileDataDTO.getGender();
                        } else {
                            female.setChecked(true);
                            Gender = userProfileDataDTO.getGender();
                        }

                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                          {
                        // The photo URL is the stored image base URL plus PhotoPath, loaded at
                        // 400x400; the default avatar shows while loading and if the load fails.
                        Picasso.with(ProfileActivity.this).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + userProfileDataDTO.getUserImage()).
                                placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(main_doc_img);
                          }else
                        {
                            Picasso.with(ProfileActivity.this).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + userProfileDataDTO.getUserImage()).
                                    placeholder(R.drawable.user_profile).error(R.drawable.user_profile).resize(400, 400).into(main_doc_img);
                        }

                    } else if (statusCode.equals("403")) {
                        // A 403 means the session is no longer valid: the server message is shown,
                        // the login flag is cleared, and the login screen replaces this one.
                        String messsage = jObject.getString("StatusMessage");
                        Toast.makeText(ProfileActivity.this, messsage, Toast.LENGTH_LONG).show();
                        Intent login = new Intent(ProfileActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(login);
                        finish();

                    } else {
                        String messsage = jObject.getString("StatusMessage");
                        // Any other status shows the server's StatusMessage anchored to rootView.
                        MyErrorOutputMsg.servererrorMessage(rootView, messsage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Reached on every path, since JSONException is caught inside the try.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Logs out on the server by posting the parent application user ID, then returns to the login
     * screen on success.
     */
    private class LogoutAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String post_url = strings[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(post_url);
                JSONObject json = new JSONObject();
                // The body is {"ParentApplicationUserID": value}, with an empty string when the ID
                // isn't stored.
                json.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                String json_string = json.toString();
                StringEntity se = new StringEntity(json_string);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Same token header format as the other tasks.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // As in the other tasks, a rotated token from the response replaces the stored
                // one.
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String newToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, newToken);
                        editor.commit();

                    }
                }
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
            // An empty result means the request threw; any non-JSON body ends in the logged
            // JSONException.
            if (!s.equals("")) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(s);
                    String statusCode = jObject.getString("StatusCode");
                    if (statusCode.equals("200")) {
                        Intent login = new Intent(ProfileActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so back from the login
                        // screen can't return to this profile screen.
                        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(login);
                        finish();
                    } else if (statusCode.equals("403")) {
                        String messsages = jObject.getString("StatusMessage");
                        Toast.makeText(ProfileActivity.this, messsages, Toast.LENGTH_LONG).show();
                        // The 403 path opens login without clearing the task, unlike the success
                        // path.
                        Intent login = new Intent(ProfileActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(login);
                        finish();
                    } else {
                        String messsages = jObject.getString("StatusMessage");
                        MyErrorOutputMsg.servererrorMessage(rootView, messsages);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Always dismissed, matching the show in onPreExecute.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Blocking popup: it can't be cancelled, and retry keeps it open with a toast until a
     * connection is found. It then starts a profile load, even when it was opened from the save
     * button.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView retry = (TextView) dialog.findViewById(R.id.try_again);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    Toast.makeText(ProfileActivity.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept"))
                    {
                        new getProfileDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/GetBSUserDetailsUsingBSUserID");
                    }else
                    {
                        new getProfileDetails().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "BSUserApi/GetBSUserDetailsUsingBSUserID");
                    }

                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sends the edited profile; on "200" it shows a toast and closes the screen.
     */
    private class updateProfile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String post_url = strings[0];
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(post_url);
                JSONObject json = new JSONObject();
                json.accumulate("ID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                json.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                json.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                json.accumulate("Name", full_name.getText().toString());
                // Gender comes from preferences, where the radio group and the profile load store
                // it.
                json.accumulate("Gender", sharedpreferences.getString(MyConstantVar.gender, ""));
                json.accumulate("PhoneNumber", ph_number.getText().toString());
                json.accumulate("Email", email.getText().toString());
                json.accumulate("CommunicationAddress", address.getText().toString());
                json.accumulate("DOB", dob.getText().toString());
                // PhotoPath is always sent. Photo64ByteStream is added only when a photo was
                // chosen in this activity, and its value is read back from the preferences that
                // onActivityResult wrote.
                if (finalEncoded == null) {
                    json.accumulate("PhotoPath", userProfileDataDTO.getUserImage());

                } else {
                    json.accumulate("PhotoPath", userProfileDataDTO.getUserImage());
                    json.accumulate("Photo64ByteStream", sharedpreferences.getString(MyConstantVar.encodedImage,""));
                }
                String json_string = json.toString();
                StringEntity se = new StringEntity(json_string);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Same "token&userID" header as the other requests.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null)+"&"+sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] headers = httpResponse.getAllHeaders();
                // The token is rotated here as in the load and logout tasks.
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String newToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, newToken);
                        editor.commit();
                    }
                }
                // A null stream yields "Did not work!", which later fails JSON parsing and is only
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
        protected void onPostExecute(String s) {
            // An empty result shows the generic server error; every parsed status except 200 and
            // 403 shows the server's message.
            if (!s.equals("")) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(s);
                    String statusCode = jObject.getString("StatusCode");
                    // On success the activity finishes, so the caller's screen is shown again.
                    if (statusCode.equals("200")) {
                        Toast.makeText(ProfileActivity.this, "Profile updated successfully..", Toast.LENGTH_LONG).show();
                        finish();
                    }else if (statusCode.equals("403")) {
                        // The 403 path ends the session the same way as the load task does.
                        String messsage = jObject.getString("StatusMessage");
                        Toast.makeText(ProfileActivity.this, messsage, Toast.LENGTH_LONG).show();
                        Intent login = new Intent(ProfileActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(login);
                        finish();
                    } else {
                        String messsage = jObject.getString("StatusMessage");
                        MyErrorOutputMsg.servererrorMessage(rootView, messsage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Dismissed on every path, so save can be tried again after an error.
            progressDialog.dismiss();
            super.onPostExecute(s);
        }
    }

    /**
     * Returns the input unchanged when both sides are at most 400 px. Otherwise it scales down to
     * fit 400x400, keeping the aspect ratio, and re-encodes as JPEG, so a 3000x4000 photo becomes
     * 300x400. The unchanged string keeps Base64.DEFAULT line breaks; the rescaled one is NO_WRAP
     * with none.
     */
    public String resizeBase64Image(String base64image) {
        // The input may contain the line breaks of Base64.DEFAULT, which decode accepts.
        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);

        if (image.getHeight() <= 400 && image.getWidth() <= 400) {
            return base64image;
        }
        // The longer side sets the scale: 1200x800 gives 400/1200 = 0.3333, so the result is
        // 400x267 after rounding 266.67.
        float scale = 400f / Math.max(image.getWidth(), image.getHeight());
        // The filter flag makes createScaledBitmap smooth pixels while shrinking.
        image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoded at JPEG quality 100, so the smaller pixel size alone cuts the byte count.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] b = baos.toByteArray();
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

}
