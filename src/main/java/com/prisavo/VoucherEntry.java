/*
 * Offers member suggestions from getRetailerList, records the picked member's id, and on submit
 * checks the member and the amount before posting. When AppPrefs reports wallet type 2, the user
 * first picks a wallet through showWalletSelection, and the choice comes back through onSelected.
 * Otherwise wallet 1 is sent straight away. A successful reply clears the form and the picked
 * member, so each voucher needs a fresh pick.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberItem;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Voucher entry: records an amount received from a member (REQTYPE VE, method VoucherEntry), in
 * the wallet chosen the way the voucher report chooses it. The voucher summary link opens
 * VoucherReportsInput, whose back returns here.
 */
public class VoucherEntry extends BaseActivity implements ActionListener {
    AutoCompleteTextView memberInput;
    EditText amountInput, refNoInput, remarksInput;
    ArrayList<MemberItem> memberItems;
    MemberSuggestionAdapter memberAdapter;
    /** Stays empty until a member is picked from the suggestions. */
    String memberId = "";

    /**
     * Called back after the wallet choice. The request uses selectedWalletOption, not the position
     * argument.
     */
    @Override
    public void onSelected(int position) {
        submitVoucher(selectedWalletOption);
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(VoucherEntry.this, HomePage.class);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_entry);
        // The instanceof check installs CrashHandler once per process instead of wrapping it again
        // on every create.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.txt_voucher));

        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts at 1, so the default wallet applies until a choice changes it.
        selectedWalletOption = 1;

        memberInput = (AutoCompleteTextView) findViewById(R.id.voucher_member);
        amountInput = (EditText) findViewById(R.id.voucher_amount);
        refNoInput = (EditText) findViewById(R.id.voucher_refno);
        remarksInput = (EditText) findViewById(R.id.voucher_remarks);
        Button submitButton = (Button) findViewById(R.id.voucher_submit);
        TextView reportLink = (TextView) findViewById(R.id.voucher_report);

        // The list is loaded once, when the page is created; suggestions appear after 3 typed
        // characters.
        memberItems = getRetailerList(this, "");
        if (memberItems != null) {
            memberAdapter = new MemberSuggestionAdapter(this, R.layout.autocompletetextview_layout, memberItems);
            memberInput.setThreshold(3);
            memberInput.setAdapter(memberAdapter);
        }
        memberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (memberAdapter.getCount() > 0) {
                    hideKeyboard(VoucherEntry.this);
                    // Takes the id from the adapter's item at the clicked position. This is the
                    // only place memberId is set, so typing a name without picking a suggestion
                    // leaves it empty.
                    memberId = memberAdapter.getItem(position).getMemberId();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first a picked member, then a non-empty amount. The amount
                // is not parsed here.
                if (memberId.isEmpty()) {
                    BasePage.showErrorDialog(VoucherEntry.this, "Please select a member", R.drawable.error);
                } else if (amountInput.getText().toString().trim().isEmpty()) {
                    BasePage.showErrorDialog(VoucherEntry.this, "Please enter amount", R.drawable.error);
                } else if (AppPrefs.getWalletType() == 2) {
                    CharSequence[] wallets = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                    showWalletSelection(VoucherEntry.this, wallets);
                } else {
                    selectedWalletOption = 1;
                    submitVoucher(1);
                }
            }
        });

        reportLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VoucherEntry.this, VoucherReportsInput.class);
                // Tells VoucherReportsInput which page opened it. This page is not finished, so it
                // stays below.
                i.putExtra("activity_name", "VoucherEntry");
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    private void submitVoucher(int walletType) {
        // Checked at send time rather than on the click, so the wallet prompt can appear offline
        // and the check still runs before any request is made.
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // All four text values are trimmed and escaped. walletType goes in as a number, so 2 gives
        // <WT>2</WT>.
        String body = "<MEMBERID>" + TextUtils.htmlEncode(memberId) + "</MEMBERID><AMOUNT>"
                + TextUtils.htmlEncode(amountInput.getText().toString().trim()) + "</AMOUNT><REFNO>"
                + TextUtils.htmlEncode(refNoInput.getText().toString().trim()) + "</REFNO><REMARKS>"
                + TextUtils.htmlEncode(remarksInput.getText().toString().trim()) + "</REMARKS><WT>"
                + walletType + "</WT>";
        AppUtils.postRequest(this, "service.asmx", "VoucherEntry", AppUtils.buildRequest("VE", body), true,
                new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) {
                        if ("0".equals(statusCode)) {
                            BasePage.showErrorDialog(VoucherEntry.this, AppPrefs.getResponseMessage(), R.drawable.success);
                            memberInput.setText("");
                            amountInput.setText("");
                            refNoInput.setText("");
                            remarksInput.setText("");
                            // Cleared along with the fields, so the next submit asks for a new
                            // member pick.
                            memberId = "";
                        } else {
                            BasePage.showErrorDialog(VoucherEntry.this, AppPrefs.getResponseMessage(), R.drawable.error);
                        }
                        // Reset after every reply, success or not, so a later submit starts from
                        // wallet 1.
                        selectedWalletOption = 1;
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog held by BasePage when the page leaves the foreground.
        BasePage.dismissProgress();
    }
}
