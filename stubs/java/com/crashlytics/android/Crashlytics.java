// Stand-in for Fabric Crashlytics, which no registry here serves: a logged exception goes to the
// device log instead of the crash-report service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
