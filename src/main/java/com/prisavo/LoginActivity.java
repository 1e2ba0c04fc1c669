/*
 * Runs the sign-in screen. On creation it fills the shared AppConfig, reads any saved login and
 * theme from the local database, prepares a folder on storage and wires the buttons. A login tap
 * checks the fields and saves or clears the remembered login. It then builds a request whose last
 * flag depends on whether the user ID already has a row in the device table, and passes it to
 * performLogin. performLogin calls the web service; on a "0" result it refreshes the FCM token,
 * registers the device when needed, and then shows an info dialog or opens HomePage.
 */
package com.prisavo;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppTheme;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.WebService;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prisavo.crash.CrashHandler;

import java.io.File;
import java.util.Locale;

public class LoginActivity extends AppCompatActivity 
{
	EditText passwordInput;
	Switch rememberSwitch;
	BaseActivity basePage;
	/**
	 * Characters refused in a password: single quote, double quote and space. They are checked
	 * while typing and again on the login tap.
	 */
	char[] forbiddenChars = {'\'', '\"', ' '};
	String deviceModel;
	String osVersion;
	String appVersion;
	SessionManage sessionManager;
	DatabaseHelper dbHelper = null;
	File storageDir;
	/**
	 * Starts empty, so the device string in the login request is the model followed by a hyphen,
	 * e.g. model X gives "X-".
	 */
	String deviceSerial = "";
	/**
	 * Time in milliseconds of the last back press that only showed the toast; it starts at zero,
	 * so the first press never exits.
	 */
	private long lastBackPressTime;
	TextView signUpText;
	Button hiddenButton;

	Button hindiButton,englishButton;
	Context localizedContext;
	Resources localeResources;
	Locale locale;
	/**
	 * Codes used by setAppLocale; any code other than englishCode falls back to Hindi.
	 */
	String hindiCode = "hi", englishCode = "en";

