/*
 * Posts a GLR request and builds one RechargeInfo per reply row through RechargeInfo.fromRow,
 * using the ten key names given to the constructor. Whatever the status, the resulting list
 * replaces the static lastRechargeList and is passed to the callback. A failed status therefore
 * leaves an empty list there, not the previous one. Nothing is written to the database.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the last recharges (mini statement) into lastRechargeList, reading each row's values
 * under the given keys. The callback always runs, with the list.
 */
public class LastRechargeRequest {
    /** The last downloaded recharges, shown by the mini statement screens. */
    public static ArrayList<RechargeInfo> lastRechargeList = new ArrayList<RechargeInfo>();

    private final Context context;
    private final RechargeListCallback callback;
    /**
     * The constructor takes these keys in one order but fromRow receives them in another: number,
     * date, customer, amount, status, service name, service id, service type, operator id, status
     * message. Keep the call below in step with fromRow's parameters.
     */
    private final String trnNoKey, serviceNameKey, customerNoKey, amountKey, statusKey, trnDateKey,
            operatorIdKey, statusMessageKey, serviceIdKey, serviceTypeKey;

    public LastRechargeRequest(Context context, RechargeListCallback callback, String trnNoKey,
                               String serviceNameKey, String customerNoKey, String amountKey, String statusKey,
                               String trnDateKey, String operatorIdKey, String statusMessageKey,
                               String serviceIdKey, String serviceTypeKey) {
        this.context = context;
        this.callback = callback;
        this.trnNoKey = trnNoKey;
        this.serviceNameKey = serviceNameKey;
        this.customerNoKey = customerNoKey;
        this.amountKey = amountKey;
        this.statusKey = statusKey;
        this.trnDateKey = trnDateKey;
        this.operatorIdKey = operatorIdKey;
        this.statusMessageKey = statusMessageKey;
        this.serviceIdKey = serviceIdKey;
        this.serviceTypeKey = serviceTypeKey;
    }

    public void fetchLastRecharge(String method) {
        // Unlike the other list requests here, this one passes true as postRequest's fifth
        // argument.
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GLR"), true,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<RechargeInfo> list = new ArrayList<RechargeInfo>();
                        if ("0".equals(statusCode)) {
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                list.add(RechargeInfo.fromRow(row, trnNoKey, trnDateKey, customerNoKey, amountKey,
                                        statusKey, serviceNameKey, serviceIdKey, serviceTypeKey, operatorIdKey,
                                        statusMessageKey));
                            }
                        }
                        // A new list is assigned rather than the old one being cleared, so a
                        // reference taken from an earlier fetch keeps its old rows.
                        lastRechargeList = list;
                        callback.onResult(list);
                    }
                });
    }
}
