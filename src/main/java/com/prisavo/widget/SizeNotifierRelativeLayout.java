/*
 * Reports to an optional listener, after every layout pass, how far the window's visible display
 * frame falls short of the root view's height less the status and navigation bars.
 */
package com.prisavo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.prisavo.ScreenUtils;

public class SizeNotifierRelativeLayout extends RelativeLayout {
    public SizeChangeListener listener;
    /**
     * Reused on each pass, so every layout fills the same Rect.
     */
    private Rect visibleRect = new Rect();

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            View rootView = this.getRootView();
            // For example, root 2000, navigation bar 100 and a frame spanning 50 to 1150 report
            // 800 minus ScreenUtils.statusBarHeight.
            int usableViewHeight = rootView.getHeight() - ScreenUtils.statusBarHeight - ScreenUtils.getNavigationBarHeight(rootView);
            this.getWindowVisibleDisplayFrame(visibleRect);
            // The listener is called on every layout, not only when the value changes. A positive
            // value means the visible frame is shorter than the usable height.
            listener.onHeightChanged(usableViewHeight - (visibleRect.bottom - visibleRect.top));
        }
    }

    public interface SizeChangeListener {
        void onHeightChanged(int height);
    }
}
