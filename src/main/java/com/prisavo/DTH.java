/*
 * Collects a DTH customer ID, amount, operator and, when required, a PIN, checks them on submit,
 * and shows a confirmation dialog whose OK button passes the recharge to the payment helpers
 * inherited from BaseActivity. The operator and the prefilled customer ID and amount come from
 * intent extras, and tapping the operator area opens OperatorGrid with the current entries. The
 * info button sends a SOAP request for the customer's DTH details and writes the returned amount
 * into the amount field. The submit handler sets rechargeType before it opens the dialog, and the
 * dialog's OK handler reads it, so submit must run first. After a payment, onConfirm clears the
 * form and onSelected re-enables the submit button.
 */
package com.prisavo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvalia.SessionConfig;
import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.prisavo.listener.ActionListener;
import com.prisavo.crash.CrashHandler;

import java.util.Objects;

import org.json.JSONObject;

public class DTH extends BaseActivity implements ActionListener {
    /**
     * logTag is the tag for the debug log lines written when the DTH info request fails.
     */
    String serviceId, logTag = "656";
    EditText customerMobile, amountField, pinField;
    Button submitButton, infoButton;
    TextInputLayout pinLayout;
    RadioButton radioTopup, radioScheme;
    RadioGroup radioGroup;
    TextView operatorName;
    LinearLayout rtypeLayout;
    RelativeLayout operatorLayout;
    /**
     * amountValue is parsed from the amount field on each submit and is used only for the
     * greater-than-zero check; the payment calls parse the field again.
     */
    double amountValue;
    /**
     * getStringExtra returns null for a missing extra, so these empty-string defaults are replaced
     * by null when onCreate runs without the matching extras.
     */
    String serviceName = "", serviceIdExtra = "", mobileNo = "", amountExtra = "", rechargeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        // The handler is installed only when the default is not already a CrashHandler, so
        // recreating the activity does not stack another one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initViews();
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showTitleBar(getResources().getString(R.string.lbl_dth));
        serviceId = getResources().getString(R.string.dthserviceid);

        radioTopup = findViewById(R.id.radio0);
        radioScheme = findViewById(R.id.radio1);
        customerMobile = findViewById(R.id.pCustomermobile);
        amountField = findViewById(R.id.pAmount);
        pinField = findViewById(R.id.pPin);
        pinLayout = findViewById(R.id.pin);
        operatorName = findViewById(R.id.oprName);
        rtypeLayout = findViewById(R.id.rtypeRadio);
        infoButton = findViewById(R.id.info_btn);
        operatorLayout = findViewById(R.id.operator_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        // Whichever radio button is checked gets the highlight colour, and the other goes back to
        // black.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (radioTopup.isChecked()) {
                    radioTopup.setTextColor(Color.parseColor("#0D47A1"));
                    radioScheme.setTextColor(Color.BLACK);
                }

