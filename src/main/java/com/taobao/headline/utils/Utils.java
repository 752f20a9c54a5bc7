/*
 * Small static helpers: a network connectivity check and a null-or-empty collection test.
 */
package com.taobao.headline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

public final class Utils {

    /**
     * 无法获取网络状态时视为在线
     */
    public static boolean isOnline(Context context) {
        // Starts true, so a null context or a missing ConnectivityManager counts as online; only
        // no active network, or one not connected, gives false.
        boolean online = true;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo net = connectivityManager.getActiveNetworkInfo();
                if (net == null || !net.isConnected()) {
                    online = false;
                }
            }
        }
        return online;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
