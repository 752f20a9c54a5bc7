package com.taobao.android.headline.common.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.taobao.android.headline.common.BaseConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Page-state checks, date text and toasts shared by the modules.
 */
public class CommonUtil {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * True when a callback must not touch the page any more: no context, or an activity that is
     * finishing or destroyed.
     */
    public static boolean checkDestroy(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * Re-formats a server date ("yyyy-MM-dd HH:mm:ss") with the given pattern; text that does not
     * parse comes back unchanged.
     */
    public static String stringDate2Str(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA)
                    .format(new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static void toastShowMsgLong(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown with the application context, so it outlives the page that asked for it.
     */
    public static void toastShowMsgShort(String msg) {
        Context context = BaseConfig.instance().getGlobalContext();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
