/*
 * Drives the timetable screens under Robolectric against the app's server, with polling helpers
 * from AppTestBase. The first test lists the single stored timetable, opens its week and deletes
 * it. The second adds subjects for today's weekday and checks that they reach the list and the
 * student's home screen. The third checks that days picked before switching batch are not
 * uploaded.
 */
package com.velrovio.a.digiteducation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.velrovio.a.digiteducation.Activities.AddTimetableActivity;
import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Activities.TimeTableActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TimetableTest extends AppTestBase {

    @Test
    public void listViewsAWeekAndDeletesUntilNoTimetableIsLeft() {
        TimeTableActivity list = Robolectric.setupActivity(TimeTableActivity.class);
        // The list fills only after the server answers, so the test polls until one row is bound
        // instead of reading it at once.
        waitUntil("the timetable", () -> count(list) == 1);
        View row = row(list, 0);
        assertEquals("Morning", text(row, R.id.timeTableBatch));
        assertEquals("Class 10", text(row, R.id.timeTableClass));
        assertEquals("08:00", text(row, R.id.timeTableFrom));
        row.findViewById(R.id.linearTohideTimeTable).performClick();
        latestDialog().findViewById(R.id.btnView).performClick();
        // Pressing View opens a new dialog, so the week is read from the latest dialog once it has
        // a Monday field.
        waitUntil("the week", () -> latestDialog().findViewById(R.id.viewMon) != null);
        Dialog week = latestDialog();
        // Each subject in a day's cell ends with a blank line, so two subjects give
        // "Maths\n\nPhysics\n\n".
        assertEquals("Maths\n\nPhysics\n\n", text(week.getWindow().getDecorView(), R.id.viewMon));
        assertEquals("Physics\n\nChemistry\n\n", text(week.getWindow().getDecorView(), R.id.viewSat));
        assertEquals("Maths\n\n", text(week.getWindow().getDecorView(), R.id.viewSun));
        week.findViewById(R.id.btnCANCEL).performClick();

        row(list, 0).findViewById(R.id.linearTohideTimeTable).performClick();
        latestDialog().findViewById(R.id.btnDelete).performClick();
        latestDialog().findViewById(R.id.btnSubmit).performClick();
        waitForToast("Timetable deleted successfully");
        // After the delete, the same activity's list drops to zero rows; a freshly started list
        // then has to show the empty-state text.
        assertEquals(0, count(list));
        TimeTableActivity empty = Robolectric.setupActivity(TimeTableActivity.class);
        waitUntil("no timetable text", () -> empty.findViewById(R.id.txtNoTimeTableFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addedWeekIsListedAndShownOnTheStudentsHome() {
        AddTimetableActivity add = Robolectric.setupActivity(AddTimetableActivity.class);
        Spinner batches = add.findViewById(R.id.selectBatchSpinner);
        waitUntil("batches", () -> batches.getAdapter() != null && batches.getAdapter().getCount() == 3);
        batches.setSelection(1); // Morning, the student's batch
        waitForText(add.getWindow().getDecorView(), R.id.edtClass, "Class 10");
        int[] days = {R.id.edtSunday, R.id.edtMonday, R.id.edtTuesday, R.id.edtWednesday, R.id.edtThrusday,
                R.id.edtFriday, R.id.edtSaturday};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the Sunday-first array:
        // on a Tuesday, 3 - 1 = 2 picks edtTuesday.
        int today = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        add.findViewById(today).performClick();
        AlertDialog subjects = (AlertDialog) latestDialog();
        // Items 1 to 3 are the second to fourth subjects; the form then reads "Physics , Chemistry
        // , English , ", while item 0 is Maths, as the third test shows.
        for (int i = 1; i <= 3; i++) shadowOf(subjects).clickOnItem(i);
        positive(subjects);
        assertEquals("Physics , Chemistry , English , ", text(add.getWindow().getDecorView(), today));
        add.findViewById(R.id.btnUploadTimetable).performClick();
        waitForToast("Timetable added successfully");
        Intent next = waitForStarted(add);
        assertEquals(TimeTableActivity.class.getName(), next.getComponent().getClassName());
        // The list is built from the intent that the add screen started, so it receives the same
        // extras.
        TimeTableActivity list = Robolectric.buildActivity(TimeTableActivity.class, next).setup().get();
        // The server appends each new timetable after the stored ones, so the added week is the
        // second row.
        waitUntil("two timetables", () -> count(list) == 2);
        assertEquals("Morning", text(row(list, 1), R.id.timeTableBatch));

        HomeActivity home = loginStudent();
        // The home screen shows the subjects for today's day, which the test picked, joined by
        // commas without the spaces the form uses.
        waitForText(home.getWindow().getDecorView(), R.id.homeStaffsubject, "Physics,Chemistry,English");
    }

    @Test
    public void daysPickedForOneBatchAreNotSentForTheNext() throws Exception {
        AddTimetableActivity add = Robolectric.setupActivity(AddTimetableActivity.class);
        View form = add.getWindow().getDecorView();
        Spinner batches = add.findViewById(R.id.selectBatchSpinner);
        waitUntil("batches", () -> batches.getAdapter() != null && batches.getAdapter().getCount() == 3);
        batches.setSelection(1);
        waitForText(form, R.id.edtClass, "Class 10");
        add.findViewById(R.id.edtMonday).performClick();
        AlertDialog subjects = (AlertDialog) latestDialog();
        shadowOf(subjects).clickOnItem(0);
        positive(subjects);
        assertEquals("Maths , ", text(form, R.id.edtMonday));
        batches.setSelection(2); // Evening
        // Changing the batch has to clear the days already picked, so the test waits for Monday to
        // become empty before uploading.
        waitForText(form, R.id.edtMonday, "");
        add.findViewById(R.id.btnUploadTimetable).performClick();
        waitForToast("Timetable added successfully");
        // The server answers with the last timetable saved for batch 2, which is the one just
        // uploaded, and its Monday must be empty.
        assertEquals("", serverList("https://school-portal.example/VelroVio/admin/api/stud_timetable.php",
                "batch=2&aid=1&method=timetable", "Monday").getJSONObject(0).getString("monday"));
    }

    /**
     * Points the base class's RecyclerView helpers at this screen's timetable list.
     */
    private static int count(Activity activity) {
        return count((RecyclerView) activity.findViewById(R.id.timeTableRecycle));
    }

    private static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.timeTableRecycle), position);
    }

}
