/*
 * Spinner adapter over BankItem records that can be narrowed by typed text. It keeps the full list
 * given at construction and a separate filtered list, and getCount, getItem and getView read only
 * the filtered list. The ItemNameFilter returned by getFilter rebuilds that list from the full one
 * and tells the adapter to redraw. Until a filter has published results the filtered list is
 * empty, so the adapter reports no items.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.data.BankItem;
import com.prisavo.R;

import java.util.ArrayList;

public class FilterableSpinnerAdapter extends ArrayAdapter<BankItem> {
    private final ArrayList<BankItem> originalItems;
    /**
     * Starts empty and is refilled only by publishResults, which clears it first.
     */
    private ArrayList<BankItem> filteredItems = new ArrayList<>();
    private Context context;
    private int layoutResId;

    public FilterableSpinnerAdapter(Context context, int layoutResourceId, ArrayList<BankItem> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.originalItems = items;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public BankItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on every call, and each one reads the same original list.
        return new ItemNameFilter(this, originalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {

            // Inflates only when there is no recycled row; a recycled row just gets its text
            // replaced.
            if (convertView == null) {
                LayoutInflater vi = LayoutInflater.from(this.context);
                convertView = vi.inflate(this.layoutResId, parent, false);
            }
            BankItem bank = filteredItems.get(position);
            TextView name = convertView.findViewById(R.id.desc);
            name.setText(bank.getBankName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    // keeps the items whose name starts with the typed text
    class ItemNameFilter extends Filter {
        ArrayList<BankItem> sourceItems;
        ArrayList<BankItem> matchedItems;
        FilterableSpinnerAdapter owner;

        public ItemNameFilter(FilterableSpinnerAdapter filterableSpinnerAdapter, ArrayList<BankItem> records) {
            this.owner = filterableSpinnerAdapter;
            sourceItems = records;
            matchedItems = new ArrayList<>(records);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Each run fills a new matchedItems, which results.values points to, so a later run
            // never changes the list publishResults is copying into the adapter's own list.
            matchedItems = new ArrayList<>();
            final FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                matchedItems.addAll(sourceItems);
            } else {
                // Case is ignored because both sides are upper-cased, and spaces around the typed
                // text are dropped. For example, typing " st " becomes ST, which keeps a bank
                // named State Bank but not one named First State, since only the start of the name
                // is compared.
                final String filterPattern = constraint.toString().toUpperCase().trim();
                for (final BankItem item : sourceItems) {
                    if (item.getBankName().toUpperCase().startsWith(filterPattern)) {
                        matchedItems.add(item);
                    }
                }
            }
            results.values = matchedItems;
            results.count = matchedItems.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs this on the main thread after performFiltering. An empty result leaves
            // the list cleared, so the spinner shows no rows.
            owner.filteredItems.clear();
            if (results != null && results.count > 0) {
                for (final Object item : (ArrayList<?>) results.values) {
                    // Only BankItem values are copied; anything else in the results is dropped.
                    if (item instanceof BankItem) {
                        owner.filteredItems.add((BankItem) item);
                    }
                }
            }
            owner.notifyDataSetChanged();
        }
    }
}
