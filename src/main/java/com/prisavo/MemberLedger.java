/*
 * Collects a firm and a date range in a filter dialog and shows the GetMemberLedger result in this
 * screen's RecyclerView without leaving the activity. onCreate sets the range to today, finds the
 * list and opens the dialog, and the floating button builds a new one. Both onDateSet and the
 * submit button validate the static range, then either offer a wallet choice when the wallet type
 * is 2, answered through onSelected, or fetch with wallet 1. fetchLedger sends the request only
 * while the firm field still holds the text saved at the last suggestion pick. On status "0" it
 * binds LedgerReportTask.ledgerEntries to the list and dismisses the dialog.
 */
package com.prisavo;

import android.app.Dialog;
import android.content.Intent;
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
import com.norvalia.callback.LedgerCallback;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.LedgerEntry;
import com.norvalia.model.MemberItem;
import com.norvalia.task.LedgerReportTask;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.LedgerAdapter;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Implements ActionListener for the wallet choice callback and the range picker's
 * OnDateSetListener, which delivers both ends of the range in one call.
 */
public class MemberLedger extends BaseActivity implements ActionListener, DatePickerDialog.OnDateSetListener{

    /**
     * Points at the date field of the most recently built filter dialog.
     */
    TextView fromDateText;
    /**
     * The range fields are static. Months are kept one-based (1 to 12), unlike Calendar.
     */
    private static int fromYear;
    private static int fromMonth;
    private static int fromDay;
    private static int toYear;
    private static int toMonth;
    private static int toDay;
    /**
     * Day/month/year strings without zero padding that the request sends; rebuilt in onCreate and
     * onDateSet.
     */
    String fromDate;
    String toDate;
    Button submitButton;
    MemberSuggestionAdapter suggestionAdapter;
    /**
     * Set once in onCreate; every picker opens on this date, not on the last range chosen.
     */
    Calendar calendar;
    AutoCompleteTextView firmInput;
    /**
     * Filled from the picked MemberItem together with selectedCode, which is the only one of them
     * the request uses.
     */
    String selectedId;
    String selectedName;
    /**
     * Found in the activity layout, not in the dialog, so a result bound here stays visible after
     * the dialog closes or is rebuilt.
     */
    RecyclerView ledgerList;
    FloatingActionButton filterFab;
    Dialog filterDialog;

