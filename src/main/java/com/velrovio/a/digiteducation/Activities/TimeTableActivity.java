/*
 * Lists timetables fetched from a server and shows one timetable's weekly schedule in a dialog
 * when the list adapter reports a selection. On create, the activity wires its toolbar and views
 * and posts a list request; the response becomes TimeTableModel objects, which a TimeTableAdapter
 * displays. The adapter calls back through viewStudy, which posts a detail request and passes the
 * seven day strings to viewTimetableDialg. Each request builds its own Volley queue and stops it
 * in whichever listener fires, and the shared progress dialog is shown before sending and closed
 * in both listeners.
 */
package com.velrovio.a.digiteducation.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Adapter.TimeTableAdapter;
import com.velrovio.a.digiteducation.Model.TimeTableModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTableActivity extends AppCompatActivity implements TimeTableAdapter.TimeViewListener {

    Toolbar toolbar;
    RecyclerView timeTableRecycle;
    String Tag = "TimeTableActivity";
    /**
     * Replaced with a fresh list whenever a response arrives, so entries from an earlier fetch are
     * never mixed with new ones.
     */
    ArrayList<TimeTableModel> timeTableModelArrayList;
    /**
     * Static, so it holds the adapter built by the most recent list response of any instance of
     * this activity.
     */
    public static TimeTableAdapter timeTableAdapter;
    /**
     * Kept as a field so the Cancel button's listener can dismiss the dialog created in
     * viewTimetableDialg.
     */
    AlertDialog viewTimeTableDialog;
    Button btnaddTimetable;
    TextView txtNoTimeTableFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar has just installed the toolbar; the
        // up arrow shown here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("TimeTable");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // These lookups must come before timeTableApis, because its response listener reads
        // timeTableRecycle and txtNoTimeTableFound.
        timeTableRecycle = findViewById(R.id.timeTableRecycle);
        txtNoTimeTableFound = findViewById(R.id.txtNoTimeTableFound);
        btnaddTimetable = findViewById(R.id.btnaddTimetable);

        btnaddTimetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimeTableActivity.this,AddTimetableActivity.class);
                startActivity(intent);
            }
        });

        timeTableApis();
    }

    /**
     * Posts the list request and, on a "200" code, turns each array entry into a TimeTableModel
     * and attaches a new vertical adapter; any other code either shows the empty-state text or
     * toasts the server message.
     */
    private void timeTableApis() {
        final String URL = "https://api.example/VelroVio/admin/api/list_timetable.php";
        Utils.LoadingProgressDialog.showProgressDialog(TimeTableActivity.this, "Loading");
        // A new queue per call, so stopping it in a listener affects only this request.
        RequestQueue requestQueue = Volley.newRequestQueue(TimeTableActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // Built before parsing, so a failed parse leaves an empty new list rather than
                    // the previous one.
                    timeTableModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read as a string and compared with "200"; if either key is
                    // absent, getString throws and the catch below ends the handling with nothing
                    // shown.
                    String responceCode = jsonObject.getString("error_code");
                    String responseMsg = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    String timeTableId1 = "";
                    String courseId1 = "";
                    String batchId1 = "";
                    String batchName1 = "";
                    String courseName1 = "";
                    String from1 = "";
                    String to1 = "";
                    if (responceCode.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list_timetable");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every entry must carry all seven keys; one missing key throws out of
                            // the loop, and no adapter is attached for the whole response.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String timeTableId = jsonObject1.getString("id");
                            timeTableId1 = timeTableId;

                            String courseId = jsonObject1.getString("course_id");
                            courseId1 = courseId;

                            String batchId = jsonObject1.getString("batch_id");
                            batchId1 = batchId;

                            String batchName = jsonObject1.getString("batch_name");
                            batchName1 = batchName;

                            String courseName = jsonObject1.getString("course_name");
                            courseName1 = courseName;

                            String From = jsonObject1.getString("from1");
                            from1 = From;

                            String To = jsonObject1.getString("to1");
                            to1 = To;

                            // Arguments go in the order id, course id, batch id, batch name,
                            // course name, from, to; swapping any of them changes which value the
                            // model stores in that slot.
                            TimeTableModel timeTableModel = new TimeTableModel(timeTableId1,courseId1,batchId1,batchName1,courseName1,from1,to1);
                            timeTableModelArrayList.add(timeTableModel);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TimeTableActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        timeTableRecycle.setLayoutManager(linearLayoutManager);
                        // Passing this activity as the listener is what lets the adapter reach
                        // viewStudy.
                        timeTableAdapter = new TimeTableAdapter(TimeTableActivity.this, timeTableModelArrayList, TimeTableActivity.this);
                        timeTableRecycle.setAdapter(timeTableAdapter);

                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        // Only this exact message switches to the empty-state view; any other
                        // non-"200" message is shown as a toast and the list is left as it was.
                        if (responseMsg.equals("No Records Found.")) {
                            timeTableRecycle.setVisibility(View.GONE);
                            txtNoTimeTableFound.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(TimeTableActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "timetable");
                params.put("aid", "4");
                return params;
            }
        };
        // Allows 90000 ms, that is 90 seconds, per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as this id and simply closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    /**
     * Callback from TimeTableAdapter.TimeViewListener; the id received here is posted unchanged as
     * the "id" field of the detail request.
     */
    @Override
    public void viewStudy(String id) {
        timeTableViewApi(id);
    }

    /**
     * Same request pattern as the list call, but reads the "TimeTable" array and hands its day
     * strings to the dialog instead of building models.
     */
    private void timeTableViewApi(final String id) {
        final String URL = "https://api.example/VelroVio/admin/api/view_timetable.php";
        Utils.LoadingProgressDialog.showProgressDialog(TimeTableActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(TimeTableActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    timeTableModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String responceCode = jsonObject.getString("error_code");
                    String responseMsg = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);

                    String Monday ="";
                    String Tuesday = "";
                    String Wednesday = "";
                    String Thursday = "" ;
                    String Friday = "" ;
                    String Saturday = "" ;
                    String Sunday = "";
                    if (responceCode.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("TimeTable");
                        // Only the last entry's days are shown
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            String monday = jsonObject1.getString("monday");
                            Monday = monday;

                            String tuesday = jsonObject1.getString("tuesday");
                            Tuesday = tuesday;

                            String wednesday = jsonObject1.getString("wednesday");
                            Wednesday = wednesday;

                            String thursday = jsonObject1.getString("thursday");
                            Thursday = thursday;

                            String friday = jsonObject1.getString("friday");
                            Friday = friday;

                            String saturday = jsonObject1.getString("saturday");
                            Saturday = saturday;

                            String sunday = jsonObject1.getString("sunday");
                            Sunday = sunday;



                        }
                        // Runs even when the array is empty, in which case all seven strings stay
                        // empty and each day label receives a single blank entry.
                        viewTimetableDialg(Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday);

                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        Toast.makeText(TimeTableActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "timetable");
                // The only field that differs from the list request.
                params.put("id", id);
                params.put("aid", "4");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Splits each day string on commas and appends every piece followed by a blank line to that
     * day's TextView. For example, a Monday value of "9-10 Maths,10-11 Physics" adds "9-10
     * Maths\n\n10-11 Physics\n\n" to viewMon.
     */
    public void viewTimetableDialg(String Monday,String Tuesday,String Wednesday,String Thursday,String Friday,String Saturday,String Sunday){

        // String.split drops trailing empty pieces but keeps inner ones, so "a,,b" yields three
        // items with a blank middle one, and an empty string yields one empty item.
        List<String> Mon = Arrays.asList(Monday.split(","));
        List<String> Tue = Arrays.asList(Tuesday.split(","));
        List<String> Wed = Arrays.asList(Wednesday.split(","));
        List<String> Thu = Arrays.asList(Thursday.split(","));
        List<String> Fri = Arrays.asList(Friday.split(","));
        List<String> Sat = Arrays.asList(Saturday.split(","));
        List<String> Sun = Arrays.asList(Sunday.split(","));


        AlertDialog.Builder bilder = new AlertDialog.Builder(TimeTableActivity.this);

        LayoutInflater inflater = LayoutInflater.from(TimeTableActivity.this);
        View view = inflater.inflate(R.layout.timetaleview_dialog,null);

        TextView viewMon =view.findViewById(R.id.viewMon);
        TextView viewTue =view.findViewById(R.id.viewTue);
        TextView viewWed =view.findViewById(R.id.viewWed);
        TextView viewThu =view.findViewById(R.id.viewThu);
        TextView viewFri =view.findViewById(R.id.viewFri);
        TextView viewSat =view.findViewById(R.id.viewSat);
        TextView viewSun =view.findViewById(R.id.viewSun);

        // Each pass appends to the view's current text rather than replacing it, which is how all
        // the pieces end up stacked in one label.
        for(int i=0;i<Mon.size();i++){
            String mon = "";
            mon = Mon.get(i);
            viewMon.setText(viewMon.getText().toString()+mon+"\n\n");
        }

        for(int i=0;i<Tue.size();i++){
            String tue = "";
            tue = Tue.get(i);
            viewTue.setText(""+viewTue.getText().toString()+tue+"\n\n");

        }
        for(int i=0;i<Wed.size();i++){
            String wed = "";
            wed = Wed.get(i);
            viewWed.setText(viewWed.getText().toString()+wed+"\n\n");
        }
        for(int i=0;i<Thu.size();i++){
            String thu = "";
            thu = Thu.get(i);
            viewThu.setText(viewThu.getText().toString()+thu+"\n\n");
        }
        for(int i=0;i<Fri.size();i++){
            String fri = "";
            fri = Fri.get(i);
            viewFri.setText(viewFri.getText().toString()+fri+"\n\n");
        }
        for(int i=0;i<Sat.size();i++){
            String sat = "";
            sat = Sat.get(i);
            viewSat.setText(""+viewSat.getText().toString()+sat+"\n\n");
        }
        for(int i=0;i<Sun.size();i++){
            String sun = "";
            sun = Sun.get(i);
            viewSun.setText(viewSun.getText().toString()+sun+"\n\n");
        }

        Button btnCancel = view.findViewById(R.id.btnCANCEL);
        bilder.setView(view);
        // The dialog is stored in the field before the listener is attached; the listener reads
        // the field only when clicked, so it dismisses this dialog.
        viewTimeTableDialog = bilder.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTimeTableDialog.dismiss();
            }
        });

        // Back presses and outside touches no longer close the dialog, so the Cancel button is its
        // only way out.
        viewTimeTableDialog.setCancelable(false);
        viewTimeTableDialog.show();
    }
}
