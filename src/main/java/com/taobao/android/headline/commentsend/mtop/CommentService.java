/*
 * Builds a proxy-backed IANCommitService on the first call to get(), caches it, and returns that
 * same instance on every later call.
 */
package com.taobao.android.headline.commentsend.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class CommentService {

    private static IANCommitService service;

    public static IANCommitService get() {
        if (service == null) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IANCommitService.class);
        }
        return service;
    }
}
