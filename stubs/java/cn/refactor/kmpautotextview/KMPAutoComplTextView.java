// Stand-in for KMPAutoComplTextView, which no registry here serves: an AutoCompleteTextView whose
// suggestions are the given names that hold the typed text, and that reports the name picked.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KMPAutoComplTextView extends AutoCompleteTextView {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence, int position);
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void setDatas(final List<String> datas) {
        // Suggestions show here as plain one-line rows, whereas the library colours the part of
        // each suggestion that matches the typed text.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>(datas)) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        List<String> matches = new ArrayList<>();
                        String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                        for (String data : datas) {
                            if (data.toLowerCase(Locale.ROOT).contains(typed)) {
                                matches.add(data);
                            }
                        }
                        FilterResults results = new FilterResults();
                        results.values = matches;
                        results.count = matches.size();
                        return results;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        clear();
                        addAll((List<String>) results.values);
                        notifyDataSetChanged();
                    }
                };
            }
        });
    }

    public void setOnPopupItemClickListener(final OnPopupItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) ->
                listener.onPopupItemClick((CharSequence) parent.getItemAtPosition(position), position));
    }
}
