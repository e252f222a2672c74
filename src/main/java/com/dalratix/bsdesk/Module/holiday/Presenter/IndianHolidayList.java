/*
 * Fragment that fetches the holiday list from the company server and shows it in a ListView.
 * onCreateView, setUserVisibleHint(true) and the no-internet dialog's retry each start a
 * GetHolidayListForMobile task, so one visible tab can request the list more than once. The task
 * posts a JSON body with the auth header on a worker thread and stores any refreshed token in the
 * MyPrefs preferences. On the UI thread it then builds the adapter from the reply or sends the
 * user to login, and the progress dialog spans each request.
 */
package com.dalratix.bsdesk.Module.holiday.Presenter;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalratix.bsdesk.Module.LoginModule.LoginActivity;
import com.dalratix.bsdesk.Module.holiday.adapter.CustomHolidayListAdapter;
import com.dalratix.bsdesk.Module.holiday.model.HolidaysDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.MyErrorMessages.MyErrorOutputMsg;
import com.dalratix.bsdesk.helperUtilities.NetworkCheck.InternetConnection;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.dalratix.bsdesk.helperUtilities.Session.SessionManager;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holiday list tab. It posts company code "BSTIN", or an empty code when the stored company type
 * equals "Adept", and shows the returned days in a list.
 */
public class IndianHolidayList extends Fragment {
    /**
     * Replaced with a fresh list on each result, so entries never accumulate across requests.
     */
    private List<HolidaysDTO> holidaysDTOS;
    ListView list_of_days;
    InternetConnection internetConnection;
    LinearLayout v;
    /**
     * Holds the LinearLayout with id v, not the inflated root; MyErrorOutputMsg receives it when
     * the reply is empty or cannot be parsed.
     */
    View view;
    CustomHolidayListAdapter customHolidayListAdapter;
    /**
     * A single SpotsDialog shared by every request this fragment starts.
     */
    AlertDialog progressDialog;
    SessionManager sessionManager;
    SharedPreferences sharedpreferences;
    /**
     * Preferences file read for the base URL, company type, token and user ID, and written with
     * refreshed tokens.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the view field, which gets the inner LinearLayout below instead.
        View view = inflater.inflate(R.layout.list_of_holidays, container, false);

        list_of_days = (ListView) view.findViewById(R.id.list_of_days);
        this.view = v = (LinearLayout) view.findViewById(R.id.v);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        sessionManager = new SessionManager(getActivity());
        internetConnection = new InternetConnection(getActivity());
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Without a connection nothing is requested until the dialog's retry succeeds. Otherwise
        // the URL is the stored companyURl with the endpoint path appended directly, so the base
        // must end in a slash, and a missing base leaves only the relative path.
        if (!internetConnection.isConnectingToInternet()) {
            showNoInternetPopUp();
        } else
            new GetHolidayListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "HolidayApi/GetHolidayListForMobile");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity() is null while the fragment is detached, and the hint can arrive before
        // attachment, so nothing is fetched then.
        if (getActivity() != null) {
            // Rebuilt on each call; the retry listener reads whichever instance the field holds at
            // click time.
            internetConnection = new InternetConnection(getActivity());
            if (isVisibleToUser) {
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else
                    new GetHolidayListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "HolidayApi/GetHolidayListForMobile");
            }
        }
    }

    /**
     * Retry dialog that ignores outside touches. Try again rechecks connectivity and shows a toast
     * while the device is offline; once a connection exists it dismisses the dialog and starts the
     * request.
     */
    private void showNoInternetPopUp() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.no_internet_connection);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!internetConnection.isConnectingToInternet())
                    Toast.makeText(getActivity(), "please check your internet connection.", Toast.LENGTH_SHORT).show();
                else {
                    dialog.dismiss();
                    new GetHolidayListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "HolidayApi/GetHolidayListForMobile");
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * doInBackground runs the HTTP call off the UI thread, while onPreExecute and onPostExecute
     * run on the UI thread around it. A new instance is created for every request.
     */
    private class GetHolidayListForMobile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if any step below throws, which onPostExecute treats as a failed
            // request.
            String result = "";

            try {
                String url = params[0];
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                JSONObject jsonObject = new JSONObject();
                // The company type is compared ignoring case, so "adept" also selects the empty
                // company code.
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    jsonObject.accumulate("CompanyCode", "");
                } else {
                    jsonObject.accumulate("CompanyCode", "BSTIN");
                }

                String json = jsonObject.toString();
                StringEntity stringEntity = new StringEntity(json);

                httpPost.setEntity(stringEntity);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the token, an ampersand, then the user ID, so token abc and
                // user 42 give abc&42. A missing preference concatenates as the text null.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // Every response header named exactly Authentication-Token overwrites the stored
                // token, so with several the last one wins; commit writes synchronously on this
                // worker thread.
                Header[] headers = httpResponse.getAllHeaders();
                for (int k = 0; k < headers.length; k++) {
                    if (headers[k].getName().equals("Authentication-Token")) {
                        String SendTokenValue = headers[k].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, SendTokenValue);
                        editor.commit();
                    }
                }
                // The fallback text is not empty, so onPostExecute tries to parse it, fails, and
                // shows the server-error message.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        /**
         * Runs on the UI thread. StatusCode "200" rebuilds the list, and "403" logs the user out.
         * Any other code leaves the list as it was, and parse errors show the server-error message.
         */
        @Override
        protected void onPostExecute(String result) {
            holidaysDTOS = new ArrayList<>();
            if (!result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("StatusCode").equals("200")) {
                        // Response is read as text and parsed again as an array, so an empty array
                        // yields an empty list.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("Response"));
                        // Each entry needs Day, Name and Date. One missing key throws before the
                        // adapter is replaced, so the previous rows stay and the server-error
                        // message appears.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject holidaydetails = jsonArray.getJSONObject(i);
                            String Day = holidaydetails.getString("Day");
                            String Name = holidaydetails.getString("Name");
                            String Date = holidaydetails.getString("Date");
                            HolidaysDTO holidaysDTO = new HolidaysDTO(Day, Name, Date);
                            holidaysDTOS.add(holidaysDTO);
                        }
                        // A new adapter per result replaces the old one rather than updating it.
                        customHolidayListAdapter = new CustomHolidayListAdapter(getActivity(), holidaysDTOS);
                        list_of_days.setAdapter(customHolidayListAdapter);
                        // Removes the ListView's row dividers.
                        list_of_days.setDivider(null);
                    } else if (jsonObject.getString("StatusCode").equals("403")) {
                        Toast.makeText(getActivity(), jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Clears the login flag, then opens LoginActivity and finishes the host
                        // activity, removing the holiday screen from the back stack.
                        sessionManager.setLogin(false);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyErrorOutputMsg.showErrorresponsefromServer(view);
                }
            } else
                MyErrorOutputMsg.showErrorresponsefromServer(view);
            // Reached after every handled outcome, including both error paths, so each request's
            // dialog closes here.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
