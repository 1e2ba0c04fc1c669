/*
 * Shows a list dialog of four member types and passes the chosen one back through static fields of
 * Enquiry. onCreateView inflates the layout and keeps the list view, and onActivityCreated then
 * binds the adapter and click listener, so the list must already be found by that point. A tap
 * stores a numeric code in Enquiry.memberType, shows the label in Enquiry.memberTypeView and
 * dismisses the dialog.
 */
package com.prisavo;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MemberTypeDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    ListView memberTypeList;
    /**
     * The array order fixes both the rows shown and the codes stored: index 0 maps to "1" and
     * index 3 maps to "4".
     */
    String[] memberTypes = {"Super Distributor", "Distributor", "Retailer", "End User"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, memberTypes);
        memberTypeList.setAdapter(adp);
        memberTypeList.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customdialoglayout, null, false);
        memberTypeList = v.findViewById(R.id.dialoglist);
        getDialog().setTitle("Memebr Type");
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter was built from this same array, so a row's position indexes its label
        // directly.
        String selectedType = memberTypes[position];
        String v;
        // Each of the four labels has a case, so any tapped row sets a code; for example, tapping
        // "Retailer" (position 2) stores "3".
        switch (selectedType) {
            case "Super Distributor":
                v = "1";
                Enquiry.memberType = v;
                break;
            case "Distributor":
                v = "2";
                Enquiry.memberType = v;
                break;
            case "Retailer":
                v = "3";
                Enquiry.memberType = v;
                break;
            case "End User":
                v = "4";
                Enquiry.memberType = v;
                break;
        }

        // The view gets the readable label, while Enquiry.memberType keeps the numeric code.
        Enquiry.memberTypeView.setText(memberTypes[position]);
        getDialog().dismiss();
    }
}
