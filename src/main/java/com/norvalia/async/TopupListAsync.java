package com.norvalia.async;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.AppUtils;
import com.norvalia.beans.TopupItem;
import com.norvalia.interfaces.TopupListCallback;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the top-ups given to members between two dates (REQTYPE GTL), for one member or, with
 * an empty member id, for all. The reply's status and message go to AppPrefs, the rows to the
 * static topupItems; the callback is then called.
 */
public class TopupListAsync {
    public static ArrayList<TopupItem> topupItems = new ArrayList<TopupItem>();
    /** The OUTSTANDING value of the last reply, if it carried one. */
    public static String outstanding = "";

    private final Context context;
    private final TopupListCallback callback;
    private final String memberId, fromDate, toDate;
    private final String[] keys;

    /**
     * The seven key names are the reply keys read for each row, in this order: firm name, member
     * code, order date, order amount, payment mode, top-up date, top-up amount.
     */
    public TopupListAsync(Context context, TopupListCallback callback, String memberId, String fromDate,
                          String toDate, String... keys) {
        this.context = context;
        this.callback = callback;
        this.memberId = memberId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.keys = keys;
    }

    public void request(String method) {
        String xml = AppUtils.buildRequest("GTL", "<MEMBERID>" + TextUtils.htmlEncode(memberId) + "</MEMBERID><FROMDATE>"
                + fromDate + "</FROMDATE><TODATE>" + toDate + "</TODATE>");
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                topupItems = new ArrayList<TopupItem>();
                if ("0".equals(statusCode)) {
                    outstanding = mrresp.optString("OUTSTANDING");
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        TopupItem item = new TopupItem();
                        item.setFirmName(row.optString(keys[0]));
                        item.setMemberCode(row.optString(keys[1]));
                        item.setOrderDate(row.optString(keys[2]));
                        item.setOrderAmount(row.optString(keys[3]));
                        item.setPaymentMode(row.optString(keys[4]));
                        item.setTransferDate(row.optString(keys[5]));
                        item.setTransferAmount(row.optString(keys[6]));
                        item.setWallet(row.optString("WTN"));
                        topupItems.add(item);
                    }
                }
                callback.onResult(topupItems);
            }
        });
    }
}
