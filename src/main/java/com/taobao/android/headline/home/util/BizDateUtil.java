/*
 * Turns a millisecond timestamp into a list label: clock time for today, the caller's yesterday
 * text for yesterday, or a full date for anything older, using day-start boundaries from BaseUtil.
 */
package com.taobao.android.headline.home.util;

import com.taobao.android.headline.common.util.BaseUtil;

/**
 * 今天的信息显示时间(小时:分钟); 昨天的信息显示传入的"昨天"文案; 更早的信息显示日期(年/月/日)
 */
public class BizDateUtil {

    public static String getStringFromDate(long time, String strYesterday) {
        String strRet = "";
        // Zero or negative times skip all branches and return the empty string.
        if (time > 0) {
            long currentdaytime = BaseUtil.getCurrentDayStartTime();
            long yesterday = BaseUtil.getYesterdayStartTime();
            // Comparisons are strict, so a time exactly at today's start falls into the yesterday
            // branch.
            if (time > currentdaytime) {
                // 今天
                strRet = BaseUtil.dateFormat(time, "HH:mm");
            } else if (time > yesterday) {
                // 昨天
                strRet = strYesterday;
            } else {
                // 其他
                strRet = BaseUtil.dateFormat(time, "yyyy/MM/dd");
            }

        }

        return strRet;
    }
}
