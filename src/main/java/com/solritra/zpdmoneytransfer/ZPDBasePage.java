package com.solritra.zpdmoneytransfer;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

/**
 * Base of the money-transfer screens: error and success messages in the app's message dialog.
 */
public class ZPDBasePage extends AppCompatActivity {

    public void showError(Context context, String msg) {
        BasePage.showErrorDialog(context, msg, R.drawable.error);
    }

    public void showSuccess(Context context, String msg) {
        BasePage.showErrorDialog(context, msg, R.drawable.success);
    }
}
