/*
 * Runs the main screen: a bottom navigation bar swaps four fragments into one container, a footer
 * shows the news text, and location permission handling leads to a single GPS fix stored in
 * latitude, longitude and accuracy. onCreate installs the crash handler and asks for location
 * permissions. It then copies the stored group numbers into SessionConfig and, depending on how
 * memberGroup compares with baseGroup, loads either the service list or the member list, guarded
 * by static pending flags in BaseActivity. onRefresh fetches MicroATM parameters with a SOAP post
 * and launches the external MicroATM app for a result, and that result can trigger a balance
 * refresh. The balance receiver is registered in onCreate and onResume and unregistered in
 * onPause.
 */
package com.prisavo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.interfaces.DiscountListener;
import com.norvalia.callback.MemberListCallback;
import com.norvalia.interfaces.ServiceListCallback;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberInfo;
import com.norvalia.model.ServiceInfo;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.request.MemberListRequest;
import com.norvalia.requests.NewsRequest;
import com.norvalia.requests.ServiceListRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prisavo.crash.CrashHandler;
import com.prisavo.fragment.HomeFragment;
import com.prisavo.fragment.ProfileFragment;
import com.prisavo.fragment.ReportFragment;
import com.prisavo.fragment.SupportFragment;
import com.prisavo.listener.ActionListener;
import com.prisavo.listener.RefreshListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Acts as the RefreshListener whose onRefresh starts the MicroATM flow, and as the ActionListener
 * that supplies the logout and status dialogs.
 */
public class HomePage extends BaseActivity implements DiscountListener, ActionListener, RefreshListener {
    /**
     * Set in onCreate to a fixed literal, which is then passed to checkAppUpdate in the
     * member-list branch.
     */
    static String appVersion;
    DatabaseHelper dbHelper;
    private BottomNavigationView bottomNavigation;
    /**
     * Static, so every HomePage instance shares it; onCreate binds it to the R.id.home_foter view
     * and either hides it or fills it with BaseActivity.newsText.
     */
    static TextView footerText;
    /**
     * accuracy, latitude and longitude stay null until the GPS listener in requestLocation
     * receives its first fix.
     */
    private String accuracy;

    private String latitude;
    private String longitude;

    /**
     * Starts as the fine and coarse pair set in onCreate. onRequestPermissionsResult checks this
     * field, not the array the system passes in.
     */
    String[] permissions;
    /**
     * Assigned in onCreate and again in loadLastLocation; requestLocation dereferences it without
     * a null check, so it must be set before that call.
     */
    private LocationManager locationHelper;

    /**
     * crefId takes the CREFID value from the MicroATM response, and passingData holds a JSON copy
     * of every extra sent to that app.
     */
    String crefId, passingData;

