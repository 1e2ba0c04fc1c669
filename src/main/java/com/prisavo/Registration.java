/*
 * Shows a member registration form, fills its discount, group, state and optional scheme pickers,
 * checks the entries and sends them as a MemberRegistration request. The state list is read from
 * the local database. The discount and group lists come from a pattern request chained to a group
 * request, whose callback reads both back from database tables. A scheme request follows only at
 * one particular member level, and the hasSchemes flag its callback sets decides whether the
 * register handler checks and sends a scheme. A successful registration clears the form and
 * requests the member list again.
 */
package com.prisavo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.SessionConfig;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.adapter.StateSpinnerAdapter;
import com.norvalia.callback.GroupListCallback;
import com.norvalia.callback.MemberListCallback;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.GroupInfo;
import com.norvalia.model.MemberInfo;
import com.norvalia.model.StateInfo;
import com.norvalia.request.ClickToCallRequest;
import com.norvalia.request.GroupListRequest;
import com.norvalia.request.MemberListRequest;
import com.norvalia.request.PatternListRequest;
import com.norvalia.request.SchemeListRequest;
import com.crashlytics.android.Crashlytics;
import com.prisavo.adapter.DescriptionSpinnerAdapter;
import com.prisavo.adapter.TextArrayAdapter;
import com.prisavo.crash.CrashHandler;

import java.util.ArrayList;

/**
 * Its state lives in instance fields shared by onCreate, the network callbacks and the register
 * click handler, which all run on the activity's thread.
 */
public class Registration extends BaseActivity {

	/**
	 * These are static, so every instance of the activity shares them, and each onCreate rebinds
	 * them to the views of the newest layout.
	 */
	static Spinner groupSpinner, discountSpinner, schemeSpinner, stateSpinner;
	private EditText firstNameField,lastNameField,mobileField,emailField,firmField, panField,aadharField,pincodeField;
	/**
	 * Filled from the form only when Register passes validation, then passed to the registration
	 * request.
	 */
	String discountId, groupId,firstNameText,lastNameText,mobileText,firmText,emailText;
	DescriptionSpinnerAdapter groupAdapter;
	DescriptionSpinnerAdapter discountAdapter;
	PatternListRequest patternRequest;
	GroupListRequest groupRequest;
	SchemeListRequest schemeRequest;
	/**
	 * Each list backs the adapter of its spinner, so a spinner position indexes the matching list
	 * entry directly in the click handler.
	 */
	ArrayList<GroupInfo> schemeList;
	ArrayList<GroupInfo> discountList;
	ArrayList<GroupInfo> groupList;
	ArrayList<StateInfo> stateList;
	TextView schemeTextView;
	GroupInfo selectedScheme;
	TextArrayAdapter schemeAdapter;
	StateSpinnerAdapter stateAdapter;
	Button registerButton;
	/**
	 * Stays empty when no scheme is chosen, and that empty string is what the registration request
	 * then sends.
	 */
	String schemeId = "";
	/**
	 * Written only by the scheme request's callback.
	 */
	boolean hasSchemes = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before the findViewById calls below, or they would all return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		// The instanceof check installs CrashHandler once per process, so a recreated activity
		// does not install another one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		showTitleBar(getResources().getString(R.string.txt_Registration));

		ImageView back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		DatabaseHelper dbh = new DatabaseHelper(this);

		firstNameField = (EditText) findViewById(R.id.fname);
		lastNameField = (EditText) findViewById(R.id.lname);
		firmField = (EditText) findViewById(R.id.firm);
		emailField = (EditText) findViewById(R.id.email);
		mobileField = (EditText) findViewById(R.id.mobile);
		panField = (EditText) findViewById(R.id.pancard);
		aadharField = (EditText) findViewById(R.id.aadharno);
		pincodeField = (EditText) findViewById(R.id.pincode);
		registerButton = (Button) findViewById(R.id.btnRegister);

		discountSpinner = (Spinner) findViewById(R.id.sDiscount);
		groupSpinner = (Spinner) findViewById(R.id.sGroup);
		schemeSpinner = (Spinner) findViewById(R.id.sScheme);
		schemeTextView = (TextView) findViewById(R.id.txtScheme);
		stateSpinner = (Spinner) findViewById(R.id.sState);

