/*
 * Lists notices, each with a heading, a date and a body, from NoticeModel entries. The heading is
 * not stored in the model. Binding derives it from the notice text, marking any notice that
 * mentions a holiday as "Holiday" in red and every other notice as "Other" in black. The context
 * is used only to look up those two colours.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Model.NoticeModel;
import com.velrovio.a.digiteducation.R;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder>{
        Context context;
        private ArrayList<NoticeModel> noticeModelArrayList;
    /**
     * Takes a FragmentActivity as its context, and this adapter uses it only for colour resources.
     */
    public NoticeAdapter(FragmentActivity context, ArrayList<NoticeModel> noticeModelArrayList) {
        this.context = context;
        this.noticeModelArrayList = noticeModelArrayList;
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_recycler_items, parent, false);

        return new NoticeHolder(view);
    }


        @Override
        public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
            NoticeModel noticeModel = noticeModelArrayList.get(position);
            // A case-insensitive substring test, since both sides are lowercased. "Winter HOLIDAY
            // starts" and "holidays" both match, while a notice without the word falls to Other. A
            // null notice throws here.
            if(noticeModel.getNotice().toLowerCase().indexOf("Holiday".toLowerCase()) != -1){
                holder.noticeTxtHead.setText("Holiday");
                holder.noticeTxtHead.setTextColor(context.getResources().getColor(R.color.red_500));
            }else{
                holder.noticeTxtHead.setText("Other");
                // The colour is set in both branches so that a recycled heading does not stay red.
                holder.noticeTxtHead.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.noticeTxtDate.setText(noticeModel.getDate());
            // The body shows the full notice text, the same text the heading was derived from.
            holder.noticeTxtBody.setText(noticeModel.getNotice());
        }

        @Override
        public int getItemCount() {
            return noticeModelArrayList.size();
        }

        class NoticeHolder extends RecyclerView.ViewHolder{
            final View mView;
            TextView noticeTxtHead, noticeTxtDate, noticeTxtBody;
            NoticeHolder(@NonNull View itemView) {
                super(itemView);
                mView = itemView;

                noticeTxtHead = mView.findViewById(R.id.noticeTxtHead);
                noticeTxtDate = mView.findViewById(R.id.noticeTxtDate);
                noticeTxtBody = mView.findViewById(R.id.noticeTxtBody);

            }
        }
}
