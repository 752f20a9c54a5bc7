/*
 * Turns a notice time into a short display label: a clock time for today, a caller-supplied word
 * for yesterday, and otherwise a full date. The string overload parses with the caller's format
 * and then delegates to the long overload.
 */
package com.taobao.android.headline.message.fragment.notice.util;

import android.text.TextUtils;

import com.taobao.android.headline.common.util.BaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BizDateUtil {
    
    public static String getStringFromDate(String time, SimpleDateFormat dateFormat,String strYesterday) {
        String strRet = null;
        // Empty input or a null format gives "", but a parse failure leaves strRet null, so
        // callers can see null.
        if (!TextUtils.isEmpty(time) && null != dateFormat) {
            long timestamp;
            try {
                timestamp = dateFormat.parse(time).getTime();
                strRet = getStringFromDate(timestamp,strYesterday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            strRet = "";
        }

        return strRet;
    }

    public static String getStringFromDate(long time,String strYesterday) {
        String strRet = null;
        if (time > 0) {
            long currentdaytime = BaseUtil.getCurrentDayStartTime();
            long yesterday = BaseUtil.getYesterdayStartTime();
            // The comparisons are strict: a time exactly at today's start falls into the yesterday
            // branch. Example: today's start T, time T+3600000 gives "HH:mm".
            if (time > currentdaytime) {
                strRet = BaseUtil.dateFormat(time, "HH:mm");
            } else if (time > yesterday) {
                strRet = strYesterday;
            } else {
                strRet = BaseUtil.dateFormat(time, "yyyy/MM/dd");
            }
        } else {
            // Zero or negative timestamps give an empty label.
            strRet = "";
        }

        return strRet;
    }
}
