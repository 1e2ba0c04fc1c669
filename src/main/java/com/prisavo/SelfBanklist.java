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
import com.norvalia.data.AppPrefs;
import com.norvalia.data.BankItem;
import com.prisavo.adapter.SelfBankListAdapter;
import com.prisavo.crash.CrashHandler;

import e.a.a.o;
import e.a.a.u;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBanklist extends BaseActivity {

    ArrayList<BankItem> memberBanks;

    RecyclerView memberListView;
    SelfBankListAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfbanklist);

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initTopBar();
        String topbartitle = getResources().getString(R.string.selfbamklist);
        setTopBarTitle(topbartitle);


        ImageView im = (ImageView) findViewById(R.id.back);
        im.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();
            }
        });

        memberListView = (RecyclerView) findViewById(R.id.bankList_lv);

        loadMemberBanks();

    }

    private void loadMemberBanks() {


        if (!isNetworkConnected(SelfBanklist.this)) {
            showErrorDialog(SelfBanklist.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            try {
                showProgress(SelfBanklist.this);



                    String getSelfbankListReq = "<MRREQ><REQTYPE>GSBL</REQTYPE>" + "<MOBILENO>" + AppPrefs.getMobileNo()
                            + "</MOBILENO><SMSPWD>" + AppPrefs.getSmsPassword() +"</SMSPWD>" + "</MRREQ>";

                    String soapReq = buildSoapEnvelope(getSelfbankListReq, "GetMemberSelfBank");

                    e.a.a.m_2<String> getSelfbankListReqStr = new e.a.a.v.l_2(1, "http://backend.example/mRechargeWSA/OtherService.asmx", new o.b<String>() {
                        @Override
                        public void b(String response) {
                            Log.d("GetMemberSelfBank",response);
                            AppController.getInstance().getRequestQueue().c("getMemberSelfBank");

                            String rspString = response;
                            try {
                                int spos = rspString.indexOf("{");
                                int epos = rspString.lastIndexOf("}");

                                rspString = rspString.substring(spos,epos+1);

                                JSONObject jsonObject = new JSONObject(rspString);
                                Log.d("jsonObject", "" + jsonObject);
                                JSONObject mrrespObject = jsonObject.getJSONObject("MRRESP");

                                AppPrefs.setResponseCode(mrrespObject.getString("STCODE"));
                                if (AppPrefs.getResponseCode().equals("0")) {
                                    memberBanks = new ArrayList<BankItem>();
                                    Object curResponse = mrrespObject.get("STMSG");

                                    if (curResponse instanceof JSONArray) {
                                        JSONArray memberBanksListArray = mrrespObject.getJSONArray("STMSG");
                                        for (int i = 0; i < memberBanksListArray.length(); i++) {
                                            JSONObject obj = memberBanksListArray.getJSONObject(i);
                                            BankItem b = new BankItem();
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
                                    }
                                    if (memberBanks != null) {
                                        memberAdapter = new SelfBankListAdapter(SelfBanklist.this, memberBanks, R.layout.selfbank_list);
                                        LinearLayoutManager llm = new LinearLayoutManager(SelfBanklist.this);
                                        memberListView.setLayoutManager(llm);
                                        memberListView.setItemAnimator(new DefaultItemAnimator());
                                        memberListView.setAdapter(memberAdapter);

                                    }

                                } else {
                                    AppPrefs.setResponseMessage(mrrespObject.getString("STMSG"));
                                    showErrorDialog(SelfBanklist.this, AppPrefs.getResponseMessage(), R.drawable.error);
                                }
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
                    }, new o.a() {
                        @Override
                        public void a(e.a.a.t error) {
                            u.b("GetMemberSelfBank", "Error: " + error.getMessage());
                            dismissProgress();
                            showErrorDialog(SelfBanklist.this, buildErrorMessage(SelfBanklist.this, "GetMemberSelfBank", error), R.drawable.error);
                        }
                    })  {

                        @Override
                        public String l() {
                            return "application/soap+xml";
                        }

                        @Override
                        public byte[] k() {
                            return soapReq.getBytes();
                        }
                    };


                    //Adding request to the queue
                getSelfbankListReqStr .M(new e.a.a.e_2(BasePage.timeoutMillis,
                            1,
                            1.0f));
                    AppController.getInstance().addToRequestQueue(getSelfbankListReqStr ,"getMemberSelfBank");

            } catch (Exception ex) {
                ex.printStackTrace();
                dismissProgress();
            }
        }

    }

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