                if (radioScheme.isChecked()) {
                    radioScheme.setTextColor(Color.parseColor("#0D47A1"));
                    radioTopup.setTextColor(Color.BLACK);
                }
            }
        });
        getServicePlans(DTH.this, serviceId, "d", logTag);
        Intent i = getIntent();
        // serviceIdExtra is the service id sent as SERID in the DTH info request, separate from
        // serviceId, which is read from resources.
        serviceIdExtra = i.getStringExtra("serid");
        // operatorCode holds the operator code and is passed unchanged into every payment call in
        // the confirmation dialog.
        operatorCode = i.getStringExtra("oprCode");
        serviceName = i.getStringExtra("serName");
        i.getStringExtra("planLink");
        mobileNo = i.getStringExtra("mobileno");
        amountExtra = i.getStringExtra("amount");
        // TextView shows null text as empty, so missing extras leave these fields blank.
        customerMobile.setText(mobileNo);
        amountField.setText(amountExtra);
        operatorName.setText(serviceName);

        // The customer ID and amount typed so far go into the OperatorGrid intent together with
        // the DTH label as TAG.
        operatorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(DTH.this, OperatorGrid.class);
                intent.putExtra("TAG", getResources().getString(R.string.lbl_dth));
                intent.putExtra("mobileno", customerMobile.getText().toString());
                intent.putExtra("amount", amountField.getText().toString());
                startActivity(intent);

            }
        });

        infoButton.setOnClickListener(new InfoClickListener());
        // Request code 1 is the one that onRequestPermissionsResult checks.
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Permissions are requested only when at least one in the list is not yet granted.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        // The limits are loaded only when both prefs are non-empty; otherwise SessionConfig keeps its
        // earlier values. If the threshold fails to parse, currentLevel may already be updated
        // while thresholdLevel is not.
        try {
            if (!AppPrefs.getMemberLevel().equalsIgnoreCase("") &&
                    !AppPrefs.getThresholdLevel().equalsIgnoreCase("")) {
                SessionConfig.currentLevel = Integer.parseInt(AppPrefs.getMemberLevel());
                SessionConfig.thresholdLevel = Integer.parseInt(AppPrefs.getThresholdLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // The PIN layout and its field are shown or hidden together, matching the PIN check done
        // in the submit handler.
        if (AppPrefs.isPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinField.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinField.setVisibility(View.GONE);
        }

        // The top-up/scheme choice is shown only when showRechargeType is set; otherwise the recharge
        // is always sent as top-up.
        if (showRechargeType) {
            rtypeLayout.setVisibility(View.VISIBLE);
        } else {
            rtypeLayout.setVisibility(View.GONE);
        }
        submitButton = (Button) findViewById(R.id.button4);
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The amount is parsed only when the field is non-empty; an empty field is
                // rejected by the checks below in any case.
                if (amountField.getText().toString().length() != 0) {
                    amountValue = Double.parseDouble(amountField.getText()
                            .toString());
                }
                // The checks run in a fixed order and stop at the first failure: customer ID,
                // amount present, amount positive, operator chosen, then PIN.
                if (customerMobile.getText().toString().length() == 0) {
                    showSimpleErrorDialog(DTH.this, getResources().getString(R.string.plsentercustid));
                    return;
                } else {
                    if (amountField.getText().toString().length() == 0) {
                        showSimpleErrorDialog(DTH.this, getResources().getString(R.string.plsenteramnt));
                        return;
                    } else {
                        // The negated comparison rejects zero, negative values and NaN. For
                        // example, "0" parses to 0.0 and "NaN" parses to NaN, and both show the
                        // correct-amount error.
                        if (!(amountValue > 0)) {
                            showSimpleErrorDialog(DTH.this, getResources().getString(R.string.plsentercrectamnt));
                            return;
                        } else {
                            // An empty operator name or the placeholder select-operator text both
                            // count as no operator chosen.
                            if (operatorName.getText().toString().length() == 0 || operatorName.getText().toString().equals(getResources().getString(R.string.selectopr))) {
                                showSimpleErrorDialog(DTH.this, getResources().getString(R.string.selectopr));
                                return;
                            }

                            if (AppPrefs.isPinRequired()) {
                                String pin = pinField.getText().toString();
                                // When the PIN fails validation, the inherited pinErrorMessage is
                                // shown on the field and focus moves back to it.
                                if (!validatePin(DTH.this, pin)) {
                                    pinField.setError(pinErrorMessage);
                                    pinField.requestFocus(0);
                                    return;
                                }
                            }
                            // Recharge type: "0" for top-up, "1" for scheme
                            String typeLabel = null;
                            if (showRechargeType) {
                                if (radioTopup.isChecked()) {
                                    rechargeType = "0";
                                    typeLabel = "Topup";
                                }
                                if (radioScheme.isChecked()) {
                                    rechargeType = "1";
                                    typeLabel = "Scheme";
                                }
                            } else {
                                rechargeType = "0";
                                typeLabel = "Topup";
                            }
                            try {
                                // The confirmation text lists the operator, type label, customer
                                // ID and amount, one per line, and is also stored in pendingTitle.
                                pendingTitle = "Operator : " + serviceName + "\nType : " + typeLabel + "\nCustomer ID : " + customerMobile.getText().toString() + "\nAmount : " + amountField.getText().toString();
                                showLogoutDialog(DTH.this, pendingTitle, R.drawable.confirmation);
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                Crashlytics.logException(ex);
                                showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                // The catch re-enables the submit button so the user can try again
                                // after the error dialog.
                                submitButton.setClickable(true);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with the "backpage" extra returns to an existing HomePage instead of
        // stacking a new one, and finish removes this screen.
        Intent intent = new Intent(DTH.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared progress indicator is dismissed when the activity pauses so it does not stay
        // on screen after the user leaves.
        BasePage.dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only the first result is checked. An empty results array, which happens when the
                // request is interrupted, also shows the error.
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
                }
            }
        }

    }

    @Override
    public void onSelected(int position) {
        // The submit button is re-enabled whatever position is passed.
        submitButton.setClickable(true);
    }

    @Override
    public void onConfirm() {
        submitButton.setClickable(true);
        // After the balance broadcast, all inputs are cleared, including the operator name. The
        // next submit therefore fails the operator check until an operator is chosen again.
        BasePage.broadcastBalanceUpdate(this);
        customerMobile.setText("");
        amountField.setText("");
        pinField.setText("");
        operatorName.setText("");
        customerMobile.requestFocus();
    }

    @Override
    public void showLogoutDialog(final Context context, String msg, final int iconId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_logout_back);
            // A transparent window background lets the custom layout's own shape show in place of
            // the default dialog frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_errormsg);
            Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView icon = (ImageView) dialog.findViewById(R.id.error_icon);
            icon.setBackgroundResource(iconId);
            txtMessage.setText(msg);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // The payment options are offered only when currentLevel is strictly above
                    // thresholdLevel and the payment option pref is "1". Every other case pays
                    // from the wallet. Example: 5 > 3 with "1" shows the options, while 3 and 3
                    // goes to the wallet.
                    if (SessionConfig.currentLevel > SessionConfig.thresholdLevel) {
                        if (AppPrefs.getPaymentGatewayStatus().equals("1")) {
                            // The amount is parsed again from the field when OK is pressed, not
                            // taken from amountValue, and rechargeType is the value the submit
                            // handler set.
                            showPaymentOptions(DTH.this, customerMobile.getText().toString(), Double.parseDouble(amountField.getText().toString()), rechargeType, "DTHRecharge", operatorCode);
                        } else {
                            payFromWallet(DTH.this, customerMobile.getText().toString(), Double.parseDouble(amountField.getText().toString()), rechargeType, "DTHRecharge", operatorCode);
                        }
                    } else {
                        payFromWallet(DTH.this, customerMobile.getText().toString(), Double.parseDouble(amountField.getText().toString()), rechargeType, "DTHRecharge", operatorCode);
                    }

                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog cannot be cancelled from outside, so only OK or Cancel closes it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * The info button checks only for a customer ID and a connection here; fetchDthInfo checks
     * both again and also checks the operator.
     */
    class InfoClickListener implements View.OnClickListener {
        public void onClick(View v) {

            if (customerMobile.getText().toString().length() == 0) {
                showSimpleErrorDialog(DTH.this, getResources().getString(R.string.plsentercustid));
                return;
            } else {
                // When there is no connection, this listener does nothing; the connection message
                // comes only from the check inside fetchDthInfo.
                if (BasePage.isNetworkConnected(DTH.this)) {

                    fetchDthInfo();
                }
            }
        }

    }

    // Requests the customer's DTH details and due amount from the service
    private void fetchDthInfo() {
        try {
            if (!(customerMobile.getText().toString().length() == 0)) {

                if (operatorName.getText().toString().length() == 0 || operatorName.getText().toString().equals(getResources().getString(R.string.selectopr))) {
                    showSimpleErrorDialog(DTH.this, getResources().getString(R.string.selectopr));
                    return;
                }

                if (!BasePage.isNetworkConnected(this)) {
                    BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                BasePage.showProgress(this);
                // The member's mobile number and SMS password are trimmed and placed in the
                // request with the service id and customer ID, then wrapped by buildSoapEnvelope
                // under the GetDTHInfo_Dynamic method name.
                String envelope = buildSoapEnvelope("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>"
                        + AppPrefs.getSmsPassword().trim() + "</SMSPWD><SERID>" + serviceIdExtra + "</SERID><MOBILE>" + customerMobile.getText().toString() + "</MOBILE></MRREQ>", "GetDTHInfo_Dynamic");

                // The request goes to the OtherService.asmx endpoint under the configured base URL
                // as a SOAP 1.2 body, with the method name as its tag and high priority.
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(envelope.getBytes());
                request.setTag("GetDTHInfo_Dynamic");
                request.setPriority(Priority.HIGH);

                // The progress indicator shown above is dismissed on every path of both callbacks
                // before any dialog appears.
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // A non-zero error code logs all three parts; otherwise only the detail is logged.
                        if (anError.getErrorCode() != 0) {
                            Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                        } else {
                            Log.d(logTag, anError.getErrorDetail());
                        }
                        dismissProgress();
                        showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                // The JSON reply sits inside the SOAP markup, so the text from the
                                // first '{' to the last '}' is cut out. For example,
                                // <r>{"MRRESP":{…}}</r> yields {"MRRESP":{…}}. A reply with no
                                // braces makes substring throw, which the catch below turns into
                                // the generic error.
                                int start = response.indexOf("{");
                                int end = response.lastIndexOf("}");
                                String val = response.substring(start, end + 1);

                                JSONObject object = new JSONObject(val).getJSONObject("MRRESP");
                                int status = object.getInt("STCODE");
                                // A non-zero STCODE means STMSG holds an error string. A zero
                                // STCODE means STMSG is an object with AMT and the six text fields
                                // F1 to F6.
                                if (status != 0) {
                                    showErrorDialog(DTH.this, object.getString("STMSG"), R.drawable.error);
                                } else {
                                    JSONObject statusObject = object.getJSONObject("STMSG");
                                    // The returned due amount replaces whatever amount the user
                                    // typed, so a later submit uses it.
                                    amountField.setText(statusObject.getString("AMT"));
                                    String text = statusObject.getString("F1") + "\n" + statusObject.getString("F2") + "\n" + statusObject.getString("F3") + "\n" + statusObject.getString("F4") + "\n" + statusObject.getString("F5")
                                            + "\n" + statusObject.getString("F6");
                                    // The details are shown in the same dialog used for errors,
                                    // but with the success icon.
                                    showErrorDialog(DTH.this, text, R.drawable.success);
                                }
                                dismissProgress();
                            } catch (Exception ex) {
                                dismissProgress();
                                ex.printStackTrace();
                                showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        } else {
                            dismissProgress();
                            showErrorDialog(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                });
            } else {
                // This branch is not reached from the info button, which already rejects an empty
                // customer ID.
                showSimpleErrorDialog(DTH.this, getResources().getString(R.string.plsentermobileno));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
