/*
 * Creates the IANFocusService implementation through ANProxy on the first get() call, and returns
 * that same instance on every later call.
 */
package com.taobao.headline.tab.focus.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class FocusService {
    private static IANFocusService service;

    public static IANFocusService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANFocusService.class);
        }

        return service;
    }
}
