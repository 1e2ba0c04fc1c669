package com.prisavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.SessionConfig;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: starts the app as the launcher does, follows the screens it opens, runs the stand-in server. */
final class AppDriver {

    private AppDriver() {
    }

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer(Paths.get("stubs/standin-data.json"));
        int port = server.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + port + "/mRechargeWSA/");
        // Each test is a new process: no local receivers of an earlier test's activities (the singleton outlives tests)
        java.lang.reflect.Field lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        return server;
    }

    /** Fires the manifest's LAUNCHER intent and creates the activity it resolves to. */
    static Activity launch() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A device with its storage mounted: the operator logos go to the test's own DCIM folder, not the host's /data.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(main);
    }

    /** From the launcher (slider on a first start, then the splash) to the login screen. */
    static Activity loginScreen() throws Exception {
        Activity first = next(launch());
        if (first instanceof SplashScreenSlider) {
            Button button = first.findViewById(R.id.buttononborading);
            while (!"Got It".contentEquals(button.getText())) {
                button.performClick();
                waitFor(() -> true);
            }
            button.performClick();
            first = next(first);
        }
        final Activity splash = first;
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    /** Types the user id and password on the login screen and presses the login button. */
    static void typeLogin(Activity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(userId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn).performClick();
    }

    /**
     * Logs in from the launcher and returns the home page the login opens. For a retailer it waits for the
     * service list's reply, which replaces the home tab: a tab tapped before it would be torn down. Above a
     * retailer it waits for the member list, which the member pickers read when they open, and for every user
     * it waits for the state list, which the registration form reads.
     */
    static Activity home(String userId, String password) throws Exception {
        final Activity login = loginScreen();
        typeLogin(login, userId, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shown(next(login));
    }

    /** Waits for the home page's lists as {@link #home} describes and returns it. */
    static Activity shown(Activity home) throws Exception {
        waitFor(() -> {
            RecyclerView row = home.findViewById(R.id.recy_mobile);
            BaseActivity page = (BaseActivity) home;
            return !page.getStateList(home, DatabaseHelper.STATE_TABLE).isEmpty() && (SessionConfig.memberGroup < SessionConfig.baseGroup
                    ? !page.getRetailerList(home, "").isEmpty()
                    : row != null && row.getAdapter() != null && row.getAdapter().getItemCount() > 0);
        });
        return home;
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) { // started by action: the manifest's activity for it
            ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(to.activityInfo.packageName, to.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen of the app the given one started (other apps' intents are passed over), created and resumed. */
    static Activity next(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return start(found[0]);
    }

    /** Taps the drawer's row with the title, as the drawer list's click does. */
    static void drawer(Activity page, String title) {
        ListView list = page.findViewById(R.id.drawer_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** All the texts shown in the latest dialog, joined by new lines ("" when none is showing). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Waits for a shown text under the root (a window's decor view) and clicks it or its clickable parent (a grid tile, a row). */
    static void clickText(View root, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(root, text)) != null);
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or 20 s pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Takes the device's network away; the returned step gives it back. */
    static Runnable offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Network net = cm.getActiveNetwork();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> {
            shadowOf(cm).addNetwork(net, online);
            shadowOf(cm).setActiveNetworkInfo(online);
        };
    }

    /** Whether a progress dialog shown since the given count of shown dialogs is still showing. */
    static boolean progressShowing(int shownBefore) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.subList(shownBefore, shown.size()).stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}
