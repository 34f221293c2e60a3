/*
 * Drives the student drawer from a logged-in home screen. Each test selects a menu item, waits for
 * the fragment in the main frame to get its view, and checks the list that fragment fills. Online
 * test answers are read back from OnlineTestAdapter's static jsonArray and counted on the result
 * screen. Attendance months and day dialogs are compared with dates derived from today, and
 * payments must survive a recreate with their back stack entry. Study material is downloaded and
 * deleted, including the storage-permission path and two deletes in quick succession.
 */
package com.velrovio.a.digiteducation;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.OnlineTestAdapter;
import com.velrovio.a.digiteducation.Fragments.Fragment_Payment_list;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student drawer's screens: online test, test result, attendance, payments and study material. */
public class StudentDrawerTest extends AppTestBase {

    /** Picks a drawer item as the NavigationView would, and returns the list the screen fills. */
    private static RecyclerView open(HomeActivity home, int item, int list) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The menu item is passed straight to the activity's handler, without opening the drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        waitUntil("screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.mainframe).getView() != null);
        // A list id of 0 means the screen has no list to return, and null is returned instead.
        return list == 0 ? null : (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.mainframe)
                .getView().findViewById(list);
    }

    private static void waitForRows(RecyclerView list, int count) {
        // The adapter stays null until data arrives, so both the null check and the exact count
        // are needed.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }



    private static String screenText(HomeActivity home, int id) {
        return text(home.getSupportFragmentManager().findFragmentById(R.id.mainframe).getView(), id);
    }

    /** Answers question 1 right (56), question 2 wrong (Joule); questions 3 and 4 stay unanswered. */
    private static RecyclerView answerTest(HomeActivity home) {
        // The online test holds four questions in the seed data.
        RecyclerView questions = open(home, R.id.nav_camera, R.id.recyclerviewOnlineTest);
        waitForRows(questions, 4);
        assertEquals("What is 7 x 8?", text(row(questions, 0), R.id.txtQuestion));
        assertEquals("Newton", text(row(questions, 1), R.id.radioOptionC));
        row(questions, 0).findViewById(R.id.radioOptionB).performClick();
        // Option B picks 56 for the first question and option A picks Joule for the second.
        row(questions, 1).findViewById(R.id.radioOptionA).performClick();
        return questions;
    }

    @Test
    public void onlineTestListsQuestionsAndRecordsAnswers() throws Exception {
        answerTest(loginStudent());
        assertEquals(2, OnlineTestAdapter.jsonArray.length()); // one entry per answered question
        List<String> answered = new ArrayList<>();
        for (int i = 0; i < OnlineTestAdapter.jsonArray.length(); i++) {
            JSONObject answer = OnlineTestAdapter.jsonArray.getJSONObject(i);
            // Entries without selectedAns are skipped, so only answered questions are listed.
            if (answer.has("selectedAns")) {
                answered.add(answer.getString("Ans") + "/" + answer.getString("selectedAns"));
                assertTrue(answer.getString("Id").length() > 0);
            }
        }
        // Each entry reads as correct answer, then the chosen one.
        assertEquals(List.of("56/56", "Newton/Joule"), answered);
    }

    @Test
    public void testResultCountsRightAndWrongAnswers() {
        HomeActivity home = loginStudent();
        open(home, R.id.nav_gallery, 0);
        // Before any answer, the result screen shows its no-test text.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoTest).getVisibility());
        assertEquals("No test has been taken yet.", screenText(home, R.id.txtNoTest));

        RecyclerView questions = answerTest(home);
        // a changed mind counts once, with the last choice: question 3 wrong (So), then right (Na)
        row(questions, 2).findViewById(R.id.radioOptionB).performClick();
        row(questions, 2).findViewById(R.id.radioOptionA).performClick();
        // The result screen is reopened after answering, so it counts the answers chosen so far.
        open(home, R.id.nav_gallery, 0);
        assertEquals(View.GONE, home.findViewById(R.id.txtNoTest).getVisibility());
        // Three questions were answered: the first right, the second wrong and the third right on
        // its last choice, giving 2 right and 1 wrong.
        assertEquals("Questions answered: 3", screenText(home, R.id.txtAnswered));
        assertEquals("Right answers: 2", screenText(home, R.id.txtRight));
        assertEquals("Wrong answers: 1", screenText(home, R.id.txtWrong));
    }

    @Test
    public void attendanceListsMonthsAndEachMonthsDays() {
        long threads = volleyThreads();
        HomeActivity home = loginStudent();
        RecyclerView months = open(home, R.id.nav_slideshow, R.id.recyclerviewAttendance);
        waitForRows(months, 2);
        // The seed attendance spans two months, listed with last month first and this month
        // second.
        LocalDate now = LocalDate.now(), last = now.minusMonths(1);
        View previous = row(months, 0);
        // Month names are compared in English full form followed by " - " and the year, built from
        // the same dates the screen uses.
        assertEquals(last.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " - " + last.getYear(),
                text(previous, R.id.txtattendMonth));
        assertEquals("Work Days", text(previous, R.id.txtatTotWorkdays));
        assertEquals("8", text(previous, R.id.txtattendWorkdays));
        assertEquals("PRESENT 6", text(previous, R.id.txtattenPresent));
        assertEquals("ABSENT 2", text(previous, R.id.txtattenAbsent));
        View current = row(months, 1);
        assertEquals("4", text(current, R.id.txtattendWorkdays));
        assertEquals("PRESENT 3", text(current, R.id.txtattenPresent));
        assertEquals("ABSENT 1", text(current, R.id.txtattenAbsent));

        // each month's dialog holds that month's days only
        current.findViewById(R.id.cardClickToAttendance).performClick();
        RecyclerView days = latestDialog().findViewById(R.id.recyclesAttendance);
        waitForRows(days, 4);
        assertEquals("Maths", text(row(days, 0), R.id.subjectAtt));
        assertEquals("Present", text(row(days, 0), R.id.attendanceAtt));
        assertEquals("Absent", text(row(days, 2), R.id.attendanceAtt));
        // The third seed day falls on day 3 of this month, or on today when today is earlier; on
        // the 2nd, for example, the expected text is today's date in dd-MM-yyyy form.
        assertEquals(now.withDayOfMonth(Math.min(3, now.getDayOfMonth())).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(row(days, 2), R.id.dateAtt));
        // Last month's dialog must list its own eight days, with the sixth marked absent.
        row(months, 0).findViewById(R.id.cardClickToAttendance).performClick();
        RecyclerView lastDays = latestDialog().findViewById(R.id.recyclesAttendance);
        waitForRows(lastDays, 8);
        assertEquals("Absent", text(row(lastDays, 5), R.id.attendanceAtt));
        waitUntil("each answered request's queue stopped", () -> volleyThreads() <= threads);
    }

    @Test
    public void paymentsListPaidAndUnpaid() {
        HomeActivity home = loginStudent();
        RecyclerView payments = open(home, R.id.nav_manage, R.id.recyclerviewPayment);
        waitForRows(payments, 3);
        assertEquals("Paid", text(row(payments, 0), R.id.txtStatusFees));
        assertEquals("₹ 4000", text(row(payments, 0), R.id.txtPaidFees));
        assertEquals("Paid", text(row(payments, 1), R.id.txtStatusFees));
        assertEquals("UnPaid", text(row(payments, 2), R.id.txtStatusFees));
        assertEquals("₹ 4000", text(row(payments, 2), R.id.txtPaidFees));

        // a rotated home screen keeps the pushed screen and its back stack entry
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        open(shown.get(), R.id.nav_manage, 0);
        HomeActivity rotated = shown.recreate().get();
        assertEquals(1, rotated.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(rotated.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof Fragment_Payment_list);
    }

    @Test
    public void studyMaterialDownloadsAndDeletes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = loginStudent();
        RecyclerView material = open(home, R.id.studymaterial, R.id.studyMaterialFragRecycle);
        waitForRows(material, 2);
        assertEquals("Maths", text(row(material, 0), R.id.studyMaterialSubject));

        row(material, 0).findViewById(R.id.linearClick).performClick();
        latestDialog().findViewById(R.id.btnView).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is expected, so the view button queued the download only once.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://api.example/files/notes.pdf", shadowOf(request).getUri().toString());
        // The title is the subject followed by " File  Downloads", with two spaces before the last
        // word.
        assertEquals("Maths File  Downloads", shadowOf(request).getTitle().toString());

        // In the student screen, deleting needs only the one confirm dialog.
        row(material, 0).findViewById(R.id.studyMaterialDelete).performClick();
        latestDialog().findViewById(R.id.btnSubmit).performClick();
        waitForRows(material, 1);
        assertEquals("Physics", text(row(material, 0), R.id.studyMaterialSubject));
        // Reopening the screen and finding one row shows the delete reached the server.
        RecyclerView reopened = open(home, R.id.studymaterial, R.id.studyMaterialFragRecycle);
        waitForRows(reopened, 1);
    }

    @Test
    public void studyMaterialAsksForStorageAndEmptiesToNoRecords() throws Exception {
        HomeActivity home = loginStudent();
        RecyclerView material = open(home, R.id.studymaterial, R.id.studyMaterialFragRecycle);
        waitForRows(material, 2);
        // No storage permission is granted in this test, so the view button must ask for it
        // instead of downloading.
        row(material, 1).findViewById(R.id.linearClick).performClick();
        latestDialog().findViewById(R.id.btnView).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(0, downloads.getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Object asked = shadowOf(home).getLastRequestedPermission();
        // A result of -1, PERMISSION_DENIED, must not bring a new request: the last requested
        // permission has to stay the same object.
        home.getSupportFragmentManager().findFragmentById(R.id.mainframe).onRequestPermissionsResult(101,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1}); // "don't ask again"
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a result of 0, PERMISSION_GRANTED, must queue the
        // download of the row that asked, the Physics file.
        home.getSupportFragmentManager().findFragmentById(R.id.mainframe).onRequestPermissionsResult(101,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, downloads.getRequestCount());
        assertEquals("Physics File  Downloads", shadowOf(downloads.getRequest(0)).getTitle().toString());

        // the second row's delete is confirmed after the first one's answer arrived, but before it is handled
        row(material, 0).findViewById(R.id.studyMaterialDelete).performClick();
        latestDialog().findViewById(R.id.btnSubmit).performClick();
        // Runs the first confirm's pending work on the main looper, then sleeps while the looper
        // stays idle, for up to 20 seconds, until the reply posts new work.
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) Thread.sleep(20);
        // The second delete is confirmed while the first reply is still waiting on the looper, the
        // ordering this test exists for.
        row(material, 1).findViewById(R.id.studyMaterialDelete).performClick();
        latestDialog().findViewById(R.id.btnSubmit).performClick();
        waitForRows(material, 0);
        open(home, R.id.studymaterial, R.id.studyMaterialFragRecycle);
        // Reopening with no material left is expected to show the "No Records Found" toast.
        waitForToast("No Records Found");
    }
}
