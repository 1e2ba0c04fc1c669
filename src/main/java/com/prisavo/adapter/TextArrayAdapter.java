/*
 * An ArrayAdapter that shows each GroupInfo's group name in the TextView with id desc. The
 * caller's layout serves both the closed row and the drop-down rows, since both paths go through
 * buildView.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.GroupInfo;
import com.prisavo.R;

import java.util.ArrayList;

public class TextArrayAdapter extends ArrayAdapter<GroupInfo> {

    /**
     * This is the list given to super, so position indexes line up with ArrayAdapter's count.
     */
    ArrayList<GroupInfo> items;
    int layoutResource;

    public TextArrayAdapter(Context context, int layoutResource,
                            ArrayList<GroupInfo> items) {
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
     * A new row is inflated on each call and convertView is not consulted. A layout without
     * R.id.desc makes findViewById return null and setText throw NullPointerException.
     */
    public View buildView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutResource, parent, false);
        holder = new TextHolder();
        holder.text = (TextView) v.findViewById(R.id.desc);
        GroupInfo item = items.get(position);
        holder.text.setText(item.getGroupName());
        return v;
    }

    static class TextHolder {
        TextView text;
    }
}
