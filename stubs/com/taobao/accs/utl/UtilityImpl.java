// Stand-in for the ACCS push SDK's utilities: the device id is the platform's ANDROID_ID.
package com.taobao.accs.utl;

import android.content.Context;
import android.provider.Settings;

public class UtilityImpl {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
