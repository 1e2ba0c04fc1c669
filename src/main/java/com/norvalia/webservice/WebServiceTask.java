package com.norvalia.webservice;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.StringListCallback;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the member's notifications: the texts (NOTIFICATION of each STMSG row) are passed to the
 * callback, an empty list when the server sends none or the request fails.
 */
public class WebServiceTask {
    private Context context;
    private StringListCallback callback;

    public WebServiceTask(Context context, StringListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void callWebService(String methodName) {
        AppUtils.postRequest(context, "service.asmx", methodName, AppUtils.buildRequest("GNOTIFY"), true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                ArrayList<String> notifications = new ArrayList<String>();
                if (statusCode.equals("0")) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        notifications.add(row.getString("NOTIFICATION"));
                    }
                }
                callback.onResult(notifications);
            }
        });
    }
}
