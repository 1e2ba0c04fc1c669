/*
 * Drives the profile tab's RecyclerView. Every row uses menu_list_row and shows the entry's title
 * and a drawable found by the entry's icon name. A tap passes the tapped entry's title to open(),
 * which picks a screen by comparing that title with string resources and hands the Intent to
 * start(). Both methods are protected so that ReportMenuAdapter can supply its own mapping and
 * reuse start(), which finishes the hosting activity, so the context must be an Activity.
 */
package com.prisavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.KYCUpload;
import com.prisavo.R;
import com.prisavo.SelfBankMaster;
import com.prisavo.settingList;
import com.prisavo.model.MenuEntry;

import java.util.ArrayList;

/**
 * Profile tab menu. A tap opens the screen whose title string matches the entry's title.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> {
    /**
     * Protected so that the ReportMenuAdapter subclass can resolve strings and build Intents with
     * it.
     */
    protected Context context;
    private ArrayList<MenuEntry> items;

    public MenuListAdapter(Context context, ArrayList<MenuEntry> items) {
        this.context = context;
        this.items = items;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is fixed, unlike the other adapters here, which take it from the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_row, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        MenuEntry item = items.get(position);
        holder.title.setText(item.getTitle());
        // The icon name is looked up at run time among drawables. getIdentifier returns 0 when no
        // drawable has that name.
        holder.icon.setImageResource(context.getResources().getIdentifier(item.getIconName(), "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position when the tap happens, not the position at bind time,
                // so a row that has moved since binding opens its current entry.
                open(items.get(holder.getAdapterPosition()).getTitle());
            }
        });
    }

    /** Opens the screen whose title string matches the entry's title; an entry with none says "coming soon". */
    protected void open(String title) {
        Intent in;
        // Titles are compared with localized string resources, so a menu entry matches only if its
        // title equals the text of the current locale.
        if (title.equals(context.getResources().getString(R.string.kyc_upload))) {
            in = new Intent(context, KYCUpload.class);
        } else if (title.equals(context.getResources().getString(R.string.setting))) {
            in = new Intent(context, settingList.class);
        } else if (title.equals(context.getResources().getString(R.string.selfbamk))) {
            in = new Intent(context, SelfBankMaster.class);
            // Only the bank-master screen gets a pagetype extra, with the value "profile".
            in.putExtra("pagetype", "profile");
        } else {
            // Any title that matches none of the three strings shows a short toast, and no screen
            // is opened.
            Toast.makeText(context, context.getResources().getString(R.string.comingsoon), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only by the three matched branches.
        start(in);
    }

    /** Opens the screen in place of the home page. */
    protected void start(Intent in) {
        // The current activity finishes after the new one starts, so back from the opened screen
        // does not return here. The context must be an Activity, or the casts below throw.
        context.startActivity(in);
        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        ((Activity) context).finish();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
