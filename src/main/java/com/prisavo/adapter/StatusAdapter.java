package com.prisavo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows plain text items (status or payment-mode names) in the given TextView of the row layout.
 */
public class StatusAdapter extends ArrayAdapter<String> {

    public StatusAdapter(Context context, int layoutResource, int textViewId, List<String> items) {
        super(context, layoutResource, textViewId, items);
    }
}
