/*
 * Shows a student's home screen: profile details and a MeCard QR code built from stored
 * preferences, fee totals, the timetable for one weekday, and a list of notices. onCreateView
 * inflates the layout and calls initialize, which binds the views, fills the local data, and
 * starts three independent POST requests (fees, timetable for today, notices) whose callbacks
 * write into the bound views. One click listener handles the ID card colour picker and the seven
 * day chips; a chosen colour is saved as a preference and reapplied on the next initialize.
 * Swipe-to-refresh clears the notice list and runs initialize again.
 */
package com.velrovio.a.digiteducation.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.NoticeAdapter;
import com.velrovio.a.digiteducation.Model.NoticeModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.MeCard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most view fields are looked up again from rootView on every initialize call, so they always
 * point at the current layout; the colour chip fields and colorDialog are only set once alertDialg
 * has run.
 */
public class FragmentHome extends Fragment implements View.OnClickListener {
    TextView Blue, white, yellow, Cyan, Orange, Green, Grey, Teal, pink, lavander, yellogreen, purple;
    RecyclerView recycleNotice;
    TextView txtDississAlert;
    AlertDialog colorDialog;
    View rootView;
    /**
     * Stays null until the first notice response is parsed; each later response replaces it with a
     * new list rather than refilling the old one.
     */
    ArrayList<NoticeModel> noticeModelArrayList;
    NoticeAdapter noticeAdapter;
    TextView homeName, homeStandard, homeBatch, homefeesPaid, homefeesRemaining, dobTxt, emailTxt, mobileTxt, homeBatchName, homeTime, homeCourseName;
    ImageView navimageView;
    /**
     * Holds the stored name so the MeCard can be built from it; reassigned on every initialize.
     */
    String strName = "";
    TextView homeStaffName, homeStaffsubject, homeStaffday, homeSun, homeMon, homeTue, homeWed, homeThu, homeFri, homeSat;
    LinearLayout linearBackground;
    CircleImageView profile_image;
    CardView cardViewColorCange;
    SwipeRefreshLayout swiperefresh;
    /**
     * Log tag shared by the request callbacks and parameter builders below.
     */
    String Tag = "FragmentHome";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on HomeActivity having already assigned its static toolbar before this fragment
        // is created, since the title is written through that shared reference.
        HomeActivity.toolbar.setTitle("Home");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in a field because initialize and the network callbacks find
        // their views through it; attachToRoot is false because the fragment's container adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.content_home, container, false);
        HomeActivity.toolbar.setTitle("Home");
        swiperefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list only exists once a notice response has been parsed, so a
                        // refresh pulled before that point skips the clear instead of failing.
                        if (noticeModelArrayList != null) {
                            noticeModelArrayList.clear();
                        }
                        // Rebinds every view and restarts all three requests, including the
                        // timetable for today, so a day the user had picked is replaced by today's
                        // day after a refresh.
                        initialize();
                        // The spinner is stopped straight away, before any response arrives; the
                        // progress dialogs opened by each request show the loading state instead.
                        swiperefresh.setRefreshing(false);
                    }
                }
        );
        initialize();
        return rootView;
    }


    /**
     * Fills the screen in a fixed order: local preference data first, then the card colour, then
     * the fees request, then today's highlight and timetable request, then the notice request.
     * Every request is asynchronous, so their answers can land in any order, and each opens its
     * own progress dialog on top of the others.
     */
    private void initialize() {
        profile_image = (CircleImageView) rootView.findViewById(R.id.profile_image);
        // Picasso loads the stored photo location into the round image; fit() waits until the view
        // is measured and scales the image to its size.
        Picasso.with(getActivity())
                .load(Utils.getPref(getActivity(), "photo", ""))
                .fit()
                .into(profile_image);
        homeName = (TextView) rootView.findViewById(R.id.homeName);
        homeName.setText(Utils.getPref(getActivity(), "name", ""));
        homeStandard = (TextView) rootView.findViewById(R.id.homeStandard);
        homeStandard.setText(Utils.getPref(getActivity(), "course", ""));
        homeBatch = (TextView) rootView.findViewById(R.id.homeBatch);
        homeBatch.setText(Utils.getPref(getActivity(), "batch", ""));
        homefeesPaid = (TextView) rootView.findViewById(R.id.homefeesPaid);
        homefeesRemaining = (TextView) rootView.findViewById(R.id.homefeesRemaining);
        dobTxt = (TextView) rootView.findViewById(R.id.dobTxt);
        dobTxt.setText(Utils.getPref(getActivity(), "dob", ""));
        emailTxt = (TextView) rootView.findViewById(R.id.emailTxt);
        emailTxt.setText(Utils.getPref(getActivity(), "email", ""));
        mobileTxt = (TextView) rootView.findViewById(R.id.mobileTxt);
        mobileTxt.setText(Utils.getPref(getActivity(), "mobile", ""));
        // The MeCard's name, email, address and phone fields come from preferences.
        strName = Utils.getPref(getActivity(), "name", "");
        MeCard meCard = new MeCard(strName);
        meCard.setEmail(Utils.getPref(getActivity(), "email", ""));
        meCard.setAddress(Utils.getPref(getActivity(), "address", ""));
        meCard.setTelephone(Utils.getPref(getActivity(), "mobile", ""));
        // The MeCard is encoded into a QR bitmap at the library's default size and shown directly,
        // with no network call.
        Bitmap myBitmap = QRCode.from(meCard).bitmap();
        ImageView myImage = (ImageView) rootView.findViewById(R.id.imageViewQrcode);
        myImage.setImageBitmap(myBitmap);
        homeSun = (TextView) rootView.findViewById(R.id.homeSun);
        homeSun.setOnClickListener(this);
        homeMon = (TextView) rootView.findViewById(R.id.homeMon);
        homeMon.setOnClickListener(this);
        homeTue = (TextView) rootView.findViewById(R.id.homeTue);
        homeTue.setOnClickListener(this);
        homeWed = (TextView) rootView.findViewById(R.id.homeWed);
        homeWed.setOnClickListener(this);
        homeThu = (TextView) rootView.findViewById(R.id.homeThu);
        homeThu.setOnClickListener(this);
        homeFri = (TextView) rootView.findViewById(R.id.homeFri);
        homeFri.setOnClickListener(this);
        homeSat = (TextView) rootView.findViewById(R.id.homeSat);
        homeSat.setOnClickListener(this);
        linearBackground = (LinearLayout) rootView.findViewById(R.id.linearBackground);
        homeBatchName = (TextView) rootView.findViewById(R.id.homeBatchName);
        homeTime = (TextView) rootView.findViewById(R.id.homeTime);
        homeCourseName = (TextView) rootView.findViewById(R.id.homeCourseName);
        homeStaffName = (TextView) rootView.findViewById(R.id.homeStaffName);
        homeStaffsubject = (TextView) rootView.findViewById(R.id.homeStaffsubject);
        homeStaffday = (TextView) rootView.findViewById(R.id.homeStaffday);
        cardViewColorCange = (CardView) rootView.findViewById(R.id.cardViewColorCange);
        // The stored colour is the decimal text of a packed ARGB int written by onClick; an empty
        // value means no colour was picked yet and the card falls back to R.color.idcolor. For
        // example an opaque white 0xFFFFFFFF is stored as "-1" and Integer.parseInt("-1") returns
        // the same int, so negative values round-trip; text that is not a number would throw here.
        if (Utils.getPref(getActivity(), "color", "").equals("")) {
            cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.idcolor));
        } else {
            cardViewColorCange.setCardBackgroundColor(Integer.parseInt(Utils.getPref(getActivity(), "color", "")));
        }

        cardViewColorCange.setOnClickListener(this);
        // Started before the day switch, but like the other requests it only queues work; the fee
        // views are filled later on the main thread when the answer arrives.
        StudentHomePayment();
        // "EEEE" gives the full weekday name in English, the names that the switch below matches.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date d = new Date();
        final String dayOfTheWeek = sdf.format(d);
        Log.d("dayOfTheWeek", dayOfTheWeek);

        // With Locale.ENGLISH the "EEEE" pattern yields one of the seven names below, so exactly
        // one case runs. Each case gives today's chip the pressed background, resets the other
        // six, requests today's timetable, and puts the circlebackground drawable under today's
        // label. The Sunday case does the same steps in another order, which gives the same result
        // because lectureApi returns before any view is changed by its response.
        switch (dayOfTheWeek) {
            case "Monday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
                // This bottom drawable marks the real current day; onClick never moves or clears
                // it, so it stays on today's chip while another day is being viewed.
                homeMon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Tuesday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
                homeTue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Wednesday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
                homeWed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Thursday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
                homeThu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Friday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
                homeFri.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Saturday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.backgroundpressesbutton);
                lectureApi(dayOfTheWeek);
                homeSat.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                break;
            case "Sunday":
                lectureApi(dayOfTheWeek);
                homeSun.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.circlebackground);
                homeSun.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                break;
        }

        // Bound before the notice request is queued so the field is set by the time the response
        // callback uses it.
        recycleNotice = (RecyclerView) rootView.findViewById(R.id.recycleNotice);
        StudentHomeNotice();

    }

    /**
     * One listener serves the colour card, the colour chips in the dialog, and the seven day
     * chips. The colour cases and txtDississAlert dismiss colorDialog, so they assume alertDialg has
     * already created it.
     */
    @Override
    public void onClick(View view) {
        // Colour cases share one pattern: apply the colour to the card, store it, close the
        // picker. Day cases share another: highlight the tapped chip, reset the rest, and request
        // that day's timetable.
        switch (view.getId()) {
            case R.id.cardViewColorCange:
                alertDialg();
                break;
            case R.id.white:
                // getColor resolves the resource to its ARGB int; String.valueOf stores it in
                // decimal, the form initialize later parses back with Integer.parseInt.
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.white));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.white)));
                // The colour chips live only inside the picker, so a tap here means alertDialg has
                // run and colorDialog is set.
                colorDialog.dismiss();
                break;
            case R.id.yellow:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.yellow_500));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.yellow_500)));
                colorDialog.dismiss();
                break;
            case R.id.Blue:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.blue_500));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.blue_500)));
                colorDialog.dismiss();
                break;
            case R.id.Cyan:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.cyan_300));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.cyan_300)));
                colorDialog.dismiss();
                break;
            case R.id.Orange:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.orange_300));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.orange_300)));
                colorDialog.dismiss();
                break;
            case R.id.Green:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.green_300));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.green_300)));
                colorDialog.dismiss();
                break;
            case R.id.Grey:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.gray_300));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.gray_300)));
                colorDialog.dismiss();
                break;
            case R.id.Teal:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.teal_500));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.teal_500)));
                colorDialog.dismiss();
                break;
            case R.id.pink:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.pink));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.pink)));
                colorDialog.dismiss();
                break;
            case R.id.lavander:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.lavander));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.lavander)));
                colorDialog.dismiss();
                break;
            case R.id.yellogreen:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.yellogreen));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.yellogreen)));
                colorDialog.dismiss();
                break;
            case R.id.purple:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.purple));
                Utils.savePref(getActivity(), "color", String.valueOf(getResources().getColor(R.color.purple)));
                colorDialog.dismiss();
                break;
            // Closes the picker without touching the card colour or the saved preference.
            case R.id.txtDississAlert:
                colorDialog.dismiss();
                break;

            // Day chips only change the pressed background and the timetable shown; they leave
            // today's circle marker where initialize put it.
            case R.id.homeSun:
                homeSun.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("Sunday");
                break;
            case R.id.homeMon:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("Monday");
                break;
            case R.id.homeTue:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("Tuesday");
                break;
            case R.id.homeWed:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("Wednesday");
                break;
            case R.id.homeThu:
                // For Thursday to Saturday the request is queued before the backgrounds change;
                // the order does not matter because the response is handled later on the main
                // thread.
                lectureApi("Thursday");
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                break;
            case R.id.homeFri:
                lectureApi("Friday");
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeSat.setBackgroundResource(R.drawable.round_button);
                break;
            case R.id.homeSat:
                lectureApi("Saturday");
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.backgroundpressesbutton);
                break;
        }
    }


    //************Lecture Api********************************//
    public void lectureApi(final String days) {
        // Closed in all three outcomes: a parsed response, a parsing failure and a network error.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        // A new RequestQueue is created on every call rather than shared, and stopped once answered.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "https://schoolportal.example/Panel/api/stud_timetable.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The queue was created for this single request, so it is stopped as soon
                        // as its answer is handled.
                        queue.stop();
                        try {
                            JSONObject jresponse = new JSONObject(response);
                            // getString throws when a key is missing; the catch below then ends
                            // the callback, leaving every view as it was.
                            String error_code = jresponse.getString("error_code");
                            String message = jresponse.getString("message");
                            Log.d("Cartlist", "" + jresponse);
                            Log.d("Cartlist", "" + days);
                            if (error_code.equals("200")) {
                                JSONArray jsonArray = jresponse.getJSONArray("list_course");
                                // Every entry overwrites the same views, so only the last entry of
                                // list_course stays visible; an empty array leaves the earlier
                                // text in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject batchListobject = jsonArray.getJSONObject(i);
                                    homeBatchName.setText(batchListobject.getString("batch_name"));

                                    // For Sunday the text is replaced just below with sunday_from
                                    // and sunday_to; other days keep from1 and to1. For example
                                    // from1 "10:00" and to1 "12:00" show "10:00-12:00".
                                    homeTime.setText(batchListobject.getString("from1") + "-" + batchListobject.getString("to1"));

                                    if (days.equalsIgnoreCase("Sunday")) {
                                        homeTime.setText(batchListobject.getString("sunday_from") + "-" + batchListobject.getString("sunday_to"));
                                    } else {
                                        homeTime.setText(batchListobject.getString("from1") + "-" + batchListobject.getString("to1"));
                                    }
                                    // The course name comes from preferences, not from the
                                    // response, so it is the same on every iteration.
                                    homeCourseName.setText(Utils.getPref(getActivity(), "course", ""));
                                }

                                // The array is looked up under the capitalised day name and each
                                // entry's field under the lower-case name; for "Monday" that is
                                // jresponse["Monday"][i]["monday"]. Each iteration clears and
                                // rewrites the subject, so the last entry wins, and because the
                                // clear sits inside the loop an empty array leaves the previous
                                // day's subject in view. A missing array throws and lands in the
                                // catch.
                                switch (days) {
                                    case "Monday":
                                        JSONArray jsonArray4 = jresponse.getJSONArray("Monday");
                                        for (int i = 0; i < jsonArray4.length(); i++) {
                                            homeStaffsubject.setText("");
                                            Log.d(Tag, "" + jsonArray4);
                                            JSONObject batchListobject = jsonArray4.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("monday"));
                                        }
                                        break;

                                    case "Tuesday":
                                        JSONArray jsonArray5 = jresponse.getJSONArray("Tuesday");
                                        for (int i = 0; i < jsonArray5.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray5.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("tuesday"));
                                        }
                                        break;
                                    case "Wednesday":
                                        JSONArray jsonArray6 = jresponse.getJSONArray("Wednesday");
                                        for (int i = 0; i < jsonArray6.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray6.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("wednesday"));
                                        }
                                        break;
                                    case "Thursday":
                                        JSONArray jsonArray7 = jresponse.getJSONArray("Thursday");
                                        for (int i = 0; i < jsonArray7.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray7.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("thursday"));
                                        }
                                        break;

                                    case "Friday":
                                        JSONArray jsonArray8 = jresponse.getJSONArray("Friday");
                                        for (int i = 0; i < jsonArray8.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray8.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("friday"));
                                        }
                                        break;

                                    case "Saturday":
                                        JSONArray jsonArray1 = jresponse.getJSONArray("Saturday");
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray1.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("saturday"));
                                        }
                                        break;

                                    case "Sunday":
                                        JSONArray jsonArray2 = jresponse.getJSONArray("Sunday");
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            homeStaffsubject.setText("");
                                            JSONObject batchListobject = jsonArray2.getJSONObject(i);
                                            homeStaffsubject.setText(batchListobject.getString("sunday"));
                                        }
                                        break;
                                }

                            } else {
                                // A code other than "200" shows the server's message as a toast
                                // and leaves the timetable views unchanged.
                                CallingImportantMethod.showToast(getActivity(), message);
                            }

                        } catch (Exception e) {
                            // Any parsing or lookup failure is only logged; no message is shown to
                            // the user.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // The queue is stopped on failure too, so the error path leaves no running queue
                // behind either.
                queue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("batch", Utils.getPref(getActivity(), "batchid", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                params.put("method", "timetable");
                Log.d(Tag, "" + params);
                return params;
            }
        };
        // Sets a 90,000 ms initial timeout, keeping Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Builds the colour picker from R.layout.colorbuttons and routes every chip to onClick. The
     * dialog is kept in colorDialog so onClick can dismiss it.
     */
    public void alertDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // No parent is given because the dialog becomes the view's parent once builder.setView
        // adds it.
        View row = inflater.inflate(R.layout.colorbuttons, null);
        white = (TextView) row.findViewById(R.id.white);
        yellow = (TextView) row.findViewById(R.id.yellow);
        Blue = (TextView) row.findViewById(R.id.Blue);
        Cyan = (TextView) row.findViewById(R.id.Cyan);
        Orange = (TextView) row.findViewById(R.id.Orange);
        Green = (TextView) row.findViewById(R.id.Green);
        Grey = (TextView) row.findViewById(R.id.Grey);
        Teal = (TextView) row.findViewById(R.id.Teal);
        pink = (TextView) row.findViewById(R.id.pink);
        lavander = (TextView) row.findViewById(R.id.lavander);
        yellogreen = (TextView) row.findViewById(R.id.yellogreen);
        purple = (TextView) row.findViewById(R.id.purple);
        txtDississAlert = (TextView) row.findViewById(R.id.txtDississAlert);
        white.setOnClickListener(this);
        yellow.setOnClickListener(this);
        Blue.setOnClickListener(this);
        Cyan.setOnClickListener(this);
        Orange.setOnClickListener(this);
        Green.setOnClickListener(this);
        Grey.setOnClickListener(this);
        Teal.setOnClickListener(this);
        lavander.setOnClickListener(this);
        pink.setOnClickListener(this);
        yellogreen.setOnClickListener(this);
        purple.setOnClickListener(this);
        txtDississAlert.setOnClickListener(this);
        builder.setView(row);
        // Each call builds a new dialog and overwrites colorDialog, so onClick always dismisses
        // the one opened most recently.
        colorDialog = builder.create();
        // txtDississAlert is the explicit way to close it.
        colorDialog.setCancelable(false);
        colorDialog.show();
    }

    //************StudentNotice********************************//
    private void StudentHomeNotice() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Uses its own queue, stopped in both callbacks, like the other two requests.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "https://schoolportal.example/Panel/api/notice.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        queue.stop();
                        try {
                            JSONObject jresponse = new JSONObject(response);
                            String error_code = jresponse.getString("error_code");
                            String message = jresponse.getString("message");
                            Log.d(Tag, "" + jresponse);
                            // The list is created before the error code is checked, so after any
                            // response that parses, the field is non-null even when the server
                            // reports an error.
                            noticeModelArrayList = new ArrayList<NoticeModel>();
                            if (error_code.equals("200")) {
                                JSONArray jsonArray = jresponse.getJSONArray("fees");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject batchListobject = jsonArray.getJSONObject(i);
                                    String notice = batchListobject.getString("Notice");
                                    String date = batchListobject.getString("Date");
                                        NoticeModel modelNotice = new NoticeModel(notice, date);
                                    noticeModelArrayList.add(modelNotice);

                                }
                                // A new layout manager and adapter are attached on every
                                // successful response; the adapter receives the freshly built
                                // list.
                                LinearLayoutManager llm2 = new LinearLayoutManager(getActivity());
                                llm2.setOrientation(LinearLayoutManager.VERTICAL);
                                recycleNotice.setLayoutManager(llm2);
                                noticeAdapter = new NoticeAdapter(getActivity(), noticeModelArrayList);
                                recycleNotice.setAdapter(noticeAdapter);
                                // Keeps nested scrolling turned on so the list can scroll together
                                // with a scrolling parent in the home layout.
                                ViewCompat.setNestedScrollingEnabled(recycleNotice, true);

                            } else {
                                CallingImportantMethod.showToast(getActivity(), message);
                            }

                        } catch (Exception e) {
                            // A failed parse leaves the adapter that was shown before in place, or
                            // none on the first load.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("method", "notice");
                params.put("batchid", Utils.getPref(getActivity(), "batchid", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                params.put("courseid", Utils.getPref(getActivity(), "courseid", ""));
                // The student id is sent as sid here but as stud_id in the fees request; both come
                // from the same "id" preference.
                params.put("sid", Utils.getPref(getActivity(), "id", ""));
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    //************StudentPayment********************************//
    private void StudentHomePayment() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "https://schoolportal.example/Panel/api/login_fees_detail.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        queue.stop();
                        try {
                            JSONObject jresponse = new JSONObject(response);
                            String error_code = jresponse.getString("error_code");
                            String message = jresponse.getString("message");
                            Log.d(Tag, "" + jresponse);
                            // As with the other requests, success is detected by comparing the
                            // error code as text with "200".
                            if (error_code.equals("200")) {
                                JSONArray jsonArray = jresponse.getJSONArray("fees");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject batchListobject = jsonArray.getJSONObject(i);
                                    String paid = batchListobject.getString("paid_fees");
                                    String remaining = batchListobject.getString("Remaining_fees");
                                    // Both views are rewritten on every loop pass, so only the
                                    // last entry's values remain visible.
                                    homefeesPaid.setText(paid);
                                    homefeesRemaining.setText(remaining);

                                }
                            } else {
                                CallingImportantMethod.showToast(getActivity(), message);
                            }

                        } catch (Exception e) {
                            // Failures are logged only, so the fee views keep whatever they showed
                            // before.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The "method" field names the server action, as in the other two requests;
                // stud_id and aid are read from preferences at send time.
                Map<String, String> params = new HashMap<>();
                params.put("method", "fees");
                params.put("stud_id", Utils.getPref(getActivity(), "id", ""));
                params.put("aid", Utils.getPref(getActivity(), "aid", ""));
                return params;
            }
        };
        // Same 90,000 ms timeout and default retry settings as the timetable and notice requests.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }
}