    /**
     * Registered with BasePage under the action "home_bal_update". It reads the "isNews" extra and
     * reads "isBal" only when isNews is true.
     */
    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNews = intent.getBooleanExtra("isNews", false);
            if (isNews) {
                boolean isBalance = intent.getBooleanExtra("isBal", false);
            }
        }
    };

    /**
     * The dialog cannot be cancelled, so its only way out is the button. That button opens this
     * app's details page in system Settings through a "package:" URI with request code 100, which
     * onActivityResult does not handle.
     */
    private void showPermissionDeniedDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(i, 100); // request code
            }
        });
        alertDialog.show();
    }

    /**
     * Called from onRefresh. Each failure path shows an error dialog: an old SDK, no network, a
     * transport error, a non-zero STCODE or a parse failure.
     */
    private void requestMicroAtmParams() {
        try {
            // Build.VERSION_CODES.M is API level 23, so any device below it stops here before a
            // request is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                BasePage.showErrorDialog(this, "Minimum Android Version 7  is required for use this service", R.drawable.error);

            } else if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this, Objects.requireNonNull(getResources().getString(R.string.checkinternet)), R.drawable.error);
            } else {
                // The progress dialog shown here is dismissed in both the onError and onResponse
                // callbacks.
                BasePage.showProgress(this);

                // The mobile number and SMS password are trimmed before being placed in the
                // request XML, which buildSoapEnvelope wraps under the action "MGAEPSParameter".
                String soapRequest = buildSoapEnvelope("<MRREQ><REQTYPE>MGAEP</REQTYPE><MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD><TYPE>1</TYPE></MRREQ>", "MGAEPSParameter");


                // Posts the envelope as raw bytes (getBytes uses the platform default charset) to
                // the base URL plus "OtherService.asmx". The tag lets the networking library
                // cancel the request by name.
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(soapRequest.getBytes());
                request.setTag("MGAEPSParameter");
                request.setPriority(Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        BasePage.dismissProgress();
                        BasePage.showErrorDialog(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body is ignored: no message is shown.
                        BasePage.dismissProgress();
                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgress();
                                // Cuts from the first "{" to the last "}" inclusive, so JSON
                                // wrapped in SOAP XML can be parsed. For example,
                                // "<r>{"MRRESP":{"STCODE":0}}</r>" yields {"MRRESP":{"STCODE":0}}.
                                // With no brace, indexOf returns -1, substring throws, and the
                                // catch below shows the common error.
                                JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                // With STCODE 0, STMSG is an object of parameters. Otherwise STMSG
                                // is read as a plain string and shown as the error.
                                if (mrresp.getInt("STCODE") == 0) {
                                    JSONObject microAtmParams = mrresp.getJSONObject("STMSG");

                                    BasePage.dismissProgress();
                                    boolean isAppInstalled;
                                    // getPackageInfo throws NameNotFoundException when the package
                                    // is absent, and that exception is what marks the MicroATM app
                                    // as not installed.
                                    try {
                                        getPackageManager().getPackageInfo("org.briradex.microatm", 0);
                                        isAppInstalled = true;
                                    } catch (PackageManager.NameNotFoundException ex) {
                                        isAppInstalled = false;
                                    }

                                    if (isAppInstalled) {
                                        // Launches a named activity in the MicroATM package
                                        // explicitly. Each getString throws a JSONException if
                                        // STMSG lacks that key, and the outer catch turns this
                                        // into the common error dialog.
                                        Intent i = new Intent();
                                        i.setComponent(new ComponentName("org.briradex.microatm", "org.briradex.microatm.BluetoothMacSearchActivity"));
                                        i.putExtra("saltkey", microAtmParams.getString("SAK"));
                                        i.putExtra("secretkey", microAtmParams.getString("SK"));
                                        i.putExtra("bcid", microAtmParams.getString("BCID"));
                                        i.putExtra("userid", AppPrefs.getUserId());
                                        i.putExtra("bcemailid", microAtmParams.getString("BCEMAIL"));
                                        i.putExtra("phone1", microAtmParams.getString("PH"));
                                        i.putExtra("clientrefid", microAtmParams.getString("CREFID"));
                                        // vendorid and udf1 through udf4 are always sent as empty
                                        // strings.
                                        i.putExtra("vendorid", "");
                                        i.putExtra("udf1", "");
                                        i.putExtra("udf2", "");
                                        i.putExtra("udf3", "");
                                        i.putExtra("udf4", "");
                                        crefId = microAtmParams.getString("CREFID");

                                        // Keep a JSON copy of everything handed to the MicroATM app
                                        Bundle extras = i.getExtras();
                                        JSONObject extrasJson = new JSONObject();
                                        // A failure on one key shows a dialog and logs the
                                        // exception, but the loop goes on to the remaining keys.
                                        for (String key : extras.keySet()) {
                                            try {
                                                extrasJson.put(key, extras.get(key));
                                            } catch (Exception e) {
                                                BasePage.showErrorDialog(HomePage.this, "Data Passing Error", R.drawable.error);
                                                e.printStackTrace();
                                            }
                                        }
                                        passingData = extrasJson.toString();


                                        // Request code 1236 is the only code onActivityResult acts
                                        // on.
                                        startActivityForResult(i, 1236);
                                    } else {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomePage.this);
                                        alertDialog.setTitle("Get Service");
                                        alertDialog.setMessage("MicroATM Service not installed. Click OK to download .");
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // Opens the app's store listing through ACTION_VIEW.
                                                    // If no activity can handle it, the exception is
                                                    // only printed.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.briradex.microatm")));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }

                                } else {
                                    BasePage.showErrorDialog(HomePage.this, mrresp.getString("STMSG"), R.drawable.error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgress();
                                BasePage.showErrorDialog(HomePage.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            // This outer catch only prints exceptions thrown while checking state or building the
            // request; the callbacks handle their own errors.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both fine and coarse location are granted. Otherwise it tries the cached
     * fix first and falls back to a live GPS request when the cache is empty.
     */
    private void loadLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            // Passing false for enabledOnly means the chosen provider may be disabled; it is
            // picked for coarse accuracy and no cost.
            String bestProvider = locationManager.getBestProvider(criteria, false);
            Location location = locationManager.getLastKnownLocation(bestProvider);

            // getLastKnownLocation returns null when the provider has no cached fix, for example
            // right after boot.
            if (location != null) {
                String lastLatitude = "" + location.getLatitude();
                String lastLongitude = "" + location.getLongitude();
                String lastAccuracy = "" + location.getAccuracy();

            } else {
                // Reassigning permissions to the fine-only array also changes what
                // onRequestPermissionsResult and onPermissionsGranted compare against later.
                locationHelper = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                requestLocation(permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }
        }
    }

    /**
     * Each of the four show methods builds a new fragment and replaces whatever R.id.container
     * holds, with no back stack entry, so Back reaches onBackPressed instead of the previous tab.
     */
    private void showSupportFragment() {
        SupportFragment supportFragment = new SupportFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, supportFragment);
        fragmentTransaction.commit();
    }

    /**
     * Called both from the navigation listener and from the service-list callback in onCreate.
     */
    private void showHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, homeFragment);
        fragmentTransaction.commit();
    }

    private void showProfileFragment() {
        ProfileFragment profileFragment = new ProfileFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, profileFragment);
        fragmentTransaction.commit();
    }

    private void showReportsFragment() {
        ReportFragment reportFragment = new ReportFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, reportFragment);
        fragmentTransaction.commit();
    }

    /**
     * Permissions are requested with code 5000, but onRequestPermissionsResult ignores the request
     * code. If GPS is disabled, no update is requested and the location fields stay as they were.
     */
    private void requestLocation(String[] permissions) {
        if (!BasePage.hasPermissions(this, permissions)) {
            // Permissions are required for app to work properly
            ActivityCompat.requestPermissions(this, permissions, 5000);
        } else {
            if (locationHelper.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A minimum time of 0 ms and a minimum distance of 0 m ask for the first fix as
                // soon as it is available.
                locationHelper.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        longitude = String.valueOf(location.getLongitude());
                        latitude = String.valueOf(location.getLatitude());
                        accuracy = String.valueOf(location.getAccuracy());
                        // Removing the listener inside its first callback makes this a one-shot
                        // fix.
                        locationHelper.removeUpdates(this);
                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                });
            }
        }
    }

    /**
     * BottomNavigationMenuView and BottomNavigationItemView are restricted library classes, hence
     * the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    private void setupBottomNavigation() {

        NavViewUtils.disableShiftMode(bottomNavigation);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the tapped item as selected. An unknown id returns false
                // and leaves the selection unchanged.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        showHomeFragment();
                        return true;
                    case R.id.nav_profile:
                        showProfileFragment();
                        return true;
                    case R.id.nav_reports:
                        showReportsFragment();
                        return true;
                    case R.id.nav_support:
                        showSupportFragment();
                        return true;
                }
                return false;

            }
        });

        // Start with no bottom navigation item highlighted
        View view = bottomNavigation.getChildAt(0);
        // This cast depends on the first child of the library's view being its menu view; any
        // other child type throws a ClassCastException.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) view;

        // The items stay unchecked until onCreate calls setSelectedItemId for a recognised
        // backpage value.
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            item.setChecked(false);
        }
    }

    /**
     * Runs only when the network is up. It is called after the MicroATM app returns a status other
     * than "106".
     */
    protected void refreshHomeBalance() {
        try {
            if (BasePage.isNetworkConnected(HomePage.this)) {
                BalanceRequest objBal = new BalanceRequest(HomePage.this, new StringCallback() {
                    @Override
                    public void onResult(String response) {
                        // AppPrefs.getBalance is read inside the callback, after the request has
                        // finished.
                        pendingTitle = "Your Current Balance is " + AppPrefs.getBalance();
                        BasePage.updateHomeBalance();
                    }
                },
                        "", 0.0, 0, "", "", "BALANCE", "DISCOUNT", false);
                objBal.fetchBalance("GetBalance");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions are both printed and reported to Crashlytics.
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onConfirm() {
    }

    /**
     * Builds a custom dialog from R.layout.toast_logout_back. The transparent window background
     * lets the layout's own shape show through, and the icon is always set to
     * R.drawable.confirmation.
     */
    @Override
    public void showLogoutDialog(Context context, String title, int icon) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.toast_logout_back);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_errormsg);
            Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView errorIcon = (ImageView) dialog.findViewById(R.id.error_icon);
            errorIcon.setBackgroundResource(R.drawable.confirmation);


            txtTitle.setText(title);

            btn_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The dialog is dismissed before logout is called with this activity.
                    logout(HomePage.this);
                }
            });

            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog cannot be cancelled, so only the OK and Cancel buttons close it.
            dialog.setCancelable(false);
            dialog.show();

        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    @Override
    public void onSelected(int position) {
        int color = getResources().getColor(R.color.statusBarColor);
    }

    /**
     * A response status of "0" is handled as success here and in the news callback. In that case
     * the success alert is built and a balance update is broadcast before it is shown; otherwise
     * the response message appears as an error dialog.
     */
    @Override
    public void showStatusAlert() {
        if (AppPrefs.getResponseStatus().equals("0")) {

            androidx.appcompat.app.AlertDialog.Builder alertbox = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertbox.setTitle(R.string.app_name);
            alertbox.setMessage(AppPrefs.getResponseMessage());
            alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            BasePage.broadcastBalanceUpdate(this);
            alertbox.show();
        } else {
            BasePage.showErrorDialog(this, AppPrefs.getResponseMessage(), R.drawable.error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the MicroATM app; status "106" skips the balance refresh
        if (requestCode == 1236 && data != null) {
            // The status and message are shown in the error dialog for every MicroATM result that
            // has data. A missing extra prints as "null", for example "null - null".
            BasePage.showErrorDialog(HomePage.this, data.getStringExtra("StatusCode") + " - " + data.getStringExtra("Message"), R.drawable.error);
            if (!Objects.equals(data.getStringExtra("StatusCode"), "106")) {
                refreshHomeBalance();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // drawerLayout may be null, so the check guards the drawer call.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // When no drawer is open, Back never finishes the activity directly; it asks for exit
            // confirmation through the logout dialog.
            showLogoutDialog(this, getResources().getString(R.string.exit), R.drawable.icon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        // The instanceof check keeps a recreated activity from installing a second CrashHandler
        // over the first.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        showMainTitle();
        locationHelper = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // If permissions are already granted, it goes straight to loadLastLocation; otherwise the
        // answer arrives in onRequestPermissionsResult with request code 1.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            loadLastLocation();
        }

        SessionManage sessionManager = new SessionManage(this);
        if (isExternalStorageMounted()) {
            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
        } else {
            Environment.getDataDirectory();
        }

        BaseActivity.enableNetworkStateReceiver(this);
        dbHelper = new DatabaseHelper(this);
        BasePage.registerReceiver(this, balanceReceiver, "home_bal_update");

        // This value is the version compared by checkAppUpdate in the member-list branch.
        appVersion = "1.29";
        footerText = (TextView) findViewById(R.id.home_foter);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottomNavigation);

        try {
            // SessionConfig is updated only when both stored strings are non-empty. A non-numeric
            // value such as "abc" makes parseInt throw, which is logged and shown as a toast, and
            // SessionConfig keeps its earlier values.
            if (!AppPrefs.getMemberGroup().equalsIgnoreCase("") &&
                    !AppPrefs.getBaseGroup().equalsIgnoreCase("")) {
                com.norvalia.SessionConfig.memberGroup = Integer.parseInt(AppPrefs.getMemberGroup());
                com.norvalia.SessionConfig.baseGroup = Integer.parseInt(AppPrefs.getBaseGroup());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            Toast.makeText(this, getResources().getString(R.string.numberformaterror), Toast.LENGTH_LONG).show();
        }

        try {
            // Chooses the branch. For example, memberGroup 5 and baseGroup 3 load the service
            // list, while memberGroup 2 and baseGroup 3 load the member list.
            if (com.norvalia.SessionConfig.memberGroup >= com.norvalia.SessionConfig.baseGroup) {

                // Runs only while the static flag is true. The flag is cleared right after the
                // request is started, not when it finishes.
                if (BaseActivity.serviceListPending) {
                    fetchNewsList(this);

                    // The table is created before the query so getAllRecords has a table to read.
                    dbHelper.createTable(DatabaseHelper.SERVICE_TABLE);
                    Cursor cur = dbHelper.getAllRecords(DatabaseHelper.SERVICE_TABLE);
                    // The service list is fetched only when the table is empty or the query
                    // returned null. In that case the callback shows the home fragment; otherwise
                    // the container is filled only through the navigation listener.
                    if (cur == null || cur.getCount() <= 0) {
                        ServiceListRequest serviceListRequest = new ServiceListRequest(this, new ServiceListCallback() {
                            @Override
                            public void onResult(ArrayList<ServiceInfo> arrI) {

                                showHomeFragment();

                            }
                        }, "SERVICEID", "SERVICENAME", "SMSCODE", "SERVICETYPE", "SERVICEMODE", "OPERATORID", true);
                        serviceListRequest.fetchServiceList("GetServiceList");
                    }
                    // The cursor is closed whether or not a fetch was started.
                    if (cur != null) {
                        cur.close();
                    }

                    BaseActivity.serviceListPending = Boolean.FALSE;
                }
            } else {
                if (BaseActivity.memberListPending) {
                    fetchNewsList(this);

                    try {
                        MemberListRequest objMember = new MemberListRequest(this, new MemberListCallback() {
                            @Override
                            public void onResult(ArrayList<MemberInfo> result) {

                            }

                        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL");
                        objMember.fetchMemberList("GetMemberList");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Crashlytics.logException(e1);
                    }

                    // The update check runs only in the member-list branch, once per pass while
                    // the flag is set.
                    checkAppUpdate(this, appVersion);

                    // Same as serviceListPending: the member list and update check run once while
                    // the flag stays false.
                    BaseActivity.memberListPending = Boolean.FALSE;
                }
            }

        } catch (Exception e) {
            // Any exception from either branch is printed and sent to Crashlytics, and onCreate
            // continues.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // With empty news, the footer is hidden. Otherwise it is selected and forced to one line,
        // which a TextView needs for marquee scrolling when its layout sets that ellipsize mode.
        if (BaseActivity.newsText.equals("")) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setSelected(true);
            footerText.setSingleLine(true);
            footerText.setText(BaseActivity.newsText);
        }
        setupBottomNavigation();
        try {
            // A failure here is only printed and does not stop onCreate.
            fetchStateList(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Tapping the footer fetches fresh news when online; with no network, the tap does
        // nothing.
        footerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (BasePage.isNetworkConnected
                            (HomePage.this)) {

                        NewsRequest objNews = new NewsRequest(HomePage.this, new StringCallback() {
                            public void onResult(String result) {
                                BasePage.dismissProgress();
                                if (AppPrefs.getResponseStatus().equals("0")) {
                                    BaseActivity.newsText = result;
                                    Intent in = new Intent(HomePage.this, NewsTickerActivity.class);
                                    startActivity(in);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    // finish removes HomePage from the back stack after the ticker
                                    // screen opens.
                                    finish();
                                } else {
                                    try {
                                        BasePage.showErrorDialog(HomePage.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        // The progress dialog shown here is dismissed at the start of the news
                        // callback for both outcomes.
                        BasePage.showProgress(HomePage.this);
                        objNews.fetchNews("GetNewsList");

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });

        // The "backpage" extra picks the starting tab. Mapping null to "" avoids the
        // NullPointerException a switch on a null String would throw, and an unknown value leaves
        // every tab unchecked.
        String backpage = getIntent().getStringExtra("backpage");

        switch (backpage == null ? "" : backpage) {
            case "support":
                // setSelectedItemId fires the navigation listener, and that listener puts the
                // matching fragment into the container.
                bottomNavigation.setSelectedItemId(R.id.nav_support);
                break;
            case "report":
                bottomNavigation.setSelectedItemId(R.id.nav_reports);
                break;
            case "profile":
                bottomNavigation.setSelectedItemId(R.id.nav_profile);
                break;
            case "home":
                bottomNavigation.setSelectedItemId(R.id.nav_home);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Dismisses any open progress dialog and unregisters the receiver, which onResume
        // registers again.
        BasePage.dismissProgress();
        BasePage.unregisterReceiver(this, balanceReceiver);
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code and the system's arrays are ignored, so the code 1 and code 5000
        // requests both end up here. For example, granting fine but denying coarse under the
        // two-permission array fails this check and shows the settings dialog.
        if (BasePage.hasPermissions(this, this.permissions)) {
            loadLastLocation();
        } else {
            showPermissionDeniedDialog();
        }
    }


    @Override
    protected void onResume() {
        // The receiver is registered before super.onResume.
        BasePage.registerReceiver(this, balanceReceiver, "home_bal_update");
        super.onResume();
    }


    @Override
    public void onRefresh() {
        // A refresh from a fragment or listener starts the MicroATM parameter request.
        requestMicroAtmParams();
    }


    public void onPermissionsGranted(int requestCode, ArrayList<String> permissionsGranted) {
        // Only the counts are compared. For example, the fine-only array has length 1, so one
        // granted entry is enough to start requestLocation.
        if (permissions.length == permissionsGranted.size()) {
            requestLocation(permissions);
        }

    }
}
