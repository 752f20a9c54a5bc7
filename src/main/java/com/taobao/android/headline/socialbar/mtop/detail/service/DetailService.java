/*
 * Lazily builds one proxy implementation of IANDetailService and returns the cached instance on
 * later calls.
 */
package com.taobao.android.headline.socialbar.mtop.detail.service;

import com.alibaba.android.anynetwork.annotation.ANProxy;

public class DetailService {
    private static IANDetailService service = null;

    public static IANDetailService get(){
        if(service == null){
            ANProxy proxy = new ANProxy.Builder()
                    .build();
            // Stored in the static field, so later calls skip building.
            service = proxy.create(IANDetailService.class);
        }

        return service;
    }

}