	/**
	 * Sets the JVM default locale and updates the base context's resource configuration, then
	 * calls setContentView again so the login layout is inflated with strings for the new
	 * language.
	 */
	private void setAppLocale(Context context, String languageCode) {
		if (languageCode.equals(englishCode)) {
			locale = new Locale(englishCode);
		} else {
			locale = new Locale(hindiCode);
		}
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.login);
	}


	/**
	 * Sends the request through the web service with code "121" and the given method name, using
	 * the userId and password fields, so the caller must set those first. The callback gets the
	 * service result string: "0" means success, and anything else shows the response message
	 * stored in AppPrefs.
	 */
	public void performLogin(final Context ctx, String loginRequest, String methodName) {

		final WebService loginService = new WebService(LoginActivity.this);
		loginService.callService("121", methodName, userId, password, loginRequest, new StringCallback() {
			@Override
			public void onResult(String result) {
				try {
					// On success the token is refreshed and the device registered before the
					// progress dialog is dismissed and the next screen chosen.
					if (result.equalsIgnoreCase("0")) {
						/*Check for register deviceId with FCM token */
						if (sessionManager.hasToken()) {
							if (!sessionManager.getToken().equals(AppPrefs.getDeviceToken())) {
								sessionManager.setToken(FirebaseInstanceId.getInstance().getToken());
								if (!sessionManager.getToken().isEmpty()) {
									// A registration error is logged to Crashlytics and shown in a
									// dialog, and the flow below still runs and opens the next
									// screen.
									try {
										BasePage bp = new BasePage();
										bp.registerDevice(LoginActivity.this, sessionManager, false, false);
									}
									catch (Exception e) {
										e.printStackTrace();
										Crashlytics.logException(e);
										BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
									}
								}
							}
						}
						else {
							// No token is stored yet, so one is fetched and stored, and
							// registration runs only when it is non-empty.
							sessionManager.setToken(FirebaseInstanceId.getInstance().getToken());
							if (!sessionManager.getToken().isEmpty()) {
								try {
									BasePage bp = new BasePage();
									bp.registerDevice(LoginActivity.this, sessionManager, false, false);
								}
								catch (Exception e) {
									e.printStackTrace();
									Crashlytics.logException(e);
									BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
								}
							}
						}
						BasePage.dismissProgress();

						// Login flag 1 shows the non-cancelable InfoDialogFragment in place of the
						// home screen; any other value opens HomePage with "backpage" set to
						// "home".
						if (AppPrefs.getLoginFlag() == 1) {
							FragmentManager fm = getFragmentManager();
							DialogFragment dialogFragment = new InfoDialogFragment();
							dialogFragment.setCancelable(false);
							dialogFragment.show(fm, "dialog");
						}
						else		// otherwise open homepage
						{
							final Intent intent = new Intent(LoginActivity.this, HomePage.class);
							intent.putExtra("backpage", "home");
							startActivity(intent);
							overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
						}
					}
					else {
						// Any result other than "0", compared ignoring case, counts as a failed
						// login.
						BasePage.dismissProgress();
						BasePage.showErrorDialog(LoginActivity.this, AppPrefs.getResponseMessage(), R.drawable.error);
					}
				} 
				catch (NullPointerException nullPointer) {
					// All three handlers do the same thing: log to Crashlytics, print the trace
					// and show the generic error dialog.
					Crashlytics.logException(nullPointer);
					nullPointer.printStackTrace();
					BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured),
							R.drawable.error);
				} 
				catch (ArithmeticException arithmeticException) {
					Crashlytics.logException(arithmeticException);
					arithmeticException.printStackTrace();
					BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured),
							R.drawable.error);
				} 
				catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
					BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured),
							R.drawable.error);
				}
			}
		});
	}

	/**
	 * Two presses within 2000 ms leave the app. For example, presses at t=10000 and t=11500 exit,
	 * since 10000+2000 > 11500. A second press at t=12500 only shows the toast again and restarts
	 * the window.
	 */
	@Override
	public void onBackPressed() {
		if(lastBackPressTime + 2000 > System.currentTimeMillis())
		{
			// Starting the home intent sends the app to the background; this activity is not
			// finished.
			Intent intentBack = new Intent(Intent.ACTION_MAIN);
			intentBack.addCategory(Intent.CATEGORY_HOME);
			intentBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentBack);
		}
		else
		{
			Toast.makeText(getBaseContext(), "Please Press Back Again To Exit",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Static cursors opened in onCreate. They are read once there (saved login row, theme name)
	 * and closed in the same method.
	 */
	public static Cursor savedLoginCursor = null, themeCursor = null;
	
	/**
	 * Filled from the saved login row or from the input fields on a login tap; performLogin sends
	 * these values.
	 */
	String userId;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		// The crash handler is installed only when the current default is not already a
		// CrashHandler, so recreating this screen keeps the existing one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) 
		{
	        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LoginActivity.this, "LoginActivity"));
	    }
		// AppConfig is static shared state. It is filled here before the rest of the screen reads
		// it, e.g. the version label uses getAppVersion.
		AppConfig.setAppType(23);
		AppConfig.setAppKey(BaseActivity.appKey);
		AppConfig.setAppToken(BaseActivity.appToken);
		AppConfig.setAppName(getResources().getString(R.string.app_name));
		AppConfig.setBaseUrl("https://api.example/mRechargeWSA/");
		AppConfig.setAppIcon(R.drawable.icon);
		AppConfig.setAppVersion("1.29");
		AppConfig.setPackageName("com.prisavo");
		
		dbHelper = new DatabaseHelper(this);
		dbHelper.updateValue(DatabaseHelper.configTable, -24);
		// Both cursors are read and closed later in this method, after the views exist.
		savedLoginCursor = dbHelper.getAllRecords(DatabaseHelper.loginTable);
		themeCursor = dbHelper.getAllRecords(DatabaseHelper.themeTable);

		basePage = new BaseActivity();
		deviceModel = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		appVersion = "1.29";

		hindiButton=findViewById(R.id.btnHindi);
		englishButton=findViewById(R.id.btnEnglish);

		// Each language button applies its locale twice, here and through LocaleHelper. It then
		// goes straight to HomePage and finishes this screen without any login step.
		englishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppLocale(LoginActivity.this, "en");
				localizedContext = LocaleHelper.setLocale(LoginActivity.this, "en");
				localeResources = localizedContext.getResources();
				Intent intent = new Intent(LoginActivity.this, HomePage.class);
				startActivity(intent);
				finish();
			}
		});

		hindiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppLocale(LoginActivity.this, "hi");
				localizedContext = LocaleHelper.setLocale(LoginActivity.this, "hi");
				localeResources = localizedContext.getResources();
				Intent intent = new Intent(LoginActivity.this, HomePage.class);
				startActivity(intent);
				finish();
			}
		});

		/** Animation for Logo Image **/
		final Animation an = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.scal);
		// Resetting and clearing first makes the logo animation start from its beginning each time
		// the screen is created.
		an.reset();
		ImageView ivicon = (ImageView) findViewById(R.id.imgicon);
		ivicon.clearAnimation();
		ivicon.startAnimation(an);

		Button loginButton = (Button) findViewById(R.id.btn);
		userIdInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.et_password);	
		forgotPasswordLink = (TextView) findViewById(R.id.forgot_password);
		rememberSwitch = (Switch) findViewById(R.id.chkRem);
		versionText = (TextView) findViewById(R.id.version_detail);
		signUpText = findViewById(R.id.signup);
		signUpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		versionText.setText("Version : " + AppConfig.getAppVersion());		
		if("http://api.example/mRechargeWSA/".toLowerCase().contains("www.alpha.example") || "http://api.example/mRechargeWSA/".toLowerCase().contains("www.beta.example") || "http://api.example/mRechargeWSA/".toLowerCase().contains("www.gamma.example"))
		{
			hiddenButton.setVisibility(View.GONE);
		}
		
		// Sets BaseActivity's static flags so the service and member lists count as pending for
		// the next screens.
		BaseActivity.serviceListPending = true;
		BaseActivity.memberListPending = true;
		
		sessionManager = new SessionManage(this);
		
		// Warns while typing as soon as the password holds a forbidden character. The dialog
		// appears again on every later change while one remains, and the login tap repeats the
		// same check.
		passwordInput.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				 Boolean blnFound = false;
				 String inputString = s.toString();
			   for (char c : forbiddenChars) 
				{
			      if (inputString.contains(Character.toString(c)))
			      {
			    	  blnFound = true;
			      }
			   }
			   if (blnFound)
		   		{
		   			BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.pwd_errormsg), R.drawable.error);
		   		}
			}
		});

		// Use DCIM on mounted external storage, otherwise the data directory
		storageDir = basePage.isExternalStorageMounted()? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM):Environment.getDataDirectory();

		// Create the app folder if it does not exist
		File myDir = new File(storageDir.getAbsoluteFile()+"/"+AppConfig.getAppName());
		// mkdirs is tried a second time when the first call returns false.
		if (!myDir.exists()) 
		{
			boolean result = myDir.mkdirs();
			if (!result)
			{
				myDir.mkdirs();
			}
		}
		
	   	// Only the first saved row is used. It fills both fields and turns on the remember switch.
	   	if (null != savedLoginCursor && savedLoginCursor.getCount()>0) 
		{
		    savedLoginCursor.moveToFirst();
		    userId = savedLoginCursor.getString(savedLoginCursor.getColumnIndex("UserID"));
		    password = savedLoginCursor.getString(savedLoginCursor.getColumnIndex("Password"));
		    userIdInput.setText(userId);
		    passwordInput.setText(password);
		    rememberSwitch.setChecked(true);
		}

		savedLoginCursor.close();
	   	// The theme name comes from the first theme row; with no rows, AppTheme.themeName keeps
	   	// its current value.
	   	if(themeCursor != null)
	   	{
	   		if(themeCursor.moveToFirst())
	   		{
	   			AppTheme.themeName = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
	   		}
	   	}
      	themeCursor.close();
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checks run in order: empty user ID, empty password, forbidden password
				// characters, then any user ID character that is not a letter or digit. The first
				// failure shows a dialog and stops. For example, "ab_1" fails on the underscore.
				if(userIdInput.getText().toString().length() == 0)
				{
					basePage.showSimpleErrorDialog(LoginActivity.this,getResources().getString(R.string.plsenteruseid));
				}
                else if(passwordInput.getText().toString().length() == 0)
                {
                    basePage.showSimpleErrorDialog(LoginActivity.this,getResources().getString(R.string.plsenterpassword));
                }
				else 
				{
					if(passwordInput.getText().toString().length() > 0)
					{
					   for (char c : forbiddenChars) 
					   {
				      		if (passwordInput.getText().toString().contains(Character.toString(c)))
				      		{
				      			basePage.showSimpleErrorDialog(LoginActivity.this,getResources().getString(R.string.pwd_errormsg));
				      			return;
				      		}
					   }
					}
					
					if(userIdInput.getText().toString().length() != 0)	// check special characters found or not in Username
					{
						Boolean blnSpclChar = false;
						for(int i = 0; i < userIdInput.getText().toString().length(); i++) 
						{
							char c = userIdInput.getText().toString().charAt(i);
			    			if (!(Character.isLetterOrDigit(c)))
			    			{
			    				blnSpclChar = true;
			    			}
					    }
					    
					    if(blnSpclChar)
					    {
                            basePage.showSimpleErrorDialog(LoginActivity.this,getResources().getString(R.string.uid_error));
                            return;
					    }
					}

					// The login table is cleared in both branches, so a checked switch stores only
					// the pair entered now.
					if (rememberSwitch.isChecked()) 
					{
					    // Replace the saved login
						dbHelper.clearTable(DatabaseHelper.loginTable);
					    dbHelper.saveLogin(userIdInput.getText().toString(), passwordInput.getText().toString());
					}
					else 
					{
					    // Clear the saved login
                        dbHelper.clearTable(DatabaseHelper.loginTable);
					}
			    	// These fields are set before performLogin because the service call reads them
			    	// rather than the input views.
			    	userId = userIdInput.getText().toString();
	  				password = passwordInput.getText().toString();

			    	if (BasePage.isNetworkConnected(LoginActivity.this)) 
					{
			    		// The last argument to buildLoginRequest is 0 when the user ID already has
			    		// a row in the device table and 1 when it has none.
			    		Cursor deviceCursor = dbHelper.getRecordsWhere(DatabaseHelper.deviceTable, "MobileNumber",userId);
	    				String loginRequest;
		    			if (null != deviceCursor && deviceCursor.getCount()>0) 
		    			{
		    				loginRequest = AppUtils.buildLoginRequest(userId, password, deviceModel+"-"+deviceSerial, osVersion, appVersion, 0);
		    			}
		    			else
		    			{
		    				loginRequest = AppUtils.buildLoginRequest(userId, password, deviceModel+"-"+deviceSerial, osVersion, appVersion, 1);
		    			}
	    				
	    				deviceCursor.close();
	    				performLogin(LoginActivity.this, loginRequest,"DoLogin");			    				
					}
					else 
					{
						BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.checkinternet), R.drawable.error);
					}
				}
			}
		});

		// Finishes this screen and then opens ForgetPwd with request code 1, sliding in from the
		// right.
		forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				final Intent intent = new Intent(LoginActivity.this, ForgetPwd.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
			}
		});
		
		// Tapping the version label opens BaseActivity.baseUrl through an ACTION_VIEW intent.
		versionText.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.baseUrl));
				startActivity(intent);
			}
		});
	}

	/**
	 * Dismisses any progress dialog when the screen leaves the foreground, e.g. when HomePage
	 * starts after login.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		BasePage.dismissProgress();
	}

	TextView versionText, forgotPasswordLink;
	EditText userIdInput;
	
    /**
     * Takes a View, the shape of an onClick handler, and opens the Enquiry screen with the same
     * slide animation as the other forward moves.
     */
    public void openEnquiry(View view) 
    {
	  	    Intent intent = new Intent(LoginActivity.this,Enquiry.class);
	  	    startActivity(intent);
	  	    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}
}
