/*
 * Builds the support tab with two tappable text views. One starts the ContactUs activity with a
 * slide-in transition. The other opens a wa.me link for the stored WhatsApp number through
 * ACTION_VIEW, which leaves the choice of handling app to the system.
 */
package com.prisavo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvalia.model.AppPrefs;
import com.prisavo.ContactUs;
import com.prisavo.R;

/**
 * Support tab of the home page: opens the contact-us screen or a WhatsApp chat with the support
 * number, as the drawer's entries do.
 */
public class SupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        TextView contactUs = (TextView) view.findViewById(R.id.support_contactus);
        TextView whatsapp = (TextView) view.findViewById(R.id.support_whatsapp);

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactUs.class));
                // The transition override follows startActivity so that it applies to this launch.
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://wa.me/91" + AppPrefs.getWhatsappNo()));
                // If no installed app can handle the link, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);
            }
        });
        return view;
    }
}
