/*
 * Single-method callback passing its implementer a list of TopupReceiveItem rows.
 */
package com.norvalia.listener;

import com.norvalia.data.TopupReceiveItem;

import java.util.ArrayList;

public interface TopupReceiveListener {
    void onResult(ArrayList<TopupReceiveItem> topupReceiveList);
}
