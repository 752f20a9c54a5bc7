/*
 * Fetches a single location fix through the AMap client and reports it to an AliLocationCallback
 * as an AliLocationDTO. init keeps the context weakly and creates the client. startLocation builds
 * the client option from the AliLocationOption, installs a new listener and starts the request.
 * Fixes arrive on the client's thread and are re-posted through a Handler on the caller's Looper,
 * so the callback runs there. A null option is reported at once through failure on the calling
 * thread.
 */
package com.alibaba.android.nxt.servicehub.impl.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ali.adapt.api.location.AliLocationAdaptService;
import com.ali.adapt.api.location.AliLocationCallback;
import com.ali.adapt.api.location.AliLocationDTO;
import com.ali.adapt.api.location.AliLocationErrorCode;
import com.ali.adapt.api.location.AliLocationOption;
import com.ali.adapt.api.location.DataModel;
import com.ali.adapt.api.location.TimeLimit;
import com.alibaba.android.nxt.annotations.NXTService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@NXTService(
        id = "LocationService"
)
public class AMapLocationService implements AliLocationAdaptService {
    private static final String TAG = AMapLocationService.class.getSimpleName();
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    /**
     * Held weakly; startLocation rebuilds a missing client from it, so init must have run before
     * the first start.
     */
    protected WeakReference<Context> mContext = null;

    protected static final int MSG_LOCATION_CHANGED = 1;

    public void init(Context context, HashMap<String, Object> paramMap) {
        mContext = new WeakReference<Context>(context);
        mLocationClient = new AMapLocationClient(mContext.get());
    }

    /**
     * Reports an error synchronously on the calling thread through a DTO with no coordinates,
     * isNavSuccess false and the code's error value; an exception thrown by the callback is logged
     * and swallowed, so it never reaches the caller.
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

    @Override
    public void startLocation(AliLocationOption option, AliLocationCallback callback, Looper callbackLooper) {
        // A null option ends the request before the client is touched.
        if (null == option) {
            failure(AliLocationErrorCode.FAIL_INVALID_OPTION, callback);
            return;
        }
        if (null == mLocationClient) {
            mLocationClient = new AMapLocationClient(mContext.get());
        }
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Requests a single fix rather than continuous updates.
        locationOption.setOnceLocation(true);
        // Cached fixes are allowed for every time limit except NO_CACHE, including a null time
        // limit, since equals on the constant then returns false.
        locationOption.setLocationCacheEnable(!TimeLimit.NO_CACHE.equals(option.getTimeLimit()));
        // The address is requested only when the data model is NEED_ADDRESS.
        locationOption.setNeedAddress(DataModel.NEED_ADDRESS.equals(option.getDataModel()));
        locationOption.setHttpTimeOut(option.getTimeout().getMilliSeconds());
        mLocationClient.setLocationOption(locationOption);
        // Each start installs a fresh listener, so only the latest callback and Looper receive
        // results.
        mLocationClient.setLocationListener(new DefaultAMapLocationListener(callback, callbackLooper));
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Bridges the client's listener to the caller's Looper: onLocationChanged wraps the raw
     * AMapLocation in a message, and the Handler converts it to a DTO on the target thread.
     */
    private class DefaultAMapLocationListener implements AMapLocationListener {
        private final Handler mHandler;
        private AliLocationCallback mAliLocationCallback;
        private Looper mLooper;

        public DefaultAMapLocationListener(AliLocationCallback aliLocationCallback, Looper looper) {
            this.mLooper = looper;
            this.mAliLocationCallback = aliLocationCallback;
            this.mHandler = new Handler(mLooper) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d("NXT", "on location result, msg is " + msg.obj);
                    Log.d("NXT", "on location result, what is " + msg.what);
                    if (msg.what == MSG_LOCATION_CHANGED) {
                        AMapLocation aMapLocation = (AMapLocation) msg.obj;
                        AliLocationDTO aliLocationDTO = new AliLocationDTO(null);
                        // The cast truncates the accuracy, e.g. 12.7 becomes 12.
                        aliLocationDTO.setAccuracy((int) aMapLocation.getAccuracy());
                        aliLocationDTO.setAddress(aMapLocation.getAddress());
                        aliLocationDTO.setAltitude(aMapLocation.getAltitude());
                        aliLocationDTO.setAreaCode(aMapLocation.getAdCode());
                        aliLocationDTO.setCityName(aMapLocation.getCity());
                        aliLocationDTO.setCityCode(aMapLocation.getCityCode());
                        aliLocationDTO.setLatitude(aMapLocation.getLatitude());
                        aliLocationDTO.setLongitude(aMapLocation.getLongitude());
                        aliLocationDTO.setProvinceName(aMapLocation.getProvince());
                        aliLocationDTO.setTimeStamp(aMapLocation.getTime());
                        aliLocationDTO.setIsNavSuccess(true);
                        // With a null callback the converted result is dropped and nothing else is
                        // reported.
                        if (mAliLocationCallback != null) {
                            mAliLocationCallback.onLocationChanged(aliLocationDTO);
                        }
                    }
                }
            };
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one
            // each time.
            Message msg = Message.obtain();
            msg.what = MSG_LOCATION_CHANGED;
            msg.obj = aMapLocation;
            mHandler.sendMessage(msg);
        }
    }
}
