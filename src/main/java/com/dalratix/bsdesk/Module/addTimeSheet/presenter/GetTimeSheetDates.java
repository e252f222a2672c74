/*
 * Fetches timesheet data for the add-timesheet screen by posting JSON to two endpoints under the
 * company URL held in shared preferences. Each public method stores its argument in a field and
 * starts its own AsyncTask. The background step builds the request, sends the token and company
 * headers, saves any refreshed token from the response, and returns the body text. On the UI
 * thread, a non-empty body is handed to the matching view callback. getTimeSheetDates is the only
 * method that loads sharedpreferences, so it must run on an instance before getWeekList.
 */
package com.dalratix.bsdesk.Module.addTimeSheet.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.dalratix.bsdesk.Module.addTimeSheet.AddTimeSheetActivity;
import com.dalratix.bsdesk.Module.addTimeSheet.view.IGetTimeSheetDatesView;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetTimeSheetDates implements IGetTimeSheetDates{
    /**
     * Used only to open the "MyPrefs" preferences file.
     */
    Context context;
    IGetTimeSheetDatesView getTimeSheetDatesView;
    SharedPreferences sharedpreferences;
    /**
     * These are read by the background tasks when they run, not when they are created. A second
     * call made before a task runs overwrites the value that task will send.
     */
    String weekStartDate, statusSelected;

    /**
     * The activity is kept as the context for preferences. The view receives both kinds of
     * response.
     */
    public GetTimeSheetDates(AddTimeSheetActivity addTimeSheetActivity, IGetTimeSheetDatesView getTimeSheetDatesView) {
        this.context = addTimeSheetActivity;
        this.getTimeSheetDatesView = getTimeSheetDatesView;
    }

    @Override
    public void getTimeSheetDates(String weekStartDate) {
        // Assigning the preferences here is what lets both tasks, and getWeekList, read the URL,
        // IDs and token later.
        sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        this.weekStartDate = weekStartDate;

        new gettimesheetDates().execute(sharedpreferences.getString(MyConstantVar.companyURl,"")+"TimesheetApi/GetWeekTimesheetDetailsForMobile");
    }

    @Override
    public void getWeekList(String status) {
        this.statusSelected = status;
        // This reads sharedpreferences without loading it first, so it depends on an earlier
        // getTimeSheetDates call on this object.
        new getWeekList().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/LoadTimesheetDatesByStatusforMobile");
    }

    /**
     * Posts the user ID and the chosen status, then reports the raw JSON through GetWeekList.
     */
    private class getWeekList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // make Call to the url
            String result = "";

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                // build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                jsonObject.accumulate("Status", statusSelected);
                // This request always sends an empty week start, so only the user ID and the
                // status vary.
                jsonObject.accumulate("WeekStartDate","");

                // 4. convert JSONObject to JSON to String
                String json = jsonObject.toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                // The header value is the stored token, then "&", then the current user ID. If
                // either preference is absent, Java string concatenation inserts the text "null"
                // in its place.
                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 7. Make POST data to server
                HttpResponse httpResponse = httpclient.execute(httppost);
                // return InputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();

                // Every response header is checked. If several carry Authentication-Token, each
                // one overwrites the last, so the final one is kept.
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        // store the refreshed token
                        String token = headers[i].getValue();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, token);
                        // commit writes to disk synchronously, which is acceptable here because
                        // this runs off the UI thread.
                        editor.commit();// commit changes
                    }
                }
                // 8. convert InputStream to String
                result = "";
                // "Did not work!" is not empty, so onPostExecute passes it to the view as if it
                // were a normal response body.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Any failure before the body is read leaves result as "", which suppresses the
                // view callback.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {

            // An empty string means the request failed, so the view is not notified at all.
            if (!response.equals("")) {
                getTimeSheetDatesView.GetWeekList(response);
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Follows the same request and token steps as getWeekList. The difference is that it sends the
     * logged-in user ID and the stored week start date, and reports through GetTimeSheetDates.
     */
    private class gettimesheetDates extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // make Call to the url
            String result = "";

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                // build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("ParentApplicationUserID", sharedpreferences.getString(MyConstantVar.parentAppUserId, ""));
                jsonObject.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                // The week start is passed through exactly as the caller gave it. No format is
                // checked here.
                jsonObject.accumulate("WeekStartDate", weekStartDate);

                // 4. convert JSONObject to JSON to String
                String json = jsonObject.toString();
                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);
                // 6. set httpPost Entity
                httppost.setEntity(se);
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Content-type", "application/json");

                httppost.addHeader("Authentication-Token", sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" + sharedpreferences.getString(MyConstantVar.CurrentUserID, null));
                httppost.addHeader("LoggedInCompanyID", sharedpreferences.getString(MyConstantVar.companyId, ""));

                // 7. Make POST data to server
                HttpResponse httpResponse = httpclient.execute(httppost);
                // return InputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                Header[] headers = httpResponse.getAllHeaders();

                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("Authentication-Token")) {
                        // store the refreshed token
                        String token = headers[i].getValue();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, token);
                        editor.commit();// commit changes
                    }
                }
                // 8. convert InputStream to String
                result = "";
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
        protected void onPostExecute(String response) {

            // The view gets the unparsed body and does all JSON handling itself.
            if (!response.equals("")) {
                getTimeSheetDatesView.GetTimeSheetDates(response);
            }
            super.onPostExecute(response);
        }
    }
}
