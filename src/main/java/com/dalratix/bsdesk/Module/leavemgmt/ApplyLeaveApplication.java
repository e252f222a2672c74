/*
 * Lets a signed-in user pick a leave type, dates, half-day durations and a reason, plus up to
 * three image or PDF attachments for sick leave, and posts the application to the company server.
 * The server's base URL, user ids and token all come from shared preferences. On start
 * getLeavesType loads the profile header, the leave-type cards and the duration labels that feed
 * both spinners; tapping a card sets leaveTypeId, leaveCode and the highlighted position. Each
 * date pick is checked locally for weekends, then by CheckLeaveIsHolidayOrNotByFilter, which fills
 * the date field only on a 200 reply. The apply button validates by leave code (PL, SL or any
 * other) and starts SaveLeaveApply, which adds the Base64 attachments only for SL. All three tasks
 * store a returned Authentication-Token header and send the user to LoginActivity on a 403 status.
 */
package com.dalratix.bsdesk.Module.leavemgmt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.leavemgmt.model.ApplyLeaveApplicationDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.GetLeaveTypesDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.ListLeaveDurationDTO;
import com.dalratix.bsdesk.Module.leavemgmt.model.SaveLeaveApplyDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.UiUtilities.DividerItemDecorator;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
 * The form's state lives in fields shared by the click listeners, the adapters and the three
 * AsyncTasks. Every listener and every task's onPostExecute runs on the main thread, so they never
 * touch these fields at the same moment; the doInBackground methods do read some of them from a
 * worker thread.
 */
public class ApplyLeaveApplication extends AppCompatActivity {
    /**
     * Name of the preferences file read for the company URL, company type, image URL, user ids and
     * authentication token. The tasks also write a refreshed token back into it.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    CircleImageView profile_image;
    TextView name_reportee, designation, apply_leave, leave_balance;
    SharedPreferences sharedpreferences;
    ImagesAdapterClass imagesAdapterClass;
    RecyclerView images_arr;
    ImageView back;
    Spinner select_day_from, select_day_to;
    GradientDrawable bgShape;
    InternetConnection internetConnection;
    AlertDialog progressDialog;
    LinearLayout sickleave_doc, view_linear;
    SessionManager sessionManager;
    RecyclerView list_of_leave_type;
    LeaveHistoryDetailsAdapter leaveHistoryDetailsAdapter;
    private DatePickerDialog fromDatePickerDialog;
    EditText from_date, to_date, reason;
    Calendar mcurrenttime;
    private SimpleDateFormat dateFormatter;
    View view_bar;
    /**
     * fromDate and toDate hold dd-MMM-yyyy strings from the last pick or from the fields at apply
     * time. date_api is the date the holiday check sends. leaveTypeId and leaveCode are set by
     * tapping a leave-type card, and fromleaveId and toleaveId by the two spinners.
     */
    String fromDate, toDate,leaveTypeId,leaveCode,leaveDurationId,date_api,fromleaveId,toleaveId;
    ImageView upload_image;
    SaveLeaveApplyDTO saveLeaveApplicationDTOs;
    /**
     * The three request codes (1 gallery, 2 camera, 3 PDF) are distinct, so onActivityResult can
     * tell which picker returned.
     */
    private int SELECT_FILE = 1;
    private int PICK_PDF_REQUEST = 3;
    private int REQUEST_CAMERA = 2;
    private List<GetLeaveTypesDTO> getLeaveTypesDTOS;
    JSONArray jsonArray;
    JSONObject jObj;
    /**
     * Attachment list shared by reference with ImagesAdapterClass, so a delete in the adapter
     * changes this same list. The upload click limits it to at most three entries; SaveLeaveApply
     * sends it only for SL.
     */
    private List<ApplyLeaveApplicationDTO> sickLeaveApplicationDTOS;
    private List<ListLeaveDurationDTO> listLeaveDurationDTOS;
    String encodedImage, filename;
    /**
     * Index of the selected leave-type card, or -1 before any tap; LeaveHistoryDetailsAdapter
     * highlights only the card at this index.
     */
    int pos=-1;
    boolean b=false;
    /**
     * Spinner labels with "Select Duration" at index 0. durationid holds only server ids, without
     * a placeholder, so its indexes sit one lower than the matching labels.
     */
    List<String> durationNames = new ArrayList<>();
    List<String> durationid = new ArrayList<>();

    /**
     * Records which option of the attachment dialog was chosen last.
     */
    String userChoosenTask="";
    /**
     * Binds the views, starts the leave-type load and attaches every listener before that load
     * returns. The spinners have no adapter and the card list is empty until
     * getLeavesType.onPostExecute runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_application);


        /*orientation not supported*/
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Only API level 26 leaves orientation unspecified; every other level locks the screen
            // to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        name_reportee = (TextView) findViewById(R.id.name_reportee);
        designation = (TextView) findViewById(R.id.designation);

