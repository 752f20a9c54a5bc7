/*
 * Requests a fresh location from the location service found through NXTServiceManager, cuts the
 * result down to a six-character city-level code, caches it in shared preferences and hands it to
 * the caller. getCityCode reads that cache, so it reflects the last code a query stored. Location
 * callbacks arrive on the main looper.
 */
package com.taobao.android.headline.common.location;

import android.os.Looper;

import com.ali.adapt.api.location.Accuracy;
import com.ali.adapt.api.location.AliLocationAdaptService;
import com.ali.adapt.api.location.AliLocationCallback;
import com.ali.adapt.api.location.AliLocationDTO;
import com.ali.adapt.api.location.AliLocationOption;
import com.ali.adapt.api.location.DataModel;
import com.ali.adapt.api.location.TimeLimit;
import com.ali.adapt.api.location.Timeout;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.LocationProvider;
import com.taobao.android.headline.common.utility.storage.SPHelper;

public class LocationManager {

    private static final String SP_NAME = "headline_lbs";
    private static final String CITY_CODE_KEY = "citycode";

    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static LocationManager manager;

    public static LocationManager getInstance() {
        if (manager == null) {
            manager = new LocationManager();
        }

        return manager;
    }

    public String getCityCode() {
        return SPHelper.getString(SP_NAME, CITY_CODE_KEY);
    }

    public void stopLocation() {
        // If no service implementation is registered, this does nothing.
        AliLocationAdaptService locationAdaptService = NXTServiceManager.getInstance().findServiceImpl(AliLocationAdaptService.class);
        if (locationAdaptService != null) {
            locationAdaptService.stopLocation();
        }
    }

    public void queryLocation(final LocationProvider.LocationCallBack callBack) {
        // When no service is found, the callback is never invoked.
        AliLocationAdaptService locationAdaptService = NXTServiceManager.getInstance().findServiceImpl(AliLocationAdaptService.class);
        if (locationAdaptService != null) {
            // Asks for an address, skips cached fixes, targets hundred-metre accuracy and times
            // out after two seconds.
            AliLocationOption option = AliLocationOption.newBuilder()
                    .dataModel(DataModel.NEED_ADDRESS)
                    .timeLimit(TimeLimit.NO_CACHE)
                    .accuracy(Accuracy.HEKTOMETER)
                    .timeout(Timeout.TWO_SECONDS)
                    .build();

            // The main looper is used so onLocationChanged, and with it the caller's callback,
            // runs on the UI thread.
            Looper callbackLooper = Looper.getMainLooper();
            locationAdaptService.startLocation(option, new AliLocationCallback() {
                @Override
                public void onLocationChanged(AliLocationDTO location) {
                    LogTimber.d("on location changed.");
                    String code = null;
                    if (location != null) {
                        // An app container uses the area code and a bundle container the city
                        // code; any other container type returns without caching or calling back.
                        if (AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_APP) {
                            code = location.getAreaCode();
                        } else if (AppInfoProviderProxy.getContainerType() == AppInfoProvider.CONTAINER_TYPE_BUNDLE) {
                            code = location.getCityCode();
                        } else {
                            return;
                        }

                        LogTimber.d("area code is " + code);
                        if (code != null) {
                            // For example 330106 becomes 330100; a code shorter than four
                            // characters throws, and the fix is dropped without caching or calling
                            // back.
                            try {
                                // keep the first four digits, zero the district part
                                code = code.substring(0, 4) + "00";
                                LogTimber.d("area code is " + code);
                            }catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // Stored before the callback runs; a null callBack still updates the
                            // cache.
                            SPHelper.putString(SP_NAME, CITY_CODE_KEY, code);
                            if(callBack != null){
                                callBack.onLocationChanged(code);
                            }
                        }
                    }
                }
            }, callbackLooper);


        }
    }


}
