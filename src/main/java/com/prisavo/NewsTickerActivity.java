package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisavo.adapter.NewsTickerAdapter;
import com.prisavo.crash.CrashHandler;

/**
 * Shows the news already held in BaseActivity.newsList. This screen makes no request of its own.
 */
public class NewsTickerActivity extends BaseActivity
{
	ListView listReport;

	@Override
	public void onBackPressed() {
		// Back always opens HomePage with backpage "home" instead of popping the stack. This
		// activity is not finished here.
		Intent intent = new Intent(this, HomePage.class);
		intent.putExtra("backpage", "home");
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left,
				R.anim.push_out_right);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportlist);
		// The handler is installed only if none is present, so an existing CrashHandler is
		// kept.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		showTitleBar(getResources().getString(R.string.news));
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listReport = (ListView) findViewById(R.id.list_report);
		NewsTickerAdapter adapter = new NewsTickerAdapter(NewsTickerActivity.this, R.layout.newsticker_list_item,BaseActivity.newsList);
		listReport.setAdapter(adapter);
	}


}
