/*
 * Loads and shows the member's ledger for a chosen date range. Both ends of the range start at
 * today, and the filter button opens a range picker whose result goes through onDateSet.
 * validateAndLoad checks the range and, when AppPrefs wallet type is 2, asks which wallet to use
 * before loading. loadLedger posts a SOAP request through the Volley queue, cuts the JSON out of
 * the reply and stores the rows in LedgerEntry's static list, then binds a LedgerAdapter. The date
 * fields are static, so every instance of this screen shares them.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.LedgerEntry;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prisavo.adapter.LedgerAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSelected from ActionListener and onDateSet from the picker are the two callbacks that lead
 * back into loading.
 */
public class MyLedger extends BaseActivity implements ActionListener,
        DatePickerDialog.OnDateSetListener {



    Calendar calendar;
    RecyclerView ledgerListView;
    FloatingActionButton filterButton;



    /**
     * Months here are 1-based, because both onCreate and onDateSet add 1 to the 0-based value they
     * receive. As statics they outlive the instance, but onCreate resets them to today.
     */
    private static int fromDay, fromMonth, fromYear, toDay, toMonth, toYear;
    /**
     * Built as day/month/year with no zero padding. For example, day 5 and month 3 give "5/3/"
     * followed by the year. These strings are what loadLedger sends.
     */
    String fromDateText, toDateText;



    @Override
    public void onBackPressed() {
        Intent intHome = new Intent(this, HomePage.class);
        intHome.putExtra("backpage", "report");
        startActivity(intHome);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Shows progress first. Every response and error path below dismisses it again. walletType
     * goes to AppUtils unchanged.
     */
    private void loadLedger(int walletType) {
        try {
            BasePage.showProgress(MyLedger.this);

            // The from and to texts and walletType are passed as they are, with "" as the third
            // argument.
            String ledgerRequest = AppUtils.getMemberLedgerRequest(
                    fromDateText, toDateText, "", walletType);

            // The result becomes the request body through getBody() below. It is final so the
            // anonymous request can read it.
            final String requestBody = buildSoapEnvelope(
                    ledgerRequest,
                    "GetMemberLedger"
            );

            Request<String> request = new StringRequest(
                    1,
                    AppConfig.getBaseUrl() + "service.asmx",
                   new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("MyLedger", response);

                            // Cancels any other request still queued under the same tag, so an
                            // older or repeated ledger call cannot deliver a second result after
                            // this one.
                            AppController.getInstance().getRequestQueue().cancelAll("MyLedger_Req");

                            try {

                                // The JSON sits inside the SOAP reply, so this keeps only the text
                                // from the first '{' to the last '}' inclusive. For
                                // "<r>{"MRRESP":{}}</r>" it keeps {"MRRESP":{}}. If there is no
                                // brace, indexOf returns -1 and substring throws. The generic
                                // catch below then shows the error dialog.
                                response = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d( "jsonObject", ""+jsonObject );

                                JSONObject mainobj = jsonObject.getJSONObject("MRRESP");
                                // STCODE is saved in AppPrefs before it is checked. Only "0" takes
                                // the success branch.
                                AppPrefs.setResponseStatus(mainobj.getString("STCODE"));

                                if (AppPrefs.getResponseStatus().equals("0")) {
                                    ArrayList<LedgerEntry> LedgerList = new ArrayList<>();

                                    // STMSG is read untyped because its form varies. A JSONArray
                                    // gives one row per element and a JSONObject gives one row.
                                    // Anything else is stored as the response message, and the
                                    // list stays empty, but the empty list is still bound.
                                    Object ledgerData = mainobj.get("STMSG");

                                    if (ledgerData instanceof JSONArray) {
                                        JSONArray LedgerListarray = mainobj.getJSONArray("STMSG");
                                        int lengthJsonArr = LedgerListarray.length();

                                        for (int i = 0; i < lengthJsonArr; i++) {
                                            JSONObject jsonChildNode = LedgerListarray.getJSONObject(i);

                                            LedgerEntry obj_ledger = new LedgerEntry();

                                            // Each field is a required string. A missing key
                                            // throws JSONException and falls to the first catch.
                                            obj_ledger.setTransactionDate(jsonChildNode.getString("TRNDATE"));
                                            obj_ledger.setParticulars(jsonChildNode.getString("PARTICULARS"));
                                            obj_ledger.setCreditAmount(jsonChildNode.getString("CRAMT"));
                                            obj_ledger.setDebitAmount(jsonChildNode.getString("DRAMT"));
                                            obj_ledger.setBalance(jsonChildNode.getString("BALANCE"));
                                            LedgerList.add(obj_ledger);
                                        }
                                    } else if (ledgerData instanceof JSONObject) {
                                        JSONObject ledgerObj = mainobj.getJSONObject("STMSG");

                                        LedgerEntry obj_ledger = new LedgerEntry();

                                        obj_ledger.setTransactionDate(ledgerObj.getString("TRNDATE"));
                                        obj_ledger.setParticulars(ledgerObj.getString("PARTICULARS"));
                                        obj_ledger.setCreditAmount(ledgerObj.getString("CRAMT"));
                                        obj_ledger.setDebitAmount(ledgerObj.getString("DRAMT"));
                                        obj_ledger.setBalance(ledgerObj.getString("BALANCE"));
                                        LedgerList.add(obj_ledger);
                                    } else {
                                        AppPrefs.setResponseMessage(mainobj.getString("STMSG"));
                                    }

                                    // The list is stored statically, and the adapter below reads
                                    // it back through getLedgerList().
                                    LedgerEntry.setLedgerList(LedgerList);
                                    BasePage.dismissProgress();

                                    LedgerAdapter ledgerAdapter = new LedgerAdapter(
                                            LedgerEntry.getLedgerList(),
                                            MyLedger.this
                                    );
                                    RecyclerView.LayoutManager layoutManager =
                                            new LinearLayoutManager(MyLedger.this);
                                    // A new LayoutManager and adapter are attached on every
                                    // successful load, replacing the previous ones.
                                    ledgerListView.setLayoutManager(layoutManager);
                                    ledgerListView.setItemAnimator(new DefaultItemAnimator());
                                    ledgerListView.setAdapter(ledgerAdapter);
                                    ledgerListView.setVisibility(View.VISIBLE);
                                } else {
                                    AppPrefs.setResponseMessage(mainobj.getString("STMSG"));
                                    BasePage.showErrorDialog(MyLedger.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                    BasePage.dismissProgress();
                                }
                                // Runs after both the success and the error-status branch. It is
                                // skipped when parsing throws or the network call fails.
                                selectedWalletOption = 1;
                            } catch (JSONException e) {
                                // JSONException covers a reply that is valid JSON but is missing
                                // MRRESP, STCODE, STMSG or a row field.
                                BasePage.dismissProgress();
                                e.printStackTrace();
                                BasePage.showErrorDialog(MyLedger.this, "MyLedger  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                BasePage.dismissProgress();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.showErrorDialog(MyLedger.this, "MyLedger  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }
                        }
                    },
                   new Response.ErrorListener() {
                       @Override
                       public void onErrorResponse(VolleyError error) {
                           // Every network error is logged and reported, and progress is dismissed
                           // before a message is picked by subtype. In Volley, NoConnectionError
                           // is a subclass of NetworkError. It must be tested before NetworkError,
                           // or it would get the generic network message.
                           VolleyLog.d(
                                   "MyLedger",
                                   "Error: " + error.getMessage()
                           );
                           Crashlytics.logException(error);
                           BasePage.dismissProgress();

                           if (error instanceof TimeoutError) {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain),
                                       R.drawable.error
                               );
                           } else if (error instanceof NoConnectionError) {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.checkinternet),
                                       R.drawable.error
                               );
                           } else if (error instanceof AuthFailureError) {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain),
                                       R.drawable.error
                               );
                           } else if (error instanceof ServerError) {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain),
                                       R.drawable.error
                               );
                           } else if (error instanceof NetworkError) {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain),
                                       R.drawable.error
                               );
                           } else {
                               BasePage.showErrorDialog(
                                       MyLedger.this,
                                       "MyLedger  "+getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain),
                                       R.drawable.error
                               );
                           }
                       }
                   }
            ) {
                @Override
                public byte[] getBody() {
                    // The SOAP envelope is encoded with the platform default charset.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // The SOAP 1.2 media type.
                    return "application/soap+xml";
                }
            };
            // Uses BasePage.timeoutMillis for each attempt and allows one retry. The backoff
            // multiplier of 1.0 gives the retry the same timeout.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(
                            BasePage.timeoutMillis,
                            1,
                            1.0F
                    )
            );
            // Queued under "MyLedger_Req", the same tag the response handler passes to cancelAll().
            AppController.getInstance().addToRequestQueue(request, "MyLedger_Req");
        } catch (Exception e) {
            // This catch covers only building and queuing the request. Failures after that are
            // handled by the two listeners above.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    private void validateAndLoad() {
        // If the range fails validateDateRange, nothing loads and the previous list stays as it
        // is.
        if (validateDateRange(MyLedger.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            try {
                if (AppPrefs.getWalletType() == 2){
                    // With wallet type 2 the load waits for the user's choice, which arrives in
                    // onSelected. Other types load wallet option 1 at once.
                    showWalletSelection(MyLedger.this, new CharSequence[]{"Regular Wallet", "DMR Wallet"});
                }
                else{
                    selectedWalletOption = 1;
                    loadLedger(selectedWalletOption);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MyLedger.this));
        }

        showTitleBar(getResources().getString(R.string.lbl_myledger));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The default wallet option is set before the first load in validateAndLoad.
        selectedWalletOption = 1;

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, and +1 stores it 1-based, matching onDateSet.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toDay = fromDay;
        toMonth = fromMonth;
        toYear = fromYear;

        fromDateText = fromDay + "/" + fromMonth + "/" + fromYear;
        toDateText = toDay + "/" + toMonth + "/" + toYear;

        ledgerListView = (RecyclerView) findViewById(R.id.ledgerreport);
        filterButton = (FloatingActionButton) findViewById(R.id.fab_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the date captured in onCreate, not at the last range chosen.
                // The raw 0-based month is passed, the same form onDateSet gets back.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        MyLedger.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.setAutoHighlight(true);
                // The transition-overlap setters exist on fragments only from API 21 (Lollipop),
                // hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.setAllowEnterTransitionOverlap(true);
                    datePickerDialog.setAllowReturnTransitionOverlap(true);
                }
                // The picker is shown with getFragmentManager(), the platform fragment manager,
                // not the support one.
                datePickerDialog.show(MyLedger.this.getFragmentManager(), "Datepickerdialog");

            }
        });


        // The first load runs at once for today-to-today, before any filter is picked.
        validateAndLoad();

    }


    @Override
    public void onSelected(int item) {
        {
            try {
                // item is not read. The load uses the current value of selectedWalletOption.
                loadLedger(selectedWalletOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onConfirm() {

    }


    @Override
    public void onDateSet(DatePickerDialog view, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
        // The parameters shadow the static fields, so the class name is needed. The picker's
        // 0-based months become 1-based here.
        MyLedger.fromDay = fromDay;
        MyLedger.fromMonth = fromMonth + 1;
        MyLedger.fromYear = fromYear;
        MyLedger.toDay = toDay;
        MyLedger.toMonth = toMonth + 1;
        MyLedger.toYear = toYear;

        fromDateText = MyLedger.fromDay + "/" + MyLedger.fromMonth + "/" + MyLedger.fromYear;
        toDateText = MyLedger.toDay + "/" + MyLedger.toMonth + "/" + MyLedger.toYear;


        // Each new range is validated again and, for wallet type 2, asks for the wallet again.
        validateAndLoad();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }
}
