/*
 * Shows plain strings in an ArrayAdapter list. Each string goes into the news_text view of a row
 * inflated from the caller's layout, or of the recycled row the list hands back.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prisavo.R;

import java.util.ArrayList;

/**
 * One row per text (news or notification) in the given row layout.
 */
public class NewsTickerAdapter extends ArrayAdapter<String> {
    private int layoutResId;

    public NewsTickerAdapter(Context context, int layoutResId, ArrayList<String> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a missing row is inflated; a recycled row keeps its views and just gets new text.
        // The layout must contain R.id.news_text.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        TextView text = (TextView) row.findViewById(R.id.news_text);
        text.setText(getItem(position));
        return row;
    }
}
