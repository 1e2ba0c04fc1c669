/*
 * Runs a two-step settlement of the available balance, either to the wallet or to a saved bank
 * account. onCreate fills the available and settlement amounts from the stored balance, loads the
 * bank list into the spinner and checks the form on submit. sendSettlementRequest then posts an
 * ASR request, and its reply goes to SettlementResponseHandler, which shows a summary in a Yes/No
 * dialog. Choosing Yes calls sendSettlementConfirmation, which posts the ASCR request with the
 * remarks and, on success, resets the form and asks for a fresh balance. The bank id, the wallet
 * radio button, the spinner, the bank list and the summary text are shared between these steps and
 * the handler.
 */
package com.prisavo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.BankItem;
import com.prisavo.adapter.BankAdapter;
import com.prisavo.crash.CrashHandler;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSSettlement extends BaseActivity{
    private EditText avAmountField;
    private EditText settlementAmountField;
    private EditText accountNumberField;
    private EditText remarksField;

    /**
     * Checked means settle to the wallet (STYPE 1) and unchecked means settle to a bank (STYPE 2).
     * It is package-private so SettlementResponseHandler can read it when it builds the summary.
     */
    RadioButton walletRadioButton;
    Spinner bankSpinner;
    /**
     * Filled only by loadBankList from the bank list reply. The spinner adapter is built over this
     * same list, so a spinner position is used directly as an index into it.
     */
    ArrayList<BankItem> bankList;
    private LinearLayout bankLayout;
    private Button submitButton;
    /**
     * Id of the bank last picked in the spinner, sent as BID in both requests. Selecting position
     * 0 leaves the previous value in place, and it is 0 until a position above 0 is chosen.
     */
    private int bankId = 0;
    private TextView selfBankView;
    /**
     * Summary text written by SettlementResponseHandler and shown as the message of the confirm
     * dialog.
     */
    String transactionDetails = "";

    /**
     * Opens HomePage with CLEAR_TOP and the extra backpage=home, and slides in from the left. The
     * superclass method is not called, so leaving happens through that new intent.
     */
    @Override
    public void onBackPressed() {
        Intent inWP = new Intent(this,HomePage.class);
        inWP.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        inWP.putExtra("backpage","home");
        startActivity(inWP);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement);
        // The crash handler is installed only when the current default handler is not already one,
        // so recreating the activity does not replace it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initViews();
        showTitleBar(getResources().getString(R.string.aeps_settlement));
        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        avAmountField = findViewById(R.id.avamount);
        settlementAmountField = findViewById(R.id.samount);
        remarksField = findViewById(R.id.remarks);
        accountNumberField = findViewById(R.id.acno);
        walletRadioButton = findViewById(R.id.rd_wallet);
        bankSpinner = findViewById(R.id.bankOption);
        bankLayout = findViewById(R.id.bankLayout);
        submitButton = findViewById(R.id.buttonSubmit);
        selfBankView = findViewById(R.id.selfbank);

        // The bank section starts hidden and appears only when the wallet radio button becomes
        // unchecked.
        bankLayout.setVisibility(View.GONE);

        bankList = new ArrayList<BankItem>();

        // The text after the first '|' of the stored balance info fills both amount fields. For
        // "x|1500.00" both fields show "1500.00". With no '|', indexOf gives -1, the start becomes
        // 0 and the whole string is used. Only the settlement amount stays editable.
        avAmountField.setText(AppPrefs.getBalanceInfo().substring(AppPrefs.getBalanceInfo().indexOf("|")+1));
        avAmountField.setEnabled(false);
        settlementAmountField.setText(AppPrefs.getBalanceInfo().substring(AppPrefs.getBalanceInfo().indexOf("|")+1));

        // Unchecking the wallet option shows the bank section. Checking it hides the section and
        // puts the spinner back to position 0.
        walletRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button,boolean isChecked) {
                if(!isChecked){
                    bankLayout.setVisibility(View.VISIBLE);
                } else {
                    bankLayout.setVisibility(View.GONE);
                    bankSpinner.setSelection(0);
                }
            }
        });

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {
                // Position 0 is skipped, so it neither changes bankId nor clears the account
                // number. Any other position copies that bank's id and account number and locks
                // the account field.
                if(position > 0) {
                    BankItem bank = bankList.get(position);
                    bankId = Integer.parseInt(bank.getBankId());
                    accountNumberField.setText(bank.getAccountNo());
                    accountNumberField.setEnabled(false);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Opens the own-bank master page, passing pagetype aepssettlement.
        selfBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inWP = new Intent(AEPSSettlement.this, SelfBankMaster.class);
                inWP.putExtra("pagetype","aepssettlement");
                startActivity(inWP);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // The bank list is requested once per onCreate, and the spinner stays empty until that
        // reply arrives.
        loadBankList(11);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String avAmount = avAmountField.getText().toString();
                String samount = settlementAmountField.getText().toString();
                String accNo = accountNumberField.getText().toString();
                String remarks = remarksField.getText().toString();

                // Checks run in order and stop at the first failure: empty amounts, an amount
                // below 1, an amount over the available balance, and then, only for a bank
                // settlement, the bank choice and the account number.
                if(avAmount.isEmpty()){
                    avAmountField.setError("Current Available Amount Not Found");
                    avAmountField.requestFocus();
                } else if(samount.isEmpty()) {
                    settlementAmountField.setError("Please Enter Settlement Amount");
                    settlementAmountField.requestFocus();
                } else {
                    double amount = Double.parseDouble(samount);
                    double avAmt = Double.parseDouble(avAmount);
                    // With 500 available, 0.5 fails as below 1, 600 fails as over the available
                    // amount, and 500 passes.
                    if(amount<1){
                        settlementAmountField.setError("Please Enter Valid Settlement Amount");
                        settlementAmountField.requestFocus();
                    } else if(avAmt<amount){
                        settlementAmountField.setError("Insufficient Available Amount for Settlement");
                        settlementAmountField.requestFocus();
                    }else if(!walletRadioButton.isChecked() && bankSpinner.getSelectedItemPosition() == 0) {
                        BasePage.showErrorDialog(AEPSSettlement.this, "Please Select Bank", R.drawable.error);
                        bankSpinner.requestFocus();
                    } else if(!walletRadioButton.isChecked() && bankSpinner.getSelectedItemPosition() == 0) {
                        BasePage.showErrorDialog(AEPSSettlement.this, "Please Select Bank", R.drawable.error);
                        bankSpinner.requestFocus();
                    } else if(!walletRadioButton.isChecked() && accNo.isEmpty()) {
                        BasePage.showErrorDialog(AEPSSettlement.this, "Please Enter Account No", R.drawable.error);
                        bankSpinner.requestFocus();
                    } else {
                        // Only the first step is sent here. The settlement itself waits for Yes in
                        // the summary dialog that the response handler opens.
                        sendSettlementRequest(amount, accNo);
                    }
                }
            }
        });
    }

    /**
     * Sends the first step, whose reply carries the type, discount and transfer amount shown in
     * the summary. The handler keeps amount and accNo so the confirmation can send the same
     * values.
     */
    private void sendSettlementRequest(double amount, String accNo){
        try {
            // When offline an error dialog is shown and nothing is sent, and no progress dialog
            // has been opened yet.
            if (!(BasePage.isNetworkConnected(this))) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            StringBuilder sb = new StringBuilder();

            sb.append("<MRREQ><REQTYPE>ASR</REQTYPE>");
            sb.append("<MOBILENO>").append(AppPrefs.getMobileNo().trim()).append("</MOBILENO>");
            sb.append("<SMSPWD>").append(AppPrefs.getSmsPassword().trim()).append("</SMSPWD>");
            // The type is read from the radio button at the moment of sending: 1 for wallet, 2 for
            // bank.
            if (walletRadioButton.isChecked()) {
                sb.append("<STYPE>1</STYPE>");
            } else {
                sb.append("<STYPE>2</STYPE>");
            }
            // The double is appended in Java's default form, so an entered 250 is sent as 250.0.
            sb.append("<SAMOUNT>").append(amount).append("</SAMOUNT>");
            // BID is also sent for wallet settlements and holds whatever bankId last held, which
            // is 0 if no bank was ever picked.
            sb.append("<BID>").append(bankId).append("</BID>");
            // htmlEncode escapes characters such as < and & so the account number cannot break the
            // XML.
            sb.append("<ACNO>").append(TextUtils.htmlEncode(accNo)).append("</ACNO>");
            sb.append("</MRREQ>");

            // Wraps the request XML in a SOAP envelope for the named operation.
            String envelope = buildSoapEnvelope(sb.toString(),"AEPSSettlementRequest");

            // The response handler closes this dialog when the reply or the error arrives.
            BasePage.showProgress(this);

            // Posted to OtherService.asmx as a raw byte body with the SOAP 1.2 content type, at
            // high priority.
            ANRequest.PostRequestBuilder networkRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            networkRequest.setContentType("application/soap+xml");
            networkRequest.addByteBody(envelope.getBytes());
            networkRequest.setTag("AEPSSettlementRequest");
            networkRequest.setPriority(Priority.HIGH);

            networkRequest.build().getAsString(new SettlementResponseHandler(this, amount, accNo));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Second step, called by ConfirmDialogCallback after Yes. It resends the fields of the first
     * step with REQTYPE ASCR and adds the remarks. It is package-private so the callback can reach
     * it.
     */
    final void sendSettlementConfirmation(double amount, String accNo){
        try {
            if (!(BasePage.isNetworkConnected(this))) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }

            StringBuilder sb = new StringBuilder();

            sb.append("<MRREQ><REQTYPE>ASCR</REQTYPE>");
            sb.append("<MOBILENO>").append(AppPrefs.getMobileNo().trim()).append("</MOBILENO>");
            sb.append("<SMSPWD>").append(AppPrefs.getSmsPassword().trim()).append("</SMSPWD>");
            // The type comes from the radio button as it is when Yes is pressed, not as it was at
            // submit.
            if (walletRadioButton.isChecked()) {
                sb.append("<STYPE>1</STYPE>");
            } else {
                sb.append("<STYPE>2</STYPE>");
            }
            sb.append("<SAMOUNT>").append(amount).append("</SAMOUNT>");
            sb.append("<BID>").append(bankId).append("</BID>");
            sb.append("<ACNO>").append(TextUtils.htmlEncode(accNo)).append("</ACNO>");
            // Remarks are read from the field now, not at submit time, and are escaped like the
            // account number.
            sb.append("<REMARKS>").append(TextUtils.htmlEncode(remarksField.getText().toString())).append("</REMARKS>");
            sb.append("</MRREQ>");

            String envelope = buildSoapEnvelope(sb.toString(),"AEPSSettlementConfirmRequest");

            BasePage.showProgress(this);

            ANRequest.PostRequestBuilder networkRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            networkRequest.setContentType("application/soap+xml");
            networkRequest.addByteBody(envelope.getBytes());
            networkRequest.setTag("AEPSSettlementConfirmRequest");
            networkRequest.setPriority(Priority.HIGH);

            networkRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    // Code and body are logged only for a nonzero error code, and the detail is
                    // logged for every error.
                    if (anError.getErrorCode() != 0) {
                        Log.d("AppDebug", "onError errorCode : " + anError.getErrorCode());
                        Log.d("AppDebug", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("AppDebug", "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.dismissProgress();
                    BasePage.showErrorDialog(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }

                @Override
                public void onResponse(final String response) {
                    // The JSON sits inside the SOAP reply and is cut from the first '{' to the
                    // last '}'. An empty reply only closes the progress dialog. With no '{',
                    // substring throws and the catch shows the generic error.
                    BasePage.dismissProgress();
                    if (!response.isEmpty()) {
                        try {
                            int beginIndex = response.indexOf("{");
                            int endIndex = response.lastIndexOf("}") + 1;

                            String json = response.substring(beginIndex, endIndex);

                            JSONObject responseObj = new JSONObject(json);
                            JSONObject resMsg = responseObj.getJSONObject("MRRESP");

                            int stcode = resMsg.getInt("STCODE");

                            Log.d("AppDebug", resMsg.toString());

                            // STCODE 0 is success. The server message is shown with the success
                            // icon, both amount fields take the returned BAL, the remaining inputs
                            // are cleared and a balance refresh is requested.
                            if (stcode == 0) {
                                BasePage.showErrorDialog(AEPSSettlement.this, resMsg.getString("STMSG"), R.drawable.success);
                                // Checking the wallet option fires its listener, which hides the
                                // bank section and resets the spinner.
                                walletRadioButton.setChecked(true);
                                avAmountField.setText(resMsg.getString("BAL"));
                                settlementAmountField.setText(resMsg.getString("BAL"));
                                remarksField.setText("");
                                accountNumberField.setText("");
                                bankSpinner.setSelection(0);
                                requestBalanceRefresh();
                            } else {
                                BasePage.showErrorDialog(AEPSSettlement.this, resMsg.getString("STMSG"), R.drawable.error);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BasePage.showErrorDialog(AEPSSettlement.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the balance through BalanceRequest with GetBalance. When any result arrives its
     * content is ignored and BasePage broadcasts a balance update. Exceptions are only logged.
     */
    private void requestBalanceRefresh() {
        try {
            StringCallback callback = new StringCallback() {
                @Override
                public void onResult(String data) {
                    BasePage.broadcastBalanceUpdate(AEPSSettlement.this);
                }
            };
            new BalanceRequest(this, callback, "", 0.0D, 0, "", "", "BALANCE", "DISCOUNT", false).fetchBalance("GetBalance");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the GBL request for the given service id to service.asmx through the Volley queue and
     * fills bankList and the spinner from the reply. The progress dialog is shown first and is
     * dismissed on every path of the reply.
     */
    private void loadBankList(int serviceID){
        try{
            BasePage.showProgress(AEPSSettlement.this);

            final String mainStr = buildSoapEnvelope(AppUtils.buildRequest("GBL",serviceID),"GetBankList");

            // Method 1 is Volley's POST.
            Request<String> sr = new StringRequest(1, AppConfig.getBaseUrl() + "service.asmx",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("AEPSSettlement", s);
                            // Once a reply is in, any other queued request under the bank list tag
                            // is cancelled.
                            AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                            try {
                                // The JSON is cut from the first '{' to the last '}' of the SOAP
                                // reply. If there is no '{', substring throws, the catch dismisses
                                // progress and the generic error below is shown.
                                JSONObject json = new JSONObject(s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1));
                                Log.d("jsonObject", "" + json);

                                JSONObject obj = json.getJSONObject("MRRESP");

                                // STCODE is stored in AppPrefs and read back for the check, so the
                                // shared status also reflects this reply.
                                AppPrefs.setResponseStatus(obj.getString("STCODE"));
                                if (AppPrefs.getResponseStatus().equals("0")) {
                                    // An array STMSG adds one bank per element in order, an object
                                    // adds a single bank, and anything else is stored as the
                                    // response message and adds no bank.
                                    Object stmsg = obj.get("STMSG");
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray dataArray = obj.getJSONArray("STMSG");
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObj = dataArray.getJSONObject(i);
                                            BankItem bank = new BankItem();
                                            bank.setBankId(dataObj.getString("BANKID"));
                                            bank.setBankName(dataObj.getString("BANKNAME"));
                                            bank.setAccountNo(dataObj.getString("ACNO"));
                                            bankList.add(bank);
                                        }
                                    } else if (stmsg instanceof JSONObject) {
                                        JSONObject dataObj = obj.getJSONObject("STMSG");
                                        BankItem bank = new BankItem();
                                        bank.setBankId(dataObj.getString("BANKID"));
                                        bank.setBankName(dataObj.getString("BANKNAME"));
                                        bank.setAccountNo(dataObj.getString("ACNO"));
                                        bankList.add(bank);
                                    } else {
                                        AppPrefs.setResponseMessage(obj.getString("STMSG"));
                                    }

                                    // The adapter is set over bankList even when nothing was
                                    // added, which leaves the spinner empty.
                                    if (bankList != null) {
                                        BankAdapter bankAdapter = new BankAdapter(AEPSSettlement.this, R.layout.listview_raw, bankList);
                                        bankSpinner.setAdapter(bankAdapter);
                                    }

                                    BasePage.dismissProgress();
                                    // Returning here skips the generic error dialog below.
                                    return;

                                } else {
                                    AppPrefs.setResponseMessage(obj.getString("STMSG"));
                                    BasePage.dismissProgress();
                                    BasePage.showErrorDialog(AEPSSettlement.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                    return;
                                }
                            } catch (JSONException e){
                                BasePage.dismissProgress();
                                e.printStackTrace();
                            } catch (Exception e) {
                                BasePage.dismissProgress();
                                e.printStackTrace();
                            }

                            // Reached only from the two catch blocks, after the progress dialog
                            // has been dismissed.
                            BasePage.showErrorDialog(AEPSSettlement.this, "AEPSSettlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network and HTTP failures end here. Progress is dismissed and the
                            // text shown comes from buildErrorMessage.
                            VolleyLog.d("AEPSSettlement", "Error: " + volleyError.getMessage());
                            BasePage.dismissProgress();
                            BasePage.showErrorDialog(AEPSSettlement.this, AEPSSettlement.this.buildErrorMessage(AEPSSettlement.this, "AEPSSettlement", volleyError), R.drawable.error);
                        }
                    }) {
                // The SOAP envelope is sent as the raw request body in place of form parameters.
                @Override
                public byte[] getBody() {
                    return mainStr.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry using the shared timeout, with a backoff multiplier of 1.0, so the retry
            // gets the same timeout.
            sr.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis, 1, 1.0f));
            // Queued under the tag that the success handler cancels by.
            AppController.getInstance().addToRequestQueue(sr, "BankList_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a cancelable Yes/No info dialog titled with the app name. Yes runs onYes and No runs
     * onNo. SettlementResponseHandler passes null for onNo.
     */
    public void showConfirmDialog(Context context, String message, Closure onYes, Closure onNo) {
        final AwesomeInfoDialog d = new AwesomeInfoDialog(context);
        d.setTitle(R.string.app_name);
        d.setMessage(message);
        d.setColoredCircle(R.color.dialogInfoBackgroundColor);
        d.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
        d.setCancelable(true);
        d.setPositiveButtonText(getString(R.string.dialog_yes_button));
        d.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
        d.setPositiveButtonTextColor(R.color.white);
        d.setNegativeButtonText(getString(R.string.dialog_no_button));
        d.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
        d.setNegativeButtonTextColor(R.color.white);
        d.setPositiveButtonClick(onYes);
        d.setNegativeButtonClick(onNo);
        d.show();
    }
}
