/*
 * Gets the device's position from the AMap location client, turns the reported district code into
 * a city code and saves it in SharedPreferences. initialize configures the single shared client
 * and starts a lookup. The listener saves the code and stops the client, update starts another
 * lookup, and getCityCode reads whatever was saved last. destroy releases the client and drops the
 * context.
 */
package com.taobao.android.headline.utility.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.android.headline.utility.storage.SPHelper;

public class LocationManager {
    private static LocationManager manager;

    private final static String SP_NAME = "headline_lbs";
    private final static String CITY_CODE_KEY = "citycode";

    private AMapLocationClient mClient;
    private Context mContext;

    public static LocationManager getInstance() {
        if (manager == null) {
            manager = new LocationManager();
        }

        return manager;
    }

    public void initialize(Context context) {
        mContext = context;

        mClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One-shot mode with a 2000 ms HTTP timeout and no cached fix, so each startLocation asks
        // for a fresh position.
        option.setOnceLocation(true);
        option.setHttpTimeOut(2 * 1000);
        option.setLocationCacheEnable(false);
        mClient.setLocationOption(option);

        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    String cityCode = aMapLocation.getAdCode();
                    if (cityCode != null) {
                        // A district code keeps its first four characters and gets "00" appended,
                        // so "330106" becomes "330100". A code shorter than four characters throws
                        // here, and the return skips both saving and stopLocation.
                        try {
                            // 区县编码转换为城市编码
                            cityCode = cityCode.substring(0, 4);
                            cityCode = cityCode + "00";
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Saved under key citycode in the headline_lbs file, which getCityCode
                        // reads back.
                        SPHelper.putString(mContext, SP_NAME, CITY_CODE_KEY, cityCode);
                    }

                    mClient.stopLocation();
                    Log.e("lbs", "" + aMapLocation.getLocationType());
                } else {
                    // getErrorCode() + getErrorInfo() adds an int to a String, so the code and the
                    // text are logged run together.
                    Log.e("lbs", aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
                }
            }
        };
        mClient.setLocationListener(listener);
        mClient.startLocation();
    }

    /**
     * Returns "" when nothing has been saved yet. Returns null before initialize or after destroy,
     * because mContext is null then.
     */
    public String getCityCode() {
        return SPHelper.getString(mContext, SP_NAME, CITY_CODE_KEY);
    }

    /**
     * Does nothing until initialize has created mClient. After that it requests one more fix
     * through the same listener.
     */
    public void update() {
        if (mClient != null) {
            mClient.startLocation();
        }
    }

    /**
     * Call only after initialize, since mClient is used directly. Clearing mContext makes later
     * getCityCode calls return null.
     */
    public void destroy() {
        mClient.onDestroy();
        mContext = null;
    }
}
