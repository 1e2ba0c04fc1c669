package com.norvalia.interfaces;

/**
 * Implemented by the host activity of RedeemDiscountDialog (and the top-up request list): shows the
 * outcome of the last request from AppPrefs.getResponseStatus()/getResponseMessage().
 */
public interface DiscountListener {
    void showStatusAlert();
}
