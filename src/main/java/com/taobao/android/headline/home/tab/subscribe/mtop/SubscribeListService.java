/*
 * Holds one lazily built ANProxy and the IANSubscribeListService it creates, shared through static
 * fields, so every caller gets the same service until destroy clears both.
 */
package com.taobao.android.headline.home.tab.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SubscribeListService {
    private static ANProxy proxy;
    private static IANSubscribeListService service;

    public static IANSubscribeListService get() {
        if (service == null) {
            lazyInitProxy();
            // The proxy must exist before create, so lazyInitProxy runs first on the first call or
            // after destroy.
            service = proxy.create(IANSubscribeListService.class);
        }
        return service;
    }

    private static void lazyInitProxy() {
        if (proxy == null) {
            proxy = new ANProxy.Builder().build();
        }
    }

    /**
     * Does nothing until get has built both the proxy and the service.
     */
    public static void cancelRequest() {
        if (proxy != null){
            if (service != null){
                proxy.cancel(service);
            }
        }
    }
    public static void destroy() {
        proxy = null;
        service = null;
    }
}
