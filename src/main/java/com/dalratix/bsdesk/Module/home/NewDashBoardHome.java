/*
 * Shows the home dashboard: a greeting, a grid of tiles, a holiday row and an add-timesheet
 * button, each opening another screen. On creation, when online, it starts two background POSTs
 * that cache the holiday list and the year's leave dates in shared preferences; when offline it
 * shows a blocking retry dialog. Each resume while online starts the dashboard request. Its result
 * stores the user's name and photo, turns the response fields into tile data and then loads the
 * tile layout from a bundled JSON asset chosen by role. All three requests send the stored token
 * joined with the user id, and each replaces the stored token with any token the server returns.
 */
package com.dalratix.bsdesk.Module.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.Navigation.BottomNavigation;
import com.dalratix.bsdesk.Module.addTimeSheet.AddTimeSheetActivity;
import com.dalratix.bsdesk.Module.holiday.HolidayListActivity;
import com.dalratix.bsdesk.Module.home.adapter.CustomHomeMenuAdapter;
import com.dalratix.bsdesk.Module.home.model.DashBoardHomePageDTO;
import com.dalratix.bsdesk.Module.home.model.HomePageDTO;
import com.dalratix.bsdesk.Module.home.model.UiDto;
import com.dalratix.bsdesk.Module.leavemgmt.TodayEmployeeLeaves;
import com.dalratix.bsdesk.Module.leavemgmt.ViewAllLeavesActivity;
import com.dalratix.bsdesk.Module.timesheet.HomeNavTimeSheetActivity;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.UiUtilities.CircleImageView;
import com.dalratix.bsdesk.UiUtilities.ExpandableHeightGridView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewDashBoardHome extends Fragment {

    /**
     * View that the dashboard task passes to the error-message helper; it is set to linear_view at
     * the end of onCreateView.
     */
    View v;
    CircleImageView image;
    ExpandableHeightGridView list_of_sections;
    CustomHomeMenuAdapter customHomeMenuAdapter;
    String type, no;
    RelativeLayout linear_view;
    LinearLayout holiday_linear;
    TextView username;
    SessionManager sessionManager;
    View view_bar;
    FloatingActionButton add_timeSheet;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * Tiles currently shown in the grid. The click listener indexes it by grid position, so it
     * must be the same list handed to the adapter; getJsonData keeps that true by building both
     * together.
     */
    private List<UiDto> uiDtos;
    /**
     * Shown when the dashboard request starts and dismissed at the end of its onPostExecute; the
     * other two requests run without it.
     */
    private AlertDialog progressDialog;
    private List<HomePageDTO> homePageDTOList;
    /**
     * Field/value pairs from the latest dashboard response, passed to the tile adapter alongside
     * uiDtos; they are filled before getJsonData runs, so the adapter gets the fresh values.
     */
    private List<DashBoardHomePageDTO> dashBoardHomePageDTOS;
    InternetConnection internetConnection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dashboard_screen_activity, container, false);
        list_of_sections = rootView.findViewById(R.id.list_of_sections);
        linear_view = rootView.findViewById(R.id.linear_view);
        holiday_linear = rootView.findViewById(R.id.holiday_linear);
        add_timeSheet = rootView.findViewById(R.id.add_timeSheet);
        // Private preferences file that supplies the company URL, user ids, role flags and token
        // used here, and receives the name, photo, token and cached lists written here.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sessionManager = new SessionManager(getActivity());
        internetConnection = new InternetConnection(getActivity());

        image = rootView.findViewById(R.id.image);
        username = rootView.findViewById(R.id.username);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);

        list_of_sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tiles are routed by their type text; a type not matched below does nothing when
                // tapped.
                if (uiDtos.get(i).getType().equals("PENDING LEAVE APPROVALS")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(MyConstantVar.pendingApprovalfromHome, MyConstantVar.pendingApprovalfromHome);
                    // commit writes synchronously, so the flag is in the file before the next
                    // screen starts; the value stored is the key itself.
                    editor.commit();
                    Intent intent = new Intent(getActivity(), ViewAllLeavesActivity.class);

                    getActivity().startActivity(intent);


                } else if (uiDtos.get(i).getType().equals("EMPLOYEES ON LEAVE - TODAY")) {
                    Intent intent = new Intent(getActivity(), TodayEmployeeLeaves.class);

                    getActivity().startActivity(intent);

                } else if (uiDtos.get(i).getType().equals("PENDING TIMESHEET APPROVALS")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Both timesheet tiles open the same activity; only this stored
                    // TimesheetStatus value, "Approval" here and "Submission" below, tells them
                    // apart.
                    editor.putString("TimesheetStatus", "Approval");
                    editor.commit();
                    Intent intent = new Intent(getActivity(), HomeNavTimeSheetActivity.class);
                    startActivity(intent);
                } else if (uiDtos.get(i).getType().equals("PENDING TIMESHEET SUBMISSIONS")) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("TimesheetStatus", "Submission");
                    editor.commit();
                    Intent intent = new Intent(getActivity(), HomeNavTimeSheetActivity.class);
                    startActivity(intent);
                }
            }
        });
        holiday_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), HolidayListActivity.class);

                getActivity().startActivity(intent);
            }
        });
        add_timeSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddTimeSheetActivity.class);

                getActivity().startActivity(intent);
            }
        });

        // error messages are shown on this layout
        v = linear_view;
        // When offline only the retry dialog appears; the holiday and leave requests are started
        // here and nowhere else, so they run once per view creation.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else {
            // Both URLs are the stored company base URL with an API path appended; with no stored
            // URL the path alone is used.
            new GetHolidayListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "HolidayApi/GetHolidayListForMobile");
            new GetAllLeavesListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "LeaveApplicationApi/GetAllLeaveDatesForMobileByYear");
        }

        return rootView;
    }

    private void showNoInternetPopUp() {
        // The dialog can't be cancelled by back or by touching outside, so the try-again button is
        // its only exit.
        final Dialog dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = dialog.findViewById(R.id.try_again);

        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check keeps the dialog open with a toast. A successful one dismisses it
                // and starts the dashboard request only, without the holiday or leave requests.
                if (!internetConnection.isConnectingToInternet()) {
                    // internet connection is not present
                    // Ask user to connect to Internet
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();


                } else {

                    dialog.dismiss();
                    new GetMobileDashboardDetailsByBSUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "DashboardApi/GetMobileDashboardDetailsByBSUserID");


                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the dashboard tiles from the bundled asset "<name>.json", skipping the "HOLIDAY LIST"
     * entry, which has its own row. Both lists are recreated on every call, so reloading never
     * duplicates tiles. Any parse error is printed, and the grid keeps its previous adapter.
     */
    private void getJsonData(String name) {
        uiDtos = new ArrayList<>();
        homePageDTOList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(loadJsonAsset(name + ".json"));
            // Fetching the first element throws when the array is empty, so an empty asset goes to
            // the catch and no adapter is set.
            array.getJSONObject(0);


            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject = array.getJSONObject(i);

                String typeof = jsonObject.getString("typeof");
                String duration = jsonObject.getString("duration");
                // Example: an asset with three entries, one of them "HOLIDAY LIST", yields two
                // tiles, each holding its typeof and duration strings.
                if (!typeof.equals("HOLIDAY LIST")) {
                    UiDto uiDto = new UiDto(typeof, duration);
                    uiDtos.add(uiDto);
                }


            }

            // The adapter receives the dashboard response pairs together with the tile list, so
            // this must run after dashBoardHomePageDTOS is filled.
            customHomeMenuAdapter = new CustomHomeMenuAdapter(getActivity(), uiDtos, dashBoardHomePageDTOS);
            list_of_sections.setAdapter(customHomeMenuAdapter);
            list_of_sections.setExpanded(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String loadJsonAsset(String fileName) {
        String json = "";
        try {


            InputStream is = getActivity().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            int size = is.available();


            byte[] buffer = new byte[size];


            is.read(buffer);


            is.close();


            json = new String(buffer, "UTF-8");


        } catch (Exception ex) {
            // On any read error the empty string is returned, which the JSONArray constructor
            // rejects, sending getJsonData to its own catch.
            ex.printStackTrace();
        }


        return json;

    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
        // On every resume while online the dashboard is requested again, so returning from another
        // screen refreshes the greeting and tiles; the fragment lifecycle also runs this once
        // after onCreateView. Offline, nothing happens here.
        if (internetConnection.isConnectingToInternet()) {
            if (!internetConnection.isConnectingToInternet()) {
                // internet connection is not present
                // Ask user to connect to Internet
                showNoInternetPopUp();
            } else {

                new GetMobileDashboardDetailsByBSUserID().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "DashboardApi/GetMobileDashboardDetailsByBSUserID");


            }
        }
    }

    /**
     * Posts the user and role details to the dashboard endpoint. On a 200 it fills the greeting,
     * profile photo and tiles, and a 403 sends the user back to login. The progress dialog covers
     * the whole request.
     */
    private class GetMobileDashboardDetailsByBSUserID extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {

                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObjSend = new JSONObject();
                jsonObjSend.accumulate("ParentBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObjSend.accumulate("ParentApplicationUserId", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                // Missing role flags default to true, here and in onPostExecute where they choose
                // the tile asset.
                jsonObjSend.accumulate("IsManager", sharedpreferences.getBoolean(MyConstantVar.isManager, true));
                jsonObjSend.accumulate("IsHR", sharedpreferences.getBoolean(MyConstantVar.isHr, true));
                jsonObjSend.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, ""));

                String json = jsonObjSend.toString();
                // set json to StringEntity
                StringEntity stringEntity = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(stringEntity);

                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token, "&", then the user id; a missing
                // preference is concatenated as the text "null".
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                // execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream content = httpResponse.getEntity().getContent();

                // Any Authentication-Token header in the response replaces the stored token; if
                // several appear, the last one wins. This runs before the body is read.
                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String authenticationToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authenticationToken);
                        editor.commit();
                    }

                }
                // receive response as inputStream

                if (content != null)
                    result = AppPermUtility.convertInputStreamToString(content);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Any failure leaves result as "", which onPostExecute treats as no response; the
                // "Did not work!" text is not JSON and ends in onPostExecute's catch instead.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Recreated on every result, so tiles never carry pairs from an earlier response;
            // after a failed request it stays empty.
            dashBoardHomePageDTOS = new ArrayList<>();

            try {
                // An empty result skips parsing and shows the generic server error on v.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equals("200")) {
                        JSONObject responseObject = jsonObject.getJSONObject("Response");

                        username.setText("Hello! " + responseObject.getString("EmployeeName"));
                        ((BottomNavigation) getActivity()).loadImage(responseObject.getString("PhotoPath"));
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.profileImage, responseObject.getString("PhotoPath"));
                        editor.putString(MyConstantVar.fullName, responseObject.getString("EmployeeName"));
                        editor.commit();

                        // Every response field except HolidaysCount becomes a name/value pair for
                        // the tiles, EmployeeName and PhotoPath included; values are taken as
                        // strings.
                        Iterator<String> keys = responseObject.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = responseObject.getString(key);

                            if (key.equals("HolidaysCount")) {
                                keys.remove();

                            } else {
                                DashBoardHomePageDTO dashBoardHomePageDTO = new DashBoardHomePageDTO(key, value);
                                dashBoardHomePageDTOS.add(dashBoardHomePageDTO);
                            }


                        }
                        // The asset is chosen by role. A trimmed role of MANAGEMENT or
                        // INDIAMANAGEMENT loads management.json; otherwise the HR flag loads
                        // hr.json, then the manager flag loads rm.json, else employee.json.
                        // Example: role "EMPLOYEE", IsHR false, IsManager true loads rm.json.
                        if (sharedpreferences.getString(MyConstantVar.userRole, "").trim().equals("MANAGEMENT")||sharedpreferences.getString(MyConstantVar.userRole, "").trim().equals("INDIAMANAGEMENT")) {
                            getJsonData("management");

                        } else {

                            if (sharedpreferences.getBoolean(MyConstantVar.isHr, true)) {
                                getJsonData("hr");
                            } else {
                                if (sharedpreferences.getBoolean(MyConstantVar.isManager, true)) {

                                    getJsonData("rm");
                                } else {
                                    getJsonData("employee");

                                }


                            }

                        }


                    } else if (statusCode.equals("403")) {
                        // A 403 shows the server's message, clears the login flag and replaces the
                        // host activity with the login screen.
                        Toast.makeText(getActivity(), jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        sessionManager.setLogin(false);
                        startActivity(intent);
                        getActivity().finish();

                    } else {
                        // Any other status code shows the server's StatusMessage on v.
                        MyErrorOutputMsg.servererrorMessage(v, jsonObject.getString("StatusMessage"));
                    }
                } else {
                    MyErrorOutputMsg.showErrorresponsefromServer(v);


                }

            } catch (Exception e) {
                Log.d("ERROR", e.toString());
            }

            // Runs after every branch, including caught exceptions, so the dialog never stays
            // open. Once the activity is destroyed the dialog's window is gone and dismiss throws.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.d("ERROR", e.toString());
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the company's holiday list and caches the raw response text under holidaysList on a
     * 200; any other outcome is ignored without a message.
     */
    private class GetHolidayListForMobile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {

                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObjSend = new JSONObject();
                // The company id goes both in the body as ParentCompanyID and in the
                // LoggedInCompanyID header.
                jsonObjSend.accumulate("ParentCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                String json = jsonObjSend.toString();
                // set json to StringEntity
                StringEntity stringEntity = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(stringEntity);

                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                // execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream content = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        String authenticationToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authenticationToken);
                        editor.commit();
                    }

                }
                // receive response as inputStream

                if (content != null)
                    result = AppPermUtility.convertInputStreamToString(content);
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
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equals("200")) {

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The whole response is stored, not only the list inside it; apply writes
                        // in the background.
                        editor.putString(MyConstantVar.holidaysList, result);
                        editor.apply();


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Fetches leave dates with an empty JSON body, relying on the headers to identify the company
     * and user, and caches the raw response under allLeavesList.
     */
    private class GetAllLeavesListForMobile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            try {

                // create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObjSend = new JSONObject();


                String json = jsonObjSend.toString();
                // set json to StringEntity
                StringEntity stringEntity = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(stringEntity);

                // Set some headers to inform server about the type of the content
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Held in locals so the response loop below can reuse authenticationToken when it
                // stores a new token.
                String authenticationToken = sharedpreferences.getString(MyConstantVar.authenticationToken, null);
                String currentUserID = sharedpreferences.getString(MyConstantVar.CurrentUserID, null);
                httpPost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));
                httpPost.addHeader("Authentication-Token", authenticationToken + "&" + currentUserID);
                // execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream content = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        authenticationToken = headers[i].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, authenticationToken);
                        editor.commit();
                    }

                }
                // receive response as inputStream

                if (content != null)
                    result = AppPermUtility.convertInputStreamToString(content);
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
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equals("200")) {
                        // Response is read as a string and parsed again, so it may arrive either
                        // as a nested object or as JSON text; anything else throws and nothing is
                        // stored.
                        JSONObject responseObject = new JSONObject(jsonObject.getString("Response"));
                        // the list is only stored when the response contains it
                        responseObject.getJSONArray("lstLeaves");


                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The whole response text is stored, as in the holiday task.
                        editor.putString(MyConstantVar.allLeavesList, result);
                        editor.apply();

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }
}
