/* Stand-in for the Taobao SDK's log helper: android.util.Log. */
package android.taobao.util;

import android.util.Log;

public class TaoLog {

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