        images_arr = (RecyclerView) findViewById(R.id.images_arr);
        select_day_to = (Spinner) findViewById(R.id.select_day_to);
        select_day_from = (Spinner) findViewById(R.id.select_day_from);
        sickleave_doc = (LinearLayout) findViewById(R.id.sickleave_doc);
        sessionManager = new SessionManager(ApplyLeaveApplication.this);
        list_of_leave_type = (RecyclerView) findViewById(R.id.list_of_leave_type);
        from_date = (EditText) findViewById(R.id.from_date);
        leave_balance = (TextView) findViewById(R.id.leave_balance);
        to_date = (EditText) findViewById(R.id.to_date);
        back = (ImageView) findViewById(R.id.back);
        reason = (EditText) findViewById(R.id.reason);
        upload_image = (ImageView) findViewById(R.id.upload_image);
        apply_leave = (TextView) findViewById(R.id.apply_leave);
        // view_bar and view_linear refer to the same layout. It anchors the messages from
        // MyErrorOutputMsg and carries the status-bar flags set below.
        view_bar=view_linear = (LinearLayout) findViewById(R.id.view_linear);
        // Long-press is turned off on both date fields and the reason field, so the text-selection
        // menu cannot open there; the date fields change only through the picker and the holiday
        // check.
        from_date.setLongClickable(false);
        to_date.setLongClickable(false);
        reason.setLongClickable(false);
        internetConnection = new InternetConnection(ApplyLeaveApplication.this);
        sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // From API 23 a white status bar with the light-status-bar flag gives dark status icons.
        // Older levels keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view_bar.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view_bar.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // One spinner dialog is shared by getLeavesType and SaveLeaveApply, which show it in
        // onPreExecute and dismiss it at the end of onPostExecute on every path; the holiday check
        // never shows it.
        progressDialog = new SpotsDialog(ApplyLeaveApplication.this, R.style.Custom);
        // When offline, the no-internet popup's Try again runs this same load later; otherwise the
        // load starts now and finishes after onCreate returns.
        if(!internetConnection.isConnectingToInternet()){
            showNoInternetPopUp(); }
            else {
            // Both branches of the company-type check post to the same path under the stored base
            // URL. The same pattern repeats for every request in this class.
            if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                new getLeavesType().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeDurationDetails");

            }else {
                new getLeavesType().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetLeaveTypeDurationDetails");
            }

        }
        // Created here, before the upload and apply listeners that read it are attached, so it
        // exists before any click can fire.
        sickLeaveApplicationDTOS=new ArrayList<>();
        /*back navigation*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /*select from day*/
        select_day_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Spinner position i indexes listLeaveDurationDTOS directly, because that list
                // also keeps a placeholder at index 0. Position 0 therefore stores the placeholder
                // id, a single space.
                fromleaveId = listLeaveDurationDTOS.get(i).getID();
                Log.d("fromleaveId", fromleaveId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        /*select to day*/
        select_day_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Same index mapping as the from spinner; the apply paths without an end date
                // later overwrite this value with fromleaveId.
                toleaveId =listLeaveDurationDTOS.get(i).getID();
                Log.d("toleaveId", toleaveId);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        /*date picker*/
        mcurrenttime = Calendar.getInstance();
        // Pattern dd-MMM-yyyy with Locale.US gives a two-digit day, an English three-letter month
        // and a four-digit year, for example 05-Mar followed by the year for month index 2 and day
        // 5. Every parse and format in this class uses this formatter.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are rebuilt on each tap, so the picker always opens on today's date
                // rather than on the last pick.
                mcurrenttime = Calendar.getInstance();
                dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                // The listener gets a zero-based month, the same base Calendar.set expects, so it
                // is passed on unchanged.
                fromDatePickerDialog = new DatePickerDialog(ApplyLeaveApplication.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Only the previous, current and next calendar year are accepted; any
                        // other year falls to the toast at the end. The three year branches run
                        // identical bodies.
                        int currentyear= Calendar.getInstance().get(Calendar.YEAR);
                        if (year == (currentyear+1)) {
                            // A fresh Calendar keeps the current time of day; only the date and
                            // the weekday derived from it are used.
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, month, day);
                            // fromDate is set before the weekend check; from_date keeps the last
                            // date the server accepted, and that is the date apply sends.
                            fromDate = dateFormatter.format(newDate.getTime());
                            /*if start date is Sunday*/
                            if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                // Weekends are rejected on the device without a request. The field
                                // keeps its previous text, and fromDate keeps the weekend string
                                // until apply re-reads the field.
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");
                            }
                            /*if start date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                // The holiday task reads date_api when it runs, and its
                                // onPostExecute compares date_api with fromDate and toDate to
                                // decide which field to fill.
                                date_api=fromDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    // The popup's Try again reloads leave types, not this check,
                                    // so the date has to be picked again once the connection is
                                    // back.
                                    showNoInternetPopUp();
                                } else {
                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");

                                    }else {
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");

                                    }

                                }

                            }
                        }
                        else  if (year == (currentyear-1)) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, month, day);
                            fromDate = dateFormatter.format(newDate.getTime());
                            /*if start date is Sunday*/
                            if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");
                            }
                            /*if start date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                date_api=fromDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    showNoInternetPopUp();
                                } else {
                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }else {
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }
                                }

                            }
                        }
                        else  if (year == currentyear) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, month, day);
                            fromDate = dateFormatter.format(newDate.getTime());
                            /*if start date is Sunday*/
                           if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");
                            }
                            /*if start date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                date_api=fromDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    showNoInternetPopUp();
                                } else {
                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }else {
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }

                                }

                            }
                        } else {
                            // An out-of-range year leaves fromDate, date_api and the field
                            // unchanged.
                            Toast.makeText(ApplyLeaveApplication.this, "leave date year should not exceed ", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, mcurrenttime.get(Calendar.YEAR), mcurrenttime.get(Calendar.MONTH), mcurrenttime.get(Calendar.DAY_OF_MONTH));
                // The dialog opens on the year, month and day read from mcurrenttime just above.
                fromDatePickerDialog.show();
            }
        });

        // Mirrors the from-date flow but writes toDate and, on success, the to_date field; it uses
        // the same weekend rules and the same three-year window.
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcurrenttime = Calendar.getInstance();
                dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                fromDatePickerDialog = new DatePickerDialog(ApplyLeaveApplication.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // One Calendar is created before the year check and set inside whichever
                        // branch matches.
                        Calendar newDate = Calendar.getInstance();
                        int currentyear= Calendar.getInstance().get(Calendar.YEAR);
                        if (year == (currentyear+1)) {
                            newDate.set(year, month, day);
                            toDate = dateFormatter.format(newDate.getTime());
                            /*if end date is Sunday*/
                            if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");

                            }
                            /*if end date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                // The holiday check runs for the end date; on a 200 reply the
                                // end field takes toDate.
                                date_api=toDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    showNoInternetPopUp();
                                } else {
                            if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                            }else {
                                new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                            }

                        }
                            }
                        }

                        else  if (year == (currentyear-1)) {
                            newDate.set(year, month, day);
                            toDate = dateFormatter.format(newDate.getTime());
                            /*if end date is Sunday*/
                            if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");

                            }
                            /*if end date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                date_api=toDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    showNoInternetPopUp();
                                } else {
                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }else {
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }
                                }
                            }
                        }

                        else  if (year == currentyear) {
                            newDate.set(year, month, day);
                            toDate = dateFormatter.format(newDate.getTime());
                            /*if end date is Sunday*/
                            if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Sunday");

                            }
                            /*if end date is Saturday*/
                            else if (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                MyErrorOutputMsg.servererrorMessage(view_bar,"Sorry you cannot apply leave on Saturday");
                            }
                            else {
                                date_api=toDate;
                                if(!internetConnection.isConnectingToInternet()){
                                    showNoInternetPopUp();
                                } else {
                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }else {
                                        new CheckLeaveIsHolidayOrNotByFilter().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/CheckLeaveIsHolidayOrNotByFilter");
                                    }
                                }
                            }
                        }

                        else {
                            // A year outside the window leaves toDate and the end field unchanged.
                            Toast.makeText(ApplyLeaveApplication.this, "leave date year should not exceed ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, mcurrenttime.get(Calendar.YEAR), mcurrenttime.get(Calendar.MONTH), mcurrenttime.get(Calendar.DAY_OF_MONTH));
                // The from-picker field is reused for this dialog; each tap replaces the reference
                // with a new dialog.
                fromDatePickerDialog.show();
            }
        });
        /*upload image*/
        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new pick is offered only while 0, 1 or 2 files are attached. With 3 attached,
                // 3 <= 2 fails and the toast is shown, so the list never grows past three.
                if (sickLeaveApplicationDTOS.size() <= 2) {
                    // The chooser dialog opens only when AppPermUtility.checkPermission returns
                    // true; otherwise nothing more happens in this handler.
                    if(AppPermUtility.checkPermission(ApplyLeaveApplication.this)) {
                        final CharSequence[] items = {"Take Photo", "Choose from Library", "Choose PDF", "Cancel"};
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ApplyLeaveApplication.this);
                        builder.setTitle("Add Photo!");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Options are matched by their label text, and each one starts its
                                // activity with its own request code for onActivityResult.
                                if (items[item].equals("Take Photo")) {
                                    userChoosenTask = "Take Photo";
                                    // Without an output URI, ACTION_IMAGE_CAPTURE returns only a
                                    // small bitmap in the "data" extra, which is what the camera
                                    // branch of onActivityResult reads.
                                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, REQUEST_CAMERA);
                                } else if (items[item].equals("Choose from Library")) {
                                    userChoosenTask = "Choose from Library";
                                    Intent intent = new Intent();
                                    // A GET_CONTENT chooser limited to image MIME types returns a
                                    // content URI that the gallery branch decodes into a Bitmap.
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                                } else if (items[item].equals("Choose PDF")) {
                                    userChoosenTask="Choose PDF";
                                    Intent intent = new Intent();
                                    // A GET_CONTENT chooser limited to PDFs; the result is read as
                                    // raw bytes, not as a bitmap.
                                    intent.setType("application/pdf");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PICK_PDF_REQUEST);

                                } else if (items[item].equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        builder.show();
                    }

                } else {
                    Toast.makeText(ApplyLeaveApplication.this, "Max file upload limit is 3", Toast.LENGTH_LONG).show();
                }
            }
        });

        /*apply leave */
        apply_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any validation message is shown over the form.
                hideSoftKeyboard(ApplyLeaveApplication.this);
                fromDate = from_date.getText().toString();
                // An empty end field becomes null. Null selects the single-day branches below,
                // which send fromDate as LeaveTo and copy the from-duration id.
                toDate = to_date.getText().toString().equals("") ? null : to_date.getText().toString();
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                }
                else {
                    // Checks run in order: leave type, start date, start duration. The first
                    // failure shows its message and nothing is sent. leaveTypeId stays null until
                    // a card is tapped.
                    if (!InputValidation.hasString(leaveTypeId)) {
                       MyErrorOutputMsg.showMessageforSelectLeavetype(v);
                    }
                    else if (!InputValidation.hasString(from_date.getText().toString())) {
                        MyErrorOutputMsg.showValidationforFromDate(v);
                    }
                        else if (select_day_from.getSelectedItem().toString().equals("Select Duration")) {
                            MyErrorOutputMsg.showValidationForDayDuration(v);
                        }
                        else {
                            // A new DTO is built on each tap, and SaveLeaveApply reads it through
                            // this field from its background thread.
                            saveLeaveApplicationDTOs = new SaveLeaveApplyDTO();
                            // Phone number, alternate resource and entitlement id are always sent
                            // as empty strings.
                            saveLeaveApplicationDTOs.setPhoneNumberParentBSUserID("");
                            saveLeaveApplicationDTOs.setAlternateResource("");
                            saveLeaveApplicationDTOs.setParentBsuserId(sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                            saveLeaveApplicationDTOs.setParentEmployeeLeaveEntitlementID("");
                            saveLeaveApplicationDTOs.setCurrentUserID(sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                            saveLeaveApplicationDTOs.setParentLeaveTypeID(leaveTypeId);
                            saveLeaveApplicationDTOs.setReasonForLeave(reason.getText().toString());
                            saveLeaveApplicationDTOs.setParentLeaveDurationID(leaveDurationId);
                            saveLeaveApplicationDTOs.setInternal_LoggedInUserRegisterID(sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                            // LeaveFrom uses fromDate, re-read from from_date above.
                            saveLeaveApplicationDTOs.setLeaveFrom(fromDate);

                        // leaveCode is set in the same card click that sets leaveTypeId, so it is
                        // non-null once the check above passes. PL, SL and every other code each
                        // take their own validation path.
                        if (leaveCode.equals("PL")) {
                            /*for privilege leave upload dct optional*/

                            try {
                                if (toDate != null) {
                                    // Both strings are parsed with dateFormatter, so the end date
                                    // must not fall before the start date. A date that fails to
                                    // parse lands in the catch below, which only logs.
                                    if (dateFormatter.parse(fromDate).after(dateFormatter.parse(toDate))) {
                                        MyErrorOutputMsg.showEnddateshouldNotbelessthanStart(v);

                                    } else {

                                        // Once an end date is given, its duration must be chosen
                                        // as well.
                                        if (select_day_to.getSelectedItem().toString().equals("Select Duration")) {
                                            MyErrorOutputMsg.showValidationForDayDurationTo(v);
                                        }


                                        else {
                                            // Same-day rules: if both duration labels are equal,
                                            // the request is sent as is. Otherwise an end of
                                            // "First Half" or a start of "Second Half" is refused.
                                            // For example, start Second Half with end First Half
                                            // is refused, while start First Half with end Second
                                            // Half passes and is sent.
                                            if (from_date.getText().toString().equalsIgnoreCase(to_date.getText().toString())) {
                                                // Matching labels mean one duration on a single day,
                                                // for example First Half to First Half.
                                                if (select_day_from.getSelectedItem().toString().equalsIgnoreCase(select_day_to.getSelectedItem().toString())) {
                                                    saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                        }
                                                        else {
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                        }

                                                } else if (select_day_to.getSelectedItem().toString().equalsIgnoreCase("First Half")) {
                                                    MyErrorOutputMsg.showValidationforDurationDiffer(v);

                                                } else if (select_day_from.getSelectedItem().toString().equalsIgnoreCase("Second Half")) {

                                                    MyErrorOutputMsg.showValidationforDurationDiffer(v);

                                                } else {
                                                    saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                        }
                                                        else {
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                        }

                                                }
                                            }


                                            else {

                                                // For different days only the order and the end
                                                // duration are checked; the duration combination is
                                                // not compared.
                                                saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                    }
                                                    else {
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                    }

                                            }

                                        }
                                    }
                                }
                                else {
                                    /*if to date is empty*/
                                    if(select_day_to.getSelectedItem().toString()!= "Select Duration") {
                                        MyErrorOutputMsg.showValidationTodate(v);
                                    }
                                    else {
                                        // With no end date the leave covers one day: LeaveTo
                                        // repeats fromDate and the to-duration id is copied from
                                        // the start.
                                        saveLeaveApplicationDTOs.setLeaveTo(fromDate);
                                            // ParentToLeaveDurationID is taken from toleaveId in
                                            // SaveLeaveApply, so copying it here makes both ends
                                            // of the single day carry the same duration.
                                            toleaveId = fromleaveId;
                                            if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                            }
                                            else {
                                                new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                            }
                                    }
                                }

                            } catch (Exception e) {
                                // A parse failure is only logged; no message is shown and no
                                // request is sent.
                                Log.d("Error", e.toString());
                            }

                        } else if (leaveCode.equals("SL")) {
                            /*fromDate == toDate*/
                                if (toDate != null) {
                                    // Sick leave on a single day follows the same half-day label
                                    // rules as PL, and on this path a reason is not required.
                                    if (fromDate.equals(toDate)) {

                                        saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                        if (from_date.getText().toString().equalsIgnoreCase(to_date.getText().toString())) {
                                            if (select_day_from.getSelectedItem().toString().equalsIgnoreCase(select_day_to.getSelectedItem().toString())) {
                                                saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                    }
                                                    else {
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                    }

                                            } else if (select_day_to.getSelectedItem().toString().equalsIgnoreCase("First Half")) {
                                                MyErrorOutputMsg.showValidationforDurationDiffer(v);

                                            } else if (select_day_from.getSelectedItem().toString().equalsIgnoreCase("Second Half")) {


                                                MyErrorOutputMsg.showValidationforDurationDiffer(v);
                                            } else {
                                                saveLeaveApplicationDTOs.setLeaveTo(toDate);
                                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                    }
                                                    else {
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                    }

                                                }
                                        } else {

                                            if (InputValidation.hasText(reason)) {
                                                saveLeaveApplicationDTOs.setLeaveTo(toDate);

                                                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                    }
                                                    else {
                                                        new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                    }

                                            } else {
                                                MyErrorOutputMsg.showValidationLeaveReason(v);

                                            }
                                        }
                                    }

                                    else {
                                        // Sick leave over several days must keep the dates in
                                        // order, choose an end duration and give a reason, checked
                                        // in that order.
                                        try {
                                            if (dateFormatter.parse(fromDate).after(dateFormatter.parse(toDate))) {

                                                MyErrorOutputMsg.showEnddateshouldNotbelessthanStart(v);

                                            } else {
                                                if (select_day_to.getSelectedItem().toString().equals("Select Duration")) {
                                                    MyErrorOutputMsg.showValidationForDayDurationTo(v);
                                                }

                                                else if (!InputValidation.hasText(reason)) {
                                                    MyErrorOutputMsg.showValidationLeaveReason(v);
                                                } else {
                                                    saveLeaveApplicationDTOs.setLeaveTo(toDate);

                                                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                        }
                                                        else {
                                                            new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                        }

                                                }

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // Sick leave with no end date is refused when the end spinner
                                    // shows a half-day label, matched case-insensitively.
                                    // Otherwise a reason is required and the request covers the
                                    // start date only.
                                    if(select_day_to.getSelectedItem().toString().equalsIgnoreCase("First half") || select_day_to.getSelectedItem().toString().equalsIgnoreCase("Second half")){
                                        MyErrorOutputMsg.showValidationTodate(v);
                                    }
                                    else {
                                        if (InputValidation.hasText(reason)) {
                                            // LeaveTo and the end duration id repeat the start
                                            // values, as in the PL single-day path.
                                            saveLeaveApplicationDTOs.setLeaveTo(fromDate);
                                                toleaveId = fromleaveId;
                                                if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                }
                                                else {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                }

                                        } else {
                                            MyErrorOutputMsg.showValidationLeaveReason(v);

                                        }
                                    }
                                }

                        } else {
                            /*other type of leave*/
                            if (toDate != null) {
                                try {
                                    // Other leave types apply the same same-day label rules as PL
                                    // and SL, with no reason required.
                                    if (from_date.getText().toString().equalsIgnoreCase(to_date.getText().toString())) {
                                        if (select_day_from.getSelectedItem().toString().equalsIgnoreCase(select_day_to.getSelectedItem().toString())) {
                                            saveLeaveApplicationDTOs.setLeaveTo(toDate);

                                                if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                }
                                                else {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                }

                                        } else if (select_day_to.getSelectedItem().toString().equalsIgnoreCase("First Half")) {
                                            MyErrorOutputMsg.showValidationforDurationDiffer(v);

                                        } else if (select_day_from.getSelectedItem().toString().equalsIgnoreCase("Second Half")) {
                                            MyErrorOutputMsg.showValidationforDurationDiffer(v);

                                        } else {
                                            saveLeaveApplicationDTOs.setLeaveTo(toDate);

                                                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                } else {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                }
                                        }
                                    }
                                    else {
                                        // Multi-day requests for other types check only the date
                                        // order and the end duration; the reason may be empty.
                                        if (dateFormatter.parse(fromDate).after(dateFormatter.parse(toDate))) {

                                            MyErrorOutputMsg.showEnddateshouldNotbelessthanStart(v);
                                        } else {
                                            // LeaveTo is set before the duration check; when that
                                            // check fails no request is sent, so the value is
                                            // never read.
                                            saveLeaveApplicationDTOs.setLeaveTo(toDate);

                                            if (select_day_to.getSelectedItem().toString().equals("Select Duration")) {
                                                MyErrorOutputMsg.showValidationForDayDurationTo(v);
                                            }
                                            else {

                                                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                                } else {
                                                    new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                /*if to date is empty*/
                                if(select_day_to.getSelectedItem().toString() != "Select Duration") {
                                    MyErrorOutputMsg.showValidationTodate(v);
                                }
                                else {
                                    // Other leave types without an end date still require a
                                    // reason, and the request covers the start date only.
                                    if (InputValidation.hasText(reason)) {
                                        saveLeaveApplicationDTOs.setLeaveTo(fromDate);

                                            toleaveId = fromleaveId;
                                            if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                                                new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");

                                            } else {
                                                new SaveLeaveApply().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/SaveLeaveApplication");
                                            }
                                    } else {
                                        MyErrorOutputMsg.showValidationLeaveReason(v);

                                    }
                                }


                            }
                        }
                        }
                    }
                }

        });



    }
    /**
     * Hides the keyboard using the window token of the activity's window, focused view or not.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Each picker result is turned into a Base64 string. filename is set beforehand, because
     * getImagesonList picks the attachment's extension from it. Results other than RESULT_OK add
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            Bitmap bm = null;
            String path = null;
            if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        // Decodes the full picked image; a read failure leaves bm null, and the
                        // return below then skips the attachment.
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // An image that could not be read adds no attachment.
                if (bm == null) return;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 50 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                // Only the generated name is used in this branch. Ending in .jpg, it routes
                // getImagesonList to its .jpg case, though the bytes are PNG.
                String extr = Environment.getExternalStorageDirectory().toString();
                File f = new File(extr, System.currentTimeMillis() + ".jpg");
                path = f.getPath();
                filename=path.substring(path.lastIndexOf("/") + 1);
                // Base64.DEFAULT inserts line breaks; resizeBase64Image keeps this string as is
                // for images within 400x400 and otherwise re-encodes without them.
                encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Log.d("encodedImage",encodedImage);
                /*save lst images*/
                getImagesonList(resizeBase64Image(encodedImage),0);

            } else if (requestCode == REQUEST_CAMERA) {
                // Reads the thumbnail bitmap that the camera intent returns in its "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 50, baos);
                // The PNG bytes are also written to a timestamped .jpg file in external storage. A
                // write failure is only printed, and the attachment is still added from the
                // in-memory bytes.
                File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                path = f.getPath();
                filename=path.substring(path.lastIndexOf("/") + 1);
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(baos.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                getImagesonList(resizeBase64Image(encodedImage),0);

            }
            else if (requestCode == PICK_PDF_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String resp = uri.toString();
                File myFile = new File(resp);
                path = myFile.getAbsolutePath();
                String displayName = null;
                if (resp.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = ApplyLeaveApplication.this.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // The provider's display name becomes filename, so a name containing
                            // .pdf goes to the .pdf case in getImagesonList and any other name is
                            // tagged .png.
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            filename=displayName;
                            String extr = Environment.getExternalStorageDirectory().toString();
                            InputStream iStream =   getContentResolver().openInputStream(uri);
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                            // The stream is copied in 11 KiB chunks into memory until read returns
                            // -1, so the whole PDF is held and encoded at once.
                            int bufferSize = 1024*11;
                            byte[] buffer = new byte[bufferSize];
                            int len = 0;
                            while ((len = iStream.read(buffer)) != -1) {
                                byteBuffer.write(buffer, 0, len);
                            }

                            // NO_WRAP gives one unbroken Base64 line; the PDF string is passed on
                            // without resizing because it is not a bitmap.
                            String Encoded = Base64.encodeToString(byteBuffer.toByteArray(), Base64.NO_WRAP);
                            Log.e("Byte array",">"+ Encoded);
                            getImagesonList(Encoded,0);

                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                } else if (resp.startsWith("file://")) {
                    // Only the name is taken here, so a file-scheme PDF does not reach the
                    // attachment list.
                    displayName = myFile.getName();

                }

            }
        }}


    /**
     * Rebuilds the attachment strip after the adapter removed an item from the shared list. A new
     * adapter rebinds every row, so the positions captured by the delete listeners match the
     * shifted list again.
     */
    public void removePosition(int pos){
       int size = sickLeaveApplicationDTOS.size();
        imagesAdapterClass = new ImagesAdapterClass(sickLeaveApplicationDTOS,ApplyLeaveApplication.this);
        images_arr.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(ApplyLeaveApplication.this, R.drawable.divider)));
        LinearLayoutManager manager = new LinearLayoutManager(ApplyLeaveApplication.this, LinearLayoutManager.HORIZONTAL, false);
        images_arr.setLayoutManager(manager);
        images_arr.setAdapter(imagesAdapterClass);
    }

    /**
     * Wraps the encoded data in a DTO and appends it unless an entry with the identical string
     * exists, then redraws the strip either way. The extension is chosen by substring: .pdf, else
     * .jpg, else .png.
     */
    private void getImagesonList(String str, Integer item){
        /*check arraylist contains bytes or not*/
        for (int i=0; i<1; i++){
            // contains matches .pdf anywhere in the name, not just at the end.
            if(filename.contains(".pdf")){
                if(contains(sickLeaveApplicationDTOS,str)){
                    Toast.makeText(ApplyLeaveApplication.this, "This file has already been selected", Toast.LENGTH_SHORT).show();
                }
                else {
                    ApplyLeaveApplicationDTO rowItem = new ApplyLeaveApplicationDTO(str,".pdf",filename);
                    sickLeaveApplicationDTOS.add(rowItem);

                }

            }
            else if (filename.contains(".jpg")){
                if(contains(sickLeaveApplicationDTOS,str)){
                    Toast.makeText(ApplyLeaveApplication.this, "This file has already been selected", Toast.LENGTH_SHORT).show();
                }
                else {
                    ApplyLeaveApplicationDTO rowItem = new ApplyLeaveApplicationDTO(str,".jpg",filename);
                    sickLeaveApplicationDTOS.add(rowItem);
                }

            }
            else {
                if(contains(sickLeaveApplicationDTOS,str)){
                    Toast.makeText(ApplyLeaveApplication.this, "This file has already been selected", Toast.LENGTH_SHORT).show();
                }
                else {

                    ApplyLeaveApplicationDTO rowItem = new ApplyLeaveApplicationDTO(str,".png",filename);
                    sickLeaveApplicationDTOS.add(rowItem);
                }

            }

        }
        /*show image on recycler*/
         showImagesonRecycler();
    }
    /**
     * Linear scan by exact encoded-string equality over at most three entries; a picture picked
     * twice is reported only if both picks encode to the same string.
     */
    private boolean contains(List<ApplyLeaveApplicationDTO> imagesEncodedList, String str) {
        for (ApplyLeaveApplicationDTO s : imagesEncodedList) {
            if (s.getLeaveEncodedStringimg().equals(str)) {
                return true;
            }
        }
        return false;
    }





    /**
     * A new adapter over the shared list and a horizontal layout manager are set on each call, so
     * the strip shows the list's current contents.
     */
    private void showImagesonRecycler(){
        imagesAdapterClass = new ImagesAdapterClass(sickLeaveApplicationDTOS,ApplyLeaveApplication.this);
        images_arr.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(ApplyLeaveApplication.this, R.drawable.divider)));
        LinearLayoutManager manager = new LinearLayoutManager(ApplyLeaveApplication.this, LinearLayoutManager.HORIZONTAL, false);
        images_arr.setLayoutManager(manager);
        images_arr.setAdapter(imagesAdapterClass);
    }

    /**
     * Shows one thumbnail per attachment with a delete icon. It holds the activity's list itself,
     * not a copy, so deletions change what SaveLeaveApply will send.
     */
    private class ImagesAdapterClass extends RecyclerView.Adapter<ImagesAdapterClass.MyViewHolder> {
        private List<ApplyLeaveApplicationDTO> dataSet;
        Context context;

        @Override
        public void onBindViewHolder(ImagesAdapterClass.MyViewHolder holder, final int listPosition) {
            ImageView delete_icon = holder.imageView2;
            ImageView icon = holder.main_doc_img;
            // Rows whose filename contains .pdf get a fixed PDF icon; every other row decodes its
            // Base64 back into a bitmap for the preview.
            if (dataSet.get(listPosition).getFilename().contains(".pdf")) {
                icon.setImageResource(R.drawable.pdf_icon);
            }
            else {
                byte[] decodedString = Base64.decode(dataSet.get(listPosition).getLeaveEncodedStringimg(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                icon.setImageBitmap(decodedByte);

            }

            /*click to remove image*/
            delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind time, then rebuilds the adapter.
                    // With three files, deleting index 0 moves the others to 0 and 1, and the
                    // rebind gives their listeners those new positions.
                    dataSet.remove(listPosition);
                    removePosition(listPosition);


                }
            });

        }

        public ImagesAdapterClass(List<ApplyLeaveApplicationDTO> data, Context context) {
            this.dataSet = data;
            this.context = context;
        }



        @Override
        public ImagesAdapterClass.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_images_sickleave, viewGroup, false);
            ImagesAdapterClass.MyViewHolder myViewHolder = new ImagesAdapterClass.MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView main_doc_img, imageView2;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.main_doc_img = (ImageView)itemView.findViewById(R.id.main_doc_img);
                this.imageView2 = (ImageView)itemView.findViewById(R.id.imageView2);
            }
        }
    }

    /**
     * Returns the input unchanged when the decoded image is at most 400 pixels on both sides. Any
     * larger image is scaled to exactly 1000x1000 without keeping its aspect ratio: 300x300 passes
     * through, while 401x10 and 600x300 both become 1000x1000.
     */
    public String resizeBase64Image(String base64image){
        byte [] encodeByte=Base64.decode(base64image.getBytes(),Base64.DEFAULT);
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length,options);

        if(image.getHeight() <= 400 && image.getWidth() <= 400){
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, 1000, 1000, false);
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        // PNG output ignores the quality value, and the result is encoded with NO_WRAP, so resized
        // strings carry no line breaks.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Only a request to the runtime to run garbage collection after the large byte arrays are
        // built; collection is not guaranteed.
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * Shows a modal offline dialog. Try again rechecks the connection: still offline shows a toast
     * and keeps the dialog; online dismisses it and restarts the leave-type load.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!internetConnection.isConnectingToInternet()){
                    Toast.makeText(ApplyLeaveApplication.this, "please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
                else{
                    dialog.dismiss();
                    List<ApplyLeaveApplicationDTO> list =new ArrayList<>();

                    if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){

                        new getLeavesType().execute(sharedpreferences.getString(MyConstantVar.companyURl , "") + "LeaveApplicationApi/GetLeaveTypeDurationDetails");

                    }
                    else {
                        new getLeavesType().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") +"LeaveApplicationApi/GetLeaveTypeDurationDetails");
                    }
                }

            }
        });
        // Neither an outside touch nor the back key closes the dialog, so only a successful Try
        // again leaves it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loads the profile, leave types and durations for the stored parent user id and rebuilds the
     * card list and both spinners from the reply.
     */
    private class getLeavesType extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            // The result stays empty when any exception is thrown. onPostExecute treats an empty
            // result as a server error and still dismisses the spinner.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();
                // The request body is a single field, BSUserID, set to the stored parent user id.
                json.accumulate("BSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                String jsonstring = json.toString();
                httppost.setEntity(new StringEntity(jsonstring));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The header is the stored token, "&", then the current user id. A missing
                // preference is concatenated as the text null.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse response = httpclient.execute(httppost);
                // receive response as inputStream
                InputStream inputStream = response.getEntity().getContent();
                // Every response header named Authentication-Token overwrites the stored token, so
                // when several are present the last one stays. commit writes synchronously on this
                // background thread.
                Header[] arrayHead = response.getAllHeaders();
                for (int x = 0; x < arrayHead.length; x++) {
                    if (arrayHead[x].getName().equals("Authentication-Token")) {
                        String tokenVal = arrayHead[x].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, tokenVal);
                        editor.commit();
                    }
                }
                // convert inputstream to string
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
            // Every path through this method ends by dismissing the spinner, including the
            // JSON-error and 403 paths.
            if (!result.equals("")) {
                try {
                    // The lists, spinner labels included, are recreated for each response, so a
                    // reload does not mix in older types or durations.
                    listLeaveDurationDTOS = new ArrayList<ListLeaveDurationDTO>();
                    getLeaveTypesDTOS = new ArrayList<GetLeaveTypesDTO>();
                    durationNames = new ArrayList<>();
                    durationid = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // StatusCode is compared as a string. 200 fills the screen, 403 ends the
                    // session, and any other code shows the server's message.
                    if (jsonObj.getString("StatusCode").equals("200")) {
                        String statusMSG = jsonObj.getString("StatusMessage");
                        JSONObject jsonResponse = jsonObj.getJSONObject("Response");
                        if(sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")){
                            // Photopath is appended to the stored image base URL. Picasso resizes
                            // the image to 400x400 and falls back to the default profile drawable
                            // on error.
                            Picasso.with(ApplyLeaveApplication.this).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + jsonResponse.getString("Photopath")).error(R.drawable.user_profile).resize(400,400).into(profile_image);
                        }
                        else {
                            Picasso.with(ApplyLeaveApplication.this).load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + jsonResponse.getString("Photopath")).error(R.drawable.user_profile).resize(400,400).into(profile_image);
                        }
                        name_reportee.setText(jsonResponse.getString("Name"));
                        designation.setText(jsonResponse.getString("Designation"));
                        // A missing array or field throws JSONException, which is printed in the
                        // catch below and leaves the screen partly filled.
                        JSONArray leaveTypes = jsonResponse.getJSONArray("ListLeaveType");
                        JSONArray leaveDurations = jsonResponse.getJSONArray("ListLeaveDuration");
                        for (int l = 0; l < leaveTypes.length(); l++) {
                            JSONObject obj = leaveTypes.getJSONObject(l);
                            String ID = obj.getString("ID");
                            String CurrentUserID = obj.getString("CurrentUserID");
                            String Internal_LoggedInUserRegisterID = obj.getString("Internal_LoggedInUserRegisterID");
                            String Name = obj.getString("Name");
                            String Code = obj.getString("Code");
                            String ColorCode = obj.getString("ColorCode");
                            String RemainingLeaves = obj.getString("RemainingLeaves");
                            String TotalLeaves = obj.getString("TotalLeaves");
                            boolean IsDefinedLeave = obj.getBoolean("IsDefinedLeave");
                            boolean IsSpecialLeave = obj.getBoolean("IsSpecialLeave");
                            String UsedLeaves = obj.getString("UsedLeaves");
                            GetLeaveTypesDTO getLeaveTypesDTO = new GetLeaveTypesDTO(ID,CurrentUserID,Internal_LoggedInUserRegisterID,Name,Code,IsDefinedLeave,IsSpecialLeave,ColorCode,RemainingLeaves,TotalLeaves,UsedLeaves);
                            getLeaveTypesDTOS.add(getLeaveTypesDTO);
                        }
                        /*adapter class*/
                        leaveHistoryDetailsAdapter = new LeaveHistoryDetailsAdapter(getLeaveTypesDTOS, ApplyLeaveApplication.this);
                        LinearLayoutManager manager = new LinearLayoutManager(ApplyLeaveApplication.this, LinearLayoutManager.HORIZONTAL, false);
                        list_of_leave_type.setLayoutManager(manager);
                        list_of_leave_type.setAdapter(leaveHistoryDetailsAdapter);
                        DividerItemDecorator itemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(ApplyLeaveApplication.this, R.drawable.divider));
                        list_of_leave_type.addItemDecoration(itemDecorator);
                        /*listleaveduration*/
                        durationNames.add("Select Duration");
                        // The placeholder's id is a single space; apply detects an unselected
                        // duration by the label, not by this id.
                        ListLeaveDurationDTO listLeaveDurationDTO = new ListLeaveDurationDTO(" ","CurrentUserID","Select Duration","Duration","SortOrder","Internal_LoggedInUserRegisterID");
                        listLeaveDurationDTOS.add(listLeaveDurationDTO);
                        for (int l = 0; l < leaveDurations.length(); l++) {
                            JSONObject obj = leaveDurations.getJSONObject(l);
                            String ID = obj.getString("ID");
                            String CurrentUserID = obj.getString("CurrentUserID");
                            String Name = obj.getString("Name");
                            String Duration = obj.getString("Duration");
                            String SortOrder = obj.getString("SortOrder");
                            String Internal_LoggedInUserRegisterID = obj.getString("Internal_LoggedInUserRegisterID");
                            ListLeaveDurationDTO listLeaveDurationDTO1 = new ListLeaveDurationDTO(ID,CurrentUserID,Name,Duration,SortOrder,Internal_LoggedInUserRegisterID);
                            listLeaveDurationDTOS.add(listLeaveDurationDTO1);
                            durationNames.add(Name);
                            durationid.add(ID);
                        }
                          /*add spinner*/
                        ArrayAdapter sAdapter = new ArrayAdapter(ApplyLeaveApplication.this, R.layout.simple_view_, durationNames);
                        sAdapter.setDropDownViewResource(R.layout.simple_view_);
                        select_day_from.setAdapter(sAdapter);
                        select_day_to.setAdapter(sAdapter);


                    } else if (jsonObj.getString("StatusCode").equals("403")) {
                        // On 403 the server's message is shown, the login flag is cleared and
                        // LoginActivity opens before this activity finishes.
                        Toast.makeText(ApplyLeaveApplication.this, jsonObj.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ApplyLeaveApplication.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        finish();
                    }
                    else {

                        // Any other status code shows the server's StatusMessage over the form.
                        MyErrorOutputMsg.servererrorMessage(view_bar,jsonObj.getString("StatusMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(view_bar);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Renders one card per leave type with its balance and a progress bar. Tapping a card makes it
     * the selection that the apply button validates against.
     */
    public class LeaveHistoryDetailsAdapter extends RecyclerView.Adapter<LeaveHistoryDetailsAdapter.MyViewHolder> {
        private List<GetLeaveTypesDTO> dataSet;
        Context context;
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
            final TextView leaves_consumed = holder.leaves_consumed;
            final TextView leave_type = holder.leave_type;
            final TextView total_leaves = holder.total_leaves;
            final TextView avails = holder.avails;
            final ImageView icon_leave_type = holder.icon_leave_type;
            final LinearLayout linear_back = holder.linear_back;
            final ProgressBar progress_bar_leaves = holder.progress_bar_leaves;
            final TextView textRemainingLeaves = holder.textRemainingLeaves;
            final TextView textViewTotalLeaves = holder.textViewTotalLeaves;
            final TextView textViewRemainingLeaves = holder.textViewRemainingLeaves;
            final TextView textSlash = holder.textSlash;

            total_leaves.setText(dataSet.get(listPosition).getTotalLeaves() + " Leaves are entitled ");
            leave_type.setText(dataSet.get(listPosition).getName().toUpperCase());
            leaves_consumed.setVisibility(View.GONE);
            textRemainingLeaves.setText(dataSet.get(listPosition).getRemaingLeaves());
            textViewTotalLeaves.setText(dataSet.get(listPosition).getTotalLeaves());
            // Codes SL, CL and PL get their own icons; any other code gets the generic icon.
            if (dataSet.get(listPosition).getCode().equals("SL")) {
                icon_leave_type.setImageResource(R.drawable.sick_leave_new_white);
            } else if (dataSet.get(listPosition).getCode().equals("CL")) {
                icon_leave_type.setImageResource(R.drawable.child_care_leave_new_white);
            } else if (dataSet.get(listPosition).getCode().equals("PL")) {
                icon_leave_type.setImageResource(R.drawable.privilege_leave_new_white);
            }
            else {
                icon_leave_type.setImageResource(R.drawable.other_leaves_);
            }
            // Totals are parsed as doubles and rounded for the integer progress bar. Total 12.0
            // and used 2.5 give max 12 and progress 3, since Math.round(2.5) is 3. A non-numeric
            // value throws during bind.
            Double totalLeaves = Double.parseDouble(dataSet.get(listPosition).getTotalLeaves().toString());
            Double usedLeaves = Double.parseDouble(dataSet.get(listPosition).getUsedLeaves().toString());
            progress_bar_leaves.setMax((int) Math.round(totalLeaves));
            progress_bar_leaves.setProgress((int) Math.round(usedLeaves));
            AnimationUtils.loadAnimation(ApplyLeaveApplication.this, R.anim.zoom_in);
            AnimationUtils.loadAnimation(ApplyLeaveApplication.this, R.anim.zoom_out);

            // A tap stores the card's index, type id and code and shows the balance text.
            // notifyDataSetChanged then rebinds every card so only the new selection is drawn
            // highlighted.
            holder.linear_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos = listPosition;
                    leave_balance.setVisibility(View.VISIBLE);
                    leaveTypeId = dataSet.get(listPosition).getID();
                    leaveCode = dataSet.get(listPosition).getCode();
                    notifyDataSetChanged();
                    // The attachment section is shown only for SL; switching to another code hides
                    // it but keeps the picked files, which are then not sent.
                    if (leaveCode.equals("SL")) {
                        sickleave_doc.setVisibility(View.VISIBLE);
                    } else {
                        sickleave_doc.setVisibility(View.GONE);
                    }
                }
            });

            // Both branches set every colour, background and drawable, so a recycled view never
            // keeps the look of the card it showed before.
            if (pos == listPosition) {

                // Above API 22 the shaped drawable is set and its colour changed through
                // GradientDrawable; older levels get a plain background colour.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    linear_back.setBackgroundResource(R.drawable.apply_leaves_custom_lines);

                    ((GradientDrawable) linear_back.getBackground()).setColor(Color.parseColor("#652d90"));}
                else{
                    linear_back.setBackgroundColor(Color.parseColor("#652d90"));
                }
                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
                leave_type.setTextColor(Color.parseColor("#ffffff"));
                total_leaves.setTextColor(Color.parseColor("#ffffff"));
                avails.setTextColor(Color.parseColor("#ffffff"));
                textRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#ffffff"));
                textSlash.setTextColor(Color.parseColor("#ffffff"));
                textViewRemainingLeaves.setTextColor(Color.parseColor("#ffffff"));

                // The balance text drops each ".0" and uses the singular only for exactly 1.0 or
                // 0.0. For example 5.0 shows 5 days, 1.0 shows 1 day, 0.0 shows 0 day and 2.5
                // shows 2.5 days.
                if(!dataSet.get(listPosition).getRemaingLeaves().equalsIgnoreCase("1.0") && !dataSet.get(listPosition).getRemaingLeaves().equalsIgnoreCase("0.0") ){
                    leave_balance.setText("Your available leave balance is " +dataSet.get(listPosition).getRemaingLeaves().replace(".0","") + " days");
                }
                else {
                    leave_balance.setText("Your available leave balance is " +dataSet.get(listPosition).getRemaingLeaves().replace(".0","") + " day");
                }
                // The selected card swaps in a different progress drawable only above API 22; the
                // unselected branch does the same with the grey drawable.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    progress_bar_leaves.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_draw));
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    linear_back.setBackgroundResource(R.drawable.apply_leaves_custom_lines);

                    ((GradientDrawable) linear_back.getBackground()).setColor(Color.parseColor("#ffffff"));}
                else{
                    linear_back.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                icon_leave_type.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                leave_type.setTextColor(Color.parseColor("#652d90"));
                total_leaves.setTextColor(Color.parseColor("#6F727D"));
                textRemainingLeaves.setTextColor(Color.parseColor("#652d90"));
                textViewTotalLeaves.setTextColor(Color.parseColor("#652d90"));
                textSlash.setTextColor(Color.parseColor("#652d90"));
                textViewRemainingLeaves.setTextColor(Color.parseColor("#652d90"));
                avails.setTextColor(Color.parseColor("#6F727D"));

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    progress_bar_leaves.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_draw_grey));
                }
            }
        }

        public LeaveHistoryDetailsAdapter(List<GetLeaveTypesDTO> data, Context context) {
            this.dataSet = data;
            this.context = context;
        }

        @Override
        public LeaveHistoryDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_apply_leaves_types, viewGroup, false);
            LeaveHistoryDetailsAdapter.MyViewHolder myViewHolder = new LeaveHistoryDetailsAdapter.MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView leaves_consumed, leave_type, total_leaves, avails,textRemainingLeaves,textViewTotalLeaves,textSlash,textViewRemainingLeaves;
            LinearLayout linear_back;
            ImageView icon_leave_type;
            ProgressBar progress_bar_leaves;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.leave_type = (TextView) itemView.findViewById(R.id.leave_type);
                this.leaves_consumed = (TextView) itemView.findViewById(R.id.leaves_consumed);
                this.total_leaves = (TextView) itemView.findViewById(R.id.total_leaves);
                this.avails = (TextView) itemView.findViewById(R.id.avails);
                this.linear_back = (LinearLayout) itemView.findViewById(R.id.linear_back);
                this.progress_bar_leaves = (ProgressBar) itemView.findViewById(R.id.progress_bar_leaves);
                this.icon_leave_type = (ImageView) itemView.findViewById(R.id.icon_leave_type);
                this.textRemainingLeaves = (TextView) itemView.findViewById(R.id.textRemainingLeaves);
                this.textViewTotalLeaves = (TextView) itemView.findViewById(R.id.textViewTotalLeaves);
                this.textSlash = (TextView) itemView.findViewById(R.id.textSlash);
                this.textViewRemainingLeaves = (TextView) itemView.findViewById(R.id.textViewRemainingLeaves);

            }
        }

    }


    /**
     * Asks the server whether date_api may be taken as leave; no progress dialog is shown. On 200
     * it writes the date into whichever field holds that same string.
     */
    private class CheckLeaveIsHolidayOrNotByFilter extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();
                json.accumulate("ParentBSUserID",sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                // Date is the dd-MMM-yyyy string read from date_api when this background method
                // runs.
                json.accumulate("Date",date_api);
                String jsonstring = json.toString();
                httppost.setEntity(new StringEntity(jsonstring));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The token header and the token refresh below follow the same scheme as
                // getLeavesType.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse response = httpclient.execute(httppost);
                // receive response as inputStream
                InputStream inputStream = response.getEntity().getContent();
                Header[] arrayHead = response.getAllHeaders();
                for(int x=0;x<arrayHead.length;x++) {
                    if(arrayHead[x].getName().equals("Authentication-Token")) {
                        String tokenVal = arrayHead[x].getValue();
                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, tokenVal);
                        editor.commit();
                    }
                }
                // convert inputstream to string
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
                    // The match is by string value, so if fromDate and toDate hold the same date,
                    // one 200 reply fills both fields. Any other status leaves both fields as they
                    // were.
                    if (jsonObject.getString("StatusCode").equals("200")) {
                        // Only the field of the checked date is filled.
                        if (date_api.equals(fromDate)) from_date.setText(fromDate);
                        if (date_api.equals(toDate)) to_date.setText(toDate);

                    }

                    else if (jsonObject.getString("StatusCode").equals("403")) {
                        // A 403 ends the session the same way as in getLeavesType.
                        Toast.makeText(ApplyLeaveApplication.this, jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ApplyLeaveApplication.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        finish();
                    }

                    else {
                        MyErrorOutputMsg.servererrorMessage(view_bar,jsonObject.getString("StatusMessage"));

                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(view_bar);
                }
            } catch (Exception e) {
                // Parse errors, including the "Did not work!" text from a null stream, are only
                // logged and the fields stay unchanged.
                Log.d("ERROR", e.toString());
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Builds the application JSON from saveLeaveApplicationDTOs, the duration ids and, for SL
     * only, the attachment list, then posts it to SaveLeaveApplication.
     */
    private class SaveLeaveApply extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();

                // The two branches send the same keys; SL only adds lstLeaveAttachments, so files
                // picked earlier are not sent for other codes.
                if(leaveCode.equals("SL")){
                    jsonArray=new JSONArray();

                    for (int i=0; i<sickLeaveApplicationDTOS.size(); i++){
                        jObj = new JSONObject();
                        // Each attachment is renamed by its index and stored extension, for
                        // example Certificate 1.jpg then Certificate 2.pdf; the picked filename
                        // itself is not sent.
                        jObj.put("FileName", "Certificate " +(i+1)+ sickLeaveApplicationDTOS.get(i).getFileExtension());
                        // trim removes only leading and trailing whitespace, such as the final
                        // line break of a DEFAULT encoding; any line breaks inside the string
                        // stay.
                        jObj.put("File64ByteStream",sickLeaveApplicationDTOS.get(i).getLeaveEncodedStringimg().trim());
                        jsonArray.put(jObj);
                    }
                    json.accumulate("ParentLeaveTypeID", saveLeaveApplicationDTOs.getParentLeaveTypeID());
                    // Duration ids come straight from the spinner fields, or from the copy made on
                    // the single-day paths, not from the DTO.
                    json.accumulate("ParentFromLeaveDurationID", fromleaveId);
                    json.accumulate("ParentToLeaveDurationID", toleaveId);
                    json.accumulate("LeaveFrom", saveLeaveApplicationDTOs.getLeaveFrom());
                    json.accumulate("LeaveTo", saveLeaveApplicationDTOs.getLeaveTo());
                    json.accumulate("ReasonForLeave", saveLeaveApplicationDTOs.getReasonForLeave());
                    json.accumulate("PhoneNumber", saveLeaveApplicationDTOs.getPhoneNumberParentBSUserID());
                    json.accumulate("ParentBSUserID", saveLeaveApplicationDTOs.getParentBsuserId());
                    json.accumulate("CurrentUserID", saveLeaveApplicationDTOs.getCurrentUserID());
                    json.accumulate("lstLeaveAttachments", jsonArray);
                    json.accumulate("AlternateResource", saveLeaveApplicationDTOs.getAlternateResource());
                    json.accumulate("Internal_LoggedInUserRegisterID", saveLeaveApplicationDTOs.getInternal_LoggedInUserRegisterID());
                    json.accumulate("ParentEmployeeLeaveEntitlementID ", saveLeaveApplicationDTOs.getParentEmployeeLeaveEntitlementID());

                }
                else {
                    // Same body as the SL branch minus the attachment array.
                    json.accumulate("ParentLeaveTypeID", saveLeaveApplicationDTOs.getParentLeaveTypeID());
                    json.accumulate("ParentFromLeaveDurationID", fromleaveId);
                    json.accumulate("ParentToLeaveDurationID", toleaveId);
                    json.accumulate("LeaveFrom", saveLeaveApplicationDTOs.getLeaveFrom());
                    json.accumulate("LeaveTo", saveLeaveApplicationDTOs.getLeaveTo());
                    json.accumulate("ReasonForLeave", saveLeaveApplicationDTOs.getReasonForLeave());
                    json.accumulate("PhoneNumber", saveLeaveApplicationDTOs.getPhoneNumberParentBSUserID());
                    json.accumulate("ParentBSUserID", saveLeaveApplicationDTOs.getParentBsuserId());
                    json.accumulate("CurrentUserID", saveLeaveApplicationDTOs.getCurrentUserID());
                    json.accumulate("AlternateResource", saveLeaveApplicationDTOs.getAlternateResource());
                    json.accumulate("Internal_LoggedInUserRegisterID", saveLeaveApplicationDTOs.getInternal_LoggedInUserRegisterID());
                    json.accumulate("ParentEmployeeLeaveEntitlementID ", saveLeaveApplicationDTOs.getParentEmployeeLeaveEntitlementID());

                }

                String jsonstring = json.toString();
                httppost.setEntity(new StringEntity(jsonstring));
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // Uses the same token header and token refresh as the other tasks.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                HttpResponse response = httpclient.execute(httppost);
                // receive response as inputStream
                InputStream inputStream = response.getEntity().getContent();
                Header[] arrayHead = response.getAllHeaders();
                for(int x=0;x<arrayHead.length;x++) {
                    if(arrayHead[x].getName().equals("Authentication-Token")) {
                        String tokenVal = arrayHead[x].getValue();
                        SharedPreferences.Editor editor=sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, tokenVal);
                        editor.commit();
                    }
                }
                // convert inputstream to string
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
                    if (jsonObject.getString("StatusCode").equals("200")) {

                        // On 200 the "navigation" extra decides the next screen: Home shows a
                        // toast and opens ViewAllLeavesActivity, and any other value just
                        // finishes.
                        if(getIntent().getStringExtra("navigation").equals("Home")) {
                            Toast.makeText(ApplyLeaveApplication.this, "Leave applied successfully...", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ApplyLeaveApplication.this, ViewAllLeavesActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // ViewAllLeavesActivity in the task instead of stacking a second one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            finish();
                        }

                    }
                    else if (jsonObject.getString("StatusCode").equals("403")) {
                        Toast.makeText(ApplyLeaveApplication.this, jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ApplyLeaveApplication.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        // A refused application shows the server's message and leaves the form
                        // filled so the user can change it and apply again.
                        MyErrorOutputMsg.servererrorMessage(view_bar,jsonObject.getString("StatusMessage"));


                    }}
                 else {
                    MyErrorOutputMsg.showErrorresponsefromServer(view_bar);
                }
            }

            catch (Exception e) {
                Log.d("ERROR", e.toString());
            }
            // The spinner is dismissed on every path, including after finish on success or 403.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

}
