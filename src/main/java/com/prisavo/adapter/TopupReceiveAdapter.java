/*
 * Binds a list of TopupReceiveItem records to a RecyclerView, one row per item, using whatever row
 * layout the caller passes in. The view holder looks up seven TextViews once when a row is
 * inflated, and onBindViewHolder only copies seven string fields into them. Any layout passed in
 * must contain all seven ids, or setText is called on a null view when the row is bound.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.data.TopupReceiveItem;
import com.prisavo.R;

import java.util.List;

/**
 * Shows one received top-up per row in the caller's row layout.
 */
public class TopupReceiveAdapter extends RecyclerView.Adapter<TopupReceiveAdapter.TopupReceiveViewHolder> {

    /**
     * Set once by the constructor and inflated for every row this adapter creates.
     */
    private int rowLayout;
    /**
     * Held by reference, so the rows follow whatever the caller's list holds each time the
     * RecyclerView asks for a count or a position.
     */
    private List<TopupReceiveItem> items;

    /**
     * The context argument is not stored; onCreateViewHolder inflates with the parent's context
     * instead.
     */
    public TopupReceiveAdapter(Context context, List<TopupReceiveItem> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
    }

    static class TopupReceiveViewHolder extends RecyclerView.ViewHolder {
        TextView orderDate, orderAmount, payMode, topupDate, topupAmount, topupBy, status;

        TopupReceiveViewHolder(View view) {
            super(view);
            orderDate = (TextView) view.findViewById(R.id.o_date);
            orderAmount = (TextView) view.findViewById(R.id.o_amount);
            payMode = (TextView) view.findViewById(R.id.pmode);
            topupDate = (TextView) view.findViewById(R.id.tdate);
            topupAmount = (TextView) view.findViewById(R.id.tamount);
            topupBy = (TextView) view.findViewById(R.id.topupby);
            status = (TextView) view.findViewById(R.id.status);
        }
    }

    @Override
    public TopupReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new TopupReceiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopupReceiveViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so a list of 3 items binds positions 0, 1
        // and 2.
        TopupReceiveItem item = items.get(position);
        holder.orderDate.setText(item.getOrderDate());
        holder.orderAmount.setText(item.getOrderAmount());
        holder.payMode.setText(item.getPaymentMode());
        holder.topupDate.setText(item.getTopupDate());
        holder.topupAmount.setText(item.getTopupAmount());
        holder.topupBy.setText(item.getTopupBy());
        holder.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        // Read at each call, so adding to the list without notifying the adapter shows up only on
        // the next layout pass that asks for the count.
        return items.size();
    }
}
