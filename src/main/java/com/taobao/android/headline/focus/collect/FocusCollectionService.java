/*
 * Builds one ANProxy and the IFocusService it creates on the first getInstance call, and returns
 * that same service afterwards; cancel passes that service to the proxy's cancel and does nothing
 * before the first getInstance.
 */
package com.taobao.android.headline.focus.collect;

import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.taobao.android.headline.focus.collect.data.IFocusService;

public class FocusCollectionService {

    private static ANProxy proxy;
    private static IFocusService service;

    public static IFocusService getInstance() {

        if (service == null) {
            proxy = new ANProxy.Builder().build();
            service = proxy.create(IFocusService.class);
        }
        return service;
    }

    public static void cancel() {

        if (proxy != null) {
            proxy.cancel(service);
        }
    }
}
