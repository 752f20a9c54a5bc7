/*
 * Lazily creates one proxy-backed IArticleOfTheDayService and shares it statically. cancel asks
 * that same proxy to cancel the service's requests, and it does nothing before the first
 * getInstance call.
 */
package com.taobao.android.headline.main.welcome;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class ArticleService {

    private static ANProxy proxy;
    private static IArticleOfTheDayService service;


    public static IArticleOfTheDayService getInstance() {
        if( service == null ) {
            proxy = new ANProxy.Builder().build();
            service = proxy.create(IArticleOfTheDayService.class);
        }
        return service;
    }

    public static void cancel() {
        if(proxy != null) {
            proxy.cancel(service);
        }
    }
}
