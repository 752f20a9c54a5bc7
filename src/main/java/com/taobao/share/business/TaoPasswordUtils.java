/*
 * Finds a password in text using a configured list of regular expressions joined by ";;;;;". Each
 * expression is tried in order, and the text of the first match is returned; null comes back if
 * none matches or no list is configured.
 */
package com.taobao.share.business;

import android.text.TextUtils;

import com.taobao.share.copy.ClipUrlWatcherControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaoPasswordUtils {
    private static final String REGREX_DIV = ";;;;;";

    /**
     * @param text          待查找的原串
     */
    public static String findPassword(final String text) {
        String regx = ClipUrlWatcherControl.instance().getPasswordRegx();
        String password = null;
        if (regx != null && !TextUtils.isEmpty(regx)) {

            int divLength = REGREX_DIV.length();
            int start = 0;
            int end = 0;

            while (end < regx.length()) {
                end = regx.indexOf(REGREX_DIV, start);
                if (end == -1) {
                    end = regx.length();
                }
                // An empty segment ends the search, so with "A;;;;;" or "A;;;;;;;;;;B" only A is
                // tried. With "A;;;;;B", A covers 0 to 1, start moves to 6, no further divider is
                // found, and B runs to the end.
                if (start >= end) {
                    break;
                }
                Pattern pattern = Pattern.compile(regx.substring(start, end));
                Matcher matcher = pattern.matcher(text);
                if (matcher.find()) {
                    password = matcher.group();
                    break;
                } else {
                    start = end + divLength;
                }
            }
        }
        return password;
    }


}
