/*
 * Shared parent activity that provides app-wide behaviour to the screens built on it: drawer-menu
 * navigation driven by broadcasts, device re-registration when a token broadcast arrives, a news
 * ticker fetched over SOAP, payment and wallet choice dialogs, logout, and opening downloaded
 * files. onCreate installs the crash handler and registers the drawer receiver until onDestroy,
 * while the token receiver is registered only between onResume and onPause. Static fields such as
 * selectedWalletOption, newsText and paymentDialog keep state across instances and subclasses.
 * Several dialogs cast their Context to ActionListener, so callers of those methods must pass an
 * activity that implements it.
 */
package com.prisavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norvalia.AppController;
import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.SessionCache;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.callback.StringCallback;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.RechargeInfo;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.request.LastRechargeRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends BasePage {

    /**
     * One-based wallet choice: showWalletSelection stores list index plus one and preselects this
     * value minus one, so picking the third entry (index 2) stores 3, and Cancel resets it to 1.
     */
    public static int selectedWalletOption = 1;
    public static Boolean serviceListPending = true;
    /**
     * statusCode is overwritten with STCODE on every news response; payment methods take a
     * parameter named operatorCode that hides this static field.
     */
    public static String statusCode, operatorCode;
    /**
     * Joined news text, each item followed by "..", kept between fetches and pushed into
     * HomePage.footerText.
     */
    public static String newsText = "";
    static String baseUrl = "http://www.devstudio.example/";
    public static Boolean memberListPending = true;
    public static Boolean showRechargeType = false;
    /**
     * Rebuilt as a new empty list at the start of every fetchNewsList call, before the
     * connectivity check.
     */
    public static ArrayList<String> newsList;
    @SuppressLint("SdCardPath")
    public static String databasePath = "/data/data/com.prisavo/databases/";
    public static String appName="demoapp ";
    // Key and token of this app, handed to AppConfig at login
    public static String appKey = "", appToken = "";
    // Pay Online Variables
    static AlertDialog paymentDialog;
    /**
     * Raw STMSG value; whether it is a JSONArray or a JSONObject decides which parsing branch
     * fetchNewsList takes.
     */
    Object stMessage;
    String currentNews;
    String newsId;
    StringBuilder newsBuilder;
    String pendingTitle;
    /**
     * Replaced with a new SessionManage on every token broadcast.
     */
    SessionManage sessionManager2;

    /**
     * Turns off the manifest-declared NetworkStateReceiver through PackageManager, so it stops
     * getting broadcasts. DONT_KILL_APP keeps the running process alive during the change. Logout
     * calls this on both its success and error paths.
     */
    public static void disableNetworkStateReceiver(Context context) {
        // Disable network state receiver
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Counterpart of disableNetworkStateReceiver that sets the same component back to enabled.
     */
    public static void enableNetworkStateReceiver(Context context) {
        // Enable network state receiver
        ComponentName receiver = new ComponentName(context, NetworkStateReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Builds a GNL request from the stored mobile number and SMS password, wraps it with
     * buildSoapEnvelope and posts it asynchronously to service.asmx, so the method returns before
     * any news arrives. The builder and list are cleared first, so a call made while offline
     * empties newsList but leaves the old newsText in place. Nothing is sent and no message is
     * shown when there is no connection.
     */
    public void fetchNewsList(final Context context) {

        newsBuilder = new StringBuilder();
        newsList = new ArrayList<>();

        try {
            if (BasePage.isNetworkConnected(context)) {

                String requestXml = "<MRREQ>" + "<REQTYPE>GNL</REQTYPE>" + "<MOBILENO>" + AppPrefs.getMobileNo().trim() + "</MOBILENO>" + "<SMSPWD>" + AppPrefs.getSmsPassword().trim() + "</SMSPWD>" + "</MRREQ>";

                final String methodName = "GetNewsList";

                String soapEnvelope = buildSoapEnvelope(requestXml, methodName);

                AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapEnvelope.getBytes())
                        .setTag(methodName)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if (!response.isEmpty()) {
                                        JSONObject resp, reqObj = null;
                                        JSONArray reqArray = null;
                                        // Takes the text from the first '{' to the last '}' so
                                        // that markup around the JSON is dropped; for example
                                        // "<r>{"MRRESP":{...}}</r>" yields the inner object. A
                                        // reply with no braces makes substring throw, and the
                                        // catch below shows the error dialog.
                                        resp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        reqObj = resp.getJSONObject("MRRESP");
                                        // STCODE is saved both in the static statusCode and in
                                        // AppPrefs, where other screens read the last response
                                        // status.
                                        AppPrefs.setResponseStatus(statusCode = reqObj.getString("STCODE"));
                                        stMessage = reqObj.get("STMSG");
                                        // An array STMSG is treated as a list of news items and
                                        // every entry is added whatever the status code is. A
                                        // single-object STMSG is used as news only when the status
                                        // is "0".
                                        if (stMessage instanceof JSONArray) {
                                            reqArray = reqObj.getJSONArray("STMSG");
                                            for (int j = 0; j < reqArray.length(); j++) {
                                                reqObj = reqArray.getJSONObject(j);
                                                newsId = reqObj.getString("NEWSID");
                                                currentNews = reqObj.getString("NEWS");
                                                newsBuilder.append(currentNews);
                                                // Each item is followed by "..", so items "A" and
                                                // "B" give the ticker text "A..B..".
                                                newsBuilder.append("..");
                                                newsList.add(currentNews);

                                            }
                                        } else if (stMessage instanceof JSONObject) {
                                            if (statusCode.equals("0")) {
                                                reqObj = reqObj.getJSONObject("STMSG");
                                                newsId = reqObj.getString("NEWSID");
                                                currentNews = reqObj.getString("NEWS");
                                                newsBuilder.append(currentNews);
                                                newsBuilder.append("..");
                                                newsList.add(currentNews);
                                            } else {
                                                // On a non-zero status the STMSG value is saved as
                                                // text into the shared response message instead of
                                                // being shown as news.
                                                AppPrefs.setResponseMessage(reqObj.getString("STMSG"));
                                            }
                                        }
                                        newsText = newsBuilder.toString();
                                        HomePage.footerText.setText(newsText);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any parse or lookup failure in the handling above ends here
                                    // and shows a generic error dialog.
                                    showErrorDialog(BaseActivity.this, "PayUMoneySDK Sample  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // The error code and body are logged only when the code is
                                // non-zero; the detail is always logged and a generic error dialog
                                // is shown.
                                if (error.getErrorCode() != 0) {
                                    Log.d("Jordan", "onError errorCode : " + error.getErrorCode());
                                    Log.d("Jordan", "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d("Jordan", "onError errorDetail : " + error.getErrorDetail());
                                showErrorDialog(BaseActivity.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Calls super.onCreate before installing the crash handler and registering the drawer
     * receiver, which stays registered until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Install the app's crash handler
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) { //So it won't override our own uncaughtHandler if called twice
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "BaseActivity"));
        }

        BasePage.registerReceiver(this, drawerMenuReceiver, "drawer_menu");

    }

    /**
     * Handles "token_send" broadcasts by storing the current Firebase instance token and calling
     * registerDevice. The extras success_dialog and progressNeed default to false when absent, and
     * failures are logged to Crashlytics and shown in an error dialog.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            sessionManager2 = new SessionManage(context);
            sessionManager2.setToken(FirebaseInstanceId.getInstance().getToken());

            try {
                registerDevice(BaseActivity.this, sessionManager2, intent.getBooleanExtra("success_dialog", false), intent.getBooleanExtra("progressNeed", false));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                showErrorDialog(BaseActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }

        }
    };
    /**
     * Maps the menu_name extra to a screen by comparing it with localized string resources. The
     * sender must include menu_name because equals is called on it directly. Each matching branch
     * first closes the drawer.
     */
    BroadcastReceiver drawerMenuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String menuName = intent.getStringExtra("menu_name");

            // startActivity and then finish leaves the new screen in place of this one on the back
            // stack, and overridePendingTransition applies the slide animation to that switch.
            if (menuName.equals(getResources().getString(R.string.home_page))) {
                drawerLayout.closeDrawer(Gravity.START);
                Intent iHome = new Intent(BaseActivity.this, HomePage.class);
                iHome.putExtra("backpage", "home");
                startActivity(iHome);
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }

            if (menuName.equals(getResources().getString(R.string.trnstatus))) {
                drawerLayout.closeDrawer(Gravity.START);
                Intent itrn = new Intent(context, TransactionStatus.class);
                itrn.putExtra("activity_name", "Homepage");
                startActivity(itrn);
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }

            if (menuName.equals(getResources().getString(R.string.contactus))) {
                drawerLayout.closeDrawer(Gravity.START);
                Intent icontct = new Intent(context, ContactUs.class);
                startActivity(icontct);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
            }

            if (menuName.equals(getResources().getString(R.string.whatsapp))) {
                drawerLayout.closeDrawer(Gravity.START);
                // Builds a wa.me link from the fixed prefix 91 followed by the stored WhatsApp
                // number and hands it to any app that can view it.
                String url = "https://wa.me/91" + AppPrefs.getWhatsappNo();
                Intent iWhtsApp = new Intent(Intent.ACTION_VIEW);
                iWhtsApp.setData(Uri.parse(url));
                startActivity(iWhtsApp);
                finish();
            }

            if (menuName.equals(getResources().getString(R.string.notification_txt))) {
                drawerLayout.closeDrawer(Gravity.START);
                Intent iNotfy = new Intent(context, NotificationList.class);
                startActivity(iNotfy);
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            if (menuName.equals(getResources().getString(R.string.btn_logout))) {
                drawerLayout.closeDrawer(Gravity.START);
                logout(BaseActivity.this);
            }

            // Fetches recent transactions before leaving, so the next screen opens only when the
            // server reports success.
            if (menuName.equals(getResources().getString(R.string.ministatement))) {
                drawerLayout.closeDrawer(Gravity.START);

                try {
                    if (BasePage.isNetworkConnected(BaseActivity.this)) {
                        // Ten field names passed in this order as the request's columns; the
                        // constructor call below takes them by index 0 to 9.
                        final String[] requestparameter = {"TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE"};
                        LastRechargeRequest lstRechargerequest = new LastRechargeRequest(BaseActivity.this, new RechargeListCallback() {
                            @Override
                            public void onResult(ArrayList<RechargeInfo> rechargelist) {

                                // Success is judged by the status that the request stored in
                                // AppPrefs, not by the list passed to this callback.
                                String status = AppPrefs.getResponseStatus();

                                if (status.equals("0")) {
                                    Intent iLstRecharge = new Intent(context, com.prisavo.LastRecharge.class);
                                    iLstRecharge.putExtra("backpage", "home");
                                    startActivity(iLstRecharge);
                                    finish();
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                } else if (!status.equals("0")) {
                                    BasePage.showErrorDialog(context, AppPrefs.getResponseMessage(), R.drawable.error);
                                }
                            }
                        }, requestparameter[0], requestparameter[1], requestparameter[2], requestparameter[3], requestparameter[4], requestparameter[5], requestparameter[6], requestparameter[7], requestparameter[8], requestparameter[9]);

                        lstRechargerequest.fetchLastRecharge("GetLastRecharge");
                    } else {
                        // Offline, the statement is not requested and a check-internet dialog is
                        // shown instead.
                        showErrorDialog(context, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        BasePage.unregisterReceiver(this, drawerMenuReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The token receiver is active only while this activity is in the foreground; onResume
        // registers it again.
        BasePage.unregisterReceiver(this, tokenReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        BasePage.registerReceiver(this, tokenReceiver, "token_send");
        super.onResume();
    }

    public void startOnlinePayment(Context context, String memberCode, double amount,String transactionType, String method, String operatorCode) {
    }

    /**
     * Starts a BalanceRequest for the member and amount with fixed extras "BALANCE", "DISCOUNT"
     * and true, sent under the given method name. The result is read from the AppPrefs status: on
     * "0" a confirm dialog with the server message appears and a balance-update broadcast is sent;
     * otherwise the context's ActionListener gets onSelected(0) and an error dialog appears.
     * Offline, only a short toast is shown.
     */
    public void payFromWallet(final Context context, String memberCode, double amount,
                              final String transactionType, final String method, final String operatorCode) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        try {
            if (BasePage.isNetworkConnected(context)) {
                new BalanceRequest(context, new StringCallback() {
                    @Override
                    public void onResult(String responseString) {

                        if (AppPrefs.getResponseStatus().equals("0")) {
                            showConfirmDialog(BaseActivity.this, AppPrefs.getResponseMessage(), R.drawable.success);
                            broadcastBalanceUpdate(context);
                        } else {
                            ((ActionListener) context).onSelected(0);
                            showErrorDialog(context, AppPrefs.getResponseMessage(), R.drawable.error);
                        }

                    }
                }, memberCode, amount, 0, transactionType, operatorCode, "BALANCE", "DISCOUNT", true).fetchBalance(method);

            } else {
                Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }

    }

    /**
     * Uses the focused view of the given activity for the window token but this activity's input
     * method service. When nothing has focus it does nothing.
     */
    public void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();

        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * Sends the logout XML to DoLogout through Volley under the tag "Logout". The success and
     * error listeners run the same local teardown, so the user is logged out on the device even
     * when the server call fails. The context must be an Activity, because it is cast in order to
     * finish it.
     */
    public void logout(final Context context) {

        String requestXML = AppUtils.buildLogoutRequest();

        String REQUEST_TAG = "Logout";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx/DoLogout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show();
                        pendingRequestCount = 0;
                        Log.d("PayUMoneySDK Sample", response);

                        // Dropping the cached session instance makes later screens unable to use
                        // the old session data.
                        SessionCache.instance = null;

                        disableNetworkStateReceiver(context);

                        // Cancels any other queued requests that carry the Logout tag once this
                        // response has arrived.
                        AppController.getInstance().getRequestQueue().cancelAll("Logout");

                        dismissProgress();

                        Intent i = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP removes activities above an existing LoginActivity, and
                        // NEW_TASK allows starting from a non-activity context.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        ((Activity) context).finish();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PayUMoneySDK Sample", "Error: " + error.getMessage());
                SessionCache.instance = null;

                disableNetworkStateReceiver(context);

                AppController.getInstance().getRequestQueue().cancelAll("Logout");

                dismissProgress();

                pendingRequestCount = 0;
                Intent i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                ((Activity) context).finish();
            }
        }) {
            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> headers = new HashMap<>();
                headers.put("sRequest", requestXML);
                return headers;
            }

        };

        // The timeout comes from the inherited timeoutMillis, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, REQUEST_TAG);

    }

    /**
     * Offers two choices, with the wallet label showing the stored balance, and no item is
     * preselected (-1). Tapping an item acts at once and then dismisses the dialog through the
     * static paymentDialog. Index 0 pays from the wallet with the caller's method, and index 1
     * always passes "PGPaymentProcess" instead.
     */
    public void showPaymentOptions(final Context context, final String memberCode, final double amount, final String transactionType, final String method, final String operatorCode) {
        final CharSequence[] items = new CharSequence[]{"Wallet Rs " + AppPrefs.getBalance(), "Online Payment"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Payment Option");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        payFromWallet(context, memberCode, amount, transactionType, method, operatorCode);
                        break;
                    case 1:
                        startOnlinePayment(context, memberCode, amount, transactionType, "PGPaymentProcess", operatorCode);
                        break;
                }
                paymentDialog.dismiss();
            }
        });
        paymentDialog = builder.create();
        paymentDialog.show();
    }

    /**
     * Shares the file through a FileProvider content URI whose authority is the package name plus
     * ".fileprovider", which must match the provider declared in the manifest. The read-grant flag
     * lets the receiving viewer open that URI. The result is requested with code 1.
     */
    public void openFile(File localFile, final Context context) {
        try {

            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", localFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (localFile.toString().contains(".jpeg") || localFile.toString().contains(".jpg") || localFile.toString().contains(".png")) {
                intent.setDataAndType(uri, "image/*");
            } else if (localFile.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else {
                intent.setData(uri);
            }
            ((Activity) context).startActivityForResult(intent, 1);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Shown when no installed app can handle the intent.
            showErrorDialog(context, "File supported application is not installed in your device", R.drawable.error);
            Crashlytics.logException(e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
            Crashlytics.logException(e);
        }
    }

    /**
     * Reuses the toast_error_dialog layout as a two-button confirmation showing the given message
     * and icon. OK dismisses the dialog and then calls onConfirm on the context, so the context
     * must implement ActionListener. Cancel only dismisses. Because the dialog is not cancelable,
     * back presses and outside taps do not close it. The catch covers only exceptions raised while
     * the dialog is being built.
     */
    public void showConfirmDialog(final Context context, final String transactionMessage, int iconRes) {
        try {
            final Dialog errorDialog = new Dialog(context);

            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            errorDialog.setContentView(R.layout.toast_error_dialog);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            Objects.requireNonNull(errorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView dialogBody = (TextView) errorDialog.findViewById(R.id.txt_errormsg);
            Button button_ok = (Button) errorDialog.findViewById(R.id.btn_ok);
            Button button_cancel = (Button) errorDialog.findViewById(R.id.btn_cancel);
            ImageView img = (ImageView) errorDialog.findViewById(R.id.error_icon);

            img.setBackgroundResource(iconRes);

            dialogBody.setText(transactionMessage);

            button_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    errorDialog.dismiss();
                    ((ActionListener) context).onConfirm();
                }

            });


            button_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });

            errorDialog.setCancelable(false);
            errorDialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Shows a single-choice list preselected from selectedWalletOption. Taps only update the
     * stored choice, and the ActionListener context is told about it when OK is pressed. Cancel
     * resets the choice to 1 without notifying the context, and the dialog cannot be dismissed by
     * back press.
     */
    public void showWalletSelection(final Context context, CharSequence[] items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Wallet Selection");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((ActionListener) context).onSelected(selectedWalletOption);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWalletOption = 1;
                dialog.dismiss();
            }
        });

        // Converts the one-based stored choice into the list's zero-based index; a stored 1
        // preselects the first row.
        builder.setSingleChoiceItems(items, selectedWalletOption - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selectedWalletOption = item + 1;
            }
        });
        builder.create().show();
    }

}
