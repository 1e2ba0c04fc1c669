package com.norvalia.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.AppUtils;
import com.norvalia.beans.MemberOutstanding;
import com.norvalia.data.MemberOutstandingData;
import com.norvalia.interfaces.OutstandingCallback;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Fetches the outstanding of one member (member code given) or of all members (empty code) in the
 * given wallet (REQTYPE GMOS). Each row also carries the member's BALANCE in that wallet. The
 * rows and their total outstanding are kept in MemberOutstandingData; the callback is then called.
 */
public class MemberOutstandingRequest {
    private final Context context;
    private final OutstandingCallback callback;
    private final String memberCode;
    private final int walletType;
    private final String[] keys;

    /**
     * The seven key names are the reply keys read for each row, in this order: member id, member
     * code, firm name, refill, received, debit, outstanding.
     */
    public MemberOutstandingRequest(Context context, OutstandingCallback callback, String memberCode,
                                    int walletType, String... keys) {
        this.context = context;
        this.callback = callback;
        this.memberCode = memberCode;
        this.walletType = walletType;
        this.keys = keys;
    }

    public void callService(String method) {
        String xml = AppUtils.buildRequest("GMOS", "<MCODE>" + TextUtils.htmlEncode(memberCode == null ? "" : memberCode)
                + "</MCODE><WT>" + walletType + "</WT>");
        AppUtils.postRequest(context, "service.asmx", method, xml, true, new AppUtils.ReplyHandler() {
            @Override
            public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                ArrayList<MemberOutstanding> list = new ArrayList<MemberOutstanding>();
                BigDecimal total = BigDecimal.ZERO;
                if ("0".equals(statusCode)) {
                    for (JSONObject row : AppUtils.rows(mrresp)) {
                        MemberOutstanding item = new MemberOutstanding();
                        item.setMemberId(row.optString(keys[0]));
                        item.setMemberCode(row.optString(keys[1]));
                        item.setFirmName(row.optString(keys[2]));
                        item.setRefill(row.optString(keys[3]));
                        item.setReceived(row.optString(keys[4]));
                        item.setDebit(row.optString(keys[5]));
                        item.setOutstanding(row.optString(keys[6]));
                        item.setBalance(row.optString("BALANCE"));
                        list.add(item);
                        try {
                            total = total.add(new BigDecimal(item.getOutstanding()));
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    MemberOutstandingData.outstandingList = list;
                    MemberOutstandingData.totalOutstanding = total.toPlainString();
                }
                callback.onResult(list);
            }
        });
    }
}
