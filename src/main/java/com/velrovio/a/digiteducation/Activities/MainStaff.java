/*
 * Fetches the staff list from a remote endpoint and shows it in a vertical RecyclerView. It also
 * has a button that opens StaffAdd and a toolbar Up arrow that closes the screen. onCreate sets up
 * the toolbar and views and calls StaffListApis once. The response callback turns each JSON record
 * into a MainStaffModel, then builds a StaffListAdapter over that list and stores it in the static
 * staffListAdapter field. When the server reports no records, the list is hidden and a "no staff"
 * text is shown; other failures give a toast or only a log entry.
 */
package com.velrovio.a.digiteducation.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.velrovio.a.digiteducation.Adapter.StaffListAdapter;
import com.velrovio.a.digiteducation.Model.MainStaffModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Retrofit.ListStaffItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainStaff extends AppCompatActivity {
    RecyclerView staffRecycle;
    Toolbar toolbar;
    TextView txtNoStaffFound;
    Button btnaddStaff;
    String Tag="MainStaff";
    /**
     * Static, so it is shared by every MainStaff instance. It is reassigned on each successful
     * load, so it refers to the adapter built by the most recent response.
     */
    public static StaffListAdapter staffListAdapter;
    ArrayList<MainStaffModel> mainStaffModelArrayList;
    private List<ListStaffItem> staffList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_staff);

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar. The Up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Staff List");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        txtNoStaffFound=findViewById(R.id.txtNoStaffFound);

        staffRecycle=findViewById(R.id.staffRecycle);
        btnaddStaff=findViewById(R.id.btnaddStaff);
        // StaffAdd opens without finish(), so Back returns to this screen. The list is not
        // reloaded then, because StaffListApis runs only from onCreate.
        btnaddStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(MainStaff.this, StaffAdd.class);
                startActivity(i);
            }
        });

        StaffListApis();
    }
    public void StaffListApis(){

        // A new queue is made for each call, and it is stopped in whichever callback runs.
        final RequestQueue requestQueue= Volley.newRequestQueue(MainStaff.this);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://staff.example/student/admin/api/list_staff.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();

                try {
                    // A fresh list is made for each response, so records from an earlier call are
                    // never appended to.
                    mainStaffModelArrayList=new ArrayList<>();

                    JSONObject jsonObject=new JSONObject(response);

                    String error_code=jsonObject.getString("error_code");
                    String message=jsonObject.getString("message");
                    Log.d(Tag,""+jsonObject);
                    if (error_code.equals("200"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("list_staff");
                        // Each record must carry all twelve keys. A missing one jumps to the catch
                        // before any adapter is set, so nothing is shown and no "no staff" text
                        // appears either.
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String name = jsonObject1.getString("name");
                            String mobile = jsonObject1.getString("mobile");
                            String email = jsonObject1.getString("email");
                            String address = jsonObject1.getString("address");
                            String dob = jsonObject1.getString("dob");
                            String subject = jsonObject1.getString("subject");
                            String gender = jsonObject1.getString("gender");
                            String education = jsonObject1.getString("education");
                            String photo = jsonObject1.getString("photo");
                            String resume = jsonObject1.getString("resume");
                            String adhar = jsonObject1.getString("adhar");
                            MainStaffModel mainStaffModel = new MainStaffModel(id, name, mobile, email, address,
                                    dob, subject, gender, education, photo, resume, adhar);
                            mainStaffModelArrayList.add(mainStaffModel);
                        }
                        // The layout manager and adapter are attached only on success, so before a
                        // good response the RecyclerView has neither.
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MainStaff.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        staffRecycle.setLayoutManager(linearLayoutManager);
                        staffListAdapter = new StaffListAdapter(MainStaff.this,mainStaffModelArrayList);
                        staffRecycle.setAdapter(staffListAdapter);

                    }else if (message.equals("No Records Found"))
                    {
                        staffRecycle.setVisibility(View.GONE);
                        txtNoStaffFound.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(MainStaff.this,message,Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout is only logged. The screen stays empty and shows no
                // "no staff" text.
                requestQueue.stop();

                Log.e("error",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put("method","staff");
                return params;
            }
        };

        // Same policy as the login request: a 90000 ms first timeout and one retry at 180000 ms
        // under Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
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
