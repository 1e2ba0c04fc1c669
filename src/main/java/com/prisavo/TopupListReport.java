/*
 * Shows the outstanding amount held in TopupListAsync's static outstanding field, under an action
 * bar coloured with statusBarColor and titled with the top-up list string. The options menu
 * depends on the SessionConfig levels. Back first closes an open drawer; otherwise it finishes
 * this screen and returns to TopupList.
 */
package com.prisavo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.SessionConfig;
import com.norvalia.async.TopupListAsync;
import com.crashlytics.android.Crashlytics;
import com.prisavo.crash.CrashHandler;

public class TopupListReport extends BaseActivity {

    TextView outstandingText;

    @Override
    public void onBackPressed() {
        // drawerLayout comes from BaseActivity and may be null; in that case Back leaves the
        // screen directly.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent reportTopupList = new Intent(this, TopupList.class);
            // CLEAR_TOP removes the activities above an existing TopupList in the task, rather
            // than stacking another copy on top.
            reportTopupList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(reportTopupList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a font tag so that Html.fromHtml renders it in white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.topuplist) + "</font>"));

        outstandingText = (TextView) findViewById(R.id.txt_outstanding);
        // Shows whatever the last TopupListAsync request stored; it is set once here and not
        // refreshed.
        outstandingText.setText(TopupListAsync.outstanding);

        ListView listView = (ListView) this.findViewById(R.id.listTopupReceiveReport);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        try {
            MenuInflater inflater = getMenuInflater();
            // Sessions at or above the retailer level get menu_rt; lower levels get only the
            // sign-out menu.
            if (SessionConfig.currentLevel >= SessionConfig.retailerLevel) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known items call methods this class inherits; every item, matched or not, returns
        // true as handled.
        switch (item.getItemId()) {
            case R.id.action_signout:
                logout(this);
                break;
            case R.id.action_recharge_status:
                fetchLastRecharge(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgress();
    }
}
