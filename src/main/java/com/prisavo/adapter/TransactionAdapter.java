/*
 * Lists transaction report rows in a RecyclerView, using a layout the caller provides. Each bind
 * copies one ReportData record's fields into eleven text views and appends a percent sign to the
 * discount percent. It then colours the status text by its value, falling back to the colours the
 * layout first gave that view.
 */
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
    /**
     * Kept by reference; getItemCount reads its size on each call.
     */
    private List<ReportData> items;
    private int layoutResId;

    /**
     * Stores only the list and the layout id; rows are inflated later, in onCreateViewHolder.
     */
    public TransactionAdapter(Context context, List<ReportData> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int i) {
        // Reads the row at the holder's current adapter position rather than at the index
        // argument.
        ReportData row = items.get(holder.getAdapterPosition());
        holder.trnId.setText(row.getTrnNo());
        holder.trnDate.setText(row.getTrnDate());
        holder.custNo.setText(row.getCid());
        holder.amount.setText(row.getAmount());
        holder.serviceType.setText(row.getStatus());
        holder.custNo.setText(row.getCid());
        holder.status.setText(row.getStatusText());
        holder.remarks.setText(row.getStatusMessage());
        holder.bankRefNo.setText(row.getBankRef());
        holder.bankCode.setText(row.getBc());
        holder.discountRate.setText(row.getDr());
        // For example, a discount percent of 2.5 shows as 2.5%, and a null value shows as null%.
        holder.discountPercent.setText(row.getDp() + "%");
        // Status matching ignores case and needs a non-null status. A status outside these six
        // gets the layout's own colour back, not the one a recycled row last showed.
        if (row.getStatusText().equalsIgnoreCase("PENDING")) {

            holder.status.setTextColor(Color.BLUE);
        } else if (row.getStatusText().equalsIgnoreCase("Success")) {
            // A dark green, Color.rgb(0, 100, 0), rather than the brighter Color.GREEN.
            holder.status.setTextColor(Color.rgb(0, 100, 0));

        } else if (row.getStatusText().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);

        } else if (row.getStatusText().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.YELLOW);

        } else if (row.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);

        } else if (row.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else {
            holder.status.setTextColor(holder.statusColors);
        }
        holder.status.setText(row.getStatusText());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the caller's layout without attaching it, because RecyclerView adds the row
        // itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new TransactionViewHolder(itemView);
    }

    /**
     * Static, so it holds no reference to the adapter; all view lookups happen once, in the
     * constructor.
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
        /**
         * Holds the status view's colours as inflated, not any status colour set later.
         */
        ColorStateList statusColors;

        TransactionViewHolder(View view) {
            super(view);
            trnId = (TextView) view.findViewById(R.id.trn_id);
            custNo = (TextView) view.findViewById(R.id.cust_no);
            trnDate = (TextView) view.findViewById(R.id.trn_date);
            amount = (TextView) view.findViewById(R.id.amount);
            status = (TextView) view.findViewById(R.id.status);
            // Captured right after lookup and before any bind has changed the colour, so it keeps
            // the layout's own colours for the fallback case.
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
