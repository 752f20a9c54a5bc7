/*
 * Static front for one LocationProvider implementation chosen at runtime by class, where every
 * accessor returns null or does nothing until inject succeeds.
 */
package com.taobao.android.headline.common.provider;

public class LocationProviderProxy {
    private static LocationProvider sProxy;

    /**
     * Only the first successful inject counts, and classes that do not implement LocationProvider
     * are ignored. If instantiation throws, the error is printed and sProxy stays null, so a later
     * call can try again.
     */
    public static void inject(Class clz) {
        if (sProxy == null && LocationProvider.class.isAssignableFrom(clz)) {
            try {
                sProxy = (LocationProvider) clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static LocationProvider getProxy() {
        return sProxy;
    }

    public static String getCityCode() {
        return sProxy == null ? null : sProxy.getCityCode();
    }

    public static void queryLocation(LocationProvider.LocationCallBack callBack) {
        if (sProxy != null) {
            sProxy.queryLocation(callBack);
        }
    }

    public static void stopQueryLocation() {
        if (sProxy != null) {
            sProxy.stopQueryLocation();
        }
    }
}
