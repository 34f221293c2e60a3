/*
 * Collects a new staff member's details in a form and uploads them, with a photo, an adhar image
 * and a PDF resume, as one multipart request. onCreate wires each field to its helper: date
 * pickers fill the two date fields, and SubJectApi fetches subject names into stringArray and
 * booleansArray, which multiselect later shows as a checklist. alertDialg fills the operator
 * field, and the image and PDF choosers return through onActivityResult, which writes file paths
 * into the fields and into pathPdf. The add button runs addStaffApi, which checks the fields in a
 * fixed order and only then calls addStaffApis to build and send the request. Subjects travel as
 * the JSON string stringSubjects, and the operator label is turned into a numeric code just before
 * sending.
 */
package com.velrovio.a.digiteducation.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Retrofit.AddStaffApi;
import com.velrovio.a.digiteducation.Retrofit.ApiClient;
import com.velrovio.a.digiteducation.Retrofit.retrofitInterface;
import com.velrovio.a.digiteducation.Util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
import retrofit2.Response;

public class StaffAdd extends AppCompatActivity {
    /**
     * Form fields. edtPhoto, edtAdaharPhoto and edtResume hold file paths rather than typed text,
     * and addStaffApi reads those paths back as the sources of the uploaded files.
     */
    EditText edtname,edtmobile,edtAddress,edtEmail,edtEducation,edtSubject,edtSalary,edtDob,edtPhoto,edtAdaharPhoto,edtResume,edtDoj,edtOperator,edtWorkedStatus;
    Button btnaddStaff;
    RadioGroup genderradioGp;
    Toolbar toolbar;
    /**
     * Label of the checked gender radio button. It stays "" and is still sent when nothing is
     * chosen, because addStaffApi does not check it.
     */
    String genderRadioString ="";
    /**
     * Subject names from SubJectApi, empty until its response arrives. multiselect builds its
     * checklist from this array.
     */
    String [] stringArray = {};
    /**
     * One entry per subject, all false. multiselect reads only its length, to size its own checked
     * array.
     */
    Boolean[] booleansArray = {};
   /**
    * JSON array text built by multiselect, such as [{"0":"Maths"},{"1":"Physics"}]. addStaffApi
    * treats "" as no subject chosen.
    */
   String stringSubjects = "";

