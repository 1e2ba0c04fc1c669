/*
 * Lists OldBeneficiary search results in a RecyclerView with a row layout chosen by the caller,
 * and passes a tapped row's five fields to a BeneficiarySelectListener. Each bind sets a new click
 * listener that captures the item at that position, so a recycled row reports the item it
 * currently shows.
 */
package com.solritra.zpdmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.zpdmoneytransfer.R;
import com.solritra.zpdmoneytransfer.listener.BeneficiarySelectListener;
import com.solritra.zpdmoneytransfer.model.OldBeneficiary;

import java.util.ArrayList;

/**
 * Rows of the old-beneficiary search; a tap hands the row to the listener.
 */
public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<OldBeneficiary> items;
    /**
     * The layout must contain ben_name, ben_bank, ben_acno and ben_ifsc for the holder's lookups
     * to find their views.
     */
    private final int layoutId;
    private final BeneficiarySelectListener listener;

    public BeneficiaryAdapter(Context context, ArrayList<OldBeneficiary> items, int layoutId, BeneficiarySelectListener listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false so the
        // RecyclerView attaches the row.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this position's item.
        final OldBeneficiary item = items.get(position);
        holder.name.setText(item.getBeneficiaryName());
        holder.bank.setText(item.getBankName());
        holder.accountNo.setText(item.getAccountNo());
        holder.ifsc.setText(item.getIfsc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order follows the interface: bank name, verify status, account
                // number, then the beneficiary name passed as recipientName, then IFSC.
                listener.onBeneficiarySelected(item.getBankName(), item.getVerifyStatus(), item.getAccountNo(), item.getBeneficiaryName(), item.getIfsc());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read at each call, so the count follows the list's current size.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, bank, accountNo, ifsc;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.ben_name);
            bank = (TextView) view.findViewById(R.id.ben_bank);
            accountNo = (TextView) view.findViewById(R.id.ben_acno);
            ifsc = (TextView) view.findViewById(R.id.ben_ifsc);
        }
    }
}
