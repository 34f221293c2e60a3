/*
 * Shows each study material entry as a numbered row with its batch, class, subject and date.
 * Tapping a row opens a dialog with Download and Delete buttons. Download passes the entry's
 * material and subject to the listener. Delete opens a modal confirmation dialog, and confirming
 * it posts a delete request with Volley. When the server answers with error_code "200", the entry
 * with that id is removed from the shared list and the adapter held in StudyMaterialActivity's
 * static field is told to redraw. The two dialog fields hold the dialog currently shown, so its
 * button listeners can dismiss it.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.StudyMaterialActivity;
import com.velrovio.a.digiteducation.Model.StudyMaterialModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the caller's list by reference, so the removal in deleteishList changes the list the
 * activity passed in. The two AlertDialog fields are overwritten each time their dialog is built.
 */
public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.StudyMatHolder> {
    private Context context;
    private ArrayList<StudyMaterialModel> studyMaterialModelArrayList;
    private StudyListener studyListener;
    private AlertDialog confirmDialogCreate;
    private AlertDialog viewDeleteConfirmDialog;

    /**
     * The same activity is taken twice: once as the Context for inflating views, building dialogs
     * and queues, and once as the StudyListener that receives Download taps.
     */
    public StudyMaterialAdapter(StudyMaterialActivity studyMaterialActivity, ArrayList<StudyMaterialModel> studyMaterialModelArrayList, StudyMaterialActivity studyListener) {
        this.context = studyMaterialActivity;
        this.studyMaterialModelArrayList = studyMaterialModelArrayList;
        this.studyListener = studyListener;
    }

    @Override
    public StudyMatHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.study_material_recycler_items, viewGroup, false);
        return new StudyMatHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyMatHolder studyMatHolder, int i) {
        // The index is captured when the row is bound and passed to the delete calls as it was then.
        // It is only refreshed when the row is bound again, so the removal finds the entry by id.
        final int position = i;
        final StudyMaterialModel studyMaterialModel = studyMaterialModelArrayList.get(i);

        // The label is the row's position counted from one, so index 0 shows "1". It only changes
        // when the row is bound again.
        studyMatHolder.studyMaterialId.setText(String.valueOf(i + 1));

        studyMatHolder.studyMaterialBatch.setText(studyMaterialModel.getBatch_name());

        studyMatHolder.studyMaterialClass.setText(studyMaterialModel.getCourse_name());

        studyMatHolder.studyMaterialSubject.setText(studyMaterialModel.getSubject());

        studyMatHolder.studyMaterialDate.setText(studyMaterialModel.getDate());

        // Both icons are set again on every bind, so a recycled row view always shows them.
        studyMatHolder.studyMaterialDownload.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_studydownload));
        studyMatHolder.studyMaterialDelete.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_stop));



        // The whole row is the click target here. The delete icon has no listener of its own in
        // this adapter, so deleting always goes through the row dialog.
        studyMatHolder.linearClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialg(position, studyMaterialModel.getId(), studyMaterialModel.getBatch_name(), studyMaterialModel.getCourse_name(), studyMaterialModel.getSubject(), studyMaterialModel.getDate(), studyMaterialModel.getMaterial());
            }
        });

    }

    /**
     * Sends a POST delete for the given id. On success it removes the entry with that id from the
     * adapter's list, wherever earlier removals have moved it since the position was captured.
     */
    private void deleteishList(final int position, final String id) {
        // A new queue is created for each delete and stopped in whichever listener runs first, so
        // each queue serves this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/delete_studymaterial.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.d("cartdetail", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d("detail ", response);
                            // error_code is read and compared as the string "200". Any other
                            // value, numeric or not, goes to the else branch and only shows the
                            // server's message.
                            if (jsonObj.getString("error_code").equals("200")) {

                                String message = jsonObj.getString("message");


                                // Worked case: the ids are A, B, C and A is deleted first. B was
                                // bound at position 1 but now sits at 0, so the scan stops at
                                // index 0 and removes B, not C.
                                int index = 0;
                                while (!studyMaterialModelArrayList.get(index).getId().equals(id)) index++;
                                studyMaterialModelArrayList.remove(index);
                                // The notifications go through the activity's static adapter field
                                // rather than this instance. notifyItemRangeChanged from index to
                                // the new size rebinds every later row. For example, removing
                                // index 1 of 4 rebinds rows 1 to 3, so their number labels run 2
                                // to 4 again.
                                StudyMaterialActivity.studyMaterialAdapter.notifyDataSetChanged();
                                StudyMaterialActivity.studyMaterialAdapter.notifyItemChanged(index);
                                StudyMaterialActivity.studyMaterialAdapter.notifyItemRangeChanged(index, studyMaterialModelArrayList.size());


                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            } else {
                                String message = jsonObj.getString("message");

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the queue is stopped and the error is logged. The
                // list stays as it was and the user sees no message.
                requestQueue.stop();

                Log.e("error", error.toString());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "studymaterial");
                params.put("id", id);

                return params;
            }
        };

        // The timeout is in milliseconds, so each attempt waits up to 90 seconds. Volley's default
        // retry count and backoff multiplier are kept.
        int socketTimeout = 90000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        requestQueue.add(stringRequest);
    }


    @Override
    public int getItemCount() {
        return studyMaterialModelArrayList.size();

    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * icons.
     */
    class StudyMatHolder extends RecyclerView.ViewHolder {
        final View mView;

        TextView studyMaterialId;
        TextView studyMaterialBatch;
        TextView studyMaterialClass;
        TextView studyMaterialSubject;
        TextView studyMaterialDate;
        ImageView studyMaterialDownload;
        ImageView studyMaterialDelete;
        LinearLayout linearClick;



        StudyMatHolder(View view) {
            super(view);
            mView = view;
            studyMaterialId = mView.findViewById(R.id.studyMaterialId);
            studyMaterialBatch = mView.findViewById(R.id.studyMaterialBatch);
            studyMaterialClass = mView.findViewById(R.id.studyMaterialClass);
            studyMaterialSubject = mView.findViewById(R.id.studyMaterialSubject);
            studyMaterialDate = mView.findViewById(R.id.studyMaterialDate);
            studyMaterialDownload = mView.findViewById(R.id.studyMaterialDownload);
            // The download icon is hidden here for every row. Downloading is still offered through
            // the row dialog's Download button.
            studyMaterialDownload.setVisibility(View.INVISIBLE);
            studyMaterialDelete = mView.findViewById(R.id.studyMaterialDelete);
            linearClick = mView.findViewById(R.id.linearClick);


        }
    }

    /**
     * Builds a modal dialog that shows the entry's class, batch, subject and date. Cancel only
     * closes it, while submit starts the delete for this id.
     */
    private void deleteConfirmationDialog(final int position, final String id, final String batchName, final String courseName, final String subject, final String date) {
        AlertDialog.Builder viewDeleteConfiramtionBuilder = new AlertDialog.Builder(context);
        View deleteConfirmationView = LayoutInflater.from(context).inflate(R.layout.delete_confirmation_dialog, null);

        TextView titleTextView = deleteConfirmationView.findViewById(R.id.titleTextView);
        TextView subtitleTextView = deleteConfirmationView.findViewById(R.id.subtitleTextView);

        TextView firstColumn = deleteConfirmationView.findViewById(R.id.firstColumn);
        TextView secondColumn = deleteConfirmationView.findViewById(R.id.secondColumn);
        TextView thirdColumn = deleteConfirmationView.findViewById(R.id.thirdColumn);
        TextView fourthColumn = deleteConfirmationView.findViewById(R.id.fourthColumn);

        TextView firstColumnTxt = deleteConfirmationView.findViewById(R.id.firstColumnTxt);
        TextView secondColumnTxt = deleteConfirmationView.findViewById(R.id.secondColumnTxt);
        TextView thirdColumnTxt = deleteConfirmationView.findViewById(R.id.thirdColumnTxt);
        TextView fourthColumnTxt = deleteConfirmationView.findViewById(R.id.fourthColumnTxt);

        Button btnCancel = deleteConfirmationView.findViewById(R.id.btnCANCEL);
        Button btnSubmit = deleteConfirmationView.findViewById(R.id.btnSubmit);

        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
        titleTextView.setText("Delete Study Material");

        subtitleTextView.setText("Are you sure you want to delete this study?");

        firstColumn.setText("Class");
        secondColumn.setText("Batch");
        thirdColumn.setText("Subject");
        fourthColumn.setText("Date");

        firstColumnTxt.setText(courseName);
        secondColumnTxt.setText(batchName);
        thirdColumnTxt.setText(subject);
        fourthColumnTxt.setText(date);

        viewDeleteConfiramtionBuilder.setView(deleteConfirmationView);

        viewDeleteConfirmDialog = viewDeleteConfiramtionBuilder.create();


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDeleteConfirmDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // deleteishList returns as soon as the request is queued. The list changes only
                // later, in the response listener.
                deleteishList(position, id);
                // This runs before any server reply arrives, so it redraws the list with the entry
                // still present.
                StudyMaterialActivity.studyMaterialAdapter.notifyDataSetChanged();

                viewDeleteConfirmDialog.dismiss();
            }
        });

        // Tapping outside the dialog or pressing back will not close it. Only Cancel or submit do.
        viewDeleteConfirmDialog.setCancelable(false);
        viewDeleteConfirmDialog.show();

    }



    /**
     * Called from a row click with the values the row was bound with. The delete path passes on
     * every value except material, and the Download path passes only material and subject.
     */
    public  void confirmDialg(final int position, final String id, final String batch_name, final String course_name, final String subject, final String date, final String material){

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        View confirmView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_button,null);

        ImageView confirmClose = (ImageView) confirmView.findViewById(R.id.confirmDialogClose);
        TextView txtFirstConfirm = (TextView) confirmView.findViewById(R.id.txtFirstConfirm);
        TextView txtSecondConfirm = (TextView) confirmView.findViewById(R.id.txtSecondConfirm);

        String studyString = "1. Click below download button to download the study material for the subject "+subject;
        txtFirstConfirm.setText(studyString);

        String studyString1 = "2. Click below delete button to delete the study material from list";
        txtSecondConfirm.setText(studyString1);

        TextView btnSubmit = (TextView) confirmView.findViewById(R.id.btnView);
        btnSubmit.setText("Download");

        TextView btnDelete = (TextView) confirmView.findViewById(R.id.btnDelete);
        btnDelete.setText("Delete");

        confirmDialog.setView(confirmView);
        // The created dialog is stored in a field so the three listeners below can dismiss it.
        confirmDialogCreate  = confirmDialog.create();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete confirmation dialog =============

                deleteConfirmationDialog(position, id, batch_name, course_name, subject, date);
                // The confirmation dialog is shown first, then this one is dismissed, so only the
                // confirmation stays on screen.
                confirmDialogCreate.dismiss();



            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The material value is passed as the listener's first argument, which the
                // interface names message.
                studyListener.onStudyComplete(material, subject);
                confirmDialogCreate.dismiss();
            }
        });

        confirmClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialogCreate.dismiss();
            }
        });
        confirmDialog.setCancelable(true);

        confirmDialogCreate.show();

    }

    /**
     * Implemented by the host that handles downloads. It receives an entry's material and subject
     * when Download is tapped.
     */
    public interface StudyListener {
        void onStudyComplete(String message, String subjectName);
    }
}