    /**
     * Holds the most recent camera-or-gallery dialog built by onCreateDialogs.
     */
    AlertDialog dialog;
    private Bitmap profile_imageBitmap;
    /**
     * Request codes for startActivityForResult. The values must stay distinct, because
     * onActivityResult picks the field to update by code alone.
     */
    private static final int IMAGE_PICK = 1;
    private static final int IMAGE_CAPTURE = 2;
    private static final int ADHAR_IMAGE_CAPTURE = 3;
    private static final int RESUME_IMAGE_CAPTURE= 6;
    private static final int ADHAR_IMAGE_PICK = 4;
    private static final int RESUME_IMAGE_PICK = 5;
    private static final int PICK_PDF_REQUEST = 200;
    private static final int SELECT_FILE = 23;
    private static final String TAG = "StaffAdd";
    /**
     * Filesystem path of the chosen PDF, set only by the PICK_PDF_REQUEST result and passed to
     * addStaffApis as the resume file. It is null until then.
     */
    private String pathPdf;
    /**
     * Listener and calendar pairs for the birth and joining dates. Each calendar keeps the last
     * picked date, so its picker reopens on that date.
     */
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener datesJ;
    Calendar myJoinCalendar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_add);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Add Staff");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        edtname = (EditText) findViewById(R.id.edtname);
        edtmobile = (EditText) findViewById(R.id.edtmobile);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtEducation = (EditText) findViewById(R.id.edtEducation);
        edtSubject = (EditText) findViewById(R.id.edtSubject);
        edtSalary = (EditText) findViewById(R.id.edtSalary);
        edtDob = (EditText) findViewById(R.id.edtDob);
        edtDoj = (EditText) findViewById(R.id.edtDoj);
        edtOperator=(EditText)findViewById(R.id.edtOperator);
        edtPhoto = (EditText) findViewById(R.id.edtPhoto);
        edtAdaharPhoto = (EditText) findViewById(R.id.edtAdaharPhoto);
        edtResume = (EditText) findViewById(R.id.edtResume);
        edtWorkedStatus = (EditText) findViewById(R.id.edtWorkedStatus);
        genderradioGp=(RadioGroup)findViewById(R.id.genderradioGp);
        btnaddStaff=(Button)findViewById(R.id.btnaddStaff);

  // Started before any listener is set, so the subject list may be ready by the time edtSubject is
  // tapped. Until the response arrives, multiselect sees empty arrays.
  SubJectApi();

        //Date Picker
        myCalendar = Calendar.getInstance();
        myJoinCalendar = Calendar.getInstance();

        // monthOfYear arrives zero-based, as Calendar.MONTH expects, so it is stored unchanged.
        // The formatter adds the offset back, so month index 2 is shown as 03.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Works like the birth-date listener but on myJoinCalendar and edtDoj, so the two dates
        // never share state.
        datesJ = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myJoinCalendar.set(Calendar.YEAR, year);
                myJoinCalendar.set(Calendar.MONTH, monthOfYear);
                myJoinCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelj();
            }

        };

        edtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at myCalendar's current value: today on first use, then the
                // last picked birth date.
                new DatePickerDialog(StaffAdd.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        edtDoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(StaffAdd.this, datesJ, myJoinCalendar
                        .get(Calendar.YEAR), myJoinCalendar.get(Calendar.MONTH),
                        myJoinCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        edtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The operator is chosen only through this dialog, so edtOperator always holds one of
             // the dialog's radio labels or "".
             alertDialg();
            }
        });
        edtSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subjects come only from the multiselect dialog, which also sets stringSubjects;
                // typing into edtSubject does not change stringSubjects.
                multiselect();
            }
        });

        //PhotoSelect

     edtPhoto.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // One chooser serves both the photo and the adhar image. Only the request codes
             // differ, and they decide which field onActivityResult fills.
             onCreateDialogs(IMAGE_CAPTURE, IMAGE_PICK);
         }
     });

     edtAdaharPhoto.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             onCreateDialogs(ADHAR_IMAGE_CAPTURE, ADHAR_IMAGE_PICK);
         }
     });

     edtResume.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // The resume accepts only a PDF picked through the system chooser. The result comes
             // back under PICK_PDF_REQUEST.
             browseDocuments();
         }
     });


        genderradioGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Stores the checked button's visible label, not its id, so the server receives
                // the label text.
                genderRadioString = ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
                Toast.makeText(StaffAdd.this, genderRadioString, Toast.LENGTH_SHORT).show();
                Log.d("DialogCancel", genderRadioString);
            }
        });

        btnaddStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every required field passes the checks in addStaffApi.
                addStaffApi();
            }
        });

    }
    /**
     * Checks required fields in this order: name, mobile, address, email, education, subjects,
     * salary, birth date, photo, adhar image, resume, joining date, operator. The first empty one
     * stops the upload and shows its own toast. Only emptiness is tested, never format. Gender and
     * edtWorkedStatus are not checked and are sent as they are, possibly empty.
     */
    private void addStaffApi(){

        if(! edtname.getText().toString().equals("")){
            if(! edtmobile.getText().toString().equals("")){
                if( !edtAddress.getText().toString().equals("")){
                     if(! edtEmail.getText().toString().equals("")){
                         if(! edtEducation.getText().toString().equals("")){
                           // Subjects are checked through stringSubjects rather than the
                           // edtSubject text, so this passes only after multiselect has built the
                           // JSON.
                           if( !stringSubjects.equals("")){
                           if(!edtSalary.getText().toString().equals("")){
                              if( !edtDob.getText().toString().equals("")){
                                  if( !edtPhoto.getText().toString().equals("")){
                                      if(!edtAdaharPhoto.getText().toString().equals("")){
                                          if(!edtResume.getText().toString().equals("")){
                                              if( !edtDoj.getText().toString().equals("")){
                                                  if(!edtOperator.getText().toString().equals("")){
                                                      // The resume argument is pathPdf, which the PDF
                                                      // result sets together with edtResume. The text of
                                                      // edtWorkedStatus becomes the experience parameter.
                                                      addStaffApis(edtname.getText().toString(),edtmobile.getText().toString(),edtAddress.getText().toString(),edtEmail.getText().toString()
                                                              ,edtEducation.getText().toString() ,stringSubjects, edtSalary.getText().toString(),edtDob.getText().toString(),edtPhoto.getText().toString(),edtAdaharPhoto.getText().toString(),pathPdf,genderRadioString,edtWorkedStatus.getText().toString(),edtDoj.getText().toString(),edtOperator.getText().toString());

                                                  }else{
                                                      Toast.makeText(this, "Select Operator ", Toast.LENGTH_SHORT).show();
                                                  }
                                                  }else{
                                                  Toast.makeText(this, "Select Doj ", Toast.LENGTH_SHORT).show();
                                              }
                                          }else{
                                              Toast.makeText(this, "Select Resume ", Toast.LENGTH_SHORT).show();
                                          }
                                      }else{
                                          Toast.makeText(this, "Select AAdhar ", Toast.LENGTH_SHORT).show();
                                      }
                                  }else {
                                      Toast.makeText(this, "Select Photo ", Toast.LENGTH_SHORT).show();
                                  }
                              }else{
                                  Toast.makeText(this, "Enter dateofbirth", Toast.LENGTH_SHORT).show();
                              }
                           }else{
                               Toast.makeText(this, "Enter Salary ", Toast.LENGTH_SHORT).show();
                           }
                           }else{
                               Toast.makeText(this, "Enter Subject", Toast.LENGTH_SHORT).show();
                           }
                         }else{
                             Toast.makeText(this, "Enter Education", Toast.LENGTH_SHORT).show();
                         }
                     }else{
                         Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
                     }
                }else{
                    Toast.makeText(this, "Enter Address", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Enter mobile", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "Enter Name", Toast.LENGTH_SHORT).show();
        }
    }

    private void browseDocuments() {
        // ACTION_GET_CONTENT with the PDF MIME type lets any document provider answer. getFilePath
        // later turns the returned Uri into a path in onActivityResult.
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PICK_PDF_REQUEST);

    }


    /**
     * Builds one request part per form value and enqueues the Retrofit upload. The progress dialog
     * shown first is closed in both callbacks. The three paths must name readable files, because
     * each file becomes a request body that is read while the request is written.
     */
    private void addStaffApis(String name, String mobile, String address,String email,String education,String stringSubjects,String salary,String dateofbirth,String photo,String adhar,String resume,String gender,String experience,String dateofjoin,String operator) {
        Utils.LoadingProgressDialog.showProgressDialog(this, "Loading");
        String oper="";

          // Maps the operator label to the code sent to the server: "Teaching Staff" gives "2",
          // "Receptionists" gives "3" and "Peon" gives "4". Any other label leaves oper as "", and
          // that empty value is sent.
          switch (operator) {
              case "Teaching Staff" : oper = "2";break;
              case "Receptionists" : oper = "3";break;
              case "Peon" : oper = "4";break;
          }


        File photoFile =new  File(photo);
        File adharFile =new  File(adhar);
        File resumeFile =new  File(resume);

        RequestBody photoBody = RequestBody.create(MediaType.parse("*/*"), photoFile);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("file", photoFile.getName(), photoBody);

        RequestBody adharBody = RequestBody.create(MediaType.parse("*/*"), adharFile);
        MultipartBody.Part adharPart = MultipartBody.Part.createFormData("adhar", adharFile.getName(), adharBody);

        RequestBody resumeBody = RequestBody.create(MediaType.parse("application/pdf"), resumeFile);
        MultipartBody.Part resumePart = MultipartBody.Part.createFormData("resume", resumeFile.getName(), resumeBody);


        // Each plain value becomes its own text/plain part, passed in the order of uploadFile's
        // parameters.
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody mobileBody = RequestBody.create(MediaType.parse("text/plain"), mobile);
        RequestBody addressBody = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody emailBody = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody educationBody = RequestBody.create(MediaType.parse("text/plain"), education);
        RequestBody subjectBody = RequestBody.create(MediaType.parse("text/plain"), stringSubjects);
        RequestBody dobBody = RequestBody.create(MediaType.parse("text/plain"), dateofbirth);
        RequestBody genderBody = RequestBody.create(MediaType.parse("text/plain"), gender);
        RequestBody salaryBody = RequestBody.create(MediaType.parse("text/plain"), salary);
        RequestBody workingStatusBody = RequestBody.create(MediaType.parse("text/plain"), experience);
        RequestBody joiningDateBody = RequestBody.create(MediaType.parse("text/plain"), dateofjoin);
        RequestBody operatorBody = RequestBody.create(MediaType.parse("text/plain"), oper);





        retrofitInterface retrofitInterface = ApiClient.getClient().create(com.velrovio.a.digiteducation.Retrofit.retrofitInterface.class);
        Call<AddStaffApi> call = retrofitInterface.uploadFile(photoPart, adharPart, resumePart,nameBody, mobileBody, addressBody, emailBody,educationBody,subjectBody,dobBody,genderBody,salaryBody,workingStatusBody,joiningDateBody,operatorBody);

        // enqueue runs the call off the main thread. Retrofit on Android delivers the callbacks
        // back on the main thread, so they may touch views and Toasts directly.
        call.enqueue(new retrofit2.Callback<AddStaffApi>() {
            @Override
            public void onResponse(Call<AddStaffApi> call, Response<AddStaffApi> response) {
                Utils.LoadingProgressDialog.closeProgressDialog();
                AddStaffApi valueResponse = response.body();
                // Success needs both a parsed body and an error code of 200 inside it. Then the
                // staff list screen opens and this form finishes, so pressing back does not return
                // to the filled form.
                if (valueResponse != null && valueResponse.getErrorCode() == 200) {
                    Toast.makeText(StaffAdd.this, valueResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(StaffAdd.this, MainStaff.class);
                    startActivity(intent);
                    finish();
                } else  {
                    // When a body was parsed, the server's message is shown. When there is no
                    // body, as with an HTTP error, the HTTP status message is shown instead.
                    Toast.makeText(StaffAdd.this, valueResponse != null ? valueResponse.getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddStaffApi> call, Throwable t) {
                // A network or conversion failure is only logged. The user sees the progress
                // dialog close with no message and can press add again.
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.d("onFailure", t + "" + call);
            }
        });


    }

    /**
     * Offers camera or gallery for one image field. The caller passes that field's two request
     * codes, so onActivityResult knows which field the result belongs to.
     */
    private void onCreateDialogs(final int imageCapture, final int imagePick) {
        String[] items = {"Take from camera", "Select from gallery"};
        ArrayAdapter<String> adapters = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setAdapter(adapters, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    // No output Uri is supplied, so the camera returns only a small thumbnail
                    // bitmap in the "data" extra, which onActivityResult reads.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent, imageCapture);
                } else {
                    // The gallery result carries a content Uri. The *ImageFromGallery helpers then
                    // query it for the file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Choose a Photo"), imagePick);

                }
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private void updateLabel() {

        // Writes the birth date as MM/dd/yy in the US locale, and that two-digit-year text is
        // exactly what gets uploaded.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtDob.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabelj() {

        // Same format as the birth date, applied to the joining date from myJoinCalendar.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtDoj .setText(sdf.format(myJoinCalendar.getTime()));
    }



    /**
     * POSTs method=subject as a form parameter. When error_code is the string "200", it copies
     * every subject name into stringArray and puts a matching false in booleansArray. Any other
     * code shows the server's message. A parse error or a network error is only logged and leaves
     * both arrays as they were, which is empty on first load. Each call creates a new request
     * queue.
     */
    public void SubJectApi() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://school-api.example/student/admin/api/fetch_allsubject.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObj = new JSONObject(response);
                    Log.d("mainObj","" +mainObj);

                    String errorCode = mainObj.getString("error_code");
                    String message = mainObj.getString("message");

                    List<String> subjectNames = new ArrayList<>();
                    List<Boolean> selectedFlags = new ArrayList<>();


                    if (errorCode.equals("200")) {
                        JSONArray jsonArray = mainObj.getJSONArray("subject");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            Boolean selected = false;
                            subjectNames.add(name);
                            selectedFlags.add(selected);


                        }

                        // Both arrays are replaced together, so their lengths stay equal, which
                        // multiselect relies on.
                        stringArray = subjectNames.toArray(new String[subjectNames.size()]);
                        booleansArray = selectedFlags.toArray(new Boolean[selectedFlags.size()]);

                    } else {

                        Toast.makeText(StaffAdd.this, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "subject");


                return params;
            }
        };
        // Allows 90000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Branches are keyed by request code pairs: IMAGE_PICK/IMAGE_CAPTURE fill the photo field,
      // ADHAR_IMAGE_PICK/ADHAR_IMAGE_CAPTURE fill the Aadhaar field,
      // RESUME_IMAGE_PICK/RESUME_IMAGE_CAPTURE go through the third set of helpers, and
      // PICK_PDF_REQUEST fills the resume. Each pair must match the codes passed to
      // onCreateDialogs or browseDocuments.
      if (resultCode == RESULT_OK && requestCode == IMAGE_PICK || requestCode == IMAGE_CAPTURE) {
            switch (requestCode) {
                case IMAGE_PICK:
                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        imageFromGallery(resultCode, data);
                    }
                    break;

                case IMAGE_CAPTURE:

                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        // The thumbnail is shown in R.id.img and saved as a PNG, because the
                        // upload needs a file path rather than a bitmap.
                        Bitmap image = (Bitmap) data.getExtras().get("data");
                        ImageView imgView = findViewById(R.id.img);

                        imgView.setImageBitmap(image);

                        File imageFile = bitmapToFile(image);
                        Log.d("photo", "Filename " + imageFile.getAbsolutePath());
                        edtPhoto.setText("");
                        edtPhoto.setText(imageFile.getAbsolutePath());
                        File f = new File(imageFile.getAbsolutePath());
                    }

                    break;

            }
        } else if (resultCode == RESULT_OK && requestCode == ADHAR_IMAGE_PICK || requestCode == ADHAR_IMAGE_CAPTURE) {
            switch (requestCode) {
                case ADHAR_IMAGE_PICK:
                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        adharImageFromGallery(resultCode, data);
                    }
                    break;

                case ADHAR_IMAGE_CAPTURE:

                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        // The adhar capture reuses R.id.img, so it replaces any preview the photo
                        // capture put there.
                        Bitmap image = (Bitmap) data.getExtras().get("data");
                        ImageView imgView = findViewById(R.id.img);

                        imgView.setImageBitmap(image);

                        File imageFile = adharBitmapToFile(image);
                        Log.d("photo", "Filename " + imageFile.getAbsolutePath());
                        edtAdaharPhoto.setText("");
                        edtAdaharPhoto.setText(imageFile.getAbsolutePath());
                        File f = new File(imageFile.getAbsolutePath());
                    }

                    break;

            }
        } else if (resultCode == RESULT_OK && requestCode == RESUME_IMAGE_PICK || requestCode == RESUME_IMAGE_CAPTURE) {
            switch (requestCode) {
                case RESUME_IMAGE_PICK:
                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        resumeImageFromGallery(resultCode, data);
                    }
                    break;

                case RESUME_IMAGE_CAPTURE:

                    if (data == null) {
                        Toast.makeText(StaffAdd.this, "select image", Toast.LENGTH_SHORT).show();
                    } else {
                        Bitmap image = (Bitmap) data.getExtras().get("data");
                        ImageView imgView = findViewById(R.id.img);

                        imgView.setImageBitmap(image);

                        File imageFile = resumeBitmapToFile(image);
                        Log.d("photo", "Filename " + imageFile.getAbsolutePath());
                        edtAdaharPhoto.setText("");
                        edtAdaharPhoto.setText(imageFile.getAbsolutePath());
                        File f = new File(imageFile.getAbsolutePath());
                    }

                    break;

            }
        }
        else if (resultCode == RESULT_OK && requestCode == PICK_PDF_REQUEST && data != null) {
            // getFilePath turns the content Uri into a filesystem path, because addStaffApis
            // builds the resume part from a File. When it returns null, edtResume ends up empty
            // and addStaffApi stops at the resume check.
            Uri filePath = data.getData();
            try {
                Log.d(TAG, "filePath"  + getFilePath(this,filePath));
               pathPdf = getFilePath(this,filePath);
                Log.d(TAG, "PATH" +pathPdf);

                edtResume.setText("");
                edtResume.setText(pathPdf);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Resolves a picker Uri to a filesystem path. Document Uris from the three known providers are
     * first rewritten into a path or a query target. Content Uris are then queried for the
     * MediaStore DATA column, and file Uris return their own path. Null comes back for other
     * schemes, for an empty result and for any query error.
     */
    @SuppressLint("NewApi")
    public static String getFilePath(Context context, Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/cv.pdf" splits into "Download/cv.pdf",
                // which is appended to the external storage directory.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A "raw:" Downloads document id is the file path itself; a numeric id is appended
                // to the public downloads Uri so that the content resolver can be queried by row id,
                // and any other id is queried through the document Uri as it is.
                if (id.startsWith("raw:")) return id.substring(4);
                if (id.matches("\\d+")) uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // An id such as "image:42" selects the images table and queries row 42 through the
                // _id selection. For a type other than the three listed, the document Uri itself
                // is queried with that selection.
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            // The cursor opened here is closed on every path.
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                // getColumnIndexOrThrow throws when the provider has no DATA column, and the catch
                // below turns that into a null result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }



    /**
     * Each of these helpers compares the Uri's authority with that of one system document
     * provider. A Uri with no authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Reads the picked image's DATA column, which is a filesystem path, from the first row and
     * writes it into edtPhoto, where addStaffApi later reads it as the photo file.
     */
    private void imageFromGallery(int requestCode, Intent data) {
        Uri selectedImage = data.getData();
        String[] selectColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, selectColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(selectColumn[0]);
        String picture = cursor.getString(columnIndex);
        edtPhoto.setText("");
        edtPhoto.setText(picture);
        Log.d("profile_Path", picture);
        cursor.close();
    }
    /**
     * Same lookup as imageFromGallery, but the path goes into edtAdaharPhoto and becomes the adhar
     * part of the upload.
     */
    private void adharImageFromGallery(int requestCode, Intent data) {
        Uri selectedImage = data.getData();
        String[] selectColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, selectColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(selectColumn[0]);
        String picture = cursor.getString(columnIndex);
        edtAdaharPhoto.setText("");
        edtAdaharPhoto.setText(picture);
        Log.d("profile_Path", picture);
        cursor.close();
    }
    /**
     * Same lookup as imageFromGallery, but the path goes into edtResume.
     */
    private void resumeImageFromGallery(int requestCode, Intent data) {
        Uri selectedImage = data.getData();
        String[] selectColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, selectColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(selectColumn[0]);
        String picture = cursor.getString(columnIndex);
        edtResume.setText("");
        edtResume.setText(picture);
        Log.d("profile_Path", picture);
        cursor.close();
    }



    /**
     * Reads the camera thumbnail from the "data" extra, as the capture branches in
     * onActivityResult do, and passes it to updateImageView.
     */
    private void imageFromCamera(int requestCode, Intent data) {
        Bundle extras = data.getExtras();
        Bitmap bitmap = (Bitmap) extras.get("data");
        updateImageView(bitmap);
    }

    private void updateImageView(Bitmap bitmap) {



    }


    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery leaves the cursor to the activity to manage, so it is not closed here. The
        // first row's DATA column is returned.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Scales the thumbnail to 1024 by 750, encodes it as PNG and writes it to the app's private
     * cache directory. Returns the file, or null if it cannot be created or written.
     */
    public File bitmapToFile(Bitmap bitmap) {
        //create a file to write bitmap data
        try {

            // The scale ignores the source's aspect ratio and uses no filtering, so a small camera
            // thumbnail is stretched to the fixed 1024 by 750 size.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    1024,
                    750,
                    false);

            ByteArrayOutputStream eachByteStream = new ByteArrayOutputStream(0);

//Compress bitmap to png and add to stream
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, eachByteStream);
//Create a byte array from stream
            byte[] byteArray = eachByteStream.toByteArray();
            eachByteStream.flush();
//Close stream
            eachByteStream.close();

            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1, and HOUR is the 12-hour field. For
            // example, DAY_OF_MONTH 9 with MONTH 0 starts the name with "9-1-". Two saves of the
            // same kind within the same second get the same name, and the later write overwrites
            // the earlier file.
            String name= calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR)+"_"+
                    calendar.get(Calendar.HOUR) + "-" + calendar.get(Calendar.MINUTE) + "-" +
                    calendar.get(Calendar.SECOND);

            // Files go into getCacheDir, which the system may clear, so the stored path is only
            // good until the upload reads it.
            File file = new File(getCacheDir() + File.separator + name+"_staff.png");
            file.createNewFile();

//write the bytes in file
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The bytes are read again from the stream after it was closed. Closing a
                // ByteArrayOutputStream has no effect, so its contents are still there.
                fos.write(eachByteStream.toByteArray());
            } finally {
                fos.close();
            }

            new File(Environment.getExternalStorageDirectory(),"staff.png");
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same steps as bitmapToFile, but the file gets the _addhar.png suffix, so a photo and an
     * adhar image saved in the same second get different names.
     */
    public File adharBitmapToFile(Bitmap bitmap) {
        //create a file to write bitmap data
        try {

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    1024,
                    750,
                    false);

            ByteArrayOutputStream eachByteStream = new ByteArrayOutputStream(0);

//Compress bitmap to png and add to stream
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, eachByteStream);
//Create a byte array from stream
            byte[] byteArray = eachByteStream.toByteArray();
            eachByteStream.flush();
//Close stream
            eachByteStream.close();

            Calendar calendar = Calendar.getInstance();
            String name= calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR)+"_"+
                    calendar.get(Calendar.HOUR) + "-" + calendar.get(Calendar.MINUTE) + "-" +
                    calendar.get(Calendar.SECOND);

            File file = new File(getCacheDir() + File.separator + name+"_addhar.png");
            file.createNewFile();

