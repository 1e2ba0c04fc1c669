/*
 * Robolectric tests that log in through AppDriver and drive the home page's AEPS, MicroATM and
 * money transfer tiles against the server that ServerTest provides. Several tests change that
 * server's data in the middle of a test, through member(...) or server.getState(), so that a later
 * request returns something different; every such change must come after the earlier fetch it is
 * meant to contrast with. Results from screens started for a result are not delivered
 * automatically: each test hands the child's result code and intent back to the parent with
 * receiveResult. The private helpers chain the steps in order: transferHome, then addRecipient,
 * then pickBank and clickOk.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prisavo.AppDriver.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvalia.model.AppPrefs;

import org.briradex.aepslib.DashboardActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AepsTransferTest extends ServerTest {

    /** The next activity started for the request code 1236 (the location permission request goes first). */
    private static ShadowActivity.IntentForResult sentForResult(Activity from) throws Exception {
        // A one-element array lets the lambda store the polled intent, because locals captured by
        // a lambda must be effectively final.
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent off the queue. One with another
        // request code, such as the location permission request, is consumed and dropped, and
        // polling goes on until code 1236 turns up.
        AppDriver.waitFor(() -> (sent[0] = shadowOf(from).getNextStartedActivityForResult()) != null && sent[0].requestCode == 1236);
        return sent[0];
    }

    @Test
    public void aepsTileOpensTheDashboardWhoseBalanceEnquiryTheHomePageShowsAndRefreshesTheBalance() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        AppDriver.clickText(home.getWindow().getDecorView(), home.getString(R.string.aeps));
        ShadowActivity.IntentForResult sent = sentForResult(home);
        assertEquals(DashboardActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The dashboard receives the logged-in member's BC id as the extra "BcId".
        assertEquals("BC1002", sent.intent.getStringExtra("BcId"));
        Activity dashboard = AppDriver.start(sent.intent);
        Spinner banks = dashboard.findViewById(R.id.aeps_bank);
        // The spinner fills asynchronously, so the test waits until all three banks have loaded
        // before it touches them.
        AppDriver.waitFor(() -> banks.getCount() == 3);

        EditText aadhaar = dashboard.findViewById(R.id.aeps_aadhaar);
        TextView result = dashboard.findViewById(R.id.aeps_result);
        // An 11-digit number is refused on the client with a dialog. The 12-digit number that
        // follows passes that check and reaches the server.
        aadhaar.setText("12345678452");
        dashboard.findViewById(R.id.aeps_btn_balance).performClick();
        assertTrue(AppDriver.dialogText().contains("12 digit Aadhaar"));
        aadhaar.setText("123456784521");
        // Index 1 is the bank this Aadhaar is reported as not linked with, and index 0 is the bank
        // that returns a balance.
        banks.setSelection(1);
        dashboard.findViewById(R.id.aeps_btn_balance).performClick();
        AppDriver.waitFor(() -> result.getText().toString().contains("not linked with HDFC Bank"));
        banks.setSelection(0);
        dashboard.findViewById(R.id.aeps_btn_balance).performClick();
        AppDriver.waitFor(() -> result.getText().toString().contains("Balance : Rs. 8450.75"));

        // The balance is changed before leaving the dashboard, so the refresh on return can be
        // told apart from the earlier value.
        member("9876500002").addProperty("balance", 4321.00);
        dashboard.onBackPressed();
        // Passes the dashboard's result to the home page's result handler, which then shows the
        // status dialog and fetches the new balance.
        shadowOf(home).receiveResult(sent.intent, shadowOf(dashboard).getResultCode(), shadowOf(dashboard).getResultIntent());
        assertTrue(AppDriver.dialogText().contains("00 - Balance enquiry successful"));
        AppDriver.waitFor(() -> AppPrefs.getBalance().startsWith("4321"));
    }

    @Test
    public void matmTileOffersThePlayStoreWithoutTheAppSendsItsIntentWithItAndRefusesAMemberWithoutAeps() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        String matm = home.getString(R.string.matm);
        AppDriver.clickText(home.getWindow().getDecorView(), matm);
        // Without the MicroATM package installed, the tile shows an alert offering the store
        // instead of starting the app.
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("MicroATM Service not installed"));
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        // Earlier started intents are cleared so that the next one read is the store link started
        // by the positive button.
        shadowOf(home).clearNextStartedActivities();
        store.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=org.briradex.microatm", play.getDataString());

        // Registering a PackageInfo with the shadow package manager makes the second tap find the
        // app installed.
        PackageInfo app = new PackageInfo();
        app.packageName = "org.briradex.microatm";
        shadowOf(home.getPackageManager()).installPackage(app);
        AppDriver.clickText(home.getWindow().getDecorView(), matm);
        ShadowActivity.IntentForResult sent = sentForResult(home);
        assertEquals("org.briradex.microatm.BluetoothMacSearchActivity", sent.intent.getComponent().getClassName());
        assertEquals("salt-58d0e4", sent.intent.getStringExtra("saltkey"));
        assertEquals("sk-7f3a91c2", sent.intent.getStringExtra("secretkey"));
        assertEquals("9876500002", sent.intent.getStringExtra("userid"));
        // Only the prefix is checked, because the rest of the client reference varies from call to
        // call.
        assertTrue(sent.intent.getStringExtra("clientrefid").startsWith("CR1002-"));

        // With the "aeps" property removed, the third tap is refused with a dialog before anything
        // is started.
        member("9876500002").remove("aeps");
        AppDriver.clickText(home.getWindow().getDecorView(), matm);
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("AEPS service is not activated"));
    }

    /** Home -> money transfer tile -> the transfer home, with the sender typed -> add recipient. */
    private static Activity addRecipient(Activity transfer, String sender) throws Exception {
        ((EditText) transfer.findViewById(R.id.sender_mobile)).setText(sender);
        // The sender mobile has to be typed first, because this click with an empty field only
        // shows a dialog.
        transfer.findViewById(R.id.add_recipient).performClick();
        AppDriver.waitFor(() -> shadowOf(transfer).peekNextStartedActivityForResult() != null);
        Activity add = AppDriver.start(shadowOf(transfer).getNextStartedActivityForResult().intent);
        // An adapter on the bank field means the bank list has loaded, and pickBank depends on it.
        AppDriver.waitFor(() -> ((AutoCompleteTextView) add.findViewById(R.id.autoCompleteBank)).getAdapter() != null);
        return add;
    }

    private static Activity transferHome() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        AppDriver.clickText(home.getWindow().getDecorView(), home.getString(R.string.moneytransfer));
        Activity transfer = AppDriver.next(home);
        // Waits for the transfer page's layout, so the callers can find the add button.
        AppDriver.waitFor(() -> transfer.findViewById(R.id.add_recipient) != null);
        return transfer;
    }

    /** Picks the bank from the bank field's suggestions, as a tap on the popup row does. */
    private static void pickBank(Activity add, String name) throws Exception {
        AutoCompleteTextView bank = add.findViewById(R.id.autoCompleteBank);
        // The item click listener expects an AdapterView parent, so a new ListView holding the
        // same adapter is passed in place of the popup.
        ListView popup = new ListView(add);
        popup.setAdapter(bank.getAdapter());
        for (int i = 0; i < bank.getAdapter().getCount(); i++) {
            // Matches with String.equals on the adapter item, so it finds only items that are
            // Strings exactly equal to the name.
            if (name.equals(bank.getAdapter().getItem(i))) {
                // Passing false as the filter argument stops the text change from refiltering and
                // reopening the suggestions before the listener runs.
                bank.setText(name, false);
                bank.getOnItemClickListener().onItemClick(popup, null, i, i);
                return;
            }
        }
        // Fails the test when no suggestion matches the name.
        throw new AssertionError("no bank " + name);
    }

    private static void clickOk() throws Exception {
        // Finds the dialog's OK button by its localized text and clicks it.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.dialog_ok_button));
    }

    @Test
    public void moneyTransferAddsAVerifiedRecipientThroughTheOtpAndListsIt() throws Exception {
        Activity transfer = transferHome();
        // With the sender field empty, the click only prompts for a mobile number.
        transfer.findViewById(R.id.add_recipient).performClick();
        assertTrue(AppDriver.dialogText().contains(transfer.getString(R.string.plsentermobileno)));
        Activity add = addRecipient(transfer, "9811122233");

        // Verify before any bank is chosen asks for a bank first.
        add.findViewById(R.id.btnVerify).performClick();
        assertTrue(AppDriver.dialogText().contains(add.getString(R.string.plsselectbank)));
        pickBank(add, "Canara Bank");
        // In this data, Canara Bank disables verification. HDFC Bank re-enables it and fills the
        // IFSC.
        assertFalse(add.findViewById(R.id.btnVerify).isEnabled());
        pickBank(add, "HDFC Bank");
        assertEquals("HDFC0000001", text(add, R.id.ifsc));
        ((EditText) add.findViewById(R.id.acno)).setText("50100098765432");
        add.findViewById(R.id.btnVerify).performClick();
        // Verification fills in the account holder's name from the server's reply.
        AppDriver.waitFor(() -> text(add, R.id.rec_name).equals("NEHA GUPTA"));

        add.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Add Beneficiary OTP"));
        View otpView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText otp = otpView.findViewById(R.id.benOTP);
        // The OTP dialog opens with the code already in the field, so the test saves it to type
        // back later.
        String code = otp.getText().toString();
        otpView.findViewById(R.id.resendOTPTxt).performClick();
        // The toast masks all but the last four digits of the sender: 9811122233 shows as
        // XXXXXX2233.
        AppDriver.waitFor(() -> "OTP resent to XXXXXX2233".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After one resend, the resend link stays disabled.
        assertFalse(otpView.findViewById(R.id.resendOTPTxt).isEnabled());
        otp.setText("");
        otpView.findViewById(R.id.bottomDialog_submit).performClick();
        assertTrue(AppDriver.dialogText().contains("Kindly Enter OTP"));
        // Chooses a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        otp.setText(code.equals("000000") ? "111111" : "000000");
        otpView.findViewById(R.id.bottomDialog_submit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Invalid OTP"));
        otp.setText(code);
        otpView.findViewById(R.id.bottomDialog_submit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Beneficiary added successfully"));
        clickOk();

        // Delivers the add screen's result so the transfer page reloads its beneficiary list.
        shadowOf(transfer).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView list = transfer.findViewById(R.id.beneficiary_list);
        // The list now has two rows. The new one, at index 1, reads as name, a new line, then bank
        // and account.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("NEHA GUPTA\nHDFC Bank - 50100098765432", list.getAdapter().getItem(1));
    }

    @Test
    public void addRecipientKeepsTheBankListUpdatesItOnRequestFillsAnOldBeneficiaryAndAddsWithoutOtp() throws Exception {
        Activity transfer = transferHome();
        Activity first = addRecipient(transfer, "9822200011");
        pickBank(first, "HDFC Bank");
        // Leaving the first add screen after the bank list has loaded once sets up the check that
        // the list is kept.
        first.onBackPressed();
        // A new bank and the turned-off beneficiary OTP are written to the server after the first
        // fetch. The second screen still shows 10 banks until updateBank fetches 11.
        server.getState().getAsJsonArray("banks").add(obj("{\"id\": 11, \"name\": \"Yes Bank\", \"ifsc\": \"YESB0000001\", \"accountVerify\": 1}"));
        server.getState().getAsJsonObject("config").addProperty("beneficiaryOtp", false);

        Activity add = addRecipient(transfer, "9822200011");
        AutoCompleteTextView bank = add.findViewById(R.id.autoCompleteBank);
        assertEquals(10, bank.getAdapter().getCount());
        add.findViewById(R.id.updateBank).performClick();
        AppDriver.waitFor(() -> bank.getAdapter().getCount() == 11);

        // Opens the search dialog that looks up an earlier beneficiary by account number.
        add.findViewById(R.id.btnoldbeneficiary).performClick();
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.acno)).setText("20012345678");
        search.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Amit Verma"));
        // Tapping the found name fills in the bank, account number and IFSC on the form.
        AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Amit Verma");
        assertEquals("State Bank of India", text(add, R.id.autoCompleteBank));
        assertEquals("20012345678", text(add, R.id.acno));
        assertEquals("SBIN0001234", text(add, R.id.ifsc));

        // With beneficiaryOtp off, submitting adds the beneficiary directly, with no OTP dialog.
        add.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Beneficiary added successfully"));
        clickOk();
        shadowOf(transfer).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // This sender's list has only the new beneficiary, so it sits at index 0.
        assertEquals("Amit Verma\nState Bank of India - 20012345678",
                ((ListView) transfer.findViewById(R.id.beneficiary_list)).getAdapter().getItem(0));
    }

    /**
     * Parses a JSON object literal so the test can add it to the server's state.
     */
    private static JsonObject obj(String json) {
        return com.google.gson.JsonParser.parseString(json).getAsJsonObject();
    }
}
