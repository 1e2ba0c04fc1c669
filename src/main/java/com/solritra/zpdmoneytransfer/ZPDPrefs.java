/*
 * Wraps a private SharedPreferences file named zpd_prefs with string get and put calls, keyed by
 * the constants declared here.
 */
package com.solritra.zpdmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Money-transfer settings kept in their own SharedPreferences file.
 */
public class ZPDPrefs {

    public static final String SENDER_MOBILE = "sender_mobile";
    public static final String VERIFY_CHARGE = "verify_charge";

    private final SharedPreferences prefs;

    public ZPDPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("zpd_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a getString that follows sees the new value
        // from memory right away.
        prefs.edit().putString(key, value).apply();
    }
}
