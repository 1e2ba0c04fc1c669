/*
 * Pages extend this activity, and its setContentView places each page's layout inside a shared
 * drawer shell with a navigation header, title bars, swipe-to-refresh and a menu list built from
 * stored preferences. Drawer clicks on balance, click to call and user sync are handled here;
 * every other title is sent out as a local "drawer_menu" broadcast for the page to act on.
 * Balance, discount and outstanding values are kept in AppPrefs and pushed to static header
 * TextViews and through a local "home_bal_update" broadcast. Network calls wrap an XML request in
 * a SOAP envelope, post it, and cut the JSON out of the reply between its outermost braces. The
 * remaining methods are shared helpers for dialogs, progress, version and PIN checks, image and
 * file handling, and for turning service, member and state rows from the local database into model
 * lists.
 */
package com.norvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.adapter.DrawerListAdapter;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.request.ClickToCallRequest;
import com.norvalia.request.DeviceRegisterRequest;
import com.norvalia.request.GroupListRequest;
import com.norvalia.request.LastRechargeRequest;
import com.norvalia.request.MemberListRequest;
import com.norvalia.requests.NewsRequest;
import com.norvalia.request.PatternListRequest;
import com.norvalia.request.PaymentModeRequest;
import com.norvalia.requests.ServiceListRequest;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.DrawerItem;
import com.norvalia.model.GroupInfo;
import com.norvalia.model.MemberInfo;
import com.norvalia.model.MemberItem;
import com.norvalia.data.RechargeInfo;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.StateInfo;
import com.norvalia.callback.ChoiceCallback;
import com.norvalia.callback.GroupListCallback;
import com.norvalia.callback.LogoutCallback;
import com.norvalia.callback.MemberListCallback;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.interfaces.ServiceListCallback;
import com.norvalia.callback.StringCallback;
import com.norvalia.callback.StringListCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides building the shell, the activity answers NavigationView selections by closing the drawer
 * and passing the item on to the normal options-menu handling.
 */
