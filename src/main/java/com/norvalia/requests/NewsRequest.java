/*
 * Posts a GNL request and joins each reply row's NEWS value into one string. Nothing is stored,
 * and no other field of a row is read.
 */
package com.norvalia.requests;

import android.content.Context;

import com.norvalia.AppUtils;
import com.norvalia.callback.StringCallback;

import org.json.JSONObject;

/**
 * Downloads the news list (GNL); the callback always runs, with the NEWS texts joined by "..".
 */
public class NewsRequest {
    private final Context context;
    private final StringCallback callback;

    public NewsRequest(Context context, StringCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void fetchNews(String method) {
        AppUtils.postRequest(context, "service.asmx", method, AppUtils.buildRequest("GNL"), false,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) throws Exception {
                        StringBuilder news = new StringBuilder();
                        if ("0".equals(statusCode)) {
                            for (JSONObject row : AppUtils.rows(mrresp)) {
                                // optString gives "" for a missing NEWS, so that row still adds
                                // "..". Rows "A" and "B" give "A..B..".
                                news.append(row.optString("NEWS")).append("..");
                            }
                        }
                        // A failed status or a reply with no rows yields the empty string.
                        callback.onResult(news.toString());
                    }
                });
    }
}
