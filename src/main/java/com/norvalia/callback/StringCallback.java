package com.norvalia.callback;

/** Called once a request has finished; the reply status/message are in AppPrefs. */
public interface StringCallback {
    void onResult(String result);
}
