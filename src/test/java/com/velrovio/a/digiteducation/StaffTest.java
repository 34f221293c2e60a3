/*
 * Drives the admin staff screens: the staff list and its detail screen, and the add form with its
 * checks, subject multi-select, camera and file pickers and operator dialog. It also stops staff
 * until the list is empty and shows the toast for an upload answered with an error status. fill
 * walks the whole add form as a person would, and answer taps a picker field and feeds a result
 * back through the shadow activity. staffOnServer reads the stored staff list, so the operator
 * code and uploaded file links can be checked. One test swaps ApiClient's static retrofit field by
 * reflection and sets it back to null in a finally block.
 */
package com.velrovio.a.digiteducation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrovio.a.digiteducation.Activities.MainStaff;
import com.velrovio.a.digiteducation.Activities.StaffAdd;
import com.velrovio.a.digiteducation.Activities.StaffDetailActivity;
import com.velrovio.a.digiteducation.Retrofit.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StaffTest extends AppTestBase {

    @Test
    public void listShowsTheStaffAndACardOpensItsDetails() {
        // The seed data holds three staff members.
        MainStaff list = staffList(3);
        View first = row(list, 0);
        assertEquals("Meera Joshi", text(first, R.id.txtnames));
        assertEquals("Maths,Physics", text(first, R.id.txtSubject));
        first.findViewById(R.id.viewStaff).performClick();
        // The detail screen is built from the intent that the list started when the card was
        // tapped, so it shows the extras the list passed on.
        Activity details = Robolectric.buildActivity(StaffDetailActivity.class, waitForStarted(list)).setup().get();
        View shown = details.getWindow().getDecorView();
        assertEquals("Meera Joshi", text(shown, R.id.txtStaffName));
        assertEquals("meera.joshi@mail.example", text(shown, R.id.txtStaffEmail));
        assertEquals("9822011111", text(shown, R.id.txtStaffMobile));
        // The date of birth is expected with a two-digit year.
        assertEquals("03/12/85", text(shown, R.id.txtStaffDob));
        assertEquals("https://api.example/files/notes.pdf", text(shown, R.id.txtStaffResume));
    }

    @Test
    public void addStaffSendsTheFormPhotosResumeSubjectsAndOperator() throws Exception {
        StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
        // With the form empty, the name is the first field found missing.
        add.findViewById(R.id.btnaddStaff).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        fill(add, "Kiran Rao", R.id.radioStaff);
        // After items 0 and 1 are ticked, each chosen subject is written followed by " , ",
        // trailing separator included.
        assertEquals("Maths , Physics , ", text(add.getWindow().getDecorView(), R.id.edtSubject));
        add.findViewById(R.id.btnaddStaff).performClick();
        waitForToast("Staff added successfully");
        // A successful add starts MainStaff, which is then reloaded to find the new member in
        // fourth place, at index 3.
        assertEquals(MainStaff.class.getName(), waitForStarted(add).getComponent().getClassName());
        View added = row(staffList(4), 3);
        assertEquals("Kiran Rao", text(added, R.id.txtnames));
        // the multi-select's [{"0":"Maths"},{"1":"Physics"}], as the server holds it
        assertEquals("Maths,Physics", text(added, R.id.txtSubject));
        JSONObject held = staffOnServer().getJSONObject(3);
        // The Staff radio is expected to be stored as operator code "2".
        assertEquals("2", held.getString("operator"));
        for (String file : new String[]{"photo", "adhar", "resume"}) {
            // Each of photo, adhar and resume must be held as a link under the server's files
            // path; the field name serves as the failure message.
            assertEquals(file, true, held.getString(file).startsWith("https://api.example/files/"));
        }
    }

    @Test
    public void otherOperatorLabelsBecomeTheirCodes() throws Exception {
        int[] radios = {R.id.radioReceptionists, R.id.radioPeon, R.id.radioChecker};
        // Codes expected for each radio in order: Receptionists "3", Peon "4" and Checker an empty
        // string.
        String[] codes = {"3", "4", ""};
        for (int i = 0; i < radios.length; i++) {
            StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
            fill(add, "Member " + i, radios[i]);
            add.findViewById(R.id.btnaddStaff).performClick();
            // Each form must finish by starting MainStaff before the next one is built, so the
            // three new members are stored in order at indices 3, 4 and 5.
            assertEquals(MainStaff.class.getName(), waitForStarted(add).getComponent().getClassName());
        }
        JSONArray staff = staffOnServer();
        for (int i = 0; i < radios.length; i++) {
            assertEquals(codes[i], staff.getJSONObject(3 + i).getString("operator"));
        }
    }

    @Test
    public void stopIconStopsMembersUntilNoStaffIsLeft() {
        MainStaff list = staffList(3);
        // The stop icon opens a confirm dialog naming the member; once that member is stopped, the
        // second seed member moves to the top.
        row(list, 0).findViewById(R.id.txtStopStatus).performClick();
        Dialog confirm = latestDialog();
        assertEquals("Meera Joshi", text(confirm.getWindow().getDecorView(), R.id.firstColumnTxt));
        confirm.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Staff stopped successfully");
        assertEquals("Arun Patil", text(row(list, 0), R.id.txtnames));
        // Two members remain, so left counts the rows expected after each stop, 1 and then 0,
        // copied into rows for the lambda.
        for (int left = 1; left >= 0; left--) {
            row(list, 0).findViewById(R.id.txtStopStatus).performClick();
            latestDialog().findViewById(R.id.btnSubmit).performClick();
            int rows = left;
            waitUntil(rows + " rows", () -> recycler(list).getAdapter().getItemCount() == rows);
        }
        MainStaff empty = Robolectric.setupActivity(MainStaff.class);
        waitUntil("no staff text", () -> empty.findViewById(R.id.txtNoStaffFound).getVisibility() == View.VISIBLE);
        // With no staff left, the empty-state text shows and the list itself is GONE.
        assertEquals(View.GONE, recycler(empty).getVisibility());
    }

    @Test
    public void subjectsPickedAgainReplaceTheFirstPickAndNoTickIsNoSubject() throws Exception {
        StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
        fill(add, "Kiran Rao", R.id.radioStaff);
        // fill already ticked items 0 and 1; opening the dialog again and ticking only item 1 is
        // expected to leave Physics alone, so the later pick replaces the first.
        tick(add, 1);
        assertEquals("Physics , ", text(add.getWindow().getDecorView(), R.id.edtSubject));
        // Pressing OK with nothing ticked leaves no subject, and submitting is then refused with
        // "Enter Subject".
        tick(add);
        add.findViewById(R.id.btnaddStaff).performClick();
        assertEquals("Enter Subject", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraImagesAreWrittenToTheAppsOwnCache() throws Exception {
        // External storage is pointed at a directory that does not exist, and the image files are
        // expected to land directly in the app's cache directory.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage").resolve("unmounted"));
        StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
        // A bitmap in the "data" extra is the form of result that a camera capture returns.
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        for (int field : new int[]{R.id.edtPhoto, R.id.edtAdaharPhoto}) {
            answer(add, field, camera);
            assertEquals(add.getCacheDir(), new File(text(add.getWindow().getDecorView(), field)).getParentFile());
        }
    }

    @Test
    public void aResumeFromTheDownloadsProviderIsTakenByItsPath() {
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A downloads documents provider is registered so a document URI with that authority can
        // be resolved; the "raw:" document id is expected to become the plain path after the
        // prefix.
        packages.addProviderIfNotPresent(downloads).authority = "com.android.providers.downloads.documents";
        packages.addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
        answer(add, R.id.edtResume, new Intent().setData(DocumentsContract.buildDocumentUri(
                "com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/cv.pdf")));
        assertEquals("/storage/emulated/0/Download/cv.pdf", text(add.getWindow().getDecorView(), R.id.edtResume));
    }

    @Test
    public void anErrorStatusOfTheUploadIsToasted() throws Exception {
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The interceptor rewrites every response to status 500 with the message "Server Error",
        // so the upload's error branch runs and its message is expected in the toast.
        retrofit.set(null, ApiClient.getClient().newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain ->
                chain.proceed(chain.request()).newBuilder().code(500).message("Server Error").build()).build()).build());
        try {
            StaffAdd add = Robolectric.setupActivity(StaffAdd.class);
            fill(add, "Kiran Rao", R.id.radioStaff);
            add.findViewById(R.id.btnaddStaff).performClick();
            waitForToast("Server Error");
            // After the error the form must stay open rather than finish.
            assertEquals(false, add.isFinishing());
        } finally {
            // The field is set back to null whether or not the assertions pass.
            retrofit.set(null, null);
        }
    }

    /** Fills the add form as a person does. */
    private static void fill(StaffAdd add, String name, int operator) throws Exception {
        type(add, R.id.edtname, name);
        type(add, R.id.edtmobile, "9822044444");
        type(add, R.id.edtAddress, "3 River Road, Pune");
        type(add, R.id.edtEmail, "kiran.rao@mail.example");
        type(add, R.id.edtEducation, "M.Sc. Physics");
        type(add, R.id.edtSalary, "27000");
        type(add, R.id.edtWorkedStatus, "4");
        add.findViewById(R.id.radioFemale).performClick();
        // Both date fields accept their picker's default date.
        for (int date : new int[]{R.id.edtDob, R.id.edtDoj}) {
            add.findViewById(date).performClick();
            positive(latestDialog());
        }
        // The subject list loads from the server, so the dialog is opened repeatedly until it
        // lists four items, and each shorter one is dismissed before the next try.
        waitUntil("subjects", () -> {
            add.findViewById(R.id.edtSubject).performClick();
            AlertDialog subjects = (AlertDialog) latestDialog();
            if (subjects.getListView().getCount() == 4) return true;
            subjects.dismiss();
            return false;
        });
        // The dialog left open by the successful try is the one whose first two items are ticked.
        AlertDialog subjects = (AlertDialog) latestDialog();
        shadowOf(subjects).clickOnItem(0);
        shadowOf(subjects).clickOnItem(1);
        positive(subjects);
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        answer(add, R.id.edtPhoto, camera);
        answer(add, R.id.edtAdaharPhoto, camera);
        File resume = File.createTempFile("resume", ".pdf");
        Files.write(resume.toPath(), "%PDF-1.4 resume".getBytes(UTF_8));
        answer(add, R.id.edtResume, new Intent().setData(Uri.fromFile(resume)));
        // The operator dialog is answered by tapping the given radio and then its submit button.
        add.findViewById(R.id.edtOperator).performClick();
        Dialog operators = latestDialog();
        operators.findViewById(operator).performClick();
        operators.findViewById(R.id.btnSubmit).performClick();
    }

    /** Opens the subject dialog, ticks the given rows and presses OK. */
    private static void tick(StaffAdd add, int... items) {
        add.findViewById(R.id.edtSubject).performClick();
        AlertDialog subjects = (AlertDialog) latestDialog();
        for (int item : items) shadowOf(subjects).clickOnItem(item);
        positive(subjects);
    }

    /** Taps the field (the camera when asked) and answers with data. */
    private static void answer(Activity activity, int field, Intent data) {
        activity.findViewById(field).performClick();
        // The image fields first show a choice dialog whose item 0 is taken as the camera; the
        // resume field opens its picker directly.
        if (field != R.id.edtResume) shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The intent the field started is answered with RESULT_OK and the given data, as the
        // picked result.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
    }

    private static MainStaff staffList(int rows) {
        MainStaff list = Robolectric.setupActivity(MainStaff.class);
        // The adapter stays null until the list arrives, so it is checked before the count.
        waitUntil(rows + " staff", () -> recycler(list).getAdapter() != null && recycler(list).getAdapter().getItemCount() == rows);
        return list;
    }

    private static RecyclerView recycler(Activity activity) {
        return activity.findViewById(R.id.staffRecycle);
    }

    private static View row(Activity activity, int position) {
        return row(recycler(activity), position);
    }


    /** The server's staff list, over HTTPS. */
    private static JSONArray staffOnServer() throws Exception {
        return serverList("https://api.example/student/admin/api/list_staff.php", "method=staff", "list_staff");
    }
}
