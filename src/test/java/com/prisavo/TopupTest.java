/*
 * Drives the top-up screens as a retailer (9876500002), a distributor (9876500001) and an admin
 * (9000000000): sending a top-up request with proof, accepting and rejecting requests,
 * transferring balance with a PIN, the report lists and registering a member. Screens are opened
 * by clicking their visible title through open or report; dialogs are awaited by text with
 * waitDialog and confirmed with ok. Each test checks what the screens show through find, shown and
 * rows, and what changed on the server through its JSON state; every test starts from a fresh
 * server, so balances count from the same starting values.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.model.StateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every report menu row
public class TopupTest extends ServerTest {

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly
     * (contentEquals, so "800.00" does not match "1800.00") and which isShown, meaning it and all
     * its parents are visible; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches from the page's decor view, which covers the page's content but not dialogs, as
     * they have windows of their own.
     */
    private static View shown(Activity page, String text) {
        return find(page.getWindow().getDecorView(), text);
    }

    /** Clicks the home grid tile or report menu row with this title and opens the screen it starts. */
    private static Activity open(Activity page, int title) throws Exception {
        // Clears screens queued by earlier steps so the wait below sees only the screen this click
        // starts.
        shadowOf(page).clearNextStartedActivities();
        AppDriver.clickText(page.getWindow().getDecorView(), page.getString(title));
        AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return AppDriver.next(page);
    }

    private static Activity report(Activity home, int title) throws Exception {
        // The reports tab shows the report menu, whose row with the title then opens the report
        // screen.
        home.findViewById(R.id.nav_reports).performClick();
        return open(home, title);
    }

    private static void ok() {
        // androidx AlertDialog and the platform AlertDialog are unrelated classes, so each is
        // checked; any other dialog is taken to be the app's own layout with a btn_ok button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.btn_ok).performClick();
        }
    }

    private static void waitDialog(String text) throws Exception {
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(text));
    }

    /** Types into a member box and picks the one suggestion it shows. */
    private static void pick(AutoCompleteTextView box, String typed) throws Exception {
        // Focus is taken before typing; the wait requires the typed prefix to match exactly one
        // member.
        box.requestFocus();
        box.setText(typed);
        AppDriver.waitFor(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        // mPopup is AutoCompleteTextView's private popup; performItemClick on it selects the
        // suggestion as a tap would, firing the item listener that setText alone does not.
        ListPopupWindow popup = ReflectionHelpers.getField(box, "mPopup");
        AppDriver.waitFor(() -> popup.getListView().getChildCount() == 1);
        popup.performItemClick(0);
    }

    private static int rows(Activity page, int list) {
        RecyclerView recycler = page.findViewById(list);
        // A missing adapter or a hidden list counts as 0 rows, so a screen showing its empty state
        // reads as empty.
        return recycler.getAdapter() == null || !recycler.isShown() ? 0 : recycler.getAdapter().getItemCount();
    }

    @Test
    public void topupRequestSendsModeBankAmountAndProofToTheParent() throws Exception {
        Activity page = open(AppDriver.home("9876500002", "Ret@123"), R.string.topuprequest);
        Spinner modes = page.findViewById(R.id.paymentOption);
        AppDriver.waitFor(() -> modes.getCount() == 6);
        // Submitting before a payment mode is picked must be refused with the select-mode message.
        page.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains(page.getString(R.string.plsselectpaymethod)));
        ok();

        // Mode 2 loads the parent's banks (2 entries) and the image proof; clicking the image
        // starts a picker, answered with a 20x20 PNG written to the cache as its file URI.
        modes.setSelection(2);
        Spinner banks = page.findViewById(R.id.bankOption);
        AppDriver.waitFor(() -> banks.getCount() == 2);
        banks.setSelection(1);
        page.findViewById(R.id.receipt_image).performClick();
        File png = new File(page.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        ((EditText) page.findViewById(R.id.amount)).setText("99999999999");
        page.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains(page.getString(R.string.plsentercrectamnt)));
        ok();
        ((EditText) page.findViewById(R.id.amount)).setText("2500");
        ((EditText) page.findViewById(R.id.remarks)).setText("NEFT UTR 99887766");
        page.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains("Topup Amount : 2500\nWallet Type : Regular\nRequest To : Parent"));
        ok();
        waitDialog("Your top-up request of Rs 2500.00 is sent to Sharma Distributors. Request No 5");
        ok();
        // The parent's bank adapter is kept so the wait after changing the mode can see it
        // replaced by the adapter for the new mode.
        Object parentsBanks = banks.getAdapter();
        AppDriver.waitFor(() -> !page.findViewById(R.id.upload_layout).isShown());

        modes.setSelection(4);
        AppDriver.waitFor(() -> banks.getAdapter() != parentsBanks);
        banks.setSelection(1);
        // Mode 4 takes a document: the proof field opens a chooser, item 0 starts a file pick
        // answered with a PDF, and once the storage permission is granted the field shows the file
        // name.
        page.findViewById(R.id.txt_proof1).performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        File pdf = new File(page.getCacheDir(), "slip.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 slip".getBytes());
        }
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("slip.pdf", ((TextView) page.findViewById(R.id.txt_proof1)).getText().toString());
        ((EditText) page.findViewById(R.id.amount)).setText("1200");
        page.findViewById(R.id.buttonSubmit).performClick();
        ok();
        waitDialog("Request No 6");

        // Positions 4 and 5 of topupRequests are the two requests this test sent, numbered 5 and
        // 6; the fields are joined with spaces so one assertion checks them all.
        JsonObject image = server.getState().getAsJsonArray("topupRequests").get(4).getAsJsonObject();
        JsonObject paper = server.getState().getAsJsonArray("topupRequests").get(5).getAsJsonObject();
        assertEquals("1001 2 3 123405001234 NEFT UTR 99887766 receipt.png", image.get("toId").getAsString() + " "
                + image.get("paymentModeId").getAsString() + " " + image.get("bankId").getAsString() + " "
                + image.get("acno").getAsString() + " " + image.get("remarks").getAsString() + " " + image.get("proof").getAsString());
        assertTrue(image.get("proofSize").getAsInt() > 0);
        assertEquals("4 slip.pdf 1200.00", paper.get("paymentModeId").getAsString() + " " + paper.get("proof").getAsString()
                + " " + paper.get("amount").getAsString());

        // The admin has no parent, so both choosing a mode and choosing the parent radio report
        // it; with no bank loaded, submitting 500 asks for a bank.
        Activity admin = open(AppDriver.home("9000000000", "Admin@123"), R.string.topuprequest);
        Spinner adminModes = admin.findViewById(R.id.paymentOption);
        AppDriver.waitFor(() -> adminModes.getCount() == 6);
        adminModes.setSelection(2);
        waitDialog("No parent found for your account");
        ok();
        ((android.widget.RadioButton) admin.findViewById(R.id.rd_parent)).setChecked(true);
        waitDialog("No parent found for your account");
        ok();
        ((EditText) admin.findViewById(R.id.amount)).setText("500");
        admin.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(AppDriver.dialogText().contains(admin.getString(R.string.plsselectbank)));
    }

    @Test
    public void topupRequestListAcceptsOneRequestAndRejectsTheOther() throws Exception {
        // The distributor sees two pending requests, one group per member; accepting request 2
        // moves 1005.00, so RT1003 (9876500003) goes to 2505.00 and the distributor to 48995.00,
        // and its group leaves the list.
        Activity page = open(AppDriver.home("9876500001", "Dist@123"), R.string.topuprequestlist);
        ExpandableListView list = page.findViewById(R.id.exp_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertNotNull(shown(page, "Patil Communication"));
        assertNotNull(shown(page, "Ravi Mobile Point"));

        list.expandGroup(0);
        AppDriver.waitFor(() -> list.findViewById(R.id.tr_accept) != null);
        assertNotNull(shown(page, "1005.00"));
        list.findViewById(R.id.tr_accept).performClick();
        waitDialog("Top-up request 2 accepted. Rs 1005.00 transferred to RT1003");
        ok();
        AppDriver.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("2505.00", member("9876500003").get("balance").getAsString());
        assertEquals("48995.00", member("9876500001").get("balance").getAsString());

        // The remaining group is rejected; the retailer's balance stays 5000.00 and the list ends
        // empty.
        list.expandGroup(0);
        AppDriver.waitFor(() -> list.findViewById(R.id.tr_reject) != null && shown(page, "RT1002") != null);
        list.findViewById(R.id.tr_reject).performClick();
        waitDialog("Top-up request 4 rejected");
        ok();
        AppDriver.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertEquals("5000.00", member("9876500002").get("balance").getAsString());
    }

    @Test
    public void topupTransferChecksThePinAndMovesBalanceToThePickedMember() throws Exception {
        // With pinRequired set the transfer asks for an SMS PIN; "." is refused as an amount and
        // PIN 9999 is refused before 2222 is accepted.
        member("9876500001").addProperty("pinRequired", true);
        Activity page = open(AppDriver.home("9876500001", "Dist@123"), R.string.txt_topuptransfer);
        pick(page.findViewById(R.id.autoCompleteTextView1), "Pat");
        // Picking "Pat" fills the member's code, balance and outstanding.
        AppDriver.waitFor(() -> page.findViewById(R.id.topup_layout2).isShown());
        assertEquals("RT1003 1500.00 800.00", ((TextView) page.findViewById(R.id.topup_mcode)).getText() + " "
                + ((TextView) page.findViewById(R.id.topup_bal)).getText() + " "
                + ((TextView) page.findViewById(R.id.topup_outstanding)).getText());

        ((EditText) page.findViewById(R.id.topup_amnt)).setText(".");
        page.findViewById(R.id.button).performClick();
        assertTrue(AppDriver.dialogText().contains(page.getString(R.string.plsentercrectamnt)));
        ok();
        ((EditText) page.findViewById(R.id.topup_amnt)).setText("1000");
        ((EditText) page.findViewById(R.id.smspin)).setText("9999");
        page.findViewById(R.id.button).performClick();
        assertTrue(AppDriver.dialogText().contains(page.getString(R.string.pinentercorrect)));
        ok();
        ((EditText) page.findViewById(R.id.smspin)).setText("2222");
        page.findViewById(R.id.button).performClick();
        assertTrue(AppDriver.dialogText().contains("MCode : RT1003\nFirm : Patil Communication\nAmount : 1000.0"));
        ok();
        // 1000 moves from the distributor to RT1003: 1500.00 + 1000 = 2500.00 for the member and
        // 49000.00 left for the distributor.
        waitDialog("Rs 1000.00 transferred to RT1003 Patil Communication. Your balance is Rs 49000.00");
        assertEquals("2500.00", member("9876500003").get("balance").getAsString());
        assertEquals("49000.00", member("9876500001").get("balance").getAsString());

        Activity adminHome = AppDriver.home("9000000000", "Admin@123");
        // Waits until the admin's retailer list has loaded and holds only Sharma Distributors, so
        // the member box has its suggestion.
        AppDriver.waitFor(() -> ((BaseActivity) adminHome).getRetailerList(adminHome, "").toString().equals("[Sharma Distributors]"));
        Activity admin = open(adminHome, R.string.txt_topuptransfer);
        pick(admin.findViewById(R.id.autoCompleteTextView1), "Sha");
        // Picking a distributor as admin first asks for a wallet; item 1 is chosen and confirmed
        // before the amount form shows.
        android.app.AlertDialog wallets = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        wallets.getListView().performItemClick(null, 1, 1);
        wallets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> admin.findViewById(R.id.topup_layout2).isShown());
        ((EditText) admin.findViewById(R.id.topup_amnt)).setText("100");
        admin.findViewById(R.id.button).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        admin.findViewById(R.id.button).performClick();
        ok();
        waitDialog("Rs 100.00 transferred to DT1001 Sharma Distributors. Your balance is Rs 24900.00");
        assertEquals("24900.00", member("9000000000").get("dmrBalance").getAsString());
    }

    @Test
    public void memberOutstandingScreenListsEveryMembersOutstanding() throws Exception {
        // The distributor's outstanding report shows the 1300.00 total and one row for each of its
        // 2 members.
        Activity page = report(AppDriver.home("9876500001", "Dist@123"), R.string.moutstanding);
        assertEquals("1300.00", ((TextView) page.findViewById(R.id.txt_ttloutstanding)).getText().toString());
        assertEquals(2, rows(page, R.id.listMoutstanding));
        AppDriver.waitFor(() -> shown(page, "RT1002") != null && shown(page, "800.00") != null);
    }

    @Test
    public void topupListFiltersByDateRangeAndMember() throws Exception {
        Activity page = report(AppDriver.home("9876500001", "Dist@123"), R.string.topuplist);
        // The list loads empty at first; a range reaching 5 days back finds 2 top-ups, member
        // "RAV" narrows it to Ravi's single 2000.00 row, and filtering without a member brings
        // back both.
        waitDialog("No top-up found");
        ok();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -5);
        filter(page, from, Calendar.getInstance(), null);
        AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 2);
        assertNotNull(shown(page, "Patil Communication"));

        filter(page, from, Calendar.getInstance(), "RAV");
        AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 1 && shown(page, "Patil Communication") == null);
        assertNotNull(shown(page, "2000.00"));
        filter(page, from, Calendar.getInstance(), null);
        AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 2);

        // A from-date later than the to-date is refused.
        filter(page, Calendar.getInstance(), from, null);
        assertTrue(AppDriver.dialogText().contains("Please enter proper date"));
    }

    /** The top-up list's filter: the date range picker, the member box, then search. */
    private static void filter(Activity page, Calendar from, Calendar to, String member) throws Exception {
        // The from-date field opens a range dialog whose custom view's first child holds the from
        // picker at index 1 and the to picker at index 3; ok() confirms that dialog because it is
        // now the latest one.
        page.findViewById(R.id.fab_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.setLedgerFromdate).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != filter);
        ViewGroup range = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((android.widget.DatePicker) range.getChildAt(1)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        ((android.widget.DatePicker) range.getChildAt(3)).updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        ok();
        // Calendar months start at 0, hence the +1; a from-date of 3 March must show as "3/3/...".
        // A null member leaves the member box as it is.
        AppDriver.waitFor(() -> ((TextView) filter.findViewById(R.id.setLedgerFromdate)).getText().toString().startsWith(
                from.get(Calendar.DAY_OF_MONTH) + "/" + (from.get(Calendar.MONTH) + 1) + "/"));
        if (member != null) pick(filter.findViewById(R.id.autoCompleteTextView1), member);
        filter.findViewById(R.id.btn).performClick();
    }

    @Test
    public void topupReceiveListShowsEachStatusTabAndTheStatusFilter() throws Exception {
        // The retailer's received list opens with one pending row; the accept tab shows
        // tv_transcation, and the filter's button with its defaults brings back one row.
        Activity page = report(AppDriver.home("9876500002", "Ret@123"), R.string.topuprcv);
        View list = page.findViewById(R.id.topuprcvreport);
        AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 1 && find(list, "Pending") != null);
        page.findViewById(R.id.accept).performClick();
        AppDriver.waitFor(() -> page.findViewById(R.id.tv_transcation).isShown());
        page.findViewById(R.id.fab_filter).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        all.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> !all.isShowing() && rows(page, R.id.topuprcvreport) == 1);
        // A from-date 5 days back, once set, shows a text ending in a space; the search then lists
        // 3 rows.
        page.findViewById(R.id.tv_formdate).performClick();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -5);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        ok();
        AppDriver.waitFor(() -> ((TextView) page.findViewById(R.id.tv_formdate)).getText().toString().endsWith(" "));
        page.findViewById(R.id.btn_search).performClick();
        AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 3);

        // Each status tab must show exactly one row carrying that status, so the arrays are read
        // in step.
        int[] tabs = {R.id.accept, R.id.reject, R.id.pending};
        String[] status = {"Accepted", "Rejected", "Pending"};
        for (int i = 0; i < 3; i++) {
            page.findViewById(tabs[i]).performClick();
            String shownStatus = status[i];
            AppDriver.waitFor(() -> rows(page, R.id.topuprcvreport) == 1 && find(list, shownStatus) != null);
        }

        // Status position 2 in the filter lists the rejected 750.00 top-up.
        page.findViewById(R.id.fab_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.trn_status)).setSelection(2);
        filter.findViewById(R.id.btn_trnreport).performClick();
        AppDriver.waitFor(() -> !filter.isShowing() && find(list, "Rejected") != null);
        assertNotNull(find(list, "750.00"));
    }

    @Test
    public void memberListShowsTheMembersAndOpensTheTopupOfOne() throws Exception {
        Activity page = report(AppDriver.home("9876500001", "Dist@123"), R.string.lbl_memberlst);
        assertEquals(2, rows(page, R.id.listMemberlist));
        AppDriver.waitFor(() -> shown(page, "Patil Communication") != null);
        assertNotNull(shown(page, "Ravi Mobile Point"));
        View row = shown(page, "Patil Communication");
        while (row.findViewById(R.id.ml_topup) == null) row = (View) row.getParent();
        // The top-up button opens the transfer screen with the member already picked, showing code
        // RT1003 and outstanding 800.00.
        row.findViewById(R.id.ml_topup).performClick();
        Activity transfer = AppDriver.next(page);
        AppDriver.waitFor(() -> transfer.findViewById(R.id.topup_layout2).isShown());
        assertEquals("RT1003 800.00", ((TextView) transfer.findViewById(R.id.topup_mcode)).getText() + " "
                + ((TextView) transfer.findViewById(R.id.topup_outstanding)).getText());
    }

    @Test
    public void registrationChecksTheFormAndTheNewMemberJoinsTheMemberList() throws Exception {
        // Offline: the lists can't come, the progress closes and register asks for a discount pattern
        Activity home = AppDriver.home("9876500001", "Dist@123");
        Runnable online = AppDriver.offline(home);
        Activity offline = open(home, R.string.txt_Registration);
        assertTrue(AppDriver.dialogText().contains(offline.getString(R.string.checkinternet)));
        // The progress dialog is a static field of BasePage and must be closed once loading fails
        // offline; with no patterns loaded, register asks for a discount pattern.
        assertTrue(!((Dialog) ReflectionHelpers.getStaticField(BasePage.class, "progressDialog")).isShowing());
        ((EditText) offline.findViewById(R.id.firm)).setText("Gupta Telecom");
        ((EditText) offline.findViewById(R.id.fname)).setText("Amit");
        ((EditText) offline.findViewById(R.id.lname)).setText("Gupta");
        ((EditText) offline.findViewById(R.id.mobile)).setText("9876500077");
        offline.findViewById(R.id.btnRegister).performClick();
        assertTrue(AppDriver.dialogText().contains(offline.getString(R.string.plsenterdiscount)));
        online.run();

        // Schemes loaded and no state in the local table: register asks for the state
        offline.onBackPressed();
        home = AppDriver.shown(AppDriver.next(offline));
        // The state list is copied, the local state table emptied so register asks for a state,
        // and the copy put back before the next open.
        ArrayList<StateInfo> states = ((BaseActivity) home).getStateList(home, DatabaseHelper.STATE_TABLE);
        new DatabaseHelper(home).clearTable(DatabaseHelper.STATE_TABLE);
        Activity noState = open(home, R.string.txt_Registration);
        AppDriver.waitFor(() -> ((Spinner) noState.findViewById(R.id.sScheme)).getCount() == 2);
        ((EditText) noState.findViewById(R.id.firm)).setText("Gupta Telecom");
        ((EditText) noState.findViewById(R.id.fname)).setText("Amit");
        ((EditText) noState.findViewById(R.id.lname)).setText("Gupta");
        ((EditText) noState.findViewById(R.id.mobile)).setText("9876500077");
        noState.findViewById(R.id.btnRegister).performClick();
        assertTrue(AppDriver.dialogText().contains("Please Select State"));
        new DatabaseHelper(home).insertStateList(DatabaseHelper.STATE_TABLE, states);
        noState.onBackPressed();

        Activity page = open(AppDriver.shown(AppDriver.next(noState)), R.string.txt_Registration);
        Spinner groups = page.findViewById(R.id.sGroup), patterns = page.findViewById(R.id.sDiscount), schemes = page.findViewById(R.id.sScheme);
        AppDriver.waitFor(() -> schemes.getCount() == 2);
        // With everything loaded there is 1 group, 3 patterns and 2 schemes; an empty form sets
        // the firm error, and a five-digit mobile sets the length error.
        assertEquals("1 3", groups.getCount() + " " + patterns.getCount());
        assertNotNull(shown(page, "Retailer"));
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals(page.getString(R.string.plsenterfirm), ((EditText) page.findViewById(R.id.firm)).getError().toString());

        ((EditText) page.findViewById(R.id.firm)).setText("Gupta Telecom");
        ((EditText) page.findViewById(R.id.fname)).setText("Amit");
        ((EditText) page.findViewById(R.id.lname)).setText("Gupta");
        ((EditText) page.findViewById(R.id.mobile)).setText("98765");
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals(page.getString(R.string.mobilelength), ((EditText) page.findViewById(R.id.mobile)).getError().toString());
        ((EditText) page.findViewById(R.id.mobile)).setText("9876500077");
        patterns.setSelection(2);
        schemes.setSelection(1);
        page.findViewById(R.id.btnRegister).performClick();
        waitDialog("Retailer Gupta Telecom registered successfully. Member Code RT1004");
        ok();
        JsonObject added = member("9876500077");
        // Spinner positions are not server ids: pattern position 2 is stored as 3 and scheme
        // position 1 as 2, with the distributor 1001 as parent.
        assertEquals("1001 3 2", added.get("parentId").getAsString() + " " + added.get("pattern").getAsString() + " "
                + added.get("scheme").getAsString());

        // The new member reaches the local member table (3 rows) before the member list is opened,
        // which then lists it too.
        AppDriver.waitFor(() -> new DatabaseHelper(page).getAllRecords(DatabaseHelper.MEMBER_TABLE).getCount() == 3);
        page.onBackPressed();
        Activity members = report(AppDriver.next(page), R.string.lbl_memberlst);
        assertEquals(3, rows(members, R.id.listMemberlist));
        AppDriver.waitFor(() -> shown(members, "Gupta Telecom") != null);
    }
}
