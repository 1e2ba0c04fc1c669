/*
 * Stores the typed credentials as the SOAP user and password, then posts the login MRREQ to
 * service.asmx through AppUtils.postRequest with the progress dialog shown. On STCODE "0" it
 * copies the STMSG member fields into AppPrefs and records this mobile number in DeviceMaster if
 * it is not there yet. The callback then receives the status code for every reply, including "-1"
 * from a failed post.
 */
package com.norvalia;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * The login call. The typed user id and password go in the SOAP header; once the server accepts
 * them, the member's values in STMSG are stored in AppPrefs (its MOBILENO and SMSPWD, the SMS PIN,
 * are sent with every later request). The callback receives the STCODE ("0": logged in); on failure the
 * server's message is in AppPrefs.getResponseMessage().
 */
public class WebService {
    private Context context;

    public WebService(Context context) {
        this.context = context;
    }

    public void callService(String requestCode, String methodName, final String userId, final String password,
                            String requestXml, final StringCallback callback) {
        Log.d("WebService", requestCode + " " + methodName);
        // These are stored before the post begins, so they are already set when postRequest builds
        // the envelope.
        AppPrefs.setSoapUserId(userId);
        AppPrefs.setSoapPassword(password);
        AppUtils.postRequest(context, "service.asmx", methodName, requestXml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                // Only "0" counts as a login. On any other code, including "-1" with a null mrresp
                // after a failure, no member field is written.
                if (statusCode.equals("0")) {
                    // If STMSG is not an object this throws; postRequest's listener catches it and
                    // calls the handler again with "-1", so the callback gets "-1" and the message
                    // "Invalid reply from the server".
                    JSONObject member = mrresp.getJSONObject("STMSG");
                    // Falls back to the typed user id and password when the reply has no MOBILENO
                    // or SMSPWD; these two values are what every later buildRequest sends.
                    AppPrefs.setMobileNo(member.optString("MOBILENO", userId));
                    AppPrefs.setSmsPassword(member.optString("SMSPWD", password));
                    AppPrefs.setUserId(userId);
                    AppPrefs.setMemberId(member.optString("MEMBERID"));
                    AppPrefs.setMemberCode(member.optString("MEMBERCODE"));
                    AppPrefs.setFirmName(member.optString("FIRMNAME"));
                    AppPrefs.setFirstName(member.optString("FNAME"));
                    AppPrefs.setLastName(member.optString("LNAME"));
                    // Missing FNAME and LNAME give a user name of a single space.
                    AppPrefs.setUserName(member.optString("FNAME") + " " + member.optString("LNAME"));
                    AppPrefs.setBirthDate(member.optString("BDATE"));
                    AppPrefs.setEmail(member.optString("EMAIL"));
                    AppPrefs.setAddress(member.optString("ADDRESS"));
                    AppPrefs.setCity(member.optString("CITY"));
                    AppPrefs.setDPattern(member.optString("DPATTERN"));
                    AppPrefs.setCommission(member.optString("COMM"));
                    AppPrefs.setParentName(member.optString("PARENT"));
                    AppPrefs.setWhatsappNo(member.optString("WHATSAPP"));
                    AppPrefs.setBalance(member.optString("BAL"));
                    // Stored as "BAL|AEPSBAL", e.g. "120.50|30.00"; either side is empty when its
                    // key is missing.
                    AppPrefs.setBalanceInfo(member.optString("BAL") + "|" + member.optString("AEPSBAL"));
                    AppPrefs.setDiscount(member.optString("DISC"));
                    AppPrefs.setOutstanding(member.optString("OUTSTANDING"));
                    // optInt gives 0 when WALLETTYPE is missing or not numeric; LOGINFLAG below
                    // works the same way.
                    AppPrefs.setWalletType(member.optInt("WALLETTYPE"));
                    AppPrefs.setUserType(member.optString("USERTYPE"));
                    AppPrefs.setMiniStatementType(member.optString("MSTYPE"));
                    AppPrefs.setMemberLevel(member.optString("MLEVEL"));
                    AppPrefs.setBaseLevel(member.optString("BLEVEL"));
                    AppPrefs.setLevelCount(member.optString("LEVELCOUNT"));
                    AppPrefs.setMemberGroup(member.optString("MGROUP"));
                    AppPrefs.setBaseGroup(member.optString("BGROUP"));
                    AppPrefs.setThresholdLevel(member.optString("THRESHOLD"));
                    AppPrefs.setPaymentGatewayStatus(member.optString("PGSTATUS"));
                    // Each of these flags is true only when the value is exactly "1"; a missing
                    // key gives false.
                    AppPrefs.setPinRequired(member.optString("PINREQ").equals("1"));
                    AppPrefs.setSchemeEnabled(member.optString("SCHEME").equals("1"));
                    AppPrefs.setClickToCallEnabled(member.optString("CTC").equals("1"));
                    AppPrefs.setServiceIds(member.optString("SERVICEIDS"));
                    AppPrefs.setForceUpdateVersion(member.optString("FORCEUPDATE"));
                    AppPrefs.setMinVersion(member.optString("MINVER"));
                    AppPrefs.setUpdateUrl(member.optString("UPDATEURL"));
                    AppPrefs.setLoginFlag(member.optInt("LOGINFLAG"));
                    AppPrefs.setLoginMessage(member.optString("MESSAGE"));

                    // Later logins from this device send NEWDEVICE 0
                    DatabaseHelper dbHelper = new DatabaseHelper(context);
                    // Looks up by the typed user id, not the returned MOBILENO, and stores
                    // Build.MODEL as the device id, so each user id gets one row per install
                    // database.
                    Cursor device = dbHelper.getRecordsWhere(DatabaseHelper.deviceTable, "MobileNumber", userId);
                    if (device == null || device.getCount() == 0) {
                        dbHelper.saveDevice(userId, Build.MODEL);
                    }
                    // Closes the cursor whether or not a row was found; a null cursor means the
                    // lookup threw.
                    if (device != null) {
                        device.close();
                    }
                }
                // Runs for every reply, after the AppPrefs writes when the status is "0".
                callback.onResult(statusCode);
            }
        });
    }
}
