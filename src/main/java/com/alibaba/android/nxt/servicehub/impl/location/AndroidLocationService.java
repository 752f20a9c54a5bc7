/*
 * Obtains location updates from the platform LocationManager and delivers them to an
 * AliLocationCallback as AliLocationDTO objects. startLocation picks the GPS provider when it is
 * enabled and the network provider otherwise, drops any previous listener and registers a new one.
 * Updates keep arriving until stopLocation removes that listener. The listener re-posts each
 * Location through a Handler on the supplied Looper, so the callback runs on that thread. init
 * must run before the first start, because the permission check and the lazy LocationManager
 * lookup both use the stored context.
 */
package com.alibaba.android.nxt.servicehub.impl.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ali.adapt.api.location.AliLocationAdaptService;
import com.ali.adapt.api.location.AliLocationCallback;
import com.ali.adapt.api.location.AliLocationDTO;
import com.ali.adapt.api.location.AliLocationErrorCode;
import com.ali.adapt.api.location.AliLocationOption;

import java.lang.ref.WeakReference;

public class AndroidLocationService implements AliLocationAdaptService {
    private static final String TAG = AndroidLocationService.class.getSimpleName();
    private LocationManager mLocationManager;
    private static final int MSG_LOCATION_CHANGED = 1;
    private AndroidLocationListener mAndroidLocationListener = null;
    /**
     * Weak, so the service does not keep the context alive; checkSelfPermission and the lazy
     * LocationManager lookup both dereference it.
     */
    private WeakReference<Context> mContext = null;

    public void init(Context context) {
        mContext = new WeakReference<Context>(context);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startLocation(AliLocationOption option, AliLocationCallback callback, Looper callbackLooper) {
        if (null == option) {
            failure(AliLocationErrorCode.FAIL_INVALID_OPTION, callback);
            return;
        }
        // 通过GPS或者网络获取位置信息
        if (null == mLocationManager) {
            mLocationManager = (LocationManager) mContext.get().getSystemService(Context.LOCATION_SERVICE);
        }
        //获取GPS信息
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //判断网络是否可用
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Neither provider is enabled: the error is reported immediately and no listener is
        // created.
        if (!isGPSEnabled && !isNetworkEnabled) {
            failure(AliLocationErrorCode.FAIL_ALL, callback);
        } else {
            // Unregisters the previous listener first, so repeated starts never leave two
            // listeners receiving updates.
            stopLocation();
            mAndroidLocationListener = new AndroidLocationListener(callback, callbackLooper);
            // Without a granted location permission no update request is made, and the callback
            // receives neither a fix nor an error.
            if (checkSelfPermission()) {
                if (isGPSEnabled) {
                    // GPS takes priority; the arguments are a 10 ms minimum interval and the
                    // option's minimum accuracy as the minimum distance between updates.
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, option.getAccuracy().getMin(), mAndroidLocationListener);
                } else {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, option.getAccuracy().getMin(), mAndroidLocationListener);
                }
            }
        }
    }

    @Override
    public void stopLocation() {
        // Removal happens only when the permission check passes; the field is then cleared, so a
        // second stop does nothing.
        if (checkSelfPermission()) {
            if (mAndroidLocationListener != null) {
                mLocationManager.removeUpdates(mAndroidLocationListener);
                mAndroidLocationListener = null;
            }
        }
    }

    /**
     * Delivers the error on the calling thread through a DTO with isNavSuccess false and the
     * code's value; exceptions from the callback are logged, not rethrown.
     */
    protected void failure(AliLocationErrorCode code, AliLocationCallback callback) {
        AliLocationDTO location = new AliLocationDTO(null);
        location.setIsNavSuccess(false);
        location.setErrorCode(code.getErrorCode());
        try {
            callback.onLocationChanged(location);
        } catch (Exception ex) {
            Log.e(TAG, "Callback call back fail!");
        }
    }

    // 检查权限
    private boolean checkSelfPermission() {
        //android6.0及以上需要运行时权限，精确或粗略定位权限任一已授予即可
        if (Build.VERSION.SDK_INT >= 23) {
            // Example: on API 23 or later with only coarse location granted, the first test is
            // true but the second is false, so the method returns true.
            if (ActivityCompat.checkSelfPermission(mContext.get(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext.get(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Unlike the AMap listener, this one is not one-shot: each update from the provider produces
     * one callback until stopLocation unregisters it.
     */
    private class AndroidLocationListener implements LocationListener {
        private AliLocationCallback mCallback;
        private final Handler mHandler;
        private Looper mLooper;

        public AndroidLocationListener(AliLocationCallback callback, Looper looper) {
            assert (callback != null);
            this.mCallback = callback;
            this.mLooper = looper;
            this.mHandler = new Handler(mLooper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_LOCATION_CHANGED) {
                        Location location = null;
                        location = (Location) msg.obj;
                        AliLocationDTO aliLocationDTO = new AliLocationDTO(null);
                        // Only accuracy (truncated to int), altitude, coordinates and time are
                        // filled; address and city fields stay unset because a platform Location
                        // carries none.
                        aliLocationDTO.setAccuracy((int) location.getAccuracy());
                        aliLocationDTO.setAltitude(location.getAltitude());
                        aliLocationDTO.setLatitude(location.getLatitude());
                        aliLocationDTO.setLongitude(location.getLongitude());
                        aliLocationDTO.setTimeStamp(location.getTime());
                        aliLocationDTO.setIsNavSuccess(true);
                        if (mCallback != null) {
                            mCallback.onLocationChanged(aliLocationDTO);
                        }
                    }
                }
            };
        }

        @Override
        public void onLocationChanged(Location location) {
            Message msg = Message.obtain();
            msg.what = MSG_LOCATION_CHANGED;
            msg.obj = location;
            mHandler.sendMessage(msg);
        }

        /**
         * Provider status changes are ignored, so disabling a provider after start produces no
         * error callback.
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
