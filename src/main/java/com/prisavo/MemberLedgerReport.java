/*
 * Shows the member ledger title in a colored action bar, with an options menu chosen by session
 * level. Back closes the navigation drawer first; otherwise it returns to MemberLedger.
 */
package com.prisavo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.prisavo.crash.CrashHandler;

public class MemberLedgerReport extends BaseActivity {

    @Override
    public void onBackPressed()
    {

        // drawerLayout is inherited; the null test lets back work when no drawer exists.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else{
            Intent intent = new Intent(MemberLedgerReport.this, MemberLedger.class);
            // If MemberLedger is already in the task, the activities above it are cleared; finish
            // also closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);


        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in an HTML font tag so that Html.fromHtml renders it in white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.lbl_memberledger) + "</font>"));



        RecyclerView ledgerList = (RecyclerView) findViewById(R.id.listmLedger);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // Users at retailer level or above get menu_rt; others get only the sign-out menu.
        if (SessionConfig.currentLevel >= SessionConfig.retailerLevel)
            inflater.inflate(R.menu.menu_rt, menu);
        else
            inflater.inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_signout:
                logout(MemberLedgerReport.this);
                break;

            case R.id.action_recharge_status:
                fetchLastRecharge(MemberLedgerReport.this);
                break;
        }
        // Returns true for every item, including items with no case here.
        return true;
    }



}
