/*
 * Lists top-ups for a date range and an optional member. onCreate sets both ends of the range to
 * today and fetches at once; the floating button opens a filter dialog where a member suggestion,
 * a picked date range and the search button update the shared filter fields and send the same
 * GetTopupList request. Each request goes through TopupListAsync to topupListCallback, which on
 * status "0" binds the static TopupListAsync.topupItems to the RecyclerView and dismisses the
 * filter dialog, and otherwise shows the response message. The date fields are static, so every
 * instance of this screen shares them.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.async.TopupListAsync;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberItem;
import com.norvalia.beans.TopupItem;
import com.norvalia.interfaces.TopupListCallback;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.adapter.TopupListAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class TopupList extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Reloaded from getRetailerList each time the filter dialog opens; it backs the suggestion
     * adapter.
     */
    ArrayList<MemberItem> memberList = null;
    MemberSuggestionAdapter memberAdapter;
    AutoCompleteTextView memberAutoComplete;
    Button searchButton;
    Dialog filterDialog;
    TextView dateRangeText;
    RecyclerView reportRecycler;
    FloatingActionButton filterButton;
    LinearLayout summaryLayout;
    RelativeLayout summaryContainer;
    String fromDateText, toDateText;
    /**
     * Months here run from 1 to 12, unlike Calendar and the picker, which count from 0.
     */
    private static int fromYear, toYear, fromMonth, toMonth, fromDay, toDay;
    /**
     * Read once in onCreate; the date picker always opens on this date, not on the last range
     * picked.
     */
    Calendar calendar;
    /**
     * Member id sent with each request; it stays empty until a suggestion is picked, so the first
     * fetch from onCreate carries none.
     */
    String selectedMemberId = "";
    String selectedMemberCode, selectedFirmName;
    /** The member field's text when the member was picked. */
    String pickedText = "";

    /**
     * Goes to HomePage with backpage set to "report", sliding in from the left, in place of the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TopupList.this, HomePage.class);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelist);

        // Installs the crash handler only when one is not already in place, so recreating the
        // screen keeps the existing one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.topuplist));
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Gives topupListCallback a dialog to dismiss if the first fetch succeeds before the
        // filter dialog was ever opened; showFilterDialog replaces it.
        filterDialog = new Dialog(this, R.style.DialogSlideAnim);
        memberList = new ArrayList<>();

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so month index 2 is stored as 3; both ends take today's
        // values, and the texts are day/month/year without zero padding.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        fromDateText = fromDay + "/" + fromMonth + "/" + fromYear;
        toDateText = toDay + "/" + toMonth + "/" + toYear;

        reportRecycler = (RecyclerView) findViewById(R.id.topuprcvreport);
        filterButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        summaryLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        summaryContainer = (RelativeLayout) findViewById(R.id.layout2);
        summaryLayout.setVisibility(View.GONE);
        summaryContainer.setVisibility(View.GONE);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }

        });
        // The first load uses today as both ends of the range and no member.
        fetchTopupList();
    }

    private void fetchTopupList() {
        // Sends nothing when validateDateRange rejects the six date parts.
        if (!validateDateRange(this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            return;
        }
        try {
            if (isNetworkConnected(this)) {
                // Besides the member and date texts, it passes seven column names, the same list
                // and order that the search button sends.
                TopupListAsync topupListRequest = new TopupListAsync(this, topupListCallback, selectedMemberId, fromDateText, toDateText, "FIRMNAME", "MEMBERCODE", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
                topupListRequest.request("GetTopupList");
            } else {
                showErrorDialog(TopupList.this, getResources()
                        .getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            // Failures while building or sending the request are printed, sent to Crashlytics, and
            // followed by a fresh CrashHandler install.
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

    }


    /**
     * Binds TopupListAsync.topupItems, not the resultList argument, and sets a new adapter and
     * layout manager on every successful result.
     */
    TopupListCallback topupListCallback = new TopupListCallback() {
        @Override
        public void onResult(ArrayList<TopupItem> resultList) {
            // Status "0" is the only case that fills the list; any other status shows the message
            // from AppPrefs and leaves the dialog open.
            if (AppPrefs.getResponseStatus().equals("0")) {

                TopupListAdapter mAdapter = new TopupListAdapter(TopupList.this, TopupListAsync.topupItems, R.layout.card_item_topuplist);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(TopupList.this);
                reportRecycler.setLayoutManager(mLayoutManager);
                reportRecycler.setItemAnimator(new DefaultItemAnimator());
                reportRecycler.setAdapter(mAdapter);

                // Closes the filter dialog after a successful search so the results are visible.
                filterDialog.dismiss();
            } else {
                showErrorDialog(TopupList.this, AppPrefs.getResponseMessage(), R.drawable.error);
            }
        }
    };

    void showFilterDialog() {
        // A dialog takes its window feature only before its first content: each opening builds a new one.
        filterDialog = new Dialog(this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(filterDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.memberledger);
        filterDialog.setCancelable(true);

        dateRangeText = filterDialog.findViewById(R.id.setLedgerFromdate);
        searchButton = filterDialog.findViewById(R.id.btn);
        memberAutoComplete = (AutoCompleteTextView) filterDialog.findViewById(R.id.autoCompleteTextView1);
        // Typed member text is turned into capitals as it is entered.
        memberAutoComplete.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        // If getRetailerList returns null, no adapter is set and no suggestions appear.
        memberList = getRetailerList(this, "");
        if (memberList != null) {
            memberAdapter = new MemberSuggestionAdapter(this, R.layout.autocompletetextview_layout, memberList);
            // Suggestions appear only once three characters are typed.
            memberAutoComplete.setThreshold(3);
            memberAutoComplete.setAdapter(memberAdapter);
        }

        memberAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped suggestion's firm name, code and id, plus the field's text at
                // that moment for the search button's check.
                if (memberAdapter.getCount() > 0) {
                    hideKeyboard(TopupList.this);
                    MemberItem currentMember = memberAdapter.getItem(position);
                    selectedFirmName = currentMember.getFirmName();
                    selectedMemberCode = currentMember.getMemberCode();
                    selectedMemberId = currentMember.getMemberId();
                    pickedText = memberAutoComplete.getText().toString();
                }

            }

        });
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the Calendar read in onCreate, and the chosen range comes
                // back through onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(TopupList.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.setAutoHighlight(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dpd.setAllowEnterTransitionOverlap(true);
                    dpd.setAllowReturnTransitionOverlap(true);
                }
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the range picked in onDateSet again before sending.
                if (!validateDateRange(TopupList.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    return;
                }
                // A member field that no longer holds the picked member's text lists every member.
                if (!memberAutoComplete.getText().toString().equals(pickedText)) selectedMemberId = "";
                // Uses the same request and error handling as fetchTopupList; the dialog stays
                // open until topupListCallback dismisses it.
                try {
                    if (isNetworkConnected(TopupList.this)) {
                        TopupListAsync topupListRequest = new TopupListAsync(TopupList.this, topupListCallback, selectedMemberId, fromDateText, toDateText, "FIRMNAME", "MEMBERCODE", "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
                        topupListRequest.request("GetTopupList");
                    } else {
                        showErrorDialog(TopupList.this, getResources()
                                .getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupList.this));
                }

            }
        });
        filterDialog.show();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int fromyear, int fromMnth, int fromDOM, int toyear, int toMonth, int toDOM) {
        fromDay = fromDOM;
        fromMonth = fromMnth + 1;
        fromYear = fromyear;
        toDay = toDOM;
        TopupList.this.toMonth = toMonth + 1;
        toYear = toyear;
        String dayOfMonthEnd = toDay + "";
        // Reads the toMonth parameter, so it gives the same 1-based value that was just stored in
        // the field.
        String monthOfYearEnd = (toMonth + 1) + "";
        String yearEnd = toYear + "";
        String dateString = fromDay + "/" + fromMonth + "/" + fromYear + " - " + dayOfMonthEnd + "/" + monthOfYearEnd + "/" + yearEnd;
        fromDateText = fromDay + "/" + fromMonth + "/" + fromYear;
        toDateText = dayOfMonthEnd + "/" + monthOfYearEnd + "/" + yearEnd;
        // Shows the range as "from - to" in the open dialog, while the texts the request sends are
        // kept in fromDateText and toDateText.
        dateRangeText.setText(dateString);

    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgress();
    }
}
