/*
 * Keeps one AppInfoProvider created by reflection from the class passed to inject, and forwards
 * each getter to it. Until an inject succeeds, each getter returns a fixed default: false for the
 * flags, 0 for the container type, and null for the strings.
 */
package com.taobao.android.headline.common.provider;

/**
 *
 * AppInfoProvider管理类，使用者可以通过此类注入及获取{@link AppInfoProvider}
 */
public class AppInfoProviderProxy {

    private static AppInfoProvider sProxy;

    /**
     * App方实现AppInfoProvider接口，然后传入实现的Class类
     * @param clazz
     */
    public static void inject(Class clazz) {
        // Only the first successful inject takes effect, and a class that does not implement
        // AppInfoProvider is ignored.
        if (sProxy == null && AppInfoProvider.class.isAssignableFrom(clazz)) {
            try {
                // newInstance needs a no-arg constructor. A failure is printed and leaves sProxy
                // null, so a later inject can try again.
                sProxy = (AppInfoProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static AppInfoProvider getProxy() {
        return sProxy;
    }

    public static boolean isDebug() {
        return sProxy == null ? false : sProxy.isDebug();
    }

    public static int getContainerType() {
        return sProxy == null ? 0 : sProxy.getContainerType();
    }

    public static boolean isDaily() {
        return sProxy == null ? false : sProxy.isDaily();
    }

    public static boolean isPreRelease() {
        return sProxy == null ? false : sProxy.isPreRelease();
    }

    public static boolean isRelease() {
        return sProxy == null ? false : sProxy.isRelease();
    }

    public static String getAppKey() {
        return sProxy == null ? null : sProxy.getAppKey();
    }

    public static String getTTID() {
        return sProxy == null ? null : sProxy.getTTID();
    }

}
