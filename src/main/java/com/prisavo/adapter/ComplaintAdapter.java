/*
 * Shows a list of complaints in a RecyclerView. Each row is inflated from the complaint status row
 * layout, and its five text views are looked up once in the view holder. onBindViewHolder then
 * copies one ComplaintInfo's fields into them by position.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.ComplaintInfo;
import com.prisavo.R;

import java.util.ArrayList;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {
    /**
     * Held by reference and not copied, so changes the caller makes to this list show only after
     * the adapter is notified; getItemCount reads its size on each call.
     */
    private ArrayList<ComplaintInfo> complaints;


    public ComplaintAdapter(ArrayList<ComplaintInfo> complaints, Activity activity) {
        this.complaints = complaints;
    }


    @Override
    public int getItemCount() {
        return complaints.size();
    }


    @Override
    public void onBindViewHolder(ComplaintViewHolder complaintViewHolder, int i) {
        ComplaintInfo ci = complaints.get(i);
        complaintViewHolder.complaintId.setText(ci.getComplaintId());
        complaintViewHolder.complaintType.setText(ci.getComplaintType());
        // Description and reply get a fixed label in front of the value, and a null value shows as
        // the word null after that label, because string concatenation renders null that way.
        complaintViewHolder.description.setText("Description :" + ci.getDescription());
        complaintViewHolder.complaintDate.setText(ci.getComplaintDate());
        complaintViewHolder.reply.setText("Reply :" + ci.getReply());
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.complaint_status_custom_row, viewGroup, false);

        return new ComplaintViewHolder(itemView);
    }


    class ComplaintViewHolder extends RecyclerView.ViewHolder {
        TextView complaintId;
        TextView complaintType;
        TextView complaintDate;
        TextView description;
         TextView reply;

        /**
         * Looks each view up once per inflated row, so binding can reuse these references when
         * RecyclerView recycles this holder.
         */
        ComplaintViewHolder(View view) {
            super(view);
            complaintId = (TextView) view.findViewById(R.id.c_id);
            complaintType = (TextView) view.findViewById(R.id.c_type);
            complaintDate = (TextView) view.findViewById(R.id.cdate);
            description = (TextView) view.findViewById(R.id.description);
            reply = (TextView) view.findViewById(R.id.reply);
        }
    }
}
