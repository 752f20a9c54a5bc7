/*
 * Classifies the device's active connection through ConnectivityManager as a NetworkType and says
 * whether it can be used. isNetworkAvailable first checks that the active NetworkInfo is
 * available, then calls getNetworkType, so only Wi-Fi and mobile count as usable.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.android.headline.common.constant.NetworkType;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * 判断当前是否有可用的WIFI或移动网络
     *
     * @param context 调用的context
     * @return 当前网络为WIFI或移动网络时返回true，否则返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        // Starts as false, so a null context or no active network gives false.
        boolean pRet = false;
        if (context == null) {
            return pRet;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            NetworkType type = getNetworkType(context);
            // A network that is available but neither connected nor connecting maps to TYPE_NONE,
            // and one of another type, such as Ethernet, maps to TYPE_UNKNOWN. Both give false
            // here.
            pRet = (type == NetworkType.TYPE_WIFI || type == NetworkType.TYPE_MOBILE);
        }
        return pRet;
    }

    /**
     * Maps the active network to TYPE_WIFI, TYPE_MOBILE or TYPE_UNKNOWN. It returns TYPE_NONE for
     * a null context, for no active network, or for a network that is neither connected nor
     * connecting.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType pRet = NetworkType.TYPE_NONE;
        if (context == null) {
            return pRet;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // turns that into TYPE_NONE.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    pRet = NetworkType.TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    pRet = NetworkType.TYPE_MOBILE;
                    // 移动网络的子类型只做区分，返回值统一为 TYPE_MOBILE
                    NetworkType subType;
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            subType = NetworkType.TYPE_MOBILE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            subType = NetworkType.TYPE_MOBILE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            subType = NetworkType.TYPE_MOBILE_4G;
                            break;
                        default:
                            subType = NetworkType.TYPE_UNKNOWN;
                            break;
                    }
                    break;
                default:
                    // Any other ConnectivityManager type, for example TYPE_ETHERNET or
                    // TYPE_BLUETOOTH, ends up here.
                    pRet = NetworkType.TYPE_UNKNOWN;
                    break;
            }
        }

        return pRet;
    }

}