		// Levels are parsed only when both preferences are non-empty. On a NumberFormatException
		// the exception is logged and SessionConfig keeps its previous values.
		try {
			if (!(AppPrefs.getMemberLevel().equalsIgnoreCase(""))
					&& !(AppPrefs.getLevelCount().equalsIgnoreCase(""))) {
				SessionConfig.currentLevel = Integer.parseInt(AppPrefs.getMemberLevel());
				SessionConfig.levelCount = Integer.parseInt(AppPrefs.getLevelCount());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

		discountList = new ArrayList<GroupInfo>();
		groupList = new ArrayList<GroupInfo>();
		schemeList = new ArrayList<GroupInfo>();
		stateList = new ArrayList<StateInfo>();

		// Replaces the empty list made just above with rows from the local state table; the state
		// spinner is filled straight from it.
		stateList = getStateList(Registration.this, DatabaseHelper.STATE_TABLE);
		populateStateSpinner();

		// The progress dialog is closed by loadSchemes' callback or by the non-scheme branch,
		// whichever path runs, or when the lists cannot be requested.
		BasePage.showProgress(this);
		if (discountList.isEmpty() || discountList.size() <= 0
				|| groupList.isEmpty() || groupList.size() <= 0) {
				if (BasePage.isNetworkConnected(Registration.this)) {
					try {
						// The two requests are chained: the pattern response triggers the group
						// request. groupRequest is assigned before patternRequest.fetchPatternList
						// runs, so the callback can use it.
						patternRequest = new PatternListRequest(
								Registration.this,
								new GroupListCallback() {
									public void onResult(ArrayList<GroupInfo> groupList) {
										// Reads the groupRequest field at callback time, which is
										// why that field must be assigned before the pattern fetch
										// starts.
										groupRequest.fetchGroupList("GetGroupList");
									}
								},
								"PATTERNID",
								"PATTERNNAME");
							groupRequest = new GroupListRequest(
									Registration.this,
									new GroupListCallback() {
										public void onResult(
												ArrayList<GroupInfo> groupList) {
											// The callback's list argument is not used; both lists
											// are read again from the pattern and group tables,
											// with discount entries keyed by PatternID.
											discountList = getRecordList(
													Registration.this,
													DatabaseHelper.TBL_PATTERN_NAME,
													"PatternID", "PatternName");
											// Qualified with Registration.this because the
											// callback parameter named groupList hides the field.
											Registration.this.groupList = getGroupList(
													Registration.this,
													DatabaseHelper.TBL_GROUP_NAME, "GroupID",
													"GroupName");
											populateDiscountSpinner();
											populateGroupSpinner();

											// schemes are only offered one level above the lowest
											if(SessionConfig.currentLevel == SessionConfig.levelCount-1)
											{
												loadSchemes();
											}
											else
											{
												BasePage.dismissProgress();
											}


										}
									}, "GROUPID", "GROUPNAME");

							// Starts the chain; nothing from here on fills the spinners until the
							// group callback runs.
							patternRequest.fetchPatternList("GetPatternList", 0);
						} catch (Exception e) {
							BasePage.dismissProgress();
							e.printStackTrace();
							Crashlytics.logException(e);
						}
					} else {
					// Offline, the discount and group spinners stay empty, so a later Register tap
					// stops at the discount check.
					BasePage.dismissProgress();
					BasePage.showErrorDialog  (Registration.this,
							getResources().getString(R.string.checkinternet),
							R.drawable.error);
					}


		} else {

			// The lists already hold entries here, so the spinners are filled from them with no
			// network call.
			populateDiscountSpinner();
			populateGroupSpinner();
			if(SessionConfig.currentLevel == SessionConfig.levelCount-1)
			{
				loadSchemes();
			}
			else
			{
				BasePage.dismissProgress();
			}

		}



		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The button is disabled to block repeat taps. Each failed check turns it back on
				// before returning, and so do the offline branch and the registration callback.
				registerButton.setEnabled(false);

				// Checks run in a fixed order and the first failure returns, so only one error is
				// shown per tap, starting with the firm name.
				if (firmField.getText().toString().length() == 0) {
					registerButton.setEnabled(true);
					firmField.setError(getResources().getString(R.string.plsenterfirm));
					firmField.requestFocus();
					return;
				}

				if (firstNameField.getText().toString().length() == 0) {
					registerButton.setEnabled(true);
					firstNameField.setError(getResources().getString(R.string.plsenterfname));
					firstNameField.requestFocus();
					return;
				}
				if (lastNameField.getText().toString().length() == 0) {
					registerButton.setEnabled(true);
					lastNameField.setError(getResources().getString(R.string.plsenterlname));
					lastNameField.requestFocus();
					return;
				}

				if (mobileField.getText().toString().length() == 0) {
					registerButton.setEnabled(true);
					mobileField.setError(getResources().getString(R.string.plsentermobileno));
					mobileField.requestFocus();
					return;
				}

				// Only the length is tested: "98765" or an 11-character entry fails, while any 10
				// characters pass.
				if (mobileField.getText().toString().length() != 10) {
					registerButton.setEnabled(true);
					mobileField.setError(getResources().getString(R.string.mobilelength));
					mobileField.requestFocus();
					return;
				}

				// A position below zero means nothing is selected: the list is empty, so there is no
				// selected view to mark and the message is shown in a dialog.
				if (discountSpinner.getSelectedItemPosition() < 0) {
					registerButton.setEnabled(true);
					BasePage.showErrorDialog(Registration.this, getResources().getString(
									R.string.plsenterdiscount), R.drawable.error);
					discountSpinner.requestFocus();
					return;
				}
				if (groupSpinner.getSelectedItemPosition() < 0) {
					registerButton.setEnabled(true);
					BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsentergroup), R.drawable.error);
					groupSpinner.requestFocus();
					return;
				}

