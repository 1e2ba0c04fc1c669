/*
 * A RecyclerView adapter that lists TopupItem records in a row layout the caller chooses. It
 * inflates that layout, caches the seven text views in a holder, and fills them from the item at
 * the holder's current position: order date and amount, payment mode, transfer date and amount,
 * firm name and wallet.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.beans.TopupItem;
import com.prisavo.R;

import java.util.List;

/**
 * Shows one TopupItem per row. The caller's row layout must contain all seven view ids, or
 * binding throws NullPointerException.
 */
public class TopupListAdapter extends RecyclerView.Adapter<TopupListAdapter.TransactionViewHolder> {

    /**
     * This is a layout resource id supplied by the caller, so different screens can reuse the
     * adapter with their own row design.
     */
    private int rowLayout;
    /**
     * Held by reference, and getItemCount reads its live size.
     */
    private List<TopupItem> transactions;

    /**
     * The context argument is accepted but not stored; inflation uses the parent's context
     * instead.
     */
    public TopupListAdapter(Context context, List<TopupItem> transactions, int rowLayout) {
        this.transactions = transactions;
        this.rowLayout = rowLayout;
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView date, amount , payMode , txnDate , txnAmount, fromName, wallet;

        /**
         * Views are looked up once per holder, not on each bind.
         */
        TransactionViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.o_date);
            amount = (TextView) view.findViewById(R.id.o_amount);
            payMode = (TextView) view.findViewById(R.id.pmode);
            txnDate = (TextView) view.findViewById(R.id.tdate);
            txnAmount = (TextView) view.findViewById(R.id.tamount);
            fromName = (TextView) view.findViewById(R.id.fname);
            wallet = (TextView) view.findViewById(R.id.twallet);
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder viewHolder, int i) {
        // The item is fetched through getAdapterPosition rather than the i argument. During a
        // normal bind the two are equal.
        final TopupItem trans = transactions.get(viewHolder.getAdapterPosition());
        viewHolder.date.setText(trans.getOrderDate());
        viewHolder.amount.setText(trans.getOrderAmount());
        viewHolder.payMode.setText(trans.getPaymentMode());
        viewHolder.txnDate.setText(trans.getTransferDate());
        viewHolder.txnAmount.setText(trans.getTransferAmount());
        viewHolder.fromName.setText(trans.getFirmName());
        // Every field is set on every bind, so a recycled row never keeps a value from its
        // previous item.
        viewHolder.wallet.setText(trans.getWallet());
    }

    @Override
    public int getItemCount() {

        return transactions.size();
    }
}
