/*
 * Lazily builds one IANSocialService through a default ANProxy on the first get call, then returns
 * that cached instance.
 */
package com.taobao.android.socialbar.mtop.social.service;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SocialService {
    private static IANSocialService service;

    public static IANSocialService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANSocialService.class);
        }
        return service;
    }
}
