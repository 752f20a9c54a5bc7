package com.taobao.android.alivfsdb;

import android.util.Log;

import java.util.HashMap;

/**
 * Records database failures and timings in the log.
 */
public class AliDBLogger {
    private static final String TAG = "AliDB";
    private static volatile boolean sCipherDBRegistered;

    /**
     * Milliseconds on a monotonic clock.
     */
    public static double getTime() {
        return System.nanoTime() / 1000000.0;
    }

    /**
     * Marks the CipherDB statistics as in use; the first call logs it.
     */
    public static void registerCipherDB() {
        if (!sCipherDBRegistered) {
            sCipherDBRegistered = true;
            Log.i(TAG, "CipherDBStat registered");
        }
    }

    public static void logFail(String point, AliDBError error, String ext) {
        Log.e(TAG, point + " failed: " + error + (ext != null ? " ext=" + ext : ""));
    }

    public static void logStat(String point, HashMap<String, String> dimensions, HashMap<String, Double> values) {
        Log.d(TAG, point + " " + dimensions + " " + values);
    }
}
