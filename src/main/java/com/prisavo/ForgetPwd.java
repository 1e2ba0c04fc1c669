/*
 * Checks that a user id was typed and that the device is online, then posts a FORGOTPWD request to
 * the ForgotPassword method. The reply's message is shown in a dialog whose icon depends on
 * whether the status is "0". The page stays open either way.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * Forgot password, opened from the login screen: sends the user id to the server, which sends the
 * password to the member; the server's message is shown.
 */
public class ForgetPwd extends AppCompatActivity {
    EditText userIdInput;

    @Override
    public void onBackPressed() {
        // The login screen finished itself when it opened this one.
        Intent intent = new Intent(this, LoginActivity.class);
        // Starts a fresh LoginActivity and finishes this one, so back always lands on the login
        // screen.
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd);
        userIdInput = (EditText) findViewById(R.id.fp_userid);
        Button submitButton = (Button) findViewById(R.id.fp_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = userIdInput.getText().toString().trim();
                // Each check returns early, so a tap shows at most one error dialog and sends no
                // request after a failed check.
                if (userId.length() == 0) {
                    BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.plsenteruseid), R.drawable.error);
                    return;
                }
                if (!BasePage.isNetworkConnected(ForgetPwd.this)) {
                    BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                // The user id goes in the MOBILENO element, escaped with htmlEncode, inside a
                // hand-built MRREQ wrapper.
                String request = "<MRREQ><REQTYPE>FORGOTPWD</REQTYPE><MOBILENO>" + TextUtils.htmlEncode(userId) + "</MOBILENO></MRREQ>";
                AppUtils.postRequest(ForgetPwd.this, "service.asmx", "ForgotPassword", request, true, new AppUtils.ReplyHandler() {
                    @Override
                    public void onReply(String statusCode, JSONObject mrresp) {
                        BasePage.showErrorDialog(ForgetPwd.this, AppPrefs.getResponseMessage(),
                                statusCode.equals("0") ? R.drawable.success : R.drawable.error);
                    }
                });
            }
        });
    }
}
