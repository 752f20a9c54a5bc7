package com.taobao.android.headline.common.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
    /**
     * 把一个整型整数和一个字符串组合并且返回其组合形式的字符串
     * @param context app的主context
     * @param value 整型数值
     * @param resId 需要显示的字符串的id号
     * @return "value + String"='4下一期'
     */
    public static String makeTextAndEndFromResource(Context context, int value, int resId)
    {
        String hanCharString = ResourceString.getResourcesString(context, resId);// 获取的是一整个字符串

        return String.valueOf(value) + hanCharString;
    }

    /**
     * The day as yyyy-MM-dd, as the tracking events send it.
     */
    public static String getFormatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getFormatDate(Calendar calendar) {
        return getFormatDate(calendar.getTime());
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
