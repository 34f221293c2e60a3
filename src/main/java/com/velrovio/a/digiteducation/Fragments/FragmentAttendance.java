/*
 * Shows a student's attendance as a two-column grid of monthly summaries, and opens a dialog with
 * a detailed report when a month is tapped. onCreateView installs the toolbar and calls
 * AttendanceApi, which posts the stored stud_id and aid, turns the "attendance" array into
 * AttendanceModel rows and hands them to AttendanceAdapter with this fragment as its listener. A
 * tap comes back through onAttendanceComplete to alertDialg, which inflates the dialog, stores its
 * list in recyclesAttendance and calls AttendanceViewApi for that month, year and student. Each
 * request builds its own Volley queue and stops it once a reply or an error arrives.
 */
package com.velrovio.a.digiteducation.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.AttendanceAdapter;
import com.velrovio.a.digiteducation.Adapter.AttendanceViewAdapter;
import com.velrovio.a.digiteducation.Model.AttendanceModel;
import com.velrovio.a.digiteducation.Model.AttendanceViewModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the adapter's listener lets a tapped month call back into this fragment, which then
 * opens the report dialog.
 */
public class FragmentAttendance extends Fragment implements AttendanceAdapter.AttenndanceListener {

    RecyclerView recyclerviewAttendance;

    /**
     * Rebuilt from scratch on every successful summary reply, so rows never pile up across calls.
     */
    ArrayList<AttendanceModel> attendanceModelArrayList;

    String Tag = "FragmentAttendance";

    AttendanceAdapter attendanceAdapter;

    /**
     * Rows of the detailed report, replaced on each report reply; the adapter beside it is rebuilt
     * each time as well.
     */
    ArrayList<AttendanceViewModel> attendanceViewModelArrayList;
    AttendanceViewAdapter attendanceViewAdapter;

    /**
     * Set by alertDialg just before each report request, so it always names the list of the dialog
     * opened most recently.
     */
    RecyclerView recyclesAttendance;

    public FragmentAttendance() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager, which adds the
        // returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        recyclerviewAttendance = (RecyclerView) rootView.findViewById(R.id.recyclerviewAttendance);

        // The cast assumes the host is an AppCompatActivity; setSupportActionBar must run before
        // getSupportActionBar returns this toolbar's action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Attendance");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        // The static toolbar on HomeActivity gets the same title, so the host screen's bar and
        // this fragment's bar agree.
        HomeActivity.toolbar.setTitle("Attendance");
        // Fired on every view creation, so returning to the fragment fetches the grid again.
        AttendanceApi();

