/*
 * Opens the transaction report screen: it sets the layout and title, installs the crash handler
 * once, and sends the back image through onBackPressed. Back returns to TransactionReportInput.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.prisavo.crash.CrashHandler;

public class TransactionReport extends BaseActivity{

	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(TransactionReport.this, TransactionReportInput.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing input screen and clears the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			// Finishing here removes this report, so the next report opens fresh.
			finish();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionreport);
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		showTitleBar(getResources().getString(R.string.trnreport));

		//back button functionality
		ImageView backImageView = findViewById(R.id.back);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		ListView listTrnReport = (ListView)findViewById(R.id.listTrnReport);

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any BasePage progress indicator when this screen pauses.
		BasePage.dismissProgress();
	}
	
}
