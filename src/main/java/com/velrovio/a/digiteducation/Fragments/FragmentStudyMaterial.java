/*
 * Lists study material items from the server and downloads a tapped item's file through the system
 * DownloadManager. onCreateView sets up the toolbar and calls studyMaterialApis, which shows a
 * progress dialog, posts the aid, and fills the list with StudyMaterialFragAdapter using this
 * fragment as listener. A tap reaches onStudyComplete, which stores the link and subject in fields
 * and checks write permission. If permission has to be requested, onRequestPermissionsResult
 * reuses those stored fields to start the download once it is granted. startDownload takes the
 * file extension from the link, and downloadStudyMAterial saves the file under the public
 * Downloads folder.
 */
package com.velrovio.a.digiteducation.Fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.StudyMaterialFragAdapter;
import com.velrovio.a.digiteducation.Model.StudyMaterialModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FragmentStudyMaterial extends Fragment implements StudyMaterialFragAdapter.StudyListeners {
    RecyclerView studyMaterialFragRecycle;
    ArrayList<StudyMaterialModel> studyMaterialModelArrayList;
    /**
     * Static and public, so the adapter last built by any instance is reachable through the class
     * itself.
     */
    public static StudyMaterialFragAdapter studyMaterialFragAdapter;

    String Tag = "FragmentStudyMaterial";

    LinearLayout recyclerHeader;

    /**
     * Tags the permission request so onRequestPermissionsResult can tell its answer apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Hold the last tapped item, because the permission answer arrives in a separate callback
     * without those values.
     */
    String material = null, subject = null;

    public FragmentStudyMaterial() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast assumes an AppCompatActivity host; the toolbar must be set as support action
        // bar before getSupportActionBar is used.
        View rootView = inflater.inflate(R.layout.fragment_study_material, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.StudyMaterial);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Mirrors the title onto HomeActivity's static toolbar so both bars show the same text.
        HomeActivity.toolbar.setTitle(R.string.StudyMaterial);
        studyMaterialFragRecycle = (RecyclerView) rootView.findViewById(R.id.studyMaterialFragRecycle);
        // Called on each view creation, so the list reloads whenever the fragment's view is
        // rebuilt.
        studyMaterialApis();
        return rootView;
    }

    /**
     * Posts a fixed method name and the stored aid, then lists the returned items vertically.
     */
    private void studyMaterialApis() {
        // Shown before the request and closed in both callbacks, so a reply or an error always
        // dismisses it.
        Utils.LoadingProgressDialog.showProgressDialog(getActivity(), "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/Panel/admin/api/list_studymaterial.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                // Closed before parsing, so a parse failure below still leaves no dialog on
                // screen.
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // A new list on each reply; earlier items are discarded.
                    studyMaterialModelArrayList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    // Only "200" fills the list; other codes show the server's message as a short
                    // toast.
                    if (error_code.equals("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list_studymaterial");
                        for (int i = 0; jsonArray.length() > i; i++) {

                            jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String course_id = jsonObject.getString("course_id");
                            String batch_id = jsonObject.getString("batch_id");
                            String batch_name = jsonObject.getString("batch_name");
                            String course_name = jsonObject.getString("course_name");
                            // These locals shadow the material and subject fields, so parsing
                            // never changes a pending download.
                            String subject = jsonObject.getString("subject");
                            String material = jsonObject.getString("material");
                            String date = jsonObject.getString("date");

                            StudyMaterialModel studyMaterialModel = new StudyMaterialModel(id, course_id, batch_id, batch_name, course_name, subject, material, date);
                            studyMaterialModelArrayList.add(studyMaterialModel);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        studyMaterialFragRecycle.setLayoutManager(linearLayoutManager);
                        // Passing this fragment as listener routes item taps to onStudyComplete.
                        studyMaterialFragAdapter = new StudyMaterialFragAdapter(getActivity(), studyMaterialModelArrayList, FragmentStudyMaterial.this);
                        studyMaterialFragRecycle.setAdapter(studyMaterialFragAdapter);
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing key, are only printed and the list is not
                    // shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                // Errors are logged only; the closed dialog is the sole sign of failure.
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server reads "method" to pick the study material listing.
                params.put("method", "studymaterial");
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                return params;
            }
        };
        // 90000 ms initial timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onStudyComplete(String material, String subject) {
        // Stored before the check, so a download can resume after the permission dialog answers.
        this.material = material;
        this.subject = subject;
        checkPermissionAndDownloadStudyMaterial(material, subject);
    }

    /**
     * Runtime permission checks apply from API 23; older versions get the permission at install,
     * so those download at once.
     */
    private void checkPermissionAndDownloadStudyMaterial(String material, String subject) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                startDownload(material, subject);
            } else {
                requestPermission();
            }
        } else {
            startDownload(material, subject);
        }
    }

    /**
     * Returns false while detached, which leads to a request that itself returns early.
     */
    private boolean checkPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) return false;
        return (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The fragment's own requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult, not only to the activity.
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty results array means the request was interrupted, and it is treated like
                // a denial.
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both fields are set only by a tap, so a grant with no pending item starts
                    // nothing.
                    if (null != material && null != subject)
                        startDownload(material, subject);
                } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    // A denial asks again at once, unless the user chose "don't ask again", which
                    // the system would answer with another denial at once.
                    requestPermission();
                }
                break;
        }
    }

    /**
     * Keeps the text after the last "/"; with no slash, lastIndexOf gives -1 and the whole string
     * is kept.
     */
    private void startDownload(String material, String subject) {
        // Takes the file name's last dot onward, dot included: "notes/ch1.pdf" gives ".pdf". A
        // file name with no dot gives no extension.
        String fileName = material.substring(material.lastIndexOf("/") + 1);
        // Only the final dot counts: "c.tar.gz" gives ".gz".
        String fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
        downloadStudyMAterial(material, subject, fileExtension);
    }

    /**
     * Saves the file as subject plus extension: subject "Physics" with ".pdf" becomes
     * "Physics.pdf" in the public Downloads folder.
     */
    private void downloadStudyMAterial(String material, String subject, String fileExtension) {
        Uri downloadUri = Uri.parse(material);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("your downloads will be available soon");
        request.setTitle(subject + " File  Downloads");
        // The scanning and notification calls need API 11; the notification stays after completion
        // so the user can open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subject + fileExtension);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The system service owns the download from here, so it runs on even after the fragment is
        // gone; the returned id is not kept.
        manager.enqueue(request);
    }

}
