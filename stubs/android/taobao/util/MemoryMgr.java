/* Stand-in for the Taobao SDK's storage helper: whether external storage is mounted. */
package android.taobao.util;

import android.os.Environment;

public class MemoryMgr {

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
