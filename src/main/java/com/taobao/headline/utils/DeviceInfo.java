/*
 * Keeps screen metrics in static fields once init runs, and converts dp to pixels from the current
 * display metrics.
 */
package com.taobao.headline.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DeviceInfo {
    /**
     * All fields stay zero until init is called, and init never sets CityCode.
     */
    public static int ScreenWidth;
    public static int ScreenHeight;
    public static float Density;
    public static int DensityDpi;
    public static float ScreenWHRatio;
    public static int _1dp;
    /**
     * 定位城市code
     */
    public static String CityCode;

    /**
     * 根据屏幕参数初始化设备信息
     *
     * @param ctx
     */
    public static void init(@NonNull Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        Density = dm.density;
        DensityDpi = dm.densityDpi;
        // Width over height as a float, e.g. 1080 by 1920 gives 0.5625, taken in the orientation
        // current at init.
        ScreenWHRatio = ScreenWidth * 1.0f / ScreenHeight;
        // One dp in pixels, rounded: 1 at density 1.0, and 3 at density 2.75.
        _1dp = dp2px(ctx, 1f);
    }

    public static int dp2px(@NonNull Context context, float dpValue) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics));
    }
}
