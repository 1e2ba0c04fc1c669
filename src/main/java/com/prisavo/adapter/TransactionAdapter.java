package com.prisavo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.data.ReportData;
import com.prisavo.R;

import java.util.List;

/**
 * Binds ReportData rows into a layout chosen by the caller. That layout must contain every
 * view id the holder looks up.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private List<ReportData> items;
    private int layoutResId;

    public TransactionAdapter(Context context, List<ReportData> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder commissionViewHolder, int i) {
        ReportData ci = items.get(commissionViewHolder.getAdapterPosition());
        commissionViewHolder.trnId.setText(ci.getTrnNo());
        commissionViewHolder.trnDate.setText(ci.getTrnDate());
        commissionViewHolder.custNo.setText(ci.getCid());
        commissionViewHolder.amount.setText(ci.getAmount());
        commissionViewHolder.serviceType.setText(ci.getStatus());
        commissionViewHolder.custNo.setText(ci.getCid());
        commissionViewHolder.status.setText(ci.getStatusText());
        commissionViewHolder.remarks.setText(ci.getStatusMessage());
        commissionViewHolder.bankRefNo.setText(ci.getBankRef());
        commissionViewHolder.bankCode.setText(ci.getBc());
        commissionViewHolder.discountRate.setText(ci.getDr());
        // The percent sign is appended to the raw value, so "2.5" shows as "2.5%".
        commissionViewHolder.discountPercent.setText(ci.getDp() + "%");
        // Status matching ignores case and needs a non-null status. A status outside these six
        // gets the layout's own colour back, not the one a recycled row last showed.
        if (ci.getStatusText().equalsIgnoreCase("PENDING")) {

            commissionViewHolder.status.setTextColor(Color.BLUE);
        } else if (ci.getStatusText().equalsIgnoreCase("Success")) {
            // Success uses dark green, RGB 0,100,0, rather than Color.GREEN.
            commissionViewHolder.status.setTextColor(Color.rgb(0, 100, 0));

        } else if (ci.getStatusText().equalsIgnoreCase("Failed")) {
            commissionViewHolder.status.setTextColor(Color.RED);

        } else if (ci.getStatusText().equalsIgnoreCase("Hold")) {
            commissionViewHolder.status.setTextColor(Color.YELLOW);

        } else if (ci.getStatusText().equalsIgnoreCase("Refunded")) {
            commissionViewHolder.status.setTextColor(Color.MAGENTA);

        } else if (ci.getStatusText().equalsIgnoreCase("Under Queue")) {
            commissionViewHolder.status.setTextColor(Color.CYAN);
        } else {
            commissionViewHolder.status.setTextColor(commissionViewHolder.statusColors);
        }
        commissionViewHolder.status.setText(ci.getStatusText());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout is the one passed to the constructor, not fixed here.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new TransactionViewHolder(itemView);
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView trnId;
        TextView trnDate;
        TextView amount;
         TextView status;
        TextView custNo;
        TextView serviceType;
         TextView remarks;
         TextView bankRefNo;
        TextView bankCode;
        TextView discountPercent;
        TextView discountRate;
        ColorStateList statusColors;

        TransactionViewHolder(View view) {
            super(view);
            trnId = (TextView) view.findViewById(R.id.trn_id);
            custNo = (TextView) view.findViewById(R.id.cust_no);
            trnDate = (TextView) view.findViewById(R.id.trn_date);
            amount = (TextView) view.findViewById(R.id.amount);
            status = (TextView) view.findViewById(R.id.status);
            statusColors = status.getTextColors();
            serviceType = (TextView) view.findViewById(R.id.service_type);
            bankCode = (TextView) view.findViewById(R.id.bank_code);
            bankRefNo = (TextView) view.findViewById(R.id.bank_refno);
            remarks = (TextView) view.findViewById(R.id.remarks);
            discountRate = (TextView) view.findViewById(R.id.disc_R);
            discountPercent = (TextView) view.findViewById(R.id.disc_P);

        }
    }
}
