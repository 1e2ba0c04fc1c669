/*
 * Shows the entries held in the static LastRechargeRequest.lastRechargeList as rows through a
 * ReportAdapter, with the button row hidden.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.norvalia.adapter.ReportAdapter;
import com.norvalia.request.LastRechargeRequest;
import com.prisavo.crash.CrashHandler;

public class LastRecharge extends BaseActivity {
	ListView reportListView;
	ReportAdapter rechargeReportAdapter;
	 

    @Override
	public void onBackPressed() {		 
		// Opens HomePage with "backpage" set to "report". No finish() follows, so this method does
		// not close the screen itself.
		Intent i = new Intent(this, HomePage.class);
		i.putExtra("backpage", "report");
		startActivity(i);
		overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastrecharge_report);
		// The crash handler is installed only when the current default is not already a
		// CrashHandler.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		showTitleBar(getResources().getString(R.string.ministatement));
		ImageView imgRechRepBack =(ImageView) findViewById(R.id.back);
		imgRechRepBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
				
			}
		});
		
		reportListView = (ListView) findViewById(R.id.listLastRecharge);
		buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
		buttonLayout.setVisibility(View.GONE);
		// The adapter reads the static list directly, so it shows whatever that list holds when
		// the screen is created.
		rechargeReportAdapter = new ReportAdapter(this, R.layout.trnreport_custom_row,
				LastRechargeRequest.lastRechargeList);
		reportListView.setAdapter(rechargeReportAdapter);	
	}
	 LinearLayout buttonLayout ;
	
	@Override
	protected void onPause() {
		
		super.onPause();		
		// Closing the progress dialog on every pause keeps it from staying on screen after this
		// activity leaves the foreground.
		BasePage.dismissProgress();
	}
	
}
