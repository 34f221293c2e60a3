/*
 * Lists fee payments, one row per PaymentListModel, showing the amount after the rupee string, the
 * date, and a Paid or UnPaid status. Holders cache three TextViews, and binding fills them from
 * the model at the row's position.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Model.PaymentListModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.ViewHolder>{
    Context context;
    ArrayList<PaymentListModel> paymentListModelArrayList;

    /**
     * The context is used to read the rupee string and the status colours.
     */
    public PaymentListAdapter(Context context, ArrayList<PaymentListModel> paymentListModelArrayList) {
        this.context = context;
        this.paymentListModelArrayList = paymentListModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paymentlist_recycle_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentListModel paymentListModels = paymentListModelArrayList.get(position);
        // Only the status "1" counts as paid; "0", an empty string or any other value shows UnPaid
        // in red, and a null status throws here.
        if(paymentListModels.getStatus().equals("1")){
            holder.txtStatusFees.setText("Paid");
            // The colour is set in both branches so that a recycled row does not keep the red of
            // an unpaid entry.
            holder.txtStatusFees.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.txtStatusFees.setText("UnPaid");
            holder.txtStatusFees.setTextColor(context.getResources().getColor(R.color.red_500));
        }
        // A pay of "1500" shows the rupee string, a space and 1500. An empty pay still shows the
        // rupee string, because there is no empty check here.
        holder.txtPaidFees.setText(context.getResources().getString(R.string.rupee)+ " "+paymentListModels.getPay());
        holder.txtDateFees.setText(paymentListModels.getDate());

    }

    @Override
    public int getItemCount() {
        // The size comes from the caller's list, so the caller must notify the adapter after
        // changing that list.
        return paymentListModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        TextView  txtPaidFees, txtDateFees, txtStatusFees;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            txtPaidFees = mView.findViewById(R.id.txtPaidFees);
            txtDateFees = mView.findViewById(R.id.txtDateFees);
            txtStatusFees = mView.findViewById(R.id.txtStatusFees);
        }
    }
}
