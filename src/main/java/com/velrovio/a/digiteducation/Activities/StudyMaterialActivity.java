/*
 * Lists study material and supports two actions on it: downloading a row's file and adding new
 * material. studyMaterialApis POSTs with Volley and rebuilds the RecyclerView with a fresh
 * StudyMaterialAdapter. The adapter passes a row's file URL and subject to onStudyComplete, which
 * stores them and may ask for storage permission before startDownload runs. The add button opens a
 * dialog: batchSpinnerApi fills its batch spinner, its date field uses a DatePickerDialog, and its
 * file field goes through the system chooser and onActivityResult. Submit checks the four inputs,
 * and addMaterialApi uploads them with Retrofit, reading the batch id and course that spinnerSet
 * stored in two shared fields.
 */
package com.velrovio.a.digiteducation.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Adapter.StudyMaterialAdapter;
import com.velrovio.a.digiteducation.Model.StudyMaterialModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Retrofit.AddMaterialResponse;
import com.velrovio.a.digiteducation.Retrofit.ApiClient;
import com.velrovio.a.digiteducation.Retrofit.retrofitInterface;
import com.velrovio.a.digiteducation.Util.Utils;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Lists the institute's study material, downloads a row's file through DownloadManager (as
 * FragmentStudyMaterial does) and adds material with a multipart upload; deleting is done by
 * StudyMaterialAdapter.
 */
public class StudyMaterialActivity extends AppCompatActivity implements StudyMaterialAdapter.StudyListener {

    Toolbar toolbar;
    RecyclerView studyMaterialRecycle;
    Button btnaddStudyMaterial;
    String Tag = "StudyMaterialActivity";
    ArrayList<StudyMaterialModel> studyMaterialModelArrayList;
    /**
     * StudyMaterialAdapter notifies this instance after a delete.
     */
    public static StudyMaterialAdapter studyMaterialAdapter;

    /**
     * Tags the storage permission request so onRequestPermissionsResult can recognise its own
     * result.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Tags the file chooser so onActivityResult acts only on that result.
     */
    private static final int PICK_FILE_REQUEST = 200;
    /**
     * Kept so the download can resume after the permission dialog returns.
     */
    String material = null, subject = null;

    /**
     * The add dialog currently built; Cancel dismisses it, and so does an upload that returns 200.
     */
    AlertDialog addMaterialDialog;
    /**
     * These are bound again each time the dialog opens, so the listeners always work on the views
     * of the latest dialog.
     */
    Spinner materialBatchSpinner;
    EditText edtMaterialSubject, edtMaterialDate, edtMaterialFile;
    /**
     * Shared by every date pick, so the picker reopens at the last chosen day instead of today.
     */
    Calendar myCalendar;
    /**
     * Id and course id of the batch picked in the dialog's spinner; "" while "Select Batch" shows.
     */
    String idOfSlectedBatch = "", courseOfSlectedBatch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Study Material");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        studyMaterialRecycle = findViewById(R.id.studyMaterialRecycle);
        btnaddStudyMaterial = findViewById(R.id.btnaddStudyMaterial);
        // Starts at the current time, which is where the date picker opens until a date is chosen.
        myCalendar = Calendar.getInstance();

        btnaddStudyMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMaterialDialg();
            }
        });

        // Runs after the views are bound, because the response callback writes to
        // studyMaterialRecycle.
        studyMaterialApis();
    }

    /**
     * Loads the list for aid "1". error_code "200" replaces the list and the adapter; any other
     * code shows the server's message and leaves the current rows in place.
     */
    private void studyMaterialApis() {
        Utils.LoadingProgressDialog.showProgressDialog(StudyMaterialActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(StudyMaterialActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/list_studymaterial.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // A fresh list per reply, so the reload after an upload does not show any row
                    // twice.
                    studyMaterialModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    if (error_code.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list_studymaterial");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Eight string fields per row, in the constructor's order; a missing
                            // key throws, and the catch drops the whole reply.
                            studyMaterialModelArrayList.add(new StudyMaterialModel(jsonObject1.getString("id"), jsonObject1.getString("course_id"),
                                    jsonObject1.getString("batch_id"), jsonObject1.getString("batch_name"), jsonObject1.getString("course_name"),
                                    jsonObject1.getString("subject"), jsonObject1.getString("material"), jsonObject1.getString("date")));
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StudyMaterialActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        studyMaterialRecycle.setLayoutManager(linearLayoutManager);
                        // The activity is passed as the context and as the StudyListener that
                        // receives onStudyComplete.
                        studyMaterialAdapter = new StudyMaterialAdapter(StudyMaterialActivity.this, studyMaterialModelArrayList, StudyMaterialActivity.this);
                        studyMaterialRecycle.setAdapter(studyMaterialAdapter);
                    } else {
                        Toast.makeText(StudyMaterialActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                params.put("method", "studymaterial");
                // aid is fixed at "1" here and in batchSpinnerApi.
                params.put("aid", "1");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onStudyComplete(String material, String subject) {
        // Stored before any permission prompt, because the grant arrives later in
        // onRequestPermissionsResult, which receives no row data.
        this.material = material;
        this.subject = subject;
        // Runtime permissions exist from API 23; earlier versions download at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            startDownload(material, subject);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Results for any other request code are ignored here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty results array counts as a denial and leads to another request.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                // Downloads only if a row has been chosen since the activity was created.
                if (null != material && null != subject)
                    startDownload(material, subject);
            } else {
                // As in FragmentStudyMaterial, a denial asks again.
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Saves the file as the subject plus the URL's extension in Downloads, e.g. "Maths.pdf".
     */
    private void startDownload(String material, String subject) {
        // Everything from the last dot onward, dot included, becomes the extension: a URL ending
        // in notes.pdf gives ".pdf".
        String fileExtension = material.substring(material.lastIndexOf("."));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(material));
        request.setDescription("your downloads will be available soon");
        request.setTitle(subject + " File  Downloads");
        // Lets the media scanner index the file once it is saved.
        request.allowScanningByMediaScanner();
        // The notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The target is the shared public Downloads folder, which is why WRITE_EXTERNAL_STORAGE is
        // checked before this runs.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subject + fileExtension);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system download service fetches the file and posts the
        // notification.
        manager.enqueue(request);
    }

    /**
     * The add dialog: batch, subject, date and file, each checked in turn on Submit.
     */
    public void addMaterialDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A new view is inflated on every opening, so text from an earlier dialog never carries
        // over.
        View view = LayoutInflater.from(this).inflate(R.layout.add_study_material_dialog, null);
        materialBatchSpinner = view.findViewById(R.id.materialBatchSpinner);
        edtMaterialSubject = view.findViewById(R.id.edtMaterialSubject);
        edtMaterialDate = view.findViewById(R.id.edtMaterialDate);
        edtMaterialFile = view.findViewById(R.id.edtMaterialFile);
        Button btnMaterialSubmit = view.findViewById(R.id.btnMaterialSubmit);
        Button btnMaterialCancel = view.findViewById(R.id.btnMaterialCancel);
        // Cleared so Submit cannot use a batch chosen in an earlier dialog while the new spinner
        // is still being filled.
        idOfSlectedBatch = "";
        courseOfSlectedBatch = "";

        edtMaterialDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the date held in myCalendar; Calendar and the picker both count months
                // from zero, so the values pass through unchanged.
                new DatePickerDialog(StudyMaterialActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // MM/dd/yy writes two digits each for month, day and year, month first;
                        // this text is what gets uploaded as the date.
                        edtMaterialDate.setText(new SimpleDateFormat("MM/dd/yy", Locale.US).format(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edtMaterialFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser's result arrives in onActivityResult, which writes the path into
                // edtMaterialFile.
                browseDocuments();
            }
        });

        builder.setView(view);
        addMaterialDialog = builder.create();

        btnMaterialCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMaterialDialog.dismiss();
            }
        });

        btnMaterialSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order shown and only the first missing item is reported; a
                // text field counts as empty only when it is exactly "", so spaces pass.
                if (idOfSlectedBatch.equals("")) {
                    Toast.makeText(StudyMaterialActivity.this, "Select Batch", Toast.LENGTH_SHORT).show();
                } else if (edtMaterialSubject.getText().toString().equals("")) {
                    Toast.makeText(StudyMaterialActivity.this, "Enter Subject", Toast.LENGTH_SHORT).show();
                } else if (edtMaterialDate.getText().toString().equals("")) {
                    Toast.makeText(StudyMaterialActivity.this, "Enter Date", Toast.LENGTH_SHORT).show();
                } else if (edtMaterialFile.getText().toString().equals("")) {
                    Toast.makeText(StudyMaterialActivity.this, "Select File", Toast.LENGTH_SHORT).show();
                } else {
                    // The file field holds the local path written by onActivityResult, not a
                    // content URI.
                    addMaterialApi(edtMaterialFile.getText().toString(), edtMaterialSubject.getText().toString(), edtMaterialDate.getText().toString());
                }
            }
        });

        addMaterialDialog.show();
        // The spinner is filled after the dialog is shown, so it stays empty until the batch list
        // replies.
        batchSpinnerApi();
    }

    /**
     * Fills the dialog's spinner from list_batch.php, as AddTimetableActivity does.
     */
    private void batchSpinnerApi() {
        Utils.LoadingProgressDialog.showProgressDialog(StudyMaterialActivity.this, "Loading");
        RequestQueue queue = Volley.newRequestQueue(this);
        // This request goes to a different host from the list request and the upload.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://school-portal.example/VelroVio/admin/api/list_batch.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String msg_value = jsonObj.getString("message");
                    Log.d(Tag, "" + jsonObj);
                    if (jsonObj.getString("error_code").equals("200")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("list_batch");
                        List<String> batchList = new ArrayList<>();
                        // The placeholder at index 0 keeps each spinner position one ahead of its
                        // jsonArray index.
                        batchList.add("Select Batch");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            batchList.add(jsonArray.getJSONObject(i).getString("batch"));
                        }
                        // The raw array is passed along so a selection can read id and course from
                        // the same entry.
                        spinnerSet(batchList, jsonArray);
                    } else {
                        Toast.makeText(StudyMaterialActivity.this, msg_value, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", "" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "batch");
                params.put("aid", "1");
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Spinner position p is list_batch entry p - 1, the first entry being the placeholder.
     */
    private void spinnerSet(List<String> batchList, final JSONArray jsonArray) {
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(StudyMaterialActivity.this, R.layout.spinner_list_items, batchList);
        materialBatchSpinner.setAdapter(adapters);
        materialBatchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Cleared first, so choosing the placeholder again, or an entry that fails to
                // parse, leaves no batch from an earlier choice.
                idOfSlectedBatch = "";
                courseOfSlectedBatch = "";
                if (position > 0) {
                    try {
                        JSONObject finalObject = jsonArray.getJSONObject(position - 1);
                        idOfSlectedBatch = finalObject.getString("id");
                        // Sent as the course part of the upload alongside the batch id.
                        courseOfSlectedBatch = finalObject.getString("course");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    /**
     * Opens any app able to return a document; the result comes back under PICK_FILE_REQUEST.
     */
    private void browseDocuments() {
        Intent intent = new Intent();
        // Any MIME type is accepted.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FILE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns a result other than RESULT_OK, which leaves the file field
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == PICK_FILE_REQUEST && data != null) {
            try {
                // The upload builds a File from this path.
                edtMaterialFile.setText(StaffAdd.getFilePath(this, data.getData()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a multipart request: a part named "file" carrying the file under its own name, then
     * the batch id, subject, date and course as text parts, in the order uploadSubjectFile takes
     * them.
     */
    private void addMaterialApi(String path, String subject, String date) {
        Utils.LoadingProgressDialog.showProgressDialog(this, "Loading");
        // The path is the one resolved in onActivityResult; OkHttp reads the file's bytes when it
        // sends the request.
        File file = new File(path);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), file));
        // The batch id and course are read from the fields now, after Submit has checked that a
        // batch was chosen.
        RequestBody batch = RequestBody.create(MediaType.parse("text/plain"), idOfSlectedBatch);
        RequestBody subjectBody = RequestBody.create(MediaType.parse("text/plain"), subject);
        RequestBody date1 = RequestBody.create(MediaType.parse("text/plain"), date);
        RequestBody course = RequestBody.create(MediaType.parse("text/plain"), courseOfSlectedBatch);

        Call<AddMaterialResponse> call = ApiClient.getClient().create(retrofitInterface.class).uploadSubjectFile(filePart, batch, subjectBody, date1, course);
        // Retrofit runs these callbacks on the main thread, so toasts and dialog calls are allowed
        // here.
        call.enqueue(new retrofit2.Callback<AddMaterialResponse>() {
            @Override
            public void onResponse(Call<AddMaterialResponse> call, retrofit2.Response<AddMaterialResponse> response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                // body() holds the parsed AddMaterialResponse for a successful HTTP status.
                AddMaterialResponse valueResponse = response.body();
                Toast.makeText(StudyMaterialActivity.this, valueResponse.getMessage(), Toast.LENGTH_SHORT).show();
                // The error code is an int here, unlike the string codes in the Volley replies;
                // any code other than 200 keeps the dialog open for another try.
                if (valueResponse.getErrorCode() == 200) {
                    addMaterialDialog.dismiss();
                    studyMaterialApis();
                }
            }

            @Override
            public void onFailure(Call<AddMaterialResponse> call, Throwable t) {
                // On a network failure the dialog stays open with its inputs, and only a log line
                // is written.
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.d("onFailure", t + "" + call);
            }
        });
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
