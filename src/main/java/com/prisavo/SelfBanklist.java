/*
 * Shows the member's saved bank accounts in a RecyclerView. On creation it checks connectivity and
 * then posts a GSBL request, wrapped as SOAP, to OtherService.asmx with Volley. The JSON cut from
 * the response is turned into BankItem objects holding the bank, branch, account number, holder
 * name, IFSC and account type, which are handed to SelfBankListAdapter. Going back returns to
 * SelfBankMaster with the same pagetype extra that opened this screen.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.model.AppConfig;
import com.norvalia.model.AppPrefs;
import com.norvalia.data.BankItem;
import com.prisavo.adapter.SelfBankListAdapter;
import com.prisavo.crash.CrashHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBanklist extends BaseActivity {

    /**
     * Rebuilt on each successful response and null until the first one arrives.
     */
    ArrayList<BankItem> memberBanks;

    RecyclerView bankListView;
    SelfBankListAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfbanklist);

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initViews();
        String topbartitle = getResources().getString(R.string.selfbamklist);
        showTitleBar(topbartitle);


        ImageView im = (ImageView) findViewById(R.id.back);
        im.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();
            }
        });

        bankListView = (RecyclerView) findViewById(R.id.bankList_lv);

        // The fetch runs every time the activity is created.
        loadMemberBanks();

    }

    /**
     * Does nothing but show a dialog when offline; otherwise it shows progress, queues the
     * request, and lets the callbacks fill the list.
     */
    private void loadMemberBanks() {


        // Without a network, no request is made and no progress is shown.
        if (!isNetworkConnected(SelfBanklist.this)) {
            showErrorDialog(SelfBanklist.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            try {
                // Dismissed on every callback path, and also in the catch below if building the
                // request fails.
                showProgress(SelfBanklist.this);



                    // The request carries only the stored credentials, with no filter.
                    String selfBankListXml = "<MRREQ><REQTYPE>GSBL</REQTYPE>" + "<MOBILENO>" + AppPrefs.getMobileNo()
                            + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword() +"</SMSPWD>" + "</MRREQ>";

                    String soapReq = buildSoapEnvelope(selfBankListXml, "GetMemberSelfBank");

                    Request<String> selfBankListRequest = new StringRequest(1, AppConfig.getBaseUrl() + "OtherService.asmx", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("GetMemberSelfBank",response);
                            // Cancels any other queued request under the "getMemberSelfBank" tag
                            // used when this request was queued below.
                            AppController.getInstance().getRequestQueue().cancelAll("getMemberSelfBank");

                            String rspString = response;
                            try {
                                // The JSON is cut from the first "{" to the last "}"; without a
                                // brace substring throws, and the catch shows the fixed message.
                                int spos = rspString.indexOf("{");
                                int epos = rspString.lastIndexOf("}");

                                rspString = rspString.substring(spos,epos+1);

                                JSONObject jsonObject = new JSONObject(rspString);
                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject mrrespObject = jsonObject.getJSONObject("MRRESP");

                                AppPrefs.setResponseStatus(mrrespObject.getString("STCODE"));
                                // Status "0" means success; any other value shows STMSG as an
                                // error.
                                if (AppPrefs.getResponseStatus().equals("0")) {
                                    memberBanks = new ArrayList<BankItem>();
                                    Object curResponse = mrrespObject.get("STMSG");

                                    // STMSG is an array when there are several accounts, a single
                                    // object when there is one, and otherwise a message that is
                                    // shown as an error.
                                    if (curResponse instanceof JSONArray) {
                                        JSONArray memberBanksListArray = mrrespObject.getJSONArray("STMSG");
                                        for (int i = 0; i < memberBanksListArray.length(); i++) {
                                            JSONObject obj = memberBanksListArray.getJSONObject(i);
                                            BankItem b = new BankItem();
                                            // Both branches read the same six keys; a missing key
                                            // throws a JSONException and the whole list is
                                            // dropped.
                                            b.setBankName(obj.getString("BNM"));
                                            b.setBranchName(obj.getString("BRNM"));
                                            b.setAccountNo(obj.getString("ACNO"));
                                            b.setAccountName(obj.getString("ACNM"));
                                            b.setIfsc(obj.getString("IFSC"));
                                            b.setAccountType(obj.getString("ACTY"));
                                            memberBanks.add(b);
                                            dismissProgress();
                                        }
                                    } else if (curResponse instanceof JSONObject) {
                                        JSONObject obj = mrrespObject.getJSONObject("STMSG");
                                        BankItem b = new BankItem();
                                        b.setBankName(obj.getString("BNM"));
                                        b.setBranchName(obj.getString("BRNM"));
                                        b.setAccountName(obj.getString("ACNM"));
                                        b.setAccountNo(obj.getString("ACNO"));
                                        b.setIfsc(obj.getString("IFSC"));
                                        b.setAccountType(obj.getString("ACTY"));
                                        memberBanks.add(b);

                                    } else {
                                        AppPrefs.setResponseMessage(mrrespObject.getString("STMSG"));
                                        showErrorDialog(SelfBanklist.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                    }
                                    // memberBanks was just assigned, so the adapter is attached
                                    // even when empty, which replaces any rows shown before.
                                    if (memberBanks != null) {
                                        bankAdapter = new SelfBankListAdapter(SelfBanklist.this, memberBanks, R.layout.selfbank_list);
                                        // A new layout manager and animator are set on every
                                        // successful load.
                                        LinearLayoutManager llm = new LinearLayoutManager(SelfBanklist.this);
                                        bankListView.setLayoutManager(llm);
                                        bankListView.setItemAnimator(new DefaultItemAnimator());
                                        bankListView.setAdapter(bankAdapter);

                                    }

                                } else {
                                    AppPrefs.setResponseMessage(mrrespObject.getString("STMSG"));
                                    showErrorDialog(SelfBanklist.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                }
                                // Runs after both the success and the non-zero status paths.
                                dismissProgress();

                            } catch (JSONException e) {
                                dismissProgress();
                                e.printStackTrace();
                                showErrorDialog(SelfBanklist.this, "GetMemberSelfBank  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                dismissProgress();
                            }
                            catch (Exception e) {
                                dismissProgress();
                                e.printStackTrace();
                                showErrorDialog(SelfBanklist.this, "GetMemberSelfBank  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("GetMemberSelfBank", "Error: " + error.getMessage());
                            dismissProgress();
                            showErrorDialog(SelfBanklist.this, buildErrorMessage(SelfBanklist.this, "GetMemberSelfBank", error), R.drawable.error);
                        }
                    })  {

                        @Override
                        public String getBodyContentType() {
                            return "application/soap+xml";
                        }

                        @Override
                        public byte[] getBody() {
                            return soapReq.getBytes();
                        }
                    };


                    //Adding request to the queue
                selfBankListRequest .setRetryPolicy(new DefaultRetryPolicy(BasePage.timeoutMillis,
                            1,
                            1.0f));
                    // Queued under the tag the success handler cancels by. The retry policy uses
                    // BasePage.timeoutMillis, one retry and a multiplier of 1.0.
                    AppController.getInstance().addToRequestQueue(selfBankListRequest ,"getMemberSelfBank");

            } catch (Exception ex) {
                // Catches failures while building or queuing the request and hides the progress
                // shown above.
                ex.printStackTrace();
                dismissProgress();
            }
        }

    }

    /**
     * Reads pagetype from this screen's intent again and passes it back. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing SelfBankMaster to the front and removes this screen above it, so finish
     * is not called here.
     */
    @Override
    public void onBackPressed() {
        String pageType = getIntent().getStringExtra("pagetype");
        Intent intent = new Intent(SelfBanklist.this, SelfBankMaster.class);
        intent.putExtra("pagetype", pageType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

}
