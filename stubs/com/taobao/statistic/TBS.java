// Stand-in for the TBS user-track SDK: page and control hits are logged.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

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

        public static void enterWithPageName(String page, String pageName, String... args) {
            Log.d(TAG, "enter " + page + " as " + pageName);
        }

        public static void leave(String page, String... args) {
            Log.d(TAG, "leave " + page);
        }
    }

    /** The obfuscated name the code also writes for {@link Adv}. */
    public static class a {
        public static void ctrlClicked(CT type, String control, String... args) {
            Adv.ctrlClicked(type, control, args);
        }

        public static void ctrlClickedOnPage(String page, CT type, String control, String... args) {
            Adv.ctrlClicked(page, type, control, args);
        }
    }

    public static class EasyTrace {
        public static void easyTraceUpdatePageNameManual(String page, String pageName) {
            Log.d(TAG, "pageName " + page + " = " + pageName);
        }

        public static void updateEasyTraceActivityProperties(Object page, Properties properties) {
            Log.d(TAG, "pageProperties " + page + " = " + properties);
        }
    }

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            Log.d(TAG, page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(args));
        }

        public static void commitEvent(String eventName, Properties properties) {
            Log.d(TAG, eventName + " " + properties);
        }
    }
}
