/*
 * Converts dp to pixels at the screen density and rounds to the nearest pixel.
 */
package com.taobao.share.longpic.tools;

import android.content.Context;

public class ScreenUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
