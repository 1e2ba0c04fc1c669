package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * Maps this device's push token to the logged-in member (MapDeviceID). On success the token is
 * stored as AppPrefs device token. The callback always runs; the status is in AppPrefs.
 */
public class DeviceRegisterRequest {
    private final Context context;
    private final StringCallback callback;
    private final String deviceId;

    public DeviceRegisterRequest(Context context, StringCallback callback, String deviceId) {
        this.context = context;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    /** sendMsgFlag: the server also sends the member a message about the new device. */
    public void mapDevice(String method, boolean sendMsgFlag) {
        String xml = AppUtils.buildRequest("MDID", "<DEVICEID>" + deviceId + "</DEVICEID><SENDMSG>"
                + (sendMsgFlag ? "1" : "0") + "</SENDMSG>");
        AppUtils.postRequest(context, "service.asmx", method, xml, false, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) {
                if ("0".equals(statusCode)) {
                    AppPrefs.setDeviceToken(deviceId);
                }
                callback.onResult(AppPrefs.getResponseMessage());
            }
        });
    }
}
