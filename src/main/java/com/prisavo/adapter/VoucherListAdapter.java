/*
 * Binds VoucherRecord entries to RecyclerView rows in the fixed voucher_report_row layout, with
 * one row per record. The holder resolves its seven TextViews once per inflated row, and
 * onBindViewHolder only copies the seven voucher fields into them, so recycled rows are rebound
 * rather than searched again.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.data.VoucherRecord;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Voucher report rows in voucher_report_row.
 */
public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherViewHolder> {
    private ArrayList<VoucherRecord> items;

    /**
     * Only the list is kept. The context and activity arguments are not stored, and inflation uses
     * the parent's context.
     */
    public VoucherListAdapter(ArrayList<VoucherRecord> items, Context context, Activity activity) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Read at each call, so the row count follows the list's current size.
        return items.size();
    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int i) {
        // i runs from 0 to size - 1; position 0 shows the first record of the list.
        VoucherRecord vr = items.get(i);
        holder.voucherNo.setText(vr.getVoucherNo());
        holder.voucherDate.setText(vr.getVoucherDate());
        holder.memberCode.setText(vr.getMemberCode());
        holder.firmName.setText(vr.getFirmName());
        holder.refNo.setText(vr.getRefNo());
        holder.amount.setText(vr.getAmount());
        holder.remarks.setText(vr.getRemarks());
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voucher_report_row, viewGroup, false);
        return new VoucherViewHolder(itemView);
    }

    static class VoucherViewHolder extends RecyclerView.ViewHolder {
        TextView voucherNo, voucherDate, memberCode, firmName, refNo, amount, remarks;

        VoucherViewHolder(View view) {
            super(view);
            voucherNo = (TextView) view.findViewById(R.id.voucherno);
            voucherDate = (TextView) view.findViewById(R.id.voucherdate);
            memberCode = (TextView) view.findViewById(R.id.membercode);
            firmName = (TextView) view.findViewById(R.id.firmname);
            refNo = (TextView) view.findViewById(R.id.refno);
            amount = (TextView) view.findViewById(R.id.amount);
            remarks = (TextView) view.findViewById(R.id.remarks);
        }
    }
}
