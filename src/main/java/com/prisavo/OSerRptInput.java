/*
 * Sets up the transaction report input screen. It shows the title bar, wires the back arrow to
 * onBackPressed, and stores today's date in static current and saved fields that every instance
 * shares. Back first closes an open start drawer, and only when no drawer is open does it leave
 * for HomePage's report tab. onPause dismisses any progress indicator shown through BasePage.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.prisavo.crash.CrashHandler;

import java.util.Calendar;

public class OSerRptInput extends BaseActivity {

    Calendar calendar;
    /**
     * These fields are static, so they belong to the class and each onCreate overwrites them.
     * Months are stored 1-based.
     */
    static int currentYear, currentMonth, currentDay;
    static int savedYear, savedMonth, savedDay;

    @Override
    public void onBackPressed() {

        // A null drawerLayout skips the drawer check and goes straight to HomePage.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {

            drawerLayout.closeDrawer(GravityCompat.START);

        } else {
            // This screen finishes, then HomePage starts on its report tab with CLEAR_TOP, which
            // removes activities above an existing instance of it.
            finish();
            Intent intent = new Intent(OSerRptInput.this, HomePage.class);
            intent.putExtra("backpage", "report");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transactionreportinput);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.trnreport));

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Get current date by calender

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March gives 2 + 1
        // = 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The saved date starts out equal to today.
        savedYear = currentYear;
        savedMonth = currentMonth;
        savedDay = currentDay;

        // Both strings are day/month/year with no zero padding: day 5 of month 3 gives "5/3/"
        // followed by the year.
        String dateTo = "" + currentDay + "/" + currentMonth + "/"
                + currentYear;
        String dateFrom = "" + savedDay + "/" + savedMonth + "/" + savedYear;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a progress dialog left open when the screen goes to the background.
        BasePage.dismissProgress();
    }

}
