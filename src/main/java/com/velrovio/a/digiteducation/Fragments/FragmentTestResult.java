/*
 * Counts the answers to the current online test and shows how many were answered, right and wrong.
 * onCreateView sets up the toolbar and also retitles HomeActivity's static toolbar. It then reads
 * OnlineTestAdapter.jsonArray, keeps one verdict per question id in a map, and tallies that map. A
 * null or empty array shows the no-test text and still writes all three counts as zero.
 */
package com.velrovio.a.digiteducation.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.OnlineTestAdapter;
import com.velrovio.a.digiteducation.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of the online test just taken, counted from the answers OnlineTestAdapter collected in its
 * static jsonArray; nothing is asked of the server.
 */
public class FragmentTestResult extends Fragment {

    TextView txtNoTest, txtAnswered, txtRight, txtWrong;

    public FragmentTestResult() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_result, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        txtNoTest = (TextView) rootView.findViewById(R.id.txtNoTest);
        txtAnswered = (TextView) rootView.findViewById(R.id.txtAnswered);
        txtRight = (TextView) rootView.findViewById(R.id.txtRight);
        txtWrong = (TextView) rootView.findViewById(R.id.txtWrong);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Test Result");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // HomeActivity.toolbar is a static field, so the host activity's title changes as well.
        HomeActivity.toolbar.setTitle("Test Result");

        // Question id -> whether its answer is right. Each answered question has one object, at its
        // position; an unanswered one before it leaves a null entry.
        HashMap<String, Boolean> results = new HashMap<>();
        JSONArray jsonArray = OnlineTestAdapter.jsonArray;
        if (jsonArray == null || jsonArray.length() == 0) {
            txtNoTest.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; jsonArray.length() > i; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Entries without selectedAns are skipped, so they count as neither right nor
                // wrong.
                if (jsonObject != null && jsonObject.has("selectedAns")) {
                    // Keyed by Id, so two entries with the same id count once and the later one
                    // wins; the answer must match Ans as an exact string.
                    results.put(jsonObject.optString("Id"), jsonObject.optString("selectedAns").equals(jsonObject.optString("Ans")));
                }
            }
        }

        int right = 0;
        // Three answered questions, two of them matching, give answered 3, right 2 and wrong 1.
        for (boolean isRight : results.values()) {
            if (isRight) {
                right++;
            }
        }
        txtAnswered.setText("Questions answered: " + results.size());
        txtRight.setText("Right answers: " + right);
        txtWrong.setText("Wrong answers: " + (results.size() - right));

        return rootView;
    }
}
