/*
 * Shows the stored WhatsApp number and the base URL as tappable text. Tapping either one starts an
 * ACTION_VIEW intent: for the number, a WhatsApp chat address built from it; for the URL, the site
 * itself. Both the system back key and the title bar's back icon go through onBackPressed to the
 * home page.
 */
package com.prisavo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.model.AppPrefs;

/**
 * Contact us, from the drawer: the company's WhatsApp number (opens a chat, as the drawer's
 * WhatsApp entry does) and its website.
 */
public class ContactUs extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The drawer finished the page that opened this one.
        Intent intent = new Intent(this, HomePage.class);
        // The same backpage value the voucher page and the login info dialog send when they open
        // the home page.
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        showTitleBar(getResources().getString(R.string.contactus));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView whatsappText = (TextView) findViewById(R.id.contact_whatsapp);
        TextView websiteText = (TextView) findViewById(R.id.contact_website);
        whatsappText.setText(AppPrefs.getWhatsappNo());
        // baseUrl comes from BaseActivity, and the same value is both shown and opened, so the
        // text matches the page a tap opens.
        websiteText.setText(baseUrl);
        whatsappText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from AppPrefs again on each tap rather than from the text
                // view, and the fixed prefix is placed before it unchanged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/91" + AppPrefs.getWhatsappNo()));
                startActivity(intent);
            }
        });
        websiteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl));
                startActivity(intent);
            }
        });
    }
}