        return rootView;
    }


    /**
     * Posts the student's ids and fills the grid from the reply; the callbacks run on the main
     * thread, so they may touch views directly.
     */
    public void AttendanceApi() {
        // A fresh queue per call; it starts its own dispatcher threads, which is why both
        // callbacks stop it.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/Panel/api/att_count.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopped first so the queue is released even when parsing below throws.
                        requestQueue.stop();
                        try {

                            Log.d(Tag, "" + response);
                            attendanceModelArrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws on a missing key, so a reply lacking error_code or
                            // message lands in the catch and shows nothing.
                            String errorCode = jsonObject.getString("error_code");
                            String message = jsonObject.getString("message");

                            // Only the string "200" counts as success; any other code shows the
                            // server's message as a toast and leaves the grid as it was.
                            if (errorCode.equals("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("attendance");
                                // One AttendanceModel per array element, kept in server order; an
                                // empty array gives an empty grid.
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String month = jsonObject.getString("month");
                                    String workingDay = jsonObject.getString("working");
                                    String presentDay = jsonObject.getString("presenet");
                                    String absentDay = jsonObject.getString("absent");
                                    String year = jsonObject.getString("year");

                                    AttendanceModel attendanceModel = new AttendanceModel(month, workingDay, presentDay, absentDay, year);
                                    attendanceModelArrayList.add(attendanceModel);
                                }

                                // Two cells per row: eight months fill four rows.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                recyclerviewAttendance.setLayoutManager(gridLayoutManager);

                                // Passing this fragment as listener is what routes taps to
                                // onAttendanceComplete.
                                attendanceAdapter = new AttendanceAdapter(getActivity(), attendanceModelArrayList, FragmentAttendance.this);
                                recyclerviewAttendance.setAdapter(attendanceAdapter);

                            } else {
                                CallingImportantMethod.showToast(getActivity(), message);
                            }


                        } catch (Exception e) {
                            // Any JSON or view error is only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged, with no toast.
                requestQueue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both values come from stored preferences and fall back to an empty string when
                // never saved.
                params.put("stud_id", Utils.getPref(getActivity(), "id", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                return params;
            }
        };

        // 90000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onAttendanceComplete(String month, String year, String student_id) {
        // The adapter supplies month, year and student id; they pass through unchanged to the
        // report request.
        alertDialg(month, year, student_id);
    }

    /**
     * Builds the report dialog, starts its request, then shows it; the reply arrives later and
     * fills the dialog's list.
     */
    public void alertDialg(final String month, final String year, final String student_id) {
        final int userChoice[] = new int[1];
        AlertDialog.Builder removeDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog, not a view group, hosts it.
        View attendanceDialogview = inflater.inflate(R.layout.attendance_dialogview, null);

        RadioGroup radioGroup = (RadioGroup) attendanceDialogview.findViewById(R.id.radioGp);
        // recyclesAttendance is a field; AttendanceViewApi keeps the one of its own dialog, so a
        // reply fills the list it was asked for.
        recyclesAttendance = (RecyclerView) attendanceDialogview.findViewById(R.id.recyclesAttendance);
        // Called before show, but the request runs asynchronously, so the dialog opens empty and
        // fills once the reply comes back.
        AttendanceViewApi(month, year, student_id);
        Button btnCancel = (Button) attendanceDialogview.findViewById(R.id.btnCANCEL);

        removeDialog.setView(attendanceDialogview);
        // create is needed here so the cancel listener can hold the dialog it has to dismiss.
        final AlertDialog dialog = removeDialog.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only the cancel button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Posts sid, aid, month and year and lists the day-by-day report rows in the dialog's
     * RecyclerView.
     */
    public void AttendanceViewApi(final String month, final String year, final String student_id) {
        // Copied into a final local so this request's reply fills the list captured at call time.
        final RecyclerView recyclesAttendance = this.recyclesAttendance;
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/Panel/api/attendance_report.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        try {
                            Log.d(Tag, "" + response);
                            // A fresh list on each reply; the field only holds the latest report.
                            attendanceViewModelArrayList = new ArrayList<>();

                            JSONObject jsonObject = new JSONObject(response);

                            String errorCode = jsonObject.getString("error_code");
                            String message = jsonObject.getString("message");
                            // Same convention as the summary: only "200" fills the list, otherwise
                            // the message is toasted.
                            if (errorCode.equals("200")) {
                                // Each element supplies id, student_name, Date, subject and
                                // Attendance, in that key spelling.
                                JSONArray jsonArray = jsonObject.getJSONArray("attendance_report");
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String student_name = jsonObject.getString("student_name");
                                    String date = jsonObject.getString("Date");
                                    String subject = jsonObject.getString("subject");
                                    String attendance = jsonObject.getString("Attendance");

                                    AttendanceViewModel attendanceViewModel = new AttendanceViewModel(id, student_name, date, subject, attendance);
                                    attendanceViewModelArrayList.add(attendanceViewModel);
                                }

                                // Vertical list, one report row per line.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclesAttendance.setLayoutManager(linearLayoutManager);

                                attendanceViewAdapter = new AttendanceViewAdapter(getActivity(), attendanceViewModelArrayList);
                                recyclesAttendance.setAdapter(attendanceViewAdapter);

                            } else {
                                // On a failure code the dialog stays open with an empty list.
                                CallingImportantMethod.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // sid is the id passed in from the tapped month, not the stored "id" preference;
                // aid still comes from preferences.
                params.put("sid", student_id);
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                params.put("month", month);
                params.put("year", year);
                return params;
            }
        };
        // Same 90000 ms timeout and default retry policy as the summary request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }
}
