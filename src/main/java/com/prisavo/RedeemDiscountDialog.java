/*
 * Lets the user redeem part or all of the discount balance held in AppPrefs. onCreateView reuses a
 * shared dialog layout, hides the views it does not need and relabels the reject button as submit.
 * onActivityCreated prefills the amount and wires submit, which checks that the amount is above
 * zero and no more than the balance before calling redeemDiscount. redeemDiscount sends a
 * BalanceRequest through fetchBalance("RedeemDiscount"). On success it closes the dialog and calls
 * showStatusAlert on the host activity, so that activity must implement DiscountListener.
 */
package com.prisavo;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.model.AppPrefs;
import com.norvalia.interfaces.DiscountListener;
import com.norvalia.callback.StringCallback;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

public class RedeemDiscountDialog extends DialogFragment {
    EditText amountInput;
    TextView oidText;
    TextView tryIdText;
    TextView tryAmountText;
    Button acceptButton;
    Button submitButton;
    TextInputLayout inputLayout;

    /**
     * Sends the redemption only when a network is available and otherwise shows the check-internet
     * error. The outcome is read from AppPrefs' response status and message, not from the callback
     * string.
     */
    public void redeemDiscount(double amount) {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {

                BalanceRequest requestBalance = new BalanceRequest(getActivity(), new StringCallback() {
                    @Override
                    public void onResult(String str) {
                        // A status of "0" is handled as success; any other status leaves the
                        // dialog open and shows the response message.
                        if (AppPrefs.getResponseStatus().equals("0"))
                        {
                            getDialog().dismiss();
                            // The host activity is cast to DiscountListener here, so any activity
                            // that shows this dialog has to implement it.
                            DiscountListener listener = (DiscountListener) getActivity();
                            listener.showStatusAlert();
                        } else {
                            BasePage.showErrorDialog(getActivity(), AppPrefs.getResponseMessage(), R.drawable.error);
                        }
                    }
                }, "", amount, 0, "", "", "BALANCE", "DISCOUNT", true);
                requestBalance.fetchBalance("RedeemDiscount");
            } else {
                BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The input starts out holding the full balance, so submitting without editing redeems
        // everything.
        amountInput.setText(AppPrefs.getDiscount());
        oidText.setText(AppPrefs.getDiscount());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double enterAmount;
                try {
                    // An empty or non-numeric entry becomes 0, which the first check below
                    // rejects.
                    enterAmount = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException ex) {
                    // Empty or malformed input is treated as no amount entered
                    enterAmount = 0;
                }
                // The limit is re-read from AppPrefs on each click. For example, with a balance of
                // 150, an entry of 200 shows "Amount not more than 150.0", while an entry of
                // exactly 150 is sent.
                double walletAmount = Double.parseDouble(AppPrefs.getDiscount());
                if (enterAmount <= 0) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(getResources().getString(R.string.plsenteramnt));
                    amountInput.requestFocus();
                } else if (enterAmount > walletAmount) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError("Amount not more than " + walletAmount);
                    amountInput.requestFocus();
                } else {
                    redeemDiscount(enterAmount);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the dialog window supplies its container.
        View v = inflater.inflate(R.layout.trl_customdialoglayout, null, false);
        amountInput = v.findViewById(R.id.remarks);
        oidText = v.findViewById(R.id.dialog_oid);
        tryIdText = v.findViewById(R.id.try_id);
        tryAmountText = v.findViewById(R.id.try_amnt);
        // The layout's reject button serves as submit, and the accept button is hidden below.
        submitButton = v.findViewById(R.id.btnReject);
        acceptButton = v.findViewById(R.id.btnAccept);
        inputLayout = v.findViewById(R.id.inputlayoutId);
        getDialog().setTitle("Redeem Discount");
        tryIdText.setVisibility(View.GONE);
        tryAmountText.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        submitButton.setText(getResources().getString(R.string.btn_submit));
        inputLayout.setHint("Amount");
        return v;
    }
}
