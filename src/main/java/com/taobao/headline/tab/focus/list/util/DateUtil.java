/*
 * Formats how long ago a timestamp was updated, using steps parsed once from g_steps into a static
 * list. getDateStr first calls initDataStep, which fills arrayList via splitStringToDateStep, and
 * then walks adjacent pairs of steps to find the hour range that holds the elapsed time.
 */
package com.taobao.headline.tab.focus.list.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateUtil {

    /**
     * 一小时以内显示 x分钟前更新
     * 十一小时以内按档位显示 x小时前更新
     * 超过十一小时显示 yyyy-MM-dd更新
     */

    private static String[] g_steps = {"0:分钟", "1:小时", "3:小时", "5:小时", "7:小时", "9:小时", "11:小时",};


    /**
     * Traces: 25 minutes falls in the 0–1 hour step and gives "25分钟前更新"; 4 hours falls in 3–5 and
     * gives "3小时前更新"; 2 days passes the last step and gives the date. A negative distance matches
     * no range and returns null.
     */
    public static String getDateStr(long currenttime, long time) {
        String strRet = null;

        // Must run before arrayList is read; on the first call the list is still null.
        initDataStep();

        long distance = currenttime - time;
        int count = arrayList.size();
        for (int i = 0; i < count; i++) {
            DateStep child = arrayList.get(i);
            if (i == count - 1) {
                // The last step (11) only sets the lower bound for the date format. In int
                // arithmetic, hour values up to about 596 fit before the millisecond product
                // overflows.
                int step = child.step * 60 * 60 * 1000;
                if (distance > step) {
                    Date date = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String datastr = sdf.format(date);
                    strRet = datastr + "更新";
                }
            } else {
                DateStep left = arrayList.get(i);
                DateStep right = arrayList.get(i + 1);
                int stepleft = left.step * 60 * 60 * 1000;
                int stepright = right.step * 60 * 60 * 1000;
                // Each range is half-open, lower bound included, so a distance of exactly 3 hours
                // reports "3小时".
                if (distance >= stepleft && distance < stepright) {
                    strRet = String.valueOf(child.step) + child.preText + "前更新";
                    if (i == 0) {
                        // Only the first step shows the real elapsed minutes, floored; the other
                        // steps show their lower bound, not the actual hours.
                        int minutes = (int) Math.floor(distance / (1000 * 60.0));
                        strRet = String.valueOf(minutes) + child.preText + "前更新";
                    }
                    break;
                }
            }
        }
        return strRet;
    }


    private static class DateStep {
        public int step;
        public String preText;
    }

    /**
     * Null until the first initDataStep call; after that it is reused by every later call.
     */
    private static ArrayList<DateStep> arrayList;


    /**
     * The null check makes parsing happen only once per process.
     */
    private static void initDataStep() {

        if (arrayList == null) {
            arrayList = new ArrayList<DateStep>();

            int count = g_steps.length;

            for (int i = 0; i < count; i++) {
                String child = g_steps[i];
                DateStep step = splitStringToDateStep(child);
                arrayList.add(step);
            }
        }


    }

    /**
     * Splits at the first colon into a number and a suffix. Empty or colon-free input leaves step
     * 0 and preText null, and a non-numeric left part makes Integer.valueOf throw
     * NumberFormatException.
     */
    private static DateStep splitStringToDateStep(String src) {
        DateStep pRet = new DateStep();
        if (!TextUtils.isEmpty(src)) {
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
