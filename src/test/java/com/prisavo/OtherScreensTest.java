/*
 * Robolectric tests of the screens around recharging: forgot password, enquiry, the login info
 * dialog, contact us and voucher entry. Each test drives screens through AppDriver, submits with
 * submitAndWait and reads the outcome from the dialog text, while started waits for and pops the
 * next intent an activity starts. Server state is edited before a login to change its reply, or
 * read afterwards to check what a screen sent.
 */
package com.prisavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends ServerTest {

    /**
     * The support chat address that both the contact screen's button and the support tab must
     * open.
     */
    private static final String CHAT = "https://wa.me/919022000111";

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Clicks the list row with this text (a drawer or a list dialog), as a tap on it does. */
    private static void clickRow(ListView list, String title) {
        // Each row is built through getView as the list would draw it; its text is the row itself
        // when it is a TextView, otherwise its title child, and the click passes row, position and
        // adapter id.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The next activity the page starts, once it has started one. */
    private static Intent started(Activity page) throws Exception {
        // Waits until a start is queued, then getNextStartedActivity removes it so a second call
        // sees the following start.
        AppDriver.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    private static void submitAndWait(Activity page, int button, String text) throws Exception {
        // Local checks and server replies both answer in a dialog, so the click and the wait for
        // its message go together.
        page.findViewById(button).performClick();
        AppDriver.waitFor(() -> AppDriver.dialogText().contains(text));
    }

    @Test
    public void forgotPasswordSendsThePasswordOfAKnownUserAndRefusesAnUnknownOne() throws Exception {
        Activity login = AppDriver.loginScreen();
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = AppDriver.next(login);
        EditText userId = forgot.findViewById(R.id.fp_userid);
        // An empty user id is refused with the local prompt before the server is asked.
        submitAndWait(forgot, R.id.fp_submit, forgot.getString(R.string.plsenteruseid));
        userId.setText("9999999999");
        submitAndWait(forgot, R.id.fp_submit, "User ID 9999999999 is not registered");
        userId.setText("9876500002");
        // The reply masks all but the last four digits of the ten-digit id: 9876500002 becomes
        // XXXXXX0002.
        submitAndWait(forgot, R.id.fp_submit, "Your password has been sent to your registered mobile number XXXXXX0002");
        forgot.onBackPressed();
        // Back starts the login screen again instead of only finishing.
        assertEquals(LoginActivity.class.getName(), started(forgot).getComponent().getClassName());
    }

    @Test
    public void enquiryAsksForTheMemberTypeAndRegistersWithTheTypePicked() throws Exception {
        Activity login = AppDriver.loginScreen();
        AppDriver.clickText(root(login), "Enquiry");
        Activity enquiry = AppDriver.next(login);
        ((EditText) enquiry.findViewById(R.id.enq_name)).setText("Mahesh Pawar");
        ((EditText) enquiry.findViewById(R.id.enq_mobile)).setText("9890011122");
        // Name and mobile alone are refused; the member type is required.
        submitAndWait(enquiry, R.id.enq_submit, "Please select member type");
        enquiry.findViewById(R.id.enq_membertype).performClick();
        // The type list is a dialog whose dialoglist view exists only once the dialog is built.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist) != null);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist), "Retailer");
        assertEquals("Retailer", ((TextView) enquiry.findViewById(R.id.enq_membertype)).getText().toString());
        submitAndWait(enquiry, R.id.enq_submit, "Your enquiry ENQ301 is registered");
        JsonObject saved = server.getState().getAsJsonArray("enquiries").get(0).getAsJsonObject();
        // The saved enquiry carries the code of the picked type, "3" for the row shown as
        // Retailer, not its label.
        assertEquals("3", saved.get("memberType").getAsString());
    }

    @Test
    public void aLoginWhoseFlagAsksForItShowsTheInfoDialogWhoseOkOpensTheHomePage() throws Exception {
        // Gives member 9876500003 a login flag and message, so its login reply asks for the info
        // dialog.
        for (JsonElement m : server.getState().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("userId").getAsString().equals("9876500003")) {
                m.getAsJsonObject().addProperty("loginFlag", 1);
                m.getAsJsonObject().addProperty("loginMessage", "Please upload your KYC papers by Friday");
            }
        }
        Activity login = AppDriver.loginScreen();
        AppDriver.typeLogin(login, "9876500003", "Ret2@123");
        AppDriver.waitFor(() -> AppDriver.dialogText().contains("Please upload your KYC papers by Friday"));
        // The home page isn't opened while the message is up; only the dialog's OK opens it.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomePage.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void contactUsFromTheDrawerAndTheSupportTabOpensTheSupportWhatsAppChat() throws Exception {
        Activity home = AppDriver.home("9876500002", "Ret@123");
        shadowOf(home).clearNextStartedActivities();
        // The drawer's contact-us row starts the contact screen, which AppDriver.start opens from
        // the popped intent.
        clickRow(home.findViewById(R.id.drawer_list), home.getString(R.string.contactus));
        Activity contact = AppDriver.start(started(home));
        assertEquals(ContactUs.class, contact.getClass());
        contact.findViewById(R.id.contact_whatsapp).performClick();
        assertEquals(CHAT, started(contact).getDataString());
        contact.onBackPressed();
        // Back from the contact screen starts the home page.
        assertEquals(HomePage.class.getName(), started(contact).getComponent().getClassName());

        // The support tab offers the same chat link and a contact-us entry.
        home.findViewById(R.id.nav_support).performClick();
        AppDriver.clickText(root(home), home.getString(R.string.whatsapp));
        assertEquals(CHAT, started(home).getDataString());
        AppDriver.clickText(root(home), home.getString(R.string.contactus));
        assertEquals(ContactUs.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void voucherEntryFromTheGridChecksMemberAndAmountRecordsItAndTheReportGoesBackToIt() throws Exception {
        Activity home = AppDriver.home("9876500001", "Dist@123");
        shadowOf(home).clearNextStartedActivities();
        AppDriver.clickText(root(home), home.getString(R.string.txt_voucher));
        Activity voucher = AppDriver.next(home);
        // Submitting with no member picked is refused first.
        submitAndWait(voucher, R.id.voucher_submit, "Please select a member");

        AutoCompleteTextView member = voucher.findViewById(R.id.voucher_member);
        // The member field's item-click listener is given a ListView over the field's own adapter,
        // as the dropdown would pass it, so the listener can read the picked member by position.
        ListView popup = new ListView(voucher);
        popup.setAdapter(member.getAdapter());
        int ravi = 0;
        while (!member.getAdapter().getItem(ravi).toString().contains("Ravi Mobile Point")) ravi++;
        member.getOnItemClickListener().onItemClick(popup, null, ravi, ravi);
        submitAndWait(voucher, R.id.voucher_submit, "Please enter amount");
        ((EditText) voucher.findViewById(R.id.voucher_amount)).setText("750");
        ((EditText) voucher.findViewById(R.id.voucher_refno)).setText("CASH-002");
        // The saved message names the member's code and the amount with two decimals: 750 becomes
        // Rs 750.00.
        submitAndWait(voucher, R.id.voucher_submit, "of Rs 750.00 saved for RT1002");
        // The amount field is emptied after a save, ready for the next voucher.
        assertEquals("", ((EditText) voucher.findViewById(R.id.voucher_amount)).getText().toString());

        voucher.findViewById(R.id.voucher_report).performClick();
        Activity report = AppDriver.next(voucher);
        report.onBackPressed();
        // Back from the voucher report starts VoucherEntry again.
        assertEquals(VoucherEntry.class.getName(), started(report).getComponent().getClassName());
    }
}
