// Stand-in for the TBS user-track SDK: control and event hits are logged.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;

/**
 * These methods only write a debug log line. The TBS SDK itself records these hits for its
 * tracking service.
 */
public class TBS {
    private static final String TAG = "TBS";

    public static void updateUserAccount(String nick, String userId) {
        Log.d(TAG, "user account: " + nick + " / " + userId);
    }

    public static class Adv {
        public static void ctrlClicked(CT type, String control, String... args) {
            Log.d(TAG, type + " " + control + " " + Arrays.toString(args));
        }

        public static void ctrlClicked(String page, CT type, String control, String... args) {
            Log.d(TAG, page + " " + type + " " + control + " " + Arrays.toString(args));
        }
    }

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            Log.d(TAG, page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(args));
        }
    }
}
