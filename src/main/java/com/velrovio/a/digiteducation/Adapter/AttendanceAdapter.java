/*
 * Lists monthly attendance summaries, one card per AttendanceModel, and reports taps on a card to
 * the owner through AttenndanceListener. Binding writes "month - year", the working days and the
 * present and absent counts into the holder's cached views, then gives the card a click handler. A
 * tap passes that row's month and year, plus the "id" value read from Utils.getPref at the moment
 * of the tap, so the owner can open that month's detail.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Model.AttendanceModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.util.ArrayList;

public class AttendanceAdapter extends RecyclerView.Adapter <AttendanceAdapter.MyViewHolder>{
        ArrayList<AttendanceModel> attendanceModelArrayList;
        Context context;
        /**
         * Receives card taps; it must not be null, because onClick calls it without a check.
         */
        private AttenndanceListener listener;


    public AttendanceAdapter(Context context, ArrayList<AttendanceModel> attendanceModelArrayList, AttenndanceListener listener) {
        this.context = context;
        this.attendanceModelArrayList = attendanceModelArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.attendance_recycle_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final AttendanceModel attendanceModel = attendanceModelArrayList.get(i);
        // Month "M" and year "Y" show as "M - Y", with a space on each side of the dash.
        String monthYear = attendanceModel.getMonth()+" - "+attendanceModel.getYear();
        myViewHolder.txtattendMonth.setText(monthYear);
        // This label is a fixed literal; only the count in the next view comes from the model.
        myViewHolder.txtatTotWorkdays.setText("Work Days");
        myViewHolder.txtattendWorkdays.setText(attendanceModel.getWorking());
        // A present value of 20 shows "PRESENT 20"; the absent line follows the same pattern.
        myViewHolder.txtattenPresent.setText("PRESENT "+attendanceModel.getPresenet());
        myViewHolder.txtattenAbsent.setText("ABSENT "+attendanceModel.getAbsent());
        // The click handler is replaced on every bind, so a recycled card always reports the model
        // it now shows, which is the one captured as final above.
        myViewHolder.cardClickToAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  year = attendanceModel.getYear();
                // The id is read from preferences on each tap with "" as the default, so a missing
                // preference passes an empty id rather than null.
                listener.onAttendanceComplete(attendanceModel.getMonth(),year,Utils.getPref(context,"id", ""));

            }
        });
    }

    @Override
    public int getItemCount() {
        return attendanceModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        final View mView;
        TextView  txtattendMonth,txtatTotWorkdays, txtattendWorkdays,
                txtattenPresent, txtattenAbsent;
        CardView cardClickToAttendance;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            txtattendMonth=mView.findViewById(R.id.txtattendMonth);
            txtatTotWorkdays=mView.findViewById(R.id.txtatTotWorkdays);
            txtattendWorkdays=mView.findViewById(R.id.txtattendWorkdays);
            txtattenPresent=mView.findViewById(R.id.txtattenPresent);
            txtattenAbsent=mView.findViewById(R.id.txtattenAbsent);
            cardClickToAttendance = mView.findViewById(R.id.cardClickToAttendance);


        }
    }
    /**
     * Implemented by the owner of the adapter; the arguments arrive in the order month, year, id.
     */
    public interface AttenndanceListener {
        void onAttendanceComplete(String month , String Year, String id);
    }
    }