public class BasePage extends AppCompatActivity implements
		NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Holds the message for the most recent failed validatePin call; a later successful call
	 * returns true but leaves the old text here.
	 */
	public static String pinErrorMessage = "";
	/**
	 * Timeout in milliseconds, one minute, given to the Volley retry policies of
	 * downloadServiceLogo and fetchStateList.
	 */
	public static int timeoutMillis = 60000;

	public static HashMap<String, Integer> serviceIdMap;
	SessionManage sessionManager;

	/**
	 * Static so that the static updateHomeBalance and broadcastBalanceUpdate can write to them
	 * without an activity instance; they point into the header and home views of whichever page
	 * set them last.
	 */
	static TextView headerUserNameText, balanceText,discountText,outstandingText, homeBalanceText;
	TextView profileText, settingText;
	MemberListRequest memberListRequest;
	PatternListRequest patternListRequest;
	GroupListRequest groupListRequest;
	NewsRequest newsRequest;
	PaymentModeRequest paymentModeRequest;
	/**
	 * Filled from string resources in initViews; the same strings both title the drawer items and
	 * are matched against the clicked title in the item listener, so both sides always use one
	 * text.
	 */
	String balanceMessage, homePageTitle, contactUsTitle, logoutTitle, syncUserTitle,
			balanceTitle, miniStatementTitle,transactionStatusTitle, notificationTitle, clickToCallTitle,whatsappTitle;
	TextView titleText, mainTitleText;
	ImageView refreshButton, moreButton, imageBackButton, backButton, notificationButton;
	LinearLayout titleBarLayout, mainBarLayout;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Shared by showProgress and dismissProgress across all pages; each showProgress replaces the
	 * reference, so dismissProgress can only reach the dialog shown most recently.
	 */
	static ProgressDialog progressDialog;
	public static int pendingRequestCount = 0;
	private LinearLayout toolbarLayout;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static views belong to the page that set its content last: a page shown again takes
		// them back from a page opened over it, and shows the current values.
		if (navHeaderView != null) {
			headerUserNameText = (TextView) navHeaderView.findViewById(R.id.header_userName);
			balanceText = (TextView) navHeaderView.findViewById(R.id.userBal);
			discountText = (TextView) navHeaderView.findViewById(R.id.userDisc);
			outstandingText = (TextView) navHeaderView.findViewById(R.id.userOutstanding);
			homeBalanceText = (TextView) findViewById(R.id.homebal);
			updateHomeBalance();
		}
	}
	/**
	 * Inflated in setContentView separately from the shell so it can be attached as the drawer
	 * list's header; initViews and onResume look up the header TextViews inside it, so it must
	 * exist before either runs.
	 */
	View navHeaderView;
	/**
	 * Inflates the basexml shell, nests the page layout into its activity_content frame with
	 * attachToRoot true, and hands the whole shell to the real setContentView. initViews runs last
	 * because its findViewById calls only find views once the shell is attached; afterwards both
	 * shell and page views are reachable through this activity.
	 */
	@Override
	public void setContentView(int layoutResID) {
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(
				R.layout.basexml, null);
		navHeaderView = getLayoutInflater().inflate(R.layout.nav_header,null,false);
		FrameLayout activityContainer = (FrameLayout) drawerLayout
				.findViewById(R.id.activity_content);
		getLayoutInflater().inflate(layoutResID, activityContainer, true);
		super.setContentView(drawerLayout);
		Typeface.createFromAsset(getAssets(),
				"fonts/Lato-Regular.ttf");
		initViews();
	}

	/**
	 * Reads the menu titles, finds the shell views, copies stored user values into the header and
	 * wires every listener. A subclass that overrides it has to call super, or the drawer, title
	 * bars and balance fields stay null and later calls such as showTitleBar fail.
	 */
	protected void initViews() {

		homePageTitle = BasePage.this.getResources().getString(StringIds.home_page);
		transactionStatusTitle = BasePage.this.getResources().getString(StringIds.trnstatus);
		balanceTitle = BasePage.this.getResources().getString(StringIds.balance);
		contactUsTitle = BasePage.this.getResources().getString(StringIds.contactus);
		logoutTitle = BasePage.this.getResources().getString(StringIds.btn_logout);
		syncUserTitle = BasePage.this.getResources().getString(StringIds.syncuser);
		miniStatementTitle = BasePage.this.getResources().getString(StringIds.ministatement);
		notificationTitle = BasePage.this.getResources().getString(StringIds.notification_txt);
		clickToCallTitle=BasePage.this.getResources().getString(StringIds.ctc_tequest);
        whatsappTitle=BasePage.this.getResources().getString(StringIds.whatsapp);

		// One helper per page; many helper methods below replace it with a new DatabaseHelper
		// built on the context they are given.
		databaseHelper = new DatabaseHelper(BasePage.this);

		drawerList = (ListView) findViewById(R.id.drawer_list);
		mainTitleText = (TextView) findViewById(R.id.maintitle);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.back);
		mainBarLayout = (LinearLayout) findViewById(R.id.layouyone);
		titleBarLayout = (LinearLayout) findViewById(R.id.layouttwo);
		toolbarLayout = (LinearLayout) findViewById(R.id.toolbar);
		moreButton = (ImageView) findViewById(R.id.more);
		imageBackButton = (ImageView) findViewById(R.id.image_back);
		notificationButton = (ImageView) findViewById(R.id.notification);
		ImageView logoImage = (ImageView) findViewById(R.id.logo);
		refreshButton = (ImageView) findViewById(R.id.imgrefresh);

		NavigationView navigationView = (NavigationView) findViewById(R.id.navigationView);

		headerUserNameText = (TextView) navHeaderView.findViewById(R.id.header_userName);
		balanceText = (TextView) navHeaderView.findViewById(R.id.userBal);
		discountText = (TextView) navHeaderView.findViewById(R.id.userDisc);
		outstandingText = (TextView) navHeaderView.findViewById(R.id.userOutstanding);
		homeBalanceText = (TextView) findViewById(R.id.homebal);
		profileText=(TextView) navHeaderView.findViewById(R.id.tv_profile);
		settingText=(TextView) navHeaderView.findViewById(R.id.tv_setting);
		profileText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is the package name plus a suffix, so the target activity must
				// declare an intent filter with exactly that action; finish then removes this
				// page, so Back does not return to it.
				Intent profileintent = new Intent(BasePage.this.getPackageName() + ".EditProfile");
				startActivity(profileintent);
				finish();
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

			}
		});
		settingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(BasePage.this.getPackageName() + ".settingList");
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
		// A trigger distance of 10 pixels starts the refresh after a very short pull, and size 0
		// is SwipeRefreshLayout.LARGE.
		swipeRefreshLayout.setDistanceToTriggerSync(10);
		swipeRefreshLayout.setSize(0);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner is shown for a fixed 4000 ms and only then hidden; the balance
				// request and drawer rebuild start after it is gone, so the spinner does not
				// follow the request itself.
				swipeRefreshLayout.setRefreshing(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						refreshBalance();
						buildDrawerItems();

					}
				}, 4000);

			}
		});

		// Both types are stored as strings; an empty value keeps the SessionConfig default, while
		// a non-numeric one makes Integer.parseInt throw NumberFormatException out of initViews.
		if (!AppPrefs.getUserType().isEmpty())
			SessionConfig.userType = Integer.parseInt(AppPrefs
					.getUserType());

		if (!AppPrefs.getMiniStatementType().isEmpty())
			SessionConfig.miniStatementType = Integer.parseInt(AppPrefs.getMiniStatementType());

		// Locking closed stops the user from opening the drawer with an edge swipe, while
		// openDrawer calls such as the one on moreButton still open it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// Must follow the title lookups and the user-type parsing above, because buildDrawerItems
		// uses those titles and compares SessionConfig.userType to decide on the mini statement
		// item.
		buildDrawerItems();

		headerUserNameText.setText(AppPrefs.getUserName());

		// shouldShowToolbar returns true here; a page that overrides it to return false gets the
		// shell without its toolbar.
		if (shouldShowToolbar()) {
			toolbarLayout.setVisibility(View.VISIBLE);
		} else {
			toolbarLayout.setVisibility(View.GONE);
		}
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.START);
				
			}
		});
		drawerList.setOnScrollListener(new ListView.OnScrollListener() {


			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only while the first list row is visible, so pulling
				// down a scrolled list scrolls it back instead of starting a refresh.
				swipeRefreshLayout.setEnabled(firstVisibleItem == 0);

			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
		});
		balanceText.setText(AppPrefs
				.getBalance());

		discountText.setText(AppPrefs
				.getDiscount());

		outstandingText.setText(AppPrefs
				.getOutstanding());

		// U+20B9 is the Indian rupee sign, followed by a tab and the stored balance text.
		homeBalanceText.setText("\u20B9" + "\t"
				+ AppPrefs
				.getBalance());

		drawerLayout
				.closeDrawer(Gravity.START);

		// NotificationList is started without finishing this page, unlike the profile and setting
		// links, so Back comes back here.
		notificationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent in = new Intent(BasePage.this
						.getPackageName() + ".NotificationList");
				startActivity(in);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
				
			}
		});
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshBalance();				
			}
		});
		

		// The item is found by its visible title rather than its position, since the optional
		// whatsapp, mini statement and click-to-call items shift positions and the header takes
		// the first slot; titles must therefore stay distinct.
		drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The drawer_listview_item row must have a LinearLayout root holding a TextView
				// with id title, or this cast or lookup fails.
				TextView tv = (TextView) ((LinearLayout) view).findViewById(R.id.title);
				String menuName = tv.getText().toString();
				if (menuName
						.equals(BasePage.this
								.getResources().getString(StringIds.balance))) {
					drawerLayout
							.closeDrawer(Gravity.START);
					try {
						if (isNetworkConnected(
								BasePage.this)) {
							// The empty and zero arguments fill slots this menu path does not use,
							// and the last keys name the response fields; the dialog text is built
							// from AppPrefs once the callback runs.
							BalanceRequest mTask = new BalanceRequest(
									BasePage.this,
									new StringCallback() {

										@Override
										public void onResult(
												String result) {
											String msg = "Your Current Balance is "
													+ AppPrefs
													.getBalance()
													+ "\nYour Discount is "
													+ AppPrefs
													.getDiscount();
											// The broadcast runs before the dialog so the header
											// views and any home_bal_update receiver already show
											// the new values while the message is up.
											broadcastBalanceUpdate(
													BasePage.this);
											showErrorDialog(
													BasePage.this,
													msg,
													R.drawable.success);


										}
									}, "", 0d, 0, "", "",
									"BALANCE", "DISCOUNT", true);
							mTask.fetchBalance("GetBalance");

						}
					} catch (Exception ex) {
						ex.printStackTrace();
						Crashlytics.logException(ex);
					}
				} else if ((menuName.equals(clickToCallTitle))) {
					drawerLayout
							.closeDrawer(Gravity.START);
					try {
						if (isNetworkConnected(
								BasePage.this)) {
							// Click to call takes two requests: GetClickToCallCounter first, and
							// only after the user confirms the server's message does
							// ClickToCallRequest go out.
							ClickToCallRequest clickToCallRequest = new ClickToCallRequest(
									BasePage.this, new StringCallback() {
								@Override
								public void onResult(
										String result) {
									// The request reports its outcome through AppPrefs: status "0"
									// means success and the response message holds the text to
									// show.
									if (AppPrefs
											.getResponseStatus()
											.equals("0")) {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BasePage.this);

										// set dialog message
										alertDialogBuilder
												.setMessage(AppPrefs.getResponseMessage())
												.setCancelable(false)
												.setTitle(
														AppConfig.getAppName())
												.setIcon(
														R.drawable.confirmation)
												.setPositiveButton(
														"Yes",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	final DialogInterface dialog,
																	int id) {
																// Connectivity is checked again because the user can
																// wait on the confirmation dialog after the network
																// has dropped.
																if (isNetworkConnected(
																		BasePage.this)) {
																	ClickToCallRequest clickToCallRequestResponse = new ClickToCallRequest(
																			BasePage.this, new StringCallback() {
																		@Override
																		public void onResult(String response) {
																			if (AppPrefs
																					.getResponseStatus()
																					.equals("0")) {
																				showErrorDialog(
																						BasePage.this,
																						AppPrefs.getResponseMessage(),
																						R.drawable.success);
																			} else {
																				showErrorDialog(
																						BasePage.this,
																						AppPrefs.getResponseMessage(),
																						R.drawable.error);
																			}

																		}
																	}, "", "");
																	clickToCallRequestResponse.sendClickToCall("ClickToCallRequest");
																} else {
																	showErrorDialog(
																			BasePage.this,
																			BasePage.this
																					.getResources()
																					.getString(StringIds.checkinternet),
																			R.drawable.error);
																}
															}
														})
												.setNegativeButton(
														"No",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// if this button is clicked,
																// just close
																// the dialog box and do
																// nothing
																dialog.dismiss();
															}
														});

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder
												.create();

										// show it
										alertDialog.show();
									} else {
										// A non-zero status skips the confirmation and shows the
										// server message with the error icon.
										dismissProgress();
										showErrorDialog(
												BasePage.this,
												AppPrefs.getResponseMessage(),
												R.drawable.error);
									}
								}
							}, "", "");
							clickToCallRequest.sendClickToCall("GetClickToCallCounter");
						} else {
							showErrorDialog(
									BasePage.this,
									BasePage.this
											.getResources()
											.getString(StringIds.checkinternet),
									R.drawable.error);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
						Crashlytics.logException(ex);

					}
				} else if (menuName
						.equals(BasePage.this
								.getResources().getString(StringIds.syncuser))) {
					drawerLayout
							.closeDrawer(Gravity.START);
					// A dialog cannot be shown on the window of an activity that is finishing, as
					// Android then throws a BadTokenException, so the progress spinner is skipped
					// in that case.
					if (!isFinishing())
						showProgress(BasePage.this);

					try {
						if (isNetworkConnected(BasePage.this)) {
                            sessionManager = new SessionManage(BasePage.this);
							new DatabaseHelper(
									BasePage.this);
							// User types "1" and "2" refresh the full set of member data; every
							// other type only reloads services and news.
							if (AppPrefs.getUserType()
									.equals("1")
									|| AppPrefs
									.getUserType()
									.equals("2")) {

								// All five requests are built before the first fetch starts, and
								// each callback calls the next one through its field: pattern
								// list, then group list, member list, payment modes and news. This
								// only works because every field is assigned by the time a
								// callback fires, so keep the constructions ahead of
								// fetchPatternList.
								patternListRequest = new PatternListRequest(
										BasePage.this,
										new GroupListCallback() {

											@Override
											public void onResult(
													ArrayList<GroupInfo> alMemberDetail) {
												groupListRequest
														.fetchGroupList("GetGroupList");

											}

										}, "PATTERNID", "PATTERNNAME");

								groupListRequest = new GroupListRequest(
										BasePage.this,
										new GroupListCallback() {

											@Override
											public void onResult(
													ArrayList<GroupInfo> alGroupDetail) {
												memberListRequest
														.fetchMemberList("GetMemberList");

											}

										}, "GROUPID", "GROUPNAME");

								memberListRequest = new MemberListRequest(
										BasePage.this,
										new MemberListCallback() {

											@Override
											public void onResult(
													ArrayList<MemberInfo> alMemberDetail) {
												paymentModeRequest
														.fetchPaymentModes("GetPaymentMode");

											}
										}, "FIRMNAME", "MEMBERNAME",
										"MOBILENO", "COMMISSION", "BALANCE",
										"MEMBERID", "MEMBERCODE", "DMRBAL");

								paymentModeRequest = new PaymentModeRequest(
										BasePage.this,
										new StringListCallback() {

											@Override
											public void onResult(
													ArrayList<String> alPaymentMode) {
												newsRequest
														.fetchNews("GetNewsList");

											}

										}, "ID", "NAME", false);

								// Ends the chain by sending the news text on home_bal_update with
								// isBal false and isNews true, then token_send with success_dialog
								// true and progressNeed false for the page's receivers.
								newsRequest = new NewsRequest(
										BasePage.this,
										new StringCallback() {

											@Override
											public void onResult(
													String result) {
												Intent mBalanceIntent = new Intent(
														"home_bal_update");
												mBalanceIntent.putExtra("news",
														result);
												mBalanceIntent.putExtra(
														"isBal", false);
												mBalanceIntent.putExtra(
														"isNews", true);
												LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(mBalanceIntent);

												Intent mServiceSendIntent = new Intent(
														"token_send");
												mServiceSendIntent.putExtra(
														"success_dialog", true);
												mServiceSendIntent.putExtra(
														"progressNeed", false);
												LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(mServiceSendIntent);
											}
										});
								// Starts the chain; nothing above makes a network call until this
								// line.
								patternListRequest.fetchPatternList(
										"GetPatternList", 0);

							} else {
								// Same news callback as the long chain, here reached after the
								// service list instead of the payment modes.
								newsRequest = new NewsRequest(BasePage.this,
										new StringCallback() {

											@Override
											public void onResult(
													String result) {
												Intent mBalanceIntent = new Intent(
														"home_bal_update");
												mBalanceIntent.putExtra("news",
														result);
												mBalanceIntent.putExtra(
														"isBal", false);
												mBalanceIntent.putExtra(
														"isNews", true);
												LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(mBalanceIntent);

												Intent mServiceSendIntent = new Intent(
														"token_send");
												mServiceSendIntent.putExtra(
														"success_dialog", true);
												mServiceSendIntent.putExtra(
														"progressNeed", false);
												LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(mServiceSendIntent);
											}
										});

								// Services load first and their callback then asks for news,
								// giving a two-step chain for these user types.
								ServiceListCallback slCallback = new ServiceListCallback() {

									@Override
									public void onResult(
											ArrayList<ServiceInfo> alServiceList) {
										newsRequest
												.fetchNews("GetNewsList");
									}
								};
								ServiceListRequest mTask = new ServiceListRequest(
										BasePage.this, slCallback, "SERVICEID",
										"SERVICENAME", "SMSCODE",
										"SERVICETYPE", "SERVICEMODE",
										"OPERATORID", false);
								mTask.fetchServiceList("GetServiceList");
							}
						} else {
							// Without a network the spinner shown above is dismissed and a
							// check-internet message appears; the exception path below also
							// dismisses it.
							dismissProgress();
							showErrorDialog(
									BasePage.this,
									BasePage.this
											.getResources()
											.getString(StringIds.checkinternet),
									R.drawable.error);
						}
					} catch (Exception ex) {
						dismissProgress();
						ex.printStackTrace();
						Crashlytics.logException(ex);

					}
				} else {
					// Any other title, including home, whatsapp, transaction status, mini
					// statement, notification, contact us and logout, is sent as a local
					// "drawer_menu" broadcast with the title under "menu_name", so a receiver on
					// the page decides what happens.
					Intent drawermenu = new Intent("drawer_menu");
					drawermenu.putExtra("menu_name", menuName);
					LocalBroadcastManager.getInstance(BasePage.this).sendBroadcast(drawermenu);
				}
			}

		});

	}

	/**
	 * Hook for subclasses; initViews reads it once to show or hide the toolbar.
	 */
	protected boolean shouldShowToolbar() {
		return true;
	}

	/**
	 * Uses the same GetBalance request as the drawer's balance item but shows no dialog: it keeps
	 * the message in balanceMessage and broadcasts the new values to the header and receivers.
	 */
	protected void refreshBalance() {
		try {
			if (isNetworkConnected(BasePage.this)) {
				BalanceRequest mTask = new BalanceRequest(BasePage.this,
						new StringCallback() {

							@Override
							public void onResult(String result) {
								balanceMessage = "Your Current Balance is "
										+ AppPrefs.getBalance();
										broadcastBalanceUpdate(BasePage.this);
							}
						}, "", 0d, 0, "", "", "BALANCE", "DISCOUNT", true);
				mTask.fetchBalance("GetBalance");

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Crashlytics.logException(ex);

		}

	}

	/**
	 * Rebuilds the whole list each call, in the order home, balance, optional whatsapp,
	 * transaction status, optional mini statement, optional click to call, sync, notification,
	 * contact us and logout.
	 */
	protected void buildDrawerItems() {
        boolean isValidWhatsapp = false;

        // The whatsapp item is added when any stored service id equals "209", "309" or "408",
        // ignoring case; for example ids {"201", "309"} turn it on.
        for (int i = 0; i < AppPrefs.getServiceIds().length; i++) {
            if (AppPrefs.getServiceIds()[i].equalsIgnoreCase("209") || AppPrefs.getServiceIds()[i].equalsIgnoreCase("309") || AppPrefs.getServiceIds()[i].equalsIgnoreCase("408")){
                 isValidWhatsapp = true;
            }
        }

		drawerItems = new ArrayList<DrawerItem>();

		// drawerItem is a reused field: each block assigns a new DrawerItem to it before adding,
		// so earlier entries keep their own objects.
		drawerItem = new DrawerItem();
		drawerItem.setTitle(homePageTitle);
		drawerItem.setIcon(R.drawable.drawer_ic_home);
		drawerItems.add(drawerItem);

		drawerItem = new DrawerItem();
		drawerItem.setTitle(balanceTitle);
		drawerItem.setIcon(R.drawable.ic_balance);
		drawerItems.add(drawerItem);

		if(isValidWhatsapp) {
			drawerItem = new DrawerItem();
			drawerItem.setTitle(whatsappTitle);
			drawerItem.setIcon(R.drawable.ic_whatsapp);
			drawerItems.add(drawerItem);
		}

		drawerItem = new DrawerItem();
		drawerItem.setTitle(transactionStatusTitle);
		drawerItem.setIcon(R.drawable.ic_navigationrechargereport);
		drawerItems.add(drawerItem);

		// The mini statement item needs a user type at or above the stored mini-statement type.
		// Both default from SessionConfig when their prefs are empty.
		if (SessionConfig.userType >= SessionConfig.miniStatementType) {
			drawerItem = new DrawerItem();
			drawerItem.setTitle(miniStatementTitle);
			drawerItem.setIcon(R.drawable.ic_naviagtionministatement);
			drawerItems.add(drawerItem);
		}
		if (AppPrefs.isClickToCallEnabled()) {
			drawerItem = new DrawerItem();
			drawerItem.setTitle(clickToCallTitle);
			drawerItem.setIcon(R.drawable.ic_call);
			drawerItems.add(drawerItem);
		}

		drawerItem = new DrawerItem();
		drawerItem.setTitle(syncUserTitle);
		drawerItem.setIcon(R.drawable.ic_refreshdata);
		drawerItems.add(drawerItem);

		drawerItem = new DrawerItem();
		drawerItem.setTitle(notificationTitle);
		drawerItem.setIcon(R.drawable.ic_drawer_notification);
		drawerItems.add(drawerItem);

		drawerItem = new DrawerItem();
		drawerItem.setTitle(contactUsTitle);
		drawerItem.setIcon(R.drawable.ic_contactus);
		drawerItems.add(drawerItem);

		drawerItem = new DrawerItem();
		drawerItem.setTitle(logoutTitle);
		drawerItem.setIcon(R.drawable.ic_logout);
		drawerItems.add(drawerItem);

		drawerAdapter = new DrawerListAdapter(this,
				R.layout.drawer_listview_item, drawerItems);
		// The header is not selectable. Clicks on it are not passed to the item listener. It is
		// added once: a pull-to-refresh rebuilds the items, not the header.
		if (drawerList.getHeaderViewsCount() == 0)
		drawerList.addHeaderView(navHeaderView, null , false);
		drawerList.setAdapter(drawerAdapter);

	}

	/**
	 * True only for Environment.MEDIA_MOUNTED; a card mounted read-only reports
	 * MEDIA_MOUNTED_READ_ONLY and gives false.
	 */
	public boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		drawerLayout
				.closeDrawer(Gravity.START);

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Sends a BAL request with the stored mobile number and SMS password through the Fast Android
	 * Networking library at high priority; on status 0 it stores balance, discount and outstanding
	 * ("OS") in AppPrefs and broadcasts them.
	 */
	public void fetchBalance() {

		try {
			String request;
			request = "<MRREQ><REQTYPE>BAL</REQTYPE><MOBILENO>" + AppPrefs
					.getMobileNo() + "</MOBILENO><SMSPWD>" + AppPrefs
					.getSmsPassword() + "</SMSPWD></MRREQ>";


			// The inner XML is not posted bare: buildSoapEnvelope URL-encodes it and puts it
			// inside a SOAP 1.2 body for the GetBalance method.
			request = buildSoapEnvelope(request, "GetBalance");

			ANRequest.PostRequestBuilder mBalancerequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");

			mBalancerequest.setContentType("application/soap+xml");

			mBalancerequest.addByteBody(request.getBytes());

			// The tag names the request in the networking library, where it can be used to cancel
			// it.
			mBalancerequest.setTag("GetBalance");

			mBalancerequest.setPriority(Priority.HIGH);

			mBalancerequest.build().getAsString(new StringRequestListener() {
				@Override
				public void onResponse(String response) {

					String jsonresponse = "";

					if (!response.isEmpty()) {
						try {
							// The JSON sits inside the SOAP reply, so the text from the first '{'
							// to the last '}' is cut out; for a reply wrapping {"MRRESP":{...}} in
							// XML, only that object is parsed. A reply with no braces makes
							// substring throw, which the catch below logs.
							int start = response.indexOf("{");
							int last = response.lastIndexOf("}");
							jsonresponse = response.substring(start, last + 1);
							JSONObject jsonObject = new JSONObject(jsonresponse);
							JSONObject jsonObject_one = jsonObject
									.getJSONObject("MRRESP");
							// STCODE is read as an int here; only 0 updates the stored values, and
							// any other code leaves them unchanged.
							int statusCode = jsonObject_one.getInt("STCODE");

							if (statusCode == 0) {
								JSONObject jsonObject_two = jsonObject_one
										.getJSONObject("STMSG");
								AppPrefs.setBalance(jsonObject_two.getString("BALANCE"));
								AppPrefs.setDiscount(jsonObject_two.getString("DISCOUNT"));
								AppPrefs.setOutstanding(jsonObject_two.getString("OS"));

								broadcastBalanceUpdate(BasePage.this);

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

				@Override
				public void onError(ANError anError) {
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	public DrawerLayout drawerLayout;
	DrawerListAdapter drawerAdapter;
	DrawerItem drawerItem;
	public ListView drawerList;
	ArrayList<DrawerItem> drawerItems;
	DatabaseHelper databaseHelper;

	/**
	 * Registers with LocalBroadcastManager, so the receiver only sees intents this app sends
	 * through the same manager, not system broadcasts.
	 */
	public static void registerReceiver(Context ctx, BroadcastReceiver bdr,
										String intentName) {
		LocalBroadcastManager.getInstance(ctx).registerReceiver(bdr, new IntentFilter(intentName));
	}

	/**
	 * Must get the same receiver instance that was registered, or the registration stays in place.
	 */
	public static void unregisterReceiver(Context ctx, BroadcastReceiver bdr) {
		LocalBroadcastManager.getInstance(ctx).unregisterReceiver(bdr);
	}

	/**
	 * Writes the stored values into the static views first, then broadcasts "home_bal_update" with
	 * isBal true and isNews false; the news broadcast in the sync flow sets the opposite flags,
	 * which is how receivers tell the two apart.
	 */
	public static void broadcastBalanceUpdate(Context ctx) {
		updateHomeBalance();
		Intent mBalanceIntent = new Intent("home_bal_update");
		mBalanceIntent.putExtra("isBal", true);
		mBalanceIntent.putExtra("isNews", false);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(mBalanceIntent);

	}

	/**
	 * These TextViews are static and are set by the most recent initViews or onResume. This must
	 * not run before any BasePage has called setContentView, or the fields are still null.
	 */
	public static void updateHomeBalance() {
		discountText.setText(AppPrefs
				.getDiscount());

		outstandingText.setText(AppPrefs
				.getOutstanding());

		balanceText.setText(AppPrefs
				.getBalance());

		homeBalanceText.setText("\u20B9" + "\t"
				+ AppPrefs
				.getBalance());
	}

	/**
	 * Uses the same "dd-MM-yyyy HH:mm:ss" pattern as parseDateTime, so the text from one can be
	 * read back by the other.
	 */
	public static String currentDateTime() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
				Locale.getDefault());
		return sdf.format(date);
	}

	/**
	 * Returns null when the text does not match the pattern, because the parse exception is caught
	 * and only printed.
	 */
	public static Date parseDateTime(String paramString) {
		Date localDate = null;
		SimpleDateFormat localSimpleDateFormat;
		try {
			localSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
					Locale.getDefault());
			localDate = localSimpleDateFormat.parse(paramString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return localDate;
	}

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
	 * null when the bytes do not form a known image.
	 */
	public static Bitmap base64ToBitmap(String base64) {

		byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0,
				decodedBytes.length);
	}

	/**
	 * Base64.DEFAULT inserts line breaks every 76 characters and at the end, so the result holds
	 * newlines; quality is passed straight to Bitmap.compress.
	 */
	public static String bitmapToBase64(Bitmap bitmap,
			Bitmap.CompressFormat format, int quality) {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(format, quality, stream);
		byte[] byteArray = stream.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * Returns true without checking below API 21 or when the context or permission list is null;
	 * otherwise every listed permission must be granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= 21 && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Compares versions as decimal numbers: with a force version of "2.5", current "2.4" gives
	 * true and "2.5" gives false. A string that is not a number makes Double.parseDouble throw
	 * NumberFormatException, which is not caught here.
	 */
	public boolean isBelowForceUpdateVersion(String version) {
		Double forceUpdateVersion;
		boolean bool = false;
		forceUpdateVersion = Double
				.parseDouble(AppPrefs.getForceUpdateVersion());
		Double currentVersion = Double.valueOf(Double.parseDouble(version));
		if (currentVersion >= forceUpdateVersion) {
			bool = true;
		}
		return !bool;
	}

	/**
	 * A null input returns false before the Android EMAIL_ADDRESS pattern runs, and the whole text
	 * must match, not just part of it.
	 */
	public static boolean isValidEmail(CharSequence target) {
		return target != null
				&& Patterns.EMAIL_ADDRESS.matcher(target)
						.matches();
	}

	/**
	 * Checks in order: empty, not exactly 4 characters, then different from the stored SMS
	 * password; the first failing check writes its message to pinErrorMessage and the method
	 * returns false.
	 */
	public boolean validatePin(Context con, String strPin) {

		String mSMSPin = AppPrefs.getSmsPassword();

		if (strPin.isEmpty()) {
			pinErrorMessage = con.getResources().getString(StringIds.plsentersmspin);
		} else if (strPin.length() != 4) {
			pinErrorMessage = con.getResources().getString(StringIds.plsdigitsmspin);
		} else if (!strPin.equals(mSMSPin)) {
			pinErrorMessage = con.getResources().getString(StringIds.pinentercorrect);
		} else {
			return true;
		}

		return false;
	}

	/**
	 * The forced check wins: with a force version of 1.5, a minimum of 2.0 and current 1.8, forced
	 * is false and the minimum check is true, so only the plain "Please Update Application" dialog
	 * appears.
	 */
	public void checkAppUpdate(Context con, String mCurVersion) {

		Boolean updateAvailable = isBelowMinVersion(mCurVersion);
		Boolean forcedUpdateAvailable = isBelowForceUpdateVersion(mCurVersion);
		getPackageName();
		if (forcedUpdateAvailable) {
			try {
				final Context tcon = con;
				// The forced dialog cannot be cancelled and has only an OK button, which opens the
				// stored update URL with ACTION_VIEW.
				final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						con);

				// set dialog message
				alertDialogBuilder
						.setMessage("Please Update Application. It's Mandatory")
						.setTitle(AppConfig.getAppName())
						.setIcon(R.drawable.error)
						.setCancelable(false)

						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog, int id) {
										dialog.dismiss();
										tcon.startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(AppPrefs.getUpdateUrl())));
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (updateAvailable) {
			showErrorDialog(con, "Please Update Application", R.drawable.error);
		}

	}

	/**
	 * Same numeric comparison as isBelowForceUpdateVersion but against the stored minimum version;
	 * "1.10" is read as 1.1 and so counts as below "1.9".
	 */
	public boolean isBelowMinVersion(String version) {
		Double minVersion;
		boolean bool = false;
		minVersion = Double
				.parseDouble(AppPrefs.getMinVersion());
		Double currentVersion = Double.valueOf(Double.parseDouble(version));
		if (currentVersion >= minVersion) {
			bool = true;
		}
		return !bool;
	}

	/**
	 * Reads the file in 8192-byte chunks into memory and Base64-encodes the whole content; on an
	 * IO or security failure the error is logged and an empty string is returned.
	 */
	public String fileToBase64(String filePath) {
		String base64 = "";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] bytes;
			byte[] buffer = new byte[8192];
			int bytesRead;
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			bytes = output.toByteArray();
			base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (IOException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		} catch (SecurityException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}
		return base64;
	}

	/**
	 * Builds the operator list from service rows of types 1, 2 and 3, with an "All" entry first
	 * whose ids and code are empty and whose icon is 0; every real row gets the imagenotavailable
	 * icon.
	 */
	public ArrayList<ServiceInfo> getOperatorList(Context con) {
		ArrayList<ServiceInfo> alServiceList = new ArrayList<ServiceInfo>();
		boolean isAll = true;
		ServiceInfo serviceInfo;
		databaseHelper = new DatabaseHelper(con);

		Cursor cursor = databaseHelper.getServicesByType(
				DatabaseHelper.SERVICE_TABLE, "1,2,3");
		int count = 0;
		String OperatorId = "", ServiceName = "", SmsCode = "", RowServiceid = "";
		// A null or empty cursor returns an empty list, without the "All" entry.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Move to first row
				cursor.moveToFirst();
				count = 0;
				do {
					// "All" entry goes first
					if (count == 0 && isAll) {
						serviceInfo = new ServiceInfo();
						serviceInfo.setIcon(0);
						serviceInfo.setServiceName("All");
						serviceInfo.setSmsCode("");
						serviceInfo.setOperatorId("");
						serviceInfo.setServiceId("");
						alServiceList.add(serviceInfo);
					}
					OperatorId = cursor.getString(cursor
							.getColumnIndex("OperatorID"));
					ServiceName = cursor.getString(cursor
							.getColumnIndex("ServiceName"));
					SmsCode = cursor.getString(cursor
							.getColumnIndex("SMSCode"));
					RowServiceid = cursor.getString(cursor
							.getColumnIndex("ServiceID"));
					serviceInfo = new ServiceInfo();
					serviceInfo.setIcon(R.drawable.imagenotavailable);
					serviceInfo.setServiceName(ServiceName);
					serviceInfo.setSmsCode(SmsCode);
					serviceInfo.setOperatorId(OperatorId);
					serviceInfo.setServiceId(RowServiceid);
					alServiceList.add(serviceInfo);
					count++;
				} while (cursor.moveToNext());
			}
		}
		return alServiceList;
	}

	/**
	 * Expects the intent returned from a contact pick, whose data URI points to a phone row; the
	 * first row's number is reduced to digits.
	 */
	public String getContactPhone(Intent intent) {
		Uri uriContact = intent.getData();
		Pattern p = Pattern.compile("\\d+");
		String ContactPhoneNumber = "";

		String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI };

		Cursor cursor = getContentResolver().query(uriContact, projection, null,
				null, null);
		// The query result is used without a null check, so a provider that returns no cursor
		// throws here.
		cursor.moveToFirst();

		int columnName = cursor
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		int columnNumber = cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

		cursor.getString(columnName);
		String phoneNumber = cursor.getString(columnNumber);

		// Every run of digits is appended in turn, so separators vanish: "+1 (555) 010-2030"
		// becomes "15550102030".
		if (phoneNumber != null) {
			Matcher m = p.matcher(phoneNumber);
			while (m.find()) {
				ContactPhoneNumber += m.group(0);
			}
		}

		// keep only the last 10 digits
		if (ContactPhoneNumber.length() > 10) {
			ContactPhoneNumber = ContactPhoneNumber
					.substring((ContactPhoneNumber.length() - 10),
							ContactPhoneNumber.length());
		}
		cursor.close();
		return ContactPhoneNumber;
	}

	/**
	 * For content URIs the provider's DISPLAY_NAME is used; otherwise, or when it is missing, the
	 * text after the last '/' of the path is used, so "/storage/x/photo.jpg" gives "photo.jpg".
	 */
	public String getFileName(Uri uri, Context con) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = con.getContentResolver().query(uri, null, null,
					null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor
							.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		if (result == null) {
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1) {
				result = result.substring(cut + 1);
			}
		}
		return result;
	}

	/**
	 * Looks up the DATA column for content URIs; on a query error it shows a generic error dialog,
	 * and in every case where no value is found it falls back to the raw URI path.
	 */
	public String getFilePath(Uri uri, Context con) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = con.getContentResolver().query(uri, null, null,
					null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				}
			} catch (Exception ex) {
				showErrorDialog(con,
						getResources().getString(StringIds.error_occured),
						R.drawable.error);
				Crashlytics.logException(ex);
				ex.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		if (result == null) {
			result = uri.getPath();
		}
		return result;
	}

	/**
	 * Lists service rows whose UBServices column is 1; with isAll set and rows present, an "All"
	 * entry with id "0" and SMS code "0" goes first.
	 */
	public ArrayList<ServiceInfo> getServiceList(Context con, boolean isAll) {
		ArrayList<ServiceInfo> alServiceList = new ArrayList<ServiceInfo>();
		ServiceInfo serviceInfo;
		databaseHelper = new DatabaseHelper(con);
		Cursor cursor = databaseHelper.getRecordsWhere(DatabaseHelper.SERVICE_TABLE,
				"UBServices", "1");

		String ServiceId = "", ServiceName = "", SmsCode = "", ServiceMode = "";
		int UBServices = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (isAll) {
					ServiceName = "All";
					SmsCode = "0";
					serviceInfo = new ServiceInfo();
					serviceInfo.setServiceName(ServiceName);
					serviceInfo.setSmsCode(SmsCode);
					serviceInfo.setServiceId("0");
					alServiceList.add(serviceInfo);
				}
				// Move to first row
				cursor.moveToFirst();
				do {

					ServiceId = cursor.getString(cursor
							.getColumnIndex("ServiceID"));
					ServiceName = cursor.getString(cursor
							.getColumnIndex("ServiceName"));
					SmsCode = cursor.getString(cursor.getColumnIndex("SMSCode"));
					ServiceMode = cursor.getString(cursor
							.getColumnIndex("ServiceMode"));
					UBServices = cursor.getInt(cursor
							.getColumnIndex("UBServices"));
					serviceInfo = new ServiceInfo();

					serviceInfo.setServiceId(ServiceId);
					serviceInfo.setServiceName(ServiceName);
					serviceInfo.setSmsCode(SmsCode);
					serviceInfo.setServiceMode(ServiceMode);
					serviceInfo.setUbServices(UBServices);
					alServiceList.add(serviceInfo);
				} while (cursor.moveToNext());
			}
		}
		return alServiceList;
	}

	/**
	 * Requests the last recharge with the listed response keys; on status "0" it opens
	 * LastRechargeDialog, otherwise it shows the server message.
	 */
	public void fetchLastRecharge(final Context con) {
		try {
			if (isNetworkConnected(con)) {
				RechargeListCallback rechargeListCallback;

				rechargeListCallback = new RechargeListCallback() {

					@Override
					public void onResult(
							ArrayList<RechargeInfo> alRechargeList) {
						if (AppPrefs
								.getResponseStatus().equals(
										"0")) {
							// con must be an Activity, because its FragmentManager hosts the
							// dialog; the dialog cannot be dismissed with Back or an outside
							// touch.
							FragmentManager fm = ((Activity) con).getFragmentManager();
							DialogFragment lastRechargeDialog = new LastRechargeDialog();
							lastRechargeDialog.setCancelable(false);
							lastRechargeDialog.show(fm, "dialog");
						} else {
							showErrorDialog(con,
									AppPrefs.getResponseMessage(),
									R.drawable.error);
						}

					}

				};
				LastRechargeRequest mTask = new LastRechargeRequest(con,
						rechargeListCallback, "TRNNO", "SERNAME", "CUSTNO", "AMT",
						"STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID",
						"SERTYPE");
				mTask.fetchLastRecharge("GetLastRecharge");

			} else {
				showErrorDialog(con,
						getResources().getString(StringIds.checkinternet),
						R.drawable.error);
			}
		} catch (Exception ex) {
			// Any exception while starting the request is logged and then replaced by a new
			// RuntimeException thrown to the caller.
			ex.printStackTrace();
			Crashlytics.logException(ex);
			throw new RuntimeException();

		}

	}

	/**
	 * Switches the shell from the main bar to the title bar with a back arrow; showMainTitle is
	 * the way back to the main title.
	 */
	public void showTitleBar(String title) {
		mainBarLayout.setVisibility(View.GONE);
		titleBarLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	/**
	 * Hides the image back button, shows the main title and refreshes the balance views from
	 * AppPrefs.
	 */
	public void showMainTitle() {
		imageBackButton.setVisibility(View.GONE);
		mainTitleText.setVisibility(View.VISIBLE);
		updateHomeBalance();
	}

	/**
	 * Lists operators of the given service types with plans link and customer-care column; the
	 * first entry is a prompt named by the lbl_operator string with empty ids, so position 0 is
	 * never a real operator.
	 */
	public ArrayList<ServiceInfo> getOperatorsWithPlans(Context con,
			String serviceTypes, String operatorId, String serviceId) {
		ArrayList<ServiceInfo> alOperatorList = new ArrayList<ServiceInfo>();
		boolean isAll = true;
		ServiceInfo serviceInfo;
		String namehintopr = con.getResources().getString(StringIds.lbl_operator);
		databaseHelper = new DatabaseHelper(con);
		Cursor cursor = databaseHelper.getServicesByType(
				DatabaseHelper.SERVICE_TABLE, serviceTypes);
		int count = 0;
		String OperatorId = "", ServiceName = "", SmsCode = "", RowServiceid = "", PLANS_LINK = "", CustomerCare = "";
		if (cursor != null) {
			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				count = 0;
				do {

					if (count == 0 && isAll) {
						serviceInfo = new ServiceInfo();
						serviceInfo.setIcon(0);
						serviceInfo.setServiceName(namehintopr);
						serviceInfo.setSmsCode("");
						serviceInfo.setOperatorId("");
						serviceInfo.setServiceId("");
						serviceInfo.setCustomerCare("");
						alOperatorList.add(serviceInfo);
					}
					OperatorId = cursor.getString(cursor
							.getColumnIndex("OperatorID"));
					ServiceName = cursor.getString(cursor
							.getColumnIndex("ServiceName"));
					SmsCode = cursor.getString(cursor
							.getColumnIndex("SMSCode"));
					RowServiceid = cursor.getString(cursor
							.getColumnIndex("ServiceID"));
					PLANS_LINK = cursor.getString(cursor
							.getColumnIndex("PLANS_LINK"));
					CustomerCare = cursor.getString(cursor.getColumnIndex("OpeCuCare"));
					serviceInfo = new ServiceInfo();
					serviceInfo.setServiceName(ServiceName);
					serviceInfo.setSmsCode(SmsCode);
					serviceInfo.setOperatorId(OperatorId);
					serviceInfo.setServiceId(RowServiceid);
					serviceInfo.setPlansLink(PLANS_LINK);
					serviceInfo.setCustomerCare(CustomerCare);
					alOperatorList.add(serviceInfo);
					count++;
				} while (cursor.moveToNext());
			}
		}
		return alOperatorList;
	}

	/**
	 * Eight codes, the same count as getBillIconIds and getBillLabels.
	 */
	public static String[] getUtilityServiceCodes() {
		return new String[] { "440", "441", "442", "443", "444", "464",
				"445", "447" };
	}

	/**
	 * Nine codes, the same count as getRechargeIconIds and getRechargeLabels; the last, "209", is
	 * also one of the ids that turn on the whatsapp drawer item.
	 */
	public static String[] getRechargeServiceCodes() {
		return new String[] { "201", "211", "204", "205", "203", "212",
				"202", "208", "209" };
	}

	/**
	 * Nine codes, the same count as getMenuLabels; the last, "309", is also checked by
	 * buildDrawerItems for the whatsapp item.
	 */
	public static String[] getMenuServiceCodes() {
		return new String[] { "301", "311", "304", "305", "303", "312",
				"302", "308", "309" };
	}

	/**
	 * Three codes, the same count as getTravelIconIds and getTravelLabels.
	 */
	public static String[] getTravelServiceCodes() {
		return new String[] { "412", "413", "414" };
	}

	/**
	 * Nine icons in the same order as getRechargeLabels, ending with the whatsapp icon to match
	 * the whatsapp label.
	 */
	public static int[] getRechargeIconIds() {
		return new int[] { R.drawable.ic_regestration,
				R.drawable.ic_topup_requestlist, R.drawable.ic_voucher,
				R.drawable.ic_ministatement, R.drawable.ic_debitmoney,
				R.drawable.ic_wallet, R.drawable.ic_topup,
				R.drawable.ic_transactionreport,R.drawable.ic_whatsapp2 };
	}

	public static int[] getBillIconIds() {
		return new int[] { R.drawable.ic_electricity,
				R.drawable.ic_landline, R.drawable.ic_gas, R.drawable.ic_insurance,
				R.drawable.ic_water_bill, R.drawable.ic_loan,
				R.drawable.ic_broadband, R.drawable.ic_emi };
	}

	public static int[] getTravelIconIds() {
		return new int[] { R.drawable.ic_bus, R.drawable.ic_hotel,
				R.drawable.ic_flight };
	}

	/**
	 * Besides returning the labels, stores each one in a static AppConstants field, so those
	 * fields hold text in the current language only after this has run.
	 */
	public static String[] getRechargeLabels(Context con) {
		AppConstants.registrationLabel = con.getResources().getString(StringIds.txt_Registration);
		AppConstants.topupRequestListLabel = con.getResources().getString(StringIds.topuprequestlist);
		AppConstants.voucherLabel = con.getResources().getString(StringIds.txt_voucher);
		AppConstants.voucherSummaryLabel = con.getResources().getString(StringIds.txt_vouchersummary);
		AppConstants.debitLabel = con.getResources().getString(StringIds.txt_mdebit);
		AppConstants.walletTransferLabel = con.getResources().getString(StringIds.txt_wallet_transfer);
		AppConstants.topupTransferLabel = con.getResources().getString(StringIds.txt_topuptransfer);
        AppConstants.transactionStatusLabel=con.getResources().getString(StringIds.trnstatus);
        AppConstants.whatsappLabel=con.getResources().getString(StringIds.whatsapp);

		return new String[] { AppConstants.registrationLabel, AppConstants.topupRequestListLabel,
				AppConstants.voucherLabel, AppConstants.voucherSummaryLabel, AppConstants.debitLabel,
				AppConstants.walletTransferLabel, AppConstants.topupTransferLabel,
				AppConstants.transactionStatusLabel, AppConstants.whatsappLabel };
	}

	public static String[] getBillLabels(Context con) {
		AppConstants.electricityLabel = con.getResources().getString(StringIds.lbl_electricity);
		AppConstants.landlineLabel = con.getResources().getString(StringIds.lbl_landline);
		AppConstants.gasLabel = con.getResources().getString(StringIds.lbl_gas);
		AppConstants.insuranceLabel = con.getResources().getString(StringIds.lbl_insurance);
		AppConstants.waterLabel = con.getResources().getString(StringIds.lbl_water);
		AppConstants.loanLabel = con.getResources().getString(StringIds.lbl_loan);
		AppConstants.internetLabel = con.getResources().getString(StringIds.lbl_internet);
		AppConstants.emiCollectionLabel = con.getResources().getString(StringIds.emicollection);

		return new String[] { AppConstants.electricityLabel, AppConstants.landlineLabel,
				AppConstants.gasLabel, AppConstants.insuranceLabel, AppConstants.waterLabel,
				AppConstants.loanLabel, AppConstants.internetLabel, AppConstants.emiCollectionLabel };
	}

	/**
	 * Sets the same AppConstants fields and returns the same nine labels as getRechargeLabels.
	 */
	public static String[] getMenuLabels(Context con) {
		AppConstants.registrationLabel = con.getResources().getString(StringIds.txt_Registration);
		AppConstants.topupRequestListLabel = con.getResources().getString(StringIds.topuprequestlist);
		AppConstants.voucherLabel = con.getResources().getString(StringIds.txt_voucher);
		AppConstants.voucherSummaryLabel = con.getResources().getString(StringIds.txt_vouchersummary);
		AppConstants.debitLabel = con.getResources().getString(StringIds.txt_mdebit);
		AppConstants.walletTransferLabel = con.getResources().getString(StringIds.txt_wallet_transfer);
		AppConstants.topupTransferLabel = con.getResources().getString(StringIds.txt_topuptransfer);
        AppConstants.transactionStatusLabel=con.getResources().getString(StringIds.trnstatus);
        AppConstants.whatsappLabel=con.getResources().getString(StringIds.whatsapp);

		return new String[] { AppConstants.registrationLabel, AppConstants.topupRequestListLabel,
				AppConstants.voucherLabel, AppConstants.voucherSummaryLabel, AppConstants.debitLabel,
				AppConstants.walletTransferLabel, AppConstants.topupTransferLabel,
				AppConstants.transactionStatusLabel, AppConstants.whatsappLabel };
	}

	public static String[] getTravelLabels(Context con) {
		AppConstants.busBookingLabel = con.getResources().getString(StringIds.busbooking);
		AppConstants.hotelBookingLabel = con.getResources().getString(StringIds.hotelbooking);
		AppConstants.flightBookingLabel = con.getResources().getString(StringIds.flightbooking);

		return new String[] { AppConstants.busBookingLabel, AppConstants.hotelBookingLabel,
				AppConstants.flightBookingLabel };
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, logging each state it checks; with no
	 * ConnectivityManager or no network list it returns false.
	 */
	public static boolean isNetworkConnected(Context ctx) {
		boolean result = false;
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] allNet = connectivityManager.getAllNetworkInfo();
			if (allNet != null) {
				for (NetworkInfo net : allNet) {
					Log.i("Class", net.getState().toString());
					if (net.getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * con must implement ChoiceCallback, because the tapped index is passed to its
	 * onChoiceSelected after the dialog closes; -1 means no item starts checked.
	 */
	public static void showSingleChoiceDialog(final Context con,
			final CharSequence[] items) {

		AlertDialog.Builder builder = new AlertDialog.Builder(con);

		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						dialog.dismiss();
						((ChoiceCallback) con).onChoiceSelected(item);
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Shows the toast_error_dialog layout with a transparent window, the given icon and message;
	 * it is not cancelable, so only its OK or cancel button closes it.
	 */
	public static void showErrorDialog(final Context con, String Msg, int icon) {
		try {
			final Dialog toast_dialog = new Dialog(con);
			toast_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			toast_dialog.setContentView(R.layout.toast_error_dialog);
			toast_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			TextView text = (TextView) toast_dialog
					.findViewById(R.id.txt_errormsg);
			Button btncancel = (Button) toast_dialog
					.findViewById(R.id.btn_cancel);
			Button btnok = (Button) toast_dialog.findViewById(R.id.btn_ok);
			ImageView imgerror = (ImageView) toast_dialog
					.findViewById(R.id.error_icon);
			imgerror.setBackgroundResource(icon);
			text.setText(Msg);

			btnok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast_dialog.dismiss();
				}
			});
			btncancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast_dialog.dismiss();
				}
			});
			toast_dialog.setCancelable(false);
			toast_dialog.show();
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			showErrorDialog(
					con,
					con.getResources().getString(StringIds.error_occured),
					R.drawable.error);
		}

	}

	/**
	 * Uses the same layout as showErrorDialog but keeps the icon the layout defines; only the OK
	 * button gets a listener here.
	 */
	public void showSimpleErrorDialog(final Context con, String Msg) {
		try {
			final Dialog toast_dialog = new Dialog(con);
			toast_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			toast_dialog.setContentView(R.layout.toast_error_dialog);
			toast_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			TextView text = (TextView) toast_dialog
					.findViewById(R.id.txt_errormsg);
			Button btncancel = (Button) toast_dialog
					.findViewById(R.id.btn_cancel);
			Button btnok = (Button) toast_dialog.findViewById(R.id.btn_ok);
			ImageView imgerror = (ImageView) toast_dialog
					.findViewById(R.id.error_icon);
			text.setText(Msg);

			btnok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast_dialog.dismiss();
				}
			});

			toast_dialog.setCancelable(false);
			toast_dialog.show();
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			showErrorDialog(
					con,
					con.getResources().getString(StringIds.error_occured),
					R.drawable.error);
		}

	}

	/**
	 * Only the "validatebothFromToDate" type is checked; any other type returns true without
	 * parsing.
	 */
	public boolean validateDateRange(Context con, int startMonth,
			int startYear, int startDay, int endMonth, int endYear, int endDay,
			String dateValidationType) {
		SimpleDateFormat sdf;
		DecimalFormat df;
		Calendar today;
		Calendar dateTo;
		Calendar dateFrom;
		boolean isValid = true;
		try {
			sdf = new SimpleDateFormat("dd/MM/yyyy");
			df = new DecimalFormat("00");
			df.setRoundingMode(RoundingMode.DOWN);

			today = Calendar.getInstance();
			dateFrom = Calendar.getInstance();
			dateTo = Calendar.getInstance();

			if ("validatebothFromToDate".equals(dateValidationType)) {
				// Day and month are zero-padded to two digits, so day 5 and month 3 become
				// "05/03/" followed by the year. The month goes into the MM field as given, so
				// callers must pass it counting from 1.
				String strDateFrom = df.format((double) startDay) + "/"
						+ df.format((double) Integer.parseInt(df.format((double) startMonth))) + "/" + startYear;
				String strDateTo = df.format((double) endDay) + "/"
						+ df.format((double) Integer.parseInt(df.format((double) endMonth))) + "/" + endYear;
				dateFrom.setTime(sdf.parse(strDateFrom));
				dateTo.setTime(sdf.parse(strDateTo));
			}

			// Rejects a start date after the end date, and either date after now; parsed dates
			// fall at midnight while today holds the current time, so an end date of today passes.
			if ("validatebothFromToDate".equals(dateValidationType)) {
				// FromDate>ToDate
				if (dateFrom.after(dateTo) || dateTo.before(dateFrom)) {
					showErrorDialog(con, "Please enter proper date",
							R.drawable.error);
					isValid = false;
				} else if (dateFrom.after(today) || dateTo.after(today)) {
					showErrorDialog(con, "Please enter proper date",
							R.drawable.error);
					isValid = false;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Crashlytics.logException(ex);

		}
		return isValid;
	}

	/**
	 * Asks for a service logo with a GSLOGO request through Volley; on status "0" the Base64 LOGO
	 * is saved as a JPEG, and otherwise the server message is stored in AppPrefs.
	 */
	public void downloadServiceLogo(final Context con, final String serviceId,
			final String position, final String logTag) {
		try {

			String requestXml = "<MRREQ><REQTYPE>GSLOGO</REQTYPE><MOBILENO>"
					+ AppPrefs.getMobileNo().trim()
					+ "</MOBILENO><SMSPWD>"
					+ AppPrefs.getSmsPassword().trim() + "</SMSPWD><SID>"
					+ serviceId + "</SID></MRREQ>";
			final String requestBody = buildSoapEnvelope(requestXml,
					"GetServiceLogo");
			String strUrl = AppConfig.getBaseUrl() + "service.asmx";

			StringRequest req = new StringRequest(com.android.volley.Request.Method.POST, strUrl,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response != null && !response.isEmpty()) {
								try {
									int start = response.indexOf("{");
									int last = response.lastIndexOf("}");
									String jsonResponse = response.substring(
											start, last + 1);
									JSONObject jsonObject = new JSONObject(
											jsonResponse);
									Log.d("jsonObject  group2", ""
											+ jsonObject);
									JSONObject jsonObject_one = jsonObject
											.getJSONObject("MRRESP");
									String statusCode = jsonObject_one
											.getString("STCODE");
									AppPrefs.setResponseStatus(statusCode);
									if (statusCode.equals("0")) {
										JSONObject jsonObject_two = jsonObject_one.getJSONObject("STMSG");
										String inputImageBase64 = jsonObject_two.getString("LOGO");

										// Position "0" names the file after the service id; any
										// other position names it after the position, such as
										// "3.jpg".
										if (position.equals("0")) {
											String imageNameWithExtension = serviceId + ".jpg";
											saveImage(inputImageBase64, imageNameWithExtension, ".jpg");
										} else {
											String imageNameWithExtension = position + ".jpg";
											saveImage(inputImageBase64, imageNameWithExtension, ".jpg");
										}
									} else {
										AppPrefs.setResponseMessage(jsonObject_one.getString("STMSG"));
									}
								} catch (JSONException ex) {
									ex.printStackTrace();
									Crashlytics.logException(ex);

								} catch (Exception ex) {
									Crashlytics.logException(ex);
									ex.printStackTrace();
								}
							}
						}

					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							VolleyLog.d(
									logTag,
									"Error: " + error.getMessage());
							Crashlytics.logException(error);
						}
					})

			{
				// Volley would otherwise send a form content type, and getBody returns the SOAP
				// text bytes in place of form parameters.
				@Override
				public String getBodyContentType() {
					return "application/soap+xml";
				}

				@Override
				public byte[] getBody() {

					return requestBody.getBytes();
				}

			};

			// Waits timeoutMillis per attempt and uses Volley's default retry count and backoff.
			req.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// Adding String request to request queue
			AppController.getInstance().addToRequestQueue(
					req, "ImgDwnld_Req");

		} catch (Exception ex) {
			ex.printStackTrace();
			Crashlytics.logException(ex);
		}
	}

	/**
	 * Writes the decoded image under DCIM in a folder named after the app when external storage is
	 * mounted, or under the data directory otherwise, and returns the File for that path.
	 */
	public File saveImage(String inputImageBase64, String imageNameWithExtension, String extension) throws IOException {

		Bitmap bitmap = base64ToBitmap(inputImageBase64);

		// get path to external storage (SD card)
		File stor = null;
		if (isExternalStorageMounted()) {
			stor = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
		} else {
			stor = android.os.Environment.getDataDirectory();
		}

		// create a new folder
		File file = new File(stor.getAbsoluteFile() + "/" + AppConfig.getAppName());
		boolean success = true;
		if (!file.exists()) {
			success = file.mkdirs();
		}
		// A failed mkdirs is tried once more; the write below runs either way.
		if (!success) {
			success = file.mkdirs();
		}

		File imageFile = new File(stor.getAbsoluteFile() + "/" + AppConfig.getAppName()
				+ "/" + imageNameWithExtension);
		// An existing file of the same name is deleted first so the new image replaces it.
		if (imageFile.exists())
			imageFile.delete();

		// save the image
		String filePath = file.getAbsolutePath() + "/" + imageNameWithExtension;
		FileOutputStream out = new FileOutputStream(filePath);
		if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
			// JPEG is written at quality 90; for PNG, a lossless format, Android ignores the
			// quality value.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} else if (extension.equalsIgnoreCase(".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
		}

		out.flush();
		out.close();

		return imageFile;
	}

	/**
	 * An empty query lists every member row; otherwise the DatabaseHelper search decides which
	 * rows match.
	 */
	public ArrayList<MemberItem> getRetailerList(Context con, String query) {
		ArrayList<MemberItem> elementsList = new ArrayList<MemberItem>();
		databaseHelper = new DatabaseHelper(con);
		Cursor cursor;
		if (query.isEmpty()) {
			cursor = databaseHelper.getAllRecords(DatabaseHelper.MEMBER_TABLE);
		} else {
			cursor = databaseHelper.searchRecords(query,
					DatabaseHelper.MEMBER_TABLE);
		}
		MemberItem memberItem;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					memberItem = new MemberItem();
					memberItem.setMemberId(cursor.getString(cursor
							.getColumnIndex("MemberId")));
					memberItem.setFirmName(cursor.getString(cursor
							.getColumnIndex("FirmName")));
					memberItem.setMobileNumber(cursor.getString(cursor
							.getColumnIndex("MobileNumber")));
					memberItem.setMemberCode(cursor.getString(cursor
							.getColumnIndex("MemberCode")));
					memberItem.setBalance(cursor.getString(cursor
							.getColumnIndex("Balance")));
					elementsList.add(memberItem);
				} while (cursor.moveToNext());
			}
		}
		return elementsList;
	}

	/**
	 * Same query and fields as getOperatorsWithPlans, without the leading prompt entry.
	 */
	public ArrayList<ServiceInfo> getServicePlans(Context con,
			String serviceTypes, String operatorId, String serviceId) {
		ArrayList<ServiceInfo> alOperatorList = new ArrayList<ServiceInfo>();

		ServiceInfo serviceInfo;

		databaseHelper = new DatabaseHelper(con);
		Cursor cursor = databaseHelper.getServicesByType(DatabaseHelper.SERVICE_TABLE,
				serviceTypes);
		String OperatorId = "", ServiceName = "", SmsCode = "", RowServiceid = "", PLANS_LINK = "", CustomerCare = "";
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					OperatorId = cursor.getString(cursor
							.getColumnIndex("OperatorID"));
					ServiceName = cursor.getString(cursor
							.getColumnIndex("ServiceName"));
					SmsCode = cursor.getString(cursor
							.getColumnIndex("SMSCode"));
					RowServiceid = cursor.getString(cursor
							.getColumnIndex("ServiceID"));
					PLANS_LINK = cursor.getString(cursor
							.getColumnIndex("PLANS_LINK"));
					CustomerCare = cursor.getString(cursor.getColumnIndex("OpeCuCare"));
					serviceInfo = new ServiceInfo();
					serviceInfo.setServiceName(ServiceName);
					serviceInfo.setSmsCode(SmsCode);
					serviceInfo.setOperatorId(OperatorId);
					serviceInfo.setServiceId(RowServiceid);
					serviceInfo.setPlansLink(PLANS_LINK);
					serviceInfo.setCustomerCare(CustomerCare);
					alOperatorList.add(serviceInfo);
				} while (cursor.moveToNext());
			}
		}
		return alOperatorList;
	}

	/**
	 * Sends the session token with a MapDeviceID request; status "0" marks the device as mapped in
	 * the session and any other status clears that flag. With isRefresh set, the refresh dialog
	 * follows either way.
	 */
	public void registerDevice(final Context con, final SessionManage sessionManager,
			final boolean isRefresh, final boolean sendMsgFlag) {

		databaseHelper = new DatabaseHelper(con);
		try {

			if (isNetworkConnected(con)) {
				DeviceRegisterRequest mTask = new DeviceRegisterRequest(con,
						new StringCallback() {

							@Override
							public void onResult(String result) {
								if (AppPrefs.getResponseStatus()
										.equalsIgnoreCase("0")) {
									sessionManager.setDeviceMapped(true);
								} else {
									sessionManager.setDeviceMapped(false);
								}
								if (isRefresh) {
									showRefreshDialog(con);
								}
							}

						}, sessionManager.getToken());
				mTask.mapDevice("MapDeviceID", sendMsgFlag);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Crashlytics.logException(ex);
		}
	}

	/**
	 * Reads the id and name columns named by the caller from rows whose MobileNumber equals the
	 * logged-in mobile number, storing them as record id and name.
	 */
	public ArrayList<GroupInfo> getRecordList(Context con, String tableName,
			String idColumnName, String nameColumnName) {

		ArrayList<GroupInfo> recordList = new ArrayList<GroupInfo>();

		databaseHelper = new DatabaseHelper(con);
		GroupInfo groupInfo;
		Cursor cur1 = databaseHelper.getRecordsWhere(tableName,
				"MobileNumber", AppPrefs.getMobileNo());
		if (cur1 != null && cur1.moveToFirst()) {
			do {
				String Group_ID = cur1.getString(cur1
						.getColumnIndex(idColumnName));
				String Group_Name = cur1.getString(cur1
						.getColumnIndex(nameColumnName));
				groupInfo = new GroupInfo();
				groupInfo.setRecordId(Group_ID);
				groupInfo.setRecordName(Group_Name);
				recordList.add(groupInfo);
			} while (cur1.moveToNext());
		}

		return recordList;
	}

	/**
	 * Same query as getRecordList but fills the group id and name of each GroupInfo.
	 */
	public ArrayList<GroupInfo> getGroupList(Context con, String tableName,
			String idColumnName, String nameColumnName) {

		ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();

		databaseHelper = new DatabaseHelper(con);
		GroupInfo groupInfo;
		Cursor cur1 = databaseHelper.getRecordsWhere(tableName,
				"MobileNumber", AppPrefs.getMobileNo());
		if (cur1 != null && cur1.moveToFirst()) {
			do {
				String Group_ID = cur1.getString(cur1
						.getColumnIndex(idColumnName));
				String Group_Name = cur1.getString(cur1
						.getColumnIndex(nameColumnName));
				groupInfo = new GroupInfo();
				groupInfo.setGroupId(Group_ID);
				groupInfo.setGroupName(Group_Name);
				groupList.add(groupInfo);
			} while (cur1.moveToNext());
		}

		return groupList;
	}

	/**
	 * Lists every row of the given table, taking the state id from the "MemberId" column and the
	 * name from "STATE_NAME".
	 */
	public ArrayList<StateInfo> getStateList(Context con, String tableName) {

		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		StateInfo stateInfo;
		databaseHelper = new DatabaseHelper(con);

		// Move to first row
		Cursor cursor = databaseHelper.getAllRecords(tableName);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int stateId = cursor.getInt(cursor.getColumnIndex("MemberId"));
				String stateName = cursor.getString(cursor
						.getColumnIndex("STATE_NAME"));
				stateInfo = new StateInfo();
				stateInfo.setStateId(stateId);
				stateInfo.setStateName(stateName);
				stateList.add(stateInfo);
			} while (cursor.moveToNext());
		}

		return stateList;
	}

	/**
	 * Maps every member row, including its DMRBal column, into a MemberInfo; a null cursor only
	 * logs and returns an empty list.
	 */
	public ArrayList<MemberInfo> getMemberList(Context con) {
		ArrayList<MemberInfo> memberList = new ArrayList<MemberInfo>();
		MemberInfo memberInfo;
		Cursor cursor = new DatabaseHelper(con)
				.getAllRecords(DatabaseHelper.MEMBER_TABLE);
		String memberName = "", firmName = "", mobileNo = "", mobCommision = "", mobBal = "";
		String memberIdStr = "", memberCodeStr = "";
		String balance="";

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					memberName = cursor.getString(cursor
							.getColumnIndex("MemberName"));
					memberCodeStr = cursor.getString(cursor
							.getColumnIndex("MemberCode"));
					memberIdStr = cursor.getString(cursor
							.getColumnIndex("MemberId"));
					firmName = cursor.getString(cursor
							.getColumnIndex("FirmName"));
					mobileNo = cursor.getString(cursor
							.getColumnIndex("MobileNumber"));
					mobCommision = cursor.getString(cursor
							.getColumnIndex("Commision"));
					mobBal = cursor
							.getString(cursor.getColumnIndex("Balance"));
					balance=cursor.getString(cursor.getColumnIndex("DMRBal"));
					memberInfo = new MemberInfo();
					memberInfo.setMemberName(memberName);
					memberInfo.setMemberCode(memberCodeStr);
					memberInfo.setMemberId(memberIdStr);
					memberInfo.setFirmName(firmName);
					memberInfo.setMobileNumber(mobileNo);
					memberInfo.setCommission(mobCommision);
					memberInfo.setBalance(mobBal);
					memberInfo.setDmrBalance(balance);
					memberList.add(memberInfo);
				} while (cursor.moveToNext());
			}
		}else{
			Log.d("Cursor null","Cursor null");
		}
		return memberList;
	}

	/**
	 * Confirms a refresh; OK starts the HomePage action with backpage "home" and finishes con,
	 * which therefore must be an Activity.
	 */
	public void showRefreshDialog(final Context con) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);
			alertDialogBuilder
					.setMessage(
							con.getResources().getString(
									StringIds.refresh))
					.setCancelable(false)
					.setTitle(AppConfig.getAppName())
					.setIcon(R.drawable.success)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									try {
										Intent in = new Intent(con.getPackageName() + ".HomePage");
										in.putExtra("backpage", "home");
										con.startActivity(in);
										// The transition is applied on this page, so con and this
										// activity are expected to be the same page.
										BasePage.this.overridePendingTransition(
												R.anim.pull_in_right,
												R.anim.push_out_left);
										// Close current page
										((Activity) con).finish();
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
										dismissProgress();
										try {
											showErrorDialog(con, con
													.getResources()
													.getString(
															StringIds.error_occured),
													R.drawable.error);

										} catch (final Exception ex) {
											ex.printStackTrace();
										}
									}

								}
							});
			// create alert dialog

			AlertDialog alertDialog = alertDialogBuilder.create();

			// Any progress spinner still up is dismissed before the dialog shows, so the dialog is
			// not hidden behind it.
			dismissProgress();
			// show it
			alertDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			dismissProgress();
			showErrorDialog(con,
					con.getResources().getString(StringIds.error_occured),
					R.drawable.error);
		}

	}

	/**
	 * con must implement LogoutCallback: OK closes the dialog and then calls onLogout, while
	 * cancel only closes it.
	 */
	public void showLogoutDialog(final Context con, String Msg, int icon) {
		try {
			final Dialog toast_dialog = new Dialog(con);
			toast_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			toast_dialog.setContentView(R.layout.toast_logout_back);
			toast_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			TextView text = (TextView) toast_dialog.findViewById(R.id.txt_errormsg);
			Button btnok = (Button) toast_dialog.findViewById(R.id.btn_ok);
			Button btncancel = (Button) toast_dialog.findViewById(R.id.btn_cancel);
			ImageView imgerror = (ImageView) toast_dialog
					.findViewById(R.id.error_icon);
			imgerror.setBackgroundResource(icon);
			text.setText(Msg);
			btnok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast_dialog.dismiss();
					((LogoutCallback) con).onLogout();
				}
			});
			btncancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toast_dialog.dismiss();
				}
			});
			toast_dialog.setCancelable(false);
			toast_dialog.show();
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			showErrorDialog(
					con,
					con.getResources().getString(StringIds.error_occured),
					R.drawable.error);
		}
	}

	/**
	 * Replaces the shared progressDialog with a new one; it cannot be cancelled by Back or by
	 * touching outside, so dismissProgress must be called.
	 */
	public static void showProgress(Context context) {
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.show();
			if (progressDialog.getWindow() != null)
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
			// The custom layout is set after show because ProgressDialog installs its own content
			// while it is created, which would overwrite a layout set earlier.
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		} catch (ClassCastException ex) {
			ex.printStackTrace();
			showErrorDialog(context, context.getResources().getString(StringIds.error_occured),
					R.drawable.error);
		}
	}

	/**
	 * Safe to call when nothing is showing; it only cancels the dialog made by the latest
	 * showProgress.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}

	/**
	 * Builds "code, two spaces, reason, space, try again" from the kind of Volley error.
	 * NoConnectionError is a subclass of NetworkError in Volley, so its branch must stay ahead of
	 * the NetworkError branch; when no network is up at all it shows only the check-internet text.
	 */
	public String buildErrorMessage(Context con, String mErrorCode, VolleyError mError) {
		String str = "";
		if (mError instanceof TimeoutError) {
			str = mErrorCode
					+ "  "
					+ con.getResources().getString(
							StringIds.timeout)
					+ " "
					+ con.getResources().getString(
							StringIds.tryAgain);
		} else if (mError instanceof NoConnectionError) {
			if (!isNetworkConnected(con)) {
				str = mErrorCode + "  "
						+ con.getString(

								StringIds.checkinternet);
			} else {
				str = mErrorCode
						+ "  "
						+ con.getResources().getString(
								StringIds.connection_error)
						+ " "
						+ con.getResources().getString(
								StringIds.tryAgain);
			}
		} else if (mError instanceof AuthFailureError) {
			str = mErrorCode + "  "
					+ con.getResources().getString(

							StringIds.networkAuth)
					+ " "
					+ con.getResources().getString(
							StringIds.tryAgain);
		} else if (mError instanceof ServerError) {
			str = mErrorCode + "  "
					+ con.getResources().getString(
							StringIds.serverError)
					+ " "
					+ con.getResources().getString(
							StringIds.tryAgain);
		} else if (mError instanceof NetworkError) {
			str = mErrorCode + "  "
					+ con.getResources().getString(
							StringIds.networkError)
					+ " "
					+ con.getResources().getString(
							StringIds.tryAgain);
		} else {
			str = mErrorCode + "  "
					+ con.getResources().getString(
							StringIds.error_occured)
					+ " "
					+ con.getResources().getString(
							StringIds.tryAgain);
		}

		return str;
	}

	/**
	 * Wraps a request in a SOAP 1.2 envelope whose header carries the stored SOAP user id and
	 * password, and whose body names methodName with the request as sRequest. Returns null if
	 * encoding fails.
	 */
	public String buildSoapEnvelope(String inputXml, String methodName) {
		String envelope = null;
		String encodedRequest = null;
		try {
			// URL-encoding turns "<MRREQ>" into "%3CMRREQ%3E", so the inner request travels as
			// text inside sRequest, not as child elements of it.
			encodedRequest = URLEncoder.encode(inputXml, "utf-8");
			envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>"
					+ AppPrefs.getSoapUserId()
					+ "</UserID><Password>"
					+ AppPrefs.getSoapPassword()
					+ "</Password><Version>1.1</Version></NRSoapHeader></soap:Header><soap:Body><"
					+ methodName
					+ " xmlns=\"http://tempuri.org/\"><sRequest>"
					+ encodedRequest
					+ "</sRequest></"
					+ methodName
					+ "></soap:Body></soap:Envelope>";
		} catch (Exception ex) {
			ex.printStackTrace();
			Crashlytics.logException(ex);
		}
		return envelope;
	}

	/**
	 * Downloads the state list only when the local state table exists but holds no rows, then
	 * replaces its content with the server's list.
	 */
	public void fetchStateList(final Context con){
		try{
			databaseHelper = new DatabaseHelper(con);
			Cursor cur1 = databaseHelper.getAllRecords(DatabaseHelper.STATE_TABLE);
			// only fetch when the local state table exists and is empty
			if (cur1 == null || cur1.getCount() > 0) {
				return;
			}

			// AppUtils.buildRequest builds the inner XML for the GSTL request type, which is then
			// wrapped like the other requests.
			final String requestBody = buildSoapEnvelope(AppUtils.buildRequest("GSTL"), "GetStateList");

			String url = AppConfig.getBaseUrl()+"service.asmx";

			StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (response != null && !response.isEmpty()) {
								try {
									int start = response.indexOf("{");
									int last = response.lastIndexOf("}");
									String jsonResponse = response.substring(
											start, last + 1);
									JSONObject jsonObject = new JSONObject(
											jsonResponse);
									Log.d("jsonObject  group2", ""
											+ jsonObject);
									JSONObject jsonObject_one = jsonObject
											.getJSONObject("MRRESP");
									String statusCode = jsonObject_one
											.getString("STCODE");
									AppPrefs.setResponseStatus(statusCode);
									// STMSG holds an array for several states, a single object for
									// one, or the error text when the status is not "0"; both list
									// shapes give the same StateInfo list.
									Object json = jsonObject_one.get("STMSG");
									if (statusCode.equals("0")) {
										ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
										StateInfo stateData;
										// The table is cleared only after a "0" status, so a
										// failed reply keeps whatever rows were there.
										databaseHelper.clearTable(DatabaseHelper.STATE_TABLE);
										if (json instanceof JSONArray) {
											int tag_len = jsonObject_one.getJSONArray("STMSG").length();
											for (int j = 0; j < tag_len; j++) {
												JSONObject jsonObject_two = jsonObject_one.getJSONArray("STMSG").getJSONObject(j);


												int stateid = jsonObject_two.getInt("STID");
												String statenm = jsonObject_two.getString("STNM");

												stateData = new StateInfo();
												stateData.setStateId(stateid);
												stateData.setStateName(statenm);
												stateList.add(stateData);

												}

											} else if (json instanceof JSONObject) {

												JSONObject jsonObject_two = jsonObject_one.getJSONObject("STMSG");

												int stateid = jsonObject_two.getInt("STID");
												String statenm = jsonObject_two.getString("STNM");

												stateData = new StateInfo();
												stateData.setStateId(stateid);
												stateData.setStateName(statenm);
												stateList.add(stateData);

										}

										databaseHelper.insertStateList(DatabaseHelper.STATE_TABLE,stateList);
										// Messages from this flow start with "561" so they can be
										// told apart from other requests' messages.
										Toast.makeText(con, "561"+"State Updated Successfully", Toast.LENGTH_LONG).show();
									}else {
										AppPrefs.setResponseMessage(jsonObject_one.getString("STMSG"));
										Toast.makeText(con, "561 "+AppPrefs.getResponseMessage(), Toast.LENGTH_LONG).show();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}

						}

					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							VolleyLog.d(
									"561",
									"Error: " + error.getMessage());
							Crashlytics.logException(error);
							// The toast shows "561" twice, since buildErrorMessage also puts the
							// code it is given at the front.
							Toast.makeText(con, "561 "+buildErrorMessage(con, "561", error), Toast.LENGTH_LONG).show();
						}
					})
			{
				@Override
				public String getBodyContentType() {
					return "application/soap+xml";
				}

				@Override
				public byte[] getBody() {

					return requestBody.getBytes();
				}
			};

			request.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// Adding String request to request queue
			AppController.getInstance().addToRequestQueue(
					request, "StateList_Req");
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
