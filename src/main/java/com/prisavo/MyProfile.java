/*
 * Shows the signed-in member's profile as read-only text. Each value is read from AppPrefs into a
 * String field and then into its TextView. The floating action button is hidden, and the edit
 * button opens EditProfile. Back goes to settingList with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.model.AppPrefs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyProfile extends BaseActivity {

    /**
     * Each view here pairs with the String field of the same position on the next line. Both are
     * filled only in onCreate.
     */
    TextView memberIdView, memberCodeView, firmView, nameView, birthDateView, mobileView, emailView, addressView, cityView, balanceView, commissionView, dpatternView, parentView;
    String memberId, memberCode, firmName, fullName, birthDate, mobile, email, address, city, balance, commission, dpattern, parentName;
    FloatingActionButton editFab;
    Button editProfileButton;



    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing settingList, including
        // this one, when settingList is already in the task. finish() is not called here.
        Intent intMyProfile = new Intent(this, settingList.class);
        intMyProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intMyProfile);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        showTitleBar(getResources().getString(R.string.mydetails));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The views are looked up before any text is set. A missing id in the myprofile layout
        // gives a null here and fails at the setText calls below.
        memberIdView = (TextView) findViewById(R.id.pro_mid);
        memberCodeView = (TextView) findViewById(R.id.pro_mcode);
        firmView = (TextView) findViewById(R.id.pro_firm);
        nameView = (TextView) findViewById(R.id.pro_name);
        birthDateView = (TextView) findViewById(R.id.pro_bdate);
        mobileView = (TextView) findViewById(R.id.pro_mobile);
        emailView = (TextView) findViewById(R.id.pro_email);
        addressView= (TextView) findViewById(R.id.pro_address);
        cityView= (TextView) findViewById(R.id.pro_city);
        balanceView = (TextView) findViewById(R.id.pro_bal);
        commissionView = (TextView) findViewById(R.id.pro_commision);
        dpatternView = (TextView) findViewById(R.id.pro_dpattern);
        parentView = (TextView) findViewById(R.id.pro_parent);
        editProfileButton= (Button) findViewById(R.id.btn_myprofile);


        // The values are read once here and nothing else in this class reads them again. The
        // screen shows what AppPrefs held when this activity was created, even after returning
        // from EditProfile to this same instance.
        memberId = AppPrefs.getMemberId();
        memberCode = AppPrefs.getMemberCode();
        firmName = AppPrefs.getFirmName();
        // Plain string concatenation is used, so a null first or last name shows as the text
        // "null".
        fullName = AppPrefs.getFirstName() + " " + AppPrefs.getLastName();
        birthDate = AppPrefs.getBirthDate();
        mobile = AppPrefs.getMobileNo();
        email = AppPrefs.getEmail();
        address = AppPrefs.getAddress();
        city = AppPrefs.getCity();
        balance = AppPrefs.getBalance();
        dpattern = AppPrefs.getDPattern();
        commission = AppPrefs.getCommission();
        parentName = AppPrefs.getParentName();

        memberIdView.setText(memberId);
        memberCodeView.setText(memberCode);
        firmView.setText(firmName);
        nameView.setText(fullName);
        mobileView.setText(mobile);
        emailView.setText(email);
        balanceView.setText(balance);
        commissionView.setText(commission);
        dpatternView.setText(dpattern);
        birthDateView.setText(birthDate);
        addressView.setText(address);
        cityView.setText(city);
        parentView.setText(parentName);


        editFab = (FloatingActionButton)findViewById(R.id.fab);
        // The button, not this floating action button, is the way into editing.
        editFab.hide();

        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(MyProfile.this, EditProfile.class);
                startActivity(editIntent);
                // The slide directions are the reverse of the ones onBackPressed uses.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        BasePage.dismissProgress();
    }
}
