/*
 * Shows the voucher report for a date range and an optional member in a RecyclerView. onCreate
 * sets today as both ends of the range and loads the report straight away. submitReport and the
 * filter dialog's submit button validate the range and then either ask the user to pick a wallet,
 * whose answer returns through onSelected, or fetch with wallet 1. fetchVoucherReport sends the
 * "GetVoucherReport" request and, on status "0", binds the results and closes the filter dialog.
 * The filter dialog opened by the floating button offers a range picker, which reloads as soon as
 * a range is set, and member suggestions that set the member filter.
 */
package com.prisavo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.tasks.VoucherReportTask;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberItem;
import com.norvalia.data.VoucherRecord;
import com.norvalia.callbacks.ResponseCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.adapter.VoucherListAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class VoucherReportsInput extends BaseActivity implements ActionListener,
        DatePickerDialog.OnDateSetListener {

    String activityName = null;
    Calendar calendar;
    /**
     * These date fields are static, so they are shared by every instance of this activity. Months
     * are kept 1-based.
     */
    private static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    FloatingActionButton filterButton;
    RecyclerView reportList;
    Dialog filterDialog;

    ArrayList<MemberItem> memberItems = null;
    MemberSuggestionAdapter memberAdapter;
    AutoCompleteTextView memberInput;
    /**
     * Stays empty until a member is picked from the suggestions, is emptied again once the member
     * field no longer holds the picked text, and is sent as the member filter of every report
     * request.
     */
    String memberIdFilter = "";
    /**
     * Holds the member field's text at the moment of a pick; fetchVoucherReport compares it with
     * the current text to decide whether the pick still applies.
     */
    String pickedText = "";
    TextView fromDateText;
    Button submitButton;
    String fromDate, toDate, memberCode,firmName;
    /**
     * Called after the wallet choice; the fetch uses selectedWalletOption, which is inherited from
     * the base activity.
     */
    @Override
    public void onSelected(int selectedOption) {
        try {
            fetchVoucherReport(this, selectedWalletOption);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }



    @Override
    public void onConfirm() {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromDay = dayOfMonth;
        // The picker reports 0-based months, so day 5 with monthOfYear 2 becomes "5/3/" followed
        // by the year.
        fromMonth = monthOfYear+1;
        fromYear = year;

        toDay = dayOfMonthEnd;
        toMonth = monthOfYearEnd+1;
        toYear = yearEnd;

        fromDate = fromDay + "/" +fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        // Setting a range reloads the report at once, without needing the submit button.
        submitReport();
    }

    @Override
    public void onBackPressed() {
        Intent i = null;
        // For any other value of activityName nothing happens, because super.onBackPressed is not
        // called.
        if (activityName.equals("Homepage")) {
             i = new Intent(VoucherReportsInput.this, HomePage.class);
            i.putExtra("backpage", "home");
        }else if (activityName.equals("VoucherEntry")) {
            finish();
            i = new Intent(this, VoucherEntry.class);
            // CLEAR_TOP brings an existing VoucherEntry forward and clears the activities above
            // it.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if(i!=null) {
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        // The crash handler is installed only if it is not already the default, so returning to
        // this screen does not stack handlers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.txt_vouchersummary));

        ImageView btn_back = (ImageView) findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectedWalletOption = 1;
        memberItems = new ArrayList<>();
        Intent i = getIntent();

        activityName = i.getStringExtra("activity_name");

        // Created early so that filterDialog.dismiss in the fetch callback has a dialog to act on
        // before the filter is ever opened.
        filterDialog = new Dialog(this, R.style.DialogSlideAnim);
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH)+1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        fromDate = fromDay + "/" +fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        reportList = (RecyclerView) findViewById(R.id.ledgerreport);
        filterButton = findViewById(R.id.fab_filter);
        filterButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        // The first load covers today only, using the range set just above.
        submitReport();
    }


    private void submitReport() {
        boolean isDateValid = validateDateRange(this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
        if (isDateValid) {
        try {
            // Wallet type 2 opens a choice; the fetch then happens in onSelected rather than here.
            if (AppPrefs.getWalletType() == 2) /*DMR wallet available: let the user pick a wallet*/{
                CharSequence walletOptions[] = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                showWalletSelection(this, walletOptions);
            } else {
                selectedWalletOption =1;
                fetchVoucherReport(this,1);
            }
        } catch (Exception exp) {
            // On an exception the crash handler is set again and no fetch is made.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        }
    }

    private void fetchVoucherReport(final VoucherReportsInput activity, int walletType) {
        // The member filter is dropped when the field has been edited since the pick. For example,
        // picking a member that fills "ABC" and then typing "ABCD" sends an empty member filter.
        // Before the dialog first opens, memberInput is null and the filter stays as it is.
        if (memberInput != null && !memberInput.getText().toString().equals(pickedText)) memberIdFilter = "";
        if (BasePage.isNetworkConnected(activity)) {

            new VoucherReportTask(activity, fromDate, toDate, new ResponseCallback() {
                @Override
                public void onResponse(ArrayList<VoucherRecord> list) {
                    if(AppPrefs.getResponseStatus().equals("0"))
                    {
                        // Binds the static VoucherReportTask.voucherList through a fresh adapter
                        // and layout manager on every successful response.
                        VoucherListAdapter adapter = new VoucherListAdapter(VoucherReportTask.voucherList,VoucherReportsInput.this, VoucherReportsInput.this);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(VoucherReportsInput.this);
                        reportList.setLayoutManager(mLayoutManager);
                        reportList.setItemAnimator(new DefaultItemAnimator());
                        reportList.setAdapter(adapter);
                        filterDialog.dismiss();
                    }else
                    {
                        BasePage.showErrorDialog(activity, AppPrefs.getResponseMessage(), R.drawable.error);
                    }
                    // Runs after both success and error, so the next request starts on wallet 1
                    // unless the user picks again.
                    selectedWalletOption = 1; /*After getting upadted report, set it regular wallet to default*/
                }
            }, memberIdFilter,  walletType, "VOUCHERNO", "MEMBERCODE", "FIRMNAME", "VOUCHERDATE", "REFNO", "AMOUNT", "REMARKS").sendRequest("GetVoucherReport");
        } else {
            BasePage.showErrorDialog(activity, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

/**
 * A new Dialog is built on every open (a window feature is taken only before the first content), with
 * its content view, view fields and listeners, so the fields refer to the views of the latest open.
 */
void showFilterDialog(){
    filterDialog = new Dialog(this, R.style.DialogSlideAnim);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        Objects.requireNonNull(filterDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    } else {
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    filterDialog.setContentView(R.layout.memberledger);
    filterDialog.setCancelable(true);
    fromDateText = (TextView) filterDialog.findViewById(R.id.setLedgerFromdate);
    submitButton = (Button) filterDialog.findViewById(R.id.btn);
    memberInput = (AutoCompleteTextView) filterDialog.findViewById(R.id.autoCompleteTextView1);
    memberInput = (AutoCompleteTextView) filterDialog.findViewById(R.id.autoCompleteTextView1);
    memberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    // The suggestion list is reloaded on each open; the adapter is attached only when a list comes
    // back.
    memberItems = getRetailerList(this, "");

    if (memberItems != null) {
        memberAdapter = new MemberSuggestionAdapter(this, R.layout.autocompletetextview_layout, memberItems);
        // Suggestions appear only after three characters have been typed.
        memberInput.setThreshold(3);
        memberInput.setAdapter(memberAdapter);
    }

    memberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // A pick stores the member's code, firm name and id, plus the exact text now in the
            // field, which fetchVoucherReport checks later.
            if (memberAdapter.getCount() > 0) {
                hideKeyboard(VoucherReportsInput.this);
                MemberItem member = memberAdapter.getItem(position);
                memberCode = member.getMemberCode();
                firmName = member.getFirmName();
                memberIdFilter = member.getMemberId();
                pickedText = memberInput.getText().toString();
            }
        }
    });

    fromDateText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens at the date captured in onCreate, because calendar is not refreshed
            // afterwards.
            DatePickerDialog dpd = DatePickerDialog.newInstance(VoucherReportsInput.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dpd.setAutoHighlight(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dpd.setAllowEnterTransitionOverlap(true);
                dpd.setAllowReturnTransitionOverlap(true);
            }
            dpd.show(VoucherReportsInput.this.getFragmentManager(), "Datepickerdialog");
        }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This is the same validation and wallet flow as submitReport, run against the current
            // static date fields.
            boolean isDateValid = validateDateRange(VoucherReportsInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
            if (isDateValid) {
                try {
                    if (AppPrefs.getWalletType() == 2) /*DMR wallet available: let the user pick a wallet*/{
                        CharSequence walletOptions[] = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                        showWalletSelection(VoucherReportsInput.this, walletOptions);
                    } else {
                        selectedWalletOption =1;
                        fetchVoucherReport(VoucherReportsInput.this,1);
                    }
                } catch (Exception exp) {
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(VoucherReportsInput.this));
                }
            }
        }
    });

    filterDialog.show();
}
    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress indicator shown by BasePage when the activity leaves the
        // foreground.
        BasePage.dismissProgress();
    }
}
