package com.norvalia.callback;

/** Implemented by the activity that opens BasePage.showLogoutDialog: called when the user confirms. */
public interface LogoutCallback {
    void onLogout();
}
