/*
 * Shows attendance entries one row at a time, each with the subject, the date and a coloured
 * Present or Absent label taken from an AttendanceViewModel. Holders cache the three TextViews.
 * Binding reads the model at the row's position and picks the label text and background colour
 * from the attendance code.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Model.AttendanceViewModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;

public class AttendanceViewAdapter extends RecyclerView.Adapter<AttendanceViewAdapter.MyViewHolder> {
    ArrayList<AttendanceViewModel> attendanceViewModelArrayList;
    Context context;

    /**
     * The context is used only to look up the two label colours.
     */
    public AttendanceViewAdapter(Context context, ArrayList<AttendanceViewModel> attendanceViewModelArrayList) {
        this.context = context;
        this.attendanceViewModelArrayList = attendanceViewModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.attendanceview_recycle_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        AttendanceViewModel attendanceViewModel = attendanceViewModelArrayList.get(i);
        myViewHolder.subjectAtt.setText(attendanceViewModel.getSubject());
        myViewHolder.dateAtt.setText(attendanceViewModel.getDate());
        // Only the exact string "P" counts as present; any other value, including "p" or an empty
        // string, shows Absent on red. A null attendance value throws here.
        if(attendanceViewModel.getAttendance().equals("P")){
            myViewHolder.attendanceAtt.setText("Present");
            // The background is set in both branches so that a recycled row never keeps the colour
            // of the entry it showed before.
            myViewHolder.attendanceAtt.setBackgroundColor(context.getResources().getColor(R.color.yellogreen));
        }else{
            myViewHolder.attendanceAtt.setText("Absent");
            myViewHolder.attendanceAtt.setBackgroundColor(context.getResources().getColor(R.color.red_500));
        }
    }
    @Override
    public int getItemCount() {
        return attendanceViewModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        final View mView;
        TextView  subjectAtt, dateAtt, attendanceAtt;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            // The ids must exist in attendanceview_recycle_items, or the fields stay null and
            // binding throws.
            subjectAtt = mView.findViewById(R.id.subjectAtt);
            dateAtt = mView.findViewById(R.id.dateAtt);
            attendanceAtt = mView.findViewById(R.id.attendanceAtt);

        }
    }
}
