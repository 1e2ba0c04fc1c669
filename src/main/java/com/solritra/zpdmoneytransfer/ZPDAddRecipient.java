/*
 * Runs the screen where a sender adds a money-transfer recipient. Bank choices come from a local
 * SQLite table, or from the server when that table is empty or the user asks for a refresh.
 * Picking a bank sets selectedBankId and the IFSC field. The user may verify the account, then
 * submits the form, and the server either adds the recipient at once or asks for an OTP in a
 * bottom dialog. Every call is a SOAP POST whose reply carries JSON, and a successful add returns
 * the server's recipient list to the caller under "Beneficiary". A search by account number can
 * also prefill the form from an earlier recipient.
 */
package com.solritra.zpdmoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.zpdmoneytransfer.adapter.BeneficiaryAdapter;
import com.solritra.zpdmoneytransfer.database.BankDatabase;
import com.solritra.zpdmoneytransfer.listener.BeneficiarySelectListener;
import com.solritra.zpdmoneytransfer.model.BankInfo;
import com.solritra.zpdmoneytransfer.model.Beneficiary;
import com.solritra.zpdmoneytransfer.model.OldBeneficiary;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the add-recipient form. It implements BeneficiarySelectListener so the adapter
 * behind the old-recipient list can hand a tapped row back through onBeneficiarySelected.
 */
public class ZPDAddRecipient extends ZPDBasePage implements BeneficiarySelectListener {

    /**
     * Autocomplete field over bankNames. Picking an entry fires the popup listener set up in
     * onCreate, which resolves the bank id.
     */
    private KMPAutoComplTextView bankSearchView;
    /**
     * Display names for the autocomplete. They are filled in the same loop and order as bankList,
     * and both lists are cleared together, so index i in each refers to the same bank.
     */
    private ArrayList<String> bankNames;
    /**
     * Full bank records (id, name, IFSC, account-verify flag) that the popup listener and
     * onBeneficiarySelected search by name to find a bank id.
     */
    private ArrayList<BankInfo> bankList;
    private EditText accountNoInput;
    private EditText ifscInput;
    private EditText recipientNameInput;
    private EditText mobileInput;
    private Button verifyButton;
    private Button submitButton;
    private TextView verifyChargeText;
    /**
     * OTP layout, inflated once in onCreate. Each OTP bottom dialog reuses it as its custom view,
     * so the OTP field and the resend link keep their state between dialogs.
     */
    private View otpView;
    private EditText otpInput;
    private TextView resendOtpText;
    /**
     * Null until a submit reply asks for an OTP, then replaced by a newly built dialog each time.
     * The cancel and OTP-submit handlers dismiss whichever dialog is current.
     */
    private BottomDialog otpDialog;
    /**
     * Id of the chosen bank. 0 means none, and both the verify and submit validations reject 0. It
     * is set by the autocomplete popup or by picking an old recipient.
     */
    private int selectedBankId;
    /**
     * Recipient list returned to the caller. It is cleared and refilled from STMSG after a
     * successful add, with or without OTP, and onBackPressed sends it back only when it is
     * non-empty.
     */
    private ArrayList<Beneficiary> beneficiaries;
    /**
     * Kept only for its buildSoapEnvelope method, which wraps each request command for the SOAP
     * endpoint.
     */
    private BasePage pageHelper;
    /**
     * Source of the sender's mobile number, sent with every request, and of the verify-charge
     * label text.
     */
    ZPDPrefs preferences;
    private String logTag = ZPDAddRecipient.class.getSimpleName();
    private TextView updateBankText;
    /**
     * Reference from the add reply (RNO) when an OTP is needed, otherwise "0". The OTP submit and
     * OTP resend requests both send it, so it must be set before the OTP dialog is used.
     */
    private String referenceNo;
    private Button oldBeneficiaryButton;
    /**
     * Held in a field because onBeneficiarySelected, called from the adapter, has to dismiss this
     * dialog.
     */
    Dialog oldBeneficiaryDialog;
    private ArrayList<OldBeneficiary> oldBeneficiaries;

