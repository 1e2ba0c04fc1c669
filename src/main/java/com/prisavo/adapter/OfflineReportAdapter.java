/*
 * Fills report rows from ReportData records. Transaction number, date, customer id, amount, status
 * text and status message go into six text views of the caller's layout. Rows are inflated only
 * when the list has none to recycle, and every field is rewritten on each call, so a recycled row
 * keeps no old values.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.data.ReportData;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Other-service report rows in the layout the caller passes.
 */
public class OfflineReportAdapter extends ArrayAdapter<ReportData> {
    private int layoutResId;

    public OfflineReportAdapter(Context context, int layoutResId, ArrayList<ReportData> rows) {
        super(context, layoutResId, rows);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        // All six ids must be present in the layout. Each value is shown exactly as the record
        // returns it, with no formatting.
        ReportData row = getItem(position);
        ((TextView) convertView.findViewById(R.id.trn_id)).setText(row.getTrnNo());
        ((TextView) convertView.findViewById(R.id.trn_date)).setText(row.getTrnDate());
        ((TextView) convertView.findViewById(R.id.cust_no)).setText(row.getCid());
        ((TextView) convertView.findViewById(R.id.amount)).setText(row.getAmount());
        ((TextView) convertView.findViewById(R.id.status)).setText(row.getStatusText());
        ((TextView) convertView.findViewById(R.id.remarks)).setText(row.getStatusMessage());
        return convertView;
    }
}
