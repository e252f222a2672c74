/*
 * Drives a two-level expandable list. Each group is a pending-timesheet week with its member
 * count, and each child is a reportee row with name, designation and two profile pictures. Picasso
 * loads those pictures using a base image URL read from the "MyPrefs" shared preferences. Tapping
 * a group's notification icon records the week range, saves that row's start date in a shared
 * field, and starts a background POST asking the server to send pending-submission reminders for
 * that week. The background task reads role, parent user id, filter and token from the same
 * preferences, saves any refreshed Authentication-Token header in the response, and shows the
 * server's status message as a toast when the status code is "200".
 */
package com.dalratix.bsdesk.Module.timesheet.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.dalratix.bsdesk.Module.timesheet.model.PendingTimesheetSubmissionDTO;
import com.dalratix.bsdesk.Module.timesheet.model.ReporteeListDTO;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.dalratix.bsdesk.helperUtilities.Permission.AppPermUtility;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListAdapters extends BaseExpandableListAdapter {

    /**
     * Preferences file name; the other adapters in this package open the same "MyPrefs" file.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * Reassigned on every getGroupView call, so between binds it refers to the icon of the group
     * row bound most recently, not to any fixed row.
     */
    ImageView notification;
    private Context context;
    private ArrayList<PendingTimesheetSubmissionDTO> groups;
    /**
     * Like notification, set to the envelope icon of whichever group row was bound last.
     */
    ImageView sent_enveloper;
    /**
     * Receives the week range text of each tapped notification icon, one entry per tap, so tapping
     * the same week twice adds it twice.
     */
    private ArrayList<String> selectedItems;
    String startdateStr;

    /**
     * The group list is kept by reference, not copied, and must be non-null because getGroupCount
     * calls size on it; the context is used later for inflation, image loading and toasts.
     */
    public ExpandableListAdapters(Context context,
                                  ArrayList<PendingTimesheetSubmissionDTO> groups) {
        this.context = context;
        this.groups = groups;
        selectedItems = new ArrayList<String>();
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The cast in getChildView assumes every item in a group's list is a ReporteeListDTO.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ReporteeListDTO pendingGroup = (ReporteeListDTO) getChild(groupPosition, childPosition);
        // Inflates the reportee layout only when no recycled view is passed in; otherwise the old
        // row is reused, which is why every view below is set again on each bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.reportee_list, null);
        }
        TextView nameReportee = (TextView) convertView
                .findViewById(R.id.name_reportee);
        TextView designation = (TextView) convertView
                .findViewById(R.id.designation);
        ImageView managerPic = (ImageView) convertView
                .findViewById(R.id.manager_pic);
        ImageView reporteePic = (ImageView) convertView
                .findViewById(R.id.reportee_pic);

        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.child_linear_layout);
        // toString is called on each getter result, so a missing name or designation makes this
        // bind throw.
        nameReportee.setText(pendingGroup.getReporteeName().toString());
        designation.setText(pendingGroup.getReporteeDesignation().toString());

        // The last child of a group gets a different background drawable from the children above
        // it.
        if (isLastChild) {
            layout.setBackgroundResource(R.drawable.reportee_corner_click);
        } else {
            layout.setBackgroundResource(R.drawable.reportee_corner);
        }
        // The URL is the stored base URL followed by the reportee's image path; if no base URL is
        // stored, only the path is used. A failed load shows the default profile drawable, and
        // images are scaled to 400x400.
        Picasso.with(context)
                .load(sharedpreferences.getString(MyConstantVar.imageUrl, "") + pendingGroup.getReporteeImage())
                .placeholder(R.drawable.user_profile)
                .error(R.drawable.user_profile)
                .resize(400, 400)
                .into(reporteePic);
        // Loads the manager's picture into the second image view, with the same base URL and
        // fallback rules.
        Picasso.with(context)
                .load(sharedpreferences.getString(MyConstantVar.imageUrl, "")+pendingGroup.getManagerPic())
                .placeholder(R.drawable.user_profile)
                .error(R.drawable.user_profile)
                .resize(400, 400)
                .into(managerPic);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's id is its position in the list.
        return groupPosition;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PendingTimesheetSubmissionDTO pendingGroup = (PendingTimesheetSubmissionDTO) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manager_list, null);
        }

        TextView week_range = (TextView) convertView
                .findViewById(R.id.week_range);
        TextView startdate = (TextView) convertView
                .findViewById(R.id.startdate);
        TextView totalMembers = (TextView) convertView
                .findViewById(R.id.total_members);
        TextView memberCountText = (TextView) convertView
                .findViewById(R.id.member_count_);

        // Assigned to the shared field as well as used locally, so it changes with each group
        // bind.
        notification = (ImageView) convertView
                .findViewById(R.id.notification);
        ImageView eyeGrey = (ImageView) convertView
                .findViewById(R.id.eye_activree_grey);
        ImageView eyePurple = (ImageView) convertView
                .findViewById(R.id.eye_activree_purple);
        sent_enveloper = (ImageView) convertView
                .findViewById(R.id.sent_enveloper);

        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.linear_manager_layout);

        // Every lowercase "to" is capitalised, so a range "A to B" shows as "A To B"; a "to"
        // inside another word changes too.
        week_range.setText(pendingGroup.getRange().replace("to", "To"));
        startdate.setText(pendingGroup.getWeekStartDate());
        // Both flags default to true when absent, so the reminder icon is hidden only when both
        // are stored as false.
        if (sharedpreferences.getBoolean(MyConstantVar.isHr, true) || sharedpreferences.getBoolean(MyConstantVar.isManager, true)) {
            notification.setVisibility(View.VISIBLE);
        } else {
            notification.setVisibility(View.GONE);
        }
        totalMembers.setText(pendingGroup.getMembers());

        // Uses the singular label only when the displayed count is exactly "1"; "0", "2" or any
        // other text gets "Members".
        if (totalMembers.getText().toString().equalsIgnoreCase("1")) {
            memberCountText.setText("Member");
        } else {
            memberCountText.setText("Members");
        }
        // The background follows the expanded state, so it switches when the group opens or
        // closes.
        if (isExpanded) {
            layout.setBackgroundResource(R.drawable.manager_corner_click);
        } else {
            layout.setBackgroundResource(R.drawable.manager_corner);
        }
        // The listener captures this row's views. startdateStr is shared by all rows and holds the
        // date of the most recent tap; each reminder task copies it when it is made.
        notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedItems.add(week_range.getText().toString());
                startdateStr = startdate.getText().toString();
                // The endpoint is the stored company base URL plus the notify path. A new task is
                // created on each tap because one AsyncTask instance can be executed only once.
                new NotifyTimesheetPendingSubmissions().execute(sharedpreferences.getString(MyConstantVar.companyURl, "") + "TimesheetApi/NotifyTimesheetPendingSubmission");
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning true lets child rows receive click events.
        return true;
    }

    /*****
     * AsyncTask to send the pending timesheet submission notification
     *****/
    private class NotifyTimesheetPendingSubmissions extends AsyncTask<String, Void, String> {
        /**
         * Copied from the shared field while the click handler creates the task, so a later tap
         * that overwrites startdateStr does not change this request's date.
         */
        String weekStartDate = startdateStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // An empty string marks failure: any exception below leaves it empty, and
            // onPostExecute then skips parsing.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();
                // The role is trimmed; the other preference values are sent as stored, and missing
                // ones become empty strings.
                jsonObject.accumulate("UserRole", sharedpreferences.getString(MyConstantVar.userRole, "").trim());
                jsonObject.accumulate("ParentLoggedInBSUserID", sharedpreferences.getString(MyConstantVar.parentBsUserId, ""));
                jsonObject.accumulate("Filter", sharedpreferences.getString(MyConstantVar.filtertimesheet, ""));
                jsonObject.accumulate("WeekStartDate", weekStartDate);
                String requestBody = jsonObject.toString();
                httpPost.setEntity(new StringEntity(requestBody));
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");
                // The header value is the stored token and the current user id joined by "&"; if
                // either is missing, Java string concatenation puts "null" in its place.
                httpPost.addHeader("Authentication-Token",
                        sharedpreferences.getString(MyConstantVar.authenticationToken, null) + "&" +
                                sharedpreferences.getString(MyConstantVar.CurrentUserID, null));

                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Header[] headerValue = httpResponse.getAllHeaders();
                // Checks every response header. When the server returns an Authentication-Token,
                // it replaces the stored one, and commit writes it synchronously on this
                // background thread.
                for (int i = 0; i < headerValue.length; i++) {
                    if (headerValue[i].getName().equals("Authentication-Token")) {
                        String aToken = (headerValue[i].getValue());
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(MyConstantVar.authenticationToken, aToken);
                        editor.commit();
                    }
                }
                // When the content stream is null, the result is "Did not work!". That text is not
                // empty and not JSON, so onPostExecute reaches the JSONException handler.
                if (inputStream != null)
                    result = AppPermUtility.convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";

            } catch (Exception e) {
                // Network, encoding and JSON errors all end here with only a debug log, and the
                // empty result is returned.
                Log.d("InputStream", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the toast can be shown directly from here.
            if (!result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // StatusCode is compared as a string. Only "200" shows the StatusMessage
                    // toast; any other code, including "403", shows nothing.
                    if (jsonObject.getString("StatusCode").equals("200")) {
                        Toast.makeText(context, jsonObject.getString("StatusMessage"), Toast.LENGTH_LONG).show();
                    } else if (jsonObject.getString("StatusCode").equals("403")) {
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks StatusCode or StatusMessage,
                    // because getString throws on a missing key.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
