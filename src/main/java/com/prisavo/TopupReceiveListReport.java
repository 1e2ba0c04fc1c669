/*
 * Report screen that shows a coloured action bar with the top-up-receive title and hides the
 * outstandinglayout section. Back navigation closes this screen and brings TopupReceiveList
 * forward.
 */
package com.prisavo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.prisavo.crash.CrashHandler;

public class TopupReceiveListReport extends BaseActivity {

    LinearLayout outstandingLayout;

    @Override
    public void onBackPressed() {
        // finish() removes this screen first. FLAG_ACTIVITY_CLEAR_TOP then closes any activities
        // above an existing TopupReceiveList in the task instead of stacking another copy on top.
        finish();
        Intent intent = new Intent(this, TopupReceiveList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        // Installs a CrashHandler only when one isn't already the default handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {

            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler (this));
        }
        ActionBar actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        String title = getResources().getString(R.string.topuprcv);
        // The title is wrapped in an HTML font tag, so Html.fromHtml renders it white over the
        // statusBarColor background.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + title + "</font>"));
        outstandingLayout = findViewById(R.id.outstandinglayout);
        outstandingLayout.setVisibility(View.GONE);
        ListView reportListView = findViewById(R.id.listTopupReceiveReport);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress indicator left showing when this screen loses focus.
        BasePage.dismissProgress();

    }
}
