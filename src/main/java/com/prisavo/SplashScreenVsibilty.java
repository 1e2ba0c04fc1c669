/*
 * Routes app start by the stored splash flag: when the first row's SplashScreen column holds "1"
 * it opens SplashActivity, and when the cursor is null or empty it opens SplashScreenSlider. The
 * cursor is closed and the activity finishes in every case, so it never stays on the back stack; a
 * stored value other than "1" starts no activity.
 */
package com.prisavo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.model.AppConfig;

public class SplashScreenVsibilty extends AppCompatActivity {

    DatabaseHelper dbHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.setDatabaseVersion(23);
        AppConfig.setDatabaseName(BaseActivity.appName);
        dbHelper = new DatabaseHelper(this);
        Intent i;
        Cursor cursor = dbHelper.getAllRecords(DatabaseHelper.TABLE_SPLASH);
        // A stored flag means the intro slider has already been seen
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            String flag = cursor.getString(cursor.getColumnIndex("SplashScreen"));

            if (flag.equals("1")) {
                i = new Intent(SplashScreenVsibilty.this, SplashActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

        } else {
            i = new Intent(SplashScreenVsibilty.this, SplashScreenSlider.class);
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

        if (cursor != null) {
            cursor.close();
        }
        finish();
    }
}
