package com.norvalia;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builders of the MRREQ request XML, and the one SOAP post used by the shared request classes.
 * Every builder starts with the logged-in member's MOBILENO and SMSPWD (from AppPrefs).
 */
public class AppUtils {

    /** Receives the reply of postRequest: its STCODE as text, and the MRRESP object (null on a network error). */
    public interface ReplyHandler {
        void onReply(String statusCode, JSONObject mrresp) throws Exception;
    }

    private static String enc(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /** "<MRREQ><REQTYPE>type</REQTYPE><MOBILENO>..</MOBILENO><SMSPWD>..</SMSPWD>" + body + "</MRREQ>" */
    public static String buildRequest(String reqType, String body) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + AppPrefs.getMobileNo().trim()
                + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>" + body + "</MRREQ>";
    }

    public static String buildRequest(String reqType) {
        return buildRequest(reqType, "");
    }

    /** A request with a type/id, e.g. the bank list (GBL) of a payment mode or service. */
    public static String buildRequest(String reqType, int type) {
        return buildRequest(reqType, "<TYPE>" + type + "</TYPE>");
    }

    /** The ledger of a date range (d/M/yyyy); memberCode empty for the member's own ledger. */
    public static String getMemberLedgerRequest(String fromDate, String toDate, String memberCode, int walletType) {
        return buildRequest("MLR", "<FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><MCODE>"
                + enc(memberCode) + "</MCODE><WT>" + walletType + "</WT>");
    }

    /** newDevice: 1 when this mobile number has not logged in on this device before. */
    public static String buildLoginRequest(String userId, String password, String deviceName,
                                           String osVersion, String appVersion, int newDevice) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><MOBILENO>" + enc(userId) + "</MOBILENO><SMSPWD>"
                + enc(password) + "</SMSPWD><DEVICE>" + enc(deviceName) + "</DEVICE><OSVER>"
                + enc(osVersion) + "</OSVER><APPVER>" + enc(appVersion) + "</APPVER><NEWDEVICE>"
                + newDevice + "</NEWDEVICE><APPTYPE>" + AppConfig.getAppType() + "</APPTYPE></MRREQ>";
    }

    public static String buildLogoutRequest() {
        return buildRequest("LOGOUT");
    }

    public static String buildKycUploadRequest(String reqType, String memberId, String panNo, String uploadType,
                                               String panImage, String aadhaarNo, String aadhaarImage,
                                               String aadhaarBackImage, String aadhaarBackExt, String aadhaarExt,
                                               String drivingNo, String drivingImage, String drivingExt,
                                               String electionNo, String electionImage, String electionExt,
                                               String gstNo, String gstImage, String gstExt) {
        return buildRequest(reqType, "<MEMBERID>" + enc(memberId) + "</MEMBERID><KYCTYPE>" + enc(uploadType)
                + "</KYCTYPE><PANNO>" + enc(panNo) + "</PANNO><PANIMG>" + enc(panImage) + "</PANIMG><AADHAARNO>"
                + enc(aadhaarNo) + "</AADHAARNO><AADHAARIMG>" + enc(aadhaarImage) + "</AADHAARIMG><AADHAAREXT>"
                + enc(aadhaarExt) + "</AADHAAREXT><AADHAARBACKIMG>" + enc(aadhaarBackImage)
                + "</AADHAARBACKIMG><AADHAARBACKEXT>" + enc(aadhaarBackExt) + "</AADHAARBACKEXT><DLNO>"
                + enc(drivingNo) + "</DLNO><DLIMG>" + enc(drivingImage) + "</DLIMG><DLEXT>" + enc(drivingExt)
                + "</DLEXT><VOTERNO>" + enc(electionNo) + "</VOTERNO><VOTERIMG>" + enc(electionImage)
                + "</VOTERIMG><VOTEREXT>" + enc(electionExt) + "</VOTEREXT><GSTNO>" + enc(gstNo)
                + "</GSTNO><GSTIMG>" + enc(gstImage) + "</GSTIMG><GSTEXT>" + enc(gstExt) + "</GSTEXT>");
    }

    /** Money transfer: submit (otp given) or resend (otp empty) the add-beneficiary OTP. */
    public static String buildOtpRequest(String reqType, String senderMobile, String referenceNo, String otp) {
        return buildRequest(reqType, "<CM>" + enc(senderMobile) + "</CM><REFNO>" + enc(referenceNo)
                + "</REFNO><OTP>" + enc(otp) + "</OTP>");
    }

    /** Money transfer: verify a beneficiary's account. */
    public static String buildVerifyRequest(String reqType, String senderMobile, String name, int bankId,
                                            String accountNo, String ifsc, String mobileNo) {
        return buildRequest(reqType, "<CM>" + enc(senderMobile) + "</CM><RNM>" + enc(name) + "</RNM><BID>"
                + bankId + "</BID><AN>" + enc(accountNo) + "</AN><IFSC>" + enc(ifsc) + "</IFSC><RMN>"
                + enc(mobileNo) + "</RMN>");
    }

    /** Money transfer: add a beneficiary. */
    public static String buildAddBeneficiaryRequest(String reqType, String senderMobile, String name,
                                                    String mobileNo, String accountNo, String ifsc, int bankId) {
        return buildRequest(reqType, "<CM>" + enc(senderMobile) + "</CM><RNM>" + enc(name) + "</RNM><RMN>"
                + enc(mobileNo) + "</RMN><AN>" + enc(accountNo) + "</AN><IFSC>" + enc(ifsc) + "</IFSC><BID>"
                + bankId + "</BID>");
    }

    /**
     * Posts the MRREQ as the SOAP method to AppConfig.getBaseUrl() + service, stores STCODE/STMSG of
     * the reply in AppPrefs (response status/message) and passes the reply to the handler. A failed
     * post stores status "-1" and the error text and calls the handler with a null MRRESP.
     */
    public static void postRequest(final Context con, String service, final String method, String mrreq,
                                   final boolean showProgress, final ReplyHandler handler) {
        BasePage page = con instanceof BasePage ? (BasePage) con : new BasePage();
        final String body = page.buildSoapEnvelope(mrreq, method);
        if (showProgress) {
            BasePage.showProgress(con);
        }
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + service,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (showProgress) BasePage.dismissProgress();
                        try {
                            int start = response.indexOf("{");
                            int last = response.lastIndexOf("}");
                            JSONObject mrresp = new JSONObject(response.substring(start, last + 1))
                                    .getJSONObject("MRRESP");
                            String statusCode = mrresp.getString("STCODE");
                            AppPrefs.setResponseStatus(statusCode);
                            AppPrefs.setResponseMessage(mrresp.optString("STMSG"));
                            handler.onReply(statusCode, mrresp);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            fail(handler, "Invalid reply from the server");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (showProgress) BasePage.dismissProgress();
                        fail(handler, "Error: " + (error.getMessage() == null ? error.toString() : error.getMessage()));
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request, method);
    }

    /** The rows of STMSG: its objects when it is an array, itself when it is an object, else none. */
    public static ArrayList<JSONObject> rows(JSONObject mrresp) throws JSONException {
        ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
        Object stmsg = mrresp == null ? null : mrresp.opt("STMSG");
        if (stmsg instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) stmsg).length(); i++) {
                rows.add(((JSONArray) stmsg).getJSONObject(i));
            }
        } else if (stmsg instanceof JSONObject) {
            rows.add((JSONObject) stmsg);
        }
        return rows;
    }

    private static void fail(ReplyHandler handler, String message) {
        AppPrefs.setResponseStatus("-1");
        AppPrefs.setResponseMessage(message);
        try {
            handler.onReply("-1", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
