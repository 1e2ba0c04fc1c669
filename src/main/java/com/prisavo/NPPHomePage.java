/*
 * Shows the money-transfer home layout under a title bar. Both the back arrow and the back key
 * finish this screen and return to HomePage with "backpage" set to "home".
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class NPPHomePage extends BaseActivity {


    @Override
    public void onBackPressed() {
        // finish() runs first, so this screen is dropped before HomePage is started with
        // FLAG_ACTIVITY_CLEAR_TOP.
        finish();
        Intent intHome = new Intent(this, HomePage.class);
        intHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intHome.putExtra("backpage", "home");
        startActivity(intHome);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmhome_page);
        getSupportActionBar();
        showTitleBar(getResources().getString(R.string.moneytransfer));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportFragmentManager().beginTransaction().commit();
    }
}
