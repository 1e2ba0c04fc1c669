/*
 * Runs one screen with two forms, a prepaid mobile recharge and a postpaid bill payment, and radio
 * buttons swap which form is visible. The launching intent fills the shared fields: mobile number,
 * amount, service id, operator code, operator names and the starting mode. A Pay or Pay Bill click
 * validates its form and disables its button. It then opens a confirmation dialog whose OK hands
 * the values to either payment options or the wallet, depending on the static levels in
 * SessionConfig. Three lookups (bill details, offers and circles) each POST a SOAP envelope to
 * OtherService.asmx and parse the JSON between the first "{" and the last "}" of the reply. Their
 * results either fill the amount field or appear in a dialog.
 */
package com.prisavo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norvalia.AppController;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.CircleItem;
import com.norvalia.data.RofferPlan;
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
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.prisavo.adapter.CircleAdapter;
import com.prisavo.adapter.RofferPlanAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This screen hosts both the prepaid recharge form and the postpaid bill form. As an
 * ActionListener, it re-enables its buttons after a selection and resets the forms after a
 * transaction.
 */
public class Prepaid extends BaseActivity implements ActionListener {

    /**
     * Operator ids compared with the intent's "oprid" in onCreate by containsString. A match hides
     * the topup/scheme radio group, but only when schemes are enabled. For example, an operatorId
     * of "4" hides the group and "2" shows it.
     */
    public static String[] rofferOperatorIds = {"1", "4", "3", "5", "6", "9", "17", "18"};
    ImageView backImageView;
    /**
     * Set only in onCreate, and only when schemes are enabled. Otherwise it stays false. The Pay
     * click reads it together with AppPrefs.isSchemeEnabled() to decide whether the topup/scheme
     * radios choose rechargeType.
     */
    boolean schemeHidden;
    /**
     * Tag passed to Log.d by the error callbacks of the bill and offer requests.
     */
    String logTag = "555";
    TextView operatorText;
    TextView circleText;
    RelativeLayout circleLayout, operatorLayout;
    EditText prepaidMobile, prepaidAmount, prepaidPin, postpaidMobile, postpaidAmount, postpaidPin;
    Button payButton, payBillButton, viewPlansButton;
    TextView verifyBillButton, rofferButton;
    RadioGroup schemeGroup, modeGroup;
    RadioButton schemeRadio, topupRadio, prepaidRadio, postpaidRadio;
    TextView postpaidOperatorText;
    RelativeLayout postpaidOperatorLayout;
    LinearLayout postpaidLayout, prepaidLayout;
    CircleAdapter circleAdapter;

    /**
     * onCreate overwrites most of these from intent extras, so a missing extra leaves null in
     * place of the "" default. The Pay click checks serviceId for both null and "". rechargeType
     * is set on each Pay click and read when OK is pressed in the prepaid confirmation.
     */
    String serviceName = "", serviceId = "", operatorId = "", postpaidServiceName = "",
            rechargeType = "", postpaidMode = "", mobileNo = "", amount = "";

    TextInputLayout prepaidPinLayout, postpaidPinLayout;
    /**
     * Each value is parsed from its amount field only when the field is non-empty, so an empty
     * field keeps the earlier value. That stale value is never judged, because the empty-amount
     * check comes before the "<= 0" check. For example, "0" parses to 0.0 and is rejected as an
     * incorrect amount.
     */
    double prepaidAmountValue, postpaidAmountValue;

    /**
     * Linear search through a fixed-size list view of the array, using equals. A null val matches
     * nothing here, because rofferOperatorIds holds no null.
     */
    public static boolean containsString(String[] a, String val) {
        return Arrays.asList(a).contains(val);
    }

