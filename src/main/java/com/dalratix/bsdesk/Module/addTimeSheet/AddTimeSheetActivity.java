/*
 * Drives a one-week timesheet screen: a day strip, the chosen day's entries, and a form for
 * project, module, task type, hours and description. onCreate finds this week's Monday and asks
 * the presenter for that week. GetTimeSheetDates fills the strip and spinners, and a day tap runs
 * getTimeSheetList. The save, edit, delete and submit tasks post JSON, and most of them then
 * reload the week. Static fields such as startDate, statusSelected, isEdit and the week lists are
 * shared with the filter sheet. Preferences carry the company URL, user IDs, the weekly timesheet
 * ID and an auth token that any response may replace.
 */
package com.dalratix.bsdesk.Module.addTimeSheet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.addTimeSheet.adapter.CustomTimesheetDatesAdapter;
import com.dalratix.bsdesk.Module.addTimeSheet.adapter.CustomTimesheetListAdapter;
import com.dalratix.bsdesk.Module.addTimeSheet.model.TimesheetDateListDTO;
import com.dalratix.bsdesk.Module.addTimeSheet.model.TimesheetWeekListDTO;
import com.dalratix.bsdesk.Module.addTimeSheet.presenter.GetTimeSheetDates;
import com.dalratix.bsdesk.Module.addTimeSheet.presenter.IGetTimeSheetDates;
import com.dalratix.bsdesk.Module.addTimeSheet.view.IGetTimeSheetDatesView;
import com.dalratix.bsdesk.Module.leavemgmt.model.SnapToBlock;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Inputvalidations.InputValidation;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for the three form spinners and for the hours, add, close, save and submit
 * clicks, each dispatched by view ID. It is also the presenter's view, receiving week and
 * week-list results as raw JSON strings. The public onDateClick, recordEdit and recordDelete each
 * take a list and a position and start the matching request.
 */
public class AddTimeSheetActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, IGetTimeSheetDatesView {
    View rootView;
    RelativeLayout view_linear;
    InternetConnection internetConnection;
    ArrayList<TimesheetWeekListDTO> timesheetWeekListDTOArrayList;
    RecyclerView recyclerViewTimeSheetList;
    /**
     * Static so the nested filter sheet can show it. The SpotsDialog is created in onCreate and
     * reused for every request: it is shown before a call and dismissed by most result handlers.
     */
    private static AlertDialog progressDialog;
    SessionManager sessionManager;
    /**
     * The private "MyPrefs" file holds the company base URL, user and company IDs, the auth token,
     * the stored weekly timesheet ID and the default-project flag and name. The network tasks read
     * it on their background threads.
     */
    SharedPreferences sharedpreferences;
    Spinner spinnerProject;
    Spinner spinnerModule;
    Spinner spinnerTaskType;
    RecyclerView recyclerViewCalendar;
    LinearLayout linearLayoutTimeSheet;
    /**
     * Index-aligned with projectListID. Position 0 is always the "Select Project" placeholder
     * paired with ID "0", and position n is the nth project from the week response. The module and
     * task-type pairs follow the same pattern.
     */
    List<String> projectList;
    /**
     * Starts with only its placeholder. It is replaced on each project choice and again when a
     * module response arrives, and the module adapter shows whichever list it was built with.
     */
    List<String> moduleList = new ArrayList<>();
    List<String> taskTypeList;
    List<String> projectListID;
    List<String> moduleListID = new ArrayList<>();
    List<String> taskTypeListID;
    /**
     * ID of the chosen project, written only for positions above 0. The module request and both
     * save tasks send it as ParentClientProjectID.
     */
    String selectedProjectID;
    EditText editTextHrs, editTextTaskDescription;
    TextView textViewClose;
    /**
     * Its text, "Save" or "Update", follows isEdit. It is static so the filter sheet can set it
     * back to "Save" on Apply.
     */
    static TextView textViewSave;
    TextView textViewSubmit;
    TextView textViewStatus;
    /**
     * Set from moduleListID and taskTypeListID in onItemSelected only for positions above 0, so
     * choosing a placeholder keeps the earlier ID.
     */
    String selectedModuleID;
    String selectedTaskTypeID;
    ImageView back;
    ImageView filter;
    /**
     * Display strings like "04 Mar yyyy" for the current week's Monday and Sunday, which onCreate
     * joins into the week label.
     */
    String startDateOfWeek;
    String endDateOfWeek;
    /**
     * Week-picker state shared with the static filter sheet. spinnerWeek is the sheet's spinner,
     * which GetWeekList fills. weekList holds the week labels and weekListID each week's FromDate,
     * index-aligned, with a placeholder at position 0 whose ID is "0".
     */
    static Spinner spinnerWeek;
    static List<String> weekList;
    static List<String> weekListID;
    /**
     * The week being shown, which every reload sends. It is "yyyy-MMM-dd" from onCreate, or a
     * week's FromDate chosen in the filter sheet. A local variable in onCreate has the same name,
     * which is why the assignment there names the class.
     */
    static String startDate;
    /**
     * Set true by onDateClick and false by the filter's Apply. While it is true, a week reload
     * highlights selectedPosition instead of today.
     */
    static boolean isSelected;
    /**
     * Days of the shown week in server order, rebuilt by GetTimeSheetDates. The submit check reads
     * indices 0 to 4 from it.
     */
    ArrayList<TimesheetDateListDTO> timesheetDateListDTOArrayList;
    CustomTimesheetDatesAdapter customTimesheetDatesAdapter;
    static String weekSelectedPosition;
    Switch enable_default_project;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Index of the day to highlight. It is -1 until today is found in the week response.
     */
    int todaySelectedPosition;
    LinearLayout linearLayoutTimeSheetList;
    LinearLayout linearLayoutForm;
    CustomTimesheetListAdapter customTimesheetListAdapter;
    FloatingActionButton plus_add_form;
    /**
     * Set when the user chooses to add another entry after a save. The next day-list result then
     * opens an empty form instead of the list and clears the flag.
     */
    boolean isContinue = false;
    /**
     * Static so the filter sheet can request week lists and reloads through the same presenter.
     */
    static IGetTimeSheetDates iGetTimeSheetDates;
    /**
     * The tapped day as "yyyy-MMM-dd". The day list and both save tasks send it as Date, and the
     * edit fetch sends it as WeekStartDate. It stays null until a day is tapped.
     */
    String selectedDate;
    /**
     * Strip position of the last tapped day, -1 before any tap.
     */
    int selectedPosition = -1;
    /**
     * Static form flags. isEdit selects the update endpoint and the "Update" label.
     * editSelectedModule holds the module name of the entry being edited, so that the module list
     * can select it when it arrives. Both are cleared by the add button, Close, a day tap, Apply
     * and a successful update.
     */
    static boolean isEdit;
    static String editSelectedModule = "";
    /**
     * Empty until a status radio button is picked in the filter sheet, then that button's text. It
     * is compared with "Not Submitted", "Submitted" and "Approved" to set the status label and the
     * add button, and it is passed to the list adapter.
     */
    static String statusSelected = "";
    /**
     * ID of the entry being edited or deleted, taken from the tapped list row.
     */
    String editedRecoredID;
    androidx.appcompat.app.AlertDialog alertDialog;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Week start ("yyyy-MMM-dd") and remarks, taken from the submit dialog just before
     * submitTimeSheet runs; that task reads both in its request body.
     */
    String weekStartDateSubmit;
    String employeeRemarks;
    /**
     * Results of the submit check for day indices 0 to 4. A flag is true when that day is a
     * holiday or a leave, or has hours other than "00:00". Each flag is checked only when all
     * earlier flags passed.
     */
    boolean mondayHour;
    boolean tuesHour;
    boolean wedHour;
    boolean thurHour;
    boolean friHour;
    View ftView;
    static TextView textViewWeekName;
    /**
     * Labels shown by the hour and minute pickers. The pickers' values are indices into these
     * arrays: hour index n shows hour n, and minute index n shows minute 5n.
     */
    private String[] hourPickerVals;
    private String[] minutesPickerVals;


