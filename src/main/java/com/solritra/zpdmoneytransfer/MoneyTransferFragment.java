/*
 * Money transfer entry screen that fills the sender's mobile from ZPDPrefs and requires exactly
 * ten characters before it saves that mobile and opens ZPDAddRecipient for a result. When that
 * activity returns RESULT_OK with a serialized Beneficiary list, the visible list is replaced with
 * one two-line entry per recipient. The fragment keeps the input, the list adapter and the
 * preferences wrapper as fields so the click handler and onActivityResult can reach them after
 * onCreateView.
 */
package com.solritra.zpdmoneytransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norvalia.BasePage;
import com.solritra.zpdmoneytransfer.model.Beneficiary;
import com.solritra.zpdmoneytransfer.ui.ItemBinder;

import java.util.ArrayList;

/**
 * Money transfer home: the sender's mobile (kept in ZPDPrefs) and the recipients that
 * ZPDAddRecipient returns.
 */
public class MoneyTransferFragment extends Fragment {

    /**
     * Matched in onActivityResult so that only results from ZPDAddRecipient are handled here.
     */
    private static final int REQUEST_ADD_RECIPIENT = 1;

    private EditText senderMobileInput;
    private ArrayAdapter<String> beneficiaryAdapter;
    private ZPDPrefs preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zpd_moneytransfer, container, false);
        // Created per view from the hosting activity's context.
        preferences = new ZPDPrefs(getActivity());

        senderMobileInput = (EditText) view.findViewById(R.id.sender_mobile);
        // Falls back to an empty string when no mobile has been saved yet.
        senderMobileInput.setText(preferences.getString(ZPDPrefs.SENDER_MOBILE, ""));

        ListView beneficiaryList = (ListView) view.findViewById(R.id.beneficiary_list);
        // The adapter starts with its own empty list, and onActivityResult later refills it.
        beneficiaryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        beneficiaryList.setAdapter(beneficiaryAdapter);

        View addRecipient = view.findViewById(R.id.add_recipient);
        ItemBinder.bind(addRecipient, new ItemBinder.Item(R.drawable.ic_moneytransfer, getString(R.string.zpd_add_recipient)));
        addRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = senderMobileInput.getText().toString().trim();
                // Only the length after trimming is checked, and inner characters count. For
                // example, " 98765 43210 " trims to 11 characters and is rejected.
                if (mobile.length() != 10) {
                    BasePage.showErrorDialog(getActivity(), getString(R.string.plsentermobileno), R.drawable.error);
                    senderMobileInput.requestFocus();
                    return;
                }
                // Saved only after the check passes and before the launch.
                preferences.putString(ZPDPrefs.SENDER_MOBILE, mobile);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), ZPDAddRecipient.class), REQUEST_ADD_RECIPIENT);
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold; a cancelled screen or a missing intent leaves the current
        // list unchanged.
        if (requestCode == REQUEST_ADD_RECIPIENT && resultCode == Activity.RESULT_OK && data != null) {
            // An unchecked cast of the extra named Beneficiary. A missing extra gives null, which
            // the next check skips.
            ArrayList<Beneficiary> beneficiaries = (ArrayList<Beneficiary>) data.getSerializableExtra("Beneficiary");
            if (beneficiaries != null) {
                // The list is cleared first so it mirrors the returned set rather than adding to
                // earlier results.
                beneficiaryAdapter.clear();
                for (Beneficiary b : beneficiaries) {
                    // A recipient A at bank B with account C shows as "A", then a new line with "B
                    // - C".
                    beneficiaryAdapter.add(b.getRecipientName() + "\n" + b.getBankName() + " - " + b.getAccountNo());
                }
            }
        }
    }
}
