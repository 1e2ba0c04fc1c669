/*
 * Shows the report rows held in ReportRows.reportList through OfflineReportAdapter and makes no
 * request of its own. The action bar takes its background from statusBarColor and shows a white
 * title. The options menu depends on how the session's current level compares with retailerLevel.
 * Sign-out is passed on as a "drawer_menu" local broadcast carrying the logout label, and recharge
 * status is fetched through a new BasePage. Back just finishes the screen.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.norvalia.webservice.ReportRows;
import com.prisavo.adapter.OfflineReportAdapter;
import com.prisavo.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

public class OSerReport extends AppCompatActivity
{
    ListView listView;
    /**
     * Built once in onCreate over ReportRows.reportList.
     */
    OfflineReportAdapter reportAdapter;

    @Override
    public void onBackPressed()
    {
        // Finishes without starting HomePage, so the previous activity on the back stack is shown
        // again.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transactionreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a font tag and parsed by Html.fromHtml so that it renders in
        // white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.utility_service_report) + "</font>"));
        listView = (ListView) findViewById(R.id.listTrnReport);
        reportAdapter = new OfflineReportAdapter(this, R.layout.offline_report_row, ReportRows.reportList);
        listView.setAdapter(reportAdapter);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try
        {
            MenuInflater menuInflater = getMenuInflater();

            // Users below retailerLevel get only the sign-out menu, and users at or above it
            // get menu_rt. For example, currentLevel 2 with retailerLevel 3 gets sign-out only.
            if(! (SessionConfig.currentLevel >= SessionConfig.retailerLevel))
            {
                menuInflater.inflate(R.menu.menu_signout, menu);
            }
            else
            {
                menuInflater.inflate(R.menu.menu_rt, menu);
            }

        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here, and true is still returned, so whatever
            // was inflated before the failure is shown.
            Crashlytics.logException(e);
        }

        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // No logout happens here. The "drawer_menu" intent carrying the logout label is sent
            // for a local receiver to act on.
            case R.id.action_signout:
                Intent intent = new Intent("drawer_menu");
                intent.putExtra("menu_name",getResources().getString(R.string.btn_logout));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case R.id.action_recharge_status:
                // fetchLastRecharge runs on a fresh BasePage, with this activity passed as the
                // context.
                BasePage basePage = new BasePage();
                basePage.fetchLastRecharge(this);
                break;
            default:
                break;
        }
        // True is returned for every id, unknown ones included, so no selection reaches the
        // superclass.
        return true;
    }
    @Override
    protected void onPause()
    {
        super.onPause();

    }


}
