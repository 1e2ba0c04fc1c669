/*
 * Looks up one transaction by its number or by a customer mobile number and, on success, opens
 * TransactionStatusReport to show it. The submit button requires exactly one of the two fields to
 * be filled before it sends the request. The "activity_name" extra received here is passed on to
 * the report screen, which hands it back when the user goes back.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvalia.BasePage;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;
import com.norvalia.model.AppPrefs;
import com.norvalia.requests.TransactionStatusRequest;
import com.crashlytics.android.Crashlytics;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;

public class TransactionStatus extends BaseActivity {

    EditText trnNoField;
    EditText customerMobileField;
    Button submitButton;
    /**
     * Value of the "activity_name" extra from the starting intent, forwarded unchanged to
     * TransactionStatusReport.
     */
    String activityName;
    Intent it;

    @Override
    public void onBackPressed() {
        // Goes to HomePage with "backpage" set to "home", clears any activities above an existing
        // HomePage, and finishes this one.
        Intent i = new Intent(TransactionStatus.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);

        // Install the app's crash handler only once
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        showTitleBar(getResources().getString(R.string.trnstatus));

        ImageView imgBack = findViewById(R.id.back);
        it = getIntent();
        activityName = it.getStringExtra("activity_name");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        trnNoField = findViewById(R.id.trnno);
        customerMobileField = findViewById(R.id.trn_custMob);
        submitButton = findViewById(R.id.btn_trnstatus);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trn = trnNoField.getText().toString();
                String custmob = customerMobileField.getText().toString();
                // Exactly one field must be filled: both filled or both empty shows an error and
                // sends nothing, while a number with an empty mobile passes.
                if (trn.length() > 0 && custmob.length() > 0) {
                    showErrorDialog(TransactionStatus.this, getResources().getString(R.string.plsenterone), R.drawable.error);
                } else if (trn.length() == 0 && custmob.length() == 0) {
                    showErrorDialog(TransactionStatus.this, getResources().getString(R.string.plsenteranyone), R.drawable.error);
                } else {
                    try {
                        if (isNetworkConnected(TransactionStatus.this)) {
                            // Both field values are sent, and the empty one goes as an empty
                            // string.
                            TransactionStatusRequest request = new TransactionStatusRequest(TransactionStatus.this, new RechargeListCallback() {
                                @Override
                                public void onResult(ArrayList<RechargeInfo> coll) {
                                    // Status "0" means the transaction was found; only
                                    // activity_name is put in the intent, since the report screen
                                    // reads the rows from the request class.
                                    if (AppPrefs.getResponseStatus().equals("0")) {
                                        Intent it = new Intent(TransactionStatus.this, TransactionStatusReport.class);
                                        it.putExtra("activity_name", activityName);
                                        startActivity(it);
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        // Finishing removes this screen; the report screen's back
                                        // action starts a new one.
                                        finish();
                                    } else {
                                        BasePage.showErrorDialog(TransactionStatus.this, getResources().getString(R.string.trnnotfound), R.drawable.error);
                                    }
                                }
                            }, trnNoField.getText().toString(), customerMobileField.getText().toString(), "TRNNO",
                                    "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT", "SERVICENAME", "SERVICEID",
                                    "SERVICETYPE", "OPRID");
                            request.sendRequest("GetTransactionStatus");
                        } else {
                            showErrorDialog(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any BasePage progress indicator when the screen leaves the foreground.
        BasePage.dismissProgress();
    }
}
