/*
 * Keeps one lazily built ANProxy and the IANSubscribeService it creates in static fields, so every
 * get() caller shares them until destroy() clears both.
 */
package com.taobao.headline.home.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SubscribeService {

    private static ANProxy proxy;

    private static IANSubscribeService service;

    public static IANSubscribeService get() {
        if (service == null) {
            lazyInitProxy();
            // Created once; later get() calls reuse it.
            service = proxy.create(IANSubscribeService.class);
        }
        return service;
    }

    private static void lazyInitProxy() {
        if (proxy == null) {
            proxy = new ANProxy.Builder().build();
        }
    }

    public static void cancelRequest() {
        // Does nothing if get() was never called since start or the last destroy().
        if (proxy != null && service != null) {
            proxy.cancel(service);
        }
    }

    public static void destroy() {
        proxy = null;
        service = null;
    }
}
