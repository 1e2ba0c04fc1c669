/*
 * Collects name, mobile and email, checks them together with the member type chosen in
 * MemberTypeDialog, and posts an ENQUIRY request to SendEnquiry. The request is written out by
 * hand with its own MRREQ wrapper instead of going through AppUtils.buildRequest. Whatever the
 * status, the reply's message is shown; only the icon changes.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * Enquiry from the login screen: name, mobile, email and member type (picked in MemberTypeDialog,
 * which writes memberType and memberTypeView) are sent to the server, whose message is shown.
 */
public class Enquiry extends AppCompatActivity {
    /**
     * Static so the dialog can set it without a reference to this activity. An empty value means
     * no type has been chosen yet.
     */
    public static String memberType = "";
    public static TextView memberTypeView;
    EditText nameInput, mobileInput, emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry);
        // Reset on every create so that a type chosen on an earlier visit does not pass the check
        // below.
        memberType = "";
        nameInput = (EditText) findViewById(R.id.enq_name);
        mobileInput = (EditText) findViewById(R.id.enq_mobile);
        emailInput = (EditText) findViewById(R.id.enq_email);
        memberTypeView = (TextView) findViewById(R.id.enq_membertype);
        memberTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MemberTypeDialog().show(getFragmentManager(), "dialog");
            }
        });
        Button submitButton = (Button) findViewById(R.id.enq_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String mobile = mobileInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                // Only the first failing check is reported. The mobile must be exactly 10
                // characters after trimming, so "98765" fails, and its characters are not checked
                // here. Email is optional but must be valid if given.
                if (name.length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, "Please enter name", R.drawable.error);
                } else if (mobile.length() != 10) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                } else if (email.length() > 0 && !BasePage.isValidEmail(email)) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                } else if (memberType.length() == 0) {
                    BasePage.showErrorDialog(Enquiry.this, "Please select member type", R.drawable.error);
                } else if (!BasePage.isNetworkConnected(Enquiry.this)) {
                    BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    // Name, mobile and email are escaped with htmlEncode, while memberType is
                    // inserted exactly as the dialog stored it.
                    String request = "<MRREQ><REQTYPE>ENQUIRY</REQTYPE><NAME>" + TextUtils.htmlEncode(name)
                            + "</NAME><MOBILENO>" + TextUtils.htmlEncode(mobile) + "</MOBILENO><EMAIL>"
                            + TextUtils.htmlEncode(email) + "</EMAIL><MEMBERTYPE>" + memberType + "</MEMBERTYPE></MRREQ>";
                    AppUtils.postRequest(Enquiry.this, "service.asmx", "SendEnquiry", request, true, new AppUtils.ReplyHandler() {
                        @Override
                        public void onReply(String statusCode, JSONObject mrresp) {
                            BasePage.showErrorDialog(Enquiry.this, AppPrefs.getResponseMessage(),
                                    statusCode.equals("0") ? R.drawable.success : R.drawable.error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the override then sets the slide-out
        // animation for that close.
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
