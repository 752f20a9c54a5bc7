/*
 * Creates the IANCollectService proxy lazily on the first get() and then returns that same
 * instance on every later call.
 */
package com.taobao.android.socialbar.mtop.collect.service;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class CollectService {
    private static IANCollectService service;

    public static IANCollectService get() {
        if (service == null) {
            // The proxy is built with the builder's default settings and is created only once,
            // because the field is then non-null.
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANCollectService.class);
        }

        return service;
    }

}
