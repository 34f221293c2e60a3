/*
 * Runs an online test as a list of multiple-choice questions, each row showing a question and four
 * options from an OnlineTestModel. Answers do not go back through a callback. Each option click
 * writes an object holding the question id, the correct answer and the chosen option text into the
 * public static jsonArray, at that question's position, where the owner can read it. Because the
 * array is static and the constructor replaces it, building a second adapter discards the answers
 * gathered through the first.
 */
package com.velrovio.a.digiteducation.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Model.OnlineTestModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders multiple-choice questions and collects one JSON answer object per answered question into
 * the static jsonArray, at the question's position.
 */
public class OnlineTestAdapter extends RecyclerView.Adapter<OnlineTestAdapter.MyViewHolder> {
    private OnlineListener listener;
    ArrayList<OnlineTestModel> onlineTestModelArrayList;
    View mView;
    public static ArrayList<String> selecteddarrayList = new ArrayList<>();
    OnlineTestModel onlineTestModel;
    Context context;

    int selectedId, pos=0;
    String QuestionRadioString="";

    /**
     * Shared by every instance. JSONArray.put at an index past the end pads the gap with nulls, so
     * answering only the question at position 3 leaves nulls at 0 to 2. Its length is one more
     * than the highest answered position, not the number of questions.
     */
    public static JSONArray jsonArray;
    HashMap<String, String> productMap = new HashMap<>();


    public OnlineTestAdapter(FragmentActivity context, ArrayList<OnlineTestModel> onlineTestModelArrayList) {
        this.context = context;
        this.onlineTestModelArrayList = onlineTestModelArrayList;
        // Each new adapter starts an empty answer array, whatever the number of questions.
        jsonArray = new JSONArray();
        for(int j=0;j< onlineTestModelArrayList.size(); j++){
            jsonArray = new JSONArray();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.onlinetest_recycle_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Stored in a field, so it is whichever model was bound last; the click handlers read this
        // row's model by position instead.
        onlineTestModel = onlineTestModelArrayList.get(position);
        Log.d("onlineTestModel", onlineTestModel.getId());
        holder.txtQuestion.setText(onlineTestModel.getQuestion());
        holder.radioOptionA.setText(onlineTestModel.getOption1());
        holder.radioOptionB.setText(onlineTestModel.getOption2());
        holder.radioOptionC.setText(onlineTestModel.getOption3());
        holder.radioOptionD.setText(onlineTestModel.getOption4());


        // Each option click records the question id, correct answer and chosen answer
        final JSONObject jsonObject = new JSONObject();
        // All four buttons of one bind share the same object, so clicking a different option
        // overwrites its three keys. After a rebind, the next click puts a new object into that
        // slot.
        holder.radioOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click shows the question's id in a toast before recording the answer.
                CallingImportantMethod.showToast(context, onlineTestModelArrayList.get(position).getId());
                Log.d("option", holder.radioOptionA.toString());
                try {
                    jsonObject.put("Id", onlineTestModelArrayList.get(position).getId());
                    jsonObject.put("Ans", onlineTestModelArrayList.get(position).getAns());
                    // The stored answer is the button's displayed label: clicking an option whose
                    // text is "Paris" stores "Paris", not a letter.
                    jsonObject.put("selectedAns", holder.radioOptionA.getText().toString());
                    // Writing by position keeps the answers in question order. If put raises a
                    // JSONException it is printed, and that click is not recorded.
                    jsonArray.put(position, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.radioOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallingImportantMethod.showToast(context, onlineTestModelArrayList.get(position).getId());
                Log.d("option", holder.radioOptionB.toString());
                try {
                    jsonObject.put("Id", onlineTestModelArrayList.get(position).getId());
                    jsonObject.put("Ans", onlineTestModelArrayList.get(position).getAns());
                    jsonObject.put("selectedAns", holder.radioOptionB.getText().toString());
                    jsonArray.put(position, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.radioOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallingImportantMethod.showToast(context, onlineTestModelArrayList.get(position).getId());
                Log.d("option", holder.radioOptionC.toString());
                try {
                    jsonObject.put("Id", onlineTestModelArrayList.get(position).getId());
                    jsonObject.put("Ans", onlineTestModelArrayList.get(position).getAns());
                    jsonObject.put("selectedAns", holder.radioOptionC.getText().toString());
                    jsonArray.put(position, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.radioOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallingImportantMethod.showToast(context, onlineTestModelArrayList.get(position).getId());
                Log.d("option", holder.radioOptionD.toString());
                try {
                    jsonObject.put("Id", onlineTestModelArrayList.get(position).getId());
                    jsonObject.put("Ans", onlineTestModelArrayList.get(position).getAns());
                    jsonObject.put("selectedAns", holder.radioOptionD.getText().toString());
                    jsonArray.put(position, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The object goes into jsonArray on its first answer, at the question's position, so an
        // unanswered question has no object and each answered one keeps one, with its last answer.
        Log.d("jsonArray", jsonArray+"");
    }

    @Override
    public int getItemCount() {
        return onlineTestModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  txtQuestion;
        RadioGroup radioGp;
        RadioButton  radioOptionA,radioOptionB, radioOptionC,radioOptionD;
        public RadioButton radioButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // This assigns the adapter's own mView field, so after every holder is built it points
            // at the row created last.
            mView = itemView;

            txtQuestion=mView.findViewById(R.id.txtQuestion);
            radioGp=mView.findViewById(R.id.radioGp);
            radioOptionA=mView.findViewById(R.id.radioOptionA);
            radioOptionB=mView.findViewById(R.id.radioOptionB);
            radioOptionC=mView.findViewById(R.id.radioOptionC);
            radioOptionD=mView.findViewById(R.id.radioOptionD);


        }
    }
    public interface OnlineListener {
        void onSelectedList(ArrayList list);
    }
}
