/*
 * Formats a millisecond timestamp as a relative or calendar label compared against the server's
 * current time: "刚刚", "N分钟前", today or yesterday with hh:mm, or month and day with hh:mm.
 */
package com.taobao.android.headline.comment.util;

import com.taobao.android.headline.comment.time.TimeStampManager;

import java.util.Calendar;

/**
 * 时间工具类
 */
public class TimeUtils {
    //毫秒毫秒到分钟的毫秒数:1分钟
    static final long ONE_MINUS = 1 * 60 * 1000;

    //毫秒毫秒到小时的毫秒数:60分钟
    static final long ONE_HOUR = 60 * ONE_MINUS;
    
    //毫秒毫秒到天的毫秒数:24小时
    static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * One buffer is reused by every convertHourAndMinus call and cleared at the start of each.
     */
    static private StringBuffer sBuffer = new StringBuffer(16);
    
    public static String formatTime(long time) {
        // 生成日历Calendar，用于判断是不是同一天
        Calendar them = Calendar.getInstance();
        // For example, a time 150000 ms before now gives diff 150000, which is under one hour, so
        // the result is 2分钟前.
        them.setTimeInMillis(time);

        // 获取当前时间，用于跟「刚刚发布」进行比较
        final long now = getServerTime();
        // 生成Calendar，用于判断是不是同一天
        Calendar nowDay = Calendar.getInstance();
        // A zero server time leaves nowDay at the device clock set by Calendar.getInstance().
        if (now != 0) {
            nowDay.setTimeInMillis(now);            
        }

        long diff = nowDay.getTimeInMillis() - them.getTimeInMillis();
        // A negative diff also lands here, so a time later than now is shown as 刚刚.
        if (diff < ONE_MINUS) {
            return "刚刚";
        }

        if (diff >= ONE_MINUS && diff < ONE_HOUR) {
            long minus = diff / ONE_MINUS;
            return minus + "分钟前";
        }

        int month = them.get(Calendar.MONTH);
        int nowMonth = nowDay.get(Calendar.MONTH);
        int day = them.get(Calendar.DAY_OF_MONTH);
        int nowDayOfMonth = nowDay.get(Calendar.DAY_OF_MONTH);
        final boolean isSameYear = them.get(Calendar.YEAR) == nowDay.get(Calendar.YEAR);

        //是同一年
        if (isSameYear && month == nowMonth) {
            // 天
            if (day == nowDayOfMonth) {
                return convertHourAndMinus("今天 ", them.get(Calendar.HOUR_OF_DAY),
                        them.get(Calendar.MINUTE));
            }
            
            // Compared only inside the same year and month, by day number alone.
            if (day == nowDayOfMonth - 1) {
                return convertHourAndMinus("昨天 ", them.get(Calendar.HOUR_OF_DAY),
                        them.get(Calendar.MINUTE));
            }
        }
     
        // MONTH is zero-based, hence the +1; March 5 at 9:07 gives "3月5日 09:07".
        return convertHourAndMinus((month + 1) + "月" + day + "日 ", them.get(Calendar.HOUR_OF_DAY),
                them.get(Calendar.MINUTE));
    }

    private static long getServerTime() {
        return TimeStampManager.instance().getCurrentTimeStamp();
    }

    
    /**
     * Pads hour and minute to two digits; a prefix of 今天 with 9 and 5 gives "今天 09:05".
     */
    private static String convertHourAndMinus(String day, long hour, long minus) {
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append(day);
        if (hour < 10) {
            sBuffer.append('0');
        }
        sBuffer.append(hour);
        sBuffer.append(':');
        if (minus < 10) {
            sBuffer.append('0');
        }
        sBuffer.append(minus);
        return sBuffer.toString();
    }
    
}
