/*
 * Sets up an action bar with the status-bar colour and a white title, and builds the options menu
 * from the user's level. It uses a menu_rt for users at or above SessionConfig.retailerLevel and a
 * sign-out menu for the rest. Two actions are handled: recharge status calls fetchLastRecharge and
 * sign-out calls logout. onPause dismisses the shared progress dialog.
 */
package com.prisavo;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.prisavo.crash.CrashHandler;

public class MyLedgerReport extends BaseActivity {



    /**
     * When drawerLayout exists and isDrawerOpen(START) is true, only closeDrawer(START) runs and the
     * screen stays. Otherwise RESULT_OK is set before super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger_report);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MyLedgerReport.this));
        }

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar() is used without a null check, so the theme must supply an action
        // bar.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The font tag parsed by Html.fromHtml colours the title white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" +
                getResources().getString(R.string.lbl_myledger) + "</font>"));

        ListView ledgerList = (ListView) findViewById(R.id.listLedger);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // Users at or above retailerLevel get menu_rt. Lower values get only the sign-out menu.
        if (SessionConfig.currentLevel >= SessionConfig.retailerLevel){
            menuInflater.inflate(R.menu.menu_rt, menu);
        } else {
            menuInflater.inflate(R.menu.menu_signout, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Only these two ids are handled. Any other item does nothing but is still reported as
        // handled, because the method always returns true.
        switch (id){
            case R.id.action_recharge_status:
                fetchLastRecharge(MyLedgerReport.this);
                break;

            case R.id.action_signout:
                logout(MyLedgerReport.this);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the shared progress dialog from outliving this screen, for example while
        // fetchLastRecharge is running.
        BasePage.dismissProgress();
    }
}