    /**
     * Lays out the views, wires the listeners and computes the current Monday-to-Sunday week. When
     * online, it asks the presenter for that week, and the result arrives in GetTimeSheetDates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_sheet);
        try {
            // The same view is both rootView and view_linear. It is the anchor passed to the
            // MyErrorOutputMsg calls that have no clicked view at hand.
            rootView = view_linear = findViewById(R.id.view_linear);

            //Portrait orientation except on Android 8.0
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            //This is used to change the status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rootView.setSystemUiVisibility(rootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            }
            // sessionManager is used only to clear the login flag when a response carries
            // StatusCode 403.
            sessionManager = new SessionManager(this);
            progressDialog = new SpotsDialog(AddTimeSheetActivity.this, R.style.Custom);
            sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            internetConnection = new InternetConnection(AddTimeSheetActivity.this);
            // The presenter gets this activity as both context and view. Its getTimeSheetDates and
            // getWeekList calls answer through GetTimeSheetDates and GetWeekList below.
            iGetTimeSheetDates = new GetTimeSheetDates(this, this);
            recyclerViewCalendar = findViewById(R.id.recyclerViewCalendar);
            recyclerViewCalendar.setHasFixedSize(true);
            // Horizontal and not reversed, so the strip shows the days left to right in the order
            // the server sends them.
            horizontalLayoutManager = new LinearLayoutManager(AddTimeSheetActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCalendar.setLayoutManager(horizontalLayoutManager);
            SnapToBlock snapToBlock = new SnapToBlock(1);
            snapToBlock.attachToRecyclerView(recyclerViewCalendar);

            recyclerViewTimeSheetList = findViewById(R.id.recyclerViewTimeSheetList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerViewTimeSheetList.setLayoutManager(mLayoutManager);
            // Nested scrolling is off, so the list does not scroll on its own inside a scrolling
            // parent.
            recyclerViewTimeSheetList.setNestedScrollingEnabled(false);

            linearLayoutTimeSheet = findViewById(R.id.linearLayoutTimeSheet);

            spinnerProject = findViewById(R.id.spinnerProject);
            // All three spinners share onItemSelected, which tells them apart by view ID.
            spinnerProject.setOnItemSelectedListener(this);

            spinnerModule = findViewById(R.id.spinnerModule);
            spinnerModule.setOnItemSelectedListener(this);

            spinnerTaskType = findViewById(R.id.spinnerTaskType);
            spinnerTaskType.setOnItemSelectedListener(this);

            textViewWeekName = findViewById(R.id.textViewWeekName);

            editTextHrs = findViewById(R.id.editTextHrs);
            editTextTaskDescription = findViewById(R.id.editTextTaskDescription);
            linearLayoutForm = findViewById(R.id.linearLayoutForm);
            linearLayoutTimeSheetList = findViewById(R.id.linearLayoutTimeSheetList);
            plus_add_form = findViewById(R.id.plus_add_form);
            plus_add_form.setOnClickListener(this);

            filter = findViewById(R.id.filter);

            // Reset because the field is static and would otherwise carry a status picked on an
            // earlier visit to this screen.
            statusSelected = "";
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomSheetFragmentFilter bottomSheetFragmentFilter = new BottomSheetFragmentFilter();
                    // Not cancelable, so the sheet closes only through its close icon, which
                    // restores the shown week, or through Apply, which reloads.
                    bottomSheetFragmentFilter.setCancelable(false);
                    bottomSheetFragmentFilter.show(getSupportFragmentManager(), bottomSheetFragmentFilter.getTag());
                }
            });
            back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            enable_default_project = findViewById(R.id.enable_default_project);

            // Tapping the hours field opens the hour and minute picker dialog built in onClick.
            editTextHrs.setOnClickListener(this);

            // Turning the switch on stores the flag and the project's name; turning it off on the
            // default project clears the flag. The switch going off because another project was
            // chosen leaves the default in place.
            enable_default_project.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // If the project spinner has no selected item yet, nothing is saved.
                        if (spinnerProject != null && spinnerProject.getSelectedItem() != null) {
                            // On the placeholder the switch turns itself back off and shows a
                            // message, and the stored flag stays as it was.
                            if (spinnerProject.getSelectedItem().toString().equals("Select Project")) {
                                enable_default_project.setChecked(false);
                                MyErrorOutputMsg.showMessageValidationforEnableSwitch(rootView);
                            } else {
                                editor.putBoolean(MyConstantVar.enableDefaultproject, true);
                                editor.putString(MyConstantVar.timesheetDefaultproject, spinnerProject.getSelectedItem().toString());
                            }
                        }
                        editor.apply();
                    } else if (String.valueOf(spinnerProject.getSelectedItem()).equals(sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, ""))) {
                        sharedpreferences.edit().putBoolean(MyConstantVar.enableDefaultproject, false).apply();
                    }
                }
            });

            textViewStatus = findViewById(R.id.textViewStatus);
            textViewSubmit = findViewById(R.id.textViewSubmit);
            textViewSave = findViewById(R.id.textViewSave);
            textViewClose = findViewById(R.id.textViewClose);
            textViewSave.setOnClickListener(this);
            textViewClose.setOnClickListener(this);
            textViewSubmit.setOnClickListener(this);

            Calendar now = Calendar.getInstance();
            // Setting DAY_OF_WEEK moves within the calendar's week, so the week is made to start
            // on Monday whatever the locale: a Sunday then goes back to the previous Monday.
            now.setFirstDayOfWeek(Calendar.MONDAY);
            now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // The year is read from the Monday, so a week that spans two years starts in the right one.
            int year = now.get(Calendar.YEAR);
            // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so splitting on spaces yields
            // six tokens: day name, month, two-digit day, time, zone and year. For "Mon Mar 04
            // 09:15:00 GMT yyyy", token 2 is "04" and token 5 is the year.
            String startSelectedDate = String.valueOf(now.getTime());
            // Adding six days to the Monday gives the Sunday, rolling over into the next month or
            // year when needed. The time of day is unchanged.
            now.add(Calendar.DAY_OF_WEEK, 6);
            String endSelectedDate = String.valueOf(now.getTime());

            String[] startDateParts = startSelectedDate.split(" ");
            String startDay = startDateParts[0]; // Mon
            String startFullMonth = startDateParts[1]; // Mar
            String startDate = startDateParts[2]; // 4

            String[] endDateParts = endSelectedDate.split(" ");
            String endDay = endDateParts[0]; // Sun
            String endFullMonth = endDateParts[1]; // Mar
            String endDate = endDateParts[2]; // 10
            // Index 5 holds the Sunday's own year, so a week that crosses the new year shows a
            // different year at each end of the label.
            String endYear = endDateParts[5];

            startDateOfWeek = startDate + " " + startFullMonth + " " + year;
            // Shape "yyyy-MMM-dd", for example "yyyy-Mar-04", the same shape onDateClick builds
            // for a day. This is the date sent for the first week load.
            AddTimeSheetActivity.startDate = year + "-" + startFullMonth + "-" + startDate;
            endDateOfWeek = endDate + " " + endFullMonth + " " + endYear;
            // In the example the label reads "04 Mar yyyy TO 10 Mar yyyy". The submit dialog later
            // splits this label on spaces to rebuild the week start.
            textViewWeekName.setText(startDateOfWeek + " TO " + endDateOfWeek);

            // Until a project is chosen, the module spinner offers only the placeholder.
            moduleList = new ArrayList<>();
            moduleListID = new ArrayList<>();
            moduleList.add("Select Module");
            moduleListID.add("0");

            // Offline, only the message appears. GetTimeSheetDates makes the week section visible
            // after a successful load.
            if (!internetConnection.isConnectingToInternet()) {
                MyErrorOutputMsg.showMessagedofInternet(rootView);
            } else {
                progressDialog.show();
                iGetTimeSheetDates.getTimeSheetDates(AddTimeSheetActivity.startDate);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called when a day on the strip is tapped. The day text "MMM-dd-yyyy" is turned into
     * "yyyy-MMM-dd", the same shape as startDate, and sent as the Date of the day list request.
     * The day list replaces any form being edited, so the next save creates a new entry.
     */
    public void onDateClick(ArrayList<TimesheetDateListDTO> timesheetDateListDTOArrayList, int position) {
        // For a day stored as "Mar-04-yyyy", selectedDate becomes "yyyy-Mar-04". Both patterns use
        // English month names, so the parse matches the text GetTimeSheetDates stored.
        SimpleDateFormat timeFormat = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH);
        textViewSave.setText("Save");
        isEdit = false;
        editSelectedModule = "";
        Date date = null;
        try {
            date = timeFormat.parse(timesheetDateListDTOArrayList.get(position).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        selectedDate = df.format(date);
        isSelected = true;
        // Kept so that the next week reload, with isSelected true, highlights this day again.
        selectedPosition = position;
        if (!internetConnection.isConnectingToInternet()) {
            MyErrorOutputMsg.showMessagedofInternet(rootView);
        } else {
            // The endpoint is the stored company base URL plus a fixed path. The response is
            // handled in getTimeSheetList.onPostExecute.
            new getTimeSheetList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetDayTimesheetListDetailsForMobile");
        }
    }

    /**
     * Opens one listed entry for editing: it stores the entry's ID, fetches the details with
     * getEditTimeSheet and relabels Save as "Update". Offline, only the message appears and
     * nothing else changes.
     */
    public void recordEdit(ArrayList<TimesheetWeekListDTO> timesheetWeekListDTOArrayList, int position) {
        if (!internetConnection.isConnectingToInternet()) {
            MyErrorOutputMsg.showMessagedofInternet(rootView);
        } else {
            isEdit = true;
            editedRecoredID = timesheetWeekListDTOArrayList.get(position).getID();
            new getEditTimeSheet().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/GetTimesheetDetailsByTimesheetIDforMobile");
            textViewSave.setText("Update");
        }
    }

    /**
     * Asks for confirmation, then deletes one entry through deleteTimeSheet. When the list holds a
     * single entry, only a message appears and no dialog opens.
     */
    public void recordDelete(ArrayList<TimesheetWeekListDTO> timesheetWeekListDTOArrayList, int position) {
        if (timesheetWeekListDTOArrayList.size() == 1) {
            MyErrorOutputMsg.showMessageValidationforLastRecord(rootView);
        } else {
            dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddTimeSheetActivity.this);
            View layoutView = getLayoutInflater().inflate(R.layout.timesheet_delete_popup, null);
            ImageView img_success_image = layoutView.findViewById(R.id.success_image);
            TextView textViewTitle = layoutView.findViewById(R.id.title);
            TextView textViewMessage = layoutView.findViewById(R.id.message1);
            TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
            TextView textViewOk = layoutView.findViewById(R.id.textViewOk);
            textViewTitle.setText("Delete");
            textViewMessage.setText("Are you sure you want to delete?");

            dialogBuilder.setView(layoutView);
            alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible. Every custom dialog in this class does the same.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            textViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            textViewOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMessagedofInternet(v);
                    } else {
                        isEdit = true;
                        // editedRecoredID carries the row's ID into the background request body.
                        editedRecoredID = timesheetWeekListDTOArrayList.get(position).getID();
                        new deleteTimeSheet().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/DeleteTimesheetDetailsByIDForMobile");
                    }
                }
            });
        }
    }

    /**
     * A module or task-type choice only records the matching ID. A project choice first puts the
     * module spinner back to its placeholder. For a real project it then records the ID, syncs the
     * default switch and requests that project's modules.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerModule:
                if (position > 0) {
                    // Position 0 is the placeholder, so it is skipped and the previous ID is kept.
                    selectedModuleID = moduleListID.get(position);

                }
                break;
            case R.id.spinnerProject:
                // Equivalent to position 0. The module spinner returns to the placeholder, so no
                // module of the previous project stays on offer.
                if (spinnerProject.getSelectedItem().equals("Select Project")) {
                    moduleList = new ArrayList<>();
                    moduleListID = new ArrayList<>();
                    moduleList.add("Select Module");
                    moduleListID.add("0");
                    ArrayAdapter<String> moduleArray = new ArrayAdapter<String>(this, R.layout.simple_view_, moduleList);
                    moduleArray.setDropDownViewResource(R.layout.simple_view_);
                    spinnerModule.setAdapter(moduleArray);
                } else if (position > 0) {

                    // The module list is emptied before the request, so a module of the previous
                    // project cannot be chosen while the new list loads.
                    moduleList = new ArrayList<>();
                    moduleListID = new ArrayList<>();
                    moduleList.add("Select Module");
                    moduleListID.add("0");
                    ArrayAdapter<String> moduleArray = new ArrayAdapter<String>(this, R.layout.simple_view_, moduleList);
                    moduleArray.setDropDownViewResource(R.layout.simple_view_);
                    spinnerModule.setAdapter(moduleArray);

                    // The ID is taken by position from the list aligned with projectList, so both
                    // lists must come from the same week response.
                    selectedProjectID = projectListID.get(position);

                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        // With no stored default name, the switch is left as it is. Otherwise the
                        // switch shows whether the chosen project is the default. Turning it off
                        // here keeps the stored default, because the switch listener clears the
                        // flag only when the chosen project is the default.
                        if (!sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, "").equalsIgnoreCase("")) {
                            if (spinnerProject.getSelectedItem().toString().equals(sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, ""))) {
                                enable_default_project.setChecked(true);
                            } else {
                                enable_default_project.setChecked(false);
                            }
                        }
                    }

                    if (!internetConnection.isConnectingToInternet()) {
                        MyErrorOutputMsg.showMessagedofInternet(rootView);
                    } else {
                        // Requests the module list for selectedProjectID;
                        // getModuleList.onPostExecute fills spinnerModule with the result.
                        new getModuleList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "ClientProjectModuleApi/GetClientProjectModuleList");
                    }
                }

                break;
            case R.id.spinnerTaskType:
                if (position > 0) {
                    selectedTaskTypeID = taskTypeListID.get(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches clicks by view ID. The hours field opens a time picker, and the add button opens
     * a blank form. Close reloads the week, and Save validates the form and picks the create or
     * update task. Submit checks the working days before asking for remarks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTextHrs: {
                // Each tap builds a fresh dialog and stores it in alertDialog, the field every
                // dialog here shares, so only the latest dialog can be reached through it.
                dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.timesheet_hours_popup, null);
                NumberPicker numberPickerHours = layoutView.findViewById(R.id.numberPickerHours);
                NumberPicker numberPickerMinutes = layoutView.findViewById(R.id.numberPickerMinutes);
                TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
                TextView textViewOk = layoutView.findViewById(R.id.textViewOk);
                ImageView imageView = layoutView.findViewById(R.id.imageViewClose);

                dialogBuilder.setView(layoutView);
                alertDialog = dialogBuilder.create();
                alertDialog.setCancelable(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                numberPickerHours.setMinValue(0);
                // Hours run from 0 to 23, and the display array holds the zero-padded labels at
                // the same indices.
                numberPickerHours.setMaxValue(23);

                hourPickerVals = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
                        "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
                        "21", "22", "23"};
                numberPickerHours.setDisplayedValues(hourPickerVals);

                numberPickerMinutes.setMinValue(0);
                // Twelve minute slots, where index n shows minute 5n: index 0 is "00", index 6 is
                // "30" and index 11 is "55".
                numberPickerMinutes.setMaxValue(11);

                minutesPickerVals = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40",
                        "45", "50", "55"};
                numberPickerMinutes.setDisplayedValues(minutesPickerVals);
                // Prefills the pickers from the current "HH:mm" text. For "07:30" the hour picker
                // gets 7, and the minute picker gets the index of "30" in the label list, which is
                // 6.
                if (!editTextHrs.getText().toString().equals("")) {
                    String timeText = editTextHrs.getText().toString();
                    String[] timeParts = timeText.split(":");
                    String hour = timeParts[0];
                    String minute = timeParts[1];

                    numberPickerHours.setValue(Integer.parseInt(hour));
                    List minuteValues = Arrays.asList(minutesPickerVals);
                    numberPickerMinutes.setValue(minuteValues.indexOf(minute));
                }

                alertDialog.show();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                textViewOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedHourId = numberPickerHours.getValue();
                        int selectedMinuteId = numberPickerMinutes.getValue();
                        // The picker indices are mapped back through the label arrays. This gives
                        // text like "07:30", which fills the field and is later sent as
                        // Totalhours.
                        String selectedValue = hourPickerVals[selectedHourId] + ":" + minutesPickerVals[selectedMinuteId];
                        // A zero duration is refused and the dialog stays open.
                        if (selectedValue.equals("00:00")) {
                            MyErrorOutputMsg.showMessageValidationforSelectedHoursZero(view);
                        } else {
                            // Durations up to and including eight hours pass: "08:00" is accepted,
                            // while "08:05" is refused and the dialog stays open.
                            if (checktimings(hourPickerVals[selectedHourId] + ":" + minutesPickerVals[selectedMinuteId], "8:00")) {
                                alertDialog.dismiss();
                                editTextHrs.setText(hourPickerVals[selectedHourId] + ":" + minutesPickerVals[selectedMinuteId]);
                            } else {
                                MyErrorOutputMsg.showMessageValidationforSelectedHours(view);
                            }
                        }
                    }
                });

                break;
            }
            // Shows an empty form for a new entry. The list and the add button are hidden, the
            // Save label and edit state are reset, and clearLinearFormData clears the spinners and
            // text fields.
            case R.id.plus_add_form:

                linearLayoutTimeSheetList.setVisibility(View.GONE);
                linearLayoutForm.setVisibility(View.VISIBLE);
                plus_add_form.setVisibility(View.GONE);

                textViewSave.setText("Save");
                isEdit = false;
                editSelectedModule = "";
                clearLinearFormData();

                break;
            // Close discards the form by reloading the week from startDate and leaves edit mode.
            case R.id.textViewClose:
                textViewSave.setText("Save");
                isEdit = false;
                editSelectedModule = "";
                if (!internetConnection.isConnectingToInternet()) {
                    MyErrorOutputMsg.showMessagedofInternet(v);
                } else {
                    progressDialog.show();
                    iGetTimeSheetDates.getTimeSheetDates(startDate);
                }
                break;
            // The checks run in order (project, task type, hours) and stop at the first failure; a
            // module is optional. When all pass, isEdit chooses between editSaveTimeSheet, which
            // calls SaveTimesheet, and saveTimeSheet, which calls SaveTimeSheetForMobile.
            case R.id.textViewSave:
                if (!internetConnection.isConnectingToInternet()) {
                    MyErrorOutputMsg.showMessagedofInternet(v);
                } else {
                    // Placeholders are matched by display text, so these strings must equal the
                    // ones added at position 0 of the lists.
                    if (spinnerProject.getSelectedItem().equals("Select Project")) {
                        MyErrorOutputMsg.showMessageValidationforProject(v);
                    } else if (spinnerTaskType.getSelectedItem().equals("Select Task Type")) {
                        MyErrorOutputMsg.showMessageValidationforTaskType(v);
                    } else if (!InputValidation.hasText(editTextHrs)) {
                        MyErrorOutputMsg.showMessageValidationforHours(v);
                    } else if (isEdit) {
                        if (!internetConnection.isConnectingToInternet()) {
                            MyErrorOutputMsg.showMessagedofInternet(v);
                        } else {
                            new editSaveTimeSheet().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/SaveTimesheet");
                        }
                    } else {
                        if (!internetConnection.isConnectingToInternet()) {
                            MyErrorOutputMsg.showMessagedofInternet(v);
                        } else {
                            new saveTimeSheet().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/SaveTimeSheetForMobile");
                        }
                    }
                }
                break;
            // Indices 0 to 4 of the day list are checked in order. A day passes when it is a
            // holiday or a leave, or when its total is not "00:00". The first failing day shows
            // the submit message, and later days are not checked.
            case R.id.textViewSubmit:
                try {
                    mondayHour = tuesHour = wedHour = thurHour = friHour = false;
                    // For example, take index 0 at "08:00" and index 1 at "00:00", neither a
                    // holiday nor a leave. mondayHour is set and the message appears for index 1.
                    // Indices 2 to 4 are skipped and no dialog opens. Indices 5 and 6 are never
                    // checked.
                    if (timesheetDateListDTOArrayList.get(0).isHoliday() || timesheetDateListDTOArrayList.get(0).isLeave()) {
                        mondayHour = true;
                    } else {
                        if (timesheetDateListDTOArrayList.get(0).getTotalhours().equals("00:00")) {
                            MyErrorOutputMsg.showMessageValidationforSubmit(v);
                        } else {
                            mondayHour = true;
                        }
                    }
                    if (mondayHour) {
                        if (timesheetDateListDTOArrayList.get(1).isHoliday() || timesheetDateListDTOArrayList.get(1).isLeave()) {
                            tuesHour = true;
                        } else {
                            if (timesheetDateListDTOArrayList.get(1).getTotalhours().equals("00:00")) {
                                MyErrorOutputMsg.showMessageValidationforSubmit(v);
                            } else {
                                tuesHour = true;
                            }
                        }
                    }

                    if (mondayHour && tuesHour) {
                        if (timesheetDateListDTOArrayList.get(2).isHoliday() || timesheetDateListDTOArrayList.get(2).isLeave()) {
                            wedHour = true;
                        } else {
                            if (timesheetDateListDTOArrayList.get(2).getTotalhours().equals("00:00")) {
                                MyErrorOutputMsg.showMessageValidationforSubmit(v);
                            } else {
                                wedHour = true;
                            }
                        }
                    }
                    if (mondayHour && tuesHour && wedHour) {
                        if (timesheetDateListDTOArrayList.get(3).isHoliday() || timesheetDateListDTOArrayList.get(3).isLeave()) {
                            thurHour = true;
                        } else {
                            if (timesheetDateListDTOArrayList.get(3).getTotalhours().equals("00:00")) {
                                MyErrorOutputMsg.showMessageValidationforSubmit(v);
                            } else {
                                thurHour = true;
                            }
                        }
                    }
                    if (mondayHour && tuesHour && wedHour && thurHour) {
                        if (timesheetDateListDTOArrayList.get(4).isHoliday() || timesheetDateListDTOArrayList.get(4).isLeave()) {
                            friHour = true;
                        } else {
                            if (timesheetDateListDTOArrayList.get(4).getTotalhours().equals("00:00")) {
                                MyErrorOutputMsg.showMessageValidationforSubmit(v);
                            } else {
                                friHour = true;
                            }
                        }
                    }
                    // All five days passed, so the remarks dialog opens. The submit request is
                    // sent only from its OK button.
                    if (mondayHour && tuesHour && wedHour && thurHour && friHour) {
                        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddTimeSheetActivity.this);
                        View layoutView = getLayoutInflater().inflate(R.layout.timesheet_submit_popup, null);
                        ImageView img_success_image = layoutView.findViewById(R.id.success_image);
                        EditText editTextEmployeeRemarks = layoutView.findViewById(R.id.editTextEmployeeRemarks);
                        TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
                        TextView textViewOk = layoutView.findViewById(R.id.textViewOk);

                        dialogBuilder.setView(layoutView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        textViewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Offline, the dialog stays open and only the message is shown.
                                if (!internetConnection.isConnectingToInternet()) {
                                    MyErrorOutputMsg.showMessagedofInternet(v);
                                } else {
                                    alertDialog.dismiss();
                                    employeeRemarks = editTextEmployeeRemarks.getText().toString();
                                    // Rebuilds the week start from the label's first three tokens.
                                    // "04 Mar yyyy TO 10 Mar yyyy" gives "yyyy-Mar-04".
                                    String selectedWeek = textViewWeekName.getText().toString();
                                    String[] weekArray = selectedWeek.split(" ");
                                    String weekStartDay = weekArray[0];
                                    String weekMonth = weekArray[1];
                                    String weekYear = weekArray[2];

                                    weekStartDateSubmit = weekYear + "-" + weekMonth + "-" + weekStartDay;
                                    new submitTimeSheet().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/SubmitweeklyTimesheetForMobile");
                                }
                            }
                        });
                        textViewCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Receives the week response from the presenter, and an empty string shows the server-error
     * message. StatusCode "200" stores the weekly timesheet ID, fills the day strip and the
     * project and task-type spinners, and shows the week section. "403" ends the session and opens
     * the login screen. Other codes change nothing on screen.
     */
    @Override
    public void GetTimeSheetDates(String result) {
        if (!result.equals("")) {
            try {
                // A new list on each call, so the strip and the submit check see only the week
                // just loaded.
                timesheetDateListDTOArrayList = new ArrayList<>();
                JSONObject employeeDataRESPONSE = new JSONObject(result);
                String StatusCode = employeeDataRESPONSE.getString("StatusCode");

                if (StatusCode.equals("200")) {
                    // Reset before the scan, so a week that does not contain today stays at -1
                    // until the choice made after the loop.
                    todaySelectedPosition = -1;
                    JSONObject employeeRESPONSEJObjData = new JSONObject(employeeDataRESPONSE.getString("Response"));
                    String ID = employeeRESPONSEJObjData.getString("ID");
                    String Status = employeeRESPONSEJObjData.getString("Status");

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.ParentWeeklyTimesheetID, ID);
                    // commit writes synchronously, so the save, edit, delete and submit tasks that
                    // read this ID afterwards get the new week's value.
                    editor.commit();

                    JSONArray weeklyTimesheetDates = employeeRESPONSEJObjData.getJSONArray("weeklyTimesheetDates");
                    JSONArray projectArray = employeeRESPONSEJObjData.getJSONArray("ClientProjects");
                    JSONArray taskTypeArray = employeeRESPONSEJObjData.getJSONArray("TaskTypes");

                    if (weeklyTimesheetDates.length() > 0) {
                        for (int i = 0; i < weeklyTimesheetDates.length(); i++) {
                            JSONObject weekObj = weeklyTimesheetDates.getJSONObject(i);
                            String Day = weekObj.getString("Day");
                            String TotalhoursPerDay = weekObj.getString("TotalhoursPerDay");
                            String Date = weekObj.getString("Date");
                            boolean IsHoliday = weekObj.getBoolean("IsHoliday");
                            String HolidayName = weekObj.getString("HolidayName");

                            String LeaveType = weekObj.getString("LeaveType");
                            boolean IsLeave = weekObj.getBoolean("IsLeave");

                            TimesheetDateListDTO timesheetDateListDTO = new TimesheetDateListDTO();
                            timesheetDateListDTO.setDay(Day);
                            timesheetDateListDTO.setTotalhours(TotalhoursPerDay);
                            timesheetDateListDTO.setHoliday(IsHoliday);
                            timesheetDateListDTO.setHolidayName(HolidayName);

                            timesheetDateListDTO.setLeaveType(LeaveType);
                            timesheetDateListDTO.setLeave(IsLeave);

                            // The server sends "yyyy-MM-dd'T'HH:mm:ss". The day is kept as
                            // "MMM-dd-yyyy", which onDateClick parses back with the same pattern;
                            // both sides use English month names, as the server does.
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            SimpleDateFormat df = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
                            SimpleDateFormat df1 = new SimpleDateFormat("MM-dd-yyyy");
                            Date date = null;
                            try {
                                date = timeFormat.parse(Date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String formattedDate = df.format(date);
                            String databaseDate = df1.format(date);
                            String todaySelectedDate = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                            Date date1 = df1.parse(databaseDate);
                            Date date2 = df1.parse(todaySelectedDate);
                            // Both dates went through "MM-dd-yyyy" and back, which drops the time
                            // of day, so the comparison is by calendar day only. A later day is
                            // marked future and an earlier day plain. Today is marked selected and
                            // its index is kept.
                            if (date1.compareTo(date2) > 0) {
                                timesheetDateListDTO.setDate(formattedDate);
                                timesheetDateListDTO.setSelectedDate(false);
                                timesheetDateListDTO.setFutureDate(true);

                            } else if (date1.compareTo(date2) < 0) {
                                timesheetDateListDTO.setDate(formattedDate);
                                timesheetDateListDTO.setSelectedDate(false);
                                timesheetDateListDTO.setFutureDate(false);

                            } else if (date1.compareTo(date2) == 0) {
                                timesheetDateListDTO.setDate(formattedDate);
                                timesheetDateListDTO.setSelectedDate(true);
                                timesheetDateListDTO.setFutureDate(false);
                                todaySelectedPosition = i;

                            }
                            timesheetDateListDTOArrayList.add(timesheetDateListDTO);
                        }
                        // Picks the day to highlight. A tapped day wins while isSelected is true;
                        // otherwise today is used. If the week does not contain today, as when an
                        // earlier week is loaded from the filter, the first day at index 0 is
                        // used.
                        if (isSelected) {
                            if (selectedPosition != -1) {
                                todaySelectedPosition = selectedPosition;
                            }
                        } else if (todaySelectedPosition == -1) {
                            todaySelectedPosition = 0;
                        }

                        // A new adapter is built on each load with the list and the highlight
                        // index chosen above, replacing the previous one.
                        customTimesheetDatesAdapter = new CustomTimesheetDatesAdapter(AddTimeSheetActivity.this, timesheetDateListDTOArrayList, todaySelectedPosition);
                        recyclerViewCalendar.setAdapter(customTimesheetDatesAdapter);
                    }
                    if (projectArray.length() > 0) {
                        // The lists are rebuilt only when the response contains projects; an empty
                        // array keeps the previous lists and adapter.
                        projectList = new ArrayList<>();
                        projectListID = new ArrayList<>();
                        projectList.add("Select Project");
                        projectListID.add("0");
                        for (int i = 0; i < projectArray.length(); i++) {
                            JSONObject projObj = projectArray.getJSONObject(i);
                            String ProjectName = projObj.getString("Name");
                            String ProjectId = projObj.getString("ID");
                            projectList.add(ProjectName);
                            projectListID.add(ProjectId);
                        }
                        ArrayAdapter<String> projectAdapter = new ArrayAdapter<String>(this, R.layout.simple_view_, projectList);
                        projectAdapter.setDropDownViewResource(R.layout.simple_view_);
                        spinnerProject.setAdapter(projectAdapter);
                        // With the default-project flag on, the stored name is selected. Each
                        // match overwrites the previous one, so among duplicate names the last one
                        // wins. The selection reaches onItemSelected, which loads that project's
                        // modules.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            if (sharedpreferences.getBoolean(MyConstantVar.enableDefaultproject, false)) {
                                if (!sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, "").equalsIgnoreCase("")) {
                                    for (int j = 0; j < projectList.size(); j++) {
                                        if (projectList.get(j).equalsIgnoreCase(sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, ""))) {
                                            spinnerProject.setSelection(j);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (taskTypeArray.length() > 0) {
                        // Same placeholder-first pattern as the projects. getEditTimeSheet later
                        // selects task types in this list by name.
                        taskTypeList = new ArrayList<>();
                        taskTypeListID = new ArrayList<>();
                        taskTypeList.add("Select Task Type");
                        taskTypeListID.add("0");
                        for (int t = 0; t < taskTypeArray.length(); t++) {
                            JSONObject taskTypeObject = taskTypeArray.getJSONObject(t);
                            String TaskTypeName = taskTypeObject.getString("Name");
                            String TastTypeId = taskTypeObject.getString("ID");
                            taskTypeList.add(TaskTypeName);
                            taskTypeListID.add(TastTypeId);
                        }
                        ArrayAdapter<String> taskTypeAdapter = new ArrayAdapter<String>(this, R.layout.simple_view_, taskTypeList);
                        taskTypeAdapter.setDropDownViewResource(R.layout.simple_view_);
                        spinnerTaskType.setAdapter(taskTypeAdapter);
                    }
                    // The week section is made visible only after a successful load.
                    linearLayoutTimeSheet.setVisibility(View.VISIBLE);
                } else if (StatusCode.equals("403")) {
                    // A 403 shows the server's StatusMessage, clears the login flag and replaces
                    // this screen with LoginActivity. Every response handler in this class treats
                    // 403 the same way.
                    Toast.makeText(AddTimeSheetActivity.this, employeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                    sessionManager.setLogin(false);
                    startActivity(i);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            //error response
        }
    }


    /**
     * Bottom sheet for switching weeks: a status radio button loads the weeks with that status,
     * the spinner picks one, and Apply reloads the activity with it. Because it is a static nested
     * class, it works only through the activity's static fields and static views.
     */
    public static class BottomSheetFragmentFilter extends BottomSheetDialogFragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.timesheet_filter_layout_activity, container, false);
            ImageView imageViewClose = v.findViewById(R.id.imageViewClose);
            TextView apply = v.findViewById(R.id.apply);

            // Stored in the static field so that GetWeekList, which runs in the activity, can fill
            // this sheet's spinner.
            spinnerWeek = v.findViewById(R.id.spinnerWeek);

            RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
            // What the screen shows now, put back when the sheet is closed without Apply.
            final String shownWeek = startDate, shownStatus = statusSelected;
            final List<String> shownWeeks = weekList, shownWeekIDs = weekListID;


            // When reopened with a status already picked, the sheet checks that radio button and
            // shows the last week list again. This happens before the radio listener is attached
            // below, so it starts no new week-list request.
            if (!statusSelected.equals("")) {
                if (statusSelected.equals("Not Submitted")) {
                    RadioButton nfRadioButton = v.findViewById(R.id.radioButtonNotSubmitted);
                    nfRadioButton.setChecked(true);

                    ArrayAdapter<String> weekArray = new ArrayAdapter<String>(getContext(), R.layout.simple_view_, weekList);
                    weekArray.setDropDownViewResource(R.layout.simple_view_);
                    spinnerWeek.setAdapter(weekArray);
                } else if (statusSelected.equals("Submitted")) {
                    RadioButton sfRadioButton = v.findViewById(R.id.radioButtonSubmitted);
                    sfRadioButton.setChecked(true);
                    ArrayAdapter<String> weekArray = new ArrayAdapter<String>(getContext(), R.layout.simple_view_, weekList);
                    weekArray.setDropDownViewResource(R.layout.simple_view_);
                    spinnerWeek.setAdapter(weekArray);
                } else if (statusSelected.equals("Approved")) {
                    RadioButton arRadioButton = v.findViewById(R.id.radioButtonApproved);
                    arRadioButton.setChecked(true);
                    ArrayAdapter<String> weekArray = new ArrayAdapter<String>(getContext(), R.layout.simple_view_, weekList);
                    weekArray.setDropDownViewResource(R.layout.simple_view_);
                    spinnerWeek.setAdapter(weekArray);
                }
            }
            // Picking a status stores it at once and asks the presenter for that status's weeks.
            // GetWeekList then fills spinnerWeek and dismisses the progress dialog.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("ResourceType")
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    // A RadioGroup reports -1 when its check is cleared; that case and a missing
                    // button are both ignored.
                    if (radioButton != null && checkedId > -1) {
                        statusSelected = radioButton.getText().toString();
                        progressDialog.show();
                        iGetTimeSheetDates.getWeekList(radioButton.getText().toString());
                    }
                }
            });
            // First opening with no status picked: the shared lists are reset to the placeholder,
            // which is all the spinner shows.
            if (statusSelected.equals("")) {
                weekList = new ArrayList<>();
                weekListID = new ArrayList<>();
                weekList.add("Select Week");
                weekListID.add("0");
                ArrayAdapter<String> weekArray = new ArrayAdapter<String>(getContext(), R.layout.simple_view_, weekList);
                weekArray.setDropDownViewResource(R.layout.simple_view_);
                spinnerWeek.setAdapter(weekArray);
            }
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts back the values captured when the sheet opened, which undoes a week or
                    // status picked here without Apply.
                    startDate = shownWeek;
                    statusSelected = shownStatus;
                    weekList = shownWeeks;
                    weekListID = shownWeekIDs;
                    dismiss();
                }
            });
            spinnerWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // weekListID holds each week's FromDate. Picking a week writes it into the
                    // shared startDate at once, before Apply. Leaving through the close icon
                    // puts back the week, status and week list the sheet opened with. Picking the
                    // placeholder leaves startDate as it was.
                    if (i > 0) {
                        startDate = weekListID.get(i);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The placeholder is refused with a toast. Otherwise the sheet closes and the week at
            // startDate is reloaded with isSelected false, so today or the first day is
            // highlighted. The label takes the chosen week's name and the form returns to
            // new-entry mode.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerWeek.getSelectedItem().equals("Select Week")) {
                        Toast.makeText(getContext(), "Please select week", Toast.LENGTH_SHORT).show();
                    } else {
                        dismiss();
                        progressDialog.show();
                        iGetTimeSheetDates.getTimeSheetDates(startDate);
                        isSelected = false;
                        // From here on the label holds the server's RangeWithYear text instead of
                        // the text built in onCreate, and the submit dialog splits whatever the
                        // label holds.
                        textViewWeekName.setText(spinnerWeek.getSelectedItem().toString());
                        isEdit = false;
                        editSelectedModule = "";
                        textViewSave.setText("Save");
                    }
                }
            });
            return v;
        }
    }

    /**
     * Fills the filter sheet's week spinner from the presenter's response. Response is a JSON
     * array of weeks; each week gives its label (RangeWithYear) and its FromDate, which serves as
     * the ID. The progress dialog is dismissed at the end on every path, including 403 and parse
     * errors.
     */
    @Override
    public void GetWeekList(String result) {
        if (!result.equals("")) {
            try {
                JSONObject employeeDataRESPONSE = new JSONObject(result);
                String StatusCode = employeeDataRESPONSE.getString("StatusCode");
                if (StatusCode.equals("200")) {
                    JSONArray weeks = new JSONArray(employeeDataRESPONSE.getString("Response"));
                    if (weeks.length() > 0) {
                        weekList = new ArrayList<>();
                        weekListID = new ArrayList<>();
                        weekList.add("Select Week");
                        weekListID.add("0");
                        for (int i = 0; i < weeks.length(); i++) {
                            JSONObject weekObj = weeks.getJSONObject(i);
                            String WeekName = weekObj.getString("RangeWithYear");
                            String WeekId = weekObj.getString("FromDate");
                            weekList.add(WeekName);
                            weekListID.add(WeekId);
                        }
                        ArrayAdapter<String> weekArray = new ArrayAdapter<String>(this, R.layout.simple_view_, weekList);
                        weekArray.setDropDownViewResource(R.layout.simple_view_);
                        spinnerWeek.setAdapter(weekArray);
                        // A size of 2 means one real week after the placeholder. That week is
                        // selected at once, which fires the sheet's spinner listener and sets
                        // startDate.
                        if (weekList.size() == 2) {
                            spinnerWeek.setSelection(1);
                        }
                    } else {
                        // With no weeks for the status, only the placeholder remains, so Apply
                        // keeps refusing.
                        weekList = new ArrayList<>();
                        weekListID = new ArrayList<>();
                        weekList.add("Select Week");
                        weekListID.add("0");
                        ArrayAdapter<String> weekArray = new ArrayAdapter<String>(this, R.layout.simple_view_, weekList);
                        weekArray.setDropDownViewResource(R.layout.simple_view_);
                        spinnerWeek.setAdapter(weekArray);
                    }
                } else if (StatusCode.equals("403")) {
                    Toast.makeText(AddTimeSheetActivity.this, employeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                    sessionManager.setLogin(false);
                    startActivity(i);
                    finish();
                }
                //json exception
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //error response
            MyErrorOutputMsg.showErrorresponsefromServer(rootView);
        }
        progressDialog.dismiss();
    }


    /**
     * Loads the entries of the tapped day and switches between the list and the form. The request
     * sends selectedDate as Date together with the user IDs. The result sets the form's visibility
     * from statusSelected, isContinue and the rows returned.
     */
    private class getTimeSheetList extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset so that a failed request returns "", which onPostExecute shows as the
            // server-error message.
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                jsonObject.accumulate("Date", selectedDate);
                jsonObject.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));


                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                // The header joins the stored token and the current user ID with "&". If either
                // key is missing, getString returns the null default and the text "null" is joined
                // in its place.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Any Authentication-Token header in the response replaces the stored token, so
                // the next request sends the new one. Every network task in this class does the
                // same.
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                // Network and I/O errors are only logged, and the empty result then reaches
                // onPostExecute.
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        /**
         * Response is a JSON array string of day entries. A non-empty array hides the form and
         * shows the list, and the rows are converted unless isContinue asks for a blank form. An
         * empty array shows the blank form.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    timesheetWeekListDTOArrayList = new ArrayList<>();
                    JSONObject employeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = employeeDataRESPONSE.getString("StatusCode");

                    if (StatusCode.equals("200")) {

                        JSONArray weeklyTimesheetLists = new JSONArray(employeeDataRESPONSE.getString("Response"));
                        // Applies the status chosen in the filter sheet to the buttons and label.
                        // The row-count branch below shows plus_add_form again only for weeks
                        // that are not Approved or Submitted.
                        if (!statusSelected.equals("")) {
                            if (statusSelected.equals("Approved")) {
                                plus_add_form.setVisibility(View.GONE);
                                textViewSubmit.setVisibility(View.GONE);
                                textViewStatus.setVisibility(View.VISIBLE);
                                textViewStatus.setText("Approved");
                            } else if (statusSelected.equals("Not Submitted")) {
                                plus_add_form.setVisibility(View.VISIBLE);
                                textViewStatus.setVisibility(View.VISIBLE);
                                textViewStatus.setText("Not Submitted");
                                textViewSubmit.setVisibility(View.GONE);

                            } else if (statusSelected.equals("Submitted")) {
                                plus_add_form.setVisibility(View.GONE);
                                textViewStatus.setVisibility(View.VISIBLE);
                                textViewStatus.setText("Submitted");
                                textViewSubmit.setVisibility(View.GONE);

                            }
                        }
                        if (weeklyTimesheetLists.length() > 0) {
                            linearLayoutForm.setVisibility(View.GONE);
                            // The add button stays hidden for Approved and Submitted weeks, so no
                            // new entry can be started for them.
                            plus_add_form.setVisibility(statusSelected.equals("Approved") || statusSelected.equals("Submitted") ? View.GONE : View.VISIBLE);
                            linearLayoutTimeSheetList.setVisibility(View.VISIBLE);
                            String recordID = null;
                            // Rows that carry the all-zero ID are read but not added to the list.
                            // After the loop, recordID holds the ID of the last row read.
                            if (!isContinue) {
                                for (int i = 0; i < weeklyTimesheetLists.length(); i++) {


                                    JSONObject weeklyListObject = weeklyTimesheetLists.getJSONObject(i);
                                    recordID = weeklyListObject.getString("ID");
                                    if (!recordID.equals("00000000-0000-0000-0000-000000000000")) {
                                        String Day = weeklyListObject.getString("Day");
                                        String Date = weeklyListObject.getString("Date");
                                        String ParentTaskTypeID = weeklyListObject.getString("ParentTaskTypeID");
                                        String ParentClientProjectID = weeklyListObject.getString("ParentClientProjectID");
                                        String Task = weeklyListObject.getString("Task");
                                        String Totalhours = weeklyListObject.getString("Totalhours");
                                        String Project = weeklyListObject.getString("Project");
                                        String Module = weeklyListObject.getString("Module");
                                        String TaskType = weeklyListObject.getString("TaskType");
                                        String HolidayName = weeklyListObject.getString("HolidayName");

                                        String LeaveType = weeklyListObject.getString("LeaveType");

                                        boolean IsHoliday = weeklyListObject.getBoolean("IsHoliday");
                                        boolean IsLeave = weeklyListObject.getBoolean("IsLeave");

                                        TimesheetWeekListDTO timesheetWeekListDTO = new TimesheetWeekListDTO();
                                        timesheetWeekListDTO.setDay(Day);
                                        timesheetWeekListDTO.setDate(Date);
                                        timesheetWeekListDTO.setParentTaskTypeID(ParentTaskTypeID);
                                        timesheetWeekListDTO.setParentClientProjectID(ParentClientProjectID);
                                        timesheetWeekListDTO.setTask(Task);
                                        timesheetWeekListDTO.setTotalhours(Totalhours);
                                        timesheetWeekListDTO.setProject(Project);
                                        timesheetWeekListDTO.setModule(Module);
                                        timesheetWeekListDTO.setTaskType(TaskType);

                                        timesheetWeekListDTO.setHoliday(IsHoliday);
                                        timesheetWeekListDTO.setHolidayName(HolidayName);
                                        timesheetWeekListDTO.setLeaveType(LeaveType);
                                        timesheetWeekListDTO.setLeave(IsLeave);

                                        timesheetWeekListDTO.setID(recordID);

                                        timesheetWeekListDTOArrayList.add(timesheetWeekListDTO);
                                    }
                                }
                            }
                            // After "add new record" the list is skipped and an empty form opens.
                            // The flag is cleared so that later loads show the list again.
                            if (isContinue) {
                                linearLayoutForm.setVisibility(View.VISIBLE);
                                plus_add_form.setVisibility(View.GONE);
                                linearLayoutTimeSheetList.setVisibility(View.GONE);
                                clearLinearFormData();
                                isContinue = false;

                            } else {
                                // The ID of the last row decides the view: when it equals the
                                // all-zero ID, the empty form opens instead of the list.
                                if (recordID.equals("00000000-0000-0000-0000-000000000000")) {

                                    linearLayoutForm.setVisibility(View.VISIBLE);
                                    plus_add_form.setVisibility(View.GONE);
                                    linearLayoutTimeSheetList.setVisibility(View.GONE);
                                    clearLinearFormData();
                                } else {
                                    // A new adapter replaces the old one on each load and also
                                    // receives the current status.
                                    customTimesheetListAdapter = new CustomTimesheetListAdapter(AddTimeSheetActivity.this, timesheetWeekListDTOArrayList, statusSelected);
                                    recyclerViewTimeSheetList.setAdapter(customTimesheetListAdapter);
                                }

                            }

                        } else {
                            linearLayoutForm.setVisibility(View.VISIBLE);
                            plus_add_form.setVisibility(View.GONE);
                            linearLayoutTimeSheetList.setVisibility(View.GONE);
                            clearLinearFormData();

                        }
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, employeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            // Dismissed on every path, including 403, parse failures and an empty result.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the modules of selectedProjectID, the ID of the chosen project.
     */
    private class getModuleList extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            server_response = "";

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();
                // Only the project ID is sent, and no progress dialog is shown for this request.
                jsonObject.accumulate("ParentClientProjectID", selectedProjectID);


                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        /**
         * Replaces the module lists with the placeholder followed by the chosen project's modules.
         * While an entry is being edited, its module name is then selected. An empty array leaves
         * the placeholder-only lists set in onItemSelected.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {

                    JSONObject employeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = employeeDataRESPONSE.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        JSONArray modules = new JSONArray(employeeDataRESPONSE.getString("Response"));
                        if (modules.length() > 0) {
                            moduleList = new ArrayList<>();
                            moduleListID = new ArrayList<>();
                            moduleList.add("Select Module");
                            moduleListID.add("0");
                            for (int i = 0; i < modules.length(); i++) {
                                JSONObject moduleObj = modules.getJSONObject(i);
                                String ModuleName = moduleObj.getString("Name");
                                String ModuleId = moduleObj.getString("ID");
                                moduleList.add(ModuleName);
                                moduleListID.add(ModuleId);
                            }
                            ArrayAdapter<String> moduleArray = new ArrayAdapter<String>(AddTimeSheetActivity.this, R.layout.simple_view_, moduleList);
                            moduleArray.setDropDownViewResource(R.layout.simple_view_);
                            spinnerModule.setAdapter(moduleArray);
                            // An edited entry gets its module selected here, because the module
                            // list arrives only after getEditTimeSheet has selected the project.
                            if (!editSelectedModule.equals("")) {
                                for (int j = 0; j < moduleList.size(); j++) {
                                    if (moduleList.get(j).equalsIgnoreCase(editSelectedModule)) {
                                        spinnerModule.setSelection(j);
                                    }
                                }
                            }
                        }
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, employeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                    //json exception
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //error response
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Resets the form. New adapters put each spinner back to position 0, and the default project
     * is reselected when enabled, which makes onItemSelected fetch its modules. Both text fields
     * are emptied. It uses the current projectList, moduleList and taskTypeList, so a week must
     * have loaded first. Any exception is printed and the remaining steps are skipped.
     */
    public void clearLinearFormData() {
        try {
            ArrayAdapter<String> projectArray = new ArrayAdapter<String>(this, R.layout.simple_view_, projectList);
            projectArray.setDropDownViewResource(R.layout.simple_view_);
            spinnerProject.setAdapter(projectArray);
            if (sharedpreferences.getBoolean(MyConstantVar.enableDefaultproject, false)) {
                if (!sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, "").equalsIgnoreCase("")) {
                    for (int j = 0; j < projectList.size(); j++) {
                        if (projectList.get(j).equalsIgnoreCase(sharedpreferences.getString(MyConstantVar.timesheetDefaultproject, ""))) {
                            spinnerProject.setSelection(j);
                        }
                    }
                }
            }
            ArrayAdapter<String> moduleArray = new ArrayAdapter<String>(this, R.layout.simple_view_, moduleList);
            moduleArray.setDropDownViewResource(R.layout.simple_view_);
            spinnerModule.setAdapter(moduleArray);
            ArrayAdapter<String> taskTypeArray = new ArrayAdapter<String>(this, R.layout.simple_view_, taskTypeList);
            taskTypeArray.setDropDownViewResource(R.layout.simple_view_);
            spinnerTaskType.setAdapter(taskTypeArray);
            editTextTaskDescription.setText("");
            editTextHrs.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one entry by editedRecoredID and fills the form with it. It shows the progress
     * dialog itself and dismisses it at the end.
     */
    private class getEditTimeSheet extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                jsonObject.accumulate("TimesheetDetailsID", editedRecoredID);
                jsonObject.accumulate("WeekStartDate", selectedDate);

                String parentWeekId = sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, "");
                // A stored ID equal to the all-zero ID is sent as an empty ParentTimesheetID; any
                // other stored ID is sent unchanged. saveTimeSheet applies the same rule to its ID
                // field.
                if (parentWeekId.equals("00000000-0000-0000-0000-000000000000")) {
                    jsonObject.accumulate("ParentTimesheetID", "");
                } else {
                    jsonObject.accumulate("ParentTimesheetID", sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, ""));
                }


                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        /**
         * Fills the form from the response by name. editSelectedModule is set first because
         * selecting the project leads to onItemSelected and a fresh module request, and
         * getModuleList then selects this module in the new list. The module loop here can only
         * match against the list present at this moment.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    timesheetDateListDTOArrayList = new ArrayList<>();
                    JSONObject timesheetEditDataRESPONSE = new JSONObject(result);
                    String StatusCode = timesheetEditDataRESPONSE.getString("StatusCode");

                    if (StatusCode.equals("200")) {
                        JSONObject timesheetEditRESPONSEData = new JSONObject(timesheetEditDataRESPONSE.getString("Response"));
                        String ProjectSelected = timesheetEditRESPONSEData.getString("Project");
                        editSelectedModule = timesheetEditRESPONSEData.getString("Module");
                        String TaskTypeSelected = timesheetEditRESPONSEData.getString("TaskType");
                        String TotalhoursSelected = timesheetEditRESPONSEData.getString("Totalhours");
                        String TaskSelected = timesheetEditRESPONSEData.getString("Task");
                        String ParentWeeklyTimesheetID = timesheetEditRESPONSEData.getString("ParentWeeklyTimesheetID");


                        // Matching is by display name, ignoring case. A name not found leaves the
                        // spinner where it was, and among duplicate names the last match is
                        // selected.
                        for (int i = 0; i < projectList.size(); i++) {
                            if (projectList.get(i).equalsIgnoreCase(ProjectSelected)) {
                                spinnerProject.setSelection(i);
                            }
                        }
                        for (int j = 0; j < taskTypeList.size(); j++) {
                            if (taskTypeList.get(j).equalsIgnoreCase(TaskTypeSelected)) {
                                spinnerTaskType.setSelection(j);
                            }
                        }
                        if (!editSelectedModule.equals("")) {
                            for (int k = 0; k < moduleList.size(); k++) {
                                if (moduleList.get(k).equalsIgnoreCase(editSelectedModule)) {
                                    spinnerModule.setSelection(k);
                                }
                            }
                        }
                        editTextTaskDescription.setText(TaskSelected);
                        // The hours text is shown as the server sent it. When the picker opens, it
                        // reads the text back by splitting on ":".
                        editTextHrs.setText(TotalhoursSelected);
                        linearLayoutTimeSheetList.setVisibility(View.GONE);
                        linearLayoutForm.setVisibility(View.VISIBLE);
                        plus_add_form.setVisibility(View.GONE);
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, timesheetEditDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Updates one existing entry through SaveTimesheet. The body is the weekly record, with the
     * stored weekly ID and status "Saved", and it holds a one-element weeklyTimesheets array for
     * the entry itself.
     */
    private class editSaveTimeSheet extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ID", sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, ""));
                jsonObject.accumulate("Status", "Saved");
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jsonObject.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                jsonObject.accumulate("UserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));

                JSONObject nestedObject = new JSONObject();
                // editedRecoredID identifies the entry to overwrite; saveTimeSheet sends an empty
                // ID in the same place.
                nestedObject.accumulate("ID", editedRecoredID);
                nestedObject.accumulate("Date", selectedDate);
                nestedObject.accumulate("ParentClientProjectID", selectedProjectID);
                // selectedModuleID is only written for positions above 0, so it can still
                // hold a module from an earlier choice. When the placeholder is showing, an empty
                // ParentModuleID is sent instead.
                if (spinnerModule.getSelectedItem().equals("Select Module")) {
                    nestedObject.accumulate("ParentModuleID", "");
                } else {
                    nestedObject.accumulate("ParentModuleID", selectedModuleID);
                }
                nestedObject.accumulate("ParentTaskTypeID", selectedTaskTypeID);
                nestedObject.accumulate("Task", editTextTaskDescription.getText().toString());
                nestedObject.accumulate("Totalhours", editTextHrs.getText().toString());

                JSONArray weeklyTimesheets = new JSONArray();
                weeklyTimesheets.put(nestedObject);
                jsonObject.put("weeklyTimesheets", weeklyTimesheets);

                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        /**
         * On 200 the form leaves edit mode, shows the update message, hides the form and reloads
         * the week from startDate.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    timesheetDateListDTOArrayList = new ArrayList<>();
                    JSONObject saveEmployeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = saveEmployeeDataRESPONSE.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        isEdit = false;
                        editSelectedModule = "";
                        MyErrorOutputMsg.showMessageForUpdate(rootView);
                        if (!internetConnection.isConnectingToInternet()) {
                            MyErrorOutputMsg.showMessagedofInternet(rootView);
                        } else {
                            progressDialog.show();
                            linearLayoutForm.setVisibility(View.GONE);
                            iGetTimeSheetDates.getTimeSheetDates(startDate);
                        }
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, saveEmployeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Creates a new entry for selectedDate through SaveTimeSheetForMobile. The weekly ID is sent
     * empty when the stored one is the all-zero ID, and the ID that comes back is stored for later
     * requests in the same week.
     */
    private class saveTimeSheet extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();

                String parentWeekId = sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, "");
                if (parentWeekId.equals("00000000-0000-0000-0000-000000000000")) {
                    jsonObject.accumulate("ID", "");
                } else {
                    jsonObject.accumulate("ID", sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, ""));
                }

                jsonObject.accumulate("Status", "Saved");
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jsonObject.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                jsonObject.accumulate("UserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));

                JSONObject nestedObject = new JSONObject();
                nestedObject.accumulate("ID", "");
                nestedObject.accumulate("Date", selectedDate);
                nestedObject.accumulate("ParentClientProjectID", selectedProjectID);
                if (spinnerModule.getSelectedItem().equals("Select Module")) {
                    nestedObject.accumulate("ParentModuleID", "");
                } else {
                    nestedObject.accumulate("ParentModuleID", selectedModuleID);
                }
                nestedObject.accumulate("ParentTaskTypeID", selectedTaskTypeID);
                nestedObject.accumulate("Task", editTextTaskDescription.getText().toString());
                nestedObject.accumulate("Totalhours", editTextHrs.getText().toString());

                JSONArray weeklyTimesheets = new JSONArray();
                weeklyTimesheets.put(nestedObject);
                jsonObject.put("weeklyTimesheets", weeklyTimesheets);

                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        /**
         * On 200 the returned weekly ID replaces the stored one, and a dialog asks whether to add
         * another entry. Both answers reload the week. OK first sets isContinue, so the next
         * day-list result opens an empty form.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    timesheetDateListDTOArrayList = new ArrayList<>();
                    JSONObject saveEmployeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = saveEmployeeDataRESPONSE.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        JSONObject saveEmployeeRESPONSEJObjData = new JSONObject(saveEmployeeDataRESPONSE.getString("Response"));
                        String returnrecordID = saveEmployeeRESPONSEJObjData.getString("ID");

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Stored so that later saves, edits, deletes and submits for this week
                        // refer to the weekly record the server returned.
                        editor.putString(MyConstantVar.ParentWeeklyTimesheetID, returnrecordID);
                        editor.commit();

                        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddTimeSheetActivity.this);
                        View layoutView = getLayoutInflater().inflate(R.layout.timesheet_success_popup, null);
                        ImageView img_success_image = layoutView.findViewById(R.id.success_image);
                        TextView textViewTitle = layoutView.findViewById(R.id.title);
                        TextView textViewMessage = layoutView.findViewById(R.id.message1);
                        TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
                        TextView textViewOk = layoutView.findViewById(R.id.textViewOk);
                        textViewTitle.setText("Saved Successfully");
                        textViewMessage.setText("Do you want to add new record?");

                        dialogBuilder.setView(layoutView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        textViewCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                if (!internetConnection.isConnectingToInternet()) {
                                    MyErrorOutputMsg.showMessagedofInternet(view);
                                } else {
                                    progressDialog.show();
                                    iGetTimeSheetDates.getTimeSheetDates(startDate);
                                }
                            }
                        });
                        textViewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                if (!internetConnection.isConnectingToInternet()) {
                                    MyErrorOutputMsg.showMessagedofInternet(view);
                                } else {
                                    isContinue = true;
                                    progressDialog.show();
                                    iGetTimeSheetDates.getTimeSheetDates(startDate);
                                }
                            }
                        });
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, saveEmployeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //error response
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the entry editedRecoredID within the stored weekly timesheet. On 200 a dialog with a
     * single OK button confirms the delete. Its OK reloads the week without showing the progress
     * dialog.
     */
    private class deleteTimeSheet extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("TimesheetDetailsID", editedRecoredID);
                jsonObject.accumulate("ParentTimesheetID", sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, ""));


                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    JSONObject deleteEmployeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = deleteEmployeeDataRESPONSE.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddTimeSheetActivity.this);
                        View layoutView = getLayoutInflater().inflate(R.layout.timesheet_success_popup, null);
                        ImageView img_success_image = layoutView.findViewById(R.id.success_image);
                        TextView textViewTitle = layoutView.findViewById(R.id.title);
                        TextView textViewMessage = layoutView.findViewById(R.id.message1);
                        TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
                        TextView textViewOk = layoutView.findViewById(R.id.textViewOk);
                        textViewTitle.setText("Success");
                        textViewMessage.setText("Successfully deleted");
                        textViewCancel.setVisibility(View.GONE);

                        dialogBuilder.setView(layoutView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        textViewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                if (!internetConnection.isConnectingToInternet()) {
                                    MyErrorOutputMsg.showMessagedofInternet(v);
                                } else {
                                    iGetTimeSheetDates.getTimeSheetDates(startDate);
                                }
                            }
                        });
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, deleteEmployeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //error response
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Submits the whole week with status "Submitted", sending the remarks, weekStartDateSubmit and
     * the stored weekly ID. On 200 a dialog with a single OK button confirms the submission. Its
     * OK only closes the dialog, and the week is not reloaded.
     */
    private class submitTimeSheet extends AsyncTask<String, Void, String> {
        String server_response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            server_response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strings[0]);
                String json;
                JSONObject jsonObject = new JSONObject();

                jsonObject.accumulate("CurrentUserID", sharedpreferences.getString(MyConstantVar.CurrentUserID, ""));
                jsonObject.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("WeekStartDate", weekStartDateSubmit);
                jsonObject.accumulate("Status", "Submitted");
                jsonObject.accumulate("ReporteeRemarks", employeeRemarks);
                jsonObject.accumulate("ParentTimesheetID", sharedpreferences.getString(MyConstantVar.ParentWeeklyTimesheetID, ""));
                jsonObject.accumulate("Internal_LoggedInUserRegisterID", sharedpreferences.getString(MyConstantVar.InternalLoginRegisterID, ""));
                jsonObject.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));

                json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                // 7. Set some headers to inform server about the type of the content
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] head = httpResponse.getAllHeaders();
                for (int i = 0; i < head.length; i++) {
                    if (head[i].getName().equals("Authentication-Token")) {
                        String authToken = head[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authToken);
                        editor.commit();
                    }
                }
                // 10. convert inputstream to string
                if (inputStream != null)
                    server_response = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    server_response = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }


            return server_response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    JSONObject saveEmployeeDataRESPONSE = new JSONObject(result);
                    String StatusCode = saveEmployeeDataRESPONSE.getString("StatusCode");
                    if (StatusCode.equals("200")) {
                        dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(AddTimeSheetActivity.this);
                        View layoutView = getLayoutInflater().inflate(R.layout.timesheet_success_popup, null);
                        ImageView img_success_image = layoutView.findViewById(R.id.success_image);
                        TextView textViewTitle = layoutView.findViewById(R.id.title);
                        TextView textViewMessage = layoutView.findViewById(R.id.message1);
                        TextView textViewCancel = layoutView.findViewById(R.id.textViewCancel);
                        TextView textViewOk = layoutView.findViewById(R.id.textViewOk);
                        textViewTitle.setText("Success");
                        textViewMessage.setText("Successfully submitted");
                        textViewCancel.setVisibility(View.GONE);

                        dialogBuilder.setView(layoutView);
                        alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        textViewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    } else if (StatusCode.equals("403")) {
                        Toast.makeText(AddTimeSheetActivity.this, saveEmployeeDataRESPONSE.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(AddTimeSheetActivity.this, LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //error response
                MyErrorOutputMsg.showErrorresponsefromServer(rootView);
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Tells whether dayTime is at most DayTimeLimit. Both are parsed with "HH:mm" on the same base
     * date, so only the time of day is compared, and the default lenient parser accepts the
     * one-digit "8:00". For example, "07:55" and "08:00" give true while "08:05" gives false. Text
     * that fails to parse gives false.
     */
    private boolean checktimings(String dayTime, String DayTimeLimit) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date DateTimedayTime = sdf.parse(dayTime);
            Date DateTimeLimit = sdf.parse(DayTimeLimit);
            return DateTimedayTime.before(DateTimeLimit) || DateTimedayTime.equals(DateTimeLimit);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a no-connection dialog that neither outside taps nor the back key can close. While
     * offline, Try again keeps the dialog open and shows the message. Once online it closes the
     * dialog, and it opens a new one if the second check then finds no connection.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(AddTimeSheetActivity.this);
        dialog.setContentView(R.layout.no_internet_connection);
        TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet()) {
                    MyErrorOutputMsg.showMessagedofInternet(view);
                } else {
                    dialog.dismiss();
                    if (!internetConnection.isConnectingToInternet()) {
                        showNoInternetPopUp();
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}
