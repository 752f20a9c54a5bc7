/*
 * Contract for a location source that reports a city code, starts location queries whose results
 * reach a LocationCallBack as a string, and stops them.
 */
package com.taobao.android.headline.common.provider;

public interface LocationProvider {

    public interface LocationCallBack {
        void onLocationChanged(String location);
    }

    String getCityCode();

    void queryLocation(LocationCallBack locationCallBack);

    void stopQueryLocation();
}
