/*
 * Hosts a MoneyTransferFragment inside frame_container under a title bar with a back button. Both
 * the back button and the system back action finish this activity and return to HomePage. That
 * return uses CLEAR_TOP and a "backpage" extra of "home".
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.solritra.zpdmoneytransfer.MoneyTransferFragment;

public class ZPDMTHomePage extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Finishing first means this screen does not stay in the back stack below the HomePage it
        // starts.
        finish();
        Intent i = new Intent(ZPDMTHomePage.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmpbmthome_page);

        initViews();
        showTitleBar(getResources().getString(R.string.lbl_bmr));
        ImageView leftImage = findViewById(R.id.back);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.frame_container, new MoneyTransferFragment());
        transaction.commit();
    }
}
