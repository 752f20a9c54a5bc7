/* Stand-in for WindVane's WVC thread helper: runs a task on the main thread. */
package android.taobao.windvane.wvc;

import android.os.Handler;
import android.os.Looper;

public class WVThreadUtil {

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
