/*
 * Posts a group-list request (type GGL) and turns each reply row into a GroupInfo, reading the id
 * and name under the keys given to the constructor. On status "0" it first deletes the logged-in
 * mobile number's rows from the group table and then inserts one row per group. That way the table
 * holds the latest reply for that number, while rows stored for other numbers stay. On any other
 * status the table is left as it was and the callback gets an empty list.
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
 * Downloads the member groups (id/name under idKey/nameKey) into DatabaseHelper.TBL_GROUP_NAME
 * for the logged-in mobile number. The callback always runs, with the groups read.
 */
public class GroupListRequest {
    private final Context context;
    private final GroupListCallback callback;
    /**
     * Read with getString, so a row missing either key throws a JSONException out of onReply
     * before the callback is reached.
     */
    private final String idKey;
    private final String nameKey;

    public GroupListRequest(Context context, GroupListCallback callback, String idKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void fetchGroupList(String method) {
        // The fifth argument is the flag that PaymentModeRequest and ServiceListRequest pass from
        // a showProgress field; here it is fixed at false.
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GGL"), false,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
                        if ("0".equals(statusCode)) {
                            DatabaseHelper db = new DatabaseHelper(context);
                            // Deleting only this number's rows before inserting keeps a repeat
                            // fetch from duplicating groups. Because this runs only on status "0",
                            // a failed fetch keeps the earlier cache.
                            db.getWritableDatabase().delete(DatabaseHelper.TBL_GROUP_NAME, "MobileNumber = ?",
                                    new String[]{AppPrefs.getMobileNo()});
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                GroupInfo info = new GroupInfo();
                                info.setGroupId(row.getString(idKey));
                                info.setGroupName(row.getString(nameKey));
                                list.add(info);
                                ContentValues values = new ContentValues();
                                values.put("GroupID", info.getGroupId());
                                values.put("GroupName", info.getGroupName());
                                // Tagging each row with the current mobile number is what lets the
                                // delete above pick out this login's rows.
                                values.put("MobileNumber", AppPrefs.getMobileNo());
                                db.insertRow(DatabaseHelper.TBL_GROUP_NAME, values);
                            }
                        }
                        // The list holds exactly the rows inserted above, so the callback sees the
                        // same groups as the table.
                        callback.onResult(list);
                    }
                });
    }
}
