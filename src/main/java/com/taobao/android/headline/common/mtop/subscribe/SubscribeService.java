/*
 * Holds one lazily built IANSubscribeService made from one shared ANProxy. get builds both on
 * first use, cancelRequest cancels pending calls through that proxy, and destroy clears both so
 * the next get builds new ones.
 */
package com.taobao.android.headline.common.mtop.subscribe;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SubscribeService {
    private static IANSubscribeService service;
    private static ANProxy proxy;

    public static IANSubscribeService get() {
        if (service == null) {
            lazyInitProxy();
            service = proxy.create( IANSubscribeService.class );
        }
        return service;
    }

    private static void lazyInitProxy() {
        if (proxy == null) {
            proxy = new ANProxy.Builder().build();
        }
    }

    public static void cancelRequest() {
        // Does nothing if get never ran or destroy cleared the fields.
        if (proxy != null && service != null) {
            proxy.cancel( service );
        }
    }

    public static void destroy() {
        proxy = null;
        service = null;
    }
}
