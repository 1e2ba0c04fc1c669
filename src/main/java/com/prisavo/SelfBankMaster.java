/*
 * Lets the member add a bank account to their own saved list. On creation it fetches the
 * selectable banks with a Volley SOAP request and binds them to an autocomplete field. Picking a
 * suggestion stores the bank's name and id in fields that the submit handler reads later.
 * Submitting checks the required inputs in order, builds an XML request holding the member's
 * mobile number and SMS password from AppPrefs, wraps it in a SOAP envelope and posts it with
 * AndroidNetworking. Both responses are parsed by cutting out the JSON between the first "{" and
 * the last "}" and reading STCODE and STMSG from MRRESP.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.BankItem;
import com.prisavo.adapter.FilterableSpinnerAdapter;
import com.prisavo.crash.CrashHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBankMaster extends BaseActivity {

    /**
     * Rebuilt as a new list on each successful bank-list response and null until the first one
     * arrives.
     */
    ArrayList<BankItem> bankItems;
    /**
     * Static, so every instance of this screen shares it; the item-click handler reads it, which
     * means loadBankList must have set it before any suggestion can be picked.
     */
    static FilterableSpinnerAdapter bankAdapter;

    AutoCompleteTextView bankListView;
    TextView selfBankListLink;
    EditText branchNameField;
    EditText accountNoField;
    EditText accountNameField;
    EditText ifscCodeField;
    EditText accountTypeField;
    Button submitButton;

    /**
     * Taken from the launching intent's "pagetype" extra; it is passed on to SelfBanklist and used
     * by onBackPressed to choose the screen to return to.
     */
    String pageType;
    /**
     * An empty string means no bank is chosen; submit rejects that, and a successful add resets it
     * to empty.
     */
    String selectedBankName = "";
    /**
     * Assigned only when a suggestion is picked, by parsing the BankItem's id string; submit
     * treats 0 as no selection.
     */
    Long selectedBankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfbankmaster);

        // The instanceof check installs a CrashHandler only when the current default handler is
        // not already one, so reopening this screen does not wrap or replace it.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initViews();
        String topbartitle = getResources().getString(R.string.selfbamk);
        showTitleBar(topbartitle);


        ImageView im = (ImageView)findViewById(R.id.back);
        im.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Kept for the list link and for onBackPressed, which compares it with "aepssettlement".
        pageType = getIntent().getStringExtra("pagetype");

        bankListView = (AutoCompleteTextView) findViewById(R.id.bankList);
        selfBankListLink = (TextView) findViewById(R.id.selfbanklist);
        branchNameField = (EditText) findViewById(R.id.branchName);
        accountNoField = (EditText) findViewById(R.id.AccountNo);
        accountNameField = (EditText) findViewById(R.id.AccountName);
        ifscCodeField = (EditText) findViewById(R.id.ifscCode);
        accountTypeField = (EditText) findViewById(R.id.accType);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // The fetch is asynchronous and the adapter is attached only when the response arrives, so
        // the field offers no suggestions until then.
        loadBankList();

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // getItem is called only when the adapter holds items; the id string is parsed to
                // a Long, so "15" becomes 15L.
                if( bankAdapter.getCount() > 0)
                {
                    BankItem bankitem = bankAdapter.getItem(position);
                    selectedBankName = bankitem.getBankName();
                    selectedBankId = Long.valueOf(bankitem.getBankId());
                    // Replaces whatever was typed with the exact bank name, so the field shows the
                    // chosen entry.
                    bankListView.setText(selectedBankName);
                }

            }
        });

        selfBankListLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved-bank list and passes pagetype through, so SelfBanklist can hand
                // it back when it returns here.
                Intent intent = new Intent(SelfBankMaster.this, SelfBanklist.class);
                intent.putExtra("pagetype", pageType);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure, so only one
                // message shows; account type is the one field with no check.
                if(selectedBankName.equals(""))
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.pleaseselectbank));
                    return;
                }
                // A bank id of 0 counts as no selection and gets the same message as a missing
                // name.
                if(selectedBankId == 0)
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.pleaseselectbank));
                    return;
                }
                // Text is compared with "" as it stands, so input made only of spaces passes this
                // check.
                if(branchNameField.getText().toString().equals(""))
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.pleaseenterbranchname));
                    return;
                }
                if(accountNoField.getText().toString().equals(""))
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.enteraccountnum));
                    return;
                }
                if(accountNameField.getText().toString().equals(""))
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.enteraccountholder));
                    return;
                }
                if(ifscCodeField.getText().toString().equals(""))
                {
                    showSimpleErrorDialog(SelfBankMaster.this, getResources().getString(R.string.enterifsc));
                    return;
                }

                // Progress is shown before the request is posted, and both listener callbacks
                // dismiss it on every path.
                showProgress(SelfBankMaster.this);
                // User-typed values go through TextUtils.htmlEncode so characters such as & or <
                // do not break the XML, e.g. "A&B" becomes "A&amp;B"; the bank id and the stored
                // credentials are inserted as they are.
                String selectBankReq = "<MRREQ><REQTYPE>AMSB</REQTYPE>" + "<MOBILENO>" + AppPrefs.getMobileNo()
                        + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword() +"</SMSPWD>" +
                        "<BKID>" + selectedBankId +"</BKID>" +
                        "<BRNM>" + TextUtils.htmlEncode(branchNameField.getText().toString()) +"</BRNM>" +
                        "<ACNO>" + TextUtils.htmlEncode(accountNoField.getText().toString()) +"</ACNO>" +
                        "<IFSC>" + TextUtils.htmlEncode(ifscCodeField.getText().toString()) +"</IFSC>" +
                        "<ACTP>" + TextUtils.htmlEncode(accountTypeField.getText().toString()) +"</ACTP>" +
                        "<ACNM>" + TextUtils.htmlEncode(accountNameField.getText().toString()) +"</ACNM>" +
                        "</MRREQ>";

                // The inherited buildSoapEnvelope wraps the XML together with the operation name
                // "AddMemberSelfBank".
                String soapReq = buildSoapEnvelope(selectBankReq, "AddMemberSelfBank");

                // Adding a bank goes to OtherService.asmx, while the bank list is fetched from
                // service.asmx.
                ANRequest.PostRequestBuilder addBankRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                addBankRequest.setContentType("application/soap+xml");
                // String.getBytes() encodes with the platform's default charset.
                addBankRequest.addByteBody(soapReq.getBytes());
                // The tag lets AndroidNetworking cancel this request by name.
                addBankRequest.setTag("AddMemberSelfBank");
                addBankRequest.setPriority(Priority.HIGH);

                addBankRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // When the server answered with a status code, the log line holds the
                        // code, body and detail; otherwise, as with a connection failure, it holds
                        // only the detail.
                        Log.d("PayUMoneySDK Sample", anError.getErrorCode() != 0 ?
                                anError.getErrorCode()+"-"+anError.getErrorBody()+"-"+anError.getErrorDetail():anError.getErrorDetail());
                        dismissProgress();
                        showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error );
                    }

                    @Override
                    public void onResponse(String ResultStr) {
                        // An empty body is handled the same way as a network error.
                        if(!ResultStr.isEmpty())
                        {
                            int responseCode = 0;
                            String message = "";
                            String rspString = ResultStr;
                            try {
                                // The body is JSON wrapped in SOAP, so the slice runs from the
                                // first "{" to the last "}" inclusive; if there is no brace,
                                // indexOf gives -1, substring throws, and the catch below shows
                                // the generic error.
                                int spos = rspString.indexOf("{");
                                int epos = rspString.lastIndexOf("}");

                                rspString = rspString.substring(spos, epos + 1);

                                JSONObject mainObject = new JSONObject(rspString);
                                JSONObject mrrespObject = mainObject.getJSONObject("MRRESP");

                                // STCODE 0 means success; STMSG holds the text shown in either
                                // case.
                                responseCode = mrrespObject.getInt("STCODE");
                                message = mrrespObject.getString("STMSG");
                                if (responseCode == 0) {
                                    mrrespObject.get("STMSG");

                                    showErrorDialog(SelfBankMaster.this, message, R.drawable.success);
                                    // After a success the form is cleared and selectedBankName is
                                    // reset, so another submit is blocked until a new bank is
                                    // picked.
                                    selectedBankName = "";
                                    bankListView.setText("");
                                    branchNameField.setText("");
                                    accountNoField.setText("");
                                    accountNameField.setText("");
                                    ifscCodeField.setText("");
                                    accountTypeField.setText("");
                                } else {
                                    showErrorDialog(SelfBankMaster.this, message, R.drawable.error);
                                }
                                dismissProgress();
                            } catch (Exception ex) {
                                dismissProgress();
                                ex.printStackTrace();
                                showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        else
                        {
                            dismissProgress();
                            showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }

                });

            }
        });


    }

    /**
     * Fetches the bank list with Volley using request type GBL and replaces bankItems and the
     * shared static adapter with the result. This method never shows progress itself, although its
     * callbacks call dismissProgress.
     */
    private void loadBankList() {
        try {

            // Credentials come from AppPrefs, and the TYPE value is sent unchanged.
            String bankListXml = "<MRREQ><REQTYPE>GBL</REQTYPE>" + "<MOBILENO>" + AppPrefs.getMobileNo()
                    + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword() +"</SMSPWD>" +
                    "<TYPE>" + "12" + "</TYPE>" +
                    "</MRREQ>";

            String banklistReqStr = buildSoapEnvelope(bankListXml, "GetBankList");

            // In Volley, method 1 is Request.Method.POST.
            Request<String> bankListRequest = new StringRequest(1, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("GetBankList",response);
                    // Cancels any other queued request carrying the "GetBankList" tag, the tag
                    // this request is queued under below.
                    AppController.getInstance().getRequestQueue().cancelAll("GetBankList");

                    String rspString = response;
                    try {
                        int spos = rspString.indexOf("{");
                        int epos = rspString.lastIndexOf("}");

                        rspString = rspString.substring(spos,epos+1);

                        JSONObject jsonObject = new JSONObject(rspString);
                        Log.d("jsonObject", "" + jsonObject);
                        JSONObject mrrespObject = jsonObject.getJSONObject("MRRESP");

                        // The status is stored in AppPrefs as a string, which makes it shared
                        // state, and then compared with "0".
                        AppPrefs.setResponseStatus(mrrespObject.getString("STCODE"));
                        if (AppPrefs.getResponseStatus().equals("0")) {

                            bankItems = new ArrayList<BankItem>();
                            Object curResponse =  mrrespObject.get("STMSG");
                            // STMSG can be an array holding several banks, a single object holding
                            // one bank, or anything else, which is stored as the response message
                            // and leaves the list empty. BANKID is read as a long and stored as a
                            // string, so 7 becomes "7".
                            if (curResponse instanceof JSONArray) {
                                JSONArray bankListArray = mrrespObject.getJSONArray("STMSG");
                                for (int i = 0; i < bankListArray.length(); i++) {
                                    JSONObject obj = bankListArray.getJSONObject(i);
                                    BankItem bank = new BankItem();
                                    bank.setBankId(String.valueOf(obj.getLong("BANKID")));
                                    bank.setBankName(obj.getString("BANKNAME"));
                                    bankItems.add(bank);
                                    dismissProgress();
                                }

                            } else {
                                if (curResponse instanceof JSONObject) {
                                    JSONObject obj = mrrespObject.getJSONObject("STMSG");
                                    BankItem bank = new BankItem();
                                    bank.setBankId(String.valueOf(obj.getLong("BANKID")));
                                    bank.setBankName(obj.getString("BANKNAME"));
                                    bankItems.add(bank);
                                } else {
                                    AppPrefs.setResponseMessage(mrrespObject.getString("STMSG"));
                                }
                                dismissProgress();
                            }

                            dismissProgress();
                            // bankItems was assigned just above, so the adapter is always rebuilt;
                            // an empty list gives a field with no suggestions.
                            if(bankItems != null)
                            {
                                bankAdapter = new FilterableSpinnerAdapter(SelfBankMaster.this, R.layout.listview_raw, bankItems);
                                bankListView.setAdapter(bankAdapter);
                                dismissProgress();
                            }

                        } else {

                            // A non-zero status stores STMSG in AppPrefs and shows it as an error.
                            AppPrefs.setResponseMessage(mrrespObject.getString("STMSG"));
                            showErrorDialog(SelfBankMaster.this, AppPrefs.getResponseMessage(), R.drawable.error);
                            dismissProgress();
                        }
                        dismissProgress();
                    } catch (JSONException e) {
                        dismissProgress();
                        e.printStackTrace();
                        showErrorDialog(SelfBankMaster.this, "GetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                    catch (Exception e) {
                        dismissProgress();
                        e.printStackTrace();
                        showErrorDialog(SelfBankMaster.this, "GetBankList  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("GetBankList", "Error: " + error.getMessage());
                    dismissProgress();
                    dismissProgress();
                    // The inherited buildErrorMessage turns the Volley error into the text shown
                    // in the dialog.
                    showErrorDialog(SelfBankMaster.this, buildErrorMessage(SelfBankMaster.this, "GetBankList", error), R.drawable.error);
                }
            }) {

                // Overriding the content type and the body makes Volley send the prebuilt SOAP
                // envelope instead of form parameters.
                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

                @Override
                public byte[] getBody() {
                    return banklistReqStr.getBytes();
                }
            };

            //Adding request to the queue
            bankListRequest.setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis,
                    1,
                    1.0f));
            // Queued under the "GetBankList" tag that the success handler cancels by. The retry
            // policy uses BasePage.timeoutMillis, one retry and a backoff multiplier of 1.0, so
            // the retry keeps the same timeout.
            AppController.getInstance().addToRequestQueue(bankListRequest,"GetBankList");

        }catch (Exception ex){
            // Only failures while building or queuing the request land here; they are printed, and
            // the field stays without suggestions.
            ex.printStackTrace();
        }


    }

    /**
     * Returns to AEPSSettlement when pagetype is "aepssettlement"; otherwise it returns to
     * HomePage with backpage set to "profile". FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
     * of the target to the front and removes the screens above it, and finish closes this screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent;
        if(pageType.equals("aepssettlement"))
        {
            intent = new Intent(SelfBankMaster.this, AEPSSettlement.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else
        {
            intent = new Intent(SelfBankMaster.this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("backpage","profile");
        }
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
