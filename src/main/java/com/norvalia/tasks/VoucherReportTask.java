/*
 * Builds a VR request from the date range, member id and wallet type, posts it to service.asmx
 * under the method name the caller passes, and maps each reply row to a VoucherRecord through the
 * seven column keys given to the constructor. The constructor only stores values, and every
 * network call happens in sendRequest. Rows are read only when the reply's status code is "0".
 */
package com.norvalia.tasks;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callbacks.ResponseCallback;
import com.norvalia.data.VoucherRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the voucher report (GetVoucherReport) for a date range, a member id (empty for all) and a
 * wallet option. The rows, read under the given keys, are kept in voucherList. The callback always
 * runs; the outcome is in AppPrefs.getResponseStatus().
 */
public class VoucherReportTask {
    /**
     * Replaced, not cleared, after each successful reply, so a list a screen already holds keeps
     * its old rows. After a failed reply this field still holds the last successful result.
     */
    public static ArrayList<VoucherRecord> voucherList = new ArrayList<VoucherRecord>();

    private final Context context;
    private final String fromDate, toDate, memberId;
    private final ResponseCallback callback;
    private final int walletType;
    /**
     * Column names looked up in each reply row. Each must be present in every row, because
     * getString throws JSONException for a missing or null key.
     */
    private final String voucherNoKey, memberCodeKey, firmNameKey, dateKey, refNoKey, amountKey, remarksKey;

    public VoucherReportTask(Context context, String fromDate, String toDate, ResponseCallback callback,
                             String memberId, int walletType, String voucherNoKey, String memberCodeKey,
                             String firmNameKey, String dateKey, String refNoKey, String amountKey,
                             String remarksKey) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.callback = callback;
        this.memberId = memberId;
        this.walletType = walletType;
        this.voucherNoKey = voucherNoKey;
        this.memberCodeKey = memberCodeKey;
        this.firmNameKey = firmNameKey;
        this.dateKey = dateKey;
        this.refNoKey = refNoKey;
        this.amountKey = amountKey;
        this.remarksKey = remarksKey;
    }

    public void sendRequest(String method) {
        // walletType is written as its decimal value, so 2 gives <WT>2</WT>; the strings go in as
        // given.
        String xml = AppUtils.buildRequest("VR", "<FDT>" + fromDate + "</FDT><TDT>" + toDate
                + "</TDT><MID>" + memberId + "</MID><WT>" + walletType + "</WT>");
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                // A new list on every reply, so the callback gets an empty list when the status is
                // not "0".
                ArrayList<VoucherRecord> list = new ArrayList<VoucherRecord>();
                if ("0".equals(statusCode)) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        VoucherRecord record = new VoucherRecord();
                        record.setVoucherNo(row.getString(voucherNoKey));
                        record.setMemberCode(row.getString(memberCodeKey));
                        record.setFirmName(row.getString(firmNameKey));
                        record.setVoucherDate(row.getString(dateKey));
                        record.setRefNo(row.getString(refNoKey));
                        record.setAmount(row.getString(amountKey));
                        record.setRemarks(row.getString(remarksKey));
                        list.add(record);
                    }
                    voucherList = list;
                }
                callback.onResponse(list);
            }
        });
    }
}
