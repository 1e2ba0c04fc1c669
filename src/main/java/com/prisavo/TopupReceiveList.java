/*
 * Screen that lists top-ups received within a date range, optionally narrowed to one status code.
 * Every query path (the first load from onCreate, the search button, the three status tabs and the
 * filter dialog's report button) checks the shared date fields with validateDateRange and then
 * checks connectivity. It then builds a TopupReceiveListTask with the date strings, a status code
 * and a fixed list of column keys, and calls its GetTopupReceiveList service. Each result callback
 * reads the response status that AppPrefs holds and, on "0", binds a new TopupReceiveAdapter over
 * the task's static topupReceiveList to the RecyclerView. The date pickers only change the date
 * fields, so a query uses whatever range was picked last.
 */
package com.prisavo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.TopupReceiveItem;
import com.norvalia.listener.TopupReceiveListener;
import com.norvalia.task.TopupReceiveListTask;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.TopupReceiveAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class TopupReceiveList extends BaseActivity  {
    RecyclerView reportList;
    Calendar calendar;
    /**
     * Status code used by the first load; -1 is also what the search button and the filter
     * dialog's "All Status" position send.
     */
    int statusFilter = -1;
    FloatingActionButton filterButton;
    Button searchButton;
    /**
     * Static, so the picked range is shared by every instance of this screen and outlives a single
     * activity. Months are stored 1-based (January is 1), while Calendar and DatePickerDialog
     * count months from 0.
     */
    private static int toYear, toMonth, toDay, fromYear, fromMonth, fromDay;
    TextView acceptTab, rejectTab, pendingTab;
    TextView emptyText, fromDateView, toDateView;
    Spinner operatorSpinner, statusSpinner;
    /**
     * Labels for the filter dialog's status spinner; the report button's switch turns positions 0
     * to 3 into status codes -1, 1, 9 and 0.
     */
    String[] statusOptions = {"All Status", "Accepted", "Rejected", "Pending"};

    /**
     * Day/month/year strings without zero padding, rebuilt whenever a date is picked. These
     * strings, not the text views, are what each task receives.
     */
    String fromDate, toDate;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog  toDatePicker;
    Button reportButton;

    /**
     * Runs the first query with statusFilter, so the date fields must already be set, which
     * onCreate does before calling this. An invalid range skips the request, and no network shows
     * the checkinternet error dialog. An exception while building or starting the task is logged
     * to Crashlytics and swallowed, leaving the screen as it was.
     */
    private void loadTopupReceiveList() {
        // Arguments go month, year, day for each end of the range, not in the day/month/year order
        // of the date strings.
        boolean isBothDateValid = validateDateRange(this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                "validatebothFromToDate");
        if (isBothDateValid) {
            try {
                if (BasePage.isNetworkConnected(this)) {

                    // The column keys after the status code are passed in the same order by every
                    // query in this class.
                    TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(this, new TopupReceiveListener() {
                        @Override
                        public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                            // Success is judged by the response status stored in AppPrefs, not by
                            // the list argument: "0" shows the list, and any other value hides it
                            // and shows the empty-state text.
                            if (AppPrefs.getResponseStatus().equals("0")) {
                                // The adapter reads the task's static topupReceiveList field
                                // rather than the onResult parameter. Each result replaces the
                                // adapter and layout manager with new ones.
                                TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                reportList.setLayoutManager(layoutManager);
                                reportList.setItemAnimator(new DefaultItemAnimator());
                                reportList.setAdapter(adapter);
                                reportList.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.GONE);
                            } else {
                                reportList.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);

                            }
                            // Runs on both branches, so the progress indicator closes whether or
                            // not rows came back.
                            BasePage.dismissProgress();

                        }

                    }, fromDate, toDate, statusFilter, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");


                    // Results arrive only through onResult above, so nothing after this call can
                    // rely on the list being loaded.
                    topupReceiveReport.callService("GetTopupReceiveList");
                } else {
                    BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);

                }
            } catch (Exception ex) {
                // Only exceptions thrown while creating or starting the task reach here; failures
                // reported later come through the response status instead.
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }
    /**
     * Builds a new dialog on each call so the user can pick a status and rerun the query over the
     * current date range. On a failed response it shows the response message in an error dialog
     * and leaves the previous list visible, instead of the empty-state text the other paths use.
     * The dialog closes after any result and after an exception, but stays open when the range is
     * invalid or there is no network.
     */
    void showFilterDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A transparent window background lets the layout's own background show without the
            // default dialog frame; both branches set the same drawable.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter_report);
        dialog.setCancelable(true);

        TextView setTrndate = dialog.findViewById(R.id.setTrndate);

        // The shared filter layout also carries an operator picker and its label; both are hidden
        // here, leaving status as the only choice.
        operatorSpinner = dialog.findViewById(R.id.trn_operator);
        operatorSpinner.setVisibility(View.GONE);
        statusSpinner = dialog.findViewById(R.id.trn_status);
        TextView selesctopr = dialog.findViewById(R.id.selesctopr);
        selesctopr.setVisibility(View.GONE);
        reportButton = dialog.findViewById(R.id.btn_trnreport);
        String[] status = getResources().getStringArray(R.array.statusOption);
        String[] statusID = getResources().getStringArray(R.array.statusID);
        List<String> statusOptionList = new ArrayList<>(Arrays.asList(status));
        // The spinner is filled from the statusOptions field, so its positions follow that array's
        // order.
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, R.layout.report_status_row, statusOptions);
        statusSpinner.setAdapter(statusAdapter);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map the spinner position to the status code sent to the service
                int statusID = -1;
                // Example: picking "Rejected" gives position 2, which sends 9; position 0, "All
                // Status", falls to default and sends -1.
                switch (statusSpinner.getSelectedItemPosition()){
                    case 1:
                        statusID = 1;
                        break;
                    case 2:
                        statusID = 9;
                        break;
                    case 3:
                        statusID = 0;
                        break;
                    default:
                        statusID = -1;
                }

                // Dates are read at click time, so a range picked after the dialog opened still
                // applies.
                boolean isBothDateValid = validateDateRange(TopupReceiveList.this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                        "validatebothFromToDate");
                if (isBothDateValid) {
                    try {
                        if (isNetworkConnected(TopupReceiveList.this)) {
                            TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(TopupReceiveList.this, new TopupReceiveListener() {
                                @Override
                                public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                        reportList.setLayoutManager(layoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(adapter);
                                        reportList.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    }  else {
                                        // A failure keeps the earlier list on screen and shows the
                                        // message held in AppPrefs.
                                        showErrorDialog(TopupReceiveList.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                    }
                                    // Closed only once a response arrives, so the dialog stays up
                                    // while the request is in flight.
                                    dialog.dismiss();
                                }

                            }, fromDate, toDate, statusID, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");

                            topupReceiveReport.callService("GetTopupReceiveList");
                        } else {
                            showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        // Closes the dialog before logging, so a request that fails to start
                        // doesn't leave it open.
                        dialog.dismiss();
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }

                }
            }
        });

        dialog.show();

    }


    /**
     * Back starts a new HomePage with the extra backpage set to "report", in place of the default
     * back behaviour, and swaps in the slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelist);
        // Installs a CrashHandler only when one isn't already the default, so later onCreate calls
        // don't replace it with a new one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {

            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler (this));
        }
        showTitleBar(getResources().getString(R.string.topuprcv));
        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reportList = findViewById(R.id.topuprcvreport);
        filterButton = findViewById(R.id.fab_filter);
        searchButton = findViewById(R.id.btn_search);
        acceptTab = findViewById(R.id.accept);
        rejectTab = findViewById(R.id.reject);
        pendingTab = findViewById(R.id.pending);
        emptyText = findViewById(R.id.tv_transcation);
        fromDateView = findViewById(R.id.tv_formdate);
        toDateView = findViewById(R.id.tv_todate);

        // Both ends of the range start at today, so the first query covers one day. The +1
        // converts Calendar's 0-based month to the 1-based form kept in the fields.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        // These strings must exist before loadTopupReceiveList runs below; otherwise the first
        // request would carry null dates.
        fromDate = (fromDay + "/" + fromMonth + "/" + fromYear);
        toDate = (toDay + "/" + toMonth + "/" + toYear);
        fromDateView.setText(fromDate);
        toDateView.setText(toDate);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker on each tap, opened on the stored date. The month goes back to
                // 0-based for the dialog: stored month 3 opens at index 2.
                fromDatePicker = new DatePickerDialog(TopupReceiveList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Stores the pick 1-based and rebuilds fromDate. The view text
                                // gets a trailing space that the string sent to the task doesn't.
                                // Picking runs no query; the user must press search, a tab or the
                                // filter's button.
                                fromDay = dayOfMonth;
                                fromMonth = monthOfYear + 1;
                                fromYear = year;

                                fromDate = (fromDay + "/" + fromMonth + "/" + fromYear);
                                fromDateView.setText(fromDay + "/" + fromMonth + "/" + fromYear + " ");
                            }
                        }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePicker = new DatePickerDialog(TopupReceiveList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Works like the from picker: it updates toDate and its view and
                                // runs no query.
                                toDay = dayOfMonth;
                                toMonth = monthOfYear + 1;
                                toYear = year;
                                toDate = (toDay + "/" + toMonth + "/" + toYear);
                                toDateView.setText(toDay + "/" + toMonth + "/" + toYear + " ");
                            }
                        }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        // First query, run after the dates are set and before the search and tab listeners are
        // attached.
        loadTopupReceiveList();

        // Search reruns the query over the current range with status -1, whichever tab is
        // highlighted.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBothDateValid = validateDateRange(TopupReceiveList.this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                        "validatebothFromToDate");
                if (isBothDateValid) {
                    try {
                        if (BasePage.isNetworkConnected(TopupReceiveList.this)) {

                            TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(TopupReceiveList.this, new TopupReceiveListener() {
                                @Override
                                public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                        reportList.setLayoutManager(layoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(adapter);
                                        reportList.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    } else {
                                        reportList.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);

                                    }
                                    BasePage.dismissProgress();

                                }

                            }, fromDate, toDate, -1, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");


                            topupReceiveReport.callService("GetTopupReceiveList");
                        } else {
                            BasePage.showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }


                }
            }
        });
        // Each tab highlights itself, resets the other two, and sends its own status code: accept
        // 1, reject 9, pending 0.
        acceptTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectTab.setTextColor(Color.BLACK);
                pendingTab.setTextColor(Color.BLACK);
                acceptTab.setTextColor(Color.WHITE);
                acceptTab.setBackgroundResource(R.drawable.text_click);
                rejectTab.setBackgroundResource(R.drawable.text_click1);
                pendingTab.setBackgroundResource(R.drawable.text_click1);
                // The highlight changes before validation, so an invalid range or no network still
                // moves it while the list keeps its earlier contents.
                boolean isBothDateValid = validateDateRange(TopupReceiveList.this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                        "validatebothFromToDate");
                if (isBothDateValid) {
                    try {
                        if (BasePage.isNetworkConnected(TopupReceiveList.this)) {

                            TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(TopupReceiveList.this, new TopupReceiveListener() {
                                @Override
                                public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                        reportList.setLayoutManager(layoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(adapter);
                                        reportList.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    } else {
                                        reportList.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);

                                    }
                                    BasePage.dismissProgress();

                                }

                            }, fromDate, toDate, 1, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");


                            topupReceiveReport.callService("GetTopupReceiveList");
                        } else {
                            BasePage.showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }


                }
            }
        });

        // The reject tab sends status code 9, as the filter dialog does.
        rejectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptTab.setTextColor(Color.BLACK);
                pendingTab.setTextColor(Color.BLACK);
                rejectTab.setTextColor(Color.WHITE);
                rejectTab.setBackgroundResource(R.drawable.text_click);
                acceptTab.setBackgroundResource(R.drawable.text_click1);
                pendingTab.setBackgroundResource(R.drawable.text_click1);
                boolean isBothDateValid = validateDateRange(TopupReceiveList.this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                        "validatebothFromToDate");
                if (isBothDateValid) {
                    try {
                        if (BasePage.isNetworkConnected(TopupReceiveList.this)) {

                            TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(TopupReceiveList.this, new TopupReceiveListener() {
                                @Override
                                public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                        reportList.setLayoutManager(layoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(adapter);
                                        reportList.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    } else {
                                        reportList.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);

                                    }
                                    BasePage.dismissProgress();

                                }

                            }, fromDate, toDate, 9, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");


                            topupReceiveReport.callService("GetTopupReceiveList");
                        } else {
                            BasePage.showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }


                }
            }
        });

        // Pending sends status 0 and swaps the highlight the same way: its own text white on
        // text_click, the other two black on text_click1.
        pendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptTab.setTextColor(Color.BLACK);
                rejectTab.setTextColor(Color.BLACK);
                pendingTab.setTextColor(Color.WHITE);
                pendingTab.setBackgroundResource(R.drawable.text_click);
                acceptTab.setBackgroundResource(R.drawable.text_click1);
                rejectTab.setBackgroundResource(R.drawable.text_click1);

                boolean isBothDateValid = validateDateRange(TopupReceiveList.this, fromMonth,fromYear,fromDay,toMonth,toYear,toDay,
                        "validatebothFromToDate");
                if (isBothDateValid) {
                    try {
                        if (BasePage.isNetworkConnected(TopupReceiveList.this)) {

                            TopupReceiveListTask topupReceiveReport = new TopupReceiveListTask(TopupReceiveList.this, new TopupReceiveListener() {
                                @Override
                                public void onResult(ArrayList<TopupReceiveItem> topupReceiveList) {
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        TopupReceiveAdapter adapter = new TopupReceiveAdapter(TopupReceiveList.this, TopupReceiveListTask.topupReceiveList, R.layout.card_item_topupreceivelist);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(TopupReceiveList.this);
                                        reportList.setLayoutManager(layoutManager);
                                        reportList.setItemAnimator(new DefaultItemAnimator());
                                        reportList.setAdapter(adapter);
                                        reportList.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    } else {
                                        reportList.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);

                                    }
                                    BasePage.dismissProgress();

                                }

                            }, fromDate, toDate, 0, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS");


                            topupReceiveReport.callService("GetTopupReceiveList");
                        } else {
                            showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }


                }
            }
        });
        // Each tap builds a new dialog with a new spinner adapter, so the chosen position isn't
        // kept between openings.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });


    }

    /**
     * Closes any progress indicator still showing from a request when the screen loses focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();

    }

}
