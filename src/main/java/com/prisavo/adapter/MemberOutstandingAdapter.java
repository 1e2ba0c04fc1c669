/*
 * Binds MemberOutstanding beans to RecyclerView rows inflated from the caller's layout. Each row
 * shows firm name, member code, refill, received, debit and outstanding, with no formatting. The
 * holder caches the six text views when a row is created, and each bind copies one bean's values
 * into them.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.beans.MemberOutstanding;
import com.prisavo.R;

import java.util.List;

/**
 * Shows one member's refill, received, debit and outstanding per row.
 */
public class MemberOutstandingAdapter extends RecyclerView.Adapter<MemberOutstandingAdapter.OutstandingViewHolder> {

    private int rowLayout;
    private List<MemberOutstanding> items;

    public MemberOutstandingAdapter(Context context, List<MemberOutstanding> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /**
     * Every mo_ id must exist in the row layout; a missing one leaves its field null and the next
     * bind throws.
     */
    static class OutstandingViewHolder extends RecyclerView.ViewHolder {
        TextView firmName, memberCode, refill, received, debit, outstanding;

        OutstandingViewHolder(View view) {
            super(view);
            firmName = (TextView) view.findViewById(R.id.mo_firm);
            memberCode = (TextView) view.findViewById(R.id.mo_code);
            refill = (TextView) view.findViewById(R.id.mo_refill);
            received = (TextView) view.findViewById(R.id.mo_received);
            debit = (TextView) view.findViewById(R.id.mo_debit);
            outstanding = (TextView) view.findViewById(R.id.mo_outstanding);
        }
    }

    @Override
    public OutstandingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new OutstandingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutstandingViewHolder holder, int position) {
        // The position indexes the held list directly, so the list must not change size without
        // notifying the adapter.
        MemberOutstanding item = items.get(position);
        holder.firmName.setText(item.getFirmName());
        holder.memberCode.setText(item.getMemberCode());
        holder.refill.setText(item.getRefill());
        holder.received.setText(item.getReceived());
        holder.debit.setText(item.getDebit());
        holder.outstanding.setText(item.getOutstanding());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list given to the constructor, which is held by
        // reference.
        return items.size();
    }
}
