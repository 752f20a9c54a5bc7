/*
 * Static helpers that read the app version, device model, OS release, screen size, network kind
 * and DNS servers from the Android framework. The two version getters share getPackageInfo and the
 * two network getters share getConnectivityManager; both helpers turn a null context into a null
 * result, so those callers return null, 0 or an empty answer rather than throwing.
 * getDeviceResolution has no such guard.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * App version, device and network facts for tracking, feedback and the guide.
 */
public class DeviceUtils {

    /**
     * versionName of this package, or null when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        // Each call asks the package manager again with flags 0; nothing is cached.
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    /**
     * versionCode of this package, or 0 when it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * Null for a null context or when the package manager reports this package name as unknown;
     * other exceptions are not caught here.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getDeviceResolution(Context context) {
        // A null context throws here, unlike the other getters.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 0 no network, 1 unknown, 2 2G, 3 3G, 4 4G, 5 Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as present, so it gets a type rather than 0.
        if (info == null || !info.isConnectedOrConnecting()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 5;
        }
        // Any link that is neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, falls to 1.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Mobile links are graded by subtype: LTE returns 4, HSPA returns 3, EDGE returns 2, and
        // any subtype not listed returns 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Raw addresses of the DNS servers of the active network; null when there is none.
     */
    public static List<byte[]> getDNSIp(Context context) {
        List<byte[]> result = new ArrayList<>();
        ConnectivityManager manager = getConnectivityManager(context);
        // getActiveNetwork exists from API level 23; with no active network the list stays empty.
        if (manager != null && manager.getActiveNetwork() != null) {
            LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    // Each entry is the raw address bytes: 4 bytes for an IPv4 server, 16 for
                    // IPv6.
                    result.add(address.getAddress());
                }
            }
        }
        // An empty list is turned into null, so callers must test for null rather than for
        // isEmpty.
        return result.isEmpty() ? null : result;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
