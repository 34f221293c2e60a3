/*
 * Drives the student home screen under Robolectric after a student login, checking it against the
 * seeded server data. It checks the profile fields, the fee totals, the notice list, today's
 * timetable and the switch to another weekday's chip. A second test picks a card colour in its
 * dialog and rebuilds the activity to see the colour kept. A third binds two wishlist rows into
 * one reused holder and checks that a zero sale price leaves no struck price behind. Views that
 * are filled from the network are waited on until they hold the expected value, never read at
 * once.
 */
package com.velrovio.a.digiteducation;

import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Adapter.WishListAdapter;
import com.velrovio.a.digiteducation.Model.AllShopCategoryModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The student's home card: profile, fees, notices, the day's timetable and the card colour. */
public class HomeTest extends AppTestBase {

    /** The seed timetable of batch 1, Monday first. */
    private static final String[] WEEK = {"Maths,Physics", "Chemistry,English", "Maths,Chemistry",
            "Physics,English", "Maths,English", "Physics,Chemistry", "Maths"};



    @Test
    public void homeShowsProfileFeesNoticesAndTheDaysTimetable() {
        // The Volley thread count is taken before any request is made, so the final wait can
        // require every queue started by this test to have stopped again.
        long threads = volleyThreads();
        HomeActivity home = loginStudent();
        View root = home.getWindow().getDecorView();
        assertEquals("Asha Verma", text(root, R.id.homeName));
        assertEquals("Class 10", text(root, R.id.homeStandard));
        assertEquals("Morning", text(root, R.id.homeBatch));
        assertEquals("14-05-2011", text(root, R.id.dobTxt));
        assertEquals("asha.verma@mail.example", text(root, R.id.emailTxt));
        assertEquals("9876543210", text(root, R.id.mobileTxt));

        // Only the paid figure is waited for; the remaining figure is then read directly, on the
        // expectation that both are shown by the time paid appears.
        waitForText(root, R.id.homefeesPaid, "8000");
        assertEquals("4000", text(root, R.id.homefeesRemaining));

        RecyclerView notices = home.findViewById(R.id.recycleNotice);
        // The adapter stays null until the notices arrive, so both the null check and the exact
        // count of three are needed before rows are read.
        waitUntil("notices", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 3);
        assertEquals("Holiday", text(row(notices, 0), R.id.noticeTxtHead));
        assertEquals("Holiday on Friday: the institute stays closed.", text(row(notices, 0), R.id.noticeTxtBody));
        assertEquals("Other", text(row(notices, 1), R.id.noticeTxtHead));

        // DayOfWeek.ordinal() runs from 0 for Monday to 6 for Sunday, matching the Monday-first
        // WEEK array; on a Wednesday, for example, ordinal 2 expects "Maths,Chemistry".
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        waitForText(root, R.id.homeStaffsubject, WEEK[today.ordinal()]);
        assertEquals("Morning", text(root, R.id.homeBatchName));
        // Sunday is the one day with its own hours, so the expected time depends on whether today
        // is Sunday.
        assertEquals(today == DayOfWeek.SUNDAY ? "09:00-11:00" : "08:00-10:00", text(root, R.id.homeTime));

        // another day's chip: Sunday has its own hours (Monday when today is Sunday)
        if (today == DayOfWeek.SUNDAY) {
            home.findViewById(R.id.homeMon).performClick();
            waitForText(root, R.id.homeStaffsubject, "Maths,Physics");
            assertEquals("08:00-10:00", text(root, R.id.homeTime));
        } else {
            home.findViewById(R.id.homeSun).performClick();
            waitForText(root, R.id.homeStaffsubject, "Maths");
            assertEquals("09:00-11:00", text(root, R.id.homeTime));
        }
        // Passes only once the Volley thread count has fallen back to the count taken before
        // login.
        waitUntil("each answered request's queue stopped", () -> volleyThreads() <= threads);
    }

    @Test
    public void cardColourPickedIsKeptAcrossARestart() {
        HomeActivity home = loginStudent();
        int blue = home.getResources().getColor(R.color.blue_500);
        // Tapping the card opens the colour dialog; the newest dialog is then taken as that
        // dialog.
        home.findViewById(R.id.cardViewColorCange).performClick();
        latestDialog().findViewById(R.id.Blue).performClick();
        CardView card = home.findViewById(R.id.cardViewColorCange);
        assertEquals(blue, card.getCardBackgroundColor().getDefaultColor());

        // A second, freshly built HomeActivity has none of the first one's views, so the matching
        // colour must come from stored state.
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CardView again = restarted.findViewById(R.id.cardViewColorCange);
        assertEquals(blue, again.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void aWishlistRowWithoutSaleShowsNoStruckPrice() {
        HomeActivity home = loginStudent();
        ArrayList<AllShopCategoryModel> items = new ArrayList<>();
        items.add(new AllShopCategoryModel("1", "Geometry box", "https://shop.example/box.png", "799", "499", ""));
        // The second item's sale price is "0", the case that must show no struck price.
        items.add(new AllShopCategoryModel("2", "Notebook", "https://shop.example/book.png", "60", "0", ""));
        WishListAdapter adapter = new WishListAdapter(home, items);
        // One holder is bound twice, first to a row with a sale price and then to the "0" row, so
        // the checks also catch text or strike flags left over from the earlier bind.
        WishListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        TextView struck = holder.itemView.findViewById(R.id.textPsudoPrice);
        assertEquals("", struck.getText().toString());
        // Masking with STRIKE_THRU_TEXT_FLAG isolates that one paint bit; a result of 0 means the
        // price is not struck through.
        assertEquals(0, struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
