/*
 * Keeps one shared ANProxy and one IANPushService, both created lazily on the first get().
 * cancelRequest cancels through that proxy, and destroy drops both so the next get() builds new
 * ones.
 */
package com.taobao.android.headline.common.mtop.push;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class PushService {

    private static IANPushService service;
    private static ANProxy proxy;

    public static IANPushService get() {
        if (null == service) {
            lazyInitProxy();
            service = proxy.create(IANPushService.class);
        }
        return service;
    }

    private static void lazyInitProxy() {
        if (null == proxy) {
            proxy = new ANProxy.Builder().build();
        }
    }

    /**
     * Does nothing until get() has run, since both fields start null.
     */
    public static void cancelRequest() {
        if (null != proxy && null != service) {
            proxy.cancel(service);
        }
    }

    /**
     * Clearing the references does not cancel pending requests, so call cancelRequest first if
     * they must stop.
     */
    public static void destroy() {
        proxy = null;
        service= null;
    }
}
