/*
 * Robolectric tests that recharge prepaid, postpaid and DTH numbers and pay utility bills from the
 * home page, checking each screen's local checks, the server's replies in dialogs and the wallet
 * balance left afterwards. Before each test the app is granted location and storage permissions,
 * and the Contacts provider hands one phone-book row to the contact picker. Helpers tap texts,
 * wait for dialog messages with shows, press the app's OK and cancel buttons, read operator grids
 * and pick from list dialogs, and billScreen chains tile, operator field and grid to reach a bill
 * screen. Tests edit the server's JSON state to change what a lookup returns or read it to check
 * what a payment sent.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prisavo.AppDriver.drawer;
import static com.prisavo.AppDriver.text;
import static com.prisavo.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.norvalia.OSerDynamicDetail;
import com.norvalia.model.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Recharges and bill payments from the home page against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends ServerTest {

    /**
     * Also called in the middle of a test to grant the location permissions again after a denial.
     */
    @Before
    public void grantPermissions() {
        // As a member who allowed what the home page and the recharge screens ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void tap(Activity page, String text) throws Exception {
        AppDriver.clickText(page.getWindow().getDecorView(), text);
    }

    /** Waits for the latest dialog to show the text. */
    private static void shows(String text) throws Exception {
        // On timeout the error is rethrown with the text the dialog does show, so a failure states
        // what appeared instead.
        try {
            AppDriver.waitFor(() -> AppDriver.dialogText().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + AppDriver.dialogText());
        }
    }

    private static void okDialog() {
        // Presses the OK view of the app's own message dialog, which must be the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static void cancelDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
    }

    /** The texts of the operator tiles of a grid screen. */
    private static List<String> operators(Activity grid) throws Exception {
        // Waits until each adapter item has a bound child, then reads item_text from the children
        // in display order.
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return names;
    }

    /** Clicks the row of the latest dialog's list at the position. */
    private static void pickFromDialogList(int position) throws Exception {
        // The list view exists only once the dialog is built; the row is then clicked with its
        // position as id.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.product_listview) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void destroy(Activity finished) {
        // Requires that the activity has already called finish, then runs pause, stop and destroy,
        // so a finished screen is torn down as the platform would do it.
        assertTrue(finished.isFinishing());
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(finished);
        instrumentation.callActivityOnStop(finished);
        instrumentation.callActivityOnDestroy(finished);
    }

    private static Activity nextWhenStarted(Activity page) throws Exception {
        AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return AppDriver.next(page);
    }

    /** The phone book the contact picker reads from. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Values follow the caller's projection by position, so the picker must ask for three
            // columns; MatrixCursor.addRow throws if the sizes differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number keeps its country code, space and dash; the recharge screen must reduce
            // it to ten digits.
            cursor.addRow(new Object[]{"Asha", "+91 98765-43210", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given, and the write methods below change nothing and report zero
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void operatorGridListsTheOperatorsOfTheServiceAndAPickOpensItsScreenWithTheExtras() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // The home page lists four prepaid and five DTH operators from the service table.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recy_mobile)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recy_dth)).getAdapter().getItemCount());

        tap(home, home.getString(R.string.electricity));
        Activity bill = AppDriver.next(home);
        bill.findViewById(R.id.operator_layout).performClick();
        Activity grid = AppDriver.next(bill);
        // The electricity grid lists only that category's operators, in the server's order.
        assertEquals(Arrays.asList("MSEDCL Maharashtra", "BESCOM Bangalore"), operators(grid));
        tap(grid, "BESCOM Bangalore");
        // The pick carries the operator's service id, operator code and name to the bill screen.
        Intent pick = shadowOf(grid).peekNextStartedActivity();
        assertEquals(OSerDynamicDetail.class.getName(), pick.getComponent().getClassName());
        assertEquals("1402", pick.getStringExtra("serid"));
        assertEquals("BES", pick.getStringExtra("opcode"));
        assertEquals("BESCOM Bangalore", pick.getStringExtra("sernm"));

        // The DTH screen's operator field: the typed customer id and amount come back with the pick.
        tap(home, "Tata Sky");
        Activity dth = AppDriver.next(home);
        type(dth, R.id.pCustomermobile, "1234567890");
        type(dth, R.id.pAmount, "250");
        dth.findViewById(R.id.operator_layout).performClick();
        Activity dthGrid = AppDriver.next(dth);
        assertEquals(Arrays.asList("Tata Sky", "Dish TV", "Airtel Digital TV", "Sun Direct", "Videocon D2H"), operators(dthGrid));
        tap(dthGrid, "Dish TV");
        // Picking in the DTH field's grid starts a new DTH screen that receives the pick and the
        // typed values as extras.
        Activity again = AppDriver.next(dthGrid);
        assertEquals(DTH.class, again.getClass());
        assertEquals("302", again.getIntent().getStringExtra("serid"));
        assertEquals("Dish TV", text(again, R.id.oprName));
        assertEquals("1234567890", text(again, R.id.pCustomermobile));
        assertEquals("250", text(again, R.id.pAmount));
    }

    @Test
    public void prepaidRechargeChecksNumberAndPinFillsPlanCircleAndContactAndPaysFromTheWallet() throws Exception {
        // Registers the Contacts provider under the contacts authority, so the picked contact uri
        // is read from it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity home = AppDriver.home("9876500003", "Ret2@123");
        tap(home, "Airtel");
        Activity recharge = AppDriver.next(home);
        assertEquals(Prepaid.class, recharge.getClass());

        EditText mobile = recharge.findViewById(R.id.pCustomermobile);
        // A touch released at the field's right edge, with x equal to getRight, opens the contact
        // picker for a result.
        mobile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mobile.getRight(), 1, 0));
        Intent picker = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Returning a contact uri makes the screen query it: +91 98765-43210 comes out as
        // 9876543210, with the country code, space and dash dropped.
        shadowOf(recharge).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("9876543210", mobile.getText().toString());

        // The offers button lists plans, and picking the first fills in its amount, 179.
        recharge.findViewById(R.id.btnRoffer).performClick();
        shows("179");
        pickFromDialogList(0);
        assertEquals("179", text(recharge, R.id.pAmount));

        recharge.findViewById(R.id.circle_layout).performClick();
        shows("Andhra Pradesh");
        // Row 13 of the circle list is Maharashtra & Goa.
        pickFromDialogList(13);
        assertEquals("Maharashtra & Goa", text(recharge, R.id.tv_circle));
        // With the service out of reach the circle list fails, and its spinner goes away with the error.
        String base = System.getProperty("app.baseUrl");
        // A local address on port 1 makes the next circle request fail.
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/mRechargeWSA/");
        recharge.findViewById(R.id.circle_layout).performClick();
        // The failure comes as a toast beginning with 571, and the progress dialog must already be
        // closed.
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("571"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restored so the later steps reach the test server again.
        System.setProperty("app.baseUrl", base);

        // A five-digit number fails the ten-digit check in a dialog.
        mobile.setText("98765");
        recharge.findViewById(R.id.button4).performClick();
        shows(recharge.getString(R.string.plsenterdigitmobno));
        okDialog();
        mobile.setText("9876543210");
        type(recharge, R.id.pPin, "1111");
        recharge.findViewById(R.id.button4).performClick();
        // A wrong PIN is flagged as an error on the PIN field itself, not in a dialog.
        assertEquals(recharge.getString(R.string.pinentercorrect), ((EditText) recharge.findViewById(R.id.pPin)).getError().toString());

        type(recharge, R.id.pPin, "4444");
        recharge.findViewById(R.id.button4).performClick();
        shows("Amount : 179");
        // Cancelled, the recharge can be asked for again.
        cancelDialog();
        assertTrue(recharge.findViewById(R.id.button4).isClickable());
        recharge.findViewById(R.id.button4).performClick();
        shows("Amount : 179");
        okDialog();
        // After OK, the payment options alert lists the wallet with its balance as its first item.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wallet Rs 1500.00", shadowOf(options).getItems()[0].toString());
        shadowOf(options).clickOnItem(0);
        shows("Recharge of Rs 179.00 for 9876543210 (Airtel) is successful");
        okDialog();
        // Balance after paying: 1500.00 - 179.00 = 1321.00, shown after a rupee sign and a tab.
        assertEquals("\u20B9\t1321.00", text(recharge, R.id.homebal));
    }

    @Test
    public void postpaidBillFetchFillsTheAmountAndThePaymentTakesItOffTheWallet() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        tap(home, "Airtel");
        Activity prepaid = AppDriver.next(home);
        // Switching to postpaid shows its own operator field, whose grid opens the postpaid
        // screen.
        prepaid.findViewById(R.id.rb_postpaid).performClick();
        prepaid.findViewById(R.id.postpaid_operator_layout).performClick();
        Activity grid = AppDriver.next(prepaid);
        tap(grid, "Airtel Postpaid");
        Activity postpaid = AppDriver.next(grid);
        assertTrue(postpaid.findViewById(R.id.layout_postpaid).isShown());

        // An eight-digit number is refused before any lookup.
        type(postpaid, R.id.postpaid_Customermobile, "98220111");
        postpaid.findViewById(R.id.postpaid_verifybill).performClick();
        shows(postpaid.getString(R.string.plsentermobileno));
        okDialog();
        type(postpaid, R.id.postpaid_Customermobile, "9822011111");
        // A bill with paise fills the amount as the lookup gives it and Pay Bill asks to confirm it;
        // cancelled, the payment can be asked for again.
        server.getState().getAsJsonArray("bills").get(1).getAsJsonObject().addProperty("amount", 599.5);
        postpaid.findViewById(R.id.postpaid_verifybill).performClick();
        shows("Bill Amount : 599.5");
        okDialog();
        postpaid.findViewById(R.id.btn_paybill).performClick();
        shows("Amount : 599.5");
        cancelDialog();
        assertTrue(postpaid.findViewById(R.id.btn_paybill).isClickable());
        // Back to a whole amount, so the bill is fetched and paid as 599.
        server.getState().getAsJsonArray("bills").get(1).getAsJsonObject().addProperty("amount", 599);
        postpaid.findViewById(R.id.postpaid_verifybill).performClick();
        // The lookup shows the bill reference and the customer's name on separate lines.
        shows("AP-88412203\nANITA DESAI");
        // The fetched amount fills the amount field exactly as the lookup gives it.
        assertEquals("599", text(postpaid, R.id.postpaid_Amount));
        okDialog();

        postpaid.findViewById(R.id.btn_paybill).performClick();
        shows("Amount : 599");
        okDialog();
        shows("Bill payment of Rs 599.00 for 9822011111 (Airtel Postpaid) is successful");
        okDialog();
        // 5000.00 - 599.00 leaves 4401.00 in the wallet.
        assertEquals("\u20B9\t4401.00", text(postpaid, R.id.homebal));
    }

    @Test
    public void dthInfoFillsTheAmountAndTheRechargeIsPaidFromTheWallet() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        tap(home, "Tata Sky");
        Activity dth = AppDriver.next(home);
        // Info without a customer id asks for one.
        dth.findViewById(R.id.info_btn).performClick();
        shows(dth.getString(R.string.plsentercustid));
        okDialog();

        type(dth, R.id.pCustomermobile, "1234567890");
        dth.findViewById(R.id.info_btn).performClick();
        shows("Customer Name : Vikas Joshi\nPlan : Hindi Basic HD");
        // The lookup fills the amount with the customer's monthly due, 350.
        assertEquals("350", text(dth, R.id.pAmount));
        okDialog();
        // A due amount with paise fills the field as the lookup gives it, and submit asks to confirm it.
        server.getState().getAsJsonArray("dthCustomers").get(0).getAsJsonObject().addProperty("monthly", 350.5);
        dth.findViewById(R.id.info_btn).performClick();
        shows("Customer Name : Vikas Joshi");
        assertEquals("350.5", text(dth, R.id.pAmount));
        okDialog();
        dth.findViewById(R.id.button4).performClick();
        shows("Customer ID : 1234567890\nAmount : 350.5");
        cancelDialog();

        // 6000 is above the 5000.00 wallet, so the server refuses it after the confirmation.
        type(dth, R.id.pAmount, "6000");
        dth.findViewById(R.id.button4).performClick();
        // Confirms the payment; the refusal arrives in the next dialog.
        okDialog();
        shows("Insufficient balance in Regular Wallet. Available balance is Rs 5000.00");
        okDialog();
        type(dth, R.id.pAmount, "350");
        dth.findViewById(R.id.button4).performClick();
        shows("Customer ID : 1234567890\nAmount : 350");
        okDialog();
        shows("Recharge of Rs 350.00 for 1234567890 (Tata Sky) is successful");
        okDialog();
        // 5000.00 - 350.00 leaves 4650.00 in the wallet.
        assertEquals("\u20B9\t4650.00", text(dth, R.id.homebal));
    }

    /** The bill screen of the operator picked in the operator field of the home tile's screen. */
    private static Activity billScreen(Activity home, int tile, String operator) throws Exception {
        // Each step starts the next screen: the tile, then its operator field, then the grid,
        // whose pick opens the bill screen that is returned.
        tap(home, home.getString(tile));
        Activity choose = AppDriver.next(home);
        choose.findViewById(R.id.operator_layout).performClick();
        Activity grid = AppDriver.next(choose);
        tap(grid, operator);
        return AppDriver.next(grid);
    }

    @Test
    public void utilityBillBuildsItsFormVerifiesTheBillAndPaysWithPinAndLocation() throws Exception {
        // A second list field on the electricity form: each list keeps its own options.
        server.getState().getAsJsonObject("ubFieldSets").getAsJsonArray("ELEC").add(com.google.gson.JsonParser.parseString(
                "{\"id\": \"15\", \"name\": \"Bill Cycle\", \"type\": \"master\", \"maxLen\": 0, \"primary\": 0, \"amount\": 0, \"mandatory\": 0}"));
        // Master field 15 gets a single option, M for Monthly.
        server.getState().getAsJsonObject("ubMasters").add("15", com.google.gson.JsonParser.parseString("[{\"value\": \"M\", \"desc\": \"Monthly\"}]"));
        Activity home = AppDriver.home("9876500003", "Ret2@123");
        Activity bill = billScreen(home, R.string.electricity, "MSEDCL Maharashtra");
        View form = bill.findViewById(R.id.detail_container);
        // The form is built from the server's fields, and each list spinner holds one entry more
        // than its options, an unselected first entry, so one option gives a count of 2.
        AppDriver.waitFor(() -> form.findViewWithTag("spinner12") != null && ((Spinner) form.findViewWithTag("spinner12")).getCount() == 5
                && ((Spinner) form.findViewWithTag("spinner15")).getCount() == 2);
        // A PIN field is added to the form.
        assertTrue(form.findViewWithTag("FIELDPIN") != null);

        bill.findViewById(R.id.btninfo).performClick();
        // Verify asks for the consumer number first.
        shows("Enter Consumer Number");
        okDialog();
        ((EditText) form.findViewWithTag("FIELD11")).setText("170012345678");
        ((Spinner) form.findViewWithTag("spinner12")).setSelection(1);
        bill.findViewById(R.id.btninfo).performClick();
        // With number and unit set but no location fix yet, verify asks for the location.
        shows(bill.getString(R.string.locationdetail));
        okDialog();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setAccuracy(12);
        // A GPS fix is fed to the location manager and the main looper is run, so the screen's
        // listener has it before verify.
        shadowOf((LocationManager) bill.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        bill.findViewById(R.id.btninfo).performClick();
        shows("Customer Name : SURESH JADHAV");
        assertTrue(AppDriver.dialogText().contains("Bill Amount : 1240.00"));
        // The lookup copies the bill amount, 1240.00, into amount field 14.
        assertEquals("1240.00", ((EditText) form.findViewWithTag("FIELD14")).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        ((Spinner) form.findViewWithTag("spinner12")).setSelection(0);
        // Position 0 is the unselected entry, so submit asks for the billing unit.
        bill.findViewById(R.id.btnSubmit).performClick();
        shows("Select Billing Unit");
        okDialog();
        ((Spinner) form.findViewWithTag("spinner12")).setSelection(1);
        ((Spinner) form.findViewWithTag("spinner15")).setSelection(1);
        ((EditText) form.findViewWithTag("FIELDPIN")).setText("1111");
        bill.findViewById(R.id.btnSubmit).performClick();
        // On this screen a wrong PIN is reported in a dialog, not on the field as on the prepaid
        // screen.
        shows(bill.getString(R.string.pinentercorrect));
        okDialog();
        ((EditText) form.findViewWithTag("FIELDPIN")).setText("4444");
        bill.findViewById(R.id.btnSubmit).performClick();
        // The payment shows its progress while it is sent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        shows("Bill payment of Rs 1240.00 for 170012345678 (MSEDCL Maharashtra) is successful");
        // The balance is saved after the reply: 1500.00 - 1240.00 = 260.00.
        AppDriver.waitFor(() -> "260.00".equals(AppPrefs.getBalance()));
        com.google.gson.JsonArray sent = server.getState().getAsJsonArray("transactions");
        // The sent details join id|value pairs with $ in field order: 13 is empty, 14 holds the
        // fetched amount and 15 the picked M.
        assertEquals("11|170012345678$12|4637$13|$14|1240.00$15|M", sent.get(sent.size() - 1).getAsJsonObject().get("details").getAsString());

        // A water board picked from the Water tile opens the same bill screen, with the water form; location allowed only when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity djb = billScreen(home, R.string.water, "Delhi Jal Board");
        assertEquals(OSerDynamicDetail.class, djb.getClass());
        grantPermissions();
        // Delivers the permission result for request code 1 with both permissions granted, 0 being
        // PERMISSION_GRANTED.
        djb.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        View waterForm = djb.findViewById(R.id.detail_container);
        // The water form has its own fields, 31 and 32, instead of the electricity set.
        AppDriver.waitFor(() -> waterForm.findViewWithTag("FIELD31") != null);
        ((EditText) waterForm.findViewWithTag("FIELD31")).setText("DJB4410027");
        djb.findViewById(R.id.btninfo).performClick();
        shows("Customer Name : MEENA SHARMA");
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) waterForm.findViewWithTag("FIELDPIN")).setText("4444");
        djb.findViewById(R.id.btnSubmit).performClick();
        // A bill of Rs 180.00 is paid for the water consumer.
        shows("Bill payment of Rs 180.00 for DJB4410027 (Delhi Jal Board) is successful");
        okDialog();

        // With the server out of reach, verify, pay and the field list each close their progress and say so.
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/mRechargeWSA/");
        // The dialog count before the failing requests is passed to the progress check at the end.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        ((EditText) waterForm.findViewWithTag("FIELD31")).setText("DJB4410027");
        ((EditText) waterForm.findViewWithTag("FIELD32")).setText("180");
        // Verify and pay must each report error_occured in a dialog, which the test then closes.
        for (int button : new int[]{R.id.btninfo, R.id.btnSubmit}) {
            djb.findViewById(button).performClick();
            shows(djb.getString(R.string.error_occured));
            okDialog();
        }
        // Opening the gas bill screen fails to fetch its field list, which also reports
        // error_occured.
        billScreen(home, R.string.gas, "Mahanagar Gas");
        shows(home.getString(R.string.error_occured));
        // No progress dialog opened since shownBefore may still be showing after the failures.
        assertFalse(AppDriver.progressShowing(shownBefore));
    }

    @Test
    public void miniStatementFromTheDrawerAndTheReportMenuListsTheLastRecharges() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // Through screens and back as the app goes, each finished one destroyed as Android destroys it.
        for (String tile : new String[]{"Jio", "Tata Sky", "Airtel"}) {
            tap(home, tile);
            Activity screen = AppDriver.next(home);
            // The home page has finished by the time its screen starts, and it is torn down before
            // going back.
            destroy(home);
            screen.onBackPressed();
            // Back from each screen starts a fresh home page, which the next pass and the drawer
            // use.
            home = AppDriver.shown(AppDriver.next(screen));
            destroy(screen);
        }
        drawer(home, home.getString(R.string.ministatement));
        Activity list = nextWhenStarted(home);
        assertEquals(LastRecharge.class, list.getClass());
        // One tap, one screen: no screen destroyed before answers the drawer.
        long settled = System.currentTimeMillis() + 2000;
        AppDriver.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null || System.currentTimeMillis() > settled);
        assertNull(shadowOf(list).peekNextStartedActivity());
        ListView rows = list.findViewById(R.id.listLastRecharge);
        // Three recharges for this member, with transaction 100003, status Failed, in the first
        // row.
        assertEquals(3, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Trn No : 100003", ((TextView) first.findViewById(R.id.trn_no)).getText().toString());
        assertEquals("Failed", ((TextView) first.findViewById(R.id.trn_status)).getText().toString());

        list.onBackPressed();
        // Back from the list starts the reports screen.
        Activity reports = AppDriver.next(list);
        AppDriver.waitFor(() -> reports.findViewById(R.id.report_recycler_view) != null);
        AppDriver.clickText(reports.findViewById(R.id.report_recycler_view), reports.getString(R.string.ministatement));
        Activity again = nextWhenStarted(reports);
        assertEquals(LastRecharge.class, again.getClass());
        assertEquals(3, ((ListView) again.findViewById(R.id.listLastRecharge)).getAdapter().getCount());

        // Member 9876500003 has no recharges, so the drawer entry shows a message instead of the
        // list.
        Activity other = AppDriver.home("9876500003", "Ret2@123");
        drawer(other, other.getString(R.string.ministatement));
        shows("No recharge found");
    }

    @Test
    public void transactionStatusByNumberOrByMobileOpensTheStatusReport() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        home.findViewById(R.id.nav_reports).performClick();
        AppDriver.waitFor(() -> home.findViewById(R.id.report_recycler_view) != null);
        AppDriver.clickText(home.findViewById(R.id.report_recycler_view), home.getString(R.string.trnstatus));
        Activity status = AppDriver.next(home);
        // With neither number nor mobile filled the screen asks for one of them; with both filled
        // it asks for only one.
        status.findViewById(R.id.btn_trnstatus).performClick();
        shows(status.getString(R.string.plsenteranyone));
        okDialog();
        type(status, R.id.trnno, "100003");
        type(status, R.id.trn_custMob, "9812345678");
        status.findViewById(R.id.btn_trnstatus).performClick();
        shows(status.getString(R.string.plsenterone));
        okDialog();

        // Clearing the mobile leaves only the number, which opens the report with that one
        // transaction.
        type(status, R.id.trn_custMob, "");
        status.findViewById(R.id.btn_trnstatus).performClick();
        Activity report = nextWhenStarted(status);
        assertEquals(TransactionStatusReport.class, report.getClass());
        assertEquals("100003 Failed", reportRow(report));

        report.onBackPressed();
        // Back from the report starts the status screen again.
        Activity byMobile = AppDriver.next(report);
        type(byMobile, R.id.trn_custMob, "9812345678");
        byMobile.findViewById(R.id.btn_trnstatus).performClick();
        assertEquals("100001 Success", reportRow(nextWhenStarted(byMobile)));

        type(byMobile, R.id.trn_custMob, "9000011111");
        byMobile.findViewById(R.id.btn_trnstatus).performClick();
        // An unknown mobile gives the not-found message.
        shows(byMobile.getString(R.string.trnnotfound));
    }

    /** The only row of the status report: its transaction number and status. */
    private static String reportRow(Activity report) throws Exception {
        // Waits for the first bound row and requires the report to hold exactly one item.
        RecyclerView rows = report.findViewById(R.id.trnReport);
        AppDriver.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        return ((TextView) row.findViewById(R.id.trn_no)).getText() + " " + ((TextView) row.findViewById(R.id.trn_status)).getText();
    }

    @Test
    public void redeemDiscountChecksTheAmountAndMovesItToTheBalance() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        tap(home, home.getString(R.string.redeem));
        // The redeem tile adds a dialog fragment tagged dialog to the framework fragment manager.
        AppDriver.waitFor(() -> home.getFragmentManager().findFragmentByTag("dialog") != null);
        Dialog redeem = ((RedeemDiscountDialog) home.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        EditText amount = redeem.findViewById(R.id.remarks);
        // The amount field starts with the member's whole discount, 120.50.
        assertEquals("120.50", amount.getText().toString());
        amount.setText("500");
        redeem.findViewById(R.id.btnReject).performClick();
        // 500 is over that discount; the error, on the input layout, quotes the limit as 120.5.
        assertEquals("Amount not more than 120.5", ((TextInputLayout) redeem.findViewById(R.id.inputlayoutId)).getError().toString());

        amount.setText("100");
        redeem.findViewById(R.id.btnReject).performClick();
        // 100 moves from discount to wallet: 120.50 - 100 leaves 20.50, and 5000.00 + 100 gives
        // 5100.00.
        shows("Rs 100.00 of discount is added to your wallet. Balance Rs 5100.00");
        assertEquals("20.50", AppPrefs.getDiscount());
        assertEquals("\u20B9\t5100.00", text(home, R.id.homebal));
    }

    @Test
    public void operatorLogosAreFetchedSavedAndShownFromTheSavedFile() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        // The home page's operator tiles fetch each logo and save it as <type><operator id>.jpg.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), home.getString(R.string.app_name));
        File airtel = new File(dir, "pr1.jpg");
        // The file is written after the logo download, so the test waits for it; the saved image
        // is 64 px wide.
        AppDriver.waitFor(airtel::exists);
        Bitmap saved = BitmapFactory.decodeFile(airtel.getPath());
        assertEquals(64, saved.getWidth());

        // A tile bound once the file is there shows the saved logo (resized to 80 px).
        tap(home, "Airtel");
        Activity recharge = AppDriver.next(home);
        recharge.findViewById(R.id.operator_layout).performClick();
        Activity grid = AppDriver.next(recharge);
        // Called for its wait, so every grid tile is bound before the icon is read.
        operators(grid);
        ImageView icon = ((RecyclerView) grid.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.item_image);
        AppDriver.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 80);
        // Robolectric records the bitmap a scaled one was made from, and matching its centre pixel
        // (32, 32) with the 64 px file shows the tile drew the saved logo.
        Bitmap shownFrom = shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromBitmap();
        assertEquals(saved.getPixel(32, 32), shownFrom.getPixel(32, 32));
    }
}
