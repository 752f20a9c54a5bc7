// Stand-in for the calendar reminder SDK's settings: the ttid and the notification icon.
package com.taobao.calendar.sdk;

import android.content.Context;

public class TBCalendar {
    public static String ttid;
    public static int smallIcon;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
