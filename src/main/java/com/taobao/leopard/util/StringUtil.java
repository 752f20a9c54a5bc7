package com.taobao.leopard.util;

import android.text.TextUtils;

/**
 * String checks of the leopard components.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Also true for the text "null", which is what a null value becomes once it has been turned into
     * a string (in a URL parameter, for instance).
     */
    public static boolean isEmptyOrNullStr(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
