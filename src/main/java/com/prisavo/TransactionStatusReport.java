/*
 * Lists the rows from the static transactionList on TransactionStatusRequest, which holds the last
 * transaction status lookup, read once when the screen is created. Back returns to
 * TransactionStatus with the "activity_name" extra so that screen can forward it again.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.requests.TransactionStatusRequest;
import com.prisavo.adapter.ReportRowAdapter;
import com.prisavo.crash.CrashHandler;

public class TransactionStatusReport extends BaseActivity {
    RecyclerView reportList;
    ReportRowAdapter reportAdapter;

    @Override
    public void onBackPressed() {
        // Reads the extra from this screen's own starting intent and passes it back, so the value
        // survives the round trip.
        Intent it = getIntent();
        String activityName = it.getStringExtra("activity_name");
        Intent i = new Intent(TransactionStatusReport.this, TransactionStatus.class);
        // CLEAR_TOP reuses an existing TransactionStatus in the task if there is one and drops the
        // activities above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("activity_name", activityName);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);

        // Install the app's crash handler only once
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        showTitleBar(getResources().getString(R.string.trnstatus));

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        reportList = findViewById(R.id.trnReport);
        // The adapter gets the shared list as it stands when the screen is created; nothing on
        // this screen refreshes it later.
        reportAdapter = new ReportRowAdapter(TransactionStatusReport.this, TransactionStatusRequest.transactionList,
                R.layout.trnreport_custom_row);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TransactionStatusReport.this);
        reportList.setLayoutManager(mLayoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(reportAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }
}
