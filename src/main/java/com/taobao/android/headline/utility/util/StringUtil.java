package com.taobao.android.headline.utility.util;

import android.content.Context;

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
        String resultString = String.valueOf(value) + hanCharString;

        return resultString;
    }
}
