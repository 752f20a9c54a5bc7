/*
 * Lazily builds one shared ANProxy and IANKeywordService stub on the first get and reuses both
 * until destroy clears them. cancelRequest acts only while both exist, so before the first get or
 * after destroy it does nothing.
 */
package com.taobao.android.headline.focus.list.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

/**
 * 关键词Service
 */

public class KeywordService {

    private static ANProxy proxy;

    private static IANKeywordService service;

    public static IANKeywordService get() {
        if (service == null) {
            lazyInitProxy();
            // lazyInitProxy runs first so that proxy is non-null here, even after destroy has
            // reset it.
            service = proxy.create(IANKeywordService.class);
        }
        return service;
    }

    private static void lazyInitProxy() {
        if (proxy == null) {
            proxy = new ANProxy.Builder()
                    .build();
        }
    }

    /**
     * 取消关键词Service上的请求
     */
    public static void cancelRequest() {
        if (proxy != null && service != null) {
            proxy.cancel(service);
        }
    }

    /**
     * 在合适的时候释放内存
     */
    public static void destroy() {
        proxy = null;
        service = null;
    }

}
