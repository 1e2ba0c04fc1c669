/*
 * Binds DrawerItem rows for a list: the ArrayAdapter base holds the items, and getView reuses or
 * inflates a row, then fills its image and text from the item at that position.
 */
package com.norvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.model.DrawerItem;

import java.util.ArrayList;

/**
 * Shows each drawer item's icon and title in the given row layout (ids icon and title).
 */
public class DrawerListAdapter extends ArrayAdapter<DrawerItem> {
	/**
	 * Kept so getView can inflate the same layout that the base adapter was given.
	 */
	private final int layoutResId;

	public DrawerListAdapter(Context context, int layoutResId, ArrayList<DrawerItem> items) {
		super(context, layoutResId, items);
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated. A recycled row already has the layout, and
		// attachToRoot false leaves adding the row to the list itself.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
		}
		DrawerItem item = getItem(position);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
		return row;
	}
}
