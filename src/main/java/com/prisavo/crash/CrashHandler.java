package com.prisavo.crash;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler installed by the screens: logs the crash with the screen's
 * name, then hands it on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String screenName;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this(context, context == null ? "" : context.getClass().getSimpleName());
    }

    public CrashHandler(Context context, String screenName) {
        this.screenName = screenName;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + screenName, throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
