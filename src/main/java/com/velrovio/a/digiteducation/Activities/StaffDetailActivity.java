/*
 * Displays one staff member's details: string extras from the starting Intent go into TextViews,
 * and two images are fetched with Picasso. onCreate does all the work in one pass. The toolbar's
 * Up arrow and the back key both close the screen.
 */
package com.velrovio.a.digiteducation.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrovio.a.digiteducation.R;

/**
 * Shows one staff member from the extras StaffListAdapter starts it with; the photo and the
 * Aadhaar image are loaded from their URLs. Nothing is sent to the server.
 */
public class StaffDetailActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Staff Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // Each extra is read by its key; a key missing from the Intent gives null, and the
        // TextView then shows nothing.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtStaffName)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.txtStaffGender)).setText(intent.getStringExtra("gender"));
        ((TextView) findViewById(R.id.txtStaffDob)).setText(intent.getStringExtra("dob"));
        ((TextView) findViewById(R.id.txtStaffEmail)).setText(intent.getStringExtra("email"));
        ((TextView) findViewById(R.id.txtStaffMobile)).setText(intent.getStringExtra("mobile"));
        ((TextView) findViewById(R.id.txtStaffEducation)).setText(intent.getStringExtra("education"));
        // The subject is the JSON text the server holds, e.g. [{"0":"Maths"}], shown as given.
        ((TextView) findViewById(R.id.txtStaffSubject)).setText(intent.getStringExtra("subject"));
        ((TextView) findViewById(R.id.txtStaffAddress)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.txtStaffResume)).setText(intent.getStringExtra("resume"));

        // fit() scales the image to the ImageView's measured size, so Picasso waits for layout
        // before loading; a null or empty URL leaves the view unfilled.
        Picasso.with(this).load(intent.getStringExtra("photo")).fit().into((ImageView) findViewById(R.id.imgStaffPhoto));
        Picasso.with(this).load(intent.getStringExtra("adhar")).fit().into((ImageView) findViewById(R.id.imgStaffAdhar));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to the one that started it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
