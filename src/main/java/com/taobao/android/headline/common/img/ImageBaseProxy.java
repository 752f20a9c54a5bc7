/*
 * Service proxy that builds image service delegates by name: url_adapt_service gets a new
 * TImgCDNAdaptImpl, and any other name yields null. Each request and creation is logged at error
 * level under the CDN tag.
 */
package com.taobao.android.headline.common.img;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;

public class ImageBaseProxy extends ServiceProxyBase {

    public ImageBaseProxy(ServiceProxy parentProxy, Context context) {
        super(parentProxy, context);
    }

    @Override
    protected Object createServiceDelegate(String service) {
        Object serviceInstance = null;
        Log.e("CDN", "create service delegate, service is "+ service);
        
        if ("url_adapt_service".equals(service)) {
            Log.e("CDN", "create TImgCDNAdaptImpl service");
            serviceInstance = new TImgCDNAdaptImpl();
        }
        return serviceInstance;
    }

}
