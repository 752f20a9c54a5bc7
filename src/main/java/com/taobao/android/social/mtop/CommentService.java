/*
 * Builds an ANProxy implementation of IANCommitService on the first get() call, caches it in the
 * static field, and returns that cached instance on later calls.
 */
package com.taobao.android.social.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class CommentService {
    private static IANCommitService service = null;

    /**
     * mtop service proxy get
     */
    public static IANCommitService get(){
        if(service != null){
            return service;
        }

        ANProxy proxy =
                new ANProxy.Builder().build();
        service = proxy.create(IANCommitService.class);

        return service;
    }
}
