/* Stand-in for WindVane's log: android.util.Log, switched by WindVaneSDK.openLog. */
package android.taobao.windvane.util;

import android.taobao.windvane.WindVaneSDK;
import android.util.Log;

public class TaoLog {

    public static boolean getLogStatus() {
        return WindVaneSDK.isLogOpen();
    }

    public static void d(String tag, String msg) {
        if (getLogStatus()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
