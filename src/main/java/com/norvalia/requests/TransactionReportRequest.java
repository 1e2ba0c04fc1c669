package com.norvalia.requests;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the transactions of a date range (d/M/yyyy), filtered by service id and status id
 * (request GTR), into the static transactionList, reading each row's values under the given keys.
 * The callback always runs; the outcome is in AppPrefs.getResponseStatus()/getResponseMessage().
 */
public class TransactionReportRequest {
    public static ArrayList<RechargeInfo> transactionList = new ArrayList<RechargeInfo>();

    private final Context context;
    private final RechargeListCallback callback;
    private final String fromDate, toDate, serviceId, statusId;
    private final String[] keys;

    /**
     * keys, in this order: transaction number, date, customer mobile, amount, status text, service
     * name, service id, service type, operator id, status message.
     */
    public TransactionReportRequest(Context context, RechargeListCallback callback, String fromDate,
                                    String toDate, String serviceId, String statusId, String... keys) {
        this.context = context;
        this.callback = callback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.serviceId = serviceId;
        this.statusId = statusId;
        this.keys = keys;
    }

    public void sendRequest(String method) {
        String xml = AppUtils.buildRequest("GTR", "<FDT>" + fromDate + "</FDT><TDT>" + toDate
                + "</TDT><SERID>" + serviceId + "</SERID><STATUS>" + statusId + "</STATUS>");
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
