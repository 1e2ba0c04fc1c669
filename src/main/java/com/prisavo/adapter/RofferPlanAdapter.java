/*
 * Lists R-offer plans with ArrayAdapter. Each recycled or newly inflated row gets the plan's
 * amount, prefixed with a currency label, and its description. Only getView is overridden.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.data.RofferPlan;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Shows each R-offer's amount and description (roffer_plan_row).
 */
public class RofferPlanAdapter extends ArrayAdapter<RofferPlan> {
    int layoutResource;

    public RofferPlanAdapter(Context context, int layoutResource, ArrayList<RofferPlan> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when there is no recycled row to reuse.
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        // The prefix is joined as given: an amount of "199" shows "Rs 199", an empty amount shows
        // "Rs ", and a null amount shows "Rs null".
        RofferPlan plan = getItem(position);
        ((TextView) v.findViewById(R.id.plan_amount)).setText("Rs " + plan.getAmount());
        ((TextView) v.findViewById(R.id.plan_desc)).setText(plan.getDescription());
        return v;
    }
}
