/*
 * Implements the location provider by forwarding each call unchanged to the shared LocationManager
 * instance, so city code, query callbacks and stopping all act on the same manager state.
 */
package com.taobao.headline.privider;

import com.taobao.android.headline.common.location.LocationManager;
import com.taobao.android.headline.common.provider.LocationProvider;

public class LocationProviderImpl implements LocationProvider {
    @Override
    public String getCityCode() {
        return LocationManager.getInstance().getCityCode();
    }

    @Override
    public void queryLocation(LocationCallBack callBack) {
        LocationManager.getInstance().queryLocation(callBack);
    }

    @Override
    public void stopQueryLocation() {
        LocationManager.getInstance().stopLocation();
    }
}
