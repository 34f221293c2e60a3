/*
 * Shows six tappable tiles and opens a different screen for each one. onCreate inflates the
 * layout, looks up every tile and registers the activity itself as their one click listener.
 * onClick then picks the screen to start from the id of the tapped view.
 */
package com.velrovio.a.digiteducation.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrovio.a.digiteducation.R;

public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each tile is looked up once in onCreate and must exist in activity_dashboard, or the
     * setOnClickListener calls below throw a NullPointerException.
     */
    RelativeLayout relativestaffList,relativeAccount,relativeScheduler,relativeStudyMaterial,
            relativeStudent,relativeExit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        relativestaffList=findViewById(R.id.relativestaffList);
        relativeAccount=findViewById(R.id.relativeAccount);
        relativeScheduler=findViewById(R.id.relativeScheduler);
        relativeStudyMaterial=findViewById(R.id.relativeStudyMaterial);
        relativeStudent=findViewById(R.id.relativeStudent);
        relativeExit=findViewById(R.id.relativeExit);

        // All six tiles share this activity as their listener, so onClick has to tell them apart
        // by view id.
        relativestaffList.setOnClickListener(this);
        relativeAccount.setOnClickListener(this);
        relativeScheduler.setOnClickListener(this);
        relativeStudyMaterial.setOnClickListener(this);
        relativeStudent.setOnClickListener(this);
        relativeExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No case calls finish(), so pressing Back on the started screen returns here. An id that
        // is not listed does nothing.
        switch (v.getId()){
            case R.id.relativestaffList:
                Intent i=new Intent(Dashboard.this,MainStaff.class);
                startActivity(i);
                break;
            case R.id.relativeAccount:
                Intent j=new Intent(Dashboard.this,AcountReportActivity.class);
                startActivity(j);
                break;
            case R.id.relativeScheduler:
                Intent k=new Intent(Dashboard.this,SchedulerActivity.class);
                startActivity(k);
                break;
            case R.id.relativeStudyMaterial:
                Intent l=new Intent(Dashboard.this,StudyMaterialActivity.class);
                startActivity(l);
                break;

            // The student tile goes through LoginActivity, which forwards straight to HomeActivity
            // when a batch id is already saved from an earlier login.
            case R.id.relativeStudent:
                Intent m=new Intent(Dashboard.this,LoginActivity.class);
                startActivity(m);
                break;

            case R.id.relativeExit:
                Intent n=new Intent(Dashboard.this,TimeTableActivity.class);
                startActivity(n);
                break;
        }
    }
}
