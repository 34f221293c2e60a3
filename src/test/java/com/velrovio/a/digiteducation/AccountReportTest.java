/*
 * Robolectric tests of the account report screen against the seeded server. Each test opens
 * AcountReportActivity and waits for the current month's three seed rows. It then drives the year
 * and month spinners or the add-income and add-expense dialogs, idling the main looper until the
 * server's answer shows. The private helpers open a form, accept today's date in the picker, fill
 * the form and submit it. They also read list rows after forcing a layout pass.
 */
package com.velrovio.a.digiteducation;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrovio.a.digiteducation.Activities.AcountReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountReportTest extends AppTestBase {

    @Test
    public void opensOnThisMonthWithTotalsAndAddsIncomeAndExpense() {
        AcountReportActivity report = Robolectric.setupActivity(AcountReportActivity.class);
        View root = report.getWindow().getDecorView();
        Date today = new Date();
        // Formatted with Locale.US so the expected text doesn't depend on the test machine's
        // locale.
        assertEquals(new SimpleDateFormat("yyyy", Locale.US).format(today), selected(report, R.id.YearSpinner));
        assertEquals(new SimpleDateFormat("MMMM", Locale.US).format(today), selected(report, R.id.MonthSpinner));
        // Waits because the totals arrive asynchronously; the seeded month holds ₹ 6000 of income
        // and ₹ 1500 of expense.
        waitForText(root, R.id.btnaddIncome, "Add Income\n₹ 6000");
        assertEquals(3, rows(report));
        assertEquals("Add Expense\n₹ 1500", text(root, R.id.btnaddExpense));
        assertEquals("Electricity bill", text(row(report, 1), R.id.reportPerticular));

        addEntry(report, R.id.btnaddIncome, "Tuition fees", "2500");
        waitForToast("Income added successfully");
        // The total is recomputed after the add: 6000 + 2500 = 8500, and the new entry becomes row
        // 3, after the three seed rows.
        waitForText(root, R.id.btnaddIncome, "Add Income\n₹ 8500");
        View income = row(report, 3);
        assertEquals("Tuition fees", text(income, R.id.reportPerticular));
        assertEquals(new SimpleDateFormat("MM/dd/yy", Locale.US).format(today), text(income, R.id.reportDate));
        assertEquals("₹ 2500", text(income, R.id.reportCredit));

        addEntry(report, R.id.btnaddExpense, "Stationery", "300");
        waitForToast("Expense added successfully");
        // 1500 + 300 = 1800; the expense becomes row 4, after the income added at row 3.
        waitForText(root, R.id.btnaddExpense, "Add Expense\n₹ 1800");
        assertEquals("₹ 300", text(row(report, 4), R.id.reportDebit));
    }

    @Test
    public void missingFieldsAreToastedAndTheServersRefusalToo() {
        AcountReportActivity report = Robolectric.setupActivity(AcountReportActivity.class);
        waitUntil("entries", () -> rows(report) == 3);
        report.findViewById(R.id.btnaddIncome).performClick();
        Dialog form = latestDialog();
        String[] asked = {"Enter Date", "Enter Perticular", "Enter Amount"};
        // Each step fills one more field, so the toast names the first still-missing one. Step 0
        // gives "Enter Date", step 1 gives "Enter Perticular" once the date is picked, and step 2
        // gives "Enter Amount", which shows the client accepts a single space as a particular.
        for (int step = 0; step < asked.length; step++) {
            if (step == 1) pickToday(form, R.id.edtDate);
            if (step == 2) ((TextView) form.findViewById(R.id.edtPerticular)).setText(" ");
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals(asked[step], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) form.findViewById(R.id.edtAmount)).setText("100");
        form.findViewById(R.id.btnSubmit).performClick();
        // The previous toast was "Enter Amount", so waiting for this text really waits for the
        // server's answer.
        waitForToast("Enter Perticular"); // the server's answer: a blank particular is no particular
        // The refused entry is not added, so the count stays at the three seed rows.
        assertEquals(3, rows(report));
    }

    @Test
    public void aMonthWithoutEntriesShowsTheNoIncomeText() {
        AcountReportActivity report = Robolectric.setupActivity(AcountReportActivity.class);
        waitUntil("entries", () -> rows(report) == 3);
        ((Spinner) report.findViewById(R.id.YearSpinner)).setSelection(0);
        Spinner month = report.findViewById(R.id.MonthSpinner);
        // Picks the month six positions away, wrapping past December: position 9 becomes (9 + 6) %
        // 12 = 3. Together with the first listed year, this is assumed to be a seed month with no
        // entries.
        month.setSelection((month.getSelectedItemPosition() + 6) % 12);
        waitUntil("no income text", () -> report.findViewById(R.id.txtNoIncomeFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, report.findViewById(R.id.accountRecycle).getVisibility());
        // With no income the button shows just the label, without a total line.
        assertEquals("Add Income", text(report.getWindow().getDecorView(), R.id.btnaddIncome));
    }

    @Test
    public void pickingAnotherYearLoadsThatYearsReport() {
        AcountReportActivity report = Robolectric.setupActivity(AcountReportActivity.class);
        waitUntil("entries", () -> rows(report) == 3);
        ((Spinner) report.findViewById(R.id.YearSpinner)).setSelection(0);
        // Changing only the year is enough to reload; the current month of the first listed year
        // has no entries.
        waitUntil("no income text", () -> report.findViewById(R.id.txtNoIncomeFound).getVisibility() == View.VISIBLE);
        assertEquals("Add Income", text(report.getWindow().getDecorView(), R.id.btnaddIncome));
    }

    /** Opens the add dialog, takes the date picker's default (today), types the rest and submits. */
    private static void addEntry(AcountReportActivity report, int button, String particular, String amount) {
        report.findViewById(button).performClick();
        Dialog form = latestDialog();
        boolean income = button == R.id.btnaddIncome;
        // Income and expense dialogs use different view ids, chosen by which button opened the
        // form.
        pickToday(form, income ? R.id.edtDate : R.id.edtExpenseDate);
        ((TextView) form.findViewById(income ? R.id.edtPerticular : R.id.edtExpensePerticular)).setText(particular);
        ((TextView) form.findViewById(income ? R.id.edtAmount : R.id.edtExpenseAmount)).setText(amount);
        form.findViewById(income ? R.id.btnSubmit : R.id.btnExpenseSubmit).performClick();
    }

    private static void pickToday(Dialog form, int field) {
        form.findViewById(field).performClick();
        // Accepts the date picker's default, which is today.
        positive(latestDialog());
    }

    private static String selected(AcountReportActivity report, int spinner) {
        return ((Spinner) report.findViewById(spinner)).getSelectedItem().toString();
    }

    private static int rows(AcountReportActivity report) {
        // Returns -1 until the adapter is set, so a wait on a row count can't pass before the
        // first answer.
        return count((RecyclerView) report.findViewById(R.id.accountRecycle));
    }

    private static View row(AcountReportActivity report, int position) {
        // Waits until the adapter holds the position, since the row helper needs it bound.
        waitUntil("row " + position, () -> rows(report) > position);
        return row((RecyclerView) report.findViewById(R.id.accountRecycle), position);
    }

}
