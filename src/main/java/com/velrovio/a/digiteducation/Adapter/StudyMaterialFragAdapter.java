/*
 * Lists study material entries in the fragment's screen, showing only the number, subject and date
 * for each row, with batch and class hidden. The delete icon opens the confirmation dialog
 * directly. Tapping the row opens a dialog whose Delete button and divider are hidden, so it
 * offers only Download, which goes to the listener. Confirming a delete posts the id together with
 * the saved "aid" value. When error_code is "200", the entry is found by id in the shared list,
 * removed, and the adapter held in FragmentStudyMaterial's static field is notified. Dialog fields
 * hold the currently shown dialog so that its buttons can dismiss it.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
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
import com.velrovio.a.digiteducation.Fragments.FragmentStudyMaterial;
import com.velrovio.a.digiteducation.Model.StudyMaterialModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so the removal after a successful delete changes the
 * fragment's list too.
 */
public class StudyMaterialFragAdapter extends RecyclerView.Adapter<StudyMaterialFragAdapter.StudyMatHolder> {
    private Context context;
    private ArrayList<StudyMaterialModel> studyMaterialModelArrayList;
    private StudyListeners studyListener;
    private AlertDialog confirmDialogCreate;
    private AlertDialog viewDeleteConfirmDialog;

    /**
     * The activity is only the Context. The download listener is a separate object, so the host
     * fragment can implement StudyListeners itself.
     */
    public StudyMaterialFragAdapter(FragmentActivity activity, ArrayList<StudyMaterialModel> studyMaterialModelArrayList, StudyListeners studyMaterialFragment) {
        this.context = activity;
        this.studyMaterialModelArrayList = studyMaterialModelArrayList;
        this.studyListener = studyMaterialFragment;
    }

