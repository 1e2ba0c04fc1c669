/*
 * Shows ledger entries in a RecyclerView, one inflated ledger row per entry. Particulars, date,
 * credit, debit and balance are copied as given, and refund lines are coloured apart.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.LedgerEntry;
import com.prisavo.R;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so positions refer to
     * the caller's own list.
     */
    private ArrayList<LedgerEntry> items;

    public LedgerAdapter(ArrayList<LedgerEntry> items, Activity activity) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(LedgerViewHolder ledgerViewHolder, int i) {
        LedgerEntry entry = items.get(i);
        // The match is case-sensitive and can occur anywhere in the text, so "Refund of charge"
        // turns magenta but "refund" does not; particulars must be non-null.
        if (entry.getParticulars().contains("Refund")) {
            ledgerViewHolder.particulars.setTextColor(Color.MAGENTA);

        } else {
            // Setting black explicitly resets a recycled row that last showed a refund.
            ledgerViewHolder.particulars.setTextColor(Color.BLACK);
        }
        ledgerViewHolder.particulars.setText(entry.getParticulars());
        ledgerViewHolder.trnDate.setText(entry.getTransactionDate());
        ledgerViewHolder.credit.setText(entry.getCreditAmount());
        ledgerViewHolder.debit.setText(entry.getDebitAmount());
        ledgerViewHolder.balance.setText(entry.getBalance());
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ledger_custom_row, viewGroup, false);
        return new LedgerViewHolder(itemView);
    }


    class LedgerViewHolder extends RecyclerView.ViewHolder {
        private TextView particulars;
        private TextView trnDate;
        private TextView credit;
        private TextView debit;
         private TextView balance;


        /**
         * Looks up the five text views once per inflated row, so they can be reused when the
         * holder is recycled.
         */
        LedgerViewHolder(View view) {
            super(view);

            particulars = (TextView) view.findViewById(R.id.particulars);
            trnDate = (TextView) view.findViewById(R.id.trndate);
            credit = (TextView) view.findViewById(R.id.credit);
            debit = (TextView) view.findViewById(R.id.debit);
            balance = (TextView) view.findViewById(R.id.bal);
        }
    }
}
