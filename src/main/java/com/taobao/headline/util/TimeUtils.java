/*
 * Static helpers for the headline pages: splitting millisecond durations into days, hours, minutes
 * and seconds, and formatting counts and remaining time as Chinese text. It also parses date
 * strings in GMT+8, converts dip to pixels and reads screen size.
 */
package com.taobao.headline.util;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化相关类
 *
 */

public final class TimeUtils {
    /**
     * 时间格式
     */
    public static final String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化剩余时间 格式 X小时X分
     *
     * @param time 时间
     */
    public static String formatLeftTime(long time) {
        String leftTime;
        if (time > 0) {
            // Truncates to whole minutes: 5,430,000 ms is 90 minutes, giving 1 hour 30 minutes;
            // anything under a minute shows 0 hours 0 minutes.
            long totalMinutes = time / (1000 * 60);
            int hours = (int) (totalMinutes / 60);
            int minutes = (int) (totalMinutes % 60);
            leftTime = String.format("活动剩余%1$s小时%2$s分", hours, minutes);
        } else {
            leftTime = "活动已结束";
        }
        return leftTime;
    }

    /**
     * 格式化 天
     */
    public static int formatDays(long milliSeconds) {
        // Whole days only; the int divisor 86,400,000 fits without overflow.
        return (int) (milliSeconds / (1000 * 60 * 60 * 24));
    }

    /**
     * 格式化 时
     */
    public static int formatHours(long milliSeconds) {
        // Hours left over after whole days, e.g. 90,000,000 ms is 25 hours, giving 1.
        return (int) (milliSeconds / (1000 * 60 * 60) % 24);
    }

    /**
     * 格式化 分
     */
    public static int formatMinutes(long milliSeconds) {
        return (int) (milliSeconds / (1000 * 60) % 60);
    }

    /**
     * 格式化秒
     */
    public static int formatSeconds(long milliSeconds) {
        return (int) (milliSeconds / 1000 % 60);
    }

    /**
     * 格式化浏览数字
     */
    public static String formatCount(int count) {
        // Negative returns null. From 10,000 to below 10,000,000, the count is in ten-thousands
        // with one truncated decimal: 123,456 gives 123, then "12.3万", and 10,000 gives "1.0万".
        // From 10,000,000 up, only whole ten-thousands are shown: 12,345,678 gives "1234万".
        if (count < 0) {
            return null;
        } else if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 10000000) {
            return count / 1000 / 10.0f + "万";
        } else {
            return (count / 10000) + "万";
        }
    }

    /**
     * 获取时间毫秒数
     *
     * @param date   时间
     * @param format 时间格式
     */
    public static long getLocalTime(String date, String format) {
        if (!TextUtils.isEmpty(date)) {
            // The pattern is read with the device's default locale, and the time is read as GMT+8
            // whatever the device zone.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            // 设置GMT+8时间
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                // Returns 0 for a null or empty date and when parsing fails; the failure is only
                // logged.
                return sdf.parse(date).getTime();
            } catch (Exception e) {
                TaoLog.Loge("UIUtils", e.toString());
            }
        }

        return 0;
    }

    /**
     * dip元素转换成px元素
     *
     * @param context  上下文
     * @param dipValue dip值
     */
    public static float dip2px(Context context, float dipValue) {
        // Scales by the display density, e.g. 10 dip at density 3.0 gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     */
    public static float getWidthInPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Whole pixel count returned as a float.
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     */
    public static float getHeightInPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
