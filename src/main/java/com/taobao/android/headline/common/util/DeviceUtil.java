/*
 * Reads device identity values: IMSI and IMEI through the telephony service, model, brand and OS
 * release from Build, plus a fixed OS label. The IMSI and IMEI getters swallow failures and
 * substitute a fixed placeholder when the value is missing, so they never return null or empty;
 * getDeviceId has no such guard.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 获取设备相关信息，如：IMEI， IMSI，mobile type，mobile os
 */
public class DeviceUtil {
    public static final String MOBILE_OS = "ANDROID";

    public static String getIMSI(Context context) {
        String imsi = null;
        // Any exception is logged and leaves imsi null, which the emptiness check below then
        // replaces.
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            imsi = mTelephonyMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(imsi)) {
            imsi = "000000000000000";
        }

        return imsi;
    }

    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTelephonyMgr.getDeviceId();

        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000000";
        }

        return imei;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileOS() {
        return MOBILE_OS;
    }

    public static String getMobileOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileManufacturer() {

        // Returns the brand field, not Build.MANUFACTURER.
        return Build.BRAND;
    }
    
    /**
     * 获取设备ID
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
    	 TelephonyManager mTelephonyMgr = (TelephonyManager) context
                 .getSystemService(Context.TELEPHONY_SERVICE);
    	 // Returns whatever the service gives, which may be null or empty, and lets any exception
    	 // from the lookup propagate.
    	 return mTelephonyMgr.getDeviceId();
    }

}
