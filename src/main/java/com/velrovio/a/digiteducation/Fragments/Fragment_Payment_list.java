/*
 * Loads the stored student's fee payments from payment_list.php and shows them as a vertical list.
 * onCreateView inflates the layout and makes the fragment's toolbar the activity's action bar,
 * with an up arrow and the built-in title hidden. It writes "Payments" on that toolbar and on
 * HomeActivity's static toolbar, then calls PaymentListApi. That method POSTs the stored ids
 * through Volley. Its listener either builds PaymentListModel rows and attaches a
 * PaymentListAdapter, or toasts the server's message. Parse failures are only printed and network
 * errors only logged, so the list then stays as it was.
 */
package com.velrovio.a.digiteducation.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.PaymentListAdapter;
import com.velrovio.a.digiteducation.Model.PaymentListModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in student's fee payments, paid and unpaid, fetched from the server.
 */
public class Fragment_Payment_list extends Fragment {

    /**
     * Assigned in onCreateView before PaymentListApi sends the request, so the response listener
     * always finds it set.
     */
    RecyclerView recyclerviewPayment;

    /**
     * Rebuilt at the start of every response and handed to the adapter, so a second answer
     * replaces the rows instead of appending to them.
     */
    ArrayList<PaymentListModel> paymentListModelArrayList;

    String Tag = "Fragment_Payment_list";

    public Fragment_Payment_list() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_list, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        recyclerviewPayment = (RecyclerView) rootView.findViewById(R.id.recyclerviewPayment);

        // The cast needs an AppCompatActivity host, and setSupportActionBar must come first or
        // getSupportActionBar returns null.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Payments");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Relies on HomeActivity having already set its static toolbar.
        HomeActivity.toolbar.setTitle("Payments");
        // Runs every time the view is created, so returning to this fragment fetches the list
        // again.
        PaymentListApi();

        return rootView;
    }

    public void PaymentListApi() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/Panel/api/payment_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d(Tag, "" + response);
                            paymentListModelArrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are required even on success; a missing one throws and
                            // lands in the catch below.
                            String errorCode = jsonObject.getString("error_code");
                            String message = jsonObject.getString("message");

                            // getString turns a numeric 200 into "200", so the check passes
                            // whether the server sends the code as a number or a string.
                            if (errorCode.equals("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("payment_list");
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    // Reuses the variable for each entry, since the top-level
                                    // message has already been read.
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String pay = jsonObject.getString("pay");
                                    String date = jsonObject.getString("date");
                                    // A single entry missing pay, date or status aborts the loop,
                                    // and no adapter is set at all.
                                    String status = jsonObject.getString("status");

                                    paymentListModelArrayList.add(new PaymentListModel(pay, date, status));
                                }

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerviewPayment.setLayoutManager(linearLayoutManager);

                                // An empty payment_list still sets an adapter, just with zero
                                // rows.
                                recyclerviewPayment.setAdapter(new PaymentListAdapter(getActivity(), paymentListModelArrayList));
                            } else {
                                CallingImportantMethod.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No toast here; the user sees an unchanged list.
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent form-encoded in the POST body; a missing preference goes out as an empty
                // string.
                Map<String, String> params = new HashMap<>();
                params.put("method", "payment");
                params.put("stud_id", Utils.getPref(getActivity(), "id", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                return params;
            }
        };

        // Volley's defaults are one retry and a backoff multiplier of 1, so the first try waits 90
        // s and the retry 90 + 90 × 1 = 180 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
