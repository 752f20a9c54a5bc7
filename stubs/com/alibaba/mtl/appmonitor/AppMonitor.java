// Stand-in for the AppMonitor SDK's alarm and counter points: logged.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static class Alarm {
        /**
         * Points are only logged here, unlike the AppMonitor SDK, which reports them to its
         * server.
         */
        public static void commitSuccess(String module, String point, String arg) {
            Log.d(TAG, "success " + module + "/" + point + " " + arg);
        }

        public static void commitFail(String module, String point, String arg, String errorCode, String errorMsg) {
            Log.d(TAG, "fail " + module + "/" + point + " " + arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String point, String arg, double value) {
            Log.d(TAG, "count " + module + "/" + point + " " + arg + " " + value);
        }
    }
}
