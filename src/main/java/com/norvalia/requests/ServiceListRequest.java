/*
 * Posts a GSL request and, on status "0", empties SERVICE_TABLE and stores one row per service. It
 * also builds ServiceInfo objects for the callback. Six fields are read under keys given to the
 * constructor, and three under fixed names. Every read uses optString or optInt, so missing fields
 * become "" or 0 instead of aborting the load. On any other status the table keeps its earlier
 * rows and the callback gets an empty list.
 */
package com.norvalia.requests;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.interfaces.ServiceListCallback;
import com.norvalia.model.ServiceInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the member's services (operators) into DatabaseHelper.SERVICE_TABLE (replacing it),
 * reading each service's values under the given keys, plus PLANS_LINK, OPECUCARE and UBSERVICES
 * (1: a bill-payment service) when present. The callback always runs, with the services read.
 */
public class ServiceListRequest {
    private final Context context;
    private final ServiceListCallback callback;
    /**
     * These keys map one to one onto the setters of the same name in onReply.
     */
    private final String idKey, nameKey, smsCodeKey, typeKey, modeKey, operatorKey;
    /**
     * Passed unchanged as postRequest's fifth argument.
     */
    private final boolean showProgress;

    public ServiceListRequest(Context context, ServiceListCallback callback, String idKey, String nameKey,
                              String smsCodeKey, String typeKey, String modeKey, String operatorKey,
                              boolean showProgress) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.smsCodeKey = smsCodeKey;
        this.typeKey = typeKey;
        this.modeKey = modeKey;
        this.operatorKey = operatorKey;
        this.showProgress = showProgress;
    }

    public void fetchServiceList(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GSL"), showProgress,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
                        if ("0".equals(statusCode)) {
                            DatabaseHelper db = new DatabaseHelper(context);
                            // The whole table is cleared, so a successful reply fully replaces the
                            // stored services.
                            db.clearTable(DatabaseHelper.SERVICE_TABLE);
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                ServiceInfo info = new ServiceInfo();
                                // optString returns "" for an absent key, so a service with gaps
                                // is still stored.
                                info.setServiceId(row.optString(idKey));
                                info.setServiceName(row.optString(nameKey));
                                info.setSmsCode(row.optString(smsCodeKey));
                                info.setServiceType(row.optString(typeKey));
                                info.setServiceMode(row.optString(modeKey));
                                info.setOperatorId(row.optString(operatorKey));
                                // These three fields use fixed key names, so replies must use
                                // exactly PLANS_LINK, OPECUCARE and UBSERVICES.
                                info.setPlansLink(row.optString("PLANS_LINK"));
                                info.setCustomerCare(row.optString("OPECUCARE"));
                                // optInt coerces numeric text, so "1" gives 1. It falls back to 0
                                // when the key is absent or not numeric.
                                info.setUbServices(row.optInt("UBSERVICES", 0));
                                list.add(info);
                                ContentValues values = new ContentValues();
                                // Columns are filled from info's getters, so the table row matches
                                // the list entry exactly.
                                values.put("ServiceID", info.getServiceId());
                                values.put("ServiceName", info.getServiceName());
                                values.put("SMSCode", info.getSmsCode());
                                values.put("ServiceType", info.getServiceType());
                                values.put("ServiceMode", info.getServiceMode());
                                values.put("OperatorID", info.getOperatorId());
                                values.put("PLANS_LINK", info.getPlansLink());
                                values.put("OpeCuCare", info.getCustomerCare());
                                values.put("UBServices", info.getUbServices());
                                db.insertRow(DatabaseHelper.SERVICE_TABLE, values);
                            }
                        }
                        // The callback runs after all inserts, so a caller reading SERVICE_TABLE
                        // from it sees the new contents.
                        callback.onResult(list);
                    }
                });
    }
}
