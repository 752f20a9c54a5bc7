/*
 * Lazily creates an IANSocialService through a default ANProxy on the first get() call, then
 * returns that same cached instance on every later call.
 */
package com.taobao.android.headline.socialbar.mtop.social.service;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class SocialService {

    private static IANSocialService service = null;

    public static IANSocialService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANSocialService.class);
        }
        return service;
    }

}
