package com.norvalia.task;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.data.TopupReceiveItem;
import com.norvalia.listener.TopupReceiveListener;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the top-ups this member received between two dates (REQTYPE GTRCL), with status -1 for
 * all or one status code. The reply's status and message go to AppPrefs, the rows to the static
 * topupReceiveList; the listener is then called.
 */
public class TopupReceiveListTask {
    public static ArrayList<TopupReceiveItem> topupReceiveList = new ArrayList<TopupReceiveItem>();

    private final Context context;
    private final TopupReceiveListener listener;
    private final String fromDate, toDate;
    private final int status;
    private final String[] keys;

    /**
     * The seven key names are the reply keys read for each row, in this order: order date, order
     * amount, payment mode, top-up date, top-up amount, top-up by, status.
     */
    public TopupReceiveListTask(Context context, TopupReceiveListener listener, String fromDate, String toDate,
                                int status, String... keys) {
        this.context = context;
        this.listener = listener;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        this.keys = keys;
    }

    public void callService(String method) {
        String xml = AppUtils.buildRequest("GTRCL", "<FROMDATE>" + fromDate + "</FROMDATE><TODATE>" + toDate
                + "</TODATE><STATUS>" + status + "</STATUS>");
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                topupReceiveList = new ArrayList<TopupReceiveItem>();
                if ("0".equals(statusCode)) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        TopupReceiveItem item = new TopupReceiveItem();
                        item.setOrderDate(row.optString(keys[0]));
                        item.setOrderAmount(row.optString(keys[1]));
                        item.setPaymentMode(row.optString(keys[2]));
                        item.setTopupDate(row.optString(keys[3]));
                        item.setTopupAmount(row.optString(keys[4]));
                        item.setTopupBy(row.optString(keys[5]));
                        item.setStatus(row.optString(keys[6]));
                        topupReceiveList.add(item);
                    }
                }
                listener.onResult(topupReceiveList);
            }
        });
    }
}
