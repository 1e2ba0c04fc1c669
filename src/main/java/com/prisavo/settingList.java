/*
 * Shows a two-entry settings list in the shared reportlist layout and opens MyProfile or
 * EditProfile from it. Back, whether from the title-bar arrow or the system button, goes to
 * HomePage with the extra backpage set to profile and then finishes this screen.
 */
package com.prisavo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Settings: my details (MyProfile) and edit profile (EditProfile).
 */
public class settingList extends BaseActivity {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomePage in the task
     * instead of stacking another copy on top of them.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "profile");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // finish runs after the launch so this screen does not stay on the back stack under
        // HomePage.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);
        showTitleBar(getResources().getString(R.string.setting));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow routes through onBackPressed so it behaves exactly like the system
                // back button.
                onBackPressed();
            }
        });

        // The order of the entries matters, because the click handler maps position 0 to MyProfile
        // and every other position to EditProfile.
        final String[] entries = {getResources().getString(R.string.mydetails), getResources().getString(R.string.edit_profile)};
        ListView settingsList = (ListView) findViewById(R.id.list_report);
        settingsList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Only two entries exist, so the else branch means position 1, which opens
                // EditProfile.
                if (position == 0) {
                    intent = new Intent(settingList.this, MyProfile.class);
                } else {
                    intent = new Intent(settingList.this, EditProfile.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }
}
