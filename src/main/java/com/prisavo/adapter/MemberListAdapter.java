/*
 * Binds MemberInfo records to RecyclerView rows that show firm, name, code, mobile and balance,
 * each with a top-up button. A tap on the button starts TopupTransfer with the member's code,
 * mobile and firm name as extras, plus a pagetype value naming this list. The member list is held
 * by reference, so its size and contents at bind time decide what each row shows.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.MemberInfo;
import com.prisavo.R;
import com.prisavo.TopupTransfer;

import java.util.List;

/**
 * Shows one member per row. The row's top-up button opens TopupTransfer for that member
 * (pagetype "Memeberlist", so back returns to the member list).
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    /**
     * Used to start TopupTransfer and then cast to Activity for the slide transition, so it must
     * be an Activity.
     */
    private Context context;
    private int rowLayout;
    private List<MemberInfo> members;

    public MemberListAdapter(Context context, List<MemberInfo> members, int rowLayout) {
        this.context = context;
        this.members = members;
        this.rowLayout = rowLayout;
    }

    /**
     * Looks up the six views once per inflated row, so binding only has to set values. Every ml_
     * id must exist in the row layout, or a field stays null and binding throws.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView firmName, memberName, memberCode, mobile, balance;
        Button topup;

        MemberViewHolder(View view) {
            super(view);
            firmName = (TextView) view.findViewById(R.id.ml_firm);
            memberName = (TextView) view.findViewById(R.id.ml_name);
            memberCode = (TextView) view.findViewById(R.id.ml_code);
            mobile = (TextView) view.findViewById(R.id.ml_mobile);
            balance = (TextView) view.findViewById(R.id.ml_balance);
            topup = (Button) view.findViewById(R.id.ml_topup);
        }
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // Final so that the listener created below captures this row's member. Rebinding a
        // recycled holder replaces the listener, so a tap always uses the member bound last.
        final MemberInfo member = members.get(position);
        holder.firmName.setText(member.getFirmName());
        holder.memberName.setText(member.getMemberName());
        holder.memberCode.setText(member.getMemberCode());
        holder.mobile.setText(member.getMobileNumber());
        holder.balance.setText(member.getBalance());
        holder.topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopupTransfer.class);
                intent.putExtra("membercode", member.getMemberCode());
                intent.putExtra("membermob", member.getMobileNumber());
                intent.putExtra("memberfname", member.getFirmName());
                // The extra keys and the pagetype value are read by the receiving screen, so they
                // must stay in step with TopupTransfer exactly as spelled.
                intent.putExtra("pagetype", "Memeberlist");
                // The transition override comes right after startActivity so that it applies to
                // this launch. The cast in the next line assumes an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the caller must notify the adapter after changing
        // it.
        return members.size();
    }
}
