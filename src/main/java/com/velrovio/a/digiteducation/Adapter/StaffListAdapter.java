/*
 * Binds the activity's staff list, shared by reference, to cards showing name, education, mobile
 * and subject. A card click copies every field of the member into an Intent. Confirming the stop
 * dialog posts the member's id to the server, and a "200" error_code removes the list entry at the
 * position the row had when it was bound. Redraws go through the static MainStaff.staffListAdapter
 * field rather than this adapter.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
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
import com.velrovio.a.digiteducation.Activities.MainStaff;
import com.velrovio.a.digiteducation.Activities.StaffDetailActivity;
import com.velrovio.a.digiteducation.Model.MainStaffModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists staff members. Tapping a card opens StaffDetailActivity with that member's fields. The
 * stop icon opens a confirm dialog that stops the member on the server.
 */
public class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.StaffHolder>{
  /**
   * The constructor takes the MainStaff activity; it is used to start activities, show toasts,
   * build the dialog and create Volley queues.
   */
  private Context context;
    /**
     * The same list object the caller passed in, so removals here show up in the caller's list.
     */
    private ArrayList<MainStaffModel> mainStaffModelArrayList;
    /**
     * The button listeners read this field when clicked, so they act on the dialog stored here
     * last.
     */
    private android.app.AlertDialog viewDeleteConfirmDialog;

    public StaffListAdapter(MainStaff context, ArrayList<MainStaffModel> mainStaffModelArrayList) {
        this.context = context;
        this.mainStaffModelArrayList = mainStaffModelArrayList;
    }

    @Override
    public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stafflist_recycler_item,parent,false);
       return new StaffHolder(view);
    }

    @Override
    public void onBindViewHolder(final StaffHolder holder, int i) {
        // Final so the click listeners can read this row's model.
        final MainStaffModel mainStaffModel = mainStaffModelArrayList.get(i);

        Log.d("name",mainStaffModel.getName());



        holder.txtnames.setText(mainStaffModel.getName());
        // The view named txtEmailId is filled with the education value.
        holder.txtEmailId.setText(mainStaffModel.getEducation());
        holder.txttMobile.setText(mainStaffModel.getMobile());
        holder.txtSubject.setText(mainStaffModel.getSubject());
        holder.viewStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra goes through String.valueOf, so a null field arrives as the text
                // "null" rather than as a missing or null extra.
                Intent intent = new Intent(context,StaffDetailActivity.class);
                intent.putExtra("name",String.valueOf(mainStaffModel.getName()));
                intent.putExtra("gender",String.valueOf(mainStaffModel.getGender()));
                intent.putExtra("dob",String.valueOf(mainStaffModel.getDob()));
                intent.putExtra("email",String.valueOf(mainStaffModel.getEmail()));
                intent.putExtra("mobile",String.valueOf(mainStaffModel.getMobile()));
                intent.putExtra("education",String.valueOf(mainStaffModel.getEducation()));
                intent.putExtra("subject",String.valueOf(mainStaffModel.getSubject()));
                intent.putExtra("address",String.valueOf(mainStaffModel.getAddress()));
                intent.putExtra("photo",String.valueOf(mainStaffModel.getPhoto()));
                intent.putExtra("adhar",String.valueOf(mainStaffModel.getAdhar()));
                intent.putExtra("resume",String.valueOf(mainStaffModel.getResume()));
                intent.putExtra("id",String.valueOf(mainStaffModel.getId()));
                context.startActivity(intent);
            }
        });
        holder.txtStopStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position i is the one this row had at bind time.
                deleteConfirmationDialog(i, mainStaffModel.getId(), mainStaffModel.getName(), mainStaffModel.getEmail(), mainStaffModel.getMobile());
            }
        });

    }
    private void deleteishList(final int position, final String id) {

        // A new queue is created for each request.
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/student/admin/api/staff_expiry.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            Log.d("detail ", response);



                            // Success is the string "200" in the JSON "error_code" field; other
                            // values show the server's message.
                            if (jsonObject.getString("error_code").equals("200")) {


                                String messgae = jsonObject.getString("message");
                                // Removes by the bound position, not by id, so the entry there
                                // must still be the member whose id was sent.
                                mainStaffModelArrayList.remove(position);

                                // Notifications go through the static activity field, so they only
                                // redraw if it refers to this adapter; notifyDataSetChanged
                                // rebinds every card.
                                MainStaff.staffListAdapter.notifyDataSetChanged();
                                MainStaff.staffListAdapter.notifyItemChanged(position);
                                MainStaff.staffListAdapter.notifyItemRangeChanged(position,mainStaffModelArrayList.size());
                                Toast.makeText(context,messgae,Toast.LENGTH_SHORT).show();




                            }
                            else{

                                String message = jsonObject.getString("message");
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();


                            }


                        } catch (Exception e){
                            // Malformed JSON, a missing key or a failed removal ends here with
                            // only a stack trace.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and the list is not changed.
                        Log.e("error", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The POST body carries only the staff id.
                Map<String, String>  params = new HashMap();
                params.put("id", id);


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
        // Read from the shared list, so a removal lowers the count.
        return mainStaffModelArrayList.size();
    }
    /**
     * Looks up the card's views once per inflated row.
     */
    class StaffHolder extends RecyclerView.ViewHolder {
        final View mView;
        TextView txtnames,txtEmailId,txttMobile,txtSubject;
        CardView viewStaff;
        ImageView txttMViewDetail,txtStopStatus;

        public StaffHolder(View itemView) {
            super(itemView);
            mView = itemView;
            txtnames = mView.findViewById(R.id.txtnames);
            txtEmailId = mView.findViewById(R.id.txtEmailId);
            txttMobile = mView.findViewById(R.id.txttMobile);
            txtSubject = mView.findViewById(R.id.txtSubject);
            viewStaff = mView.findViewById(R.id.viewStaff);
            txttMViewDetail = mView.findViewById(R.id.txttMViewDetail);
            txtStopStatus = mView.findViewById(R.id.txtStopStatus);
        }
    }
    /**
     * Fills the shared four-column confirmation layout with name, email and mobile, and hides the
     * fourth column.
     */
    private void deleteConfirmationDialog(final int position, final String id, String Name, String Email, String Mobile) {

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



        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deletestaff,0,0,0);
        titleTextView.setText("Delete Staff");
        firstColumn.setText("Name");
        secondColumn.setText("Email");
        thirdColumn.setText("Mobile");
        fourthColumn.setVisibility(View.GONE);

        firstColumnTxt.setText(Name);
        secondColumnTxt.setText(Email);
        thirdColumnTxt.setText(Mobile);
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
                // Runs while the list is still unchanged; the entry is removed later, in the
                // response callback.
                MainStaff.staffListAdapter.notifyDataSetChanged();

                viewDeleteConfirmDialog.dismiss();

            }
        });

        // Back presses and outside touches do not dismiss it; only Cancel or Submit does.
        viewDeleteConfirmDialog.setCancelable(false);
        viewDeleteConfirmDialog.show();
    }
}
