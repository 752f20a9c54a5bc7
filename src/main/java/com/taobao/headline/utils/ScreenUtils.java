package com.taobao.headline.utils;

import android.content.res.Resources;

/**
 * Screen metrics for the old tree's scaled views (ui.ScaledImageView, ui.TopBannerImageView).
 */
public final class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
