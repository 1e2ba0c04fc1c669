package com.norvalia.interfaces;

import com.norvalia.model.TopupRequestItem;

import java.util.ArrayList;

/**
 * Called by TopupRequestListTask when the top-up request list reply has been read.
 */
public interface TopupRequestListListener {
    void onResult(ArrayList<TopupRequestItem> requests);
}