//write the bytes in file
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(eachByteStream.toByteArray());
            } finally {
                fos.close();
            }

            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as bitmapToFile, with the _resume.png suffix.
     */
    public File resumeBitmapToFile(Bitmap bitmap) {
        //create a file to write bitmap data
        try {

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    1024,
                    750,
                    false);

            ByteArrayOutputStream eachByteStream = new ByteArrayOutputStream(0);

//Compress bitmap to png and add to stream
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, eachByteStream);
//Create a byte array from stream
            byte[] byteArray = eachByteStream.toByteArray();
            eachByteStream.flush();
//Close stream
            eachByteStream.close();

            Calendar calendar = Calendar.getInstance();
            String name= calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR)+"_"+
                    calendar.get(Calendar.HOUR) + "-" + calendar.get(Calendar.MINUTE) + "-" +
                    calendar.get(Calendar.SECOND);
            File file = new File(getCacheDir() + File.separator + name+"_resume.png");
            file.createNewFile();

//write the bytes in file
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(eachByteStream.toByteArray());
            } finally {
                fos.close();
            }

            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the fetched subjects as a checklist. OK rebuilds edtSubject and stringSubjects from
     * the ticked items, while No and Cancel close the dialog and leave both as they were. The
     * checked array is created fresh each time, so the list reopens with nothing ticked, and a new
     * OK replaces earlier choices rather than adding to them.
     */
    public void multiselect(){
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
     final String[] colors = {"Red", "Green", "Blue", "Purple", "Olive"};
        final List colorsList = Arrays.asList(stringArray);


// the color array to know what checkboxes are checked
final boolean[] checkedColors = new boolean[booleansArray.length];
DialogInterface.OnMultiChoiceClickListener colorsDialogListener = new
        DialogInterface.OnMultiChoiceClickListener() {
@Override
public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes stringArray, so checkedColors and colorsList stay aligned position by
        // position.
        checkedColors[which] = isChecked;
        String currentItem = colorsList.get(which).toString();
        Toast.makeText(getApplicationContext(),
        currentItem + " " + isChecked, Toast.LENGTH_SHORT).show();
        }
        };

