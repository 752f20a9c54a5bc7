package com.taobao.android.headline.commentsend.ui.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * System bar heights that SoftKeyboardObserver takes off the window height.
 */
public class Utils {

    /**
     * The status bar height the system declares, 0 when it declares none.
     */
    public static int getStatusHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The part of the display the navigation bar takes: the real display height less the height
     * the app may use; 0 without a navigation bar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
