/*
 * Robolectric tests that log in as different members and drive the reports and profile screens end
 * to end: menu rows, filter dialogs, date-range pickers, suggestion fields and forms, checking
 * lists, dialogs, toasts and started activities. Every helper follows the same order: wait through
 * AppDriver for a condition, act on views, then read back through Robolectric shadows.
 * Started-activity intents form a queue that opened drains, so a test peeks before calling opened
 * when an intent's extras matter, and clears the queue after login before counting starts. Two
 * tests point the app.baseUrl system property at an unreachable address to check how failed
 * requests are shown.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prisavo.AppDriver.text;
import static com.prisavo.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.AppPrefs;
import com.norvalia.model.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Runs each test under Robolectric with the h1600dp height qualifier. The three logins used below
 * each see their own menu and data, as the menu checks show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportTest extends ServerTest {

    /** Logs in and opens the home page's tab with this menu id. */
    private static Activity tab(String user, String pwd, int tabId) throws Exception {
        // AppDriver.home does the login. tabId must be an id inside the home layout, or
        // findViewById returns null and performClick throws.
        Activity home = AppDriver.home(user, pwd);
        home.findViewById(tabId).performClick();
        // The condition holds from the start, so this wait ends at its first check and adds no
        // condition of its own.
        AppDriver.waitFor(() -> true);
        return home;
    }

    /** Clicks the row showing this title in the list with this id. */
    private static void clickRow(Activity activity, int listId, String title) throws Exception {
        // The list may not be inflated yet right after the tab click, so the lookup waits until
        // the id resolves before clickText searches it for the title.
        AppDriver.waitFor(() -> activity.findViewById(listId) != null);
        AppDriver.clickText(activity.findViewById(listId), title);
    }

    /** The activity class the activity started last (null when none), forgetting what it started. */
    private static Class<?> opened(Activity from) throws Exception {
        Intent intent = null;
        // getNextStartedActivity removes each intent it returns, so the loop drains the whole
        // queue and keeps the last one. With starts A then B it returns B's class and leaves the
        // queue empty.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            intent = i;
        }
        // Loading the component's class name with Class.forName lets the result be compared with
        // class literals such as KYCUpload.class.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Picks the range (days before today) in the date-range picker the activity shows, and presses OK. */
    private static void pickRange(Activity activity, int fromDaysAgo, int toDaysAgo) throws Exception {
        // The picker is a fragment under this tag in the activity's framework FragmentManager, and
        // it may be added after the click that opens it, so the lookup waits first.
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // Pickers are collected depth-first from the dialog's decor view, so the first one found
        // gets the from date and the second the to date. A dialog with fewer than two makes
        // pickers.get throw.
        collect(dialog.getWindow().getDecorView(), DatePicker.class, pickers);
        int[] days = {fromDaysAgo, toDaysAgo};
        for (int i = 0; i < 2; i++) {
            // Each date starts from a fresh Calendar at now and moves back by whole days, so 3
            // means three days before today and 0 means today. add rolls over month and year
            // boundaries.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -days[i]);
            // Calendar.MONTH is zero-based, as updateDate expects, so the month passes through
            // unchanged.
            pickers.get(i).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        // OK applies both dates. The fragment is then removed by hand, and the wait lasts until
        // the tag no longer resolves, so a later pickRange on the same activity cannot find and
        // drive the old picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.getFragmentManager().beginTransaction().remove(picker).commitAllowingStateLoss();
        AppDriver.waitFor(() -> activity.getFragmentManager().findFragmentByTag("Datepickerdialog") == null);
    }

    /**
     * Pre-order walk: a matching view is added before its children, and only ViewGroups are
     * descended into. A match that is itself a ViewGroup is both added and searched.
     */
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The texts of the rows a RecyclerView shows, each row's texts joined by spaces. */
    private static List<String> rows(RecyclerView list) throws Exception {
        AppDriver.waitFor(() -> true);
        // A RecyclerView creates row views only in a layout pass, so the list is measured and laid
        // out at exactly 1000 by 4000 pixels. Rows that fall beyond that height are not children
        // and are not returned, which bounds the counts assertRow can check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, texts);
            // Texts are joined in the walk order of collect, so a row with a title and an amount
            // reads as the title, a space, then the amount, and contains checks can match any
            // piece.
            StringBuilder b = new StringBuilder();
            for (TextView t : texts) {
                b.append(t.getText()).append(' ');
            }
            // trim drops the trailing space. A row with no TextViews gives an empty string.
            out.add(b.toString().trim());
        }
        return out;
    }

    /** Waits for the list's adapter, then checks the count of rows shown and that row index shows each text. */
    private static void assertRow(RecyclerView list, int count, int index, String... texts) throws Exception {
        // Only the adapter is waited for, not its data; rows then forces the layout that creates
        // the row views.
        AppDriver.waitFor(() -> list.getAdapter() != null);
        List<String> shown = rows(list);
        // Each failure message carries every row text, so a wrong count or row shows what was on
        // screen. When index is below count, the count check also guards the get that follows.
        assertEquals(shown.toString(), count, shown.size());
        for (String text : texts) {
            assertTrue(shown.toString(), shown.get(index).contains(text));
        }
    }

    /** Types into a suggestion field and picks the first suggestion its filter offers, as the drop-down would. */
    private static void pickSuggestion(AutoCompleteTextView field, String typed) throws Exception {
        // The adapter may be set only after the screen has loaded its data, hence the wait.
        AppDriver.waitFor(() -> field.getAdapter() != null);
        field.setText(typed);
        // setText starts the field's filter, and the wait ends once the first filtered item begins
        // with typed. Only the item is upper-cased, so typed must be given in upper case, as every
        // call here does.
        AppDriver.waitFor(() -> field.getAdapter().getCount() > 0 && field.getAdapter().getItem(0).toString().toUpperCase().startsWith(typed));
        // The listener may read the chosen item through its parent AdapterView, so a throwaway
        // ListView over the same adapter stands in for the drop-down. Position 0 is the first
        // suggestion, and the row view is null because none is laid out.
        ListView popup = new ListView(field.getContext());
        popup.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(popup, null, 0, 0);
    }

    /**
     * Robolectric's most recently shown dialog. Callers read it right after the action that shows
     * it, because any later dialog replaces it as latest.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks each entry of the reports menu and checks the screen it opens (null: the "coming soon" toast). */
    private static void checkMenu(Activity home, Object[][] entries) throws Exception {
        for (Object[] entry : entries) {
            // entry[0] is a string resource id for the row title; entry[1] is the expected
            // activity class, or null.
            String title = home.getString((Integer) entry[0]);
            // Toasts are reset for each entry so the previous entry's toast cannot end the wait or
            // pass the toast assertion.
            ShadowToast.reset();
            clickRow(home, R.id.report_recycler_view, title);
            // peek leaves the intent queued for opened to drain next. The wait ends on either
            // outcome, a start or a toast.
            AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
            // For a screen entry, the started class must match and no toast may appear. For null,
            // nothing may be started and the toast must read comingsoon; the discount_matrix row,
            // for example, expects opened to return null.
            assertEquals(title, entry[1], opened(home));
            assertEquals(title, entry[1] == null ? home.getString(R.string.comingsoon) : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void reportMenuEntriesOpenTheirScreensOrSayComingSoon() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_reports);
        // Starts made during login and tab opening are dropped, so the first entry sees only what
        // its own click started.
        shadowOf(home).clearNextStartedActivities();
        checkMenu(home, new Object[][]{{R.string.trnstatus, TransactionStatus.class}, {R.string.trnreport, TransactionReportInput.class},
                {R.string.ministatement, LastRecharge.class}, {R.string.topuprcv, TopupReceiveList.class},
                {R.string.lbl_myledger, MyLedger.class}, {R.string.prod_ord_status, null}, {R.string.discount_matrix, null},
                {R.string.aeps_report, AEPSRptInput.class}, {R.string.matm_report, null}});

        // The second login's menu lists member reports in place of the first login's own ones,
        // with discount_matrix still coming soon.
        Activity dist = tab("9876500001", "Dist@123", R.id.nav_reports);
        shadowOf(dist).clearNextStartedActivities();
        checkMenu(dist, new Object[][]{{R.string.lbl_memberledger, MemberLedger.class}, {R.string.lbl_memberlst, MemberList.class},
                {R.string.moutstanding, MemberOutstanding.class}, {R.string.topuplist, TopupList.class},
                {R.string.lbl_memberdiscledger, MemberDiscLedgerReportInput.class}, {R.string.discount_matrix, null}});
    }

    @Test
    public void myLedgerListsThePickedRangeAndRefusesAReversedOne() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_reports);
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.lbl_myledger));
        Activity ledger = AppDriver.next(home);
        // Before any range is picked, the screen shows the no-entry message.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("No ledger entry found"));

        ledger.findViewById(R.id.fab_filter).performClick();
        // From three days ago to one day ago, five entries come back: the first is the topup
        // receipt and the last is the refund, each matched with its amount.
        pickRange(ledger, 3, 1);
        assertRow(ledger.findViewById(R.id.ledgerreport), 5, 0, "Topup received from DT1001", "2000.00");
        assertRow(ledger.findViewById(R.id.ledgerreport), 5, 4, "Refund of failed TrnNo 100003", "5000.00");

        ledger.findViewById(R.id.fab_filter).performClick();
        // Swapping the ends, so the from date falls after the to date, is refused with a dialog.
        pickRange(ledger, 1, 3);
        assertTrue(AppDriver.dialogText().contains("Please enter proper date"));
    }

    @Test
    public void memberLedgerAndMemberDiscountLedgerShowThePickedMembersLines() throws Exception {
        Activity home = tab("9876500001", "Dist@123", R.id.nav_reports);
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.lbl_memberledger));
        Activity ledger = AppDriver.next(home);
        // The member filter dialog is already up when the screen opens, with no filter button
        // pressed.
        Dialog filter = latestDialog();
        // Submitting with the firm field empty asks for a firm.
        filter.findViewById(R.id.btn).performClick();
        assertTrue(AppDriver.dialogText().contains(ledger.getString(R.string.plsenterfirm)));
        ((AutoCompleteTextView) filter.findViewById(R.id.autoCompleteTextView1)).setText("RAVI");
        // Typed text that was not picked from the suggestions is refused as lbl_firmvalid, so the
        // filter needs a pick.
        filter.findViewById(R.id.btn).performClick();
        assertTrue(AppDriver.dialogText().contains(ledger.getString(R.string.lbl_firmvalid)));

        // Picking the suggestion and then the range through the from-date field loads the ledger.
        // The range pick alone closes the filter, as the assertion after it shows.
        pickSuggestion(filter.findViewById(R.id.autoCompleteTextView1), "RAVI");
        filter.findViewById(R.id.setLedgerFromdate).performClick();
        pickRange(ledger, 3, 0);
        assertRow(ledger.findViewById(R.id.ledgerreport), 5, 1, "Recharge Airtel 9812345678");
        assertTrue(!filter.isShowing());

        // Going back from the ledger starts the previous reports screen anew, and AppDriver.next
        // returns it.
        ledger.onBackPressed();
        Activity back = AppDriver.next(ledger);
        clickRow(back, R.id.report_recycler_view, back.getString(R.string.lbl_memberdiscledger));
        Activity disc = AppDriver.next(back);
        filter = latestDialog();
        pickSuggestion(filter.findViewById(R.id.autoCompleteTextView1), "RAVI");
        ((AutoCompleteTextView) filter.findViewById(R.id.autoCompleteTextView1)).setText("PATIL");
        // A picked suggestion overwritten with other text is refused again as lbl_firmvalid.
        filter.findViewById(R.id.btn).performClick();
        assertTrue(AppDriver.dialogText().contains(disc.getString(R.string.lbl_firmvalid)));
        pickSuggestion(filter.findViewById(R.id.autoCompleteTextView1), "RAVI");
        filter.findViewById(R.id.setLedgerFromdate).performClick();
        // A 30-day range here starts a separate report activity instead of filling a list on the
        // same screen.
        pickRange(disc, 30, 0);
        AppDriver.waitFor(() -> shadowOf(disc).peekNextStartedActivity() != null);
        Activity report = AppDriver.next(disc);
        assertEquals(MemberDiscLedgerReport.class, report.getClass());
        // Three rows; the third is the discount line, matched with its amount.
        assertRow(report.findViewById(R.id.listmLedger), 3, 2, "Discount on TrnNo 100002", "120.50");
    }

    @Test
    public void myLedgerOffersTheWalletChoiceToAMemberWithADmrWallet() throws Exception {
        Activity home = tab("9000000000", "Admin@123", R.id.nav_reports);
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.lbl_myledger));
        // The ledger opens with a dialog, closed by its negative button before the filter is used.
        Activity ledger = AppDriver.next(home);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ledger.findViewById(R.id.fab_filter).performClick();
        pickRange(ledger, 30, 0);
        // After the range is picked, a choice of two wallets appears; the second is picked by
        // position and confirmed with OK.
        AlertDialog wallets = (AlertDialog) latestDialog();
        assertEquals(2, wallets.getListView().getCount());
        // With a null view, performItemClick selects position 1 with id 1.
        wallets.getListView().performItemClick(null, 1, 1);
        wallets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked wallet's ledger for the range holds only its opening balance.
        assertRow(ledger.findViewById(R.id.ledgerreport), 1, 0, "Opening Balance", "25000.00");
    }

    @Test
    public void transactionReportFiltersByStatusAndOperator() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_reports);
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.trnreport));
        Activity report = AppDriver.next(home);
        // With no filter applied yet, opening the report shows trnnotfound.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(report.getString(R.string.trnnotfound)));

        report.findViewById(R.id.fab_filter).performClick();
        Dialog filter = latestDialog();
        filter.findViewById(R.id.setTrndate).performClick();
        pickRange(report, 2, 0);
        ((Spinner) filter.findViewById(R.id.trn_status)).setSelection(3);
        // Status index 3 over the last two days leaves one row, and that row reads Failed.
        filter.findViewById(R.id.btn_trnreport).performClick();
        // The filter dialog closes once the search is answered, and rows are read only after that.
        AppDriver.waitFor(() -> !filter.isShowing());
        assertRow(report.findViewById(R.id.trnreport), 1, 0, "100003", "Failed");

        report.findViewById(R.id.fab_filter).performClick();
        Dialog again = latestDialog();
        Spinner operators = again.findViewById(R.id.trn_operator);
        // Operator items are ServiceInfo objects, and the loop selects the one whose service name
        // matches. With no break, the last match wins; with no match, the selection is left
        // unchanged.
        for (int i = 0; i < operators.getCount(); i++) {
            if (((ServiceInfo) operators.getItemAtPosition(i)).getServiceName().equals("Tata Sky")) {
                operators.setSelection(i);
            }
        }
        again.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> !again.isShowing());
        // The filtered row shows its transaction number and the operator's name.
        assertRow(report.findViewById(R.id.trnreport), 1, 0, "100002", "Tata Sky");
    }

    @Test
    public void voucherReportListsTheVouchersBookedForThePickedMember() throws Exception {
        // Voucher summary is reached from a text on the home page itself, not from the reports
        // tab.
        Activity home = AppDriver.home("9876500001", "Dist@123");
        AppDriver.clickText(home.getWindow().getDecorView(), home.getString(R.string.txt_vouchersummary));
        Activity report = AppDriver.next(home);
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("No voucher found"));
        report.findViewById(R.id.fab_filter).performClick();
        Dialog filter = latestDialog();
        pickSuggestion(filter.findViewById(R.id.autoCompleteTextView1), "PATIL");
        filter.findViewById(R.id.setLedgerFromdate).performClick();
        // For a member with no vouchers in the range, the empty message shows and the filter stays
        // open for another choice.
        pickRange(report, 3, 0);
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("No voucher found"));
        assertTrue(filter.isShowing());

        // A second member picked in the same dialog, followed by the search button, closes the
        // filter and lists one voucher with its number, member code and amount.
        pickSuggestion(filter.findViewById(R.id.autoCompleteTextView1), "RAVI");
        filter.findViewById(R.id.btn).performClick();
        AppDriver.waitFor(() -> !filter.isShowing());
        assertRow(report.findViewById(R.id.ledgerreport), 1, 0, "V1001", "RT1002", "1500.00");
        report.findViewById(R.id.fab_filter).performClick();
        // The filter button reopens the dialog after a successful search.
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void aepsReportShowsTodaysOnOpenAndTheFilteredRangeFromTheFilter() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_reports);
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.aeps_report));
        Activity report = AppDriver.next(home);
        // On opening, today's transactions load without the filter: one row.
        assertRow(report.findViewById(R.id.trnreport), 1, 0, "A50003", "500.00");

        report.findViewById(R.id.fab_filter).performClick();
        Dialog filter = latestDialog();
        filter.findViewById(R.id.setTrndate).performClick();
        pickRange(report, 1, 0);
        ((Spinner) filter.findViewById(R.id.trn_status)).setSelection(1);
        // Status index 1 over yesterday and today lists three rows, and the third is checked.
        filter.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> !filter.isShowing());
        assertRow(report.findViewById(R.id.trnreport), 3, 2, "A50001", "1000.00");

        report.findViewById(R.id.fab_filter).performClick();
        Dialog failed = latestDialog();
        ((Spinner) failed.findViewById(R.id.trn_status)).setSelection(3);
        // Status index 3 over the same range finds nothing, shown as a dialog message.
        failed.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("No AEPS transaction found"));

        // With the server out of reach the filter and a fresh opening show the error, and no spinner stays over it
        ShadowDialog.getLatestDialog().dismiss();
        // Port 1 on the loopback address accepts no connection, so later requests fail. The error
        // shown next proves the app reads its base URL from this property.
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/mRechargeWSA/");
        failed.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(report.getString(R.string.error_occured)));
        // The progress indicator must be gone once the error is shown.
        assertFalse(AppDriver.progressShowing(0));
        ShadowDialog.getLatestDialog().dismiss();
        // Reopening the report from the home list hits the same failure on its opening load.
        clickRow(home, R.id.report_recycler_view, home.getString(R.string.aeps_report));
        Activity offline = AppDriver.next(home);
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(offline.getString(R.string.error_occured)));
        assertFalse(AppDriver.progressShowing(0));
    }

    /**
     * getView builds a real row so the item-click listener receives a view. Position and id are
     * both the row index.
     */
    private static void settingsRow(Activity settings, int position) {
        ListView list = settings.findViewById(R.id.list_report);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void profileMenuOpensItsScreensAndTheSettingsListLeadsToMyProfileAndEditProfile() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_profile);
        // Starts made during login and tab opening are dropped, so opened sees only the menu
        // clicks below.
        shadowOf(home).clearNextStartedActivities();
        clickRow(home, R.id.manu_list, home.getString(R.string.kyc_upload));
        assertEquals(KYCUpload.class, opened(home));
        clickRow(home, R.id.manu_list, home.getString(R.string.selfbamk));
        // peek reads the extra without consuming the intent; opened then drains it, so these two
        // lines must stay in this order.
        assertEquals("profile", shadowOf(home).peekNextStartedActivity().getStringExtra("pagetype"));
        assertEquals(SelfBankMaster.class, opened(home));
        clickRow(home, R.id.manu_list, home.getString(R.string.setting));
        Activity settings = AppDriver.next(home);
        assertEquals(settingList.class, settings.getClass());

        // Row 0 of the settings list opens the profile view, showing the member code, name and
        // parent.
        settingsRow(settings, 0);
        Activity profile = AppDriver.next(settings);
        assertEquals("RT1002", text(profile, R.id.pro_mcode));
        assertEquals("Ravi Kumar", text(profile, R.id.pro_name));
        assertEquals("Sharma Distributors", text(profile, R.id.pro_parent));
        profile.onBackPressed();
        // Going back from the profile starts the settings list again, checked through what the
        // profile screen started.
        assertEquals(settingList.class, opened(profile));

        settingsRow(settings, 1);
        Activity edit = AppDriver.next(settings);
        // An empty first name is refused with a dialog.
        type(edit, R.id.ep_fname, "");
        edit.findViewById(R.id.ep_submit).performClick();
        assertTrue(AppDriver.dialogText().contains(edit.getString(R.string.plsenterfname)));
        // A valid first name and a new city are sent and accepted.
        type(edit, R.id.ep_fname, "Ravi");
        type(edit, R.id.ep_city, "Mumbai");
        edit.findViewById(R.id.ep_submit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Profile updated successfully"));
        edit.onBackPressed();
        assertEquals(settingList.class, opened(edit));

        // Reopening the profile shows the city just saved.
        settingsRow(settings, 0);
        assertEquals("Mumbai", text(AppDriver.next(settings), R.id.pro_city));
    }

    @Test
    public void selfBankAddChecksTheFormAndTheServerThenTheListShowsTheNewAccount() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_profile);
        clickRow(home, R.id.manu_list, home.getString(R.string.selfbamk));
        Activity bank = AppDriver.next(home);
        // Submitting the empty form asks for a bank first.
        bank.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains(bank.getString(R.string.pleaseselectbank)));

        // The picked suggestion replaces the typed prefix with the full bank name.
        pickSuggestion(bank.findViewById(R.id.bankList), "HDFC");
        assertEquals("HDFC Bank", text(bank, R.id.bankList));
        type(bank, R.id.branchName, "FC Road");
        type(bank, R.id.AccountNo, "50100012349876");
        type(bank, R.id.AccountName, "Ravi Kumar");
        type(bank, R.id.accType, "Savings");
        type(bank, R.id.ifscCode, "HDFC12345");
        // A nine-character IFSC is refused with a validity message that the wait picks up; the
        // eleven-character one that follows is accepted.
        bank.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Please enter a valid IFSC code"));
        type(bank, R.id.ifscCode, "HDFC0001234");
        bank.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("HDFC Bank account 50100012349876 added successfully"));
        // The account number field is cleared after success.
        assertEquals("", text(bank, R.id.AccountNo));

        bank.findViewById(R.id.selfbanklist).performClick();
        Activity list = AppDriver.next(bank);
        // The bank list now has two accounts, and the new one is second.
        assertRow(list.findViewById(R.id.bankList_lv), 2, 1, "HDFC Bank", "50100012349876");
    }

    @Test
    public void aepsSettlementChecksTheAmountAndSettlesToTheWalletAndToASelfBank() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        shadowOf(home).clearNextStartedActivities();
        AppDriver.clickText(home.getWindow().getDecorView(), home.getString(R.string.aeps_settlement));
        Activity settle = AppDriver.next(home);
        assertTrue(settle instanceof AEPSSettlement);
        // The bank spinner fills from a load, so the wait comes before any field is read.
        AppDriver.waitFor(() -> ((Spinner) settle.findViewById(R.id.bankOption)).getCount() > 0);
        EditText available = settle.findViewById(R.id.avamount), amount = settle.findViewById(R.id.samount);
        // Available is 2500.00. The 3000 that follows is over it and is refused as an error on the
        // amount field, with no dialog.
        assertEquals("2500.00", available.getText().toString());
        amount.setText("3000");
        settle.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Insufficient Available Amount for Settlement", String.valueOf(amount.getError()));

        amount.setText("1000");
        settle.findViewById(R.id.buttonSubmit).performClick();
        // 1000 is within the limit, so a confirmation shows the amount; answering yes sends it to
        // the wallet.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Transfer Amount : 1000.00"));
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settle.getString(R.string.dialog_yes_button));
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("added to your wallet"));
        // Available drops to 2500.00 - 1000 = 1500.00, and the stored balance in AppPrefs becomes
        // 6000.00.
        assertEquals("1500.00", available.getText().toString());
        AppDriver.waitFor(() -> "6000.00".equals(AppPrefs.getBalance()));

        ((RadioButton) settle.findViewById(R.id.rd_bank)).setChecked(true);
        // Choosing the bank radio shows the bank section, and submitting with no bank chosen is
        // refused.
        assertEquals(View.VISIBLE, settle.findViewById(R.id.bankLayout).getVisibility());
        settle.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains("Please Select Bank"));
        ((Spinner) settle.findViewById(R.id.bankOption)).setSelection(1);
        // Selecting spinner index 1 fills in that bank's account number.
        AppDriver.waitFor(() -> "32145698701".equals(text(settle, R.id.acno)));
        amount.setText("500");
        settle.findViewById(R.id.buttonSubmit).performClick();
        // For 500 entered, the confirmation shows 495.00, which is 5.00 less, along with the
        // account. After acceptance, available still falls by the full 500: 1500.00 - 500 =
        // 1000.00.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Transfer Amount : 495.00"));
        assertTrue(AppDriver.dialogText().contains("Account No : 32145698701"));
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settle.getString(R.string.dialog_yes_button));
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("to account 32145698701 is accepted"));
        assertEquals("1000.00", available.getText().toString());

        // With the server out of reach the confirmation and the submit show the error, and no spinner stays over it
        ((RadioButton) settle.findViewById(R.id.rd_wallet)).setChecked(true);
        amount.setText("100");
        // The confirmation comes up before the base URL changes, so only the yes press and the
        // next submit meet the unreachable server.
        settle.findViewById(R.id.buttonSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Transfer Amount : "));
        System.setProperty("app.baseUrl", "http://127.0.0.1:1/mRechargeWSA/");
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settle.getString(R.string.dialog_yes_button));
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(settle.getString(R.string.error_occured)));
        assertFalse(AppDriver.progressShowing(0));
        ShadowDialog.getLatestDialog().dismiss();
        // Here the submit alone, with no confirmation reached, already shows the error.
        settle.findViewById(R.id.buttonSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(settle.getString(R.string.error_occured)));
        assertFalse(AppDriver.progressShowing(0));
    }

    @Test
    public void kycUploadChecksThePanThenSendsTheNumbersAndThePickedDocument() throws Exception {
        Activity home = tab("9876500002", "Ret@123", R.id.nav_profile);
        clickRow(home, R.id.manu_list, home.getString(R.string.kyc_upload));
        Activity kyc = AppDriver.next(home);
        // An empty form is refused with the panno message.
        kyc.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppDriver.dialogText().contains(kyc.getString(R.string.panno)));
        type(kyc, R.id.proof_pancard_no, "BCDPK5678E");
        // A PAN alone is not enough; the addharorlicense message asks for more.
        kyc.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppDriver.dialogText().contains(kyc.getString(R.string.addharorlicense)));
        // A short PAN together with an Aadhaar number passes the form and is then refused with a
        // validity message.
        type(kyc, R.id.proof_pancard_no, "BCD5678");
        type(kyc, R.id.proof_aadhaarcard_no, "345678901234");
        kyc.findViewById(R.id.submitBtn).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Please enter a valid PAN number"));

        // A 40 by 30 PNG written to the app's cache serves as the picked document. PNG is
        // lossless, so the quality of 100 has no effect.
        File picked = new File(kyc.getCacheDir(), "aadhaar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The queue is cleared so that getNextStartedActivity returns exactly the picker the image
        // click starts.
        shadowOf(kyc).clearNextStartedActivities();
        kyc.findViewById(R.id.proof_aadhaarcard_image).performClick();
        // receiveResult answers that started intent with RESULT_OK and the file's Uri, as a picker
        // would.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        type(kyc, R.id.proof_pancard_no, "BCDPK5678E");
        kyc.findViewById(R.id.submitBtn).performClick();
        // The message counts one image, and the PAN field is cleared after success.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("KYC of RT1002 uploaded successfully (1 document image(s))"));
        assertEquals("", text(kyc, R.id.proof_pancard_no));

        // The next upload sends only what is picked for it: first nothing, then the PAN card as a PDF
        type(kyc, R.id.proof_pancard_no, "BCDPK5678E");
        type(kyc, R.id.proof_aadhaarcard_no, "345678901234");
        kyc.findViewById(R.id.submitBtn).performClick();
        // Zero images: the document picked for the previous upload is not kept for the next one.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("KYC of RT1002 uploaded successfully (0 document image(s))"));
        File pdf = new File(kyc.getCacheDir(), "pan.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF body; every character is ASCII, so the default charset of getBytes
            // does not matter.
            out.write("%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes());
        }
        shadowOf(kyc).clearNextStartedActivities();
        kyc.findViewById(R.id.proof_pancard_image).performClick();
        // The result carries the read-permission flag a document picker would grant.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        type(kyc, R.id.proof_pancard_no, "BCDPK5678E");
        type(kyc, R.id.proof_aadhaarcard_no, "345678901234");
        kyc.findViewById(R.id.submitBtn).performClick();
        // The PDF picked for the PAN card counts as one document in the message.
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("KYC of RT1002 uploaded successfully (1 document image(s))"));
    }
}
