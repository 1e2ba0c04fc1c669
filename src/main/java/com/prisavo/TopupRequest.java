/*
 * Lets the user send a top-up request. The user picks a payment mode, enters an amount and
 * remarks, and chooses whether the request goes to the parent or the admin. For payment modes past
 * the first two, the user also picks a bank account and attaches an image or PDF proof. Payment
 * modes come from the local table, or from a server request when the table is empty. Bank accounts
 * come from a SOAP call whose reply carries JSON. A submit runs local checks, may ask which wallet
 * to use, shows a confirmation with the current balance, and then sends everything through
 * ClickToCallRequest, reading the proof from static fields that are cleared when the bank section
 * closes or a send succeeds.
 */
package com.prisavo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.Constants;
import com.norvalia.SessionConfig;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.ChoiceCallback;
import com.norvalia.callback.LogoutCallback;
import com.norvalia.callback.StringCallback;
import com.norvalia.callback.StringListCallback;
import com.norvalia.data.BankItem;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.request.ClickToCallRequest;
import com.norvalia.request.PaymentModeRequest;
import com.norvalia.util.ImagePicker;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.prisavo.adapter.BankAdapter;
import com.prisavo.adapter.StatusAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialogs opened here call back into this activity: onChoiceSelected receives the PDF-or-image
 * pick, onSelected builds the confirmation text, and onLogout runs the actual send.
 */
public class TopupRequest extends BaseActivity implements ActionListener, ChoiceCallback, LogoutCallback {

    EditText amountField, remarksField;
    /**
     * Parsed from amountField on each submit click and used only for the positive-amount check;
     * the request itself sends the field's text.
     */
    int amount ;

    /**
     * Names shown in the payment spinner. serviceIdMap maps each name back to its table id for the
     * submit.
     */
    ArrayList<String> paymentModeNames;
    /**
     * Accounts shown in the bank spinner. The submit reads the selected BankItem at the spinner's
     * position, so this must stay the same list that was handed to the current bankAdapter.
     */
    ArrayList<BankItem> bankList;

    Spinner paymentSpinner, bankSpinner;
    Button submitButton;
    DatabaseHelper dbHelper;
    /**
     * bankAccount and bankId (declared below) hold the chosen account for the request; they are
     * reset to empty and 0 whenever the bank spinner is hidden at submit time.
     */
    String paymentModeName, bankAccount = "", walletLabel;

    /**
     * Static, so these adapters outlive a single instance of the activity; each load replaces them
     * with a new adapter.
     */
    static StatusAdapter paymentModeAdapter;
    static BankAdapter bankAdapter;
    Cursor paymentModeCursor = null;
    /**
     * lastPaymentModeId is only a loop temporary while the payment-mode cursor is read in
     * onCreate.
     */
    int lastPaymentModeId, bankId = 0;

    TextView bankLabel, proofText;
    /**
     * True while a payment mode past position 1 is selected. The radio listeners check it to
     * decide whether a change of recipient must reload the bank list for the other account code.
     */
    boolean bankSectionShown;
    ImageView receiptImage;
    RadioGroup requestTypeGroup;
    RadioButton parentRadio, adminRadio;
    /**
     * Sent as the recipient code, "1" for parent and "2" for admin. requestToLabel only appears in
     * the confirmation text.
     */
    String requestToCode = "1";
    String requestToLabel = "Parent";
    LinearLayout uploadLayout, radioLayout;

    /**
     * Overwritten from serviceIdMap on every submit; 1 is only the value before the first submit.
     */
    int selectedPaymentModeId = 1;

    /**
     * pdfRequestCode doubles as the storage-permission request code. onRequestPermissionsResult
     * matches it as the literal 632, so the two values must change together.
     */
    int pdfRequestCode = 632;
    int imageRequestCode = 236;
    /**
     * Proof attached to the request: a base name, an extension such as "jpg" or "pdf", and the
     * file content as Base64. They are static, so a proof survives recreation of the activity
     * until one of the clearing paths runs.
     */
    static String proofName = "", proofExtension = "", proofData= "";

    /**
     * The PDF picker result, held here while the storage permission is requested and read
     * afterwards by loadPdfProof.
     */
    Intent dataIntent;

    @Override
    public void onBackPressed() {
        // Opens HomePage with a "backpage" extra of "home" and a slide-out animation instead of
        // the default back handling; the toolbar back icon routes here too.
        Intent i = new Intent(this, HomePage.class);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_request);

