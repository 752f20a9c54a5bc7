/*
 * Hands out one shared IANSocialService proxy, built by ANProxy on the first get() call and
 * returned again on every later call.
 */
package com.taobao.android.headline.common.mtop.social;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SocialService {
    private static IANSocialService service;

    public static IANSocialService get() {
        if (service == null) {
            service = new ANProxy.Builder().build().create(IANSocialService.class);
        }
        return service;
    }
}
