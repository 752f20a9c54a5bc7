/*
 * Lazily creates an IANCollectService through a default ANProxy on the first get() call, then
 * returns that same cached instance on every later call.
 */
package com.taobao.android.headline.socialbar.mtop.collect.service;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class CollectService {

    private static IANCollectService service = null;

    public static IANCollectService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANCollectService.class);
        }
        return service;
    }

}
