/*
 * Binds RechargeInfo transactions to RecyclerView rows inflated from the caller's layout. Each row
 * shows number, date, service, customer number, amount, status and status message. The holder
 * finds the seven trn_ views once per inflated row, and each bind copies one transaction's values
 * into them. The list is held by reference, and its size is the item count.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.data.RechargeInfo;
import com.prisavo.R;

import java.util.List;

/**
 * Shows one transaction (transaction report or status rows) per row of the given row layout.
 */
public class ReportRowAdapter extends RecyclerView.Adapter<ReportRowAdapter.ReportViewHolder> {

    private int rowLayout;
    private List<RechargeInfo> transactions;

    public ReportRowAdapter(Context context, List<RechargeInfo> transactions, int rowLayout) {
        this.transactions = transactions;
        this.rowLayout = rowLayout;
    }

    /**
     * All seven trn_ ids must exist in the caller's row layout; a missing one stays null and makes
     * onBindViewHolder throw.
     */
    static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView trnNo, trnDate, service, mobile, amount, status, statusMessage;

        ReportViewHolder(View view) {
            super(view);
            trnNo = (TextView) view.findViewById(R.id.trn_no);
            trnDate = (TextView) view.findViewById(R.id.trn_date);
            service = (TextView) view.findViewById(R.id.trn_service);
            mobile = (TextView) view.findViewById(R.id.trn_mobile);
            amount = (TextView) view.findViewById(R.id.trn_amount);
            status = (TextView) view.findViewById(R.id.trn_status);
            statusMessage = (TextView) view.findViewById(R.id.trn_statusmsg);
        }
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // Indexes the held list by the bind position, so the caller must notify the adapter after
        // changing the list.
        RechargeInfo trans = transactions.get(position);
        holder.trnNo.setText(trans.getTrnNo());
        holder.trnDate.setText(trans.getTrnDate());
        holder.service.setText(trans.getServiceName());
        holder.mobile.setText(trans.getCustomerNo());
        holder.amount.setText(trans.getAmount());
        holder.status.setText(trans.getStatus());
        holder.statusMessage.setText(trans.getStatusMessage());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
}