    /**
     * Validates the postpaid form in order: mobile present, operator chosen, amount present,
     * amount above zero, then the PIN if one is required. Each failure shows its own message and
     * returns with Pay Bill still clickable. Only a full pass builds the summary and opens the
     * postpaid confirmation dialog.
     */
    private void submitPostpaidPayment() {
        // Parsing happens before the checks so that the "<= 0" branch below compares the current
        // text. For example, "150" becomes 150.0 and "0.00" becomes 0.0.
        if (postpaidAmount.getText().toString().length() != 0)
            postpaidAmountValue = Double.parseDouble(postpaidAmount.getText().toString());

        if (postpaidMobile.getText().toString().length() == 0) {
            showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
        } else if (postpaidOperatorText.getText().toString().length() == 0 || postpaidOperatorText.getText().toString().equals(getResources().getString(R.string.selectopr))) {
            showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.selectopr));
        } else if (postpaidAmount.getText().toString().length() == 0) {
            showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsenteramnt));
        } else if (postpaidAmountValue <= 0) {
            showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentercrectamnt));
        } else {
            // validatePin and pinErrorMessage are inherited. A rejected PIN marks the field and
            // focuses it. The early return happens before the button is disabled, so the user can
            // correct the PIN and press again.
            if (AppPrefs.isPinRequired()) {
                String pinText = postpaidPin.getText().toString();
                if (!validatePin(this, pinText)) {
                    postpaidPin.setError(pinErrorMessage);
                    postpaidPin.requestFocus();
                    return;
                }
            }
            // The button stays unclickable until onConfirm, onSelected or a Cancel in the
            // confirmation re-enables it, or until the catch below does so after a failure.
            payBillButton.setClickable(false);
            try {
                // pendingTitle is an inherited field that keeps the summary text. With
                // postpaidServiceName "X", mobile "9876543210" and amount "499", the dialog reads
                // three lines: Operator : X, Mobile No : 9876543210, Amount : 499.
                pendingTitle = "Operator : " + postpaidServiceName + "\n" +
                        "Mobile No : " + postpaidMobile.getText().toString() + "\n" +
                        "Amount : " + postpaidAmount.getText().toString();
                showMessageDialog(Prepaid.this, pendingTitle, R.drawable.confirmation);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                payBillButton.setClickable(true);
            }
        }
    }

    /**
     * Fetches the current bill for the postpaid mobile and operator service. A success writes the
     * bill amount into the amount field and shows the bill details. Every failure ends in an error
     * dialog after the progress indicator is dismissed. The outer catch only prints exceptions
     * raised while validating or building the request.
     */
    private void verifyPostpaidBill() {
        try {
            // This is stricter than the caller's check. It needs exactly ten digits starting with
            // 6 to 9. "9876543210" passes, while "5876543210" and "98765" both show the
            // enter-mobile message.
            if (postpaidMobile.getText().toString().length() == 0 || !postpaidMobile.getText().toString().matches("^[6-9][0-9]{9}$")) {
                showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
            } else if (postpaidOperatorText.getText().toString().length() == 0 || postpaidOperatorText.getText().toString().equals(getResources().getString(R.string.selectopr))) {
                showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.selectopr));
            } else {
                // The click handler has already checked connectivity, but the check is repeated
                // here so the offline message still appears when this method is reached otherwise.
                if (isNetworkConnected(Prepaid.this)) {
                    showProgress(Prepaid.this);
                    // The MRREQ body carries the request type GPBI, the stored account mobile and
                    // SMS password (both trimmed), the selected service id and the customer
                    // mobile. The values are appended as they are.
                    StringBuilder detailXml = new StringBuilder();
                    detailXml.append("<MRREQ>");
                    detailXml.append("<REQTYPE>GPBI</REQTYPE>");
                    detailXml.append("<MOBILENO>").append(AppPrefs.getMobileNo().trim()).append("</MOBILENO>");
                    detailXml.append("<SMSPWD>").append(AppPrefs.getSmsPassword().trim()).append("</SMSPWD>");
                    detailXml.append("<SERID>").append(serviceId).append("</SERID>");
                    detailXml.append("<MOBILE>").append(postpaidMobile.getText().toString()).append("</MOBILE>");
                    detailXml.append("</MRREQ>");
                    // The SOAP envelope names the GetPostpaidBillInfo method. getBytes() uses the
                    // platform default charset, which is UTF-8 on Android. The tag identifies this
                    // request inside the networking library.
                    String xml = buildSoapEnvelope(detailXml.toString(), "GetPostpaidBillInfo");
                    final ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(xml.getBytes());
                    request.setTag("GetPostpaidBillInfo");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // In Fast Android Networking a non-zero error code means the server
                            // answered, so its code and body are logged. A zero code means no
                            // response arrived, and only the detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, anError.getErrorDetail());
                            }
                            // The progress indicator is dismissed before the error dialog so the
                            // two are not on screen together.
                            dismissProgress();
                            showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON is cut out of the SOAP text from the first "{"
                                    // through the last "}" inclusive. For example,
                                    // "<r>{\"MRRESP\":{...}}</r>" yields the braces part. A reply
                                    // with no "{" makes substring throw, and the catch below turns
                                    // that into the generic error.
                                    String json = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    // STCODE is read as an int and turned back into text. org.json
                                    // also accepts a numeric string here. Only a code of 0 counts
                                    // as success.
                                    String TXSTATUS = mrresp.getInt("STCODE") + "";
                                    if (TXSTATUS.equals("0")) {
                                        // On success STMSG must be an object holding BILLNO, CNM,
                                        // BILLDATE, DUEDATE and AMT. Any missing key throws
                                        // JSONException, which is handled as a generic error.
                                        JSONObject bilData = mrresp.getJSONObject("STMSG");
                                        String billNo = bilData.getString("BILLNO"),
                                                billName = bilData.getString("CNM"),
                                                billDate = bilData.getString("BILLDATE"),
                                                dueDate = bilData.getString("DUEDATE"),
                                                billAmount = bilData.getString("AMT");
                                        String billDetails = billNo + "\n" +
                                                billName + "\n" +
                                                billDate + "\n" +
                                                dueDate + "\n" +
                                                "Bill Amount : " + billAmount;
                                        // Copying AMT into the amount field means a later Pay Bill
                                        // sends the fetched bill amount unless the user edits it.
                                        postpaidAmount.setText(billAmount);
                                        showErrorDialog(Prepaid.this, billDetails, R.drawable.success);
                                    } else {
                                        // On a non-zero code STMSG is a plain message, and it is
                                        // shown unchanged.
                                        String msgString = mrresp.getString("STMSG");
                                        showErrorDialog(Prepaid.this, msgString, R.drawable.error);
                                    }
                                    // Reached on both status branches after their dialog is shown.
                                    // The exception and empty-reply paths dismiss on their own.
                                    dismissProgress();
                                } catch (Exception e) {
                                    dismissProgress();
                                    e.printStackTrace();
                                    showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                dismissProgress();
                                showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    });
                } else {
                    showErrorDialog(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the operator's offers for the prepaid mobile. A success opens showPlanList, where a
     * tap copies the chosen amount into the prepaid amount field. Validation, request building and
     * error handling mirror verifyPostpaidBill but use the prepaid fields, the request type GPROD
     * and the GetPrepaidROffer_Dynamic method.
     */
    private void fetchPrepaidRoffers() {
        try {
            // Uses the same ten-digit pattern starting with 6 to 9 as the bill lookup, so the
            // RofferClickListener's empty check is not the only guard.
            if (prepaidMobile.getText().toString().length() == 0 || !prepaidMobile.getText().toString().matches("^[6-9][0-9]{9}$")) {
                showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
            } else if (operatorText.getText().toString().length() == 0 || operatorText.getText().toString().equals(getResources().getString(R.string.selectopr))) {
                showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.selectopr));
            } else {
                if (isNetworkConnected(Prepaid.this)) {
                    showProgress(Prepaid.this);
                    StringBuilder detailXml = new StringBuilder();
                    detailXml.append("<MRREQ>");
                    detailXml.append("<REQTYPE>GPROD</REQTYPE>");
                    detailXml.append("<MOBILENO>").append(AppPrefs.getMobileNo().trim()).append("</MOBILENO>");
                    detailXml.append("<SMSPWD>").append(AppPrefs.getSmsPassword().trim()).append("</SMSPWD>");
                    detailXml.append("<SERID>").append(serviceId).append("</SERID>");
                    detailXml.append("<MOBILE>").append(prepaidMobile.getText().toString()).append("</MOBILE>");
                    detailXml.append("</MRREQ>");
                    String xml = buildSoapEnvelope(detailXml.toString(), "GetPrepaidROffer_Dynamic");
                    final ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(xml.getBytes());
                    request.setTag("GetPrepaidROffer_Dynamic");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError anError) {
                            // Logged the same way as the bill lookup: code, body and detail when
                            // the server answered, and the detail alone otherwise.
                            if (anError.getErrorCode() != 0) {
                                Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());

                            } else {
                                Log.d(logTag, anError.getErrorDetail());
                            }
                            dismissProgress();
                            showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String json = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    // The code is kept as an int here. msg is read before the
                                    // branch but is used only when the code is non-zero.
                                    int TXSTATUS = mrresp.getInt("STCODE");
                                    String msg = mrresp.getString("STMSG");

                                    if (TXSTATUS == 0) {
                                        // STMSG arrives either as an array of offers or as a
                                        // single offer object, and both are normalised into one
                                        // list. Each entry must carry RS (amount) and DESC
                                        // (description), or the catch below shows the generic
                                        // error.
                                        Object checkType = mrresp.get("STMSG");
                                        ArrayList<RofferPlan> planModelsList = new ArrayList<>();
                                        if (checkType instanceof JSONArray) {

                                            JSONArray rechargeData = mrresp.getJSONArray("STMSG");
                                            for (int i = 0; i < rechargeData.length(); i++) {
                                                JSONObject dataObject = rechargeData.getJSONObject(i);
                                                RofferPlan planModels = new RofferPlan();
                                                planModels.setAmount(dataObject.getString("RS"));
                                                planModels.setDescription(dataObject.getString("DESC"));
                                                planModelsList.add(planModels);
                                            }
                                        } else {
                                            JSONObject dataObject = mrresp.getJSONObject("STMSG");
                                            RofferPlan planModels = new RofferPlan();
                                            planModels.setAmount(dataObject.getString("RS"));
                                            planModels.setDescription(dataObject.getString("DESC"));
                                            planModelsList.add(planModels);
                                        }
                                        // An empty array still opens the dialog, with no rows. The
                                        // object branch always adds exactly one row.
                                        showPlanList(planModelsList);
                                    } else {
                                        showErrorDialog(Prepaid.this, msg, R.drawable.error);
                                    }
                                    // Runs after the plan dialog or the error dialog has opened,
                                    // so the progress indicator closes behind it.
                                    dismissProgress();
                                } catch (Exception e) {
                                    dismissProgress();
                                    e.printStackTrace();
                                    showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                dismissProgress();
                                showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    });
                } else {
                    showErrorDialog(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the postpaid confirmation dialog shown by submitPostpaidPayment. OK starts the bill
     * payment, and Cancel closes it and makes Pay Bill clickable again. Back or an outside touch
     * cannot dismiss it.
     */
    public void showMessageDialog(final Context context, String message, int drawable) {
        try {
            // Uses the shared toast_logout_back layout for its message, icon, OK and Cancel. The
            // transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_logout_back);
            // requireNonNull makes a missing window fail right away rather than at a later call.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView errormsg = (TextView) dialog.findViewById(R.id.txt_errormsg);
            Button ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView iconImg = (ImageView) dialog.findViewById(R.id.error_icon);
            iconImg.setBackgroundResource(drawable);
            errormsg.setText(message);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Payment routing works as follows. Payment options are shown only when
                    // SessionConfig.currentLevel is strictly above thresholdLevel and the gateway
                    // status preference is exactly "1". Every other case pays from the wallet.
                    // Example: levels 5 and 3 with status "1" show options, while levels 3 and 3
                    // go to the wallet.
                    if (SessionConfig.currentLevel > SessionConfig.thresholdLevel) {
                        if (AppPrefs.getPaymentGatewayStatus().equals("1")) {
                            // The amount is read again from the field when OK is pressed, not
                            // taken from postpaidAmountValue. The recharge type is empty for bill
                            // payments. operatorCode carries the operator code from the launching
                            // intent.
                            showPaymentOptions(context, postpaidMobile.getText().toString(),
                                    Double.parseDouble(postpaidAmount.getText().toString()),
                                    "", "PostPaidBillPay", operatorCode);
                        } else {
                            payFromWallet(context, postpaidMobile.getText().toString(),
                                    Double.parseDouble(postpaidAmount.getText().toString()),
                                    "", "PostPaidBillPay", operatorCode);
                        }
                    } else {
                        payFromWallet(context, postpaidMobile.getText().toString(),
                                Double.parseDouble(postpaidAmount.getText().toString()),
                                "", "PostPaidBillPay", operatorCode);
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    payBillButton.setClickable(true);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Shows offers in a sliding, cancelable dialog. Tapping a row copies its amount into the
     * prepaid amount field and closes the dialog. Nothing else on the form changes.
     */
    void showPlanList(final ArrayList<RofferPlan> planModels) {

        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set the same transparent background. The newer branch wraps getWindow() in
        // requireNonNull.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Android requires window features to be requested before content is set. Calling this
        // after setContentView would throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_fragment_layout);
        // Cancelable, so back or an outside touch closes the list without changing the amount.
        dialog.setCancelable(true);

        ListView listView = (ListView) dialog.findViewById(R.id.product_listview);
        listView.setDividerHeight(1);

        RofferPlanAdapter adapter = new RofferPlanAdapter(Prepaid.this, R.layout.roffer_plan_row, planModels);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The position indexes planModels directly, because the adapter was built from
                // this same list in the same order.
                prepaidAmount.setText(planModels.get(position).getAmount());
                dialog.dismiss();
            }
        });

        listView.setTextFilterEnabled(true);
        dialog.show();
    }

    /**
     * Shows the circle names from fetchCircleList in a sliding dialog. Choosing a row writes its
     * name into the circle label, and the close icon dismisses the dialog without a choice. The
     * adapter is kept in the circleAdapter field so the item click can read the chosen entry back
     * from it.
     */
    void showCircleList(final ArrayList<CircleItem> circles) {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_fragment_layout);
        dialog.setCancelable(true);

        ListView listView = (ListView) dialog.findViewById(R.id.product_listview);
        ImageView image_close = (ImageView) dialog.findViewById(R.id.image_close);
        listView.setDividerHeight(1);

        // A new adapter replaces the field on every call, so the click listener always reads from
        // the list that is currently shown.
        circleAdapter = new CircleAdapter(this, R.layout.listview_raw, circles);
        listView.setAdapter(circleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                CircleItem circle = circleAdapter.getItem(position);
                circleText.setText(circle.getName());
                dialog.dismiss();
            }
        });

        image_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        listView.setTextFilterEnabled(true);
        dialog.show();
    }

    /**
     * Runs after a transaction. It makes both pay buttons clickable, asks for a balance refresh
     * and clears every mobile, amount and PIN field. It then switches to the postpaid form and
     * restores the operator and circle placeholders. With the placeholders back, both pay paths
     * stop at the operator check until an operator is chosen again.
     */
    @Override
    public void onConfirm() {
        payButton.setClickable(true);
        payBillButton.setClickable(true);
        // broadcastBalanceUpdate is inherited, and its effect is defined outside this class.
        broadcastBalanceUpdate(this);
        prepaidMobile.requestFocus();
        prepaidMobile.setText("");
        prepaidAmount.setText("");
        prepaidPin.setText("");
        postpaidMobile.setText("");
        postpaidAmount.setText("");
        postpaidPin.setText("");
        showTitleBar(getResources().getString(R.string.lbl_postpaid));
        postpaidRadio.setChecked(true);
        prepaidLayout.setVisibility(View.GONE);
        postpaidLayout.setVisibility(LinearLayout.VISIBLE);
        operatorText.setText(getResources().getText(R.string.selectopr));
        postpaidOperatorText.setText(getResources().getText(R.string.selectopr));
        circleText.setText(getResources().getText(R.string.circle));
    }

    /**
     * This is the prepaid confirmation dialog. OK starts the recharge with the prepaid fields, and
     * Cancel closes it and makes Pay clickable again. Back or an outside touch cannot dismiss it.
     */
    @Override
    public void showLogoutDialog(final Context context, String message, int drawable) {
        // Shares its layout and window setup with showMessageDialog. OK reads the prepaid mobile
        // and amount again and passes rechargeType, which was set by the Pay click just before
        // this dialog opened.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView errormsg = (TextView) dialog.findViewById(R.id.txt_errormsg);
            Button ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView iconImg = (ImageView) dialog.findViewById(R.id.error_icon);
            iconImg.setBackgroundResource(drawable);
            errormsg.setText(message);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Routed the same way as the postpaid dialog, but with the service label
                    // "MobileRecharge" and the chosen rechargeType in place of "".
                    if (SessionConfig.currentLevel > SessionConfig.thresholdLevel) {
                        if (AppPrefs.getPaymentGatewayStatus().equals("1")) {
                            showPaymentOptions(context, prepaidMobile.getText().toString(),
                                    Double.parseDouble(prepaidAmount.getText().toString()),
                                    rechargeType, "MobileRecharge", operatorCode);
                        } else {
                            payFromWallet(context, prepaidMobile.getText().toString(),
                                    Double.parseDouble(prepaidAmount.getText().toString()),
                                    rechargeType, "MobileRecharge", operatorCode);
                        }
                    } else {
                        payFromWallet(context, prepaidMobile.getText().toString(),
                                Double.parseDouble(prepaidAmount.getText().toString()),
                                rechargeType, "MobileRecharge", operatorCode);
                    }

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    payButton.setClickable(true);
                }
            });
            // Not cancelable, so the dialog closes only through OK or Cancel. That guarantees the
            // Cancel path is the one that restores Pay.
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Makes both pay buttons clickable again. The position is not used.
     */
    @Override
    public void onSelected(int position) {
        payButton.setClickable(true);
        payBillButton.setClickable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes from the prepaid mobile's contact icon and 344 from the postpaid
        // one, so each picked number lands in the field that asked for it. A cancelled picker
        // returns a non-OK result and leaves both fields unchanged.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // getContactPhone is inherited and reads the number out of the picker's result.
            String phoneNo = getContactPhone(data);
            prepaidMobile.setText(phoneNo);
        }
        if (requestCode == 344 && resultCode == RESULT_OK) {
            String phoneNo = getContactPhone(data);
            postpaidMobile.setText(phoneNo);
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomePage instead of
        // stacking a new one on top. The "backpage" extra is set to "home". The custom transition
        // must be applied right after startActivity to take effect, and this screen then finishes.
        Intent i = new Intent(Prepaid.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);
        // Installs CrashHandler as the process-wide handler for uncaught exceptions. The
        // instanceof check stops each new creation of this screen from replacing a handler that is
        // already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Prepaid.this));
        }

        // initViews is inherited. The views of this screen are looked up right after it.
        initViews();
        backImageView = (ImageView) findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topupRadio = (RadioButton) findViewById(R.id.radio0);
        schemeRadio = (RadioButton) findViewById(R.id.radio1);
        prepaidMobile = (EditText) findViewById(R.id.pCustomermobile);
        postpaidMobile = (EditText) findViewById(R.id.postpaid_Customermobile);
        prepaidAmount = (EditText) findViewById(R.id.pAmount);
        postpaidAmount = (EditText) findViewById(R.id.postpaid_Amount);
        viewPlansButton = (Button) findViewById(R.id.viewPlans);
        rofferButton = (TextView) findViewById(R.id.btnRoffer);
        verifyBillButton = (TextView) findViewById(R.id.postpaid_verifybill);
        payBillButton = (Button) findViewById(R.id.btn_paybill);
        prepaidPin = (EditText) findViewById(R.id.pPin);
        postpaidPin = (EditText) findViewById(R.id.postpaid_Pin);
        prepaidPinLayout = (TextInputLayout) findViewById(R.id.pin);
        postpaidPinLayout = (TextInputLayout) findViewById(R.id.postpaid_pin);
        schemeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        postpaidRadio = (RadioButton) findViewById(R.id.rb_postpaid);
        prepaidRadio = (RadioButton) findViewById(R.id.rb_prepaid);
        prepaidLayout = (LinearLayout) findViewById(R.id.layout_prepaid);
        postpaidLayout = (LinearLayout) findViewById(R.id.layout_postpaid);
        operatorText = (TextView) findViewById(R.id.tv_oprname);
        postpaidOperatorText = (TextView) findViewById(R.id.postpaid_tv_opr);
        operatorLayout = (RelativeLayout) findViewById(R.id.operator_layout);
        circleLayout = (RelativeLayout) findViewById(R.id.circle_layout);
        circleText = (TextView) findViewById(R.id.tv_circle);
        postpaidOperatorLayout = (RelativeLayout) findViewById(R.id.postpaid_operator_layout);
        // Prepaid is checked by default. The mode check below may switch the form to postpaid.
        prepaidRadio.setChecked(true);
        // Extras that the launcher leaves out come back as null. Those nulls reach the fields and
        // the operator labels directly.
        Intent in = getIntent();
        mobileNo = in.getStringExtra("mobileno");
        amount = in.getStringExtra("amount");
        serviceId = in.getStringExtra("serid");
        // operatorCode holds the operator code and is passed as the last argument of every payment
        // call.
        operatorCode = in.getStringExtra("oprCode");
        serviceName = in.getStringExtra("serName");
        operatorId = in.getStringExtra("oprid");
        in.getStringExtra("planLink");
        postpaidServiceName = in.getStringExtra("postserName");
        postpaidMode = in.getStringExtra("postpaid");
        operatorText.setText(serviceName);
        postpaidOperatorText.setText(postpaidServiceName);
        prepaidMobile.setText(mobileNo);
        prepaidAmount.setText(amount);
        postpaidMobile.setText(mobileNo);
        postpaidAmount.setText(amount);

        // The mode extra is compared with the postpaid and prepaid labels. If it matches neither,
        // the radio stays on prepaid and both layouts keep their visibility from the XML.
        if (postpaidMode.equals(getResources().getString(R.string.lbl_postpaid))) {
            showTitleBar(getResources().getString(R.string.lbl_postpaid));
            postpaidRadio.setChecked(true);
            prepaidLayout.setVisibility(View.GONE);
            postpaidLayout.setVisibility(LinearLayout.VISIBLE);
        } else if (postpaidMode.equals(getResources().getString(R.string.prepaid))) {
            showTitleBar(getResources().getString(R.string.lbl_mobilerecharge));
            prepaidRadio.setChecked(true);
            prepaidLayout.setVisibility(LinearLayout.VISIBLE);
            postpaidLayout.setVisibility(View.GONE);
        }

        // The form swap runs on click rather than on check change. Text colours are handled
        // separately by the group listener below.
        prepaidRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleBar(getResources().getString(R.string.lbl_mobilerecharge));
                postpaidLayout.setVisibility(View.GONE);
                prepaidLayout.setVisibility(LinearLayout.VISIBLE);
            }
        });

        // Only one radio in a group is checked at a time, so exactly one of these branches
        // recolours the pair. The checked radio gets the highlight colour and the other turns
        // black.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (prepaidRadio.isChecked()) {
                    prepaidRadio.setTextColor(Color.parseColor("#0D47A1"));
                    postpaidRadio.setTextColor(Color.BLACK);
                }
                if (postpaidRadio.isChecked()) {
                    postpaidRadio.setTextColor(Color.parseColor("#0D47A1"));
                    prepaidRadio.setTextColor(Color.BLACK);
                }
            }
        });

        schemeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (topupRadio.isChecked()) {
                    topupRadio.setTextColor(Color.parseColor("#0D47A1"));
                    schemeRadio.setTextColor(Color.BLACK);
                }
                if (schemeRadio.isChecked()) {
                    schemeRadio.setTextColor(Color.parseColor("#0D47A1"));
                    topupRadio.setTextColor(Color.BLACK);
                }
            }
        });

        postpaidRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleBar(getResources().getString(R.string.lbl_postpaid));
                postpaidLayout.setVisibility(LinearLayout.VISIBLE);
                prepaidLayout.setVisibility(View.GONE);
            }
        });

        // Opens OperatorGrid for the prepaid form. The TAG extra says which form asked, and the
        // current mobile and amount travel along so they can be passed back. This screen is not
        // finished here.
        operatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Prepaid.this, OperatorGrid.class);
                intent.putExtra("TAG", (getResources().getString(R.string.lbl_mobilerecharge)));
                intent.putExtra("mobileno", prepaidMobile.getText().toString());
                intent.putExtra("amount", prepaidAmount.getText().toString());
                startActivity(intent);
            }
        });

        postpaidOperatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Prepaid.this, OperatorGrid.class);
                intent.putExtra("TAG", (getResources().getString(R.string.lbl_postpaid)));
                intent.putExtra("mobileno", postpaidMobile.getText().toString());
                intent.putExtra("amount", postpaidAmount.getText().toString());
                startActivity(intent);
            }
        });

        // Requests storage permissions with request code 1. onRequestPermissionsResult handles
        // that code.
        String[] p = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!hasPermissions(this, p)) {
            ActivityCompat.requestPermissions(this, p, 1);
        }
        try {
            // The levels are copied into the static SessionConfig only when both preferences are
            // non-empty. For example, "5" and "3" give 5 > 3, so both confirmations consult the
            // gateway status. A non-numeric value is logged and leaves the earlier static values
            // in place.
            if (!AppPrefs.getMemberLevel().equalsIgnoreCase("") && !AppPrefs.getThresholdLevel().equalsIgnoreCase("")) {
                SessionConfig.currentLevel = Integer.parseInt(AppPrefs.getMemberLevel());
                SessionConfig.thresholdLevel = Integer.parseInt(AppPrefs.getThresholdLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // When schemes are disabled, neither branch runs. schemeHidden stays false and the radio
        // group keeps its XML visibility, but the Pay click still falls through to topup because
        // it tests isSchemeEnabled() first.
        if (AppPrefs.isSchemeEnabled()) {
            if (containsString(rofferOperatorIds, operatorId)) {
                schemeHidden = true;
                schemeGroup.setVisibility(View.GONE);
            } else {
                schemeHidden = false;
                schemeGroup.setVisibility(LinearLayout.VISIBLE);
            }
        }
        // Treats a finger lift over the right-hand compound drawable as a request to pick a
        // contact. getCompoundDrawables() returns left, top, right and bottom in that order, so
        // index 2 is the right icon. The raw X is compared with the view's right edge minus the
        // icon width. Returning true consumes the tap, and false lets the EditText handle it
        // normally.
        prepaidMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (prepaidMobile.getRight() - prepaidMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // Request code 3 routes the picked number into the prepaid field in
                        // onActivityResult.
                        startActivityForResult(intent, 3);
                        return true;
                    }
                }

                return false;
            }
        });
        postpaidMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (postpaidMobile.getRight() - postpaidMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // Request code 344 routes the picked number into the postpaid field.
                        startActivityForResult(intent, 344);
                        return true;
                    }
                }

                return false;
            }
        });

        // Touching the circle row loads the circle list from the server each time.
        circleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCircleList();
            }
        });

        // This checks only that the mobile is non-empty. verifyPostpaidBill applies the full
        // pattern. When offline, the click does nothing, because the method is not called.
        verifyBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postpaidMobile.getText().toString().length() == 0) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
                } else {
                    if (isNetworkConnected(Prepaid.this))
                        verifyPostpaidBill();
                }
            }
        });

        // View Plans also calls fetchCircleList, so it leads to the same circle dialog as the
        // circle row.
        viewPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCircleList();
            }
        });

        // Both PIN fields follow the same preference that submitPostpaidPayment and the Pay click
        // use to decide whether to validate a PIN.
        if (AppPrefs.isPinRequired()) {
            prepaidPinLayout.setVisibility(View.VISIBLE);
            prepaidPin.setVisibility(View.VISIBLE);
        } else {
            prepaidPinLayout.setVisibility(View.GONE);
            prepaidPin.setVisibility(View.GONE);
        }

        if (AppPrefs.isPinRequired()) {
            postpaidPinLayout.setVisibility(View.VISIBLE);
            postpaidPin.setVisibility(View.VISIBLE);
        } else {
            postpaidPinLayout.setVisibility(View.GONE);
            postpaidPin.setVisibility(View.GONE);
        }

        // Found here, after the other views, and before its click listener is set. onConfirm and
        // onSelected rely on it being assigned by the time they run.
        payButton = (Button) findViewById(R.id.button4);
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String typeLabel = null;

                if (prepaidAmount.getText().toString().length() != 0)
                    prepaidAmountValue = Double.parseDouble(prepaidAmount.getText().toString());

                // Checks run in this order: service id, mobile present, mobile exactly ten
                // characters, operator chosen, amount present, amount above zero. For example,
                // "98765" stops at the ten-digit message. An empty serviceId stops at the first
                // check even if an operator name is shown.
                if (serviceId == null || serviceId.equals("")) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption));
                } else if (prepaidMobile.getText().toString().length() == 0) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
                } else if (prepaidMobile.getText().toString().length() != 10) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsenterdigitmobno));
                } else if (operatorText.getText().toString().length() == 0 || operatorText.getText().toString().equals(getResources().getString(R.string.selectopr))) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.selectopr));
                } else if (prepaidAmount.getText().toString().length() == 0) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsenteramnt));
                } else if (prepaidAmountValue <= 0) {
                    showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentercrectamnt));
                } else {
                    if (AppPrefs.isPinRequired()) {
                        String pinText = prepaidPin.getText().toString();
                        if (!validatePin(Prepaid.this, pinText)) {
                            prepaidPin.setError(pinErrorMessage);
                            prepaidPin.requestFocus(0);
                            return;
                        }
                    }
                    // Pay stays unclickable from here until onConfirm, onSelected, a Cancel in the
                    // confirmation or the failure path below re-enables it.
                    payButton.setClickable(false);
                    // When schemes apply and the group is visible, the checked radio picks "0"
                    // (topup) or "1" (scheme) along with its label. Otherwise the type is fixed at
                    // topup "0".
                    if (AppPrefs.isSchemeEnabled() && !schemeHidden) {
                        if (topupRadio.isChecked()) {
                            rechargeType = "0";
                            typeLabel = getResources().getString(R.string.lbl_topup);
                        }
                        if (schemeRadio.isChecked()) {
                            rechargeType = "1";
                            typeLabel = getResources().getString(R.string.lbl_scheme);
                        }
                    } else {
                        rechargeType = "0";
                        typeLabel = getResources().getString(R.string.lbl_topup);
                    }
                    try {
                        // pendingTitle holds four lines: Operator, Type, Mobile No and Amount. For
                        // example: Operator : X, Type : Topup, Mobile No : 9876543210, Amount :
                        // 199.
                        pendingTitle = "Operator : " + serviceName + "\n" +
                                "Type : " + typeLabel + "\n" +
                                "Mobile No : " + prepaidMobile.getText().toString() + "\n" +
                                "Amount : " + prepaidAmount.getText().toString();
                        showLogoutDialog(Prepaid.this, pendingTitle, R.drawable.confirmation);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        payButton.setClickable(true);
                    }
                }
            }
        });

        // The listener is a named inner class, and it reads the prepaid fields of this instance
        // when clicked.
        rofferButton.setOnClickListener(new RofferClickListener());
        payBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPostpaidPayment();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress indicator is closed when the screen leaves the foreground. A late network
        // reply calls dismissProgress again on its own.
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled. A denial, or an empty result array from an interrupted
        // request, shows the error dialog. A grant needs no action.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }
        }
    }

    /**
     * Applies a quick non-empty mobile check and a connectivity check before fetchPrepaidRoffers,
     * which validates the pattern and operator itself. When offline, the click does nothing.
     */
    class RofferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (prepaidMobile.getText().toString().length() == 0) {
                showSimpleErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno));
            } else {
                if (isNetworkConnected(Prepaid.this))
                    fetchPrepaidRoffers();
            }
        }
    }

    /**
     * Loads the circle list with Volley rather than Fast Android Networking and shows it through
     * showCircleList. The response code is always saved to AppPrefs. A failure message is also
     * saved and shown as a toast, and network errors go to Crashlytics. Any exception while
     * building the request is only printed, which leaves the progress indicator showing.
     */
    public void fetchCircleList() {
        try {
            showProgress(Prepaid.this);
            final String requestTag = "CircleList_Req";
            // The GCRL request body is built by AppUtils and wrapped in a GetMplanCircleList
            // envelope. The URL uses the configured base URL, as the bill and offer lookups do.
            final String circleListXml = AppUtils.buildRequest("GCRL");
            final String envelope = buildSoapEnvelope(circleListXml, "GetMplanCircleList");

            String url = AppConfig.getBaseUrl() + "OtherService.asmx";

            // Method 1 is Volley's POST. getBody and getBodyContentType are overridden below to
            // send the SOAP envelope as the request body.
            Request<String> stringRequest = new StringRequest(1, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.isEmpty()) {
                                try {
                                    // The JSON is cut out between the first "{" and the last "}"
                                    // in the same way as the other lookups. A reply without braces
                                    // throws into the catch, which closes the progress indicator
                                    // without any message.
                                    String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObject = new JSONObject(json);
                                    Log.d("jsonObject  group2", "" + jsonObject);

                                    JSONObject mrresp = jsonObject.getJSONObject("MRRESP");
                                    // Here STCODE is read as text, because the raw value is also
                                    // stored in AppPrefs. It is compared with "0".
                                    String responseCode = mrresp.getString("STCODE");
                                    AppPrefs.setResponseStatus(responseCode);
                                    // STMSG may be an array of circles or a single circle object,
                                    // and each entry needs CIRNM. A value of any other type gives
                                    // an empty list, and an empty dialog still opens.
                                    Object checkMsg = mrresp.get("STMSG");
                                    if (responseCode.equals("0")) {
                                        dismissProgress();
                                        ArrayList<CircleItem> circles = new ArrayList<>();

                                        if (checkMsg instanceof JSONArray) {
                                            JSONArray rechargeData = mrresp.getJSONArray("STMSG");
                                            for (int i = 0; i < rechargeData.length(); i++) {
                                                JSONObject chdta = rechargeData.getJSONObject(i);
                                                CircleItem circle = new CircleItem();
                                                circle.setName((chdta.getString("CIRNM")));
                                                circles.add(circle);
                                            }
                                        } else if (checkMsg instanceof JSONObject) {
                                            JSONObject dataObject = mrresp.getJSONObject("STMSG");
                                            CircleItem circle = new CircleItem();
                                            circle.setName((dataObject.getString("CIRNM")));
                                            circles.add(circle);
                                        }

                                        showCircleList(circles);
                                    } else {
                                        // On a non-zero code the message is saved to AppPrefs and
                                        // read back for the toast, which is prefixed with "571".
                                        AppPrefs.setResponseMessage(mrresp.getString("STMSG"));
                                        Toast.makeText(Prepaid.this, "571 " + AppPrefs.getResponseMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    dismissProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgress();
                                }
                            } else {
                                dismissProgress();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("571", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            dismissProgress();
                            // buildErrorMessage is inherited and turns the Volley error into the
                            // toast text, using the same "571" prefix.
                            Toast.makeText(Prepaid.this, "571 " + buildErrorMessage(Prepaid.this, "571", error), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // DefaultRetryPolicy allows one retry and adds the current timeout times the 1.0
            // multiplier on each retry. For example, a 10000 ms timeout becomes 20000 ms for the
            // retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis, 1, 1.0f));
            // The tag is stored with the request in the shared queue from AppController, where it
            // can be used to find or cancel the request.
            AppController.getInstance().addToRequestQueue(stringRequest, requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
