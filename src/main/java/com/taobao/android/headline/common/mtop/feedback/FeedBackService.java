/*
 * Lazily builds an IFeedBackService from a new ANProxy on the first get(), then returns that
 * cached instance on every later call.
 */
package com.taobao.android.headline.common.mtop.feedback;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class FeedBackService {

    private static IFeedBackService service;

    public static IFeedBackService get() {
        if (null == service) {
            ANProxy proxy = new ANProxy.Builder().build();
            service = proxy.create(IFeedBackService.class);
        }
        return service;
    }
}
