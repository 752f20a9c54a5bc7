/*
 * Keeps one lazily built ANProxy and the MagazineInterface it creates as static state shared by
 * every caller. get builds both on first use, cancelRequest acts only once both exist, and destroy
 * clears them so the next get rebuilds them.
 */
package com.taobao.android.headline.home.tab.newsubscribe.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class MagazineService {

    private static ANProxy proxy;
    private static MagazineInterface service;

    public static MagazineInterface get() {
        if (service == null) {
            lazyInitProxy();
            service = proxy.create(MagazineInterface.class);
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
