/*
 * Posts a GMSL request and returns the schemes as GroupInfo objects whose group id and name come
 * from the keys given to the constructor. Unlike the group and pattern lists, nothing is stored in
 * the database. The schemes exist only in the list passed to the callback.
 */
package com.norvalia.request;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.GroupListCallback;
import com.norvalia.model.GroupInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the membership schemes a new member can be given (REQTYPE GMSL). Each scheme's id and
 * name (under idKey/nameKey) become a GroupInfo's group id and name. The callback always runs.
 */
public class SchemeListRequest {
    private final Context context;
    private final GroupListCallback callback;
    private final String idKey;
    private final String nameKey;

    public SchemeListRequest(Context context, GroupListCallback callback, String idKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /**
     * method is the service operation name handed to postRequest, as in the other request classes.
     */
    public void callService(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GMSL"), false,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
                        // Any status other than "0" skips the loop, so the callback gets an empty
                        // list.
                        if ("0".equals(statusCode)) {
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                GroupInfo info = new GroupInfo();
                                // getString throws for a missing key, which stops onReply before
                                // the callback runs.
                                info.setGroupId(row.getString(idKey));
                                info.setGroupName(row.getString(nameKey));
                                list.add(info);
                            }
                        }
                        callback.onResult(list);
                    }
                });
    }
}
