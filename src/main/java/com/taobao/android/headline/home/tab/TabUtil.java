/*
 * Turns refresh-tip colours into colour ints: a server-sent colour string with a fixed light
 * fallback, and a text colour read from app resources.
 */
package com.taobao.android.headline.home.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.home.R;

public class TabUtil {
    public static final int DEFAULT_HINT_BG = Color.parseColor("#ffd8eeff");

    /**
     * An empty or null string, or one Color.parseColor rejects such as "blue1", returns
     * DEFAULT_HINT_BG. Any throwable from parsing is swallowed.
     */
    public static int getRefreshBackgroundColor(String bgColor) {
        int color = TabUtil.DEFAULT_HINT_BG;
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                color = Color.parseColor(bgColor);
            } catch (Throwable ignore) {
            }
        }
        return color;
    }

    /**
     * Returns -1 when there is no context; as an ARGB int that is 0xFFFFFFFF, opaque white.
     */
    public static int getRefreshTextColor(Context context) {
        int iRet = -1;
        if (context != null) {
            iRet = BaseUtil.getResourcesColor(context, R.color.adapter_pulltorefresh_tips_text_color);
        }

        return iRet;
    }
}
