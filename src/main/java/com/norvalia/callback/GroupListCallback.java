package com.norvalia.callback;

import com.norvalia.model.GroupInfo;

import java.util.ArrayList;

/** Called with the group/pattern/scheme list once a request has finished. */
public interface GroupListCallback {
    void onResult(ArrayList<GroupInfo> list);
}
