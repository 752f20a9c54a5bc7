// Stand-in for the agoo SDK's Xiaomi push registrar: that vendor channel is not present here, so nothing registers.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push not available for " + appId);
    }
}
