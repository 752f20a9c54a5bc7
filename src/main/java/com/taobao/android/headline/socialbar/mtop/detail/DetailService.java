/*
 * Lazily creates an IANDetailService through a default ANProxy on the first get() call, then
 * returns that same cached instance on every later call.
 */
package com.taobao.android.headline.socialbar.mtop.detail;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class DetailService {

    private static IANDetailService service = null;

    public static IANDetailService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANDetailService.class);
        }
        return service;
    }

}
