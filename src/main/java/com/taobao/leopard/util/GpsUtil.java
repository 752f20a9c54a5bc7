/*
 * Prompts the user to turn on location when the GPS provider is off. enableGPS checks the provider
 * and the stored no-longer-popup preference, then shows a dialog whose buttons either open
 * location settings or decline. Both buttons store the checkbox state and whether the user agreed,
 * as 1 or -1 under keys from Constants. enableGPS reads the no-longer-popup value back on its next
 * call.
 */
package com.taobao.leopard.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.taobao.android.headline.common.utility.storage.SPHelper;
import com.taobao.leopard.R;
import com.taobao.leopard.constant.Constants;

public class GpsUtil {
	// 使用地理位置定位提供者判断GPS可用状态
	public static boolean isGPSProvider(Context context) {
		LocationManager locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	// 使用网络定位提供者判断GPS可用状态
	public static boolean isNetworkProvider(Context context) {
		LocationManager locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		return locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	/**
	 * 判断地理定位服务是否未开启，提示用户
	 * @param context
	 */
	public static void enableGPS(Context context){
		if (!isGPSProvider(context)) {
			//判断GPS的提醒
			int gpsNoLongerPopup = SPHelper.defaultSetting().getInt(Constants.SP_GPS_NO_LONGER_POPUP);
			// The prompt appears when the stored value is -1 (the checkbox was left clear last
			// time) or 0. A stored 1, saved when the checkbox was ticked, suppresses it.
			if(gpsNoLongerPopup == -1 || gpsNoLongerPopup == 0){
				confirmToOpenGPS(context);
			}
		}
	}
	
	/**
	 * 跳转到GPS设置页面
	 * @param context
	 */
	public static void openGPS(Context context){
		// Perform your logic to turn GPS on
		Intent callGPSSettingIntent = new Intent();  
		callGPSSettingIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets the settings screen start from a context that is not an Activity.
		callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		try {
			context.startActivity(callGPSSettingIntent);
		} catch (ActivityNotFoundException e) {
			// When no location-settings activity exists, this falls back to the general settings
			// screen. A second failure is ignored.
			callGPSSettingIntent.setAction(Settings.ACTION_SETTINGS);
		
			try {
				context.startActivity(callGPSSettingIntent);
			} 
			catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 判断地理定位服务未开启时，提示用户
	 * @param context
	 */
	private static void confirmToOpenGPS(final Context context){
		
		// The context must be able to host a dialog, such as an Activity, because the AlertDialog
		// below is built and shown with it.
		View checkBoxView = View.inflate(context, R.layout.dialog_enable_gps, null);
		final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.default_setting);
		checkBox.setText(context.getString(R.string.sys_default_setting));
		
			// The dialog cannot be cancelled, so only the two buttons close it, and each one
			// records a choice.
			new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(context.getString(R.string.sys_confirm))
			.setMessage(context.getString(R.string.sys_enable_gps))
			.setView(checkBoxView)
			.setCancelable(false)
			.setPositiveButton(context.getString(R.string.sys_repeat), new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Settings open first, and both preferences are stored afterwards whether or
					// not the settings screen launched.
					openGPS(context);
					 
					boolean isChecked = checkBox.isChecked();
					saveNoLongerPopup(isChecked);
					saveEnableGps(true);
				}
			})
			.setNegativeButton(context.getString(R.string.sys_no_repeat), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				 
					boolean isChecked = checkBox.isChecked();
					
					saveNoLongerPopup(isChecked);
					
					saveEnableGps(false);
				}
			})
			.show();
	}
	
	/**
	 * 保存用户是否勾过不再提醒的选择
	 * @param isChecked
	 */
	private static void  saveNoLongerPopup(boolean isChecked){
		if(isChecked){
			SPHelper.defaultSetting().putInt(Constants.SP_GPS_NO_LONGER_POPUP, 1);
		}else{
			SPHelper.defaultSetting().putInt(Constants.SP_GPS_NO_LONGER_POPUP, -1);
		}
	}
	
	/**
	 * 保存用户是否启动GPS
	 * @param yesOrNo
	 */
	private static void saveEnableGps(boolean yesOrNo){
		if(yesOrNo){
			SPHelper.defaultSetting().putInt(Constants.SP_GPS_ENABLE, 1);
		}else{
			SPHelper.defaultSetting().putInt(Constants.SP_GPS_ENABLE, -1);
		}
	}
}