        // The instanceof check installs CrashHandler only when it is not already the default, so
        // reopening this screen does not wrap or replace an existing one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        showTitleBar(getResources().getString(R.string.topuprequest));

        ImageView ivBack = (ImageView)findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The regular wallet (1) is the default until a wallet is chosen. submitTopup sets it back
        // to 1 after every send.
        selectedWalletOption = 1;

        dbHelper = new DatabaseHelper(this);
        paymentModeNames = new ArrayList<String>();
        bankList = new ArrayList<BankItem>();

        paymentSpinner = (Spinner) findViewById(R.id.paymentOption);
        bankSpinner = (Spinner) findViewById(R.id.bankOption);
        amountField = (EditText) findViewById(R.id.amount);
        remarksField = (EditText) findViewById(R.id.remarks);
        submitButton = (Button) findViewById(R.id.buttonSubmit);
        bankLabel = (TextView) findViewById(R.id.txtbankOption);

        parentRadio = (RadioButton) findViewById(R.id.rd_parent);
        adminRadio = (RadioButton) findViewById(R.id.rd_admin);
        uploadLayout = (LinearLayout) findViewById(R.id.upload_layout);
        radioLayout = (LinearLayout) findViewById(R.id.radioGroup);
        receiptImage = (ImageView) findViewById(R.id.receipt_image);
        proofText = (TextView) findViewById(R.id.txt_proof1);

        requestTypeGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        requestTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group,int checkedId) {

                // The checked recipient is drawn in blue and the other in black; the listener
                // reads both radios rather than checkedId.
                if(parentRadio.isChecked()){
                    parentRadio.setTextColor(Color.parseColor("#0D47A1"));
                    adminRadio.setTextColor(Color.BLACK);
                }
                if(adminRadio.isChecked()){
                    adminRadio.setTextColor(Color.parseColor("#0D47A1"));
                    parentRadio.setTextColor(Color.BLACK);
                }

            }

        });

        // Each row's name goes into the spinner list and its ID into serviceIdMap, keyed by name.
        // If two rows share a name, the later row's id wins.
        paymentModeCursor = dbHelper.getAllRecords(DatabaseHelper.TABLE_PAYMENT_MODE);

        if (paymentModeCursor != null && paymentModeCursor.getCount() > 0) {
            serviceIdMap = new HashMap<String, Integer>();
            paymentModeCursor.moveToFirst();
            do {
                lastPaymentModeId = paymentModeCursor.getInt(paymentModeCursor.getColumnIndex("ID"));

                paymentModeName = paymentModeCursor.getString(paymentModeCursor.getColumnIndex("PaymentMode"));

                paymentModeNames.add(paymentModeName);

                serviceIdMap.put(paymentModeName, lastPaymentModeId);
            } while (paymentModeCursor.moveToNext());
        }
        else {
            // With no table or an empty one, the modes come from the server and the spinner is
            // filled in the callback; until then the adapter below wraps an empty list.
            loadPaymentModes();
        }

        paymentModeAdapter = new StatusAdapter(this, R.layout.listview_raw, R.id.desc, paymentModeNames);
        paymentSpinner.setAdapter(paymentModeAdapter);

        // The bank section starts hidden and opens only through the payment-mode selection
        // listener.
        bankLabel.setVisibility(View.GONE);
        bankSpinner.setVisibility(View.GONE);

        // Tapping the preview opens the system gallery chooser; its result arrives in
        // onActivityResult under imageRequestCode (236).
        receiptImage.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), imageRequestCode);
            }
        });

        // Offers PDF (index 0) or Image (index 1); onChoiceSelected acts on the picked index.
        proofText.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                CharSequence options[]=new CharSequence[]{"PDF","Image"};
                showSingleChoiceDialog(TopupRequest.this,options);
            }
        });

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Bank selection and proof upload are shown for these payment modes
                if(position>1)
                {
                    bankSectionShown = true;
                    bankLabel.setVisibility(View.VISIBLE);
                    bankSpinner.setVisibility(View.VISIBLE);
                    uploadLayout.setVisibility(View.VISIBLE);
                    // Account code 3 when the admin radio is checked, otherwise 2, the same codes
                    // the radio listeners pass when the recipient changes.
                    loadBankList(adminRadio.isChecked()?3:2);
                }
                else
                {
                    // Leaving the bank section also drops any attached proof and the loaded banks,
                    // so a proof picked earlier is not sent with a mode that hides the upload.
                    bankSectionShown = false;
                    bankLabel.setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                    uploadLayout.setVisibility(View.GONE);
                    proofName = "";
                    proofData = "";
                    proofExtension = "";
                    bankList.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        adminRadio.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Only the newly checked radio acts. Unchecking fires with isChecked false
                        // and is ignored, so one recipient switch loads the bank list once.
                        if (isChecked) {
                            requestToCode = "2";
                            requestToLabel = "Admin";

                            if (bankSectionShown)
                                loadBankList(3);
                        }

                    }
                }
        );

        parentRadio.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            requestToCode = "1";
                            requestToLabel = "Parent";
                            if (bankSectionShown)
                                loadBankList(2);
                        }

                    }
                }
        );

        // Users with currentLevel above 1 cannot choose a recipient: the radios are hidden and the
        // request always goes to the parent.
        if(SessionConfig.currentLevel > 1){
            radioLayout.setVisibility(View.GONE);
            requestToCode = "1";
            requestToLabel = "Parent";

            parentRadio.setChecked(true);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is parsed before the checks below, so an empty field skips the parse
                // and is rejected next. Text that is not a whole number or does not fit in an int
                // is taken as 0 and rejected below.
                if(amountField.getText().toString().length()!=0){
                    try {
                        amount = Integer.parseInt(amountField.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Position 0 is refused, so the first payment entry can never be submitted. With
                // an empty list the position is -1, which is refused as well.
                if (paymentSpinner.getSelectedItemPosition() <= 0) {

                    showSimpleErrorDialog(TopupRequest.this, getResources().getString(R.string.plsselectpaymethod));

                    return;
                }
                if (amountField.getText().toString().length() == 0) {
                    showSimpleErrorDialog(TopupRequest.this, getResources().getString(R.string.plsenteramnt));


                    return;
                }
                if (amount <= 0) {
                    showSimpleErrorDialog(TopupRequest.this, getResources().getString(R.string.plsentercrectamnt));
                    return;
                }

                // Neither radio starts checked unless the level rule above checks one, so a
                // top-level user must pick a recipient first.
                if (!adminRadio.isChecked() && !parentRadio.isChecked()) {
                    showErrorDialog(TopupRequest.this, getResources().getString(R.string.plsenterrequesttype), R.drawable.error);
                    return;
                }

                if (bankSpinner.getVisibility() == View.VISIBLE) {

                    if (bankSpinner.getSelectedItemPosition() <= 0) {
                        // Position 0 of the bank list is refused the same way as for payment
                        // modes.
                        TextView errorText = (TextView) bankSpinner.getSelectedView();
                        // With no banks in the list nothing is selected, and no view can show the error.
                        if (errorText != null)
                            errorText.setError(getResources().getString(R.string.plsselectbank));
                        else
                            showSimpleErrorDialog(TopupRequest.this, getResources().getString(R.string.plsselectbank));
                        bankSpinner.requestFocus();
                        return;
                    }

                    // bankId and bankAccount are assigned on this path. When the bank spinner is
                    // hidden, they are cleared below.
                    BankItem item = bankList.get(bankSpinner.getSelectedItemPosition());

                    // BANKID arrives as text and is parsed to an int here, so it must be numeric.
                    bankId = Integer.parseInt(item.getBankId());
                    bankAccount = item.getAccountNo();
                } else {
                    bankId = 0;
                    bankAccount = "";
                }

                // Turns the shown name back into its table id. The name must be a key of
                // serviceIdMap, which both loading paths fill from the same table.
                String paymentModeName = paymentSpinner.getSelectedItem().toString();
                selectedPaymentModeId = serviceIdMap.get(paymentModeName);

                try {
                    // Wallet type 2 means two wallets, so the user picks one first. Otherwise the
                    // regular wallet is used and the confirmation opens at once.
                    if (AppPrefs.getWalletType() == 2) {
                        CharSequence[] options = {"Regular Wallet", "DMR Wallet"};
                        showWalletSelection(TopupRequest.this,options);
                    }
                    else {
                        selectedWalletOption = 1;
                        onSelected(1);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the payment modes from the server when the local table has none. The callback swaps
     * in the returned names and rebuilds both serviceIdMap and the spinner adapter.
     */
    void loadPaymentModes() {
        try {
            PaymentModeRequest paymentModeRequest = new PaymentModeRequest(this, new StringListCallback() {
                @Override
                public void onResult(ArrayList<String> modeList) {
                    paymentModeNames = modeList;
                    // The request stored the modes in the local table: their ids are read back
                    // from it, as onCreate does, for the submit to look up.
                    serviceIdMap = new HashMap<String, Integer>();
                    paymentModeCursor = dbHelper.getAllRecords(DatabaseHelper.TABLE_PAYMENT_MODE);
                    // A fresh cursor sits before its first row, so moveToNext in the loop
                    // condition visits every row, including the first.
                    while (paymentModeCursor != null && paymentModeCursor.moveToNext()) {
                        serviceIdMap.put(paymentModeCursor.getString(paymentModeCursor.getColumnIndex("PaymentMode")), paymentModeCursor.getInt(paymentModeCursor.getColumnIndex("ID")));
                    }
                    paymentModeAdapter = new StatusAdapter(TopupRequest.this, R.layout.listview_raw, R.id.desc, paymentModeNames);
                    paymentSpinner.setAdapter(paymentModeAdapter);
                }
            }, "ID", "NAME", true);

            paymentModeRequest.fetchPaymentModes("GetPaymentMode");
        }
        catch (Exception e) {
            e.printStackTrace();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog so it is not left showing while the screen is in the
        // background.
        BasePage.dismissProgress();
    }

    @Override
    public void onConfirm() {}

    @Override
    public void onChoiceSelected(int position) {
        // Index 0 is PDF. The picker asks for openable PDF documents, and its result comes back
        // under pdfRequestCode.
        if (position == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(intent, pdfRequestCode);
            } catch (ActivityNotFoundException e) {
                try {
                    e.printStackTrace();
                    showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                try {
                    Crashlytics.logException(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                try {
                    Crashlytics.logException(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                // The image choice goes through ImagePicker with Constants.IMAGE_PICK_CODE instead
                // of the gallery intent used by the preview tap.
                ImagePicker.pick(this, Constants.IMAGE_PICK_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSelected(int selectedOptionPosition) {
        try {
            // The stored balance may hold both wallets as "regular|dmr". For example,
            // "1500.00|320.50" shows "320.50" for wallet 2 and "1500.00" for wallet 1. With no
            // "|", indexOf returns -1, so wallet 2 takes from index 0 and shows the whole string.
            String currentBalance = AppPrefs.getBalance();

            // Decides on the selectedWalletOption field; the selectedOptionPosition parameter is
            // not read.
            if (selectedWalletOption == 2) {
                walletLabel = getResources().getString(R.string.dmr_bal);
                currentBalance = currentBalance.substring(currentBalance.indexOf("|")+1);
            }
            else {
                walletLabel = "Regular";
                if (currentBalance.contains("|")) {
                    currentBalance = currentBalance.substring(0, currentBalance.indexOf("|"));
                }
            }

            // The amount shown is the raw field text, and the same text is sent, not the parsed
            // int.
            String msg = "Are you sure you want to send topup request? \nTopup Amount : "+amountField.getText().toString()+"\nWallet Type : "+walletLabel+"" +
            "\nRequest To : "+requestToLabel+"\nCurrent Bal : "+currentBalance;

            showLogoutDialog(this, msg, R.drawable.confirmation);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        try {
            // Sends with the wallet chosen before the confirmation; every other value is read from
            // the fields at this moment.
            submitTopup(this, selectedWalletOption);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the bank accounts for an account code (2 for parent, 3 for admin) and
     * fills the bank spinner from the reply. A progress dialog stays up until the reply or the
     * error handler closes it.
     */
    void loadBankList(final int accountCode)
    {
        try
        {
            BasePage.showProgress(TopupRequest.this);

            // The "GBL" request data is wrapped in a SOAP envelope for the GetBankList method and
            // posted to service.asmx.
            String reqData = AppUtils.buildRequest("GBL", accountCode);

            final String envelope = buildSoapEnvelope(reqData, "GetBankList");

            Request<String> bankListRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("TopupRequest", response);

                    try {
                        // The reply is a SOAP document with JSON inside, so the text from the
                        // first "{" through the last "}" is parsed. A reply with no braces makes
                        // substring throw, which the generic catch below turns into the error
                        // dialog.
                        JSONObject m_jobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}")+1));
                        Log.d("jsonObject", "" + m_jobj);
                        m_jobj = m_jobj.getJSONObject("MRRESP");

                        AppPrefs.setResponseStatus(m_jobj.getString("STCODE"));

                        // STCODE "0" means success. Any other code shows STMSG as the error, and
                        // the current bank list is left as it was.
                        if (AppPrefs.getResponseStatus().equals("0")) {
                            bankList.clear();
                            bankList = new ArrayList<>();

                            JSONArray jsonBankArray;
                            JSONObject jsonBankobj;

                            // STMSG may be an array of banks, a single bank object, or a plain
                            // message when there are none. In that last case the spinner gets an
                            // empty adapter, and the submit then reports "please select bank" in a
                            // dialog.
                            Object verifyJson = m_jobj.get("STMSG");

                            BankItem item;

                            if (verifyJson instanceof JSONArray) {
                                jsonBankArray = m_jobj.getJSONArray("STMSG");

                                for (int i = 0; i < jsonBankArray.length(); i++) {
                                    jsonBankobj = jsonBankArray.getJSONObject(i);

                                    item = new BankItem();
                                    item.setBankId(jsonBankobj.getString("BANKID"));
                                    item.setBankName(jsonBankobj.getString("BANKNAME"));
                                    item.setAccountNo(jsonBankobj.getString("ACNO"));

                                    bankList.add(item);
                                }
                            }
                            else if (verifyJson instanceof JSONObject) {
                                jsonBankobj = m_jobj.getJSONObject("STMSG");
                                item = new BankItem();
                                item.setBankId(jsonBankobj.getString("BANKID"));
                                item.setBankName(jsonBankobj.getString("BANKNAME"));
                                item.setAccountNo(jsonBankobj.getString("ACNO"));

                                bankList.add(item);
                            }
                            else {
                                AppPrefs.setResponseMessage(m_jobj.getString("STMSG"));
                            }

                            if (bankList != null) {
                                bankAdapter = new BankAdapter(TopupRequest.this, R.layout.listview_raw, bankList);
                                bankSpinner.setAdapter(bankAdapter);
                            }
                            BasePage.dismissProgress();
                        } else {
                            AppPrefs.setResponseMessage(m_jobj.getString("STMSG"));
                            BasePage.dismissProgress();
                            showErrorDialog(TopupRequest.this, AppPrefs.getResponseMessage(), R.drawable.error);
                        }

                    } catch (JSONException e) {
                        // A malformed reply closes the progress dialog, shows a generic retry
                        // message and logs the exception.
                        BasePage.dismissProgress();
                        e.printStackTrace();
                        showErrorDialog(TopupRequest.this, "TopupRequest" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        BasePage.dismissProgress();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        showErrorDialog(TopupRequest.this, "TopupRequest" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures close the progress dialog and show a message built
                    // from the Volley error.
                    VolleyLog.d("TopupRequest", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgress();
                    showErrorDialog(TopupRequest.this, buildErrorMessage(TopupRequest.this, "TopupRequest", error), R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // The envelope is encoded with the platform default charset.
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };


            // The timeout comes from BasePage.timeoutMillis, with Volley's default retry count
            // and backoff.
            bankListRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Earlier bank-list calls still queued or running are dropped, so only the reply for
            // the latest recipient fills the spinner.
            AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
            AppController.getInstance().addToRequestQueue(bankListRequest, "BankList_Req");
        }
        catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the top-up only when a network connection is present. The arguments follow
     * ClickToCallRequest's fixed order: payment mode id, amount text, bank id, remarks, wallet
     * code, recipient code, account number, then the proof's name, extension and Base64 data.
     */
    private void submitTopup(Context cntx, int walletCode) {

        if (BasePage.isNetworkConnected(cntx)) {
            ClickToCallRequest clickToCallRequest = new ClickToCallRequest(this, new StringCallback() {
                @Override
                public void onResult(String result) {

                    // On status "0" the form is reset for a new request: the amount and remarks
                    // are cleared, the recipient goes back to parent, and the bank section and
                    // proof are cleared, with the gallery icon put back in the preview.
                    if(AppPrefs.getResponseStatus().equals("0")) {

                        paymentSpinner.setAdapter(paymentModeAdapter);
                        amountField.setText("");
                        remarksField.setText("");
                        bankLabel.setVisibility(View.VISIBLE);
                        bankSpinner.setVisibility(View.GONE);
                        selectedWalletOption = 1;

                        // Checking the parent radio runs its listener, which also sets
                        // requestToCode back to "1".
                        parentRadio.setChecked(true);
                        amountField.requestFocus();

                        bankSectionShown = false;
                        proofName ="";
                        proofData = "";
                        proofExtension = "";

                        uploadLayout.setVisibility(View.GONE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                        else
                            receiptImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));

                        showErrorDialog(TopupRequest.this, AppPrefs.getResponseMessage(), R.drawable.success);
                    } else {
                        showErrorDialog(TopupRequest.this, AppPrefs.getResponseMessage(), R.drawable.error);
                    }
                    // The wallet choice is reset after every reply, successful or not.
                    selectedWalletOption = 1;
                }
            }, selectedPaymentModeId+"", amountField.getText().toString(), bankId+"", remarksField.getText().toString(),  walletCode+"", requestToCode, bankAccount, proofName, proofExtension, proofData, "", "", "", "");

            clickToCallRequest.sendClickToCall("TopupRequest");
        } else {
            showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked PDF is kept and read once the storage permission is granted (code 632).
        if (requestCode == pdfRequestCode && resultCode == RESULT_OK) {
            dataIntent = data;
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, pdfRequestCode);
        }
        // A successful result for the receipt-image code.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {

            // The gallery result's URI is read twice: once as a stream for the Base64 data, and
            // once by Picasso for the preview.
            Uri uri = data.getData();

            InputStream imageStream = null;
            try {
                imageStream = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The picked image is re-encoded as JPEG at quality 40 before Base64, whatever its
            // original format.
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            proofData = bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
            // The name and extension come from the file's display name, while the data sent is
            // always JPEG.
            setProofFileInfo(this, uri);

            // Picasso draws the preview scaled and center-cropped into the ImageView, with no
            // fade-in.
            RequestCreator requestCreator = Picasso.get().load(uri);
            requestCreator.noFade();
            requestCreator.centerCrop();
            requestCreator.fit();
            requestCreator.into(receiptImage);
        }
    }

    /**
     * Splits the picked file's name into proofName and proofExtension by searching for "jpg",
     * "png" and "jpeg". "receipt.jpg" gives "receipt" and "jpg"; "scan.jpeg" gives length 9 minus
     * 5, so "scan" and "jpeg". The checks run in order, so a later match overwrites an earlier
     * one. A name matching none leaves both fields as they were.
     */
    public void setProofFileInfo(Context context, Uri dataUri) {

        String fileName = getFileName(dataUri, this);

        if (fileName.contains("jpg")) {
            getFileName(dataUri, this).substring(0, (fileName.length()-4));
            proofName = fileName.substring(0, (fileName.length()-4));
            proofExtension = "jpg";
        }
        if (fileName.contains("png")) {
            getFileName(dataUri, this).substring(0, (fileName.length()-4));
            proofName = fileName.substring(0, (fileName.length()-4));
            proofExtension = "png";
        }
        if (fileName.contains("jpeg")) {
            getFileName(dataUri, this).substring(0, (fileName.length()-5));
            proofName = fileName.substring(0, (fileName.length()-5));
            proofExtension = "jpeg";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the PDF flow asks for a permission here. Its code 632 equals pdfRequestCode, and
        // grantResults is empty when the request is cancelled.
        switch (requestCode) {
            // If request is cancelled, the result arrays are empty.
            case 632: {
                // If request is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        loadPdfProof();
                    } catch (Exception e) {
                        showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }
                } else {
                    //If permission deny
                    showErrorDialog(TopupRequest.this, "Permission Compulsary", R.drawable.error);
                }
            }
        }
    }

    /**
     * Reads the PDF saved in dataIntent into proofData as Base64. It shows the file name in
     * proofText and hides the image preview, so only one proof kind is on screen.
     */
    private void loadPdfProof() {
        try {
            proofText.setVisibility(View.VISIBLE);
            receiptImage.setVisibility(View.GONE);
            // The content URI is resolved to a file path first, because fileToBase64 takes a path.
            String filePath = getFilePath(dataIntent.getData(), this);
            proofData = fileToBase64(filePath);
            proofName = getFileName(dataIntent.getData(),this);
            // The extension is always "pdf" here, and proofName keeps the full display name,
            // extension included, unlike setProofFileInfo.
            proofExtension = "pdf";
            proofText.setText(proofName);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            showErrorDialog(TopupRequest.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }
}
