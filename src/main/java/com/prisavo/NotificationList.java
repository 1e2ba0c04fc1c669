/*
 * Shows the notification list as rows of strings. When the device is online it calls the
 * "GetNotificationsList" web service, and its callback binds the returned list to the ListView
 * through NewsTickerAdapter and then dismisses the progress indicator. Offline, no request is made
 * and the list stays without an adapter. Back, from the arrow or the system key, starts HomePage
 * with "backpage" set to "home".
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvalia.BasePage;
import com.norvalia.webservice.WebServiceTask;
import com.norvalia.callback.StringListCallback;
import com.prisavo.adapter.NewsTickerAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;

public class NotificationList extends BaseActivity
{
	ListView listReport;
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, HomePage.class);
		intent.putExtra("backpage", "home");
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left,
					R.anim.push_out_right);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportlist);
		// A CrashHandler is installed only when the default handler is not one already.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		showTitleBar(getResources().getString(R.string.notification_txt));
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// listReport must be assigned before the request starts, because the callback sets its
		// adapter.
		listReport = (ListView) findViewById(R.id.list_report);
		try {
			if (BasePage.isNetworkConnected(this))
			{
				new WebServiceTask(NotificationList.this, new StringListCallback() {
				@Override
				public void onResult(ArrayList<String> object) {
						NewsTickerAdapter adapter = new NewsTickerAdapter(NotificationList.this, R.layout.newsticker_list_item, object);
						listReport.setAdapter(adapter);
						// Progress is dismissed only after the adapter is in place.
						BasePage.dismissProgress();
					}
				}).callWebService("GetNotificationsList");
		}
		}
		catch (Exception e)
		{
			// Exceptions thrown while starting the request are printed and reported, and the
			// screen stays open with an empty list.
			e.printStackTrace();
			com.crashlytics.android.Crashlytics.logException(e);
		}
	}


}