				// The scheme is checked only when schemes are loaded; the state is always checked,
				// since its position is read below.
				if(hasSchemes){
					if (schemeSpinner.getSelectedItemPosition() < 0) {
						registerButton.setEnabled(true);
						BasePage.showErrorDialog(Registration.this, getResources().getString(R.string.plsenterschem), R.drawable.error);
						schemeSpinner.requestFocus();
						return;
					}
				}
				{
					// State has no flag guard because its list comes from the local table; an
					// empty table gives position -1 and stops here.
					if (stateSpinner.getSelectedItemPosition() < 0) {
						stateSpinner.requestFocus();
						BasePage.showErrorDialog  (Registration.this, "Please Select State", R.drawable.error);
						// setError needs a view to mark, and an empty spinner has no selected
						// view, so the null test avoids a cast on null.
						if (stateSpinner.getSelectedView() != null)
							((TextView) stateSpinner.getSelectedView())
									.setError(getResources().getString(R.string.plsenterstate));
						stateSpinner.requestFocus();
						registerButton.setEnabled(true);
						return;
					}
				}

				// Email is optional: an empty field skips the format check and is sent as an empty
				// string.
				emailText = emailField.getText().toString();
				if (emailText.length() > 0) {
					Boolean result = BasePage.isValidEmail(emailText);
					Log.d("reesult",result.toString());
					if (!result) {
						registerButton.setEnabled(true);
						emailField.setError(getResources().getString(R.string.plsenteremailformat));
						emailField.requestFocus();
						return;
					}
				}

				firstNameText = firstNameField.getText().toString();
				lastNameText = lastNameField.getText().toString();

				firmText = firmField.getText().toString();
				mobileText = mobileField.getText().toString();

				GroupInfo disInfo;
				// The checks above ensure the position is at least zero; discount entries give
				// their id through getRecordId, group entries through getGroupId.
				disInfo = discountList.get(discountSpinner.getSelectedItemPosition());
				discountId = disInfo.getRecordId();

				GroupInfo groupInfo;
				groupInfo = groupList.get(groupSpinner.getSelectedItemPosition());
				groupId = groupInfo.getGroupId();

				// The state id is sent as text, made by string concatenation in the request
				// arguments.
				int stId = stateList.get(stateSpinner.getSelectedItemPosition()).getStateId();

				// Reads the scheme only when the spinner is shown; otherwise schemeId keeps its
				// current value.
				if(hasSchemes){
					selectedScheme = schemeList.get(schemeSpinner.getSelectedItemPosition());
					schemeId = selectedScheme.getGroupId();
				}

