/*
 * Keeps one SwitchEnvironmentProvider created from the injected class and forwards
 * switchEnvironment to it, doing nothing until an inject succeeds.
 */
package com.taobao.android.headline.common.provider;

import android.content.Context;

public class SwitchEnvironmentProviderProxy {
    private static SwitchEnvironmentProvider sProxy;

    /**
     * app实现的SwitchEnvironmentProvider接口，然后传入
     *
     * @param clazz 实现了SwitchEnvironmentProvider，注入之后可以供后续调用
     * @see #getProxy()
     * @see #switchEnvironment(android.content.Context)
     */
    public static void inject(Class clazz) {
        // Later injects are ignored once sProxy is set. A failed newInstance is printed and leaves
        // sProxy null, so injecting again can still succeed.
        if (sProxy == null && SwitchEnvironmentProvider.class.isAssignableFrom(clazz)) {
            try {
                sProxy = (SwitchEnvironmentProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static SwitchEnvironmentProvider getProxy() {
        return sProxy;
    }

    public static void switchEnvironment(Context mContext) {
        if (sProxy != null) {
            sProxy.switchEnvironment(mContext);
        }
    }
}
