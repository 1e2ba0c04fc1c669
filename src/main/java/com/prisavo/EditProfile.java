/*
 * Loads six profile fields from AppPrefs, checks them on submit and posts an UPDPROFILE request to
 * the UpdateProfile method. Only a reply with status "0" copies the submitted values back into
 * AppPrefs. Any other reply leaves the stored profile as it was and keeps the edited text on
 * screen. Either way the server's response message is shown, with a success or an error icon.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvalia.AppUtils;
import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;

import org.json.JSONObject;

/**
 * Edits the member's name, firm, email, address and city. They are sent to the server and, once
 * it accepts them, stored in AppPrefs.
 */
public class EditProfile extends BaseActivity {
    EditText firstNameInput, lastNameInput, firmInput, emailInput, addressInput, cityInput;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, settingList.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if settingList is already in the task, the activities
        // above it are removed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);
        showTitleBar(getResources().getString(R.string.edit_profile));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        firstNameInput = (EditText) findViewById(R.id.ep_fname);
        lastNameInput = (EditText) findViewById(R.id.ep_lname);
        firmInput = (EditText) findViewById(R.id.ep_firm);
        emailInput = (EditText) findViewById(R.id.ep_email);
        addressInput = (EditText) findViewById(R.id.ep_address);
        cityInput = (EditText) findViewById(R.id.ep_city);
        // Prefilled from AppPrefs, so after a successful save, reopening the page shows the new
        // values.
        firstNameInput.setText(AppPrefs.getFirstName());
        lastNameInput.setText(AppPrefs.getLastName());
        firmInput.setText(AppPrefs.getFirmName());
        emailInput.setText(AppPrefs.getEmail());
        addressInput.setText(AppPrefs.getAddress());
        cityInput.setText(AppPrefs.getCity());

        Button submitButton = (Button) findViewById(R.id.ep_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, and declared final because the reply handler below reads them after the
                // click returns. The trimmed form is both sent and saved.
                final String firstName = firstNameInput.getText().toString().trim();
                final String lastName = lastNameInput.getText().toString().trim();
                final String firm = firmInput.getText().toString().trim();
                final String email = emailInput.getText().toString().trim();
                final String address = addressInput.getText().toString().trim();
                final String city = cityInput.getText().toString().trim();
                // Checks run in order and only the first failure is shown. First name, last name
                // and firm are required; email is checked only when it is not empty; address and
                // city may stay empty. For example, a blank first name together with a bad email
                // reports only the first name.
                if (firstName.length() == 0) {
                    showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                } else if (lastName.length() == 0) {
                    showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                } else if (firm.length() == 0) {
                    showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                } else if (email.length() > 0 && !isValidEmail(email)) {
                    showErrorDialog(EditProfile.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                } else if (!isNetworkConnected(EditProfile.this)) {
                    showErrorDialog(EditProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    // htmlEncode escapes characters such as & and <, so a firm entered as "A & B"
                    // is sent as "A &amp; B" and stays valid inside the XML.
                    String request = AppUtils.buildRequest("UPDPROFILE", "<FNAME>" + TextUtils.htmlEncode(firstName)
                            + "</FNAME><LNAME>" + TextUtils.htmlEncode(lastName) + "</LNAME><FIRM>" + TextUtils.htmlEncode(firm)
                            + "</FIRM><EMAIL>" + TextUtils.htmlEncode(email) + "</EMAIL><ADDRESS>" + TextUtils.htmlEncode(address)
                            + "</ADDRESS><CITY>" + TextUtils.htmlEncode(city) + "</CITY>");
                    AppUtils.postRequest(EditProfile.this, "service.asmx", "UpdateProfile", request, true, new AppUtils.ReplyHandler() {
                        @Override
                        public void onReply(String statusCode, JSONObject mrresp) {
                            if (statusCode.equals("0")) {
                                AppPrefs.setFirstName(firstName);
                                AppPrefs.setLastName(lastName);
                                AppPrefs.setFirmName(firm);
                                AppPrefs.setEmail(email);
                                AppPrefs.setAddress(address);
                                AppPrefs.setCity(city);
                                // On success the server's message is shown and the fields stay as
                                // entered.
                                BasePage.showErrorDialog(EditProfile.this, AppPrefs.getResponseMessage(), R.drawable.success);
                            } else {
                                BasePage.showErrorDialog(EditProfile.this, AppPrefs.getResponseMessage(), R.drawable.error);
                            }
                        }
                    });
                }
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
