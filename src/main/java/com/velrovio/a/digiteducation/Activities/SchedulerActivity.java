/*
 * Shows the schedules fetched from the server and lets a row be marked complete. onCreate binds
 * the toolbar and views, then calls schedulerApis. schedulerApis POSTs with Volley and, on
 * error_code "200", builds SchedulesModel rows into a fresh list and puts a new SchedulerAdapter
 * on the RecyclerView. The adapter calls back onScheduleComplete through the listener interface;
 * that method POSTs the row's id and, on success, runs schedulerApis again so the whole list is
 * rebuilt. Each request opens the Utils progress dialog first and closes it in both its success
 * and its error listener.
 */
package com.velrovio.a.digiteducation.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.velrovio.a.digiteducation.Adapter.SchedulerAdapter;
import com.velrovio.a.digiteducation.Model.SchedulesModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the institute's schedules and marks one complete; deleting is done by SchedulerAdapter.
 */
public class SchedulerActivity extends AppCompatActivity implements SchedulerAdapter.SchedulerListener {

    Toolbar toolbar;
    RecyclerView schedulerRecycle;
    TextView txtNoScheduleFound;
    /**
     * Tag under which each reply's JSON is logged.
     */
    String Tag = "SchedulerActivity";
    /**
     * Replaced with a new list on every reply to schedulerApis, so a reload never appends to older
     * rows; the adapter is built on this list.
     */
    ArrayList<SchedulesModel> schedulesModelArrayList;
    /**
     * SchedulerAdapter notifies this instance after a delete.
     */
    public static SchedulerAdapter schedulerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduler);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Scheduler");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        schedulerRecycle = findViewById(R.id.schedulerRecycle);
        txtNoScheduleFound = findViewById(R.id.txtNoScheduleFound);

        // Runs only after the views are bound, because the response callback writes to
        // schedulerRecycle and txtNoScheduleFound.
        schedulerApis();
    }

    /**
     * Picks one of three outcomes: error_code "200" fills the RecyclerView, the exact message "No
     * Records Found" hides the list and shows the empty text, and any other reply shows the
     * server's message as a toast.
     */
    private void schedulerApis() {
        Utils.LoadingProgressDialog.showProgressDialog(SchedulerActivity.this, "Loading");
        // A new Volley queue is created for each call rather than shared with the other request in
        // this class.
        RequestQueue requestQueue = Volley.newRequestQueue(SchedulerActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/list_schedule.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // The field is reset before parsing, so it is emptied even when the reply is
                    // not "200" or fails to parse.
                    schedulesModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if a key is missing; the catch below only prints it, and
                    // the dialog has already been closed.
                    String responceCode = jsonObject.getString("error_code");
                    String responseMsg = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    // The code is compared as a string, and the match is exact.
                    if (responceCode.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list_schedule");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Each row's id, date1, schedule and complete_status are read as
                            // strings in the constructor's order; one row missing a key throws and
                            // skips the whole list.
                            schedulesModelArrayList.add(new SchedulesModel(jsonObject1.getString("id"), jsonObject1.getString("date1"),
                                    jsonObject1.getString("schedule"), jsonObject1.getString("complete_status")));
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SchedulerActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        schedulerRecycle.setLayoutManager(linearLayoutManager);
                        // The activity is passed twice, once as the context and once as the
                        // SchedulerListener that receives onScheduleComplete.
                        schedulerAdapter = new SchedulerAdapter(SchedulerActivity.this, schedulesModelArrayList, SchedulerActivity.this);
                        schedulerRecycle.setAdapter(schedulerAdapter);
                    } else if (responseMsg.equals("No Records Found")) {
                        schedulerRecycle.setVisibility(View.GONE);
                        txtNoScheduleFound.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SchedulerActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only a log line is written, and the screen keeps
                // whatever it showed before.
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as a form-encoded POST field; this request sends no other parameters.
                params.put("method", "schedule");
                return params;
            }
        };
        // 90 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Marks the schedule complete on the server, then loads the list again so the row shows it.
     */
    @Override
    public void onScheduleComplete(final String scheduleId) {
        Utils.LoadingProgressDialog.showProgressDialog(SchedulerActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(SchedulerActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/complete_schedule.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is shown whatever the error_code is, so failure text from the
                    // server also reaches the user.
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    Toast.makeText(SchedulerActivity.this, message, Toast.LENGTH_SHORT).show();
                    // Only a "200" reply triggers the reload, which opens its own progress dialog
                    // after this one is closed.
                    if (jsonObject.getString("error_code").equals("200")) {
                        schedulerApis();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Same method value as the list request; the id field names the schedule to
                // complete.
                params.put("method", "schedule");
                params.put("id", scheduleId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes the screen.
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
}