// alert dialog shown when the select button is clicked
AlertDialog.Builder colorsDialog = builder.setMultiChoiceItems(
        stringArray, checkedColors, colorsDialogListener);
        builder.setCancelable(false);
        colorsDialog.setTitle("Your preferred Subjects?");
        colorsDialog.setPositiveButton("OK", new
        DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {

    JSONArray array = new JSONArray();
        // An empty list means SubJectApi has not filled stringArray yet. In that case nothing
        // changes and the toast asks for a subject.
        if(colorsList.size() != 0) {
        edtSubject.setText("");
        for (int i = 0; i < checkedColors.length; i++) {
        boolean checked = checkedColors[i];
        if (checked) {
            String currentItem = colorsList.get(i).toString();
            // Checked names replace what edtSubject held, each followed by " , ", for example
            // "Maths , Physics , ".
            edtSubject.setText(edtSubject.getText() + (currentItem)+" , ");

        }
    }

        // Splitting on commas with any surrounding spaces turns "Maths , Physics , " into
        // ["Maths", "Physics"], because split drops the trailing empty piece. Each name then goes
        // into its own object keyed by its position, giving [{"0":"Maths"},{"1":"Physics"}].
        List<String> items = Arrays.asList(edtSubject.getText().toString().split("\\s*,\\s*"));
        for (int i = 0; i < items.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(""+i , items.get(i));
                array.put(jsonObject);
            } catch (JSONException e) {
                Log.e("ex", "EXC: " + e.toString());
            }

        }
        // With nothing ticked the field is empty, yet split would still yield one empty string.
        // The length test therefore stores "" instead of [{"0":""}], and addStaffApi then asks for
        // a subject.
        stringSubjects= edtSubject.length() == 0 ? "" : String.valueOf(array);

        Log.e("string",""+stringSubjects);
    }else {
        Toast.makeText(StaffAdd.this, "Select any one subject",
                Toast.LENGTH_SHORT).show();
    }
        }
        });
        colorsDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        }
        });
        colorsDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
        }
        });

        AlertDialog colorsAlert = colorsDialog.create();
