/*
 * Shows a list of transactions fetched from a SOAP service, first for today and then for a date
 * range and status chosen in a filter dialog. onCreate sets both ends of the range to today and
 * calls loadMgaReport, which posts an MGAER request. The floating button opens showFilterDialog,
 * whose button posts an AER request with the chosen status. The date picker reports back through
 * onDateSet, which rewrites the static start and end fields and the fromDate and toDate strings
 * that both requests read. Each response is cut down to its JSON part, turned into ReportData rows
 * and handed to a TransactionAdapter on the RecyclerView.
 */
package com.prisavo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.ReportData;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.StatusAdapter;
import com.prisavo.adapter.TransactionAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers as the range listener of the date picker, so onDateSet receives both ends of the
 * chosen range in one call.
 */
public class AEPSRptInput extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Assigned from the dialog's views each time showFilterDialog builds a new dialog.
     */
    Spinner operatorSpinner, statusSpinner;
    Button reportButton;
    /**
     * Stays empty until the filter button maps a spinner label to its ID, so the first load from
     * onCreate sends an empty STATUS element.
     */
    String statusId = "";
    Calendar calendar;
    /**
     * Static, so every instance of this activity shares one range. Months are stored 1-based:
     * Calendar month index 0 is stored as 1.
     */
    static int startMonth, startYear, startDay, endMonth, endYear, endDay;
    RecyclerView reportList;
    /**
     * Day/month/year strings built from the fields above with no zero padding, sent as FDT and
     * TDT.
     */
    String fromDate, toDate;
    /**
     * Maps each visible status label to the ID sent to the server. It is rebuilt on every call to
     * showFilterDialog.
     */
    HashMap<String, String> statusIdMap;
    FloatingActionButton filterButton;

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here. It opens HomePage with
        // backpage set to report and plays a slide-to-the-right transition.
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        // Installs CrashHandler only when the current default handler is not already one, so
        // recreating the activity doesn't replace an existing CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AEPSRptInput.this));
        }

        showTitleBar(getResources().getString(R.string.aeps_report));
        ImageView backbtn = (ImageView) findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        reportList = (RecyclerView) findViewById(R.id.trnreport);
        filterButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added. The rest of the class works with 1-based
        // months.
        startMonth = calendar.get(Calendar.MONTH) + 1;
        startDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Start and end are both today, so the first report covers a single day.
        endYear = startYear;
        endMonth = startMonth;
        endDay = startDay;

        // Example: day 5 with month index 2 gives "5/3/" followed by the year, with no zero
        // padding.
        fromDate = String.valueOf(startDay) + "/" + String.valueOf(startMonth) + "/" + String.valueOf(startYear);
        toDate = String.valueOf(endDay) + "/" + String.valueOf(endMonth) + "/" + String.valueOf(endYear);
        // Runs at once with the empty statusId, before the user has opened any filter.
        loadMgaReport();
    }

    /**
     * Posts the MGAER report request for the current range and status, then fills the list from
     * the reply. Nothing is sent when validateDateRange returns false. With no network, only an
     * error dialog is shown.
     */
    private void loadMgaReport() {
        if (validateDateRange(AEPSRptInput.this, startMonth, startYear, startDay, endMonth, endYear, endDay, "validatebothFromToDate")) {
            try {
                if (isNetworkConnected(AEPSRptInput.this)) {

                    showProgress(AEPSRptInput.this);
                    // The request XML is built by concatenating the trimmed mobile number, SMS
                    // password, dates and status. buildSoapEnvelope then wraps it with the method
                    // name MGAEPSReport. The CN element is always sent empty.
                    String envelope = buildSoapEnvelope("<MRREQ><REQTYPE>MGAER</REQTYPE><MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><STATUS>" + statusId.trim() + "</STATUS><CN></CN></MRREQ>", "MGAEPSReport");

                    // Both requests in this class post to the same OtherService.asmx endpoint
                    // under the configured base URL, with a SOAP 1.2 content type.
                    ANRequest.PostRequestBuilder httpRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    httpRequest.setContentType("application/soap+xml");
                    httpRequest.addByteBody(envelope.getBytes());
                    // The tag identifies this call within the networking library, which allows
                    // requests to be cancelled by tag.
                    httpRequest.setTag("MGAEPSReport");
                    httpRequest.setPriority(Priority.HIGH);

                    // The listener runs when the call completes. Both onError and onResponse close
                    // the progress indicator themselves.
                    httpRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError errorResp) {

                            // An error code of 0 means no HTTP status was received, so only the
                            // detail is logged. In both cases the progress indicator closes and a
                            // generic error dialog appears.
                            if (errorResp.getErrorCode() != 0) {
                                Log.d("Jordan", "onError errorCode : " + errorResp.getErrorCode());
                                Log.d("Jordan", "onError errorBody : " + errorResp.getErrorBody());
                                Log.d("Jordan", "onError errorDetail : " + errorResp.getErrorDetail());

                            } else {
                                Log.d("Jordan", "onError errorDetail : " + errorResp.getErrorDetail());
                            }
                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }

                        @Override
                        public void onResponse(String responseString) {
                            // The progress indicator is closed before the emptiness check, so an
                            // empty reply ends with no dialog and no change to the list.
                            BasePage.dismissProgress();
                            if (!responseString.isEmpty()) {

                                try {
                                    // The JSON sits inside the SOAP reply, so only the text from
                                    // the first "{" through the last "}" is parsed. If there is no
                                    // brace, indexOf returns -1, substring throws, and the catch
                                    // below shows the generic error.
                                    JSONObject jobject1 = new JSONObject(responseString.substring(responseString.indexOf("{"), responseString.lastIndexOf("}") + 1));
                                    JSONObject jObj = jobject1.getJSONObject("MRRESP");
                                    // STCODE 0 is the only success value. Any other code shows
                                    // STMSG as the error text.
                                    int responseCode = jObj.getInt("STCODE");
                                    Log.d("Jordan", jObj.toString());
                                    if (responseCode == 0) {
                                        final ArrayList<ReportData> datalist = new ArrayList<>();
                                        // STMSG is an array for several rows and a single object for one row
                                        Object stmsg = jObj.get("STMSG");
                                        if (stmsg instanceof org.json.JSONArray) {
                                            org.json.JSONArray jsonArray = jObj.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                org.json.JSONObject explrObject = jsonArray.getJSONObject(i);
                                                ReportData data = new ReportData();
                                                // getString throws when a key is missing, so one
                                                // incomplete row aborts the whole list and ends in
                                                // the generic error dialog.
                                                data.setTrnNo(explrObject.getString("TRNNO"));
                                                data.setTrnDate(explrObject.getString("TRNDATE"));
                                                data.setCid(explrObject.getString("CID"));
                                                data.setAmount(explrObject.getString("AMT"));

                                                data.setStatusText(explrObject.getString("STATUSTEXT"));
                                                data.setStatusMessage(explrObject.getString("STATUSMSG"));
                                                data.setStatus(explrObject.getString("ST"));
                                                data.setBankRef(explrObject.getString("BREF"));
                                                data.setBc(explrObject.getString("BC"));

                                                datalist.add(data);
                                            }
                                        } else if (stmsg instanceof JSONObject) {
                                            JSONObject explrObject = jObj.getJSONObject("STMSG");
                                            ReportData data = new ReportData();
                                            data.setTrnNo(explrObject.getString("TRNNO"));
                                            data.setTrnDate(explrObject.getString("TRNDATE"));
                                            data.setCid(explrObject.getString("CID"));
                                            data.setAmount(explrObject.getString("AMT"));
                                            data.setStatusText(explrObject.getString("STATUSTEXT"));
                                            data.setStatusMessage(explrObject.getString("STATUSMSG"));
                                            data.setStatus(explrObject.getString("ST"));
                                            data.setBankRef(explrObject.getString("BREF"));
                                            data.setBc(explrObject.getString("BC"));
                                            datalist.add(data);
                                        }
                                        // If STMSG is neither an array nor an object, this is
                                        // reached with an empty list, which clears the rows on
                                        // screen.
                                        TransactionAdapter reportAdapter = new TransactionAdapter(AEPSRptInput.this, datalist, R.layout.aeps_report_row);
                                        LinearLayoutManager llm = new LinearLayoutManager(AEPSRptInput.this);
                                        // A new layout manager and adapter are set on every
                                        // successful reply, so earlier rows are replaced, not
                                        // appended to.
                                        reportList.setLayoutManager(llm);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(reportAdapter);
                                        reportList.setVisibility(View.VISIBLE);

                                    } else {
                                        BasePage.showErrorDialog(AEPSRptInput.this, jObj.getString("STMSG"), R.drawable.error);
                                        // Only this initial load hides the list on a server error.
                                        // The filter request leaves the previous rows visible.
                                        reportList.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }
                    });
                } else {
                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions thrown while building or sending the request are printed and reported
                // to Crashlytics, without showing a dialog.
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Builds a fresh filter dialog on every call. It wires the date field to a range picker and
     * the report button to the AER request. The dialog is dismissed only after a successful reply.
     */
    void showFilterDialog() {
        Dialog dialog = new Dialog(AEPSRptInput.this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both branches give the window a transparent background, so only the layout's own
            // shape shows. This branch throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requestWindowFeature must run before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_report);
        dialog.setCancelable(true);
        // The date text view is stored in a static field of TransactionReportInput so that
        // onDateSet can write the chosen range into it. onDateSet therefore depends on this dialog
        // having been built first.
        TransactionReportInput.dateTextView = (TextView) dialog.findViewById(R.id.setTrndate);
        operatorSpinner = (Spinner) dialog.findViewById(R.id.trn_operator);
        // The shared filter layout carries operator controls, which this report hides.
        operatorSpinner.setVisibility(View.GONE);
        TextView operatorTextView = (TextView) dialog.findViewById(R.id.selesctopr);
        operatorTextView.setVisibility(View.GONE);
        statusSpinner = (Spinner) dialog.findViewById(R.id.trn_status);
        reportButton = (Button) dialog.findViewById(R.id.btn_trnreport);
        String[] statusOptions = getResources().getStringArray(R.array.statusOption);
        String[] statusIds = getResources().getStringArray(R.array.statusID);
        statusIdMap = new HashMap<>();
        ArrayList<String> statusList = new ArrayList<>(Arrays.asList(statusOptions));
        // Labels and IDs come from two parallel resource arrays paired by index, so both must list
        // their entries in the same order. A repeated label keeps the ID of its last occurrence.
        for (int i = 0; i < statusOptions.length; i++) {
            statusIdMap.put(statusOptions[i], statusIds[i]);
        }
        StatusAdapter statusAdapter = new StatusAdapter(this, R.layout.listview_raw, R.id.desc, statusList);
        statusSpinner.setAdapter(statusAdapter);
        getOperatorList(this);
        TransactionReportInput.dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in calendar, which onCreate set once to today,
                // not on the range chosen earlier.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AEPSRptInput.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }

                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means the spinner has no selection.
                if (statusSpinner.getSelectedItemPosition() < 0) {
                    showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    statusSpinner.requestFocus();
                } else {
                    String statusOption = statusSpinner.getSelectedItem().toString();
                    // The selected label is turned back into its server ID through statusIdMap.
                    // The result is stored in the statusId field.
                    statusId = statusIdMap.get(statusOption);

                    if (validateDateRange(AEPSRptInput.this, startMonth, startYear, startDay, endMonth, endYear, endDay, "validatebothFromToDate")) {
                        try {
                            if (isNetworkConnected(AEPSRptInput.this)) {
                                showProgress(AEPSRptInput.this);
                                // Unlike the initial load, this request uses REQTYPE AER with the
                                // method name AEPSReport, and it adds an empty SERSMSCODE element.
                                String envelope = buildSoapEnvelope("<MRREQ><REQTYPE>AER</REQTYPE><MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>" +
                                        AppPrefs.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><STATUS>" + statusId.trim() + "</STATUS><CN></CN></MRREQ>", "AEPSReport");

                                ANRequest.PostRequestBuilder httpRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                                httpRequest.setContentType("application/soap+xml");
                                httpRequest.addByteBody(envelope.getBytes());
                                httpRequest.setTag("AEPSReport");
                                httpRequest.setPriority(Priority.HIGH);

                                httpRequest.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError errorResp) {
                                        if (errorResp.getErrorCode() != 0) {
                                            Log.d("Jordan", "onError errorCode : " + errorResp.getErrorCode());
                                            Log.d("Jordan", "onError errorBody : " + errorResp.getErrorBody());
                                            Log.d("Jordan", "onError errorDetail : " + errorResp.getErrorDetail());
                                        } else {
                                            Log.d("Jordan", "onError errorDetail : " + errorResp.getErrorDetail());
                                        }
                                        BasePage.dismissProgress();
                                        BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                    @Override
                                    public void onResponse(String responseString) {
                                        BasePage.dismissProgress();
                                        if (!responseString.isEmpty()) {
                                            try {
                                                JSONObject jobject1 = new JSONObject(responseString.substring(responseString.indexOf("{"), responseString.lastIndexOf("}") + 1));
                                                JSONObject jObj = jobject1.getJSONObject("MRRESP");
                                                int responseCode = jObj.getInt("STCODE");
                                                Log.d("Jordan", jObj.toString());
                                                if (responseCode == 0) {
                                                    final ArrayList<ReportData> datalist = new ArrayList<>();
                                                    Object stmsg = jObj.get("STMSG");
                                                    if (stmsg instanceof org.json.JSONArray) {
                                                        org.json.JSONArray jsonArray = jObj.getJSONArray("STMSG");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            org.json.JSONObject explrObject = jsonArray.getJSONObject(i);
                                                            ReportData data = new ReportData();
                                                            data.setTrnNo(explrObject.getString("TRNNO"));
                                                            data.setTrnDate(explrObject.getString("TRNDATE"));
                                                            data.setCid(explrObject.getString("CID"));
                                                            data.setAmount(explrObject.getString("AMT"));
                                                            data.setStatusText(explrObject.getString("STATUSTEXT"));
                                                            data.setStatusMessage(explrObject.getString("STATUSMSG"));
                                                            data.setStatus(explrObject.getString("ST"));
                                                            data.setBankRef(explrObject.getString("BREF"));
                                                            data.setBc(explrObject.getString("BC"));
                                                            // Rows from this request must also carry DP and DR.
                                                            // A row without them fails the whole parse.
                                                            data.setDp(explrObject.getString("DP"));
                                                            data.setDr(explrObject.getString("DR"));
                                                            datalist.add(data);
                                                        }
                                                    } else if (stmsg instanceof JSONObject) {
                                                        JSONObject explrObject = jObj.getJSONObject("STMSG");
                                                        ReportData data = new ReportData();
                                                        data.setTrnNo(explrObject.getString("TRNNO"));
                                                        data.setTrnDate(explrObject.getString("TRNDATE"));
                                                        data.setCid(explrObject.getString("CID"));
                                                        data.setAmount(explrObject.getString("AMT"));
                                                        data.setStatusText(explrObject.getString("STATUSTEXT"));
                                                        data.setStatusMessage(explrObject.getString("STATUSMSG"));
                                                        data.setStatus(explrObject.getString("ST"));
                                                        data.setBankRef(explrObject.getString("BREF"));
                                                        data.setBc(explrObject.getString("BC"));
                                                        data.setDp(explrObject.getString("DP"));
                                                        data.setDr(explrObject.getString("DR"));
                                                        datalist.add(data);
                                                    }
                                                    TransactionAdapter reportAdapter = new TransactionAdapter(AEPSRptInput.this, datalist, R.layout.aeps_report_row);
                                                    LinearLayoutManager llm = new LinearLayoutManager(AEPSRptInput.this);
                                                    reportList.setLayoutManager(llm);
                                                    reportList.setItemAnimator(new DefaultItemAnimator());
                                                    reportList.setAdapter(reportAdapter);
                                                    reportList.setVisibility(View.VISIBLE);
                                                    // The dialog is closed only here, so it stays open
                                                    // after any error and the user can change the filter
                                                    // and retry.
                                                    dialog.dismiss();
                                                } else {
                                                    // On a non-zero STCODE the previous rows stay
                                                    // visible and the dialog stays open.
                                                    BasePage.showErrorDialog(AEPSRptInput.this, jObj.getString("STMSG"), R.drawable.error);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }

                                        }
                                    }
                                });
                            } else {
                                BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }

            }
        });
        dialog.show();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress indicator when the activity leaves the foreground. A callback that
        // arrives later calls dismissProgress again.
        BasePage.dismissProgress();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        startDay = dayOfMonth;
        // Example: a monthOfYear of 11 is stored as 12.
        startMonth = monthOfYear + 1;
        startYear = year;
        endDay = dayOfMonthEnd;
        endMonth = monthOfYearEnd + 1;
        endYear = yearEnd;
        fromDate = String.valueOf(startDay) + "/" + String.valueOf(startMonth) + "/" + String.valueOf(startYear);
        toDate = String.valueOf(endDay) + "/" + String.valueOf(endMonth) + "/" + String.valueOf(endYear);
        // Shows the same two strings as fromDate and toDate, joined by " - ".
        String dateRange = String.valueOf(startDay) + "/" + String.valueOf(startMonth) + "/" + String.valueOf(startYear) + " - " + String.valueOf(endDay) + "/" + String.valueOf(endMonth) + "/" + String.valueOf(endYear);
        TransactionReportInput.dateTextView.setText(dateRange);
    }
}
