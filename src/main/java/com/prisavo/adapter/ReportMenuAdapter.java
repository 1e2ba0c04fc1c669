/*
 * Extends the profile menu adapter for the reports tab. It replaces the title-to-screen mapping in
 * open() and reuses the inherited row binding and start(), which opens the screen and finishes the
 * current one. Most titles map straight to an Intent. The member outstanding and mini statement
 * entries first start a server request and open their screen only from its callback, when AppPrefs
 * reports status "0". Both request paths check connectivity first and show an error dialog when
 * offline.
 */
package com.prisavo.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.norvalia.asynctask.MemberOutstandingRequest;
import com.norvalia.interfaces.OutstandingCallback;
import com.norvalia.callback.RechargeListCallback;
import com.norvalia.data.RechargeInfo;
import com.norvalia.model.AppPrefs;
import com.norvalia.request.LastRechargeRequest;
import com.crashlytics.android.Crashlytics;
import com.prisavo.AEPSRptInput;
import com.prisavo.LastRecharge;
import com.prisavo.MemberDiscLedgerReportInput;
import com.prisavo.MemberLedger;
import com.prisavo.MemberList;
import com.prisavo.MemberOutstanding;
import com.prisavo.MyLedger;
import com.prisavo.R;
import com.prisavo.TopupList;
import com.prisavo.TopupReceiveList;
import com.prisavo.TransactionReportInput;
import com.prisavo.TransactionStatus;
import com.prisavo.model.MenuEntry;

import java.util.ArrayList;

/**
 * Reports tab menu. A tap opens the report screen whose title string matches the entry's title;
 * the mini statement is loaded first and opens when the server answers.
 */
public class ReportMenuAdapter extends MenuListAdapter {

    /**
     * Rows, icons and click handling all come from MenuListAdapter; only open() differs.
     */
    public ReportMenuAdapter(Context context, ArrayList<MenuEntry> items) {
        super(context, items);
    }

    @Override
    protected void open(String title) {
        Intent in;
        if (title.equals(context.getResources().getString(R.string.trnstatus))) {
            in = new Intent(context, TransactionStatus.class);
            // The activity_name key and its "Homepage" value must match what TransactionStatus
            // reads.
            in.putExtra("activity_name", "Homepage");
        } else if (title.equals(context.getResources().getString(R.string.trnreport))) {
            in = new Intent(context, TransactionReportInput.class);
        } else if (title.equals(context.getResources().getString(R.string.ministatement))) {
            // Returns without calling start(); the request's callback opens LastRecharge once the
            // response succeeds.
            loadMiniStatement();
            return;
        } else if (title.equals(context.getResources().getString(R.string.topuprcv))) {
            in = new Intent(context, TopupReceiveList.class);
        } else if (title.equals(context.getResources().getString(R.string.lbl_myledger))) {
            in = new Intent(context, MyLedger.class);
        } else if (title.equals(context.getResources().getString(R.string.aeps_report))) {
            in = new Intent(context, AEPSRptInput.class);
        } else if (title.equals(context.getResources().getString(R.string.lbl_memberledger))) {
            in = new Intent(context, MemberLedger.class);
        } else if (title.equals(context.getResources().getString(R.string.lbl_memberlst))) {
            in = new Intent(context, MemberList.class);
        } else if (title.equals(context.getResources().getString(R.string.moutstanding))) {
            // Returns without calling start(); MemberOutstanding opens only from the request
            // callback.
            loadOutstanding();
            return;
        } else if (title.equals(context.getResources().getString(R.string.topuplist))) {
            in = new Intent(context, TopupList.class);
        } else if (title.equals(context.getResources().getString(R.string.lbl_memberdiscledger))) {
            in = new Intent(context, MemberDiscLedgerReportInput.class);
        } else {
            // Product order status, discount matrix and mATM report have no screen.
            Toast.makeText(context, context.getResources().getString(R.string.comingsoon), Toast.LENGTH_SHORT).show();
            return;
        }
        // Every branch that built an Intent ends here, and start() also finishes the current
        // activity.
        start(in);
    }

    // Loads every member's outstanding, then opens MemberOutstanding, which shows what was loaded
    private void loadOutstanding() {
        // Offline taps show the check-internet dialog and never build a request.
        if (!BasePage.isNetworkConnected(context)) {
            BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // The callback ignores the list it receives and decides only from the response status that
        // AppPrefs holds. The column-name strings, the empty string and 1 are passed to the
        // request as they stand, and GetMemberOutstanding is the name given to callService.
        new MemberOutstandingRequest(context, new OutstandingCallback() {
            @Override
            public void onResult(ArrayList<com.norvalia.beans.MemberOutstanding> list) {
                // "0" means success; any other status shows AppPrefs' response message with the
                // error icon, and the screen stays put.
                if (AppPrefs.getResponseStatus().equals("0")) {
                    start(new Intent(context, MemberOutstanding.class));
                } else {
                    BasePage.showErrorDialog(context, AppPrefs.getResponseMessage(), R.drawable.error);
                }
            }
        }, "", 1, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING").callService("GetMemberOutstanding");
    }

    // Loads the last recharges, then opens LastRecharge (as the drawer's mini statement does)
    private void loadMiniStatement() {
        // Any exception raised while checking the network or starting the request is printed and
        // logged to Crashlytics, so the tap does not crash the menu.
        try {
            if (BasePage.isNetworkConnected(context)) {
                new LastRechargeRequest(context, new RechargeListCallback() {
                    @Override
                    public void onResult(ArrayList<RechargeInfo> rechargelist) {
                        // Same rule as the outstanding path: only status "0" opens the screen.
                        if (AppPrefs.getResponseStatus().equals("0")) {
                            Intent in = new Intent(context, LastRecharge.class);
                            // The backpage key and its "report" value must stay in step with what
                            // LastRecharge reads.
                            in.putExtra("backpage", "report");
                            start(in);
                        } else {
                            BasePage.showErrorDialog(context, AppPrefs.getResponseMessage(), R.drawable.error);
                        }
                    }
                }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE").fetchLastRecharge("GetLastRecharge");
            } else {
                // Without a connection, no request is made and the check-internet dialog is shown.
                BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Only exceptions thrown in this method's own flow land here, not those raised later
            // inside the callback.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
