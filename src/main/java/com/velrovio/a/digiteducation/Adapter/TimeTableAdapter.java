/*
 * Shows timetable entries in a RecyclerView, one row per TimeTableModel with a 1-based serial
 * number, batch, course name and from/to times. Tapping a row opens a menu dialog. Its VIEW button
 * hands the row id to the TimeViewListener, and its DELETE button opens a second dialog that lists
 * the entry's details. Confirming there posts the id to a delete endpoint with Volley. On a 200
 * error_code the matching entry is removed from the list, and the adapter held in
 * TimeTableActivity's static timeTableAdapter field is told to redraw.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.TimeTableActivity;
import com.velrovio.a.digiteducation.Model.TimeTableModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.TimeTableHolder> {

    /**
     * Backing list, held by reference, so removals after a successful delete also change the list
     * the caller passed in.
     */
    private ArrayList<TimeTableModel> timeTableModelArrayList;
    private Context context;
    /**
     * Holds the most recently built delete confirmation dialog so its button listeners can dismiss
     * it; each call to deleteConfirmationDialog replaces it.
     */
    private AlertDialog viewDeleteConfirmDialog;
    /**
     * Receives the row id when VIEW is pressed in the menu dialog.
     */
    private  TimeViewListener timeViewListener;
    private AlertDialog confirmDialogCreate;
    /**
     * Callback implemented by the hosting screen; viewStudy gets the id of the row whose VIEW
     * button was pressed.
     */
    public interface TimeViewListener{
        void viewStudy(String id);
    }

    /**
     * Both the context and the listener are TimeTableActivity instances. The first supplies
     * resources, inflaters and Volley queues, and the second receives viewStudy calls.
     */
    public TimeTableAdapter(TimeTableActivity timeTableActivity, ArrayList<TimeTableModel> timeTableModelArrayList, TimeTableActivity timeTableView) {
        this.context =timeTableActivity;
        this.timeTableModelArrayList = timeTableModelArrayList;
        this.timeViewListener =timeTableView;
    }
    @Override
    public TimeTableAdapter.TimeTableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable_recycler_items, parent, false);
        return new TimeTableAdapter.TimeTableHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeTableHolder holder, final int position) {


        final TimeTableModel timeTableModel = timeTableModelArrayList.get(position);
        // The first column shows the row's 1-based place in the list, not the model's id. Position
        // 0 shows 1, so the numbers close up after a removal once the list rebinds.
        holder.timeTableId.setText(String.valueOf(position + 1));
        holder.timeTableBatch.setText(timeTableModel.getBatch_name());
        holder.timeTableClass.setText(timeTableModel.getCourse_name());
        holder.timeTableFrom.setText(timeTableModel.getFrom1());
        holder.timeTableTo.setText(timeTableModel.getTo1());


            // Both icons are set on every bind, but timeTableView is made invisible in the holder,
            // so only the stop icon shows.
            holder.timeTableView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_timetableview));
            holder.timeTableDelete.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_stop));
            // The whole row container is the tap target; the icons get no listeners of their own
            // here.
            holder.linearTohideTimeTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The model id is passed twice: once as the id used for deletion and once as the
                  // viewId given to viewStudy. position is the index at bind time.
                  confirmDialg(position,timeTableModel.getId(),timeTableModel.getCourse_name(),timeTableModel.getBatch_name(),timeTableModel.getFrom1(),timeTableModel.getTo1(),timeTableModel.getId());

                }
            });
        }



    /**
     * Posts the timetable id with method=timetable to the delete endpoint. On a success reply it
     * removes the matching entry from the list and redraws it.
     */
    private void deleteishList(final int position , final String id) {

        // A fresh queue is made for each call. The success listener and the error listener both
        // stop it once this single request is answered.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin-host.example/student/admin/api/delete_timetable.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.d("cartdetail", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("detail ", response);
                            String message;
                            // The status comes back as a string field. Only the exact text "200"
                            // counts as success; any other code shows the server's message in a
                            // toast.
                            String code = jsonObject.getString("error_code");

                            if (code.equals("200")) {
                                message = jsonObject.getString("message");
                                // The row is found by its id, since position is the index captured
                                // at bind time and goes stale once another row was removed first.
                                int index = 0;
                                while (!timeTableModelArrayList.get(index).getId().equals(id)) index++;
                                timeTableModelArrayList.remove(index);
                                // These calls go through TimeTableActivity.timeTableAdapter rather
                                // than this reference. notifyDataSetChanged rebinds every row,
                                // which renumbers the serial column: deleting index 1 of three
                                // rows leaves two rows shown as 1 and 2.
                                TimeTableActivity.timeTableAdapter.notifyDataSetChanged();
                                TimeTableActivity.timeTableAdapter.notifyItemChanged(index);
                                TimeTableActivity.timeTableAdapter.notifyItemRangeChanged(index,timeTableModelArrayList.size());
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            } else {

                                message = jsonObject.getString("message");

                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // A reply that isn't JSON or lacks error_code or message ends here
                            // with a stack trace and no toast, and the list keeps every entry.
                            e.printStackTrace();
                        } }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();

                        // On network or HTTP failure only a log line is written; the row stays and
                        // the user sees no message.
                        Log.e("error", error.toString());
                    }
                }
        ) {
            // Sent as form fields of the POST body: method is fixed to timetable, and id is the
            // entry's id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params1 = new HashMap<>();
                params1.put("method", "timetable");
                params1.put("id", id);

                return params1;
            }
        };

        // Allows 90000 ms per attempt with Volley's default retry count and backoff multiplier, so
        // a slow server has up to 90 s before a retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }



    @Override
    public int getItemCount() {
        // Read live from the shared list, so the count drops by one as soon as an entry is
        // removed.
        return timeTableModelArrayList.size();
    }
    /**
     * Looks up the row's views once per inflated layout so that binding needs no findViewById
     * calls.
     */
    class TimeTableHolder extends RecyclerView.ViewHolder{
        TextView timeTableId,timeTableBatch,timeTableClass,timeTableFrom,timeTableTo;
        ImageView timeTableView,timeTableDelete;
        LinearLayout linearTohideTimeTable;
        final View mView;
        TimeTableHolder(View view){
            super(view);
            mView=view;
            timeTableId=(TextView)view.findViewById(R.id.timeTableId);
            timeTableBatch=(TextView)view.findViewById(R.id.timeTableBatch);
            timeTableClass=(TextView)view.findViewById(R.id.timeTableClass);
            timeTableFrom=(TextView)view.findViewById(R.id.timeTableFrom);
            timeTableTo=(TextView)view.findViewById(R.id.timeTableTo);
            timeTableView=(ImageView)view.findViewById(R.id.timeTableView);
            // The view icon is hidden on every row, but INVISIBLE still keeps its space in the
            // layout.
            timeTableView.setVisibility(View.INVISIBLE);
            timeTableDelete=(ImageView)view.findViewById(R.id.timeTableDelete);
             linearTohideTimeTable =(LinearLayout)view.findViewById(R.id.linearTohideTimeTable);
        }
    }
    /**
     * Builds and shows a dialog listing the entry's class, batch, from and to values. Its CANCEL
     * and submit buttons are the only ways to close it.
     */
    private void deleteConfirmationDialog(final int position, final String id, final String course, final String batch, final String from, final String to){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_confirmation_dialog, null);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
        TextView subtitleTextView = (TextView) dialogView.findViewById(R.id.subtitleTextView);
        TextView firstColumn = (TextView) dialogView.findViewById(R.id.firstColumn);
        TextView secondColumn = (TextView) dialogView.findViewById(R.id.secondColumn);
        TextView thirdColumn = (TextView) dialogView.findViewById(R.id.thirdColumn);
        TextView fourthColumn = (TextView) dialogView.findViewById(R.id.fourthColumn);
        TextView firstColumnTxt = (TextView) dialogView.findViewById(R.id.firstColumnTxt);
        TextView secondColumnTxt = (TextView) dialogView.findViewById(R.id.secondColumnTxt);
        TextView thirdColumnTxt = (TextView) dialogView.findViewById(R.id.thirdColumnTxt);
        TextView fourthColumnTxt = (TextView) dialogView.findViewById(R.id.fourthColumnTxt);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCANCEL);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnSubmit);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deleteschedule,0,0,0);
        titleTextView.setText("Delete Timetable");
        firstColumn.setText("Class");
        secondColumn.setText("Batch");
        thirdColumn.setText("From");
        fourthColumn.setText("To");
        firstColumnTxt.setText(course);
        secondColumnTxt.setText(batch);
        thirdColumnTxt.setText(from);
        fourthColumnTxt.setText(to);
        builder.setView(dialogView);
        viewDeleteConfirmDialog = builder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDeleteConfirmDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit starts the delete request and dismisses at once, without waiting for the
                // server; the list only shrinks later, if the reply has code 200. The immediate
                // notifyDataSetChanged redraws the list as it still is.
                deleteishList(position,id);
                TimeTableActivity.timeTableAdapter.notifyDataSetChanged();
                viewDeleteConfirmDialog.dismiss();
            }
        });
        // Back presses and taps outside won't close it, so the user has to pick one of the two
        // buttons.
        viewDeleteConfirmDialog.setCancelable(false);
        viewDeleteConfirmDialog.show();
    }

    /**
     * Menu dialog for a tapped row. to is the end time, and viewId is the id passed to viewStudy.
     * The field keeps only the most recently created dialog.
     */
    public void confirmDialg(final int position, final String id, final String course_name, final String batch_name, final String from, final String to, final String viewId){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_button, null);
        ImageView close = (ImageView) dialogView.findViewById(R.id.confirmDialogClose);
        TextView firstDialog = (TextView) dialogView.findViewById(R.id.txtFirstConfirm);
        TextView secondDialog = (TextView) dialogView.findViewById(R.id.txtSecondConfirm);
        firstDialog.setText("1. Click below view button to view today's lecture");
        secondDialog.setText("2. Click below delete button to delete the lecture from list");
        TextView btnview = (TextView) dialogView.findViewById(R.id.btnView);
        btnview.setText("VIEW");
        TextView btnDelete = (TextView) dialogView.findViewById(R.id.btnDelete);
        btnDelete.setText("DELETE");
        builder.setView(dialogView);
        confirmDialogCreate = builder.create();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the delete confirmation first, then dismisses this menu, so only the
                // confirmation stays on screen.
                deleteConfirmationDialog(position,id,course_name,batch_name,from,to);
                confirmDialogCreate.dismiss();
            }
        });

        btnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // Hands the id to the listener; the host screen decides what viewing does.
           timeViewListener.viewStudy(viewId);
                confirmDialogCreate.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialogCreate.dismiss();
            }
        });
        builder.setCancelable(true);
        confirmDialogCreate.show();
    }
}