    ArrayList<MemberItem> suggestions = null;
    /**
     * Starts empty and is set only by a suggestion pick; since pickedText also starts empty, a
     * request cannot pass the field checks until a pick has been made.
     */
    String selectedCode="";
    /**
     * The field's text when the suggestion was picked.
     */
    String pickedText="";
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MemberLedger.this, HomePage.class);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the screen loses the foreground, closing any progress shown through
        // BasePage.
        BasePage.dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);

        // The crash handler is installed only when the default is not already a CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        showTitleBar(getResources().getString(R.string.lbl_memberledger));

        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // selectedWalletOption is inherited; each visit starts with wallet 1.
        selectedWalletOption=1;

        suggestions = new ArrayList<MemberItem>();

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so index 0 is stored as 1.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);


        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // Today's date: for day 7 of month 9 this gives "7/9/" and the year, for both ends.
        fromDate = String.valueOf(fromDay) + '/' +
                String.valueOf(fromMonth) + '/' + String.valueOf(fromYear);

        toDate = String.valueOf(toDay) + '/' +
                String.valueOf(toMonth) + '/' + String.valueOf(toYear);

        ledgerList = (RecyclerView) findViewById(R.id.ledgerreport);

        filterFab = findViewById(R.id.fab_filter);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }

        });

        // The filter dialog shows immediately when the screen opens.
        showFilterDialog();
    }

    /**
     * Builds a fresh Dialog on every call; the view fields and filterDialog then point at it, so
     * only the newest dialog is read and dismissed.
     */
    void showFilterDialog() {
        filterDialog = new Dialog(MemberLedger.this, R.style.DialogSlideAnim);
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(filterDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } else {
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        // The no-title feature must be requested before setContentView, or Android throws.
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        filterDialog.setContentView(R.layout.memberledger);
        filterDialog.setCancelable(true);

        fromDateText = (TextView) filterDialog.findViewById(R.id.setLedgerFromdate);
        submitButton = (Button) filterDialog.findViewById(R.id.btn);
        firmInput = (AutoCompleteTextView) filterDialog.findViewById(R.id.autoCompleteTextView1);
        // All typed text is uppercased, so the equality check in fetchLedger compares uppercase
        // strings.
        firmInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // An empty prefix is passed; when the result is null the field gets no adapter and no
        // suggestions.
        suggestions = getRetailerList(MemberLedger.this, "");


        if (suggestions != null)
        {
            suggestionAdapter = new MemberSuggestionAdapter(MemberLedger.this,
                    R.layout.autocompletetextview_layout, suggestions);
            // Suggestions start after three typed characters.
            firmInput.setThreshold(3);
            firmInput.setAdapter(suggestionAdapter);
        }

        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                if (suggestionAdapter.getCount()>0) {
                    hideKeyboard(MemberLedger.this);
                    MemberItem data = null;
                    data = suggestionAdapter.getItem(position);
                    selectedId=data.getMemberId();
                    selectedName=data.getFirmName();
                    selectedCode=data.getMemberCode();
                    // The field text saved at pick time; fetchLedger refuses to run if the user
                    // edits it afterwards.
                    pickedText=firmInput.getText().toString();
                }
            }
        });

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the onCreate calendar with its zero-based month.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(MemberLedger.this,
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

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validates the static range; wallet type 2 asks for a wallet first, and every
                // other type fetches with wallet 1.
                if (validateDateRange(MemberLedger.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    try {
                        if (AppPrefs.getWalletType() == 2) {
                            CharSequence[] WalletOptions = {"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(MemberLedger.this, WalletOptions);
                        } else {
                            selectedWalletOption=1;
                            fetchLedger(MemberLedger.this, 1);
                        }
                    } catch (Exception ex) {
                        // The exception is not rethrown; a new CrashHandler becomes the default
                        // handler.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberLedger.this));
                    }
                }
            }
        });

        filterDialog.show();
    }

    private void fetchLedger(MemberLedger obj, int walletoption) {

        // The field must hold text, and still the text of the suggestion picked last, so that
        // selectedCode is the member it names.
        if(firmInput.getText().toString().length()==0)
        {
            showSimpleErrorDialog(MemberLedger.this, getResources().getString(R.string.plsenterfirm));
            return;
        }
        if(!firmInput.getText().toString().equals(pickedText))
        {
            showSimpleErrorDialog(MemberLedger.this, getResources().getString(R.string.lbl_firmvalid));
            return;
        }
        // The network check comes after the field checks, so a missing or edited firm is reported
        // first.
        if (isNetworkConnected(MemberLedger.this)) {
            // The range strings, selectedCode, the wallet and the five column names are passed to
            // the task, which calls GetMemberLedger.
            new LedgerReportTask(MemberLedger.this, fromDate, toDate, new LedgerCallback() {
                @Override
                public void onComplete(ArrayList<LedgerEntry> walletLedgerList) {
                    if (AppPrefs.getResponseStatus().equals("0")) {
                        selectedWalletOption=1;
                        // The adapter takes the task's static ledgerEntries; the walletLedgerList
                        // argument is not read.
                        LedgerAdapter adapter = new LedgerAdapter(LedgerReportTask.ledgerEntries, MemberLedger.this);
                        // A new layout manager and adapter are set on every success, replacing the
                        // previous result.
                        LinearLayoutManager mLayoutManager =
                                new LinearLayoutManager(MemberLedger.this);
                        ledgerList.setLayoutManager(mLayoutManager);
                        ledgerList.setItemAnimator(new DefaultItemAnimator());
                        ledgerList.setAdapter(adapter);
                        // Only the newest dialog is dismissed; the activity stays open showing the
                        // list.
                        filterDialog.dismiss();
                    } else {
                        // Any status other than "0" keeps the dialog and shows the stored response
                        // message.
                        showErrorDialog(MemberLedger.this, AppPrefs.getResponseMessage(), R.drawable.error);
                    }
                    // Reset after every response, success or not, so the next fetch through
                    // onSelected starts from wallet 1.
                    selectedWalletOption=1;
                }
            }, selectedCode,walletoption,"TRNDATE","PARTICULARS","CRAMT","DRAMT","BALANCE").callService("GetMemberLedger");

        } else {
            showErrorDialog(MemberLedger.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onSelected(final int i) {
        try {
            fetchLedger(MemberLedger.this, selectedWalletOption);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        fromDay = dayOfMonth;
        fromMonth = monthOfYear + 1;
        fromYear = year;
        toDay = dayOfMonthEnd;
        toMonth = monthOfYearEnd + 1;
        toYear = yearEnd;

        // dateRange is only the label, in the form "from--to". fromDate and toDate are what the request
        // sends.
        String dateRange = String.valueOf(fromDay) + '/' +
                String.valueOf(fromMonth) + '/' + String.valueOf(fromYear) + "--" + String.valueOf(toDay) + '/' + String.valueOf(toMonth) + "/" + String.valueOf(toYear);
        fromDate = String.valueOf(fromDay) + '/' +
                String.valueOf(fromMonth) + '/' + String.valueOf(fromYear);
        toDate = String.valueOf(toDay) + '/' +
                String.valueOf(toMonth) + '/' + String.valueOf(toYear);
        fromDateText.setText(dateRange);
        // Picking a range triggers the load at once, so without a picked firm it ends in the
        // empty-firm error.
        validateDatesAndLoad();

    }

    /**
     * Called from onDateSet; it repeats the submit button's sequence.
     */
    private void validateDatesAndLoad() {
        if (validateDateRange(MemberLedger.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            try {
                if (AppPrefs.getWalletType() == 2) {
                    CharSequence[] WalletOptions = {"Regular Wallet", "DMR Wallet"};
                    showWalletSelection(MemberLedger.this, WalletOptions);
                } else {
                    selectedWalletOption=1;
                    fetchLedger(MemberLedger.this, 1);
                }
            } catch (Exception ex) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberLedger.this));
            }
        }
    }

}
