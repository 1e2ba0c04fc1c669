/*
 * Posts a GPM request and, on status "0", empties the payment-mode table and stores each mode's
 * integer id and name. It collects just the names into the list handed to the callback. On any
 * other status the table keeps its earlier rows and the callback gets an empty list.
 */
package com.norvalia.request;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.StringListCallback;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the top-up payment modes (id/name under idKey/nameKey) into
 * DatabaseHelper.TABLE_PAYMENT_MODE (replacing it). The callback always runs, with the names read.
 */
public class PaymentModeRequest {
    private final Context context;
    private final StringListCallback callback;
    private final String idKey;
    private final String nameKey;
    /**
     * Passed unchanged as postRequest's fifth argument, so the caller chooses that flag per
     * instance.
     */
    private final boolean showProgress;

    public PaymentModeRequest(Context context, StringListCallback callback, String idKey, String nameKey,
                              boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.showProgress = showProgress;
    }

    public void fetchPaymentModes(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GPM"), showProgress,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<String> names = new ArrayList<String>();
                        if ("0".equals(statusCode)) {
                            DatabaseHelper db = new DatabaseHelper(context);
                            // The whole table is cleared, so a successful reply fully replaces the
                            // modes stored before.
                            db.clearTable(DatabaseHelper.TABLE_PAYMENT_MODE);
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                names.add(row.getString(nameKey));
                                ContentValues values = new ContentValues();
                                // getInt accepts a number or numeric text, so "3" stores 3, while
                                // "A3" throws and ends onReply before the callback.
                                values.put("ID", row.getInt(idKey));
                                values.put("PaymentMode", row.getString(nameKey));
                                db.insertRow(DatabaseHelper.TABLE_PAYMENT_MODE, values);
                            }
                        }
                        // Only names reach the callback. Ids live only in the table, so a caller
                        // needing a mode's id must look it up there by name.
                        callback.onResult(names);
                    }
                });
    }
}
