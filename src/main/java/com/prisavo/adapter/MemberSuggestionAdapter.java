package com.prisavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.MemberItem;
import com.prisavo.R;

import java.util.ArrayList;

/**
 * Member suggestions of an AutoCompleteTextView: the firm name, member code and mobile number of
 * each member in the given row layout. ArrayAdapter's filter matches what is typed against the
 * start of the firm name's words (MemberItem.toString()).
 */
public class MemberSuggestionAdapter extends ArrayAdapter<MemberItem> {
    int layoutResource;

    public MemberSuggestionAdapter(Context context, int layoutResource, ArrayList<MemberItem> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        MemberItem item = getItem(position);
        ((TextView) v.findViewById(R.id.firmname)).setText(item.getFirmName());
        ((TextView) v.findViewById(R.id.membercode)).setText(item.getMemberCode());
        ((TextView) v.findViewById(R.id.mobileno)).setText(item.getMobileNumber());
        return v;
    }
}
