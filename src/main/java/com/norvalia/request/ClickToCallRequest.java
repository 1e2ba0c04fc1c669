package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * A request of plain text fields whose reply is a message: the click-to-call counter and call
 * (GetClickToCallCounter, ClickToCallRequest), a top-up request (TopupRequest) and a member
 * registration (MemberRegistration). The fields are given in the order listed in
 * sendClickToCall. The callback always runs with STMSG; the status is in AppPrefs.
 */
public class ClickToCallRequest {
    private static final String[] TOPUP_TAGS = {"PMID", "AMT", "BANKID", "REMARKS", "WT", "REQTO", "ACNO",
            "PFNAME", "PFEXT", "PFDATA"};
    private static final String[] REGISTRATION_TAGS = {"FNAME", "FIRM", "LNAME", "MOB", "EMAIL", "GROUPID",
            "PATTERNID", "SCHEMEID", "PAN", "AADHAAR", "ADDRESS", "STATEID", "PIN", "CITY"};

    private final Context context;
    private final StringCallback callback;
    private final String[] fields;

    public ClickToCallRequest(Context context, StringCallback callback, String... fields) {
        this.context = context;
        this.callback = callback;
        this.fields = fields;
    }

    /**
     * TopupRequest fields: payment mode id, amount, bank id, remarks, wallet, request-to code,
     * account no, proof name, extension and base64 data. MemberRegistration fields: first name,
     * firm, last name, mobile, email, group id, pattern id, scheme id, PAN, Aadhaar, address,
     * state id, pincode, city.
     */
    public void sendClickToCall(String method) {
        String xml;
        if (method.equals("GetClickToCallCounter")) {
            xml = AppUtils.buildRequest("CTCC");
        } else if (method.equals("ClickToCallRequest")) {
            xml = AppUtils.buildRequest("CTCR");
        } else if (method.equals("TopupRequest")) {
            xml = AppUtils.buildRequest("TR", tags(TOPUP_TAGS));
        } else if (method.equals("MemberRegistration")) {
            xml = AppUtils.buildRequest("MR", tags(REGISTRATION_TAGS));
        } else {
            xml = AppUtils.buildRequest(method, tags(new String[0]));
        }
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) {
                callback.onResult(AppPrefs.getResponseMessage());
            }
        });
    }

    private String tags(String[] names) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String tag = i < names.length ? names[i] : "P" + (i + 1);
            String value = fields[i] == null ? "" : android.text.TextUtils.htmlEncode(fields[i]);
            sb.append("<").append(tag).append(">").append(value).append("</").append(tag).append(">");
        }
        return sb.toString();
    }
}
