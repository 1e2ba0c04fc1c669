package com.norvalia.callback;

import com.norvalia.model.MemberInfo;

import java.util.ArrayList;

/** Called with the member list once a request has finished. */
public interface MemberListCallback {
    void onResult(ArrayList<MemberInfo> list);
}
