/*
 * Adapts BankItem objects for a spinner: the closed view and every drop-down row are inflated from
 * the caller's layout. Each row shows the bank name, followed by the account number when there is
 * one.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.data.BankItem;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Spinner of banks: the bank name and account number in the R.id.desc TextView of the given
 * layout.
 */
public class BankAdapter extends ArrayAdapter<BankItem> {
    /**
     * Kept so that getView can inflate the same layout that was passed to ArrayAdapter.
     */
    int layoutResource;

    public BankAdapter(Context context, int layoutResource, ArrayList<BankItem> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered, so the layout is inflated only for new rows.
        // The layout must contain R.id.desc, or setText is called on null.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        BankItem item = getItem(position);
        String text = item.getBankName();
        // A null or empty account number leaves the bank name alone. Otherwise, for example, name
        // "A" and account "123" give "A - 123".
        if (item.getAccountNo() != null && !item.getAccountNo().isEmpty()) {
            text = text + " - " + item.getAccountNo();
        }
        ((TextView) v.findViewById(R.id.desc)).setText(text);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows share the layout and text of the selected view.
        return getView(position, convertView, parent);
    }
}
