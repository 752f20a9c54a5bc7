/*
 * Keeps one proxy and one service in static fields, and get builds both lazily on first use.
 * cancelRequest cancels through the proxy only when both already exist. destroy clears both, so
 * the next get builds new ones.
 */
package com.taobao.headline.tab.home.subscribe.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SubscribeService {
    private static ANProxy proxy;
    private static IANSubscribeService service;

    public static IANSubscribeService get() {
        if (service == null) {
            lazyInitProxy();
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
        if (proxy != null && service != null) {
            proxy.cancel(service);
        }
    }

    public static void destroy() {
        proxy = null;
        service = null;
    }


}
