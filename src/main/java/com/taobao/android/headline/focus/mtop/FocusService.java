/*
 * Builds an ANProxy on the first get, creates an IANFocusService stub from it and caches only the
 * stub. Later calls return that same stub.
 */
package com.taobao.android.headline.focus.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class FocusService {

    private static IANFocusService service;

    public static IANFocusService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder()
                    .build();
            service = proxy.create(IANFocusService.class);
        }
        return service;
    }

}
