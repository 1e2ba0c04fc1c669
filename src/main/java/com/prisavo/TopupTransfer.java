/*
 * Sends a top-up from the user to a chosen member in a set order: the member comes from
 * autocomplete or intent extras, a wallet is chosen, the member's balance and outstanding load,
 * and only then can submit send. memberCode, firmName and memberMobile are set by the intent or by
 * a pick. The load callback sets balanceLoadedFlag and loadedWalletOption, which gate submit and
 * decide which wallet the transfer comes from. Submit validates the inputs, optionally checks a
 * PIN, shows a confirmation and sends a BalanceRequest. On success the form resets, so the next
 * transfer needs a fresh member load.
 */
package com.prisavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.asynctask.BalanceRequest;
import com.norvalia.asynctask.MemberOutstandingRequest;
import com.norvalia.model.AppPrefs;
import com.norvalia.model.MemberItem;
import com.norvalia.beans.MemberOutstanding;
import com.norvalia.interfaces.OutstandingCallback;
import com.norvalia.callback.StringCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.prisavo.adapter.MemberSuggestionAdapter;
import com.prisavo.crash.CrashHandler;
import com.prisavo.listener.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TopupTransfer extends BaseActivity implements ActionListener {
    AutoCompleteTextView memberInput;
    EditText amountInput, smsPinInput;
    Button submitButton;
    AlertDialog.Builder confirmDialog, resultDialog;
    ArrayList<MemberItem> memberList = null;
    /**
     * The last amount parsed from the field. It is kept between submit clicks and is only replaced
     * when the field is non-empty.
     */
    double amount;
    /**
     * Taken from the "pagetype" extra. Both onCreate and onBackPressed call equals on it, so the
     * intent must carry it.
     */
    String pageType;

    /**
     * The label shown beside the loaded balance and in the confirmation text. onSelected sets it
     * to the DMR label for wallet 2 and to the regular label otherwise.
     */
    String balanceLabel;
    /**
     * Gate for submit: it becomes true only after a successful outstanding load for the chosen
     * member and wallet. A successful transfer or a new member pick sets it back to false, so the
     * next transfer needs a fresh load.
     */
    boolean balanceLoadedFlag = false;
    /**
     * The wallet whose balance was last loaded; the transfer is sent from it.
     */
    int loadedWalletOption = 1;
    /**
     * memberCode starts empty, but onCreate overwrites it from the intent, where it may be null.
     * Submit rejects both null and empty.
     */
    String firmName, memberMobile, memberCode = "";
    TextView memberCodeText, mobileText, memberBalanceText, nameText, balanceLabelText;
    TextView memberOutstandingText;
    LinearLayout topupLayout;
    /**
     * Created only when getRetailerList returns a list. The item click listener reads it.
     */
    MemberSuggestionAdapter memberAdapter;
    /**
     * Set to "1" or "0" from the voucher checkbox on each submit that passes validation, then sent
     * with the transfer.
     */
    String voucherFlagValue = "";
    CheckBox voucherCheck;
    TextInputLayout smsPinLayout;

    /* get the member outstanding and balance by member code
     * @Params : context, walletOption
     * @Return : void
     * */

    private void loadMemberOutstanding(Context context, final int walletOption) {
        if (BasePage.isNetworkConnected(this)) {
            final MemberOutstandingRequest outstandingRequest;
            outstandingRequest = new MemberOutstandingRequest(TopupTransfer.this, new OutstandingCallback() {

                @Override
                public void onResult(ArrayList<MemberOutstanding> list) {
                    // Success is judged by the status stored in AppPrefs, not by the returned
                    // list.
                    if (AppPrefs.getResponseStatus().equals("0")) {
                        balanceLoadedFlag = true;
                        // Remembering the wallet here ties the transfer to the balance the user
                        // actually saw, even after selectedWalletOption is reset to 1 later.
                        loadedWalletOption = walletOption;
                        balanceLabelText.setText(balanceLabel);
                        nameText.setText(firmName);
                        mobileText.setText(memberMobile);
                        // Only the first row of the result is shown, for both balance and
                        // outstanding.
                        memberBalanceText.setText(list.get(0).getBalance());
                        memberCodeText.setText(memberCode);
                        memberOutstandingText.setText(list.get(0).getOutstanding());
                        topupLayout.setVisibility(View.VISIBLE);
                    } else {
                        BasePage.showErrorDialog(TopupTransfer.this, AppPrefs.getResponseMessage(), R.drawable.error);
                    }
                }
            }, memberCode, walletOption, "MEMBERID", "MEMBERCODE", "FIRMNAME",
                    "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");

            // The request is sent here and the callback above runs when it answers.
            outstandingRequest.callService("GetMemberOutstanding");

        } else {
            // With no network nothing is sent, the card stays as it was and the gate flag is
            // unchanged.
            BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public void onSelected(int i) {
        try {
            Log.d("Selected Wallet", "" + selectedWalletOption);

            if (selectedWalletOption == 2) {
                balanceLabel = getResources().getString(R.string.dmr_bal);
            } else {
                balanceLabel = getResources().getString(R.string.balance);
            }
            loadMemberOutstanding(this, selectedWalletOption);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Coming from the member list, back returns there with FLAG_ACTIVITY_CLEAR_TOP, so an
        // existing MemberList instance is reused and the activities above it are cleared. Any
        // other page type goes to HomePage with backpage "home".
        if (pageType.equals("Memeberlist")) {
            intent = new Intent(TopupTransfer.this, MemberList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(TopupTransfer.this, HomePage.class);
            intent.putExtra("backpage", "home");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topuptransfer);
        // The instanceof check installs the crash handler only once, instead of replacing it on
        // every create.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        showTitleBar(getResources().getString(R.string.txt_topuptransfer));

        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed(); //go back to home page
            }
        });
        // Wallet 1 is the default until the user chooses another wallet.
        selectedWalletOption = 1;
        topupLayout = (LinearLayout) findViewById(R.id.topup_layout2);
        // INVISIBLE keeps the card's space in the layout but hides the member details until a load
        // succeeds.
        topupLayout.setVisibility(View.INVISIBLE);
        memberInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        memberInput.requestFocus();
        memberList = new ArrayList<MemberItem>();
        new HashMap<String, String>();
        amountInput = (EditText) findViewById(R.id.topup_amnt);
        submitButton = (Button) findViewById(R.id.button);
        smsPinInput = (EditText) findViewById(R.id.smspin);
        smsPinLayout = (TextInputLayout) findViewById(R.id.topuptransfer_smspin);
        confirmDialog = new AlertDialog.Builder(TopupTransfer.this);
        resultDialog = new AlertDialog.Builder(TopupTransfer.this);

        nameText = (TextView) findViewById(R.id.topup_name);
        mobileText = (TextView) findViewById(R.id.topup_mob);
        memberBalanceText = (TextView) findViewById(R.id.topup_bal);
        memberCodeText = (TextView) findViewById(R.id.topup_mcode);
        memberOutstandingText = (TextView) findViewById(R.id.topup_outstanding);

        balanceLabelText = (TextView) findViewById(R.id.txt_bal);
        voucherCheck = findViewById(R.id.generate_voucher);

        // The same AppPrefs flag decides on submit whether the PIN is validated, so the field is
        // shown only when it will be checked.
        if (AppPrefs.isPinRequired()) {
            smsPinLayout.setVisibility(View.VISIBLE);
            smsPinInput.setVisibility(View.VISIBLE);
        } else {
            smsPinLayout.setVisibility(View.GONE);
            smsPinInput.setVisibility(View.GONE);
        }
        // A null result leaves the field without suggestions and memberAdapter null.
        memberList = getRetailerList(TopupTransfer.this, "");

        if (memberList != null) {
            memberAdapter = new MemberSuggestionAdapter(this,
                    R.layout.autocompletetextview_layout, memberList);
            // Suggestions appear only after three characters have been typed.
            memberInput.setThreshold(3);
            memberInput.setAdapter(memberAdapter);
        }
        Intent intent = getIntent();
        // These extras prefill the member. From the member list they drive the automatic load
        // below; otherwise they may be null until a suggestion is picked.
        memberCode = intent.getStringExtra("membercode");
        memberMobile = intent.getStringExtra("membermob");
        firmName = intent.getStringExtra("memberfname");

        pageType = intent.getStringExtra("pagetype");

        memberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                // Ignores the click when the adapter currently has no items.
                if (memberAdapter.getCount() > 0) {
                    hideKeyboard(TopupTransfer.this);

                    MemberItem item = memberAdapter.getItem(position);
                    firmName = item.getFirmName();
                    memberMobile = item.getMobileNumber();
                    // Picking a suggestion is the only way besides the intent extras to set
                    // memberCode. Typed text alone does not set it.
                    memberCode = item.getMemberCode();
                    // The balance shown is the previous member's until the new load succeeds.
                    balanceLoadedFlag = false;

                    try {
                        // Wallet type 2 lets the user choose between the two wallets. Otherwise
                        // wallet 1 is set and loaded at once.
                        if (AppPrefs.getWalletType() == 2) {
                            CharSequence[] walletOptions = {"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(TopupTransfer.this, walletOptions);
                        } else {
                            selectedWalletOption = 1;
                            onSelected(1);
                        }
                    } catch (Exception ex) {
                        // On an exception only the crash handler is installed again. The exception
                        // itself is not logged here.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                    }
                }
            }

        });
        // Arriving from the member list puts the firm name in the field and runs the same wallet
        // and load steps as a pick, so the user can submit without searching.
        if (pageType.equals("Memeberlist")) {
            try {
                memberInput.setText(firmName);
                if (AppPrefs.getWalletType() == 2) {
                    CharSequence[] walletOptions = {"Reguler Wallet", "DMR WAllet"};
                    showWalletSelection(this, walletOptions);
                } else {
                    selectedWalletOption = 1;
                    onSelected(1);
                }
            } catch (Exception ex) {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // amount is parsed before validation. If the field is empty, the old value stays,
                // but the empty check below rejects it anyway. Text that is not a number, such as
                // ".", is taken as 0 and rejected below.
                if (!amountInput.getText().toString().isEmpty()) {
                    try {
                        amount = Double.parseDouble(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // Checks run in order: member text, amount text, amount above zero, then
                // memberCode. Example: "-5" parses to -5 and fails the third check. A typed name
                // that was never picked passes the first check but fails the fourth when
                // memberCode is empty.
                if (memberInput.getText().toString().isEmpty()) {
                    showSimpleErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsenterfirm));
                } else if (amountInput.getText().toString().isEmpty()) {
                    showSimpleErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsenteramnt));
                } else if (amount <= 0) {
                    showSimpleErrorDialog(TopupTransfer.this, getResources().getString(R.string.plsentercrectamnt));
                } else if (memberCode == null || memberCode.isEmpty()) {
                    showSimpleErrorDialog(TopupTransfer.this, getResources().getString(R.string.lbl_firmvalid));
                } else {
                    // Both branches build the same confirmation. The PIN branch first validates
                    // the PIN and shows BasePage.pinErrorMessage on failure.
                    if (AppPrefs.isPinRequired()) {
                        final String pin_no = smsPinInput.getText().toString();
                        if (validatePin(TopupTransfer.this, pin_no)) {
                            // The voucher flag is read here, at submit time, not when the transfer
                            // is sent.
                            voucherFlagValue = voucherCheck.isChecked() ? "1" : "0";
                            // A false flag means no load has succeeded for the current member, so
                            // the user is asked to select a wallet instead of confirming.
                            if (balanceLoadedFlag) {
                                // Example: member code M1, firm Acme and amount 100 give "Amount :
                                // 100.0", because a double is joined as text. The balance shown is
                                // whatever the card currently displays.
                                String message = "Are you sure you want to transfer money? \n" + "MCode : " + memberCode + "\n" +
                                        "Firm : " + firmName + "\n" +
                                        "Amount : " + amount + "\n" + balanceLabel + " : " + memberBalanceText.getText();
                                confirmDialog.setTitle(R.string.app_name);
                                confirmDialog.setIcon(R.drawable.confirmation);
                                confirmDialog.setMessage(message);
                                // CONFIRM checks the network again and sends memberCode, amount,
                                // loadedWalletOption and the voucher flag to the "TopupTransfer"
                                // call.
                                confirmDialog.setPositiveButton("CONFIRM",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    if (BasePage.isNetworkConnected(TopupTransfer.this)) {
                                                        new BalanceRequest(TopupTransfer.this, new StringCallback() {
                                                            @Override
                                                            public void onResult(String response) {
                                                                // Writing "0".equals(...) keeps a null status from
                                                                // throwing and treats it as failure.
                                                                if ("0".equals(AppPrefs.getResponseStatus())) {

                                                                    resultDialog.setTitle(R.string.app_name);

                                                                    resultDialog.setMessage(AppPrefs.getResponseMessage());
                                                                    // OK resets the form for the next transfer. Because
                                                                    // balanceLoadedFlag is set to false, a new member
                                                                    // load is required before submitting again.
                                                                    resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    AppPrefs.setResponseMessage("");
                                                                                    memberInput.setText("");
                                                                                    amountInput.setText("");
                                                                                    if (AppPrefs.isPinRequired())
                                                                                        smsPinInput.setText("");

                                                                                    selectedWalletOption = 1;
                                                                                    voucherCheck.setChecked(false);

                                                                                    topupLayout.setVisibility(View.GONE);
                                                                                    memberInput.requestFocus();
                                                                                    balanceLoadedFlag = false;
                                                                                }
                                                                            }
                                                                    );
                                                                    // Runs only on success, before the result dialog
                                                                    // opens.
                                                                    broadcastBalanceUpdate(TopupTransfer.this);
                                                                    // The dialog cannot be cancelled, so the reset in OK
                                                                    // always runs to close it.
                                                                    resultDialog.setCancelable(false);
                                                                    resultDialog.show();
                                                                } else {
                                                                    showErrorDialog(TopupTransfer.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                                                }
                                                                // The wallet choice resets to 1 on both success and
                                                                // failure. loadedWalletOption is not changed, so
                                                                // after a failure the same transfer can be confirmed
                                                                // again without reloading.
                                                                selectedWalletOption = 1;
                                                            }
                                                        }, memberCode, amount, loadedWalletOption, voucherFlagValue, "", "BALANCE", "DISCOUNT", true).fetchBalance("TopupTransfer");
                                                    } else {
                                                        BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                    }
                                                } catch (Exception ex) {
                                                    // Any exception while sending installs the crash
                                                    // handler again and prints the stack trace. No
                                                    // dialog is shown.
                                                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                confirmDialog.setNegativeButton("CANCEL",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                memberInput.requestFocus();
                                                // Cancel keeps the entered member, amount and loaded
                                                // wallet, but resets the wallet choice to 1.
                                                selectedWalletOption = 1;
                                                dialog.dismiss();
                                            }
                                        });
                                // Not cancellable, so only CONFIRM or CANCEL can close the
                                // confirmation.
                                confirmDialog.setCancelable(false);
                                confirmDialog.show();
                            } else {
                                // The PIN was valid, but no balance has been loaded for the
                                // current member.
                                BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                            }
                        } else
                            showSimpleErrorDialog(TopupTransfer.this, BasePage.pinErrorMessage);
                    } else {
                        // The no-PIN branch skips PIN validation and otherwise follows the same
                        // steps as the PIN branch.
                        voucherFlagValue = voucherCheck.isChecked() ? "1" : "0";
                        if (balanceLoadedFlag) {


                            // The same confirmation text as the PIN branch, built from the current
                            // member, amount and card balance.
                            String message = "Are you sure you want to transfer money? \n" + "MCode : " + memberCode + "\n" +
                                    "Firm : " + firmName + "\n" +
                                    "Amount : " + amount + "\n" + balanceLabel + " : " + memberBalanceText.getText();
                            confirmDialog.setTitle(R.string.app_name);
                            confirmDialog.setIcon(R.drawable.confirmation);
                            confirmDialog.setMessage(message);
                            // As in the PIN branch, the transfer is sent from loadedWalletOption,
                            // not from selectedWalletOption.
                            confirmDialog.setPositiveButton("CONFIRM",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                if (BasePage.isNetworkConnected(TopupTransfer.this)) {
                                                    new BalanceRequest(TopupTransfer.this, new StringCallback() {
                                                        @Override
                                                        public void onResult(String response) {
                                                            if ("0".equals(AppPrefs.getResponseStatus())) {

                                                                resultDialog.setTitle(R.string.app_name);

                                                                resultDialog.setMessage(AppPrefs.getResponseMessage());
                                                                resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                // Same reset as the PIN branch. The PIN field is
                                                                                // cleared only when it is in use.
                                                                                AppPrefs.setResponseMessage("");
                                                                                memberInput.setText("");
                                                                                amountInput.setText("");
                                                                                if (AppPrefs.isPinRequired())
                                                                                    smsPinInput.setText("");

                                                                                selectedWalletOption = 1;
                                                                                voucherCheck.setChecked(false);
                                                                                topupLayout.setVisibility(View.GONE);
                                                                                memberInput.requestFocus();
                                                                                balanceLoadedFlag = false;
                                                                            }
                                                                        }
                                                                );
                                                                // The success path matches the PIN branch: announce,
                                                                // then show a non-cancellable result.
                                                                broadcastBalanceUpdate(TopupTransfer.this);
                                                                resultDialog.setCancelable(false);
                                                                resultDialog.show();
                                                            } else {
                                                                showErrorDialog(TopupTransfer.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                                            }
                                                            // Resets the wallet choice whatever the outcome, as
                                                            // in the PIN branch.
                                                            selectedWalletOption = 1;
                                                        }
                                                    }, memberCode, amount, loadedWalletOption, voucherFlagValue, "", "BALANCE", "DISCOUNT", true).fetchBalance("TopupTransfer");
                                                } else {
                                                    BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                }
                                            } catch (Exception ex) {
                                                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                            confirmDialog.setNegativeButton("CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            memberInput.requestFocus();
                                            // Cancel keeps the member, amount and loaded wallet.
                                            // Only the wallet choice resets.
                                            selectedWalletOption = 1;
                                            dialog.dismiss();
                                        }
                                    });
                            confirmDialog.setCancelable(false);
                            confirmDialog.show();
                        } else {
                            // Submit is blocked until a load has succeeded for the current member.
                            BasePage.showErrorDialog(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any BasePage progress indicator when this screen leaves the foreground.
        BasePage.dismissProgress();
    }

    @Override
    public void onConfirm() {

    }

}
