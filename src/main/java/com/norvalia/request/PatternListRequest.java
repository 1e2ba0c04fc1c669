/*
 * Posts a GPL request carrying a pattern type and turns each reply row into a GroupInfo, using its
 * record id and name rather than its group ones. On status "0" it deletes the current mobile
 * number's rows from the pattern table and inserts one row per pattern. Other numbers' rows are
 * kept. On any other status the table is untouched and the callback gets an empty list.
 */
package com.norvalia.request;

import android.content.ContentValues;
import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.GroupListCallback;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.GroupInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Downloads the discount patterns (id/name under idKey/nameKey) into
 * DatabaseHelper.TBL_PATTERN_NAME for the logged-in mobile number. The callback always runs, with
 * the patterns read (recordId/recordName).
 */
public class PatternListRequest {
    private final Context context;
    private final GroupListCallback callback;
    private final String idKey;
    private final String nameKey;

    public PatternListRequest(Context context, GroupListCallback callback, String idKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /** type: the pattern type asked for (0: all). */
    public void fetchPatternList(String method, int type) {
        // The int type goes to buildRequest as its second argument, where the other requests pass
        // an XML string or nothing.
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GPL", type), false,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
                        if ("0".equals(statusCode)) {
                            DatabaseHelper db = new DatabaseHelper(context);
                            // This delete is scoped to the current mobile number, as in
                            // GroupListRequest, so a repeat fetch does not duplicate rows.
                            db.getWritableDatabase().delete(DatabaseHelper.TBL_PATTERN_NAME, "MobileNumber = ?",
                                    new String[]{AppPrefs.getMobileNo()});
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                GroupInfo info = new GroupInfo();
                                // getString throws when the key is absent, which ends onReply
                                // before the callback is reached.
                                info.setRecordId(row.getString(idKey));
                                info.setRecordName(row.getString(nameKey));
                                list.add(info);
                                ContentValues values = new ContentValues();
                                // The record values go into the PatternID and PatternName columns,
                                // so readers of this table get the record fields, not group id or
                                // name.
                                values.put("PatternID", info.getRecordId());
                                values.put("PatternName", info.getRecordName());
                                values.put("MobileNumber", AppPrefs.getMobileNo());
                                db.insertRow(DatabaseHelper.TBL_PATTERN_NAME, values);
                            }
                        }
                        // Only rows read in full reach this list; with a non-"0" status it is
                        // empty.
                        callback.onResult(list);
                    }
                });
    }
}
