/*
 * Single-method callback passing its implementer an ArrayList of TopupItem results.
 */
package com.norvalia.interfaces;

import com.norvalia.beans.TopupItem;

import java.util.ArrayList;

public interface TopupListCallback {
    void onResult(ArrayList<TopupItem> resultList);
}
