/*
 * Returns the display density factor from the context's resources.
 */
package com.taobao.android.headline.comment.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SocialUtil {
    /**
     * 获取屏幕的密度
     * @param context
     * @return 屏幕密度
     */
    public static float getScreenDesity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }
}
