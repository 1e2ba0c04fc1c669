/*
 * Binds CircleItem objects to rows inflated from the caller's layout, writing each circle's name
 * into R.id.desc. Only getView is overridden, so any drop-down list falls back to ArrayAdapter's
 * own rendering.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.data.CircleItem;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Shows each circle's name in the R.id.desc TextView of the given layout.
 */
public class CircleAdapter extends ArrayAdapter<CircleItem> {
    int layoutResource;

    public CircleAdapter(Context context, int layoutResource, ArrayList<CircleItem> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views and only its text changes. New rows are inflated without
        // attaching to the parent, because the list adds them itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        ((TextView) v.findViewById(R.id.desc)).setText(getItem(position).getName());
        return v;
    }
}
