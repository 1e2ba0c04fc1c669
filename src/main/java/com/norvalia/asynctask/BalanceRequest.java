package com.norvalia.asynctask;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * A wallet request: the balance (GetBalance), a discount redeem (RedeemDiscount), a top-up
 * transfer (TopupTransfer) or a recharge paid from the wallet (the method is the service, e.g.
 * MobileRecharge). On success the balance and discount read under balanceKey/discountKey (from
 * STMSG when it is an object, else from MRRESP) are stored in AppPrefs. The callback always runs;
 * the outcome is in AppPrefs.getResponseStatus()/getResponseMessage().
 */
public class BalanceRequest {
    private final Context context;
    private final StringCallback callback;
    private final String memberCode;
    private final double amount;
    private final int walletType;
    private final String transactionType;
    private final String extra;
    private final String balanceKey;
    private final String discountKey;
    private final boolean showProgress;

    /**
     * memberCode: member (transfer) or customer number (recharge); walletType: wallet option;
     * transactionType: voucher flag (transfer) or recharge type; extra: operator code (recharge).
     */
    public BalanceRequest(Context context, StringCallback callback, String memberCode, double amount,
                          int walletType, String transactionType, String extra, String balanceKey,
                          String discountKey, boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.memberCode = memberCode;
        this.amount = amount;
        this.walletType = walletType;
        this.transactionType = transactionType;
        this.extra = extra;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
        this.showProgress = showProgress;
    }

    public void fetchBalance(String method) {
        String xml;
        if (method.equals("GetBalance")) {
            xml = AppUtils.buildRequest("BAL");
        } else if (method.equals("RedeemDiscount")) {
            xml = AppUtils.buildRequest("RDISC", "<AMT>" + amount + "</AMT>");
        } else if (method.equals("TopupTransfer")) {
            xml = AppUtils.buildRequest("TT", "<MCODE>" + memberCode + "</MCODE><AMT>" + amount
                    + "</AMT><WT>" + walletType + "</WT><VF>" + transactionType + "</VF>");
        } else {
            xml = AppUtils.buildRequest("RCH", "<CUSTNO>" + memberCode + "</CUSTNO><AMT>" + amount
                    + "</AMT><RTYPE>" + transactionType + "</RTYPE><OPCODE>" + extra + "</OPCODE><WT>"
                    + walletType + "</WT>");
        }
        AppUtils.postRequest(context, "service.asmx", method, xml, showProgress, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) {
                if ("0".equals(statusCode)) {
                    Object stmsg = mrresp.opt("STMSG");
                    JSONObject values = stmsg instanceof JSONObject ? (JSONObject) stmsg : mrresp;
                    if (values.has(balanceKey)) AppPrefs.setBalance(values.optString(balanceKey));
                    if (values.has(discountKey)) AppPrefs.setDiscount(values.optString(discountKey));
                    if (values.has("OS")) AppPrefs.setOutstanding(values.optString("OS"));
                    if (values.has("AEPSBAL")) {
                        AppPrefs.setBalanceInfo(AppPrefs.getBalance() + "|" + values.optString("AEPSBAL"));
                    }
                    if (values.has("MSG")) AppPrefs.setResponseMessage(values.optString("MSG"));
                }
                callback.onResult(AppPrefs.getResponseMessage());
            }
        });
    }
}