colorsAlert.show();
        }

    /**
     * Shows the operator choices in a custom layout. The radio listener stores the checked label
     * in operatorRadioString, Submit copies that label into edtOperator and closes the dialog, and
     * Cancel closes it without changing the field.
     */
    public void alertDialg() {
        final int[] checkedItem = {0};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.important_dialog_view, null);
       RadioGroup operatorGroup = view.findViewById(R.id.radioGp);
       RadioButton  radioStaff = view.findViewById(R.id.radioStaff);
       RadioButton radioReceptionists = view.findViewById(R.id.radioReceptionists);
       RadioButton radioPeon = view.findViewById(R.id.radioPeon);
       RadioButton radioChecker = view.findViewById(R.id.radioChecker);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) view.findViewById(R.id.btnCANCEL);

        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        operatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // This will get the radiobutton that has changed in its check state
                operatorRadioString = ((RadioButton) view.findViewById(group.getCheckedRadioButtonId())).getText().toString();
                Toast.makeText(StaffAdd.this, operatorRadioString, Toast.LENGTH_SHORT).show();
                Log.d("DialogCancel", "Cancel_reason" + operatorRadioString);
            }
        });



        // operatorRadioString is a field that outlives this dialog. Pressing Submit without
        // ticking anything reuses the last choice, or writes "" if none was ever made, which
        // addStaffApi then rejects.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtOperator.setText(operatorRadioString);
                alertDialog.dismiss();
            }


        });

        builder.setCancelable(false);


        alertDialog.show();
    }
    /**
     * Shared by alertDialg's radio listener and its Submit button. The label must match one of the
     * cases in addStaffApis to be sent as a code.
     */
    String operatorRadioString = "";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the form without uploading.
        if(item.getItemId()==android.R.id.home){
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