				try {
					if (BasePage.isNetworkConnected(Registration.this)) {
						new ClickToCallRequest(
								Registration.this,
								new StringCallback() {
									public void onResult(String Message) {

										registerButton.setEnabled(true);

										// Status "0" is handled as success: a dialog shows the
										// server message, and its OK button resets the form.
										if (AppPrefs.getResponseStatus().equals("0")) {
											androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
													Registration.this); // alert dialog
											builder.setTitle(
												R.string.app_name);
											builder.setMessage(
													AppPrefs
															.getResponseMessage());
											builder.setPositiveButton(
													"OK",
													new android.content.DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															emailField
																	.setText("");
															firmField
																	.setText("");
															firstNameField
																	.setText("");
															lastNameField
																	.setText("");
															mobileField
																	.setText("");
															panField.setText("");
															pincodeField.setText("");
															aadharField.setText("");
															groupSpinner
																	.setSelection(0);
															discountSpinner
																	.setSelection(0);
															stateSpinner.setSelection(0);
															firmField
																	.requestFocus();
															// Setting the adapter again puts the scheme spinner
															// back on its first item, as setSelection(0) does
															// for the other spinners.
															if(hasSchemes){
																schemeSpinner
																		.setAdapter(schemeAdapter);
															}

															dialog.dismiss();

														}
													});
											builder.show();
											// Runs as soon as the dialog is shown, not when OK is
											// pressed.
											refreshMemberList();
										} else {
											// Any other status shows the server's message as an
											// error and leaves the form filled in for correction.
											BasePage.showErrorDialog
													(
															Registration.this,
															AppPrefs.getResponseMessage(),
															R.drawable.error);
										}

									}
								}, firstNameText, firmText, lastNameText,
								mobileText, emailText, groupId, discountId, schemeId,
								panField.getText().toString(),
								aadharField.getText().toString(),
								"",
								"" + stId,
								pincodeField.getText().toString(),
								"").sendClickToCall("MemberRegistration");

					} else {
						BasePage.showErrorDialog  (Registration.this,
								getResources().getString(
										R.string.checkinternet),
								R.drawable.error);
						registerButton.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}

			}
		});
	}

	/**
	 * After a registration succeeds the member list is requested again, so the local member
	 * table holds the new member. Its callback ignores the result.
	 */
	void refreshMemberList() {
					try {
						if (BasePage.isNetworkConnected(Registration.this)) {
							new MemberListRequest(
									Registration.this,
									new MemberListCallback() {
										public void onResult(
                                                ArrayList<MemberInfo> memberList) {

										}
									}, "FIRMNAME", "MEMBERNAME", "MOBILENO",
									"COMMISSION", "BALANCE", "MEMBERID",
									"MEMBERCODE", "DMRBAL").fetchMemberList("GetMemberList");
						} else {
							BasePage.showErrorDialog  (Registration.this,
									getResources().getString(R.string.checkinternet),
								    R.drawable.error);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
	}

	/**
	 * Requests the membership scheme list. On status "0" it shows the scheme views and sets
	 * hasSchemes. On any other status it hides them and clears the flag, so validation skips the
	 * scheme spinner. Offline, it closes the progress dialog and shows the no-internet message.
	 */
	void loadSchemes()
	{
		if (BasePage.isNetworkConnected(Registration.this)) {
			try {
				schemeRequest = new SchemeListRequest(
						Registration.this,
						new GroupListCallback() {
							public void onResult(
									ArrayList<GroupInfo> groupList) {
								if (AppPrefs.getResponseStatus().equalsIgnoreCase("0")) {

									// Unlike discounts and groups, schemes are taken straight from
									// the callback's list rather than read from a table.
									schemeList = groupList;

									schemeAdapter = new TextArrayAdapter(
											Registration.this,
											R.layout.listview_raw,
											schemeList);
									schemeSpinner
											.setAdapter(schemeAdapter);
									schemeSpinner.setVisibility(View.VISIBLE);
									schemeTextView.setVisibility(View.VISIBLE);
									hasSchemes = true;
								}
								else
								{
									schemeSpinner.setVisibility(View.GONE);
									schemeTextView.setVisibility(View.GONE);
									hasSchemes = false;
								}
								// Called on both status branches, since this callback ends the
								// progress started in onCreate.
								BasePage.dismissProgress();
							}
						}, "SCMID", "SCMNAME");
				schemeRequest.callService("GetMembershipSchemeList");
			} catch (Exception e) {
				BasePage.dismissProgress();
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		} else {
			BasePage.dismissProgress();
			BasePage.showErrorDialog(Registration.this,
					getResources().getString(R.string.checkinternet),
					R.drawable.error);
		}
	}
	/**
	 * Each call builds a new adapter over the current groupList; a null list leaves the spinner's
	 * previous adapter in place.
	 */
	public void populateGroupSpinner() {
		try {
			if (groupList != null) {
				groupAdapter = new DescriptionSpinnerAdapter(
						Registration.this, R.layout.listview_raw, groupList,false);
				groupAdapter.notifyDataSetChanged();
				groupSpinner.setAdapter(groupAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * Builds the discount spinner's adapter over discountList the same way, with true as its last
	 * argument where the group spinner passes false.
	 */
	public void populateDiscountSpinner() {
		try {
			if (discountList != null) {
				discountAdapter = new DescriptionSpinnerAdapter(
						Registration.this, R.layout.listview_raw,
						discountList,true);
				discountAdapter.notifyDataSetChanged();
				discountSpinner.setAdapter(discountAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	/**
	 * Binds the state spinner to stateList; entries are read later by position through getStateId.
	 */
	public void populateStateSpinner() {
		try {
			if (stateList != null) {
				stateAdapter = new StateSpinnerAdapter(Registration.this,
						R.layout.listview_raw, stateList);
				stateAdapter.notifyDataSetChanged();
				stateSpinner.setAdapter(stateAdapter);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open progress dialog when the activity leaves the foreground, so it does not
		// stay on screen over another page.
		BasePage.dismissProgress();
	}

	@Override
	public void onBackPressed() {
		// Opens HomePage with "backpage" set to "home" instead of calling super, so this method
		// does not finish the activity itself.
		Intent i = new Intent(Registration.this, HomePage.class);
		i.putExtra("backpage", "home");
		startActivity(i);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}


}
