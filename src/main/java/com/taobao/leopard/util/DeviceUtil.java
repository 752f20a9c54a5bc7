/*
 * Static helpers that read device identity and build information. The IMSI and IMEI getters catch
 * any exception from TelephonyManager and substitute fifteen zeros for a null or empty value.
 * getDeviceId returns the raw value with neither guard. The remaining methods read Build fields or
 * a constant.
 */
package com.taobao.leopard.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {

	public static final String MOBILE_OS = "ANDROID";

	/**
	 * get IMSI, if not available, return 000000000000000
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A throw here, such as a SecurityException, leaves imsi null, so the fallback below
			// applies.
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
			 TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);			 
			 imei = mTelephonyMgr.getDeviceId();

		 }catch (Exception e) {
			 e.printStackTrace();
		 }

		 if (TextUtils.isEmpty(imei)) {
			 imei = "000000000000000";
		 }	

		 return imei;
	 }
	/**
	 * 获得设备类型，如：SCH_I939
	 * 
	 * @return
	 */
	public static String getMobileModel() {
		return Build.MODEL;
	}

	/**
	 * 获得设备系统，如：ANDROID
	 * 
	 * @return
	 */
	public static String getMobileOS() {
		return MOBILE_OS;
	}

	/**
	 * 获得设备版本信息，如：4.2
	 * 
	 * @return
	 */
	public static String getMobileOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备生产商，如：samsung
	 * 
	 * @return
	 */
	public static String getMobileManufacturer() {
		// Reads the brand field, not Build.MANUFACTURER.
		return Build.BRAND;
	}

	/**
	 * 获取设备号
	 *
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Exceptions propagate and a null value is returned as is, unlike getIMEI, which reads the
		// same value.
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

}
