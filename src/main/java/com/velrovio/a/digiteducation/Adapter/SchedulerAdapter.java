/*
 * Shows schedules as numbered rows with a date, the schedule text, a status icon and a delete
 * icon. Tapping the status of an incomplete row passes its id to the listener; a complete row only
 * shows a toast. Tapping delete opens a confirmation dialog, and confirming sends the id to the
 * server in a Volley POST. When the server reports success, the entry is removed from the list
 * shared with the activity and rows are redrawn through the static
 * SchedulerActivity.schedulerAdapter field. The dialog field always holds the dialog built most
 * recently.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.velrovio.a.digiteducation.Activities.SchedulerActivity;
import com.velrovio.a.digiteducation.Model.SchedulesModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchedulerAdapter extends RecyclerView.Adapter<SchedulerAdapter.SchedulerHolder>{

    private Context context;
    /**
     * This is the caller's own list, not a copy, so removals here change the activity's list too,
     * and getItemCount reads its size.
     */
    private ArrayList<SchedulesModel> schedulesModelArrayList;
    /**
     * The constructor takes the activity as both the context and this listener.
     */
    private SchedulerListener listener;
    /**
     * The Cancel and Submit listeners read this field when clicked, so they dismiss whatever
     * dialog was stored here last.
     */
    private android.app.AlertDialog viewDeleteConfirmDialog;


    public SchedulerAdapter(SchedulerActivity context, ArrayList<SchedulesModel> schedulesModelArrayList, SchedulerActivity listener) {
        this.context = context;
        this.schedulesModelArrayList = schedulesModelArrayList;
        this.listener = listener;
    }

    @Override
    public SchedulerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent lets
        // the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scheduler_recycler_items,parent,false);
        return new SchedulerHolder(view);

    }

    @Override
    public void onBindViewHolder(SchedulerHolder holder, int position) {

        final SchedulesModel schedulesModel = schedulesModelArrayList.get(position);

        // Shows the 1-based row position, not the schedule id: position 0 shows "1". Numbers only
        // change when rows are rebound.
        holder.scheduleId.setText(String.valueOf(position+1));
        holder.scheduleDate.setText(schedulesModel.getDate1());
        // Only the exact string "1" counts as complete; any other value, e.g. "0", gets the
        // incomplete icon. The status must not be null, since equals is called on it.
        if (schedulesModel.getComplete_status().equals("1")){
            holder.scheduleStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_statuscomplete));
        }
        else{
            holder.scheduleStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_statusincomplete));
        }

        holder.scheduleScheduler.setText(schedulesModel.getSchedule());

        holder.scheduleDelete.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_stop));

        holder.scheduleStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked against the model when clicked, so a status changed since binding is
                // seen here.
                if (schedulesModel.getComplete_status().equals("1")){

                    Toast.makeText(context,"Already Completed",Toast.LENGTH_SHORT).show();

                }
                else {

                    // The adapter does not change the model or redraw the row; that is left to the
                    // listener.
                    listener.onScheduleComplete(schedulesModel.getId());
                }





            }
        });

        holder.scheduleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the position captured at bind time and the id; date and schedule are only
                // shown in the dialog.
                deleteConfirmationDialog(position,schedulesModel.getId(),schedulesModel.getDate1(),schedulesModel.getSchedule());

            }
        });


    }

    private void deleteishList(final int position, final String id) {

        // Each call creates its own queue, which both callbacks stop once this single request
        // finishes.
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/delete_schedule.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        Log.d("cartdetail", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            Log.d("detail ", response);



                            // Success is the string "200" in the JSON "error_code" field, not the
                            // HTTP status; any other value shows the server's message instead.
                            if (jsonObject.getString("error_code").equals("200")) {


                                String messgae = jsonObject.getString("message");
                                // The entry is looked up by its id, since the index captured
                                // when the row was bound goes stale once another removal has
                                // shifted the list.
                                int index = 0;
                                while (!schedulesModelArrayList.get(index).getId().equals(id)) index++;
                                schedulesModelArrayList.remove(index);
                                // Notifications go through the static activity field rather than
                                // this, so they only redraw if that field refers to this adapter.
                                // notifyDataSetChanged rebinds every row, which renumbers the
                                // shown positions.
                                SchedulerActivity.schedulerAdapter.notifyDataSetChanged();
                                SchedulerActivity.schedulerAdapter.notifyItemChanged(index);
                                SchedulerActivity.schedulerAdapter.notifyItemRangeChanged(index,schedulesModelArrayList.size());
                                Toast.makeText(context,messgae,Toast.LENGTH_SHORT).show();




                            }
                            else{

                                String message = jsonObject.getString("message");
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();


                            }


                        } catch (Exception e){
                            // Malformed JSON or a missing key ends here with only a stack trace:
                            // no toast, and the list stays as it was.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors, non-2xx replies and timeouts after all retries are only
                        // logged; the list is not changed.
                        queue.stop();
                        Log.e("error", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Sent as the form body of the POST: method=schedule plus the schedule id.
                Map<String, String>  params = new HashMap();
                params.put("method","schedule");
                params.put("id", id);


                Log.d("params", params+"");
                return params;
            }

        };

        // Each attempt waits up to 90 seconds, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);

    }

    @Override
    public int getItemCount() {
        return schedulesModelArrayList.size();
    }

    public interface SchedulerListener {

        void onScheduleComplete(String scheduleId);
    }

    /**
     * Fills the shared four-column confirmation layout with two columns, Date and schedule, and
     * hides the other two.
     */
    private void deleteConfirmationDialog(final int position, final String id, String date, String schedule) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // No parent is given because the AlertDialog hosts this view.
        View mView = LayoutInflater.from(context).inflate(R.layout.delete_confirmation_dialog,null);



        TextView titleTextView = mView.findViewById(R.id.titleTextView);
        TextView subtitleTextView = mView.findViewById(R.id.subtitleTextView);
        TextView firstColumn = mView.findViewById(R.id.firstColumn);
        TextView secondColumn = mView.findViewById(R.id.secondColumn);
        TextView thirdColumn = mView.findViewById(R.id.thirdColumn);
        TextView fourthColumn = mView.findViewById(R.id.fourthColumn);
        TextView firstColumnTxt = mView.findViewById(R.id.firstColumnTxt);
        TextView secondColumnTxt = mView.findViewById(R.id.secondColumnTxt);
        TextView thirdColumnTxt = mView.findViewById(R.id.thirdColumnTxt);
        TextView fourthColumnTxt = mView.findViewById(R.id.fourthColumnTxt);
        Button btnCancel = mView.findViewById(R.id.btnCANCEL);
        Button btnSubmit = mView.findViewById(R.id.btnSubmit);







        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deleteschedule,0,0,0);
        titleTextView.setText("Delete Schedule");

        firstColumn.setText("Date");
        secondColumn.setText("schedule");

        // setTextAlignment only exists from API 17, so older devices keep the layout's alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            firstColumn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            secondColumn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            firstColumnTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            secondColumnTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        thirdColumn.setVisibility(View.GONE);
        fourthColumn.setVisibility(View.GONE);

        firstColumnTxt.setText(date);
        secondColumnTxt.setText(schedule);

        thirdColumnTxt.setVisibility(View.GONE);
        fourthColumnTxt.setVisibility(View.GONE);

        alertDialog.setView(mView);
        // Stored before the button listeners are set, since they read this field.
        viewDeleteConfirmDialog = alertDialog.create();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDeleteConfirmDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is asynchronous, so this returns before the server replies.
                deleteishList(position,id);

                // Runs while the list is still unchanged; the removal and its redraw happen later
                // in the response callback.
                SchedulerActivity.schedulerAdapter.notifyDataSetChanged();

                viewDeleteConfirmDialog.dismiss();

            }
        });

        // Back presses and outside touches do not dismiss it; only the two buttons do.
        viewDeleteConfirmDialog.setCancelable(false);
        viewDeleteConfirmDialog.show();
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their values.
     */
    class SchedulerHolder extends RecyclerView.ViewHolder {
        TextView scheduleId,scheduleDate,scheduleScheduler;
        ImageView scheduleStatus,scheduleDelete;
        final View mView;


        SchedulerHolder(View itemView) {
            super(itemView);
            mView = itemView;



            scheduleId = mView.findViewById(R.id.scheduleId);

            scheduleDate = mView.findViewById(R.id.scheduleDate);

            scheduleScheduler = mView.findViewById(R.id.scheduleScheduler);

            scheduleStatus = mView.findViewById(R.id.scheduleStatus);

            scheduleDelete = mView.findViewById(R.id.scheduleDelete);
        }
    }
}
