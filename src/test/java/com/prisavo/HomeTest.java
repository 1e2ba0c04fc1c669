/*
 * Robolectric tests that log in through AppDriver as a retailer or a distributor and check the
 * home page: its grid tiles, the news footer and ticker, notifications, bottom tabs, the tables
 * the login fills and the update dialogs. Each test reads or edits the JSON state of the inherited
 * server object, either to learn what a screen must show or to change what the next reply holds.
 * Tile clicks go through clickTile, which empties the queue of started activities first. After
 * that, a peek or AppDriver.next sees only the screen that click opened, and AppDriver.next moves
 * the test on to that started activity.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.OSerDynamicDetail;
import com.prisavo.fragment.HomeFragment;
import com.prisavo.fragment.ProfileFragment;
import com.prisavo.fragment.ReportFragment;
import com.prisavo.fragment.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /** Clicks the home grid tile with this title (after dropping the screens started before, e.g. a permission request). */
    private static void clickTile(Activity home, String title) throws Exception {
        // Emptying the queue makes peekNextStartedActivity and AppDriver.next in the caller see
        // the intent this click starts, not an older one still queued.
        shadowOf(home).clearNextStartedActivities();
        AppDriver.clickText(home.getWindow().getDecorView(), title);
    }

    @Test
    public void electricityTileOpensBillPaymentWithItsOperatorRowAndButtons() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        clickTile(home, home.getString(R.string.electricity));
        // Peeking leaves the intent queued, so AppDriver.next a few lines below can still start
        // this same bill screen.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        // The tile passes its title as both pre and TAG, and the operator prompt as sernm; the
        // bill screen shows that prompt in tv_oprname until an operator is picked.
        assertEquals(home.getString(R.string.electricity), intent.getStringExtra("pre"));
        assertEquals(home.getString(R.string.electricity), intent.getStringExtra("TAG"));
        assertEquals(home.getString(R.string.selectopr), intent.getStringExtra("sernm"));
        Activity bill = AppDriver.next(home);
        assertEquals(OSerDynamicDetail.class, bill.getClass());
        assertEquals(home.getString(R.string.selectopr), ((TextView) bill.findViewById(R.id.tv_oprname)).getText().toString());
        assertTrue(bill.findViewById(R.id.operator_layout).isShown());
        // Before an operator is chosen, both the info and submit buttons stay gone, so no bill can
        // be fetched or paid without one.
        assertEquals(View.GONE, bill.findViewById(R.id.btninfo).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.btnSubmit).getVisibility());
        // the operator row opens the operator grid of the same category
        shadowOf(bill).clearNextStartedActivities();
        bill.findViewById(R.id.operator_layout).performClick();
        // getNextStartedActivity removes the grid's intent, which is checked only by class name
        // and TAG and never started here.
        Intent grid = shadowOf(bill).getNextStartedActivity();
        assertEquals(OperatorGrid.class.getName(), grid.getComponent().getClassName());
        assertEquals(home.getString(R.string.electricity), grid.getStringExtra("TAG"));
    }

    /**
     * Joins each adapter item's toString with a newline after it, so items A and B give A\nB\n and
     * an empty adapter gives an empty string.
     */
    private static String listText(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(list.getAdapter().getItem(i)).append('\n');
        }
        return text.toString();
    }

    private static int rows(Activity screen, String table) {
        // Counts all rows of the table through the app's DatabaseHelper on the screen's context,
        // so it sees what the login stored.
        return new DatabaseHelper(screen).getAllRecords(table).getCount();
    }

    @Test
    public void newsFillTheFooterAndTheTickerScreen_noNewsShowsTheServersMessage() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // newsText is filled once the news reply arrives; waiting on it keeps the footer checks
        // from racing that request.
        AppDriver.waitFor(() -> !BaseActivity.newsText.isEmpty());
        // The expected footer text: each news item followed by two dots, so items A and B give
        // A..B..
        StringBuilder news = new StringBuilder();
        for (JsonElement n : server.getState().getAsJsonArray("news")) {
            news.append(n.getAsJsonObject().get("text").getAsString()).append("..");
        }
        // The footer shows the news on the home page built after the reply (back from a screen).
        clickTile(home, home.getString(R.string.electricity));
        Activity bill = AppDriver.next(home);
        // Back from the bill screen starts a new home page instead of resuming the first one, and
        // AppDriver.next fetches that new page.
        bill.onBackPressed();
        Activity again = AppDriver.next(bill);
        TextView footer = again.findViewById(R.id.home_foter);
        assertTrue(footer.isShown());
        assertEquals(news.toString(), footer.getText().toString());

        shadowOf(again).clearNextStartedActivities();
        // The footer tap asks the server before it opens the ticker, so the start is waited for
        // rather than peeked at once.
        footer.performClick();
        AppDriver.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity ticker = AppDriver.next(again);
        assertEquals(NewsTickerActivity.class, ticker.getClass());
        // The ticker shows one item per row, so turning each .. into a newline maps the footer
        // text onto listText's output: A..B.. becomes A\nB\n.
        assertEquals(news.toString().replace("..", "\n"), listText(ticker.findViewById(R.id.list_report)));

        // JsonObject.add replaces the news array with an empty one, so the next footer tap gets no
        // news from the server.
        server.getState().add("news", new JsonArray());
        ticker.onBackPressed();
        Activity third = AppDriver.next(ticker);
        shadowOf(third).clearNextStartedActivities();
        third.findViewById(R.id.home_foter).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("No news"));
        // With no news, the tap shows the server's message in a dialog and starts no ticker.
        assertEquals(null, shadowOf(third).peekNextStartedActivity());
    }

    @Test
    public void notificationIconListsTheMembersOwnAndGeneralNotifications() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        shadowOf(home).clearNextStartedActivities();
        // The icon must be visible on the home page, not just present in the layout.
        assertTrue(home.findViewById(R.id.notification).isShown());
        home.findViewById(R.id.notification).performClick();
        Activity list = AppDriver.next(home);
        assertEquals(NotificationList.class, list.getClass());
        ListView rows = list.findViewById(R.id.list_report);
        // The adapter is set only when the notification reply has arrived.
        AppDriver.waitFor(() -> rows.getAdapter() != null);
        String text = listText(rows);
        // Exactly two rows, one general notice and one for this member, each found by a phrase of
        // its text.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(text, text.contains("Scheduled maintenance") && text.contains("top-up request of Rs 2000.00"));
    }

    @Test
    public void bottomTabsShowTheHomeProfileReportsAndSupportPages() throws Exception {
        FragmentActivity home = (FragmentActivity) AppDriver.home("9876500002", "Ret@123");
        // LinkedHashMap keeps the click order, and home comes last, so each click moves away from
        // the page shown before it and no wait can pass on the fragment already in the container.
        Map<Integer, Class<?>> tabs = new LinkedHashMap<>();
        tabs.put(R.id.nav_profile, ProfileFragment.class);
        tabs.put(R.id.nav_reports, ReportFragment.class);
        tabs.put(R.id.nav_support, SupportFragment.class);
        tabs.put(R.id.nav_home, HomeFragment.class);
        for (Map.Entry<Integer, Class<?>> tab : tabs.entrySet()) {
            home.findViewById(tab.getKey()).performClick();
            // The fragment swap is asynchronous, so the test polls until the container holds an
            // instance of the tab's class.
            AppDriver.waitFor(() -> tab.getValue().isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container)));
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
            // The fragment's view must be attached and visible, not merely created.
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void loginFillsTheServiceStateAndMemberTablesTheScreensRead() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // The service and state tables are written after the login reply, so the checks wait until
        // both have rows.
        AppDriver.waitFor(() -> rows(home, DatabaseHelper.SERVICE_TABLE) > 0 && rows(home, DatabaseHelper.STATE_TABLE) > 0);
        // Prepaid operators are the services whose type is "1", and the home page's prepaid row
        // must list exactly that many.
        int prepaid = 0;
        for (JsonElement s : server.getState().getAsJsonArray("services")) {
            prepaid += "1".equals(s.getAsJsonObject().get("type").getAsString()) ? 1 : 0;
        }
        // Each service and each state from the server becomes one row, none dropped or doubled.
        assertEquals(server.getState().getAsJsonArray("services").size(), rows(home, DatabaseHelper.SERVICE_TABLE));
        assertEquals(server.getState().getAsJsonArray("states").size(), rows(home, DatabaseHelper.STATE_TABLE));
        // the home page's prepaid operator row is read from the service table
        AppDriver.waitFor(() -> ((RecyclerView) home.findViewById(R.id.recy_mobile)).getAdapter().getItemCount() > 0);
        assertEquals(prepaid, ((RecyclerView) home.findViewById(R.id.recy_mobile)).getAdapter().getItemCount());

        BaseActivity.memberListPending = true;
        Activity parent = AppDriver.home("9876500001", "Dist@123");
        assertEquals(2, rows(parent, DatabaseHelper.MEMBER_TABLE)); // the distributor's two retailers
    }

    /** Clicks each tile: an activity class is the screen it opens, null the "coming soon" toast. */
    private static void walk(Activity home, Map<Integer, Class<?>> tiles) throws Exception {
        // Tiles are visited in insertion order, and the title serves as the assertion message so a
        // failure names its tile.
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            String title = home.getString(tile.getKey());
            // Clearing earlier toasts keeps a toast from a previous tile from passing the
            // coming-soon check.
            ShadowToast.reset();
            clickTile(home, title);
            if (tile.getValue() == null) {
                assertEquals(title, home.getString(R.string.comingsoon), ShadowToast.getTextOfLatestToast());
                // A coming-soon tile must start nothing.
                assertEquals(title, null, shadowOf(home).peekNextStartedActivity());
            } else if (tile.getValue() == RedeemDiscountDialog.class) {
                // The redeem tile adds a dialog fragment tagged "dialog" to the framework fragment
                // manager instead of starting an activity.
                AppDriver.waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") instanceof RedeemDiscountDialog);
            } else {
                // The start is waited for, then AppDriver.next opens it so its class can be
                // compared.
                AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
                assertEquals(title, tile.getValue(), AppDriver.next(home).getClass());
            }
        }
    }

    @Test
    public void everyGridTileOpensItsScreenOrTheComingSoonToast() throws Exception {
        // Retailer grid: eight bill tiles sharing the dynamic bill screen, five tiles with their
        // own screens or the redeem dialog, and ten coming-soon tiles.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        for (int bill : new int[]{R.string.electricity, R.string.landline, R.string.gas, R.string.insurance,
                R.string.water, R.string.loan, R.string.internet, R.string.emicollection}) {
            tiles.put(bill, OSerDynamicDetail.class);
        }
        tiles.put(R.string.moneytransfer, ZPDMTHomePage.class);
        tiles.put(R.string.fasttag, OperatorGrid.class);
        tiles.put(R.string.topuprequest, TopupRequest.class);
        tiles.put(R.string.gpay, OperatorGrid.class);
        tiles.put(R.string.redeem, RedeemDiscountDialog.class);
        for (int soon : new int[]{R.string.cylinder, R.string.busbooking, R.string.hotelbooking, R.string.flightbooking,
                R.string.muncipalcorp, R.string.creditcard, R.string.licpre, R.string.cms, R.string.covin, R.string.ottsubscription}) {
            tiles.put(soon, null);
        }
        walk(AppDriver.home("9876500002", "Ret@123"), tiles);

        // above the retailers the first grid holds the top-up and member tiles
        Map<Integer, Class<?>> upper = new LinkedHashMap<>();
        upper.put(R.string.txt_Registration, Registration.class);
        upper.put(R.string.topuprequestlist, TopupRequestList.class);
        upper.put(R.string.txt_voucher, VoucherEntry.class);
        upper.put(R.string.txt_vouchersummary, VoucherReportsInput.class);
        upper.put(R.string.txt_topuptransfer, TopupTransfer.class);
        upper.put(R.string.trnstatus, TransactionStatus.class);
        BaseActivity.memberListPending = true;
        Activity parent = AppDriver.home("9876500001", "Dist@123");
        walk(parent, upper);
        // The chat tile starts an intent whose data must be the chat link ending in 91 plus
        // exactly ten digits.
        clickTile(parent, parent.getString(R.string.whatsapp));
        String whatsapp = shadowOf(parent).getNextStartedActivity().getDataString();
        assertTrue(whatsapp, whatsapp.matches("https://wa\\.me/91\\d{10}"));
    }

    /** The messages of the dialogs showing now (alert and the app's error dialog). */
    private static String dialogs() {
        // Only dialogs still showing count, and each text view found adds its text and a newline.
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Looking up both ids covers alert dialogs and the app's error dialog; an id a dialog
            // lacks gives null and adds nothing.
            for (int id : new int[]{android.R.id.message, R.id.txt_errormsg}) {
                TextView text = d.isShowing() ? d.findViewById(id) : null;
                all.append(text == null ? "" : text.getText() + "\n");
            }
        }
        return all.toString();
    }

    @Test
    public void updateDialogWhenTheServersMinimumOrForcedVersionIsAboveTheApps() throws Exception {
        JsonObject config = server.getState().getAsJsonObject("config");
        // 1.29 must raise no update dialog, while 1.30 must raise the optional one.
        config.addProperty("minVersion", "1.29");
        AppDriver.home("9876500001", "Dist@123");
        assertTrue(dialogs(), !dialogs().contains("Update"));

        config.addProperty("minVersion", "1.30");
        BaseActivity.memberListPending = true;
        AppDriver.home("9876500001", "Dist@123");
        // The newline that dialogs appends after each message makes this match only the optional
        // message, not the mandatory one that begins with the same words.
        assertTrue(dialogs(), dialogs().contains("Please Update Application\n"));

        // A forced version of 2.0 must make the update mandatory.
        config.addProperty("forceUpdateVersion", "2.0");
        BaseActivity.memberListPending = true;
        Activity home = AppDriver.home("9876500001", "Dist@123");
        assertTrue(dialogs(), dialogs().contains("Please Update Application. It's Mandatory"));
        // Cleared so the intent read below is the one the dialog's button starts.
        shadowOf(home).clearNextStartedActivities();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            // Only the mandatory dialog is accepted, since dialogs from the earlier logins in this
            // test stay in the shown list.
            if (message != null && message.getText().toString().endsWith("Mandatory")) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        // Accepting starts an intent whose data is the config's updateUrl.
        assertEquals(config.get("updateUrl").getAsString(), store.getDataString());
    }
}
