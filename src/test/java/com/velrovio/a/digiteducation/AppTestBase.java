package com.velrovio.a.digiteducation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Activities.LoginActivity;
import com.velrovio.a.digiteducation.Adapter.OnlineTestAdapter;
import com.velrovio.a.digiteducation.Util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import institute.InstituteServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real app under Robolectric against the server replacement of stubs/server, started once
 * and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    /**
     * The server starts once per test class; reset() below gives each test the seed data.
     */
    @BeforeClass
    public static void startServer() {
        InstituteServer.start();
    }

    @Before
    public void resetState() {
        // Entries added by one test would otherwise shift the row counts and totals of the next.
        InstituteServer.reset();
        // Static fields outlive each test's activities; they are cleared so a dialog or test left
        // by one test cannot reach the next.
        Utils.LoadingProgressDialog.progressDialog = null;
        OnlineTestAdapter.jsonArray = null;
    }

    /** Idles the main looper until the condition holds (answers arrive from Volley's threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // A 20 s deadline polled every 20 ms, about 1000 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread work that Volley's answers post.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForText(View root, int id, String text) {
        // contentEquals because getText returns a CharSequence, which may be spannable rather than
        // a String.
        waitUntil(text, () -> text.contentEquals(((TextView) root.findViewById(id)).getText()));
    }

    /** Waits for the next activity the given one starts, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in an array the lambda can
        // write to.
        waitUntil("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's positive button and runs what it posts. */
    protected static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, such as the date picker's set callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows of a list, or -1 before its adapter is set. */
    protected static int count(RecyclerView list) {
        // -1 keeps "no adapter yet" apart from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The view of one row, after a layout pass that binds it. */
    protected static View row(RecyclerView list, int position) {
        // Without a measure and layout pass no row is bound. The pass is 1080 by 8000 px, so rows
        // beyond that height stay unbound and the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the server holds: one array of its answer to a form POST. */
    protected static JSONArray serverList(String url, String form, String key) throws Exception {
        // Asks the server directly, bypassing the app, to see what it stored.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            // readAllBytes needs Java 9 or later.
            return new JSONObject(new String(in.readAllBytes(), UTF_8)).getJSONArray(key);
        }
    }

    /** Live Volley network threads: four for each request queue not yet stopped. */
    protected static long volleyThreads() {
        // Matched by class name; each request queue that has not been stopped runs four of these
        // threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    /** Logs the seed student in through the login screen and opens the home screen it starts. */
    protected static HomeActivity loginStudent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The seed student's credentials.
        type(login, R.id.loginId, "student1");
        type(login, R.id.loginPassword, "pass123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent home = waitForStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Built with the intent the login started, so its extras reach the home screen.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }
}
