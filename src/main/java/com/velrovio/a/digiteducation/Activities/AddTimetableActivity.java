/*
 * Lets a user build a weekly timetable for one batch and post it to a school portal through three
 * Volley POST calls. On create it fetches the batch list into a spinner. Choosing a batch reads
 * that batch's id, course and from/to times from the fetched JSON, then fetches its subjects into
 * the shared stringArray/booleansArray pair. Tapping a weekday field opens a multi-choice dialog
 * over those subjects and stores the picks as a JSON string for that day. The upload button sends
 * the batch data and all seven day strings; on success it opens TimeTableActivity and closes this
 * screen.
 */
package com.velrovio.a.digiteducation.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the upload button and all seven weekday fields, and onClick
 * tells them apart by view id.
 */
public class AddTimetableActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    /**
     * Batch names in server order. spinnerSet puts them after a placeholder, so spinner position p
     * maps to index p-1 here and in the list_batch array.
     */
    ArrayList<String> batchArraylist;
    Spinner selectBatchSpinner;

    EditText edtClass, edtFrom, edtTo;
    TextView txaatName;
    LinearLayout linearTohideAddTimeTable;
    TextInputLayout classTextInputLayout;

    Button btnUploadTimetable;
    EditText edtMonday, edtTuesday, edtWednesday, edtThrusday, edtFriday, edtSaturday, edtSunday;

    String Tag = "AddTimetableActivity";

    /**
     * Text of the current spinner entry; it equals "Select Batch" while the placeholder is chosen.
     */
    String stringSeletedBatch = "";

    /**
     * Subject names of the selected batch, filled from the list_bcs response and read by every
     * weekday dialog. It starts empty, so a dialog opened before any load has no items.
     */
    String[] stringArray = new String[0];
    /**
     * Built in step with stringArray; only its length is read, to size each dialog's checked-state
     * array.
     */
    Boolean[] booleansArray = new Boolean[0];
    /**
     * JSON text for each day, built by the matching dialog's OK button. Each is empty until that
     * day is picked and is reset on every batch change.
     */
    String stringMondaySunject = "", stringTuesdaySubject = "", stringWednesdaySubject = "", stringThrusdaySubject = "", stringFridaySubject = "", stringSaturdaySubject = "", stringSundaySubject = "";
    ArrayList<String> stringSubject;

    /**
     * Set from the chosen batch's JSON entry and sent as batch, course, from1 and to1 on upload.
     * They stay empty until a real batch is picked.
     */
    String idOfSlectedBatch = "", courseOfSlectedBatch = "", from1OfSlectedBatch = "", to1OfSlectedBatch = "";

    /**
     * Binds the views and routes the upload button and the seven day fields to onClick. It then
     * starts the batch fetch; the batch-dependent views are shown or hidden later by the spinner
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timetable);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("Add Timetable");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        selectBatchSpinner = findViewById(R.id.selectBatchSpinner);

        edtClass = findViewById(R.id.edtClass);
        edtFrom = findViewById(R.id.edtFrom);
        edtTo = findViewById(R.id.edtTo);

        txaatName = findViewById(R.id.txaatName);

        linearTohideAddTimeTable = findViewById(R.id.linearTohideAddTimeTable);
        classTextInputLayout = findViewById(R.id.classTextInputLayout);

        btnUploadTimetable = findViewById(R.id.btnUploadTimetable);
        btnUploadTimetable.setOnClickListener(this);

        // Each day field opens a subject dialog rather than being typed into; onClick clears the
        // field before the dialog opens.
        edtMonday = findViewById(R.id.edtMonday);
        edtMonday.setOnClickListener(this);
        edtTuesday = findViewById(R.id.edtTuesday);
        edtTuesday.setOnClickListener(this);
        edtWednesday = findViewById(R.id.edtWednesday);
        edtWednesday.setOnClickListener(this);
        edtThrusday = findViewById(R.id.edtThrusday);
        edtThrusday.setOnClickListener(this);
        edtFriday = findViewById(R.id.edtFriday);
        edtFriday.setOnClickListener(this);
        edtSaturday = findViewById(R.id.edtSaturday);
        edtSaturday.setOnClickListener(this);
        edtSunday = findViewById(R.id.edtSunday);
        edtSunday.setOnClickListener(this);

        // The batch list is fetched once per creation, and the rest of the screen depends on its
        // response.
        spinnerSubjectValueApi();
    }


    /**
     * Posts method=batch to list_batch.php and collects each entry's batch name. It hands the
     * names and the raw list_batch array to spinnerSet, so the spinner and the array keep the same
     * order.
     */
    private void spinnerSubjectValueApi() {
        // The loading dialog stays up until a response or an error arrives; both listeners close
        // it.
        Utils.LoadingProgressDialog.showProgressDialog(AddTimetableActivity.this, "Loading");

        String spinnerSubjectValue = "https://school-portal.example/VelroVio/admin/api/list_batch.php";
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, spinnerSubjectValue, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // A body that is not JSON, or one lacking error_code or message, throws here,
                    // and the catch below only logs it.
                    JSONObject jsonObj = new JSONObject(response);
                    String error_code = jsonObj.getString("error_code");
                    String msg_value = jsonObj.getString("message");

                    Log.d(Tag, "" + jsonObj);

                    batchArraylist = new ArrayList<>();
                    stringSubject = new ArrayList<>();

                    JSONArray jsonAllStuffArray = new JSONArray();
                    JSONObject stuffJsonObjectParent = new JSONObject();

                    // Any error_code other than "200" shows the server message, and the spinner
                    // gets no adapter.
                    if (error_code.equals("200")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("list_batch");

                        // An entry missing any of the five keys throws JSONException, which the
                        // outer catch logs, so no spinner is built for that response.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String course = jsonObject.getString("course");
                            String batch = jsonObject.getString("batch");
                            String from1 = jsonObject.getString("from1");
                            String to1 = jsonObject.getString("to1");

                            stuffJsonObjectParent.put("id", id);
                            stuffJsonObjectParent.put("course", course);
                            stuffJsonObjectParent.put("from1", from1);
                            stuffJsonObjectParent.put("to1", to1);

                            batchArraylist.add(batch);
                        }
                        // The raw array is passed along so the listener can read id, course and
                        // times by position.
                        spinnerSet(batchArraylist,jsonArray);
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();

                        Toast.makeText(AddTimetableActivity.this, msg_value, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error",""+error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "batch");
                // aid is a fixed value sent with each of the three requests.
                params.put("aid", "4");

                return params;
            }
        };
        // Each attempt may take up to 90000 ms, with Volley's default retry count and backoff
        // multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Puts a "Select Batch" placeholder at position 0, followed by the names. The entry at spinner
     * position p therefore comes from jsonAllStuffArray index p-1.
     */
    private void spinnerSet(ArrayList<String> batchArrayList,final JSONArray jsonAllStuffArray) {

        List<String> listDistrict = new ArrayList<>();
        listDistrict.add("Select Batch");
        listDistrict.addAll(batchArrayList);

        // Creating adapter for spinner
        final ArrayAdapter<String> adapters = new ArrayAdapter<String>(AddTimetableActivity.this, R.layout.spinner_list_items, listDistrict);
        selectBatchSpinner.setAdapter(adapters);
        selectBatchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                stringSeletedBatch = parentView.getItemAtPosition(position).toString();

                adapters.notifyDataSetChanged();

                // The placeholder hides the name label, the class field and the weekday block; any
                // real batch shows them.
                if (stringSeletedBatch.equals("Select Batch")) {
                    txaatName.setVisibility(View.GONE);
                    classTextInputLayout.setVisibility(View.GONE);
                    linearTohideAddTimeTable.setVisibility(View.GONE);
                } else {
                    txaatName.setVisibility(View.VISIBLE);
                    classTextInputLayout.setVisibility(View.VISIBLE);
                    linearTohideAddTimeTable.setVisibility(View.VISIBLE);

                    // The first spinner entry is the "Select Batch" placeholder
                    int positionNew = position - 1;
                    try {
                        // For example, picking spinner position 3 reads list_batch entry 2.
                        JSONObject finalObject = jsonAllStuffArray.getJSONObject(positionNew);
                        idOfSlectedBatch = finalObject.getString("id");
                        courseOfSlectedBatch = finalObject.getString("course");
                        from1OfSlectedBatch = finalObject.getString("from1");
                        to1OfSlectedBatch = finalObject.getString("to1");

                        // Each change to a real batch reloads the subjects and resets the day
                        // picks for the new batch.
                        spinnerSubjectAndClassValueApi(idOfSlectedBatch,courseOfSlectedBatch,from1OfSlectedBatch,to1OfSlectedBatch);

                        Log.d(Tag, "" + jsonAllStuffArray);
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
     * Clears every weekday field, with the day selections and subjects of the previous batch, and
     * copies the batch's from/to times before loading the subject list.
     */
    private void spinnerSubjectAndClassValueApi(final String idOfSlectedBatch, final String courseOfSlectedBatch, final String from1OfSlectedBatch, final String to1OfSlectedBatch) {
        edtMonday.setText("");
        edtTuesday.setText("");
        edtWednesday.setText("");
        edtThrusday.setText("");
        edtFriday.setText("");
        edtSaturday.setText("");
        edtSunday.setText("");
        stringMondaySunject = stringTuesdaySubject = stringWednesdaySubject = stringThrusdaySubject = stringFridaySubject = stringSaturdaySubject = stringSundaySubject = "";
        stringArray = new String[0];
        booleansArray = new Boolean[0];

        edtFrom.setText(from1OfSlectedBatch);
        edtTo.setText(to1OfSlectedBatch);

        Utils.LoadingProgressDialog.showProgressDialog(AddTimetableActivity.this, "Loading");

        String spinnerSubjectValue = "https://school-portal.example/VelroVio/admin/api/list_bcs.php";

        // A fresh queue is made per call. Both listeners capture it and stop it once the reply or
        // error has been handled.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, spinnerSubjectValue, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String error_code = jsonObj.getString("error_code");
                    String msg_value = jsonObj.getString("message");

                    Log.d(Tag, "" + jsonObj);

                    ArrayList<String> dataAdapter = new ArrayList<>();
                    ArrayList<Boolean> booleanList = new ArrayList<>();
                    // Ends as the name of the last course in list_course, or empty when there is
                    // none, and is shown in the class field.
                    String courseName = "";

                    if (error_code.equals("200")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("list_course");
                        // Subjects of every course are appended to one flat list, each with an
                        // unchecked flag. For courses A {Math} and B {Art, Music}, the dialogs
                        // offer Math, Art, Music.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            courseName = jsonObject.getString("name");
                            JSONArray jsonArraySubject = jsonObject.getJSONArray("list_subject");

                            for (int j = 0; j < jsonArraySubject.length(); j++) {

                                JSONObject jsonObjectSubject = jsonArraySubject.getJSONObject(j);
                                dataAdapter.add(jsonObjectSubject.getString("subject"));

                                booleanList.add(false);
                            }
                            // Reassigned after each course. The final value holds all subjects. If
                            // list_course is empty these assignments never run and the arrays stay
                            // empty, as cleared when the batch was picked.
                            stringArray = dataAdapter.toArray(new String[dataAdapter.size()]);
                            booleansArray = booleanList.toArray(new Boolean[booleanList.size()]);
                        }

                        // Runs even when list_course is empty, which blanks the class field.
                        edtClass.setText(courseName);
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();

                        Toast.makeText(AddTimetableActivity.this, msg_value, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error",""+error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "bcs");
                params.put("aid", "4");
                // id is the selected batch's id, captured when the batch was chosen.
                params.put("id", idOfSlectedBatch);

                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * Opens a multi-choice dialog over the loaded subjects. OK appends each ticked subject to the
     * Monday field and turns that text into the JSON string kept in stringMondaySunject. The other
     * six day methods repeat this for their own field and string.
     */
    public void multiselectMonday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A fixed-size view over the array held now, so OK reads the same subjects the dialog
        // showed even if stringArray is reassigned meanwhile.
        final List colorsList = Arrays.asList(stringArray);
        // A fresh all-false state each time, so a reopened dialog starts with nothing ticked. Its
        // length matches stringArray because both arrays are built together.
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Records ticks as they happen; nothing is written to the field until OK.
                checkedColors[which] = isChecked;
            }
        });

        // Back and outside taps do not dismiss it, and OK is its only button, so OK is the only
        // way out.
        builder.setCancelable(false);
        builder.setTitle("Select Monday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               JSONArray array = new JSONArray();
                // With no subjects loaded the toast shows, and stringMondaySunject keeps its
                // previous value.
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            // Each pick is followed by " , ", so ticking Math and Physics gives
                            // "Math , Physics , ".
                            edtMonday.setText(edtMonday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    // Splitting on commas with the spaces around them, and dropping the trailing
                    // empty piece, turns "Math , Physics , " into [Math, Physics]. With nothing
                    // ticked the text is empty, and the split yields one empty string.
                    List<String> myList = new ArrayList<String>(Arrays.asList(edtMonday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            // Each subject becomes its own one-key object keyed by its position,
                            // giving [{"0":"Math"},{"1":"Physics"}].
                            obj.put("" + i,myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringMondaySunject = String.valueOf(array);
                    Log.e("stringMondaySunject",stringMondaySunject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Tuesday field and stringTuesdaySubject.
     */
    public void multiselectTuesday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Tuesday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtTuesday.setText(edtTuesday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtTuesday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringTuesdaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringTuesdaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Wednesday field and stringWednesdaySubject.
     */
    public void multiselectWednesday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Wednesday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtWednesday.setText(edtWednesday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtWednesday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringWednesdaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringWednesdaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Thursday field and stringThrusdaySubject.
     */
    public void multiselectThrusday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Thursday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtThrusday.setText(edtThrusday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtThrusday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringThrusdaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringThrusdaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Friday field and stringFridaySubject.
     */
    public void multiselectFriday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Friday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtFriday.setText(edtFriday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtFriday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringFridaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringFridaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Saturday field and stringSaturdaySubject.
     */
    public void multiselectSaturday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Saturday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();
                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtSaturday.setText(edtSaturday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtSaturday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringSaturdaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringSaturdaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as multiselectMonday, writing to the Sunday field and stringSundaySubject.
     */
    public void multiselectSunday()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final List colorsList = Arrays.asList(stringArray);
        final boolean[] checkedColors = new boolean[booleansArray.length];

        builder.setMultiChoiceItems(stringArray, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedColors[which] = isChecked;
            }
        });

        builder.setCancelable(false);
        builder.setTitle("Select Sunday Subjects?");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray array = new JSONArray();

                if (colorsList.size() != 0) {
                    for (int i = 0; i < checkedColors.length; i++) {
                        if (checkedColors[i]) {
                            edtSunday.setText(edtSunday.getText() + (String) colorsList.get(i) + " , ");
                        }
                    }

                    List<String> myList = new ArrayList<String>(Arrays.asList(edtSunday.getText().toString().split("\\s*,\\s*")));
                    for (int i = 0; i < myList.size(); i++) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("" + i, myList.get(i));
                            array.put(obj);
                        } catch (JSONException e) {
                            Log.e("ex", "EXC: " + e.toString());
                        }
                    }
                    stringSundaySubject = String.valueOf(array);
                    Log.e("stringMondaySunject", stringSundaySubject);

                } else {
                    Toast.makeText(AddTimetableActivity.this, "Select any one subject", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Day fields are cleared before their dialog opens, so OK rebuilds the text from the new ticks
     * alone rather than appending to earlier ones.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnUploadTimetable:
                // Sends the values held at tap time. An unpicked day goes as an empty string, and
                // before any batch is chosen the batch id, course and times are empty too.
                sendTimetableApi(idOfSlectedBatch,courseOfSlectedBatch,stringMondaySunject,stringTuesdaySubject,stringWednesdaySubject,stringThrusdaySubject,stringFridaySubject,stringSaturdaySubject,stringSundaySubject,from1OfSlectedBatch,to1OfSlectedBatch);
                break;
            case R.id.edtMonday:
                edtMonday.setText("");
                multiselectMonday();
                break;
            case R.id.edtTuesday:
                edtTuesday.setText("");
                multiselectTuesday();
                break;
            case R.id.edtWednesday:
                edtWednesday.setText("");
                multiselectWednesday();
                break;
            case R.id.edtThrusday:
                edtThrusday.setText("");
                multiselectThrusday();
                break;
            case R.id.edtFriday:
                edtFriday.setText("");
                multiselectFriday();
                break;
            case R.id.edtSaturday:
                edtSaturday.setText("");
                multiselectSaturday();
                break;
            case R.id.edtSunday:
                edtSunday.setText("");
                multiselectSunday();
                break;
        }
    }

    /**
     * Posts the batch fields and the seven day strings to add_timetable.php. The parameters shadow
     * the same-named fields, so getParams sends the values captured when upload was tapped.
     */
    private void sendTimetableApi(final String idOfSlectedBatch, final String courseOfSlectedBatch, final String stringMondaySunject, final String stringTuesdaySubject, final String stringWednesdaySubject, final String stringThrusdaySubject, final String stringFridaySubject, final String stringSaturdaySubject, final String stringSundaySubject, final String from1OfSlectedBatch, final String to1OfSlectedBatch) {
        Utils.LoadingProgressDialog.showProgressDialog(AddTimetableActivity.this, "Loading");
        String spinnerSubjectValue = "https://school-portal.example/VelroVio/admin/api/add_timetable.php";
        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest sr = new StringRequest(Request.Method.POST, spinnerSubjectValue, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so a parse failure leaves no dialog up and
                // is only logged.
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String error_code = jsonObj.getString("error_code");
                    String msg_value = jsonObj.getString("message");

                    Log.d(Tag, "" + jsonObj);

                    // Success opens TimeTableActivity and finishes this activity, so going back
                    // does not return to the filled form.
                    if (error_code.equals("200")) {
                        Toast.makeText(AddTimetableActivity.this, msg_value, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(AddTimetableActivity.this,TimeTableActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();

                        Toast.makeText(AddTimetableActivity.this, msg_value, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error",""+error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("batch",idOfSlectedBatch);
                params.put("course", courseOfSlectedBatch);

                params.put("from1", from1OfSlectedBatch);
                params.put("to1", to1OfSlectedBatch);

                params.put("monday", stringMondaySunject);
                params.put("tuesday", stringTuesdaySubject);
                params.put("wednesday", stringWednesdaySubject);
                params.put("thursday", stringThrusdaySubject);
                params.put("friday", stringFridaySubject);
                params.put("saturday", stringSaturdaySubject);
                params.put("sunday", stringSundaySubject);

                params.put("aid","4");
                return params;
            }
        };
        // Same 90000 ms timeout as the other requests, but no retry, so a slow save is not stored
        // twice.
        sr.setRetryPolicy(new DefaultRetryPolicy(90000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    /**
     * The toolbar's up arrow closes this screen; other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
