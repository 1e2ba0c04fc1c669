/*
 * Adapts StateInfo items for a Spinner. getView reuses or inflates the row and sets the state name
 * in desc, and getDropDownView reuses the same binding so the closed and open lists look alike.
 */
package com.norvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.model.StateInfo;

import java.util.ArrayList;

/**
 * Spinner of states: each state name in the R.id.desc TextView of the given layout.
 */
public class StateSpinnerAdapter extends ArrayAdapter<StateInfo> {
    int layoutResource;

    public StateSpinnerAdapter(Context context, int layoutResource, ArrayList<StateInfo> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated, without attaching it to the parent. The Spinner
        // adds the row itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        ((TextView) v.findViewById(R.id.desc)).setText(getItem(position).getStateName());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
