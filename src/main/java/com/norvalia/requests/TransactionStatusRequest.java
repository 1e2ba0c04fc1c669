package com.norvalia.requests;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Looks up transactions by transaction number or customer mobile (request GTS) into the static
 * transactionList, reading each row's values under the given keys. The callback always runs; the
 * outcome is in AppPrefs.getResponseStatus()/getResponseMessage().
 */
public class TransactionStatusRequest {
    public static ArrayList<RechargeInfo> transactionList = new ArrayList<RechargeInfo>();

    private final Context context;
    private final RechargeListCallback callback;
    private final String trnNo, customerMobile;
    private final String[] keys;

    /**
     * keys, in this order: transaction number, date, customer mobile, amount, status text, service
     * name, service id, service type, operator id.
     */
    public TransactionStatusRequest(Context context, RechargeListCallback callback, String trnNo,
                                    String customerMobile, String... keys) {
        this.context = context;
        this.callback = callback;
        this.trnNo = trnNo;
        this.customerMobile = customerMobile;
        this.keys = keys;
    }

    public void sendRequest(String method) {
        String xml = AppUtils.buildRequest("GTS", "<TRNNO>" + trnNo + "</TRNNO><CUSTMOB>"
                + customerMobile + "</CUSTMOB>");
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                transactionList.clear();
                if ("0".equals(statusCode)) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        transactionList.add(RechargeInfo.fromRow(row, keys));
                    }
                }
                callback.onResult(transactionList);
            }
        });
    }
}
