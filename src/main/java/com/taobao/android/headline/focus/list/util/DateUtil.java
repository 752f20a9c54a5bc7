/*
 * Turns the gap between two millisecond timestamps into an "updated ago" label. getDateStr parses
 * g_steps once into a cached list of hour thresholds, then checks each adjacent pair as a band.
 * The first band reports whole minutes, later bands report their lower hour bound, and beyond the
 * last threshold the label is the date of time.
 */
package com.taobao.android.headline.focus.list.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通用模块，和业务无关
 * 目标:将毫秒显示成  xx分钟前更新 yy小时前更新  11小时以外显示日期 2017-02-04更新
 * 规则：从0开始，1小时内按分钟，之后按1、3、5、7、9小时分段，超过11小时直接显示文本 2017-02-04更新
 */
public class DateUtil {

    /**
     * One parsed threshold: step is the hour count before the colon and preText is the unit text
     * after it.
     */
    private static class DateStep {
        public int step;
        public String preText;
    }

    private static ArrayList<DateStep> arrayList;

    //分别表示 （大于0分钟）（大于1小时）（大于3小时）（大于5小时）（大于7小时）（大于9小时）（大于11小时）
    private static String[] g_steps = new String[]{
            "0:分钟",
            "1:小时",
            "3:小时",
            "5:小时",
            "7:小时",
            "9:小时",
            "11:小时"};

    /**
     * input should be to ms
     *
     * @param currenttime
     * @param time
     * @return
     */
    public static String getDateStr(long currenttime, long time) {
        String strRet = null;
        //单例懒加载，如果存在就不管了
        initDataStep();
        // Negative distance matches no band and returns null. Exactly 11 hours also returns null,
        // because the 9–11 band needs less than 11 hours and the last check needs more.
        long distance = currenttime - time;
        DateStep child = null;
        int count = arrayList.size();
        for (int i = 0; i < count; ++i) {
            child = arrayList.get(i);
            if (i == count - 1) {
                //这里必须把小时变成毫秒
                int step = child.step * 60 * 60 * 1000;
                if (distance > step) {
                    //直接显示日期
                    Date date = new Date(time);
                    // SimpleDateFormat uses the device's default time zone, so the printed date
                    // follows it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String datastr = sdf.format(date);
                    strRet = datastr + "更新";
                }
            } else {
                DateStep left = arrayList.get(i);
                DateStep right = arrayList.get(i + 1);
                int stepleft = left.step * 60 * 60 * 1000;
                int stepright = right.step * 60 * 60 * 1000;
                if (distance >= stepleft && distance < stepright) {
                    // The label uses the band's lower bound: 90 minutes (5,400,000 ms) falls in
                    // 1–3 hours and reads 1小时前更新.
                    strRet = String.valueOf(child.step) + child.preText + "前更新";
                    if (i == 0) {
                        // In the first band, 4 minutes is 240,000 ms, and floor(240000 / 60000.0)
                        // = 4, which gives 4分钟前更新.
                        int minutes = (int) (Math.floor(distance / (60 * 1000.0)));
                        strRet = String.valueOf(minutes) + child.preText + "前更新";
                    }
                    return strRet;
                }
            }
        }
        return strRet;
    }

    private static void initDataStep() {
        // The list is built once, and later calls reuse it unchanged.
        if (null == arrayList) {
            arrayList = new ArrayList<DateStep>();
            int count = g_steps.length;
            String child;
            DateStep step;
            for (int i = 0; i < count; ++i) {
                child = g_steps[i];
                //从原来的String转化成DateStep
                step = splitStringToDateStep(child);
                arrayList.add(step);
            }
        }
    }


    /**
     * The text before the first colon is parsed as an int; a non-numeric prefix throws
     * NumberFormatException. Without a colon, step stays 0 and preText stays null.
     */
    private static DateStep splitStringToDateStep(String src) {
        DateStep pRet = new DateStep();
        if (!TextUtils.isEmpty(src)) {
            //必须包含冒号
            int pos = src.indexOf(":");
            if (pos != -1) {
                String left = src.substring(0, pos);
                String right = src.substring(pos + 1);
                pRet.step = Integer.valueOf(left);
                pRet.preText = right;
            }
        }
        return pRet;
    }
}
