/*
 * Shows the member discount ledger. After installing the crash handler and title bar, it binds the
 * static ReportData.ledgerList to a RecyclerView through LedgerAdapter, so that list must be
 * filled before this screen opens. Back, from the system or the title-bar image, goes to
 * MemberDiscLedgerReportInput in place of the previous screen.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.data.ReportData;
import com.prisavo.adapter.LedgerAdapter;
import com.prisavo.crash.CrashHandler;

public class MemberDiscLedgerReport extends BaseActivity 
{
	RecyclerView ledgerView;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberledger_report);
		
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) 
		{
	        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberDiscLedgerReport.this));
	    }
	       
		initViews();
		showTitleBar(getResources().getString(R.string.lbl_memberdiscledger));
		ImageView btnImgBack = (ImageView) findViewById(R.id.back);		
		
		btnImgBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		ledgerView =  (RecyclerView) this.findViewById(R.id.listmLedger);
		LedgerAdapter adapter = new LedgerAdapter(ReportData.ledgerList, MemberDiscLedgerReport.this);
		ledgerView.setAdapter(adapter);
	}
	
	@Override
    public void onBackPressed()
    {
		// CLEAR_TOP reuses an input screen already in the task and removes the screens above it.
		// This screen then finishes with a reverse slide.
		final Intent MDLReport = new Intent(MemberDiscLedgerReport.this, MemberDiscLedgerReportInput.class);
		MDLReport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(MDLReport);
		finish();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		BasePage.dismissProgress();
	}
}
