/*
 * Signs a student in against a remote login endpoint and keeps the returned profile in
 * preferences. onCreate reads the FCM token and wires the login button to check both fields and
 * call LoginStudentApi. If a batch id is already saved, onCreate also jumps to HomeActivity.
 * LoginStudentApi posts the credentials and token with Volley. When error_code is "200" it saves
 * each profile field under its own preference key and opens HomeActivity; otherwise it shows the
 * server's message. The saved "batchid" links the two paths, since a successful login writes it
 * and the next launch of this screen reads it.
 */
package com.velrovio.a.digiteducation.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button btnLogin;
    EditText loginId, loginPassword;
    String Tag = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The token stays empty if the Firebase lookup throws. Log.d also throws on a null token
        // (none made yet), and that is caught here too.
        String fcmToken = "";
        try {
            fcmToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("FcmToken",fcmToken);

        } catch (Exception e) {
            e.printStackTrace();
        }


        loginId = findViewById(R.id.loginId);
        loginPassword = findViewById(R.id.loginPassword);
        btnLogin = findViewById(R.id.btnLogin);

        // The click listener needs an effectively final copy, because fcmToken is reassigned
        // inside the try block; a null token is sent as empty, since a form holds no null.
        final String finalFcmToken = fcmToken != null ? fcmToken : "";
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is checked before the password, so when both are empty only the id prompt
                // appears. Neither value is trimmed, so input made only of spaces counts as filled
                // in.
                if (!loginId.getText().toString().equals("")) {
                    if (!loginPassword.getText().toString().equals("")) {
                        LoginStudentApi(loginId.getText().toString(), loginPassword.getText().toString(),
                                finalFcmToken);

                    } else {
                        CallingImportantMethod.showToast(LoginActivity.this, "Enter Password ");
                    }
                } else {
                    CallingImportantMethod.showToast(LoginActivity.this, "Enter your id");
                }
            }
        });

        // A non-empty batchid is written only by a successful LoginStudentApi call, so it marks an
        // earlier login. finish() takes this screen off the back stack, so Back from HomeActivity
        // does not return here. The layout and listener above are still set up before this check
        // runs.
        if (!Utils.getPref(LoginActivity.this, "batchid", "").equals("")) {
            Log.d(Tag,Utils.getPref(LoginActivity.this,
                    "batchid",""));
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Shows a progress dialog, builds a new queue for this one request and posts the form fields
     * from getParams. Both callbacks stop the queue and close the dialog, so each tap on the
     * button makes and ends its own queue.
     */
    private void LoginStudentApi(final String loginID, final String loginPassword, final String finalFcmToken) {
        Utils.LoadingProgressDialog.showProgressDialog(LoginActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.example/Panel/api/login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if error_code or message is missing. The catch below only
                    // prints the stack trace, and by then the dialog is already closed, so the
                    // user sees no message.
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    if (error_code.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("login");
                        // If the login array holds more than one object, each pass overwrites the
                        // same keys, so the last entry's values win. An empty array saves nothing
                        // but still opens HomeActivity. A missing key throws midway: keys saved
                        // earlier in that pass stay saved, and no navigation happens.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Utils.savePref(LoginActivity.this, "id", object.getString("id"));
                            Utils.savePref(LoginActivity.this, "aid", object.getString("aid"));
                            Utils.savePref(LoginActivity.this, "photo", object.getString("photo"));
                            Utils.savePref(LoginActivity.this, "name", object.getString("sname"));
                            Utils.savePref(LoginActivity.this, "dob", object.getString("birth_date"));
                            Utils.savePref(LoginActivity.this, "courseid", object.getString("course_id"));
                            Utils.savePref(LoginActivity.this, "course", object.getString("course"));
                            Utils.savePref(LoginActivity.this, "batchid", object.getString("batch_id"));
                            Utils.savePref(LoginActivity.this, "batch", object.getString("batch"));
                            Utils.savePref(LoginActivity.this, "mobile", object.getString("mobile"));
                            Utils.savePref(LoginActivity.this, "fathername", object.getString("Father_Name"));
                            Utils.savePref(LoginActivity.this, "email", object.getString("email"));
                            Utils.savePref(LoginActivity.this, "address", object.getString("address"));
                            Utils.savePref(LoginActivity.this, "paidfees", object.getString("paid_fees"));
                            Utils.savePref(LoginActivity.this, "remainingfees", object.getString("Remaining_fees"));
                        }
                        // finish() takes the login screen off the back stack, so Back from
                        // HomeActivity leaves the app rather than returning here.
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        CallingImportantMethod.showToast(LoginActivity.this, message);
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        CallingImportantMethod.showToast(LoginActivity.this, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout is only logged. The dialog closes with no toast, so
                // the user gets no message on screen.
                requestQueue.stop();

                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "login");
                params.put("username", loginID);
                params.put("password", loginPassword);
                params.put("fcm", finalFcmToken);
                return params;
            }
        };
        // The first attempt waits 90000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 90000 + 90000 × 1 = 180000 ms, so a dead connection can
        // take about 270 seconds before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
