/*
 * Classifies the active connection with ConnectivityManager and answers whether it is usable.
 * isNetworkAvailable first requires an available active network, then accepts only the TYPE_WIFI
 * or TYPE_MOBILE results of getNetworkType. A null context gives false or TYPE_NONE.
 */
package com.taobao.leopard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taobao.leopard.constant.NetworkType;

public class NetworkUtils {

	private static final String TAG = "NetworkUtils";
	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		if(context==null){
			return false;
		}
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		// No active network, or one the system marks unavailable, counts as offline before any
		// type check.
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return false;
		}
		NetworkType networkType = getNetworkType(context);
		// Any other result, such as TYPE_UNKNOWN for a transport that is neither WiFi nor mobile,
		// yields false here.
		if(networkType == NetworkType.TYPE_WIFI 
				|| networkType == NetworkType.TYPE_MOBILE){
			return true;	
		}
		
		return false;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @param context
	 * @return TYPE_NONE：没有网络  TYPE_WIFI：WIFI网络 TYPE_MOBILE：移动网络 TYPE_UNKNOWN：其他网络
	 */
	public static NetworkType getNetworkType(Context context) {

		// TYPE_NONE stands when the context is null, when there is no active network, or when the
		// network is neither connected nor connecting.
		NetworkType networkType = NetworkType.TYPE_NONE;
		if(context==null){
			return networkType;
		}
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// A network that is still connecting counts as well, so a link being set up is already
			// typed.
			if (networkInfo.isConnectedOrConnecting()) {
				// For example, a connected WiFi network returns TYPE_WIFI, and isNetworkAvailable
				// then returns true.
				switch (networkInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					networkType = NetworkType.TYPE_WIFI;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
					case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
					case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g (上网)
					case TelephonyManager.NETWORK_TYPE_1xRTT: 
					case TelephonyManager.NETWORK_TYPE_IDEN: //api<8 : replace by 11
						networkType = NetworkType.TYPE_MOBILE_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3g(上网)
					case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g(上网)
					case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g(上网)
					case TelephonyManager.NETWORK_TYPE_HSDPA: 
					case TelephonyManager.NETWORK_TYPE_HSPA: 
					case TelephonyManager.NETWORK_TYPE_HSUPA: 
					case TelephonyManager.NETWORK_TYPE_EHRPD: //api<11 : replace by 14
					case TelephonyManager.NETWORK_TYPE_EVDO_B: //api<9 : replace by 12
					case TelephonyManager.NETWORK_TYPE_HSPAP: //api<13 : replace by 15
						networkType = NetworkType.TYPE_MOBILE_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE: //api<11 : replace by 13
						networkType = NetworkType.TYPE_MOBILE_4G;
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					default:
						networkType = NetworkType.TYPE_UNKNOWN;
						break;
					}
					networkType = NetworkType.TYPE_MOBILE;
					break;
				// Transports other than WiFi and mobile, such as ethernet or Bluetooth, become
				// TYPE_UNKNOWN.
				default:
					networkType = NetworkType.TYPE_UNKNOWN;
					break;
				}
			} 
		}
		return networkType;
	}
}
