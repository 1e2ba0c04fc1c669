/*
 * Binds BankItem records to RecyclerView rows inflated from the caller's layout. Each row shows
 * bank, branch, account number, account name, IFSC and account type. The holder caches the six
 * views when a row is created, and binding copies the item at the given index into them.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.data.BankItem;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * The member's own bank accounts, one per row, in the layout the caller passes.
 */
public class SelfBankListAdapter extends RecyclerView.Adapter<SelfBankListAdapter.BankViewHolder> {
    private ArrayList<BankItem> banks;
    private int layoutResId;

    public SelfBankListAdapter(Context context, ArrayList<BankItem> banks, int layoutResId) {
        this.banks = banks;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int i) {
        // i is the bind position and indexes the held list directly; the list is not copied, so
        // changes to it need a notify call on the adapter.
        BankItem bank = banks.get(i);
        holder.bankName.setText(bank.getBankName());
        holder.branchName.setText(bank.getBranchName());
        holder.accountNo.setText(bank.getAccountNo());
        holder.accountName.setText(bank.getAccountName());
        holder.ifsc.setText(bank.getIfsc());
        holder.accountType.setText(bank.getAccountType());
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new BankViewHolder(itemView);
    }

    static class BankViewHolder extends RecyclerView.ViewHolder {
        TextView bankName, branchName, accountNo, accountName, ifsc, accountType;

        /**
         * All six ids must be in the layout passed to the constructor, or binding throws a
         * NullPointerException.
         */
        BankViewHolder(View view) {
            super(view);
            bankName = (TextView) view.findViewById(R.id.bank_name);
            branchName = (TextView) view.findViewById(R.id.branch_name);
            accountNo = (TextView) view.findViewById(R.id.account_no);
            accountName = (TextView) view.findViewById(R.id.account_name);
            ifsc = (TextView) view.findViewById(R.id.ifsc);
            accountType = (TextView) view.findViewById(R.id.account_type);
        }
    }
}
