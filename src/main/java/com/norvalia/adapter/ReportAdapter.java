/*
 * Turns each RechargeInfo into a report row. getView reuses or inflates the layout and copies
 * seven fields into its TextViews, adding "Trn No : " to the number and "Rs " to the amount.
 */
package com.norvalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.data.RechargeInfo;

import java.util.ArrayList;

/**
 * Shows the last recharges (LastRechargeRequest.lastRechargeList) one per trnreport_custom_row.
 */
public class ReportAdapter extends ArrayAdapter<RechargeInfo> {
    int layoutResource;

    public ReportAdapter(Context context, int layoutResource, ArrayList<RechargeInfo> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        // Every TextView is set on every call, so a recycled row never keeps a value from the item
        // it showed before. RechargeInfo fields default to empty strings, so an unset amount shows
        // as "Rs ".
        RechargeInfo item = getItem(position);
        ((TextView) v.findViewById(R.id.trn_no)).setText("Trn No : " + item.getTrnNo());
        ((TextView) v.findViewById(R.id.trn_date)).setText(item.getTrnDate());
        ((TextView) v.findViewById(R.id.trn_service)).setText(item.getServiceName());
        ((TextView) v.findViewById(R.id.trn_mobile)).setText(item.getCustomerNo());
        ((TextView) v.findViewById(R.id.trn_amount)).setText("Rs " + item.getAmount());
        ((TextView) v.findViewById(R.id.trn_status)).setText(item.getStatus());
        ((TextView) v.findViewById(R.id.trn_statusmsg)).setText(item.getStatusMessage());
        return v;
    }
}
