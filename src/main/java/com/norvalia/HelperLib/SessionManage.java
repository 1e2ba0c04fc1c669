package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device session values kept across logins: the push token, whether it has been mapped to the
 * member on the server (MapDeviceID), and small flags stored by key.
 */
public class SessionManage {
    private static final String PREFS_NAME = "SessionManage";
    private static final String KEY_TOKEN = "DeviceToken";
    private static final String KEY_MAPPED = "DeviceMapped";

    private final SharedPreferences prefs;

    public SessionManage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasToken() {
        return !getToken().isEmpty();
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        if (token == null) token = "";
        // A new token has not been mapped yet.
        if (!token.equals(getToken())) {
            prefs.edit().putString(KEY_TOKEN, token).putBoolean(KEY_MAPPED, false).apply();
        }
    }

    /** True once the token has been registered with the server. */
    public boolean isDeviceMapped() {
        return prefs.getBoolean(KEY_MAPPED, false);
    }

    public void setDeviceMapped(boolean mapped) {
        prefs.edit().putBoolean(KEY_MAPPED, mapped).apply();
    }

    public String getPreference(String key) {
        return prefs.getString("pref_" + key, "");
    }

    public void setPreference(String key, String value) {
        prefs.edit().putString("pref_" + key, value).apply();
    }
}
