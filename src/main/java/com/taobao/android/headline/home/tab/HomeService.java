/*
 * Hands out service proxies from one shared, lazily built ANProxy and forwards cancellation to
 * that same instance.
 */
package com.taobao.android.headline.home.tab;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class HomeService {

    private static volatile ANProxy proxy;

    public static <T> T create(Class<T> service) {
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                            .build();
        }
        return proxy.create(service);
    }

    public static void cancel(Object service) {
        // Before the first create call no proxy exists, so cancel does nothing.
        if (proxy != null) {
            proxy.cancel(service);
        }
    }
}
