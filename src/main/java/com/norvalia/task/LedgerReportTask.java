/*
 * Builds the ledger request with AppUtils.getMemberLedgerRequest from the date range, member code
 * and wallet type, and posts it. Each reply row becomes a LedgerEntry read with getString under
 * the five keys. Only on status "0" are ledgerEntries and ReportData.ledgerList replaced, and both
 * then point at the same new list. On any other status both keep their previous rows while the
 * callback receives an empty list.
 */
package com.norvalia.task;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.LedgerCallback;
import com.norvalia.data.ReportData;
import com.norvalia.model.LedgerEntry;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a ledger (GetMemberLedger, GetMemberDiscLedger) for a date range, a member code and a
 * wallet option. The rows, read under the given keys, are kept in ledgerEntries and
 * ReportData.ledgerList. The callback always runs; the outcome is in AppPrefs.getResponseStatus().
 */
public class LedgerReportTask {
    /**
     * This static field is shared by every instance and replaced, not cleared, on each successful
     * load.
     */
    public static ArrayList<LedgerEntry> ledgerEntries = new ArrayList<LedgerEntry>();

    private final Context context;
    private final String fromDate, toDate, memberCode;
    private final LedgerCallback callback;
    /**
     * Passed as-is to getMemberLedgerRequest; this class does not check its value.
     */
    private final int walletType;
    private final String dateKey, particularsKey, creditKey, debitKey, balanceKey;

    public LedgerReportTask(Context context, String fromDate, String toDate, LedgerCallback callback,
                            String memberCode, int walletType, String dateKey, String particularsKey,
                            String creditKey, String debitKey, String balanceKey) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.callback = callback;
        this.memberCode = memberCode;
        this.walletType = walletType;
        this.dateKey = dateKey;
        this.particularsKey = particularsKey;
        this.creditKey = creditKey;
        this.debitKey = debitKey;
        this.balanceKey = balanceKey;
    }

    public void callService(String method) {
        // The whole request body, including the dates, comes from getMemberLedgerRequest. Its
        // expected date format is set there, not here.
        String xml = AppUtils.getMemberLedgerRequest(fromDate, toDate, memberCode, walletType);
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                ArrayList<LedgerEntry> list = new ArrayList<LedgerEntry>();
                if ("0".equals(statusCode)) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        LedgerEntry entry = new LedgerEntry();
                        // getString throws for a missing key. That ends onReply before the static
                        // lists are replaced or the callback runs.
                        entry.setTransactionDate(row.getString(dateKey));
                        entry.setParticulars(row.getString(particularsKey));
                        entry.setCreditAmount(row.getString(creditKey));
                        entry.setDebitAmount(row.getString(debitKey));
                        entry.setBalance(row.getString(balanceKey));
                        list.add(entry);
                    }
                    // Both fields get the same list object, so a later change made through either
                    // is visible in the other.
                    ledgerEntries = list;
                    ReportData.ledgerList = list;
                }
                // The callback gets the new list even on failure, when it is empty; it is not the
                // older static contents.
                callback.onComplete(list);
            }
        });
    }
}
