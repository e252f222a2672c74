/*
 * Fragment that fetches a holiday list with company code BSTSG, or an empty code for company type
 * Adept, and shows it in a ListView. onCreateView only wires views and helpers; requests start
 * from setUserVisibleHint(true) and from the no-internet dialog's retry, so the list loads once
 * the tab becomes visible. Each GetHolidayListForMobile task posts JSON with the auth header off
 * the UI thread and saves any refreshed token to MyPrefs. Back on the UI thread it fills the list,
 * logs the user out on 403 or shows the server-error message, and the shared progress dialog spans
 * each request.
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

public class SingaporeHolidayList extends Fragment {
    /**
     * A new list per result; entries from earlier requests are dropped.
     */
    private List<HolidaysDTO> holidaysDTOS;
    ListView list_of_days;
    InternetConnection internetConnection;
    LinearLayout v;
    /**
     * Set to the inner LinearLayout with id v and passed to MyErrorOutputMsg on failures.
     */
    View view;
    CustomHolidayListAdapter customHolidayListAdapter;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of every task.
     */
    AlertDialog progressDialog;
    SessionManager sessionManager;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    int i;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local hides the view field; the field receives the LinearLayout below.
        View view = inflater.inflate(R.layout.list_of_holidays, container, false);

        list_of_days = (ListView) view.findViewById(R.id.list_of_days);
        this.view = v = (LinearLayout) view.findViewById(R.id.v);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        sessionManager = new SessionManager(getActivity());
        internetConnection = new InternetConnection(getActivity());
        // No request starts here; loading waits for setUserVisibleHint, which reads the
        // sharedpreferences set on this line.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped while getActivity() is null, as when the hint arrives before the fragment is
        // attached.
        if (getActivity() != null) {
            internetConnection = new InternetConnection(getActivity());
            if (isVisibleToUser) {
                // The request URL is the stored companyURl with the endpoint path appended
                // directly, so the base needs a trailing slash. With no connection, the retry
                // dialog starts the same request later.
                if (!internetConnection.isConnectingToInternet()) {
                    showNoInternetPopUp();
                } else
                    new GetHolidayListForMobile().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "HolidayApi/GetHolidayListForMobile");
            }
        }
    }

    /**
     * The dialog ignores touches outside it. Try again shows a toast until a connection exists,
     * then closes the dialog and fetches.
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
     * A fresh task is created per request, since an AsyncTask instance can be executed only once.
     */
    private class GetHolidayListForMobile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returned unchanged when anything below throws, which leads to the server-error
            // message.
            String result = "";

            try {
                String url = params[0];
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                JSONObject jsonObject = new JSONObject();
                // A company type of "Adept", in any case, sends an empty company code.
                if (sharedpreferences.getString(MyConstantVar.companyType, "").equalsIgnoreCase("Adept")) {
                    jsonObject.accumulate("CompanyCode", "");
                } else {
                    jsonObject.accumulate("CompanyCode", "BSTSG");
                }

                String json = jsonObject.toString();
                StringEntity stringEntity = new StringEntity(json);

                httpPost.setEntity(stringEntity);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // Sends token&userId, such as abc&42 for token abc and user 42; an absent
                // preference appears as the literal null.
                httpPost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // A response Authentication-Token header replaces the stored token. commit blocks
                // this worker thread until the value is written, and with repeated headers the
                // last value is kept.
                Header[] headers = httpResponse.getAllHeaders();
                for (int k = 0; k < headers.length; k++) {
                    if (headers[k].getName().equals("Authentication-Token")) {
                        String SendTokenValue = headers[k].getValue();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, SendTokenValue);
                        editor.commit();
                    }
                }
                // The fallback string is non-empty but not JSON, so parsing fails in onPostExecute
                // and the server-error message appears.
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
         * StatusCode 200 rebuilds the list, 403 logs the user out, and any other code leaves the
         * shown list unchanged. Empty or unparsable replies show the server-error message.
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
                        // Every entry must carry Day, Name and Date; a missing key throws before
                        // the adapter is set, leaving the previous rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject holidaydetails = jsonArray.getJSONObject(i);
                            String Day = holidaydetails.getString("Day");
                            String Name = holidaydetails.getString("Name");
                            String Date = holidaydetails.getString("Date");
                            HolidaysDTO holidaysDTO = new HolidaysDTO(Day, Name, Date);
                            holidaysDTOS.add(holidaysDTO);
                        }
                        customHolidayListAdapter = new CustomHolidayListAdapter(getActivity(), holidaysDTOS);
                        list_of_days.setAdapter(customHolidayListAdapter);
                        // Removes row dividers.
                        list_of_days.setDivider(null);
                    } else if (jsonObject.getString("StatusCode").equals("403")) {
                        Toast.makeText(getActivity(), jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Clears the login flag, then replaces this screen with LoginActivity by
                        // starting it and finishing the host activity.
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
            // Dismissed after every branch above, including both error paths.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
