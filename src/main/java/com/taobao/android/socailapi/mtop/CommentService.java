/*
 * Builds the IANCommitService proxy through ANProxy on the first get call, caches it, and returns
 * that same instance on later calls.
 */
package com.taobao.android.socailapi.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class CommentService {

    private static IANCommitService service;

    public static IANCommitService get() {
            if(service==null){
                ANProxy proxy = new ANProxy.Builder().build();
                service =  proxy.create(IANCommitService.class);
            }
            return service;
    }

}
