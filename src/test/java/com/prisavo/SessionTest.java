/*
 * Runs the app's session features under Robolectric against the test server that ServerTest starts
 * fresh for each test: logout, the drawer balance and header refresh, the sync-user reload,
 * click-to-call limits, device token mapping and the language buttons. Each test logs in through
 * AppDriver.home, acts on views or drawer rows, then checks both what the app shows or stores
 * locally and what the server's JSON state holds, read through member(). The app works
 * asynchronously, so checks go through AppDriver.waitFor or the alert and started helpers, which
 * look again until a dialog or a started screen appears.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prisavo.AppDriver.drawer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.HelperLib.SessionManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {

    /** Clicks the drawer row with this title (the drawer's first row is its header). */
    /** The alert dialog showing now (not a progress dialog) whose message holds the text, or null. */
    private static AlertDialog alert(String text) {
        // getLatestAlertDialog returns the last alert created, which may already be dismissed or
        // be a ProgressDialog (a subclass of AlertDialog), so both are ruled out; String.valueOf
        // turns a null message into "null" so contains cannot throw, and alert("") matches any
        // showing alert because every string contains "".
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)
                && String.valueOf(shadowOf(d).getMessage()).contains(text) ? d : null;
    }

    /** The next screen the page starts, passing by the permission request the home page makes. */
    private static Intent started(Activity page) throws InterruptedException {
        // The home page starts a REQUEST_PERMISSIONS intent for its runtime permissions; such
        // intents are taken off the queue and the wait goes on, so it ends only at a real screen,
        // which the final getNextStartedActivity then removes and returns.
        AppDriver.waitFor(() -> {
            Intent next = shadowOf(page).peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowOf(page).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(page).getNextStartedActivity();
    }

    private static void assertBackAtLogin(Activity page) throws Exception {
        // Checks both the started screen and that the page finished itself, so back from login
        // does not land on the old page.
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerTheProfileTabAndTheBackExitDialogReturnsToLogin() throws Exception {
        // The same retailer logs out three ways (drawer row, profile tab button, confirming the
        // back-press exit dialog), logging in again before each, and every path must clear
        // loggedIn in the server state.
        Activity home = AppDriver.home("9876500002", "Ret@123");
        assertTrue(member("9876500002").get("loggedIn").getAsBoolean());
        drawer(home, home.getString(R.string.btn_logout));
        assertBackAtLogin(home);
        assertEquals("Logging Out ... ", ShadowToast.getTextOfLatestToast());
        assertFalse(member("9876500002").get("loggedIn").getAsBoolean());

        Activity home2 = AppDriver.home("9876500002", "Ret@123");
        home2.findViewById(R.id.nav_profile).performClick();
        // The profile tab shows its logout view only after switching, so the click waits for it to
        // exist.
        AppDriver.waitFor(() -> home2.findViewById(R.id.logout) != null);
        home2.findViewById(R.id.logout).performClick();
        assertBackAtLogin(home2);
        assertFalse(member("9876500002").get("loggedIn").getAsBoolean());

        Activity home3 = AppDriver.home("9876500002", "Ret@123");
        // Back on the home page does not close it but shows the exit dialog, whose OK button leads
        // to logout.
        home3.onBackPressed();
        assertTrue(AppDriver.dialogText().contains(home3.getString(R.string.exit)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertBackAtLogin(home3);
        assertFalse(member("9876500002").get("loggedIn").getAsBoolean());
    }

    @Test
    public void drawerBalanceShowsBalanceAndDiscount_refreshShowsThemInTheHeader() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // The values are changed on the server after login, so the balance row must fetch them
        // fresh; the dialog formats them with two decimals, 4321.0 as "4321.00" and 99.5 as
        // "99.50".
        member("9876500002").addProperty("balance", 4321.0);
        member("9876500002").addProperty("discount", 99.5);
        drawer(home, home.getString(R.string.balance));
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Balance"));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Your Current Balance is 4321.00\nYour Discount is 99.50"));

        // a page opened over the home page and closed again leaves the balance views to the home page
        home.findViewById(R.id.notification).performClick();
        Activity over = AppDriver.next(home);
        // Pausing home, finishing the page opened over it and resuming home replays a page closing
        // back to the home page without a real user flow.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        over.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);

        member("9876500002").addProperty("balance", 1234.0);
        member("9876500002").addProperty("discount", 7.25);
        pullToRefresh(home);
        TextView headerBalance = home.findViewById(R.id.homebal);
        AppDriver.waitFor(() -> headerBalance.getText().toString().contains("1234.00"));
        // The header shows the rupee sign, a tab, then the balance with two decimals.
        assertEquals("\u20B9\t1234.00", headerBalance.getText().toString());
        ListView list = home.findViewById(R.id.drawer_list);
        // The drawer has one header view, so child 0 is that header holding the refreshed balance
        // and discount; waiting for more than two children makes sure the rows were laid out.
        AppDriver.waitFor(() -> list.getChildCount() > 2);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("1234.00", ((TextView) list.getChildAt(0).findViewById(R.id.userBal)).getText().toString());
        assertEquals("7.25", ((TextView) list.getChildAt(0).findViewById(R.id.userDisc)).getText().toString());
    }

    /** What the drawer's pull-to-refresh runs once pulled (its animation does not run without drawing). */
    private static void pullToRefresh(Activity page) throws Exception {
        // Reads SwipeRefreshLayout's private mListener, which the page sets, and calls its
        // onRefresh directly, running the same work a pull would start.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.srl_main))).onRefresh();
    }

    @Test
    public void syncUserReloadsTheListsAndShowsTheRefreshDialog() throws Exception {
        Activity home = AppDriver.home("9876500001", "Dist@123");
        // offline it says so and takes its progress dialog away
        Runnable online = AppDriver.offline(home);
        drawer(home, home.getString(R.string.syncuser));
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains(home.getString(R.string.checkinternet)));
        assertFalse(AppDriver.progressShowing(0));
        online.run();

        // A balance changed on the server for the retailer must reach the local MEMBER_TABLE after
        // sync, stored as "777.00".
        member("9876500002").addProperty("balance", 777.0);
        drawer(home, home.getString(R.string.syncuser));
        AppDriver.waitFor(() -> alert(home.getString(R.string.refresh)) != null);
        AlertDialog done = alert("");
        // Counts every dialog shown so far whose message equals the refresh text; exactly 1 proves
        // one sync shows the refresh dialog only once.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).equals(home.getString(R.string.refresh))).count();
        assertEquals(1, shown);
        android.database.Cursor row = new DatabaseHelper(home).getRecordsWhere(DatabaseHelper.MEMBER_TABLE, "MobileNumber", "9876500002");
        assertTrue(row.moveToFirst());
        assertEquals("777.00", row.getString(row.getColumnIndex("Balance")));
        // Confirming the refresh dialog restarts the home page through an intent with action
        // "com.prisavo.HomePage" and finishes the current one.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = started(home);
        assertEquals("com.prisavo.HomePage", again.getAction());
        assertTrue(home.isFinishing());
    }

    @Test
    public void clickToCallAsksWithTheCounterThenRegistersTheCall_refusedWhenTheDayIsUsedUp() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        String ctc = home.getString(R.string.ctc_tequest);
        drawer(home, ctc);
        // With no call requests yet today the prompt reads 3 of 3; confirming sends one request,
        // the reply shows CTC5001 and the server holds one call.
        AppDriver.waitFor(() -> alert("You have 3 of 3 call requests left today") != null);
        alert("").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("CTC5001"));
        assertEquals(1, server.getState().getAsJsonArray("callRequests").size());

        com.google.gson.JsonArray calls = server.getState().getAsJsonArray("callRequests");
        // Copying the one stored request twice makes three calls today in the server state, so the
        // next request is refused and the count stays 3.
        calls.add(calls.get(0));
        calls.add(calls.get(0)); // two more calls today: the day's 3 are used up
        drawer(home, ctc);
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("You have used all 3 call requests"));
        assertEquals(3, server.getState().getAsJsonArray("callRequests").size());
    }

    @Test
    public void deviceTokenIsMappedAfterLogin_andByTheNetworkReceiverWhenLoginHadNoNetwork() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        Activity home = AppDriver.home("9876500002", "Ret@123");
        SessionManage session = new SessionManage(home);
        // After an online login the session reports the device mapped and the server stores the
        // Firebase token as the member's deviceId.
        AppDriver.waitFor(session::isDeviceMapped);
        assertEquals(token, member("9876500002").get("deviceId").getAsString());

        Activity login = AppDriver.loginScreen();
        session.setToken("");
        AppDriver.typeLogin(login, "9876500001", "Dist@123");
        // The network drops after the credentials are typed, so the login reaches the home page
        // without mapping the device and the distributor has no deviceId yet.
        Runnable online = AppDriver.offline(login);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home2 = AppDriver.next(login);
        assertFalse(session.isDeviceMapped());
        assertFalse(member("9876500001").has("deviceId"));

        online.run();
        // A connectivity broadcast saying the network is back makes the app's network receiver map
        // the token, without showing the refresh dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        AppDriver.waitFor(session::isDeviceMapped);
        assertEquals(token, member("9876500001").get("deviceId").getAsString());
        assertFalse(AppDriver.dialogText().contains(home2.getString(R.string.refresh)));
    }

    @Test
    public void languageButtonsSetTheLocaleAndOpenTheHomePage() throws Exception {
        Activity login = AppDriver.loginScreen();
        // The Hindi button changes both the JVM default locale and the resources' configuration to
        // "hi", then opens the home page and finishes login; the English button below sets "en"
        // back.
        login.findViewById(R.id.btnHindi).performClick();
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", login.getResources().getConfiguration().locale.getLanguage());
        assertEquals(HomePage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        Activity again = AppDriver.loginScreen();
        again.findViewById(R.id.btnEnglish).performClick();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals(HomePage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

