/*
 * Handles the reply to the first settlement step. On STCODE 0 it writes a summary of the type,
 * discount and transfer amount into the activity's transactionDetails and shows it in a Yes/No
 * dialog whose Yes sends the confirmation. Bank name and account number are added only at or above
 * the retailer level. Every reply or error first dismisses the progress dialog, and failures show
 * either the server message or a generic error.
 */
package com.prisavo;

import android.util.Log;

import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

class SettlementResponseHandler implements StringRequestListener {
    final AEPSSettlement settlement;
    /**
     * Amount and account number as checked at submit. They are reused in the summary and in the
     * confirmation request.
     */
    final double amount;
    final String accountNo;

    SettlementResponseHandler(AEPSSettlement settlement, double amount, String accountNo){
        this.settlement = settlement;
        this.amount = amount;
        this.accountNo = accountNo;
    }

    public void onError(ANError anError) {
        // Code and body are logged only for a nonzero error code, and the detail is logged for
        // every error.
        if (anError.getErrorCode() != 0) {
            Log.d("AppDebug", "onError errorCode : " + anError.getErrorCode());
            Log.d("AppDebug", "onError errorBody : " + anError.getErrorBody());
        }
        Log.d("AppDebug", "onError errorDetail : " + anError.getErrorDetail());
        BasePage.dismissProgress();
        BasePage.showErrorDialog(settlement, settlement.getResources().getString(R.string.error_occured), R.drawable.error);
    }

    public void onResponse(String response) {
        BasePage.dismissProgress();
        if (!response.isEmpty()) {
            try {
                // For a reply such as <x>{"MRRESP":{...}}</x>, the text from the first '{' through
                // the last '}' is parsed. Without a '{', substring throws and the generic error is
                // shown.
                int beginIndex = response.indexOf("{");
                int endIndex = response.lastIndexOf("}") + 1;

                String json = response.substring(beginIndex, endIndex);

                JSONObject responseObj = new JSONObject(json);
                JSONObject resMsg = responseObj.getJSONObject("MRRESP");

                int stcode = resMsg.getInt("STCODE");

                Log.d("AppDebug", resMsg.toString());

                // On success STMSG is an object, and its STYPE, DPER, DRS and TAMT are each read
                // as strings. The Amount line shows the local double, for example 250.0 for an
                // entered 250.
                if (stcode == 0) {
                    JSONObject obj = resMsg.getJSONObject("STMSG");
                    // Below the required level the summary leaves out the bank details
                    if (SessionConfig.currentLevel < SessionConfig.retailerLevel) {
                        settlement.transactionDetails = "Type : " + obj.getString("STYPE")
                                + "\nAmount : " + amount
                                + "\nDisc(%) : " + obj.getString("DPER")
                                + "\nDisc(Rs) : " + obj.getString("DRS")
                                + "\nTransfer Amount : " + obj.getString("TAMT")
                                + "\n";
                    } else {
                        settlement.transactionDetails = "Type : " + obj.getString("STYPE")
                                + "\nAmount : " + amount
                                + "\nDisc(%) : " + obj.getString("DPER")
                                + "\nDisc(Rs) : " + obj.getString("DRS")
                                + "\nTransfer Amount : " + obj.getString("TAMT")
                                + "\n";
                        if (!settlement.walletRadioButton.isChecked()) {
                            // The spinner position is used directly as the index into bankList to
                            // get the bank name.
                            settlement.transactionDetails += "Bank Name : " + settlement.bankList.get(settlement.bankSpinner.getSelectedItemPosition()).getBankName()
                                    + "\nAccount No : " + accountNo;
                        } else {
                            settlement.transactionDetails += "Bank Name : N/A \nAccount No : N/A";
                        }
                    }
                    ConfirmDialogCallback callback = new ConfirmDialogCallback(this);
                    // No is passed as null, so only Yes leads to the confirmation request.
                    settlement.showConfirmDialog(settlement, settlement.transactionDetails, callback, null);
                } else {
                    // A nonzero STCODE shows the server's STMSG text as an error.
                    BasePage.showErrorDialog(settlement, resMsg.getString("STMSG"), R.drawable.error);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                BasePage.showErrorDialog(settlement, settlement.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }
}
