/*
 * Shows a list of transactions for a date range, first for today and then for whatever filters the
 * user picks. onCreate seeds the from/to date fields with today's date and calls fetchReport. The
 * floating button opens a filter dialog: its date picker writes the range through onDateSet, and
 * its button re-sends the same report request with the chosen status and operator. Both paths fill
 * the RecyclerView from the static transactionList on TransactionReportRequest when the response
 * status is "0", and show a not-found dialog otherwise.
 */
package com.prisavo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.adapter.OperatorAdapter;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.ServiceInfo;
import com.norvalia.requests.TransactionReportRequest;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.ReportRowAdapter;
import com.prisavo.adapter.StatusAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class TransactionReportInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Server id for the chosen status; it stays empty until the filter button maps a spinner
     * choice through statusMap, so the first report is sent with no status.
     */
    String statusId = "";
    /**
     * Operator service id; it is only set for user type "3", so for other users it stays empty in
     * every request.
     */
    String operatorId = "";

    ArrayList<ServiceInfo> operators;
    static TextView dateTextView;
    /**
     * Picked range as day, month and year, with months one-based (1 to 12); they are static, so
     * all instances of this class share them.
     */
    static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    /**
     * Range strings sent with the request, built as day/month/year with no zero padding, so day 5
     * of month 3 reads "5/3/" followed by the year.
     */
    String fromDate;
    String toDate;

    /**
     * Instance taken in onCreate; the date picker opens on its date, which is today rather than
     * the last chosen range.
     */
    Calendar calendar;

    Spinner operatorSpinner;
    Spinner statusSpinner;

    /**
     * Maps each status label shown in the spinner to its server id, built from two parallel string
     * arrays matched by index.
     */
    HashMap<String, String> statusMap;

    Button filterButton;
    FloatingActionButton filterFab;
    RecyclerView reportList;

    /**
     * Requests the report for the current fromDate, toDate, operatorId and statusId with the
     * listed column names, and shows it in reportList. Called once from onCreate; the filter
     * button builds the same request inline so that it can also close its dialog.
     */
    private void fetchReport() {
        try {
            if (isNetworkConnected(TransactionReportInput.this)) {
                TransactionReportRequest request = new TransactionReportRequest(TransactionReportInput.this, new RechargeListCallback() {
                    @Override
                    public void onResult(ArrayList<RechargeInfo> coll) {
                        // A response status of "0" means success; the rows are taken from the
                        // static list on the request class, not from the callback's argument.
                        if (AppPrefs.getResponseStatus().equals("0")) {

                            ReportRowAdapter reportAdapter = new ReportRowAdapter(TransactionReportInput.this,
                                    TransactionReportRequest.transactionList, R.layout.trnreport_custom_row);

                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TransactionReportInput.this);
                            reportList.setLayoutManager(mLayoutManager);
                            reportList.setItemAnimator(new DefaultItemAnimator());
                            reportList.setAdapter(reportAdapter);

                            // The list is only made visible after a successful result.
                            reportList.setVisibility(View.VISIBLE);
                        } else {
                            BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                        }
                    }
                }, fromDate, toDate, operatorId, statusId, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT",
                        "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID", "STATUSMSG");
                request.sendRequest("GetTransactionReport");
            } else {
                // Without a network no request is made, and the list keeps whatever it showed
                // before.
                showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request is printed and reported to
            // Crashlytics, and the screen stays as it was.
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a fresh filter dialog on each call and rebinds the date view, spinner and button
     * fields to the new dialog's views; the chosen filters only apply once its button is pressed.
     */
    void showFilterDialog() {
        final Dialog filterDialog = new Dialog(TransactionReportInput.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The transparent window background lets only the layout's own shape show;
            // requireNonNull makes a missing window fail here.
            Objects.requireNonNull(filterDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // requestWindowFeature must come before setContentView, or Android throws.
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.filter_report);
        filterDialog.setCancelable(true);
        dateTextView = filterDialog.findViewById(R.id.setTrndate);
        operatorSpinner = filterDialog.findViewById(R.id.trn_operator);
        statusSpinner = filterDialog.findViewById(R.id.trn_status);
        filterButton = filterDialog.findViewById(R.id.btn_trnreport);
        String[] status = getResources().getStringArray(R.array.statusOption);
        String[] statusIds = getResources().getStringArray(R.array.statusID);

        statusMap = new HashMap<>();
        ArrayList<String> statusArray = new ArrayList<>(Arrays.asList(status));

        // Pairs labels with ids by index, so the label at index 2 maps to the id at index 2;
        // statusID needs at least as many entries as statusOption.
        for (int i = 0; i < status.length; i++)
            statusMap.put(status[i], statusIds[i]);

        StatusAdapter stsAdapter = new StatusAdapter(TransactionReportInput.this,
                R.layout.listview_raw, R.id.desc, statusArray);
        statusSpinner.setAdapter(stsAdapter);

        // Only user type "3" can filter by operator; for other users the operator spinner and its
        // label are hidden and operatorId is left unchanged.
        if (AppPrefs.getUserType().equals("3")) {
            operators = new ArrayList<>();
            operators = getOperatorList(TransactionReportInput.this);

            OperatorAdapter opAdapter = new OperatorAdapter(TransactionReportInput.this,
                    R.layout.listview_raw, operators);

            operatorSpinner.setAdapter(opAdapter);
        } else {
            operatorSpinner.setVisibility(View.GONE);
            TextView operatorLabel = filterDialog.findViewById(R.id.selesctopr);
            operatorLabel.setVisibility(View.GONE);
        }

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the range picker on the date held by calendar; the chosen range comes back
                // through onDateSet on this activity.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TransactionReportInput.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For user type "3", both spinners must have a selection (position 0 or more)
                // before the operator is read.
                if (AppPrefs.getUserType().equals("3")) {
                    if (statusSpinner.getSelectedItemPosition() < 0) {
                        BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                        statusSpinner.requestFocus();
                        return;
                    }
                    if (operatorSpinner.getSelectedItemPosition() < 0) {
                        BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                        operatorSpinner.requestFocus();
                        return;
                    }

                    // Reads the operator at the spinner's position, so the adapter's order must
                    // match operators index for index.
                    ServiceInfo operator = operators.get(operatorSpinner.getSelectedItemPosition());
                    operatorId = operator.getServiceId();
                }
                // The status label is read for every user type and turned into its server id
                // through statusMap; a label missing from the map gives null.
                String status = statusSpinner.getSelectedItem().toString();
                statusId = statusMap.get(status);

                // Passes months, years and days in that order with the "validatebothFromToDate"
                // mode; if validation fails, nothing is sent and the dialog stays open.
                if (TransactionReportInput.this.validateDateRange(TransactionReportInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    try {
                        if (isNetworkConnected(TransactionReportInput.this)) {
                            TransactionReportRequest request = new TransactionReportRequest(TransactionReportInput.this, new RechargeListCallback() {
                                @Override
                                public void onResult(ArrayList<RechargeInfo> coll) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {

                                        ReportRowAdapter reportAdapter = new ReportRowAdapter(TransactionReportInput.this,
                                                TransactionReportRequest.transactionList, R.layout.trnreport_custom_row);

                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TransactionReportInput.this);
                                        reportList.setLayoutManager(mLayoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(reportAdapter);

                                        reportList.setVisibility(View.VISIBLE);
                                    } else {
                                        BasePage.showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                                    }

                                    // The dialog closes after any response, successful or not, so
                                    // a not-found error appears over the previous list.
                                    filterDialog.dismiss();
                                }
                            }, fromDate, toDate, operatorId, statusId, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT",
                                    "STATUSTEXT", "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID", "STATUSMSG");
                            request.sendRequest("GetTransactionReport");
                        } else {
                            // When offline, the dialog stays open so the user can retry.
                            showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        filterDialog.dismiss();
                    }
                }
            }
        });

        filterDialog.show();
    }

    /**
     * Receives the range from the picker with zero-based months, so monthOfYear 0 becomes
     * fromMonth 1. It updates the request strings and the dialog's label, but no request is sent
     * until the filter button is pressed.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                          int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromDay = dayOfMonth;
        fromMonth = monthOfYear + 1;
        fromYear = year;
        toDay = dayOfMonthEnd;
        toMonth = monthOfYearEnd + 1;
        toYear = yearEnd;
        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        String date = fromDay + "/" + fromMonth + "/" + fromYear + " - " + toDay + "/" + toMonth + "/" + toYear;
        dateTextView.setText(date);
    }

    @Override
    public void onBackPressed() {
        // Returns to HomePage with "backpage" set to "report"; this method does not call finish.
        Intent in = new Intent(TransactionReportInput.this, HomePage.class);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);

        // Install the app's crash handler only once
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            // The instanceof check stops a new CrashHandler replacing the installed one each time
            // an activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.trnreport));

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        reportList = findViewById(R.id.trnreport);
        filterFab = findViewById(R.id.fab_filter);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        // Seeds both ends of the range with today's date, shifting the zero-based month to
        // one-based, so the first report covers only today.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        // The first request goes out with empty operatorId and statusId.
        fetchReport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress indicator shown through BasePage when the screen leaves the
        // foreground.
        BasePage.dismissProgress();
    }
}
