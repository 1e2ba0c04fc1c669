/*
 * Builds both spinner rows and drop-down rows from a list of GroupInfo, showing either each
 * record's record name or its group name in the row's single text view.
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

public class DescriptionSpinnerAdapter extends ArrayAdapter<GroupInfo> {
    ArrayList<GroupInfo> items;
    int layoutResId;
    /**
     * True shows getRecordName for each row; false shows getGroupName.
     */
    boolean showDescription;

    public DescriptionSpinnerAdapter(Context ctx, int nLayoutResourceID, ArrayList<GroupInfo> records, boolean show) {
        super(ctx, nLayoutResourceID, records);
        this.items = records;
        this.layoutResId = nLayoutResourceID;
        this.showDescription = show;

    }

    /**
     * The passed-in view is replaced, so a recycled row is never reused, and position must lie
     * within items.
     */
    public View buildView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, and the layout must contain R.id.desc.
        view = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, parent, false);
        TextArrayAdapter.TextHolder holder = new TextArrayAdapter.TextHolder();
        holder.text = (TextView) view.findViewById(R.id.desc);
        GroupInfo record = items.get(position);
        holder.text.setText(showDescription ? record.getRecordName() : record.getGroupName());
        return view;
    }

    /**
     * The closed spinner and its open list use the same row build, so both look alike.
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return buildView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return buildView(position, view, parent);
    }
}
