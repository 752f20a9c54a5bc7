// Stand-in for the agoo SDK's Huawei push registrar: that vendor channel is not present here, so nothing registers.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "Huawei push not available");
    }
}
