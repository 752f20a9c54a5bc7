/*
 * Helpers for a connectivity check and a null-or-empty collection test.
 */
package com.taobao.headline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;

/**
 * Network Utils ...
 *
 */

public final class NetworkUtils {

    /**
     * 网络是否正常
     *
     * @param context Application's Context
     * @return 网络正常: true or false
     */
    public static boolean isOnline(final Context context) {
        // Reports online when the context is null or no ConnectivityManager is returned; false
        // only when there is no active network or it is not connected.
        boolean validContext = (context != null);
        if (validContext) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean validNetworkInfo = (cm != null);
            if (validNetworkInfo) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                if (netInfo != null && netInfo.isConnected()) {
                    return true;
                }

                return false;
            }

            return true;
        }

        return true;
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }
}
