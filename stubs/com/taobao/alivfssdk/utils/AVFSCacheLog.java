// Stand-in for the AVFS cache SDK's log helper.
package com.taobao.alivfssdk.utils;

import android.util.Log;

import java.util.Locale;

public class AVFSCacheLog {
    private static final String TAG = "AVFSCache";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void e(String tag, Exception e, String msg) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    /** For example 1536 gives "1.5 KB". */
    public static String bytesIntoHumanReadable(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
