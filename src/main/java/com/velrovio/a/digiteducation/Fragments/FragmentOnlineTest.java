/*
 * Loads a multiple-choice test and lists its questions, with a submit button that logs the answers
 * gathered elsewhere. onCreateView installs the toolbar, calls OnlineTestApi and wires the button.
 * OnlineTestApi posts the stored stud_id and aid, builds one OnlineTestModel per element of the
 * "mcq" array, and shows them through OnlineTestAdapter. The button reads the static jsonArray on
 * OnlineTestAdapter, which this fragment never fills itself.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.OnlineTestAdapter;
import com.velrovio.a.digiteducation.Model.OnlineTestModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOnlineTest extends Fragment {

    RecyclerView recyclerviewOnlineTest;

    ArrayList<OnlineTestModel> onlineTestModelArrayList;

    OnlineTestAdapter onlineTestAdapter;

    /**
     * Declared with a raw type.
     */
    ArrayList arrayLists;

    String Tag = "FragmentOnlineTest";

    /**
     * Its click only logs; nothing is sent to the server from here.
     */
    Button btnAnswerSubmit;

    TextView txtQRcode;

    ImageView imageViewQRcode;

    public FragmentOnlineTest() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_online_test, container, false);

        // Bound here, but nothing else in this fragment reads or writes it.
        txtQRcode = (TextView) rootView.findViewById(R.id.txtQRcode);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        recyclerviewOnlineTest = (RecyclerView) rootView.findViewById(R.id.recyclerviewOnlineTest);

        btnAnswerSubmit = (Button) rootView.findViewById(R.id.btnAnswerSubmit);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The own toolbar takes its title from a string resource, while the host's toolbar below
        // gets a literal.
        toolbar.setTitle(R.string.online_test);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        // Sets the shared title on HomeActivity's static toolbar so the host bar matches this
        // screen.
        HomeActivity.toolbar.setTitle("Online Test");

        // Fired on every view creation, so coming back to the fragment reloads the questions.
        OnlineTestApi();

        btnAnswerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // OnlineTestAdapter.jsonArray is static, so it holds whatever the adapter last
                // recorded, shared by every instance.
                Log.d(Tag, "" + OnlineTestAdapter.jsonArray);

                // Logs each element by index after the whole array; an empty array logs only the
                // first line.
                for (int i = 0; OnlineTestAdapter.jsonArray.length() > i; i++) {
                    try {
                        Log.d(Tag, OnlineTestAdapter.jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        return rootView;
    }


    /**
     * Posts the stored ids and fills the question list from the reply, on the main thread.
     */
    public void OnlineTestApi() {
        // Own queue per call, stopped in both callbacks so its threads don't outlive the one
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/Panel/api/mcq_test.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        try {
                            // Rebuilt on each reply; earlier questions are dropped.
                            onlineTestModelArrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            String errrorCode = jsonObject.getString("error_code");
                            String message = jsonObject.getString("message");
                            Log.d(Tag, "" + jsonObject);
                            // Only "200" fills the list; any other code toasts the server's
                            // message and leaves the list as it was.
                            if (errrorCode.equals("200")) {

                                // A missing key in any element throws, so the whole list is
                                // dropped rather than shown in part.
                                JSONArray jsonArray = jsonObject.getJSONArray("mcq");
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String questiona = jsonObject.getString("question");
                                    String id = jsonObject.getString("id");
                                    String option1 = jsonObject.getString("option1");
                                    String option2 = jsonObject.getString("option2");
                                    String option3 = jsonObject.getString("option3");
                                    String option4 = jsonObject.getString("option4");
                                    String ans = jsonObject.getString("ans");

                                    // The model takes the question first and the id second, the
                                    // reverse of how they are read just above.
                                    OnlineTestModel onlineTestModel = new OnlineTestModel(questiona, id, option1, option2, option3, option4, ans);
                                    onlineTestModelArrayList.add(onlineTestModel);
                                }

                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerviewOnlineTest.setLayoutManager(linearLayoutManager);

                                // No listener is passed, so question taps never call back into
                                // this fragment.
                                onlineTestAdapter = new OnlineTestAdapter(getActivity(), onlineTestModelArrayList);
                                recyclerviewOnlineTest.setAdapter(onlineTestAdapter);
                            } else {
                                CallingImportantMethod.showToast(getActivity(), message);
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed; the screen stays empty with no
                            // message.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Values come from preferences and default to an empty string when absent.
                params.put("stud_id", Utils.getPref(getActivity(), "id", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                return params;
            }
        };

        // 90000 ms initial timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
