/*
 * An ArrayAdapter that shows each DescItem's description in the TextView with id desc. The
 * caller's layout is used for both the closed row and the drop-down rows, because getView and
 * getDropDownView both delegate to buildView.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.DescItem;
import com.prisavo.R;

import java.util.ArrayList;

public class DescArrayAdapter extends ArrayAdapter<DescItem> {

    /**
     * This is the same list handed to super, so position here indexes the same items that
     * ArrayAdapter counts.
     */
    ArrayList<DescItem> items;
    int layoutResource;

    public DescArrayAdapter(Context context, int layoutResource,
                            ArrayList<DescItem> items) {
        super(context, layoutResource, items);
        this.items = items;
        this.layoutResource = layoutResource;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    /**
     * A new row is inflated on every call and convertView is not consulted. The layout must
     * contain R.id.desc, otherwise findViewById returns null and setText throws
     * NullPointerException. The holder is filled here but never attached to the view.
     */
    public View buildView(int position, View convertView, ViewGroup parent) {
        DescHolder holder;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutResource, parent, false);
        holder = new DescHolder();
        holder.description = (TextView) v.findViewById(R.id.desc);
        DescItem item = items.get(position);
        holder.description.setText(item.getDescription());
        return v;
    }

    static class DescHolder {
        TextView description;
    }
}
