/*
 * Formatting and screen helpers: splits millisecond durations into remaining-time text or day,
 * hour, minute and second parts, shortens large counts with a ten-thousand unit, parses date
 * strings as GMT+8 time, and reads display metrics to convert dp and report screen size.
 */
package com.taobao.android.headline.home.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class UIUtils {

    public static final String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";

    private static final String ACTIVITY_HAS_ENDED = "活动已结束";
    private static final String LEFT_PROMOTION_TIME = "活动剩余%1$s小时%2$s分";

    /**
     * me is a remaining duration in ms; whole minutes are split into hours and minutes, e.g.
     * 5,430,000 ms gives 90 minutes, so 1 hour 30; zero or less gives the ended text.
     */
    public static String formatLeftTime(long me) {
        String pro = null;
        if (me > 0) {
            long min = me / 60 / 1000;
            int hours = (int) (min / 60L);
            int minutes = (int) (min % 60L);
            pro = String.format(LEFT_PROMOTION_TIME, hours, minutes);
        } else {
            pro = ACTIVITY_HAS_ENDED;
        }
        return pro;
    }

    /**
     * These four split one duration, e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second;
     * the hour, minute and second parts wrap at 24, 60 and 60.
     */
    public static int formatDays(long msec) {
        return (int) (msec / (86400 * 1000));
    }

    public static int formatHours(long msec) {
        return (int) (msec / (3600 * 1000) % 24);
    }

    public static int formatMinutes(long msec) {
        return (int) (msec / (60 * 1000) % 60);
    }

    public static int formatSeconds(long msec) {
        return (int) (msec / 1000 % 60);
    }

    public static String formatCount(int count) {
        // Negative counts return null.
        if (count < 0) return null;

        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 10000000) {
            // Integer division truncates to thousands, then dividing by 10f leaves one decimal
            // without rounding, e.g. 123,456 gives 123 then 12.3, and 20,000 gives 2.0.
            float wan = count / 1000 / 10f; //强制精确到1位小数
            return wan + "万";
        } else {
            // From ten million up only whole ten-thousands are shown, truncated, e.g. 12,345,678
            // gives 1234.
            return (count / 10000) + "万";
        }
    }

    /**
     * Parses with the given pattern in the default locale, reading the text as GMT+8 time; empty
     * text also returns 0.
     */
    public static long getLocalTime(String timeString, String format) {
        if (!TextUtils.isEmpty(timeString)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            try {
                return dateFormat.parse(timeString).getTime();
            } catch (Exception e) {
                // 解析失败时返回0
            }
        }
        return 0;
    }

    /**
     * 由dp转化为px数值
     *
     * @param context
     * @param dpValue
     * @return float
     */
    public static float dip2px(Context context, float dpValue) {
        // Scales by display density, e.g. 10 dp at density 3 gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
                .getDisplayMetrics());
    }

    /*
    屏幕高度（像素）
    */
    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /*屏幕宽度（像素）*/
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
