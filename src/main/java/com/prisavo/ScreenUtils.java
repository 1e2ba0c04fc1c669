/*
 * Caches the status bar height and the screen size in static fields, computed once in the static
 * initializer on first use of the class. Both need AppController.getInstance() to return a live
 * context at that moment. loadScreenSize can be called again to refill the shared Point, for
 * example after the display changes. getNavigationBarHeight reads a view's stable bottom inset
 * through reflection and returns 0 whenever that cannot be done.
 */
package com.prisavo;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvalia.AppController;
import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;

public class ScreenUtils {
    public static int statusBarHeight;
    /**
     * One shared Point instance is updated in place, so readers always see the latest
     * loadScreenSize result. It stays at 0,0 if loading never succeeds.
     */
    public static Point screenSize = new Point();
    static {
        float density = AppController.getInstance().getResources().getDisplayMetrics().density;
        int statusBarId = AppController.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform dimension when it exists; otherwise it falls back to 25dp rounded up,
        // so a density of 1.5 gives ceil(37.5) = 38 pixels.
        statusBarHeight = statusBarId > 0 ? AppController.getInstance().getResources().getDimensionPixelSize(statusBarId) : (int) Math.ceil(25 * density);
        loadScreenSize();
    }
    public static void loadScreenSize() {
        try {
            WindowManager windowManager = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    // Before API 13 the display has no getSize, so the width and height getters
                    // are used instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        screenSize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(screenSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // Reads the view's stable bottom inset through reflection on hidden fields
    public static int getNavigationBarHeight(View rootView) {
        // A null view or a device below API 21 skips the lookup and returns 0.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
                mAttachInfoField.setAccessible(true);
                Object mAttachInfo = mAttachInfoField.get(rootView);
                // The attach info is null while the view is not attached to a window, which also
                // ends in 0.
                if (mAttachInfo != null) {
                    Field mStableInsetsField = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                    mStableInsetsField.setAccessible(true);
                    Rect insets = (Rect) mStableInsetsField.get(mAttachInfo);
                    return insets.bottom;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return 0;
    }
}
