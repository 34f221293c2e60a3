/*
 * Runs the student home screen: a toolbar and navigation drawer around a container,
 * R.id.mainframe, whose content is swapped for fragments, with timetable, profile and wishlist
 * data fetched by Volley POST requests. onCreate wires the drawer and shows the saved email in the
 * drawer header. On a fresh start it also puts FragmentHome in the container with no back stack
 * entry. Drawer picks then replace the content and push back stack entries, and every back stack
 * change re-evaluates the toolbar's Up arrow. The activity is the click listener for the weekday
 * labels, the colour card and the colour dialog's buttons, and a weekday pick calls lectureApi,
 * which copies the matching day's timetable entry into views bound in initialize. Each Volley
 * method builds its own request queue and treats an "error_code" of "200" as success, otherwise
 * showing the server's "message".
 */
package com.velrovio.a.digiteducation.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrovio.a.digiteducation.Adapter.WishListAdapter;
import com.velrovio.a.digiteducation.Fragments.FragmentAttendance;
import com.velrovio.a.digiteducation.Fragments.FragmentHome;
import com.velrovio.a.digiteducation.Fragments.FragmentOnlineTest;
import com.velrovio.a.digiteducation.Fragments.FragmentStudyMaterial;
import com.velrovio.a.digiteducation.Fragments.FragmentTestResult;
import com.velrovio.a.digiteducation.Fragments.Fragment_Payment_list;
import com.velrovio.a.digiteducation.Model.AllShopCategoryModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.CallingImportantMethod;
import com.velrovio.a.digiteducation.Util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity serves as three listeners. Its drawer-item, back-stack and click callbacks are all
 * methods here. Since one onClick serves the weekday labels, the colour card and every colour
 * dialog button, the view id decides which case runs.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener,View.OnClickListener {
    /**
     * Log tag for the wishlist response; the other requests log under fixed tags instead.
     */
    String Tag = HomeActivity.class.getSimpleName();
    /**
     * Static, so it is reachable through the class without an instance. Each onCreate overwrites
     * it with the newest activity's toolbar.
     */
    public static Toolbar toolbar;
    CircleImageView profile_image;
    /**
     * Bound by initialize. The Sun to Sat labels act as day pickers, the profile fields are filled
     * by StudentHome, and the batch, time, course and staff fields are filled by lectureApi.
     */
    TextView homeName, homeStandard, homeBatch, homefeesPaid, homefeesRemaining, homeSun, homeMon, homeTue, homeWed, homeThu, homeFri, homeSat, homeBatchName, homeTime, homeCourseName, homeStaffName,
            homeStaffsubject, homeStaffday;
    /**
     * Set from "sname" on each successful StudentHome response; stays empty until then.
     */
    String strName = "";
    LinearLayout linearBackground;
    /**
     * Static like toolbar. It first shows the saved email and is later overwritten with the
     * student's name when StudentHome succeeds.
     */
    public static TextView textViewNavHeader;
    ImageView navimageView;
    /**
     * Holds the fragment most recently created by showHome or a drawer pick.
     */
    Fragment fragment = null;
    /**
     * Static, and replaced by a new adapter on every successful Wishlist response.
     */
    public static WishListAdapter wishListAdapter;
    /**
     * Recreated as an empty list at the start of every wishlist response, before parsing, so
     * entries never carry over between calls.
     */
    ArrayList<AllShopCategoryModel> allShopCategoryModelArrayList;
    RecyclerView recyclerviewWishlist;
    CardView cardViewColorCange;
    /**
     * Assigned on each alertDialg call, from the freshly inflated colour dialog layout.
     */
    TextView Blue,Cyan,Green,Grey,Orange,Teal,yellow,white,txtDississAlert;
    /**
     * Null until alertDialg first runs; each call replaces it with a new dialog.
     */
    AlertDialog colorDialog;
    /**
     * Overwritten on every paintTextBackground call, so only the target of the latest load is
     * held.
     */
    Target profileTarget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or those lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Raises the toolbar above sibling views in the layout so it is drawn over them.
        toolbar.bringToFront();
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Home");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState then matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Index 0 is the first header view of the navigation drawer, which holds the name text and
        // the photo.
        View headerview = navigationView.getHeaderView(0);
        textViewNavHeader = (TextView) headerview.findViewById(R.id.textViewName);
        // The preference default is "", so the header is blank when no email was saved.
        textViewNavHeader.setText(Utils.getPref(this, "email", ""));
        navimageView = (ImageView) headerview.findViewById(R.id.navimageView);
        // A recreated activity keeps the screen and back stack that the fragment manager restored.
        if (savedInstanceState == null) showHome();
        // Registered after the initial showHome. That call adds no back stack entry, so it would
        // not trigger the listener anyway.
        this.getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The listener only fires on changes, so this call sets the Up arrow for the starting
        // state. That includes a back stack restored after recreation.
        shouldDisplayHomeUp();
    }

    /**
     * Binds the profile and timetable views, makes the seven day labels and the colour card report
     * clicks to onClick, and fetches today's timetable. lectureApi writes into the views bound
     * here, so this must run before any timetable response arrives.
     */
    private void initialize() {
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        homeName = (TextView) findViewById(R.id.homeName);
        homeStandard = (TextView) findViewById(R.id.homeStandard);
        homeBatch = (TextView) findViewById(R.id.homeBatch);
        homefeesPaid = (TextView) findViewById(R.id.homefeesPaid);
        homefeesRemaining = (TextView) findViewById(R.id.homefeesRemaining);
        homeSun = (TextView) findViewById(R.id.homeSun);
        homeSun.setOnClickListener(this);
        homeMon = (TextView) findViewById(R.id.homeMon);
        homeMon.setOnClickListener(this);
        homeTue = (TextView) findViewById(R.id.homeTue);
        homeTue.setOnClickListener(this);
        homeWed = (TextView) findViewById(R.id.homeWed);
        homeWed.setOnClickListener(this);
        homeThu = (TextView) findViewById(R.id.homeThu);
        homeThu.setOnClickListener(this);
        homeFri = (TextView) findViewById(R.id.homeFri);
        homeFri.setOnClickListener(this);
        homeSat = (TextView) findViewById(R.id.homeSat);
        homeSat.setOnClickListener(this);
        linearBackground = (LinearLayout) findViewById(R.id.linearBackground);
        homeBatchName = (TextView) findViewById(R.id.homeBatchName);
        homeTime = (TextView) findViewById(R.id.homeTime);
        homeCourseName = (TextView) findViewById(R.id.homeCourseName);
        homeStaffName = (TextView) findViewById(R.id.homeStaffName);
        homeStaffsubject = (TextView) findViewById(R.id.homeStaffsubject);
        homeStaffday = (TextView) findViewById(R.id.homeStaffday);
        cardViewColorCange=(CardView)findViewById(R.id.cardViewColorCange);
        cardViewColorCange.setOnClickListener(this);
        Date now = new Date();
        // The day name is English, as the case labels are, whatever the device's locale.
        String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(now);
        Log.d("dayOfTheWeek",dayOfTheWeek);
        // Each case gives today's label the pressed background and a circle drawable below its
        // text, gives the other six the round button, and requests that day's timetable. For a
        // Wednesday, for example, lectureApi("Wednesday") runs and matches a server "day" of
        // "wednesday", because the comparison ignores case.
        switch (dayOfTheWeek) {
            case "Sunday":
                // Here the request goes out before the backgrounds are set, unlike the other
                // cases. The order makes no difference, since the response is handled later on the
                // main thread.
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
            case "Monday":
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi(dayOfTheWeek);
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
            // SimpleDateFormat with "EEEE" and Locale.ENGLISH only yields the seven names above,
            // so this branch sends no request and changes no label.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then tries a back stack, and only then falls through
        // to the default.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item logs the user out.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Clearing "batchid" empties the batch parameter that lectureApi sends.
            Utils.savePref(HomeActivity.this, "batchid", "");
            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            // Finishing removes this screen, so Back from the login screen does not return here.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The item ids map to fragments as follows: nav_camera to online test, nav_gallery to test
        // result, nav_slideshow to attendance, nav_manage to payment list, and studymaterial to
        // study material. An id with no match replaces nothing, but the drawer still closes and
        // true is still returned.
        if (id == R.id.nav_camera) {
            fragment = new FragmentOnlineTest();
            moveToFragment(fragment);
        } else if (id == R.id.nav_gallery) {
            fragment = new FragmentTestResult();
            moveToFragment(fragment);
        } else if (id == R.id.nav_slideshow) {
            fragment = new FragmentAttendance();
            moveToFragment(fragment);
        } else if (id == R.id.nav_manage) {
            fragment = new Fragment_Payment_list();
            moveToFragment(fragment);
        } else if (id == R.id.studymaterial) {
            fragment = new FragmentStudyMaterial();
            moveToFragment(fragment);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces whatever is in mainframe and tags it with the fragment's class name, for example
     * "FragmentAttendance". addToBackStack(null) lets Back or Up return to the previous content.
     * Each push raises the back stack count and so fires onBackStackChanged.
     */
    private void moveToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.mainframe, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Home is committed without addToBackStack, so it is the root. Popping every drawer entry
     * returns to it, and Up stays hidden while it shows.
     */
    private void showHome() {
        fragment = new FragmentHome();
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A fragment that has not been added yet has no tag, so getTag() gives null here. Home
            // can be found by container id but not by tag.
            fragmentTransaction.replace(R.id.mainframe, fragment, fragment.getTag()).commit();
        }
    }

    /**
     * Shows a progress dialog and posts method=login to the student home endpoint. On success it
     * fills the name, course, batch and fees fields, the header name, and both profile images from
     * the "login" array. Volley delivers the response on the main thread, which is why the views
     * can be set directly in the listener.
     */
    private void StudentHome() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Each call creates its own request queue instead of sharing one across the activity.
        RequestQueue queue = Volley.newRequestQueue(this);
        final StringRequest request = new StringRequest(Request.Method.POST, "https://service-a.example/student/api/home.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);

                    String errorCode = json.getString("error_code");
                    String errorMsg = json.getString("message");
                    Log.d("Cartlist", "" + json);
                    if (errorCode.equals("200")) {
                        JSONArray jsonArray1 = json.getJSONArray("login");
                        // Each element overwrites the same views, so with several entries the last
                        // one is shown. An empty array leaves the fields as they were.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(j);
                            homeName.setText(jsonObject.getString("sname"));
                            strName = jsonObject.getString("sname");
                            homeStandard.setText(jsonObject.getString("course"));
                            homeBatch.setText(jsonObject.getString("batch"));
                            homefeesPaid.setText(jsonObject.getString("pfees"));
                            homefeesRemaining.setText(jsonObject.getString("rfees"));
                            // The same "photo" URL is loaded twice: once into the drawer header
                            // image and once into the on-screen profile image.
                            Picasso.with(HomeActivity.this).load(jsonObject.getString("photo")).fit().into(navimageView);
                            textViewNavHeader.setText(jsonObject.getString("sname"));
                            Picasso.with(HomeActivity.this).load(jsonObject.getString("photo")).fit().into(profile_image);
                        }
                    } else {
                        // Any code other than "200" shows the server's message in a dialog that
                        // closes with OK.
                        final AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
                                .create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage(errorMsg);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // The dialog was already dismissed at the top of onResponse; this second
                    // dismiss has no further effect.
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries only method=login. No student id or batch is sent with it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "login");
                return params;
            }

        };
        // The request has a 90000 ms initial timeout, one retry and a backoff multiplier of 1.0,
        // so Volley doubles the timeout to 180 s for the retry. In the worst case about 270 s pass
        // before the error listener dismisses the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Loads the image at url, puts it in the profile image, then has Palette pick colours in the
     * background. The light muted colour becomes the background of linearBackground.
     */
    private void paintTextBackground(final String url) {
        // Picasso holds a target weakly, so the field keeps this one until its image arrives.
        Picasso.with(this).load(url).into(profileTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable arg0) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                profile_image.setImageBitmap(bitmap);
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @SuppressWarnings("deprecation")
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                        Palette.Swatch lightMuted = palette.getLightMutedSwatch();
                        // Both the vibrant and the light muted swatch must be found. If either is
                        // missing, a toast shows and the background stays as it was, even though
                        // only the light muted colour is used.
                        if (vibrant == null || lightMuted == null) {
                            Toast.makeText(HomeActivity.this, "Null swatch :(", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        linearBackground.setBackgroundColor(lightMuted.getRgb());
                    }
                });
            }

            // A failed load leaves both the profile image and the background unchanged.
            @Override
            public void onBitmapFailed(Drawable arg0) {
            }
        });
    }

    /**
     * Posts the caller's method and the saved user id to the wishlist endpoint. On success it
     * turns every "Wishlist_Product" entry into an AllShopCategoryModel and shows the list
     * vertically in recyclerviewWishlist. Unlike the other two requests, it shows no progress
     * dialog.
     */
    public void Wishlist(final String method) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/api/wishlisthistory.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String
                                           response) {
                try {
                    allShopCategoryModelArrayList = new ArrayList<>();
                    JSONObject login = new JSONObject(response);
                    String errorCode = login.getString("error_code");
                    String message = login.getString("message");
                    Log.d(Tag, "" + login);
                    if (errorCode.equals("200")) {
                        JSONArray jsonArrayMessage = login.getJSONArray("Wishlist_Product");
                        for (int j = 0; j < jsonArrayMessage.length(); j++) {
                            JSONObject objuserdata = jsonArrayMessage.getJSONObject(j);
                            String Product_ID = objuserdata.getString("Product_ID");
                            String Product_Name = objuserdata.getString("Product_Name");
                            String Product_Image = objuserdata.getString("Product_Image");
                            String Product_Price = objuserdata.getString("Product_Price");
                            String Product_Sale = objuserdata.getString("Product_Sale");
                            // The model's sixth argument is always passed as "" here; the other
                            // five come straight from the entry's keys.
                            AllShopCategoryModel allShopCategoryModel = new AllShopCategoryModel(Product_ID, Product_Name, Product_Image, Product_Price, Product_Sale, "");
                            allShopCategoryModelArrayList.add(allShopCategoryModel);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerviewWishlist.setLayoutManager(linearLayoutManager);
                        // A new adapter is built on every success and stored in the static field.
                        // It replaces the previous adapter rather than updating it.
                        wishListAdapter = new WishListAdapter(HomeActivity.this, allShopCategoryModelArrayList);
                        recyclerviewWishlist.setAdapter(wishListAdapter);
                    } else {
                        // Failures other than transport errors go to
                        // CallingImportantMethod.showToast with the server's message.
                        CallingImportantMethod.showToast(HomeActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", method);
                // The user is the signed-in student, while the method comes from the caller.
                params.put("user", Utils.getPref(HomeActivity.this, "id", ""));
                return params;
            }

        };
        // This uses the same retry policy as the other requests: 90 s for the first attempt and
        // 180 s for the one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    public void onBackStackChanged() {
        // Runs after every push or pop, so the Up arrow follows the back stack depth.
        shouldDisplayHomeUp();
    }

    public void shouldDisplayHomeUp() {
        // The Up arrow shows while any entry is on the support back stack. For example, after one
        // drawer pick the count is 1 and the arrow shows; after popping it the count is 0 and the
        // arrow hides.
        boolean canback = getSupportFragmentManager().getBackStackEntryCount() > 0;
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops one support back stack entry. Returning true marks Up as handled, so the activity
        // itself is not finished.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * Shows a progress dialog and posts the saved batch id to the timetable endpoint. It then
     * copies every "list_course" entry whose "day" equals strday, ignoring case, into the
     * timetable views that initialize binds.
     */
    public void lectureApi(final String strday) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        final StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/Panel/api/stud_timetable.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue was made for this one request, so both listeners stop it once a
                // response or error arrives.
                queue.stop();
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    String errorCode = json.getString("error_code");
                    String errorMsg = json.getString("message");
                    Log.d("Cartlist", "" + json);
                    if (errorCode.equals("200")) {
                        JSONArray jsonArray1 = json.getJSONArray("list_course");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(j);
                            // When several entries share the day, the last one wins. When none
                            // match, the views keep the previously shown day's values rather than
                            // being cleared.
                            if (strday.equalsIgnoreCase(jsonObject.getString("day"))) {
                                homeBatchName.setText(jsonObject.getString("batch_name"));
                                // The time is shown as start and end joined by a hyphen. For
                                // example, a "from1" of "09:00" and a "to1" of "10:30" show as
                                // "09:00-10:30".
                                homeTime.setText(jsonObject.getString("from1") + "-" + jsonObject.getString("to1"));
                                homeCourseName.setText(jsonObject.getString("course_name"));
                                homeStaffName.setText(jsonObject.getString("staff_name"));
                                homeStaffsubject.setText(jsonObject.getString("subject"));
                                homeStaffday.setText(jsonObject.getString("day"));
                            }
                        }
                    } else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage(errorMsg);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        pDialog.dismiss();
                        Log.e("error", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The batch comes from preferences, so it is "" after logout has cleared "batchid"
                // or when none was ever saved.
                params.put("batch", Utils.getPref(HomeActivity.this, "batchid", ""));
                return params;
            }
        };
        // This uses the same policy as the other requests: 90 s for the first attempt and 180 s for
        // the one retry, so up to about 270 s in total.
        request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Each weekday case moves the pressed background to the clicked label and requests that
        // day using a lowercase name. The circle drawable is not moved, so it stays under the
        // label set by initialize for today.
        switch (v.getId()) {
            case R.id.homeSun:
                homeSun.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("sunday");
                break;
            case R.id.homeMon:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("monday");
                break;
            case R.id.homeTue:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("tuesday");
                break;
            case R.id.homeWed:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("wednesday");
                break;
            case R.id.homeThu:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("thursday");
                break;
            case R.id.homeFri:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.backgroundpressesbutton);
                homeSat.setBackgroundResource(R.drawable.round_button);
                lectureApi("friday");
                break;
            case R.id.homeSat:
                homeSun.setBackgroundResource(R.drawable.round_button);
                homeMon.setBackgroundResource(R.drawable.round_button);
                homeTue.setBackgroundResource(R.drawable.round_button);
                homeWed.setBackgroundResource(R.drawable.round_button);
                homeThu.setBackgroundResource(R.drawable.round_button);
                homeFri.setBackgroundResource(R.drawable.round_button);
                homeSat.setBackgroundResource(R.drawable.backgroundpressesbutton);
                lectureApi("saturday");
                break;
            // The colour card opens the colour dialog, and the colour cases below are clicks on
            // that dialog's buttons.
            case R.id.cardViewColorCange:
                alertDialg();
                break;
            case R.id.Blue:
                // Each colour case sets the card's background from a colour resource and then
                // closes the dialog. The chosen colour is kept only in the view, not saved
                // anywhere.
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.blue_500));
                // colorDialog is assigned in alertDialg. The colour ids only exist inside that
                // dialog's layout, so these cases run only after it has been built.
                colorDialog.dismiss();
                break;
            case R.id.Cyan:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.cyan_300));
                colorDialog.dismiss();
                break;
            case R.id.Green:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.green_300));
                colorDialog.dismiss();
                break;
            case R.id.Grey:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.gray_300));
                colorDialog.dismiss();
                break;
            case R.id.Orange:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.orange_300));
                colorDialog.dismiss();
                break;
            case R.id.Teal:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.teal_500));
                colorDialog.dismiss();
                break;
            case R.id.yellow:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.yellow_500));
                colorDialog.dismiss();
                break;
            case R.id.white:
                cardViewColorCange.setCardBackgroundColor(getResources().getColor(R.color.white));
                colorDialog.dismiss();
                break;
            // The dialog is not cancelable, so besides picking a colour this is the way to close
            // it.
            case R.id.txtDississAlert:
                colorDialog.dismiss();
                break;
        }
    }

    /**
     * Inflates the colour button layout, makes all nine buttons report to onClick, and shows the
     * dialog stored in colorDialog. Each call builds a fresh layout and dialog and rebinds the
     * fields to them.
     */
    public void alertDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // the dialog supplies its own container.
        View layout = inflater.inflate(R.layout.colorbuttons, null);
        white = (TextView) layout.findViewById(R.id.white);
        yellow = (TextView) layout.findViewById(R.id.yellow);
        Blue = (TextView) layout.findViewById(R.id.Blue);
        Cyan = (TextView) layout.findViewById(R.id.Cyan);
        Orange = (TextView) layout.findViewById(R.id.Orange);
        Green = (TextView) layout.findViewById(R.id.Green);
        Grey = (TextView) layout.findViewById(R.id.Grey);
        Teal = (TextView) layout.findViewById(R.id.Teal);
        txtDississAlert=(TextView)layout.findViewById(R.id.txtDississAlert);
        white.setOnClickListener(this);
        yellow.setOnClickListener(this);
        Blue.setOnClickListener(this);
        Cyan.setOnClickListener(this);
        Orange.setOnClickListener(this);
        Green.setOnClickListener(this);
        Grey.setOnClickListener(this);
        Teal.setOnClickListener(this);
        txtDississAlert.setOnClickListener(this);
        builder.setView(layout);
        colorDialog = builder.create();
        // Making the dialog non-cancelable means Back and outside touches do not close it. Only
        // the colour buttons or the dismiss label do.
        colorDialog.setCancelable(false);
        colorDialog.show();
    }
}
