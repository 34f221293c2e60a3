/*
 * Shows a monthly income and expense ledger fetched from a remote endpoint, and lets the user post
 * new income or expense entries. Choosing a year or month in the two spinners stores the choice in
 * shared fields and calls AccountReportApi. That method converts the month name to a number, posts
 * month, year and a fixed aid, fills the RecyclerView and totals the rows in SumOfCreditDebit. The
 * totals go to the two add buttons and, through doIncreaseCount and a menu rebuild, to a balance
 * shown in the toolbar action view. The add dialogs collect date, particular and amount and post
 * them; on success they reload the report for the current selection.
 */
package com.velrovio.a.digiteducation.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.velrovio.a.digiteducation.Adapter.AccountAdapter;
import com.velrovio.a.digiteducation.Model.AccountReportModel;
import com.velrovio.a.digiteducation.R;
import com.velrovio.a.digiteducation.Util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcountReportActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Log tag used by the response handlers' debug output.
     */
    String Tag = "AcountReportActivity";
    /**
     * tvMiTitle is not taken from the layout; it is created anew on every onCreateOptionsMenu
     * call, so it stays null until the menu has been built.
     */
    TextView btnaddIncome, btnaddExpense, tvMiTitle;
    /**
     * One calendar shared by both date pickers: each picker opens at the last date chosen in
     * either dialog, and both label updaters format it.
     */
    Calendar myCalendar;
    /**
     * Year and month names as the spinners report them; both start empty, and the year listener
     * only requests the report once a month is set.
     */
    String selectedYear = "";
    String selectedMonth = "";
    /**
     * Numeric month string, "1" to "12", written by monthLoop and read by getParams in
     * AccountReportApi; it keeps its previous value when a name matches no case.
     */
    String montth = "";
    RecyclerView accountRecycle;
    TextView txtNoIncomeFound;
    /**
     * Rows of the last parsed report; replaced by a new list at the start of each report response
     * and summed by SumOfCreditDebit.
     */
    ArrayList<AccountReportModel> accountReportModelArrayList;
    public AccountAdapter accountAdapter;
    /**
     * Credit minus debit over the current rows; for example 500 credit and 200 debit give 300.
     */
    int totalProfitTillDate = 0;
    /**
     * Balance shown in the toolbar; onCreateOptionsMenu reads it, so it must be set before
     * invalidateOptionsMenu is called.
     */
    int TotalCount = 0;
    /**
     * Kept as fields so the submit handlers and the add-request responses can dismiss the dialog
     * that is open.
     */
    AlertDialog inconcomeDialog, expenseDialog;
    /**
     * Reassigned each time a dialog is opened; updateLabel and updateLabelj write to whichever
     * widgets the latest dialog stored here.
     */
    EditText edtDate, edtPerticular, edtAmount, edtExpenseDate, edtExpensePerticular, edtExpenseAmount;
    Button btnSubmit, btnCANCEL, btnExpenseCANCEL, btnExpenseSubmit;
    /**
     * date fills the income dialog's date field, datesJ the expense dialog's; both are passed to a
     * DatePickerDialog when a date field is tapped.
     */
    DatePickerDialog.OnDateSetListener date;
    DatePickerDialog.OnDateSetListener datesJ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_report);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Account Report");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        txtNoIncomeFound = (TextView) findViewById(R.id.txtNoIncomeFound);
        accountRecycle = (RecyclerView) findViewById(R.id.accountRecycle);
        btnaddIncome = (TextView) findViewById(R.id.btnaddIncome);
        btnaddExpense = (TextView) findViewById(R.id.btnaddExpense);
        btnaddIncome.setText("Add Income");
        btnaddExpense.setText("Add Expense");
        myCalendar = Calendar.getInstance();
        // Year choices run from 2018 up to and including the current year, stored as strings so
        // they compare with String.valueOf(year) below.
        ArrayList yearList = new ArrayList();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Log.d("thisYear", "" + year);
        for (int i = 2018; i <= year; i++) {
            yearList.add(Integer.toString(i));
        }

        // Finds the current year's index; the list ends at the current year, so this is its last
        // index, e.g. four entries give num 3, and num stays 0 if the list is empty.
        int num = 0, j;
        for (j = 0; j < yearList.size(); j++) {
            if (yearList.get(j).equals(String.valueOf(year))) {
                num = j;
                break;
            }
        }

        final ArrayAdapter yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, yearList);
        Spinner spinner = (Spinner) findViewById(R.id.YearSpinner);
        spinner.setAdapter(yearAdapter);
        // Preselects the current year so the listener fills selectedYear with it when the spinner
        // reports its selection.
        spinner.setSelection(num);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the year; a reload only happens once a month has been chosen, because
                // monthLoop needs a month name to set montth.
                selectedYear = parent.getItemAtPosition(position).toString();
                if (!selectedMonth.equals("")) AccountReportApi(selectedYear, selectedMonth);
                yearAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String[] monthName = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        // English locale so the formatted month name matches an entry of monthName whatever the
        // device language; a calendar in its third month gives "March" and num1 becomes 2.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String month_name = monthDate.format(myCalendar.getTime());

        List<String> list = new ArrayList<String>(Arrays.asList(monthName));
        int num1 = 0;
        for (j = 0; j < list.size(); j++) {
            if (list.get(j).equals(month_name)) {
                num1 = j;
                break;
            }
        }
        final ArrayAdapter monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        spinner = (Spinner) findViewById(R.id.MonthSpinner);
        spinner.setAdapter(monthAdapter);
        spinner.setSelection(num1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = parent.getItemAtPosition(position).toString();
                // Always reloads, using whatever selectedYear holds at this moment; it is empty
                // until the year spinner has reported its selection.
                AccountReportApi(selectedYear, selectedMonth);
                monthAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Writes the picked date into the shared calendar, then shows it in the income dialog's
        // date field.
        date = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Same as date, but writes the result to the expense dialog's date field.
        datesJ = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelj();
            }
        };

        btnaddIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh dialog on every click.
                addIncomeDialg();
            }
        });

        btnaddExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addExpensesDialg();
            }
        });
    }

    /**
     * Fetches the report for the given year and month name and redraws the list and totals. A new
     * RequestQueue is created per call and stopped in both the success and the error handler.
     */
    public void AccountReportApi(final String selectedYear, final String selectedMonth) {
        // Must run first: getParams reads the field montth, not this method's month argument.
        monthLoop(selectedMonth);
        Utils.LoadingProgressDialog.showProgressDialog(AcountReportActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(AcountReportActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/VelroVio/admin/api/account_report.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopping the per-call queue ends its worker threads once this single request has
                // finished.
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // Replaced before parsing, so a non-200 response or a parse failure leaves an
                    // empty list in the field.
                    accountReportModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    // Success is signalled by error_code "200" as a string inside the JSON body,
                    // not by the HTTP status.
                    if (error_code.equals("200")) {
                        accountRecycle.setVisibility(View.VISIBLE);
                        txtNoIncomeFound.setVisibility(View.GONE);
                        // Each entry must carry id, date1, credit, debit and perticular; getString
                        // throws JSONException if one is missing, and the catch below swallows it,
                        // so nothing new is shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("account_report");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String id = jsonObj.getString("id");
                            String date1 = jsonObj.getString("date1");
                            String credit = jsonObj.getString("credit");
                            String debit = jsonObj.getString("debit");
                            String perticular = jsonObj.getString("perticular");
                            AccountReportModel accountReportModel = new AccountReportModel(id, date1, credit, debit, perticular);
                            accountReportModelArrayList.add(accountReportModel);
                        }
                        // A fresh layout manager and adapter on each successful response, so the
                        // RecyclerView always shows the list just parsed.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AcountReportActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        accountRecycle.setLayoutManager(linearLayoutManager);
                        accountAdapter = new AccountAdapter(AcountReportActivity.this, accountReportModelArrayList);
                        accountRecycle.setAdapter(accountAdapter);
                        // Totals are computed only after the adapter is set, from the same list
                        // the adapter shows.
                        SumOfCreditDebit();

                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        btnaddIncome.setText("Add Income");
                        btnaddExpense.setText("Add Expense");
                        // Clears the toolbar balance text; tvMiTitle is the view created in
                        // onCreateOptionsMenu.
                        tvMiTitle.setText("");
                        // Only the exact message "No Records Found" switches to the empty view;
                        // any other message is shown as a toast and the earlier list stays
                        // visible.
                        if (message.equals("No Records Found")) {
                            accountRecycle.setVisibility(View.GONE);
                            txtNoIncomeFound.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(AcountReportActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // Any parsing error, including a NumberFormatException thrown by
                    // SumOfCreditDebit, is only printed; the progress dialog was already closed
                    // above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the progress dialog and log; the list
                // keeps its previous contents.
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("month", montth);
                params.put("year", selectedYear);
                params.put("aid", "1");
                return params;
            }

        };
        // 90 second socket timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Maps an English month name to its number as a string, e.g. "March" to "3"; an unmatched
     * name, including the initial empty string, leaves montth unchanged.
     */
    private void monthLoop(String selectedMonth) {
        switch (selectedMonth) {
            case "January":
                montth = "1";
                break;
            case "February":
                montth = "2";
                break;
            case "March":
                montth = "3";
                break;
            case "April":
                montth = "4";
                break;
            case "May":
                montth = "5";
                break;
            case "June":
                montth = "6";
                break;
            case "July":
                montth = "7";
                break;
            case "August":
                montth = "8";
                break;
            case "September":
                montth = "9";
                break;
            case "October":
                montth = "10";
                break;
            case "November":
                montth = "11";
                break;
            case "December":
                montth = "12";
                break;
        }
    }

    /**
     * Builds and shows the add-income dialog; its widgets are stored in fields so updateLabel and
     * the submit handler can reach them.
     */
    public void addIncomeDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dailouAddFeeDet = inflater.inflate(R.layout.add_income_dialog, null);
        // Get reference of widgets from XML layout
        edtDate = (EditText) dailouAddFeeDet.findViewById(R.id.edtDate);
        edtPerticular = (EditText) dailouAddFeeDet.findViewById(R.id.edtPerticular);
        edtAmount = (EditText) dailouAddFeeDet.findViewById(R.id.edtAmount);
        btnSubmit = (Button) dailouAddFeeDet.findViewById(R.id.btnSubmit);
        btnCANCEL = (Button) dailouAddFeeDet.findViewById(R.id.btnCANCEL);
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the shared calendar's date; picking calls date, which fills
                // edtDate.
                new DatePickerDialog(AcountReportActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        builder.setView(dailouAddFeeDet);
        // The dialog is created before the button handlers, which dismiss it through the
        // inconcomeDialog field.
        inconcomeDialog = builder.create();

        btnCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inconcomeDialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks date, then particular, then amount; only the first empty one gets a
                // toast, and the dialog stays open until all three hold text. Whitespace alone
                // counts as filled.
                if (!edtDate.getText().toString().equals("")) {
                    if (!edtPerticular.getText().toString().equals("")) {
                        if (!edtAmount.getText().toString().equals("")) {
                            AddIncomeApi(edtDate.getText().toString(), edtPerticular.getText().toString(), edtAmount.getText().toString());
                            // Dismissed at once; the request carries on after the dialog is gone.
                            inconcomeDialog.dismiss();
                        } else {
                            Toast.makeText(AcountReportActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AcountReportActivity.this, "Enter Perticular", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AcountReportActivity.this, "Enter Date", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Not cancelable: back press and outside touches do nothing, so only Cancel or a valid
        // Submit closes it.
        inconcomeDialog.setCancelable(false);
        inconcomeDialog.show();
    }

    /**
     * Same flow as addIncomeDialg, using the expense layout, the datesJ listener and
     * AddExpensesApi.
     */
    public void addExpensesDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dailouAddFeeDet = inflater.inflate(R.layout.add_expenses_dialog, null);
        // Get reference of widgets from XML layout
        edtExpenseDate = (EditText) dailouAddFeeDet.findViewById(R.id.edtExpenseDate);
        edtExpensePerticular = (EditText) dailouAddFeeDet.findViewById(R.id.edtExpensePerticular);
        edtExpenseAmount = (EditText) dailouAddFeeDet.findViewById(R.id.edtExpenseAmount);
        btnExpenseCANCEL = (Button) dailouAddFeeDet.findViewById(R.id.btnExpenseCANCEL);
        btnExpenseSubmit = (Button) dailouAddFeeDet.findViewById(R.id.btnExpenseSubmit);
        edtExpenseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a date calls datesJ, which fills edtExpenseDate from the shared
                // calendar.
                new DatePickerDialog(AcountReportActivity.this, datesJ, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        builder.setView(dailouAddFeeDet);
        expenseDialog = builder.create();
        btnExpenseCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expenseDialog.dismiss();
            }
        });
        btnExpenseSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order of checks as the income dialog: date, particular, then amount, with a
                // toast for the first one that is empty.
                if (!edtExpenseDate.getText().toString().equals("")) {
                    if (!edtExpensePerticular.getText().toString().equals("")) {
                        if (!edtExpenseAmount.getText().toString().equals("")) {
                            AddExpensesApi(edtExpenseDate.getText().toString(), edtExpensePerticular.getText().toString(), edtExpenseAmount.getText().toString());
                            expenseDialog.dismiss();
                        } else {
                            Toast.makeText(AcountReportActivity.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AcountReportActivity.this, "Enter Perticular", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AcountReportActivity.this, "Enter Date", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only Cancel or a valid Submit closes this dialog.
        expenseDialog.setCancelable(false);
        expenseDialog.show();
    }

    /**
     * Posts a new income entry as date1, perticular and amount; unlike the expense request, no aid
     * is sent.
     */
    private void AddIncomeApi(final String date, final String perticular, final String amount) {
        Utils.LoadingProgressDialog.showProgressDialog(AcountReportActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(AcountReportActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/student/admin/api/add_income.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    // On "200" the report is fetched again for the spinner selection held in the
                    // fields, so the list and totals are refreshed.
                    if (error_code.equals("200")) {
                        inconcomeDialog.dismiss();
                        Toast.makeText(AcountReportActivity.this, message, Toast.LENGTH_SHORT).show();
                        AccountReportApi(selectedYear, selectedMonth);

                    } else {
                        // The server's message is shown as is; the entered values are not kept,
                        // since the dialog was already dismissed.
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        Toast.makeText(AcountReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("date1", date);
                params.put("perticular", perticular);
                params.put("amount", amount);
                return params;
            }

        };
        // Same 90 second timeout and default retries as the report request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a new expense with the same fields as income plus aid "1", then reloads the report on
     * success.
     */
    private void AddExpensesApi(final String date, final String perticular, final String amount) {
        Utils.LoadingProgressDialog.showProgressDialog(AcountReportActivity.this, "Loading");
        RequestQueue requestQueue = Volley.newRequestQueue(AcountReportActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/VelroVio/admin/api/add_expense.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                try {
                    // Replaces the shared row list with an empty one; the adapter keeps the list
                    // it was given, and the reload below rebuilds both.
                    accountReportModelArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String error_code = jsonObject.getString("error_code");
                    String message = jsonObject.getString("message");
                    Log.d(Tag, "" + jsonObject);
                    if (error_code.equals("200")) {
                        expenseDialog.dismiss();
                        // The reload opens its own progress dialog and request queue; the toast is
                        // shown while it runs.
                        AccountReportApi(selectedYear, selectedMonth);
                        Toast.makeText(AcountReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Utils.LoadingProgressDialog.closeProgressDialog();
                        Toast.makeText(AcountReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Utils.LoadingProgressDialog.closeProgressDialog();
                Log.e("error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("date1", date);
                params.put("perticular", perticular);
                params.put("amount", amount);
                params.put("aid", "1");
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Formats the shared calendar as two-digit month, day and year (MM/dd/yy) in US locale; this
     * text is posted unchanged as date1.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format, written to the expense dialog's date field.
     */
    private void updateLabelj() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtExpenseDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow closes the activity instead of navigating to a parent screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Takes the balance as a string and parses it back to an int for TotalCount;
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again so the toolbar
     * shows the new value. A string that is not an integer throws NumberFormatException.
     */
    private void doIncreaseCount(String totalProfitTillDate) {
        TotalCount = Integer.parseInt(totalProfitTillDate);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.navigation_drawer, menu);

        // The testAction item hosts the balance text as its action view.
        MenuItem menuItem = menu.findItem(R.id.testAction);

        // A new TextView on each rebuild; tvMiTitle then refers to the one now shown.
        tvMiTitle = new TextView(this);

        // Rupee string resource, a space, then TotalCount; a balance of 300 reads as the symbol
        // followed by " 300 ", and a negative balance shows its minus sign.
        tvMiTitle.setText(getResources().getText(R.string.rupee) + " " + TotalCount + " ");

        tvMiTitle.setTextColor(Color.WHITE);

        tvMiTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        menuItem.setActionView(tvMiTitle);

        return true;

    }

    /**
     * Sums the credit and debit columns of the current rows into the add buttons' labels and the
     * toolbar balance. Empty strings count as zero; any other value that is not an integer, such
     * as a decimal amount, makes Integer.parseInt throw.
     */
    public void SumOfCreditDebit() {
        int totalCredit = 0, totalDebit = 0;
        if (accountReportModelArrayList.size() != 0) {
            btnaddIncome.setText("");
            btnaddExpense.setText("");
            // Labels and balance are rewritten on every row, so the values after the last row are
            // the final totals. Rows (credit "500", debit "") and (credit "", debit "200") give
            // 500 and 0 with balance 500 after the first row, then 500 and 200 with balance 300.
            for (int i = 0; i < accountReportModelArrayList.size(); i++) {
                String credit = accountReportModelArrayList.get(i).getCredit();
                String debit = accountReportModelArrayList.get(i).getDebit();
                if (credit.equals("")) {
                    totalCredit += Integer.parseInt("0");
                } else {
                    totalCredit += Integer.parseInt(credit);
                }
                if (debit.equals("")) {
                    totalDebit += Integer.parseInt("0");
                } else {
                    totalDebit += Integer.parseInt(debit);
                }

                btnaddIncome.setText("Add Income" + "\n" + getResources().getString(R.string.rupee) + " " + totalCredit);
                btnaddExpense.setText("Add Expense" + "\n" + getResources().getString(R.string.rupee) + " " + totalDebit);
                totalProfitTillDate = totalCredit - totalDebit;
                // Triggers one menu rebuild per row; the last call carries the final balance.
                doIncreaseCount(String.valueOf(totalProfitTillDate));
                Log.d(Tag, "" + totalProfitTillDate);

            }
        } else {
            // For an empty list only the labels are reset; TotalCount keeps its earlier value, so
            // the toolbar still shows the previous balance.
            btnaddIncome.setText("Add Income");
            btnaddExpense.setText("Add Expense");

        }
    }
}
