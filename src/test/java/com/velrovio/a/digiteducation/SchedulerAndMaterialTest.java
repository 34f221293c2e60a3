/*
 * Drives the admin schedule and study material screens against the seeded server. It covers
 * listing schedules, marking one complete and deleting through the confirm dialog until the
 * empty-state text shows. For material it covers downloading, deleting and uploading new material
 * through the add form. Two tests confirm a second delete before the first reply is back and
 * expect both rows gone. The private helpers open a screen and wait for an exact row count, then
 * look up the list and its rows by view id, so one set of helpers serves both screens.
 */
package com.velrovio.a.digiteducation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.SchedulerActivity;
import com.velrovio.a.digiteducation.Activities.StudyMaterialActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchedulerAndMaterialTest extends AppTestBase {
    /**
     * The two list view ids, passed to the helpers to say which screen's RecyclerView is meant.
     */
    static final int SCHEDULES = R.id.schedulerRecycle, MATERIAL = R.id.studyMaterialRecycle;

    @Test
    public void schedulesAreListedMarkedCompleteAndDeletedUntilNoneIsLeft() {
        // The seed data holds exactly two schedules, and open waits until both are listed.
        SchedulerActivity scheduler = open(SchedulerActivity.class, SCHEDULES, 2);
        assertEquals("Parents meeting for Class 10", text(row(scheduler, SCHEDULES, 0), R.id.scheduleScheduler));
        View open = row(scheduler, SCHEDULES, 1);
        assertEquals("Science exhibition preparation", text(open, R.id.scheduleScheduler));
        // Completing a schedule reloads the list with a new adapter, so a change in adapter
        // identity is how the wait below knows the reload has happened.
        RecyclerView.Adapter<?> before = recycler(scheduler, SCHEDULES).getAdapter();
        open.findViewById(R.id.scheduleStatus).performClick();
        waitForToast("Schedule completed");
        waitUntil("the list again", () -> recycler(scheduler, SCHEDULES).getAdapter() != before);
        // The same row, now complete, is expected to answer a second tap with the "Already
        // Completed" toast instead.
        row(scheduler, SCHEDULES, 1).findViewById(R.id.scheduleStatus).performClick();
        assertEquals("Already Completed", ShadowToast.getTextOfLatestToast());

        // Always deletes the top row; left is the count expected after each delete, first 1 and
        // then 0, and it is copied into rows because the lambda needs an effectively final value.
        for (int left = 1; left >= 0; left--) {
            row(scheduler, SCHEDULES, 0).findViewById(R.id.scheduleDelete).performClick();
            latestDialog().findViewById(R.id.btnSubmit).performClick();
            int rows = left;
            waitUntil(rows + " schedules", () -> count(scheduler, SCHEDULES) == rows);
            // After the first delete, the remaining row must be the second seed schedule, showing
            // the top one was removed.
            if (left == 1) assertEquals("Science exhibition preparation", text(row(scheduler, SCHEDULES, 0), R.id.scheduleScheduler));
        }
        // A newly built activity loads from the server, so its empty-state text shows that no
        // schedule is held there either.
        SchedulerActivity empty = Robolectric.setupActivity(SchedulerActivity.class);
        waitUntil("no schedule text", () -> empty.findViewById(R.id.txtNoScheduleFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void twoSchedulesConfirmedBeforeTheFirstReplyAreBothDeleted() {
        SchedulerActivity scheduler = open(SchedulerActivity.class, SCHEDULES, 2);
        // Both deletes are confirmed back to back with no wait between them; only then does the
        // test wait for an empty list.
        for (int position = 0; position < 2; position++) {
            row(scheduler, SCHEDULES, position).findViewById(R.id.scheduleDelete).performClick();
            latestDialog().findViewById(R.id.btnSubmit).performClick();
        }
        waitUntil("no schedules", () -> count(scheduler, SCHEDULES) == 0);
    }

    @Test
    public void materialIsListedDownloadedAndDeleted() {
        // Storage permission is granted up front so the view button downloads directly instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudyMaterialActivity material = open(StudyMaterialActivity.class, MATERIAL, 2);
        View first = row(material, MATERIAL, 0);
        assertEquals("Morning", text(first, R.id.studyMaterialBatch));
        assertEquals("Class 10", text(first, R.id.studyMaterialClass));
        assertEquals("Maths", text(first, R.id.studyMaterialSubject));
        first.findViewById(R.id.linearClick).performClick();
        latestDialog().findViewById(R.id.btnView).performClick();
        DownloadManager downloads = (DownloadManager) material.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request queued with the download manager must point at the first row's file.
        assertEquals("https://api.example/files/notes.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        row(material, MATERIAL, 0).findViewById(R.id.linearClick).performClick();
        // Deleting goes through two dialogs here: the row's action dialog and then a confirmation.
        latestDialog().findViewById(R.id.btnDelete).performClick();
        latestDialog().findViewById(R.id.btnSubmit).performClick();
        waitForToast("Study material deleted successfully");
        assertEquals("Physics", text(row(material, MATERIAL, 0), R.id.studyMaterialSubject));
        // A fresh screen holding one row, Physics, shows that the delete reached the server and
        // not only the shown list.
        assertEquals("Physics", text(row(open(StudyMaterialActivity.class, MATERIAL, 1), MATERIAL, 0), R.id.studyMaterialSubject));
    }

    @Test
    public void twoMaterialsConfirmedBeforeTheFirstReplyAreBothDeleted() {
        StudyMaterialActivity material = open(StudyMaterialActivity.class, MATERIAL, 2);
        for (int position = 0; position < 2; position++) {
            row(material, MATERIAL, position).findViewById(R.id.linearClick).performClick();
            latestDialog().findViewById(R.id.btnDelete).performClick();
            latestDialog().findViewById(R.id.btnSubmit).performClick();
        }
        waitUntil("no material", () -> count(material, MATERIAL) == 0);
    }

    @Test
    public void addedMaterialIsListedHereAndForTheStudent() throws Exception {
        StudyMaterialActivity material = open(StudyMaterialActivity.class, MATERIAL, 2);
        material.findViewById(R.id.btnaddStudyMaterial).performClick();
        Dialog form = null;
        // Several dialogs may have been shown, so the form is found as the one holding the batch
        // spinner; if more than one matches, the last shown wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.findViewById(R.id.materialBatchSpinner) != null) form = shown;
        // Submitting before any batch is chosen is refused with "Select Batch", so batch is
        // checked before the other fields.
        form.findViewById(R.id.btnMaterialSubmit).performClick();
        assertEquals("Select Batch", ShadowToast.getTextOfLatestToast());
        Spinner batches = form.findViewById(R.id.materialBatchSpinner);
        // The spinner fills from the server with three entries; index 2 is chosen and later shows
        // as "Evening" on the new row.
        waitUntil("batches", () -> batches.getAdapter() != null && batches.getAdapter().getCount() == 3);
        batches.setSelection(2);
        ((TextView) form.findViewById(R.id.edtMaterialSubject)).setText("Optics");
        form.findViewById(R.id.edtMaterialDate).performClick();
        // The date picker is accepted as it opens, with its default date.
        positive(latestDialog());
        File file = File.createTempFile("optics", ".pdf");
        Files.write(file.toPath(), "%PDF-1.4 optics".getBytes(UTF_8));
        form.findViewById(R.id.edtMaterialFile).performClick();
        // The file picker that the field started is answered with RESULT_OK and the URI of a
        // temporary PDF.
        shadowOf(material).receiveResult(shadowOf(material).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        form.findViewById(R.id.btnMaterialSubmit).performClick();
        waitForToast("Study material uploaded successfully");
        waitUntil("three rows", () -> count(material, MATERIAL) == 3);
        // The new material is expected at the end of the list, as the third row.
        View added = row(material, MATERIAL, 2);
        assertEquals("Evening", text(added, R.id.studyMaterialBatch));
        assertEquals("Optics", text(added, R.id.studyMaterialSubject));

        // The student's list holds the upload at index 2; reading its stored file back and
        // comparing the bytes shows that the file's content was uploaded, not only its name.
        JSONObject forStudent = studentMaterial().getJSONObject(2);
        assertEquals("Optics", forStudent.getString("subject"));
        try (InputStream in = new URL(forStudent.getString("material")).openStream()) {
            assertEquals("%PDF-1.4 optics", new String(in.readAllBytes(), UTF_8));
        }
    }

    /**
     * Builds the screen and waits until the list holds exactly rows entries, so a larger count
     * than expected also keeps the wait from passing.
     */
    private static <T extends Activity> T open(Class<T> screen, int list, int rows) {
        T activity = Robolectric.setupActivity(screen);
        waitUntil(rows + " rows", () -> count(activity, list) == rows);
        return activity;
    }

    private static RecyclerView recycler(Activity activity, int list) {
        return activity.findViewById(list);
    }

    private static int count(Activity activity, int list) {
        return count(recycler(activity, list));
    }

    private static View row(Activity activity, int list, int position) {
        return row(recycler(activity, list), position);
    }


    /** The student's study material list, over HTTPS. */
    private static JSONArray studentMaterial() throws Exception {
        return serverList("https://api.example/student/api/list_studymaterial.php", "method=studymaterial&aid=1", "list_studymaterial");
    }
}
