/* Stand-in for the Taobao SDK's log helper under its shrunk name: android.util.Log. */
package android.taobao.util;

import android.util.Log;

public class w {

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