    /**
     * Returns RESULT_OK with the recipient list when at least one recipient is held, and
     * RESULT_CANCELED otherwise. The result is set before finish() so the caller receives it.
     */
    @Override
    public void onBackPressed() {
        if (beneficiaries.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("Beneficiary", beneficiaries);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zpd_addrecepients);

        bankSearchView = (KMPAutoComplTextView) findViewById(R.id.autoCompleteBank);
        bankSearchView.requestFocus();
        accountNoInput = (EditText) findViewById(R.id.acno);
        ifscInput = (EditText) findViewById(R.id.ifsc);
        recipientNameInput = (EditText) findViewById(R.id.rec_name);
        mobileInput = (EditText) findViewById(R.id.rec_mobno);
        verifyButton = (Button) findViewById(R.id.btnVerify);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        verifyChargeText = (TextView) findViewById(R.id.txt_verifycharge);
        updateBankText = (TextView) findViewById(R.id.updateBank);
        oldBeneficiaryButton = (Button) findViewById(R.id.btnoldbeneficiary);
        bankList = new ArrayList<>();
        pageHelper = new BasePage();
        beneficiaries = new ArrayList<>();
        bankNames = new ArrayList<>();
        preferences = new ZPDPrefs(this);

        // Label for the account verification charge. When the preference is missing it shows the
        // prefix with an empty amount.
        verifyChargeText.setText("A/c Verify Charge Rs. " + preferences.getString(ZPDPrefs.VERIFY_CHARGE, ""));

        // Opened only for the cached bank read below and closed in the finally block.
        // fetchBankList opens its own handle.
        BankDatabase bankDatabase = new BankDatabase(ZPDAddRecipient.this);
        // Prefills the recipient mobile with the sender's own number. The user can overwrite it
        // before verifying or submitting.
        mobileInput.setText(preferences.getString(ZPDPrefs.SENDER_MOBILE, ""));

        try {
            String[] columns = {"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Reads the cached banks in ascending BankID order, so the autocomplete lists them in
            // id order and not by name.
            Cursor cursor = bankDatabase.query(DatabaseHelper.TABLE_ZPD_BANK, columns, null,
                    null, "BankID ASC");

            // With cached rows, both lists are filled from the table. With none, fetchBankList
            // loads them from the server, and those lists are filled later in its response
            // callback.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        BankInfo bankInfo = new BankInfo();
                        // Column indexes are looked up by name on every row, so the column order
                        // in the projection above does not matter.
                        bankInfo.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        bankInfo.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        bankInfo.setIfsc(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        // ACC_VER is the account-verify flag. In the popup listener a value of 0
                        // disables the Verify button for that bank.
                        bankInfo.setAccountVerify(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                        bankList.add(bankInfo);
                        bankNames.add(cursor.getString(cursor.getColumnIndex("BankName")));
                    } while (cursor.moveToNext());
                }
                // Hands the names to the autocomplete only after the loop, so the whole cached
                // list appears at once.
                bankSearchView.setDatas(bankNames);
            } else {
                // no cached banks, load them from the server
                fetchBankList();
            }

            cursor.close();
        } catch (Exception ex) {
            // A failed read is only logged. The screen stays open with empty lists, and "update
            // bank" can still fill them from the server.
            ex.printStackTrace();
        } finally {
            // Runs on both the success and the exception path, so the handle opened above is
            // released either way.
            bankDatabase.close();
        }

        // Finds the picked name in bankList by exact equality and takes its id and master IFSC.
        // The loop does not stop at the first match, so with duplicate names the last one wins.
        // Example: picking a bank whose flag is 0 sets its id and IFSC but disables Verify, while
        // Submit stays available.
        bankSearchView.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence text, int position) {
                if (bankList.size() > 0) {
                    for (int i = 0; i < bankList.size(); i++) {
                        if (bankList.get(i).getBankName().equals(text)) {
                            selectedBankId = bankList.get(i).getBankId();
                            ifscInput.setText(bankList.get(i).getIfsc());

                            if (bankList.get(i).getAccountVerify() == 0) {
                                verifyButton.setEnabled(false);
                            } else {
                                verifyButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });

        try {

            // The OTP layout is inflated here and not in the submit handler, so one view and its
            // listeners serve every OTP dialog shown later.
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent because it is attached later as a BottomDialog custom
            // view.
            otpView = inflater.inflate(R.layout.zpd_otp_custom_layout, null);

            Button btnCancel = (Button) otpView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit = (Button) otpView.findViewById(R.id.bottomDialog_submit);

            otpInput = (EditText) otpView.findViewById(R.id.benOTP);
            resendOtpText = (TextView) otpView.findViewById(R.id.resendOTPTxt);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the typed OTP before closing. referenceNo is kept, but the form is
                    // not cleared and nothing is returned to the caller.
                    otpInput.setText("");
                    otpDialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String otp = otpInput.getText().toString();

                    // An empty OTP is refused locally with a message, and no request is sent.
                    if (otp.isEmpty() || otp.equals("")) {
                        showError(ZPDAddRecipient.this, "Kindly Enter OTP");
                        return;
                    }

                    BasePage.showProgress(ZPDAddRecipient.this);

                    // Builds the OTP-submit command from the sender mobile, the reference stored
                    // from the add reply and the typed OTP.
                    String cmd = AppUtils.buildOtpRequest("ZPDSABOTP", preferences.getString(ZPDPrefs.SENDER_MOBILE, ""), referenceNo, otp);
                    // Wraps the command in a SOAP envelope for the named service method. The same
                    // pattern is used by every request in this class.
                    String envelop = pageHelper.buildSoapEnvelope(cmd, "ZPD_SubmitABOTP");

                    // Every request in this class posts to the same DMRService.asmx endpoint under
                    // the configured base URL. Only the envelope and the tag differ.
                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    request.setContentType("application/soap+xml");
                    // The envelope is sent as raw bytes from String.getBytes(), which uses the
                    // platform default charset.
                    request.addByteBody(envelop.getBytes());
                    request.setTag("ZPD_SubmitABOTP");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // A nonzero error code means the server answered with an HTTP error,
                            // so the code and body are logged. Otherwise only the detail is
                            // logged. Either way the progress is removed and a generic error is
                            // shown.
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.dismissProgress();
                            showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);

                            // An empty body skips all handling, including dismissing the progress
                            // indicator.
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgress();
                                    // The JSON sits inside the SOAP XML, so the text from the
                                    // first "{" to the last "}" inclusive is parsed. Example:
                                    // "<r>{"MRRESP":{"STCODE":0}}</r>" yields
                                    // {"MRRESP":{"STCODE":0}}. With no brace, substring throws and
                                    // the catch shows the generic error.
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(logTag, object + "");
                                    JSONObject jsonObject = object.getJSONObject("MRRESP");

                                    // STCODE 0 means success. On any other code STMSG holds a
                                    // message string, which is shown as the error.
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        beneficiaries.clear();
                                        // STMSG is either a list or a single entry
                                        Object stmsg = jsonObject.get("STMSG");

                                        if (stmsg instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject object1 = jsonArray.getJSONObject(j);
                                                Beneficiary bInfo = new Beneficiary();
                                                bInfo.setRecipientNo(object1.getString("RNO"));
                                                bInfo.setRecipientId(object1.getString("RID"));
                                                bInfo.setRecipientName(object1.getString("RNM"));
                                                bInfo.setRecipientMobile(object1.getString("RMNO"));
                                                bInfo.setBankName(object1.getString("RBNM"));
                                                bInfo.setIfsc(object1.getString("RIFSC"));
                                                bInfo.setAccountNo(object1.getString("RACNO"));
                                                // Every key is read with getString or getInt, so one
                                                // missing key throws and the whole reply falls to
                                                // the generic error, even if earlier entries were
                                                // already added.
                                                bInfo.setAccountStatus(object1.getInt("ASTATUS"));
                                                beneficiaries.add(bInfo);
                                            }
                                        } else if (stmsg instanceof JSONObject) {
                                            JSONObject object1 = jsonObject.getJSONObject("STMSG");
                                            Beneficiary bInfo = new Beneficiary();
                                            bInfo.setRecipientNo(object1.getString("RNO"));
                                            bInfo.setRecipientId(object1.getString("RID"));
                                            bInfo.setRecipientName(object1.getString("RNM"));
                                            bInfo.setRecipientMobile(object1.getString("RMNO"));
                                            bInfo.setBankName(object1.getString("RBNM"));
                                            bInfo.setIfsc(object1.getString("RIFSC"));
                                            bInfo.setAccountNo(object1.getString("RACNO"));
                                            bInfo.setAccountStatus(object1.getInt("ASTATUS"));
                                            beneficiaries.add(bInfo);
                                        }

                                        // Clears every input, including the recipient mobile that
                                        // onCreate prefilled, then closes the OTP dialog before
                                        // the success message appears.
                                        bankSearchView.setText("");
                                        accountNoInput.setText("");
                                        ifscInput.setText("");
                                        mobileInput.setText("");
                                        recipientNameInput.setText("");
                                        otpInput.setText("");
                                        otpDialog.dismiss();

                                        AwesomeSuccessDialog successDialog = new AwesomeSuccessDialog(ZPDAddRecipient.this);
                                        successDialog.setTitle(AppConfig.getAppName());
                                        successDialog.setMessage("Beneficiary added successfully");
                                        successDialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                                        successDialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                                        // The dialog cannot be cancelled, so its OK button is the
                                        // only way out. That button returns the refreshed list and
                                        // finishes the activity.
                                        successDialog.setCancelable(false);

                                        successDialog.setPositiveButtonText(getString(R.string.dialog_ok_button));
                                        successDialog.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                                        successDialog.setPositiveButtonTextColor(R.color.white);
                                        successDialog.setPositiveButtonClick(new Closure() {
                                            @Override
                                            public void exec() {
                                                setResult(RESULT_OK, new Intent().putExtra("Beneficiary", beneficiaries));
                                                finish();
                                            }
                                        });
                                        successDialog.show();

                                    } else {
                                        // With a nonzero STCODE the OTP dialog stays open, so the
                                        // user can retype or resend.
                                        showError(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }
                    });

                }
            });

            // Asks the server to send the OTP again for the same reference. The OTP slot in the
            // command is left empty.
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgress(ZPDAddRecipient.this);

                    String cmd = AppUtils.buildOtpRequest("ZPDROTP", preferences.getString(ZPDPrefs.SENDER_MOBILE, ""), referenceNo, "");
                    String envelop = pageHelper.buildSoapEnvelope(cmd, "ZPD_ResendROTP");

                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(envelop.getBytes());
                    request.setTag("ZPD_ResendROTP");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.dismissProgress();
                            showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);

                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgress();
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(logTag, object + "");
                                    JSONObject jsonObject = object.getJSONObject("MRRESP");
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        // After a successful resend the link is disabled. Nothing
                                        // in this class re-enables it, and because otpView is
                                        // reused the link stays disabled for the rest of the
                                        // activity.
                                        resendOtpText.setEnabled(false);
                                    }
                                    // The server's STMSG is toasted whether the resend succeeded
                                    // or not.
                                    Toast.makeText(ZPDAddRecipient.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                                }
                            }
                        }
                    });

                }
            });

        } catch (Exception ex) {
            // Failures while inflating or wiring the OTP view are logged and reported. The OTP
            // dialog then cannot work, because otpView or its fields may be unset.
            ex.printStackTrace();
            showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
        }

        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user refresh the cached bank table from the server on demand.
                fetchBankList();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Verify reads the same fields as Submit but validates them more loosely. The
                // recipient name is optional here, since a successful reply fills it in.
                String accountNo = accountNoInput.getText().toString();
                String mobileNo = mobileInput.getText().toString();
                String ifsc = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();

                // An empty bank text and an unset bank id are checked separately. Typed text that
                // never came from the popup leaves selectedBankId at 0 and is rejected.
                if (bankSearchView.getText().toString().isEmpty()) {
                    showError(ZPDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    bankSearchView.requestFocus();
                    return;
                }
                if (selectedBankId == 0) {
                    showError(ZPDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    bankSearchView.requestFocus();
                    return;
                }

                if (accountNo.length() <= 0) {
                    showError(ZPDAddRecipient.this, "Please Enter Account No");
                    accountNoInput.requestFocus();
                    return;
                }
                // The mobile is optional here: lengths 0 and 1 pass, and any other length must be
                // exactly 10. Example: "" passes, "98" is rejected, "9876543210" passes.
                if (mobileNo.length() > 1 && mobileNo.length() != 10) {
                    showError(ZPDAddRecipient.this, "Please Enter Recepient Mobile No");
                    mobileInput.requestFocus();
                    return;
                }
                if (ifsc.length() <= 0) {
                    showError(ZPDAddRecipient.this, "Please Enter IFSC Code");
                    ifscInput.requestFocus();
                    return;
                }

                try {

                    // When offline nothing happens and no message is shown.
                    if (BasePage.isNetworkConnected(ZPDAddRecipient.this)) {
                        BasePage.showProgress(ZPDAddRecipient.this);

                        // The command carries the sender mobile, the name (possibly empty), the
                        // bank id, the account, the IFSC and the recipient mobile, in that order.
                        String cmd = AppUtils.buildVerifyRequest("ZPDVB", preferences.getString(ZPDPrefs.SENDER_MOBILE, ""), recipientName, selectedBankId, accountNo, ifsc, mobileNo);
                        String envelop = pageHelper.buildSoapEnvelope(cmd, "ZPD_VerifyBeneficiary");

                        // account verification may take long, so allow longer timeouts
                        OkHttpClient.Builder bld = new OkHttpClient().newBuilder();
                        bld.connectTimeout(3, TimeUnit.MINUTES);
                        bld.readTimeout(3, TimeUnit.MINUTES);
                        bld.writeTimeout(3, TimeUnit.MINUTES);
                        OkHttpClient okClient = bld.build();

                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(envelop.getBytes());
                        request.setTag("ZPD_VerifyBeneficiary");
                        request.setOkHttpClient(okClient);
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                BasePage.dismissProgress();
                                showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);

                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgress();
                                        JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(logTag, object + "");
                                        JSONObject jsonObject = object.getJSONObject("MRRESP");

                                        // On success the server's message is shown and the name
                                        // field is overwritten with the account holder name the
                                        // server returns in RNM.
                                        if (jsonObject.getInt("STCODE") == 0) {
                                            showSuccess(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                                            recipientNameInput.setText(jsonObject.getString("RNM"));
                                        } else {
                                            showError(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        // Dismissed again in the catch because the exception may
                                        // be thrown by the substring, before the dismiss in the
                                        // try.
                                        BasePage.dismissProgress();
                                        showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Exceptions while building or queueing the request are only logged, and no
                    // message reaches the user.
                    ex.printStackTrace();
                }
            }
        });

        oldBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account-number prompt. The search runs when that dialog's submit
                // button is pressed.
                showOldBeneficiaryDialog();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit validates in the order bank, account, name, mobile, IFSC, and focuses the
                // first failing field.
                final String accountNo = accountNoInput.getText().toString();
                final String mobileNo = mobileInput.getText().toString();
                String ifsc = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();


                if (bankSearchView.getText().toString().isEmpty()) {
                    showError(ZPDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    bankSearchView.requestFocus();
                    return;
                }

                if (selectedBankId == 0) {
                    showError(ZPDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    bankSearchView.requestFocus();
                    return;
                }

                if (accountNo.length() <= 0) {
                    showError(ZPDAddRecipient.this, "Please Enter Account No");
                    accountNoInput.requestFocus();
                    return;
                }

                // Unlike Verify, Submit requires a recipient name, which Verify can supply from
                // the server.
                if (recipientName.length() <= 0) {
                    showError(ZPDAddRecipient.this, "Please Enter Recepient Name");
                    recipientNameInput.requestFocus();
                    return;
                }

                // The recipient mobile must be exactly 10 characters here. Example: an empty
                // field, accepted by Verify, is rejected by Submit.
                if (mobileNo.length() != 10) {
                    showError(ZPDAddRecipient.this, "Please Enter Recepient Mobile No");
                    mobileInput.requestFocus();
                    return;
                }

                if (ifsc.length() <= 0) {
                    showError(ZPDAddRecipient.this, "Please Enter IFSC Code");
                    ifscInput.requestFocus();
                    return;
                }

                try {

                    if (BasePage.isNetworkConnected(ZPDAddRecipient.this)) {
                        BasePage.showProgress(ZPDAddRecipient.this);

                        // The argument order differs from the verify command: the mobile comes
                        // before the account, and the bank id comes last.
                        String cmd = AppUtils.buildAddBeneficiaryRequest("ZPDAB", preferences.getString(ZPDPrefs.SENDER_MOBILE, ""), recipientName, mobileNo, accountNo, ifsc, selectedBankId);
                        String envelop = pageHelper.buildSoapEnvelope(cmd, "ZPD_AddBeneficiary");

                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(envelop.getBytes());
                        request.setTag("ZPD_AddBeneficiary");
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                BasePage.dismissProgress();
                                showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);

                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgress();
                                        JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(logTag, object + "");
                                        JSONObject jsonObject = object.getJSONObject("MRRESP");

                                        if (jsonObject.getInt("STCODE") == 0) {
                                            // When OTPREQ is 1 the recipient is not yet added. The
                                            // reply's RNO becomes referenceNo for the OTP submit
                                            // and resend calls.
                                            if (jsonObject.getInt("OTPREQ") == 1) {
                                                // server asks for an OTP before the beneficiary is added
                                                referenceNo = jsonObject.getString("RNO");
                                                // Prefills the OTP only when the reply includes an
                                                // "OTP" key. Otherwise the field is cleared so a
                                                // stale code is not reused.
                                                otpInput.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");

                                                // A new non-cancelable bottom dialog is built for
                                                // each OTP prompt around the shared otpView. It can
                                                // be closed only by the layout's cancel or submit
                                                // buttons.
                                                BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(ZPDAddRecipient.this);
                                                dialogBuilder.setTitle("Add Beneficiary OTP");
                                                dialogBuilder.setContent(AppConfig.getDialogContent());
                                                dialogBuilder.setCancelable(false);
                                                dialogBuilder.setCustomView(otpView);
                                                otpDialog = dialogBuilder.build();
                                                otpDialog.show();
                                            } else {
                                                // No OTP is needed, so the reference is set to "0"
                                                // and the reply is handled like a successful OTP
                                                // submit. STMSG carries the refreshed recipient
                                                // list.
                                                referenceNo = "0";
                                                beneficiaries.clear();
                                                Object stmsg = jsonObject.get("STMSG");

                                                if (stmsg instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                    for (int j = 0; j < jsonArray.length(); j++) {
                                                        JSONObject object1 = jsonArray.getJSONObject(j);
                                                        Beneficiary bInfo = new Beneficiary();
                                                        bInfo.setRecipientNo(object1.getString("RNO"));
                                                        bInfo.setRecipientId(object1.getString("RID"));
                                                        bInfo.setRecipientName(object1.getString("RNM"));
                                                        bInfo.setRecipientMobile(object1.getString("RMNO"));
                                                        bInfo.setBankName(object1.getString("RBNM"));
                                                        bInfo.setIfsc(object1.getString("RIFSC"));
                                                        bInfo.setAccountNo(object1.getString("RACNO"));
                                                        bInfo.setAccountStatus(object1.getInt("ASTATUS"));
                                                        beneficiaries.add(bInfo);
                                                    }
                                                } else if (stmsg instanceof JSONObject) {
                                                    JSONObject object1 = jsonObject.getJSONObject("STMSG");
                                                    Beneficiary bInfo = new Beneficiary();
                                                    bInfo.setRecipientNo(object1.getString("RNO"));
                                                    bInfo.setRecipientId(object1.getString("RID"));
                                                    bInfo.setRecipientName(object1.getString("RNM"));
                                                    bInfo.setRecipientMobile(object1.getString("RMNO"));
                                                    bInfo.setBankName(object1.getString("RBNM"));
                                                    bInfo.setIfsc(object1.getString("RIFSC"));
                                                    bInfo.setAccountNo(object1.getString("RACNO"));
                                                    bInfo.setAccountStatus(object1.getInt("ASTATUS"));
                                                    beneficiaries.add(bInfo);
                                                }

                                                // Clears the form, including the prefilled mobile.
                                                // There is no OTP dialog to dismiss on this path.
                                                bankSearchView.setText("");
                                                accountNoInput.setText("");
                                                ifscInput.setText("");
                                                mobileInput.setText("");
                                                recipientNameInput.setText("");
                                                otpInput.setText("");

                                                AwesomeSuccessDialog successDialog = new AwesomeSuccessDialog(ZPDAddRecipient.this);
                                                successDialog.setTitle(AppConfig.getAppName());
                                                successDialog.setMessage("Beneficiary added successfully");
                                                successDialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                                                successDialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                                                successDialog.setCancelable(false);

                                                successDialog.setPositiveButtonText(getString(R.string.dialog_ok_button));
                                                successDialog.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                                                successDialog.setPositiveButtonTextColor(R.color.white);
                                                successDialog.setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        setResult(RESULT_OK, new Intent().putExtra("Beneficiary", beneficiaries));
                                                        finish();
                                                    }
                                                });
                                                successDialog.show();
                                            }
                                        } else {
                                            // A nonzero STCODE leaves the form filled, so the user
                                            // can correct it and submit again.
                                            showError(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    // As in Verify, exceptions here are only logged.
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Reuses the oldbenlist layout in its prompt form. The account field and the submit button are
     * made visible, and the list is left unused.
     */
    private void showOldBeneficiaryDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);

        //setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.oldbenlist);
        dialog.setCancelable(true);

        final EditText accountNo = (EditText) dialog.findViewById(R.id.acno);
        Button submit = (Button) dialog.findViewById(R.id.btnSubmit);

        submit.setVisibility(View.VISIBLE);
        accountNo.setVisibility(View.VISIBLE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The prompt closes before the search starts. The trimmed text is passed as it is,
                // including when empty, and the server decides what matches.
                searchBeneficiary(accountNo.getText().toString().trim());
            }
        });

        dialog.show();
    }

    /**
     * Shows search results in the same oldbenlist layout with the input and the button hidden.
     * Passing this as the adapter's listener routes a tapped row to onBeneficiarySelected.
     */
    private void showOldBeneficiaries(ArrayList<OldBeneficiary> oldBeneficiaries) {

        // Stored in the field and not held locally, so the selection callback can dismiss it.
        oldBeneficiaryDialog = new Dialog(ZPDAddRecipient.this, R.style.DialogSlideAnim);
        oldBeneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldBeneficiaryDialog.setContentView(R.layout.oldbenlist);
        oldBeneficiaryDialog.setCancelable(true);

        RecyclerView benRV = (RecyclerView) oldBeneficiaryDialog.findViewById(R.id.benlist_lv);
        Button submit = (Button) oldBeneficiaryDialog.findViewById(R.id.btnSubmit);
        EditText accountNo = (EditText) oldBeneficiaryDialog.findViewById(R.id.acno);

        // Each row uses the oldbeneficiary_list layout over the list returned by the search.
        BeneficiaryAdapter beneficiaryAdapter = new BeneficiaryAdapter(ZPDAddRecipient.this, oldBeneficiaries, R.layout.oldbeneficiary_list, this);
        benRV.setLayoutManager(new LinearLayoutManager(this));
        benRV.setItemAnimator(new DefaultItemAnimator());
        benRV.setAdapter(beneficiaryAdapter);

        submit.setVisibility(View.GONE);
        accountNo.setVisibility(View.GONE);

        oldBeneficiaryDialog.show();
    }

    /**
     * Downloads the bank list, replaces both in-memory lists and the cached table, and refreshes
     * the autocomplete. When offline it does nothing and shows no message.
     */
    private void fetchBankList() {
        // Opened before the request and closed in the response handler's finally block, because
        // the cache is written inside the asynchronous callback.
        final BankDatabase bankDatabase = new BankDatabase(ZPDAddRecipient.this);

        if (BasePage.isNetworkConnected(ZPDAddRecipient.this)) {
            BasePage.showProgress(ZPDAddRecipient.this);

            // The bank-list command carries only its request type, with no user input.
            String command = AppUtils.buildRequest("ZPDGBL");
            String envelop = pageHelper.buildSoapEnvelope(command, "ZPD_GetBankList");

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(envelop.getBytes());
            request.setTag("ZPD_GetBankList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                    } else {
                        Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.dismissProgress();
                    showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {

                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgress();
                            JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(logTag, jsonObj + "");
                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");

                            // Both lists are cleared together before refilling, so bankNames and
                            // bankList stay index-aligned.
                            if (jsonObject.getInt("STCODE") == 0) {
                                bankNames.clear();
                                bankList.clear();
                                Object stmsg = jsonObject.get("STMSG");

                                if (stmsg instanceof JSONArray) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        BankInfo bankInfo = new BankInfo();
                                        // Server keys (BANKID, BANKNAME, MASTERIFSC, ACCVERIFY)
                                        // differ from the cached column names read in onCreate.
                                        // Both sources fill the same BankInfo fields.
                                        bankInfo.setBankId(object.getInt("BANKID"));
                                        bankInfo.setBankName(object.getString("BANKNAME"));
                                        bankInfo.setIfsc(object.getString("MASTERIFSC"));
                                        bankInfo.setAccountVerify(object.getInt("ACCVERIFY"));
                                        bankList.add(bankInfo);
                                        bankNames.add(object.getString("BANKNAME"));
                                    }
                                } else if (stmsg instanceof JSONObject) {
                                    JSONObject object = jsonObject.getJSONObject("STMSG");
                                    BankInfo bankInfo = new BankInfo();
                                    bankInfo.setBankId(object.getInt("BANKID"));
                                    bankInfo.setBankName(object.getString("BANKNAME"));
                                    bankInfo.setIfsc(object.getString("MASTERIFSC"));
                                    bankInfo.setAccountVerify(object.getInt("ACCVERIFY"));
                                    bankList.add(bankInfo);
                                    bankNames.add(object.getString("BANKNAME"));
                                }

                                // replace the cached bank list
                                bankDatabase.clearTable(DatabaseHelper.TABLE_ZPD_BANK);
                                bankDatabase.insertBankList(DatabaseHelper.TABLE_ZPD_BANK, bankList);
                                // Points the autocomplete at the refreshed names without clearing
                                // any bank already typed or chosen.
                                bankSearchView.setDatas(bankNames);

                            } else {
                                showError(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                        } finally {
                            bankDatabase.close();
                        }
                    }
                }
            });

        }
    }

    /**
     * Searches the server for earlier recipients by account number. Unlike the other calls, it
     * builds the request XML inline, and it opens the result list only when at least one record
     * comes back.
     */
    private void searchBeneficiary(String acno) {
        try {
            if (BasePage.isNetworkConnected(ZPDAddRecipient.this)) {
                BasePage.showProgress(ZPDAddRecipient.this);

                // The header carries the app user's mobile and SMS password from AppPrefs plus the
                // sender mobile, each trimmed.
                String header = "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD><CM>" + preferences.getString(ZPDPrefs.SENDER_MOBILE, "").trim() + "</CM>";

                // The account number is escaped with TextUtils.htmlEncode, so characters such as <
                // or & cannot break the XML.
                String cmd = "<MRREQ><REQTYPE>ZPDSB</REQTYPE>"
                        + header
                        + "<AN>" + TextUtils.htmlEncode(acno) + "</AN>"
                        + "<CTN>ZPD_Beneficiary</CTN></MRREQ>";

                // The SOAP method name passed here differs from the request tag set below. The tag
                // only labels the request in the networking library.
                String envelop = pageHelper.buildSoapEnvelope(cmd, "DMR_SearchBeneficiary");

                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(envelop.getBytes());
                request.setTag("ZPD_SearchBeneficiary");
                request.setPriority(Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            Log.d(logTag, "onError errorCode : " + anError.getErrorCode());
                            Log.d(logTag, "onError errorBody : " + anError.getErrorBody());
                            Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());

                        } else {
                            Log.d(logTag, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        BasePage.dismissProgress();
                        showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, response);

                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgress();
                                // Same extraction as the other replies: the JSON between the first
                                // "{" and the last "}" inside the SOAP body.
                                JSONObject jsonObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(logTag, jsonObj + "");
                                JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");

                                if (jsonObject.getInt("STCODE") == 0) {
                                    // A new list is made on each successful search, so results
                                    // from an earlier search are not mixed in.
                                    oldBeneficiaries = new ArrayList<>();

                                    Object stmsg = jsonObject.get("STMSG");
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                            OldBeneficiary oldBeneficiary = new OldBeneficiary();
                                            oldBeneficiary.setBeneficiaryName(jsonObject1.getString("BN"));
                                            oldBeneficiary.setBankName(jsonObject1.getString("BKN"));
                                            oldBeneficiary.setIfsc(jsonObject1.getString("IFS"));
                                            oldBeneficiary.setAccountNo(jsonObject1.getString("ACN"));
                                            // The verify status and LTD are kept as strings
                                            // exactly as the server sends them.
                                            oldBeneficiary.setVerifyStatus(jsonObject1.getString("VER"));
                                            oldBeneficiary.setLtd(jsonObject1.getString("LTD"));

                                            oldBeneficiaries.add(oldBeneficiary);
                                        }
                                    } else if (stmsg instanceof JSONObject) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("STMSG");

                                        OldBeneficiary oldBeneficiary = new OldBeneficiary();
                                        oldBeneficiary.setBeneficiaryName(jsonObject1.getString("BN"));
                                        oldBeneficiary.setBankName(jsonObject1.getString("BKN"));
                                        oldBeneficiary.setIfsc(jsonObject1.getString("IFS"));
                                        oldBeneficiary.setAccountNo(jsonObject1.getString("ACN"));
                                        oldBeneficiary.setVerifyStatus(jsonObject1.getString("VER"));
                                        oldBeneficiary.setLtd(jsonObject1.getString("LTD"));

                                        oldBeneficiaries.add(oldBeneficiary);
                                    }
                                    // A success reply with no entries, for example an STMSG that
                                    // is neither an array nor an object, opens no dialog and shows
                                    // no message.
                                    if (oldBeneficiaries.size() > 0) {
                                        showOldBeneficiaries(oldBeneficiaries);
                                    }
                                } else {
                                    // A nonzero STCODE shows the server's message, and no list is
                                    // displayed.
                                    showError(ZPDAddRecipient.this, jsonObject.getString("STMSG"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showError(ZPDAddRecipient.this, getResources().getString(R.string.common_error));
                            }
                        }
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBeneficiarySelected(String bankName, String verifyStatus, String accountNo, String recipientName, String ifsc) {
        // Closes the list before filling the form. This relies on showOldBeneficiaries having set
        // the dialog field.
        oldBeneficiaryDialog.dismiss();
        if (bankList.size() > 0) {
            for (int i = 0; i < bankList.size(); i++) {
                // Matches banks by case-insensitive containment: the record's bank name must
                // contain a list entry's name. Example: "ABC Bank Ltd" matches an entry "abc
                // bank". Several entries may match, and the last one sets selectedBankId. If none
                // matches, no field is filled, not even the account number.
                if (bankName.toLowerCase().contains(bankList.get(i).getBankName().toLowerCase())) {
                    selectedBankId = bankList.get(i).getBankId();
                    ifscInput.setText(ifsc);
                    accountNoInput.setText(accountNo);
                    recipientNameInput.setText(recipientName);
                    // The bank text is set to the record's name and not to the matched entry's
                    // name. The popup listener does not run, so the Verify button keeps its
                    // previous enabled state.
                    bankSearchView.setText(bankName);
                }
            }
        }
    }
}
