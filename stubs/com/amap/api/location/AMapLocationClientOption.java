// Stand-in for the AMap location SDK's request options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * The location mode and HTTP timeout are stored but never read here, unlike AMap, where they
     * steer how positioning runs.
     */
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mNeedAddress = true;
    private boolean mOnceLocation;
    private boolean mLocationCacheEnable = true;
    private long mHttpTimeOut = 30000;

    public void setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
    }

    public void setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }

    public void setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
    }

    public void setHttpTimeOut(long timeOut) {
        mHttpTimeOut = timeOut;
    }

    boolean isNeedAddress() {
        return mNeedAddress;
    }

    boolean isOnceLocation() {
        return mOnceLocation;
    }

    boolean isLocationCacheEnable() {
        return mLocationCacheEnable;
    }
}
