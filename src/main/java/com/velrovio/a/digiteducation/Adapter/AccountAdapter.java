/*
 * Shows an account statement as a RecyclerView list, one row per AccountReportModel in the list
 * passed in. onCreateViewHolder inflates account_report_items, and the holder looks up its five
 * TextViews once. onBindViewHolder then fills those views from the model at the row's position and
 * puts the rupee string resource in front of any non-empty amount. The adapter stores the caller's
 * list itself rather than a copy, so the caller must notify the adapter after changing it.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.AcountReportActivity;
import com.velrovio.a.digiteducation.Model.AccountReportModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.MyAccountHolder> {

    /**
     * Held by reference, so the row count and the row contents follow whatever the owning activity
     * puts in this list.
     */
    ArrayList<AccountReportModel> accountReportModelArrayList;
    Context context;

    /**
     * Only the report activity can build this adapter, because the constructor takes that type;
     * the context is used only to read the rupee string.
     */
    public AccountAdapter(AcountReportActivity context, ArrayList<AccountReportModel> accountReportModelArrayList) {
       this.context = context;
       this.accountReportModelArrayList = accountReportModelArrayList;
    }
    @NonNull
    @Override
    public MyAccountHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.account_report_items, viewGroup, false);
        return new MyAccountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAccountHolder myAccountHolder, int i) {
        AccountReportModel arm = accountReportModelArrayList.get(i);
        // The row number is the position plus one, so the first row reads 1; it follows list order
        // and ignores any id in the model.
        myAccountHolder.reportId.setText(String.valueOf(i+1));
        myAccountHolder.reportDate.setText(arm.getDate1());
        myAccountHolder.reportPerticular.setText(arm.getPerticular());
        // An empty credit leaves the cell blank instead of showing the rupee string on its own; a
        // credit of "500" shows the rupee string, a space and 500. A null credit throws here,
        // because equals is called on it.
        if(arm.getCredit().equals("")){
            // The text is set even when it is empty, which clears an amount left over from the row
            // this recycled holder showed before.
            myAccountHolder.reportCredit.setText("");
        }else{
            myAccountHolder.reportCredit.setText(context.getResources().getString(R.string.rupee)+" "+arm.getCredit());
        }
        // Debit follows the same rule as credit: empty gives a blank cell, and null throws.
        if(arm.getDebit().equals("")){
            myAccountHolder.reportDebit.setText("");
        }else {
            myAccountHolder.reportDebit.setText(context.getResources().getString(R.string.rupee)+" "+arm.getDebit());
        }
    }

    @Override
    public int getItemCount() {
        return accountReportModelArrayList.size();
    }

    /**
     * Caches the row's views so that binding a recycled row does not repeat findViewById.
     */
    class MyAccountHolder extends RecyclerView.ViewHolder{
        final View mView;
        TextView reportId, reportDate, reportPerticular, reportCredit, reportDebit;
        MyAccountHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;

            reportId = mView.findViewById(R.id.reportId);
            reportDate = mView.findViewById(R.id.reportDate);
            reportPerticular = mView.findViewById(R.id.reportPerticular);
            reportCredit = mView.findViewById(R.id.reportCredit);
            reportDebit = mView.findViewById(R.id.reportDebit);
        }
    }
}
