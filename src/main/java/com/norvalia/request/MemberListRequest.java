/*
 * Posts a GML request and, on status "0", empties MEMBER_TABLE and stores one row per reply
 * member, also collecting MemberInfo objects for the callback. The whole table is cleared, not
 * just the rows for the current mobile number as the group and pattern lists do. Values are read
 * with optString, so a member with missing fields is still stored, with empty strings. On any
 * other status the table keeps its earlier contents and the callback gets an empty list.
 */
package com.norvalia.request;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.MemberListCallback;
import com.norvalia.model.MemberInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the logged-in user's members into DatabaseHelper.MEMBER_TABLE (replacing it), reading
 * each member's values under the given keys. The callback always runs, with the members read.
 */
public class MemberListRequest {
    private final Context context;
    private final MemberListCallback callback;
    /**
     * Each key names the JSON field for one MemberInfo property, matched one to one by the setter
     * calls in onReply.
     */
    private final String firmKey, nameKey, mobileKey, commissionKey, balanceKey, idKey, codeKey, dmrKey;

    public MemberListRequest(Context context, MemberListCallback callback, String firmKey, String nameKey,
                             String mobileKey, String commissionKey, String balanceKey, String idKey,
                             String codeKey, String dmrKey) {
        this.context = context;
        this.callback = callback;
        this.firmKey = firmKey;
        this.nameKey = nameKey;
        this.mobileKey = mobileKey;
        this.commissionKey = commissionKey;
        this.balanceKey = balanceKey;
        this.idKey = idKey;
        this.codeKey = codeKey;
        this.dmrKey = dmrKey;
    }

    public void fetchMemberList(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GML"), false,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<MemberInfo> list = new ArrayList<MemberInfo>();
                        if ("0".equals(statusCode)) {
                            DatabaseHelper db = new DatabaseHelper(context);
                            // Clearing before the loop means a successful reply with zero rows
                            // leaves the table empty, matching the empty list.
                            db.clearTable(DatabaseHelper.MEMBER_TABLE);
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                MemberInfo info = new MemberInfo();
                                // optString returns "" for an absent key instead of throwing, so
                                // one incomplete row cannot stop the rest from loading.
                                info.setFirmName(row.optString(firmKey));
                                info.setMemberName(row.optString(nameKey));
                                info.setMobileNumber(row.optString(mobileKey));
                                info.setCommission(row.optString(commissionKey));
                                info.setBalance(row.optString(balanceKey));
                                info.setMemberId(row.optString(idKey));
                                info.setMemberCode(row.optString(codeKey));
                                info.setDmrBalance(row.optString(dmrKey));
                                list.add(info);
                                ContentValues values = new ContentValues();
                                // Columns are filled from the values just set on info, so the
                                // table row and the list entry always carry the same strings.
                                values.put("FirmName", info.getFirmName());
                                values.put("MemberName", info.getMemberName());
                                values.put("MobileNumber", info.getMobileNumber());
                                values.put("Commision", info.getCommission());
                                values.put("Balance", info.getBalance());
                                values.put("MemberId", info.getMemberId());
                                values.put("MemberCode", info.getMemberCode());
                                values.put("DMRBal", info.getDmrBalance());
                                db.insertRow(DatabaseHelper.MEMBER_TABLE, values);
                            }
                        }
                        // The callback runs after every insert, so a caller that reads
                        // MEMBER_TABLE from it sees the full new contents.
                        callback.onResult(list);
                    }
                });
    }
}
