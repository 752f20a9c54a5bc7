/*
 * Stand-in for WindVane's device-id helper. The IMEI and IMSI need a privileged permission on
 * current Android, so it answers with the device's ANDROID_ID and the SIM operator code.
 */
package android.taobao.windvane.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneInfo {

    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getSimOperator() : null;
    }
}
