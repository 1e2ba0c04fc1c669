package com.norvalia.asynctask;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.interfaces.TopupRequestListListener;
import com.norvalia.model.TopupRequestItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the top-up requests waiting for this member (REQTYPE GTRL). The reply's status and
 * message go to AppPrefs, the rows to the static requestList; the listener is then called.
 */
public class TopupRequestListTask {
    public static ArrayList<TopupRequestItem> requestList = new ArrayList<TopupRequestItem>();

    private final Context context;
    private final TopupRequestListListener listener;
    private final String[] keys;

    /**
     * The twelve key names are the reply keys read for each row, in this order: firm name, order
     * id, order amount, member code, top-up amount, bank name, payment mode, discount percent,
     * discount amount, order date, wallet type, wallet name.
     */
    public TopupRequestListTask(Context context, TopupRequestListListener listener, String... keys) {
        this.context = context;
        this.listener = listener;
        this.keys = keys;
    }

    public void send(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GTRL"), true,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        requestList.clear();
                        if ("0".equals(statusCode)) {
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                TopupRequestItem item = new TopupRequestItem();
                                item.setFirmName(row.optString(keys[0]));
                                item.setOrderId(row.optString(keys[1]));
                                item.setOrderAmount(row.optString(keys[2]));
                                item.setMemberCode(row.optString(keys[3]));
                                item.setTopupAmount(row.optString(keys[4]));
                                item.setBankName(row.optString(keys[5]));
                                item.setPaymentMode(row.optString(keys[6]));
                                item.setDiscountPercent(row.optString(keys[7]));
                                item.setDiscountAmount(row.optString(keys[8]));
                                item.setOrderDate(row.optString(keys[9]));
                                item.setWalletType(row.optString(keys[10]));
                                item.setWalletName(row.optString(keys[11]));
                                requestList.add(item);
                            }
                        }
                        listener.onResult(requestList);
                    }
                });
    }
}
