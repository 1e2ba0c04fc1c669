package com.norvalia.callback;

import com.norvalia.data.RechargeInfo;

import java.util.ArrayList;

/** Called with the last-recharge list once a request has finished. */
public interface RechargeListCallback {
    void onResult(ArrayList<RechargeInfo> list);
}