    @Override
    public StudyMatHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.frag_study_material_recyc_items, viewGroup, false);
        return new StudyMatHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyMatHolder studyMatHolder, int i) {
        // Captured when the row is bound and handed unchanged to both dialogs. The delete itself
        // finds the entry by id instead of using this value.
        final int position = i;
        final StudyMaterialModel studyMaterialModel = studyMaterialModelArrayList.get(i);

        // Shows the position counted from one, so the first row reads "1".
        studyMatHolder.studyMaterialId.setText(String.valueOf(i + 1));

        studyMatHolder.studyMaterialBatch.setText(studyMaterialModel.getBatch_name());
        // GONE rather than INVISIBLE, so the hidden batch and class take no space in the row.
        // Their text is still set, and the values are still passed to the confirmation dialog.
        studyMatHolder.studyMaterialBatch.setVisibility(View.GONE);

        studyMatHolder.studyMaterialClass.setText(studyMaterialModel.getCourse_name());
        studyMatHolder.studyMaterialClass.setVisibility(View.GONE);

        studyMatHolder.studyMaterialSubject.setText(studyMaterialModel.getSubject());

        studyMatHolder.studyMaterialDate.setText(studyMaterialModel.getDate());

        studyMatHolder.studyMaterialDownload.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_studydownload));
        studyMatHolder.studyMaterialDelete.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_stop));

        // This icon is the only path to a delete here, because the row dialog hides its Delete
        // button.
        studyMatHolder.studyMaterialDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmationDialog(position, studyMaterialModel.getId(), studyMaterialModel.getBatch_name(), studyMaterialModel.getCourse_name(), studyMaterialModel.getSubject(), studyMaterialModel.getDate());
            }
        });

        // Opens the Download dialog with the values this row was bound with.
        studyMatHolder.linearClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialg(position, studyMaterialModel.getId(), studyMaterialModel.getBatch_name(), studyMaterialModel.getCourse_name(), studyMaterialModel.getSubject(), studyMaterialModel.getDate(), studyMaterialModel.getMaterial());

            }
        });

    }

    /**
     * POSTs the delete for this id with the saved "aid". The list entry with this id is removed
     * only when error_code is "200".
     */
    private void deleteishList(final int position, final String id) {
        // Each delete gets its own queue, which is stopped in whichever listener runs for this
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://panel.example/Panel/admin/api/delete_studymaterial.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.d("cartdetail", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            Log.d("detail ", response);
                            // The code is compared as the string "200". Any other value only shows
                            // the server's message and leaves the list unchanged.
                            if (jsonObj.getString("error_code").equals("200")) {

                                String message = jsonObj.getString("message");


                                // The row is found again by its id, since an earlier delete may
                                // have moved it from the position it was tapped at.
                                int index = 0;
                                while (!studyMaterialModelArrayList.get(index).getId().equals(id)) index++;
                                studyMaterialModelArrayList.remove(index);
                                // Notifies the fragment's static adapter field, not necessarily
                                // this instance.
                                FragmentStudyMaterial.studyMaterialFragAdapter.notifyDataSetChanged();
                                FragmentStudyMaterial.studyMaterialFragAdapter.notifyItemChanged(index);
                                // Rebinding from index onward renumbers the later rows and
                                // refreshes their captured indexes.
                                FragmentStudyMaterial.studyMaterialFragAdapter.notifyItemRangeChanged(index, studyMaterialModelArrayList.size());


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
                // Network or server errors stop the queue and are logged. The row stays in the
                // list and the user is not told.
                requestQueue.stop();

                Log.e("error", error.toString());
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "studymaterial");
                // Adds the value that Utils.getPref returns for the key "aid", with "" given as
                // its default argument.
                params.put("aid", Utils.getPref(context, "aid", ""));
                params.put("id", id);

                return params;
            }
        };

        // Gives each attempt up to 90,000 ms, or 90 seconds, with Volley's default retry count and
        // backoff multiplier.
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
     * Finds each row view once when the holder is created. Unlike the activity adapter, the
     * download icon is left visible here.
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
            linearClick = mView.findViewById(R.id.linearClick);
            studyMaterialId = mView.findViewById(R.id.studyMaterialId);
            studyMaterialBatch = mView.findViewById(R.id.studyMaterialBatch);
            studyMaterialClass = mView.findViewById(R.id.studyMaterialClass);
            studyMaterialSubject = mView.findViewById(R.id.studyMaterialSubject);
            studyMaterialDate = mView.findViewById(R.id.studyMaterialDate);
            studyMaterialDownload = mView.findViewById(R.id.studyMaterialDownload);
            studyMaterialDelete = mView.findViewById(R.id.studyMaterialDelete);


        }
    }

    /**
     * Builds a modal dialog that shows class, batch, subject and date, even though batch and class
     * are hidden in the row. Cancel only dismisses it, and submit queues the delete.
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

                // The request runs asynchronously, so the entry is still in the list when this
                // returns.
                deleteishList(position, id);
                // Runs before any server reply, so it redraws the unchanged list. The row
                // disappears only when the success branch removes it.
                FragmentStudyMaterial.studyMaterialFragAdapter.notifyDataSetChanged();

                viewDeleteConfirmDialog.dismiss();
            }
        });

        // Back presses and outside taps are ignored, so the user must pick Cancel or submit.
        viewDeleteConfirmDialog.setCancelable(false);
        viewDeleteConfirmDialog.show();

    }


    /**
     * Shows the Download dialog for one row. Its Delete path is wired but hidden, so in practice
     * only Download and the close icon act.
     */
    public void confirmDialg(final int position, final String id, final String batch_name, final String course_name, final String subject, final String date, final String material) {

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        View confirmView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_button, null);

        ImageView confirmClose = (ImageView) confirmView.findViewById(R.id.confirmDialogClose);
        TextView txtFirstConfirm = (TextView) confirmView.findViewById(R.id.txtFirstConfirm);
        TextView txtSecondConfirm = (TextView) confirmView.findViewById(R.id.txtSecondConfirm);

        String studyString = "1. Click below download button to download the study material for the subject " + subject;
        txtFirstConfirm.setText(studyString);

        String studyString1 = "2. Click below delete button to delete the study material from list";
        txtSecondConfirm.setText(studyString1);

        TextView btnSubmit = (TextView) confirmView.findViewById(R.id.btnView);
        btnSubmit.setText("Download");

        TextView btnDelete = (TextView) confirmView.findViewById(R.id.btnDelete);
        btnDelete.setText("Delete");

        // The divider is hidden together with Delete, so Download is shown alone.
        View btnDivider = confirmView.findViewById(R.id.btnDivider);
        btnDivider.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);

        confirmDialog.setView(confirmView);
        // Stored in a field so the listeners can dismiss this dialog. Each call replaces the
        // previous one.
        confirmDialogCreate = confirmDialog.create();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete confirmation dialog =============

                deleteConfirmationDialog(position, id, batch_name, course_name, subject, date);
                confirmDialogCreate.dismiss();


            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes material as the listener's first argument, named message in the
                // interface, with the subject second.
                studyListener.onStudyComplete(material, subject);
                confirmDialogCreate.dismiss();
            }
        });

        // The close icon dismisses the dialog without notifying the listener.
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
     * Implemented by the fragment or object passed to the constructor. It is called with an
     * entry's material and subject when Download is tapped.
     */
    public interface StudyListeners {
        void onStudyComplete(String message, String subjectName);
    }
}
