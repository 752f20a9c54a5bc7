/*
 * Service proxy for image-related services, built over an optional parent proxy and an application
 * context; its delegate factory maps only the URL-adapt key to an implementation.
 */
package com.alibaba.android.anyimageview.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.anyimageview.service.UrlAdaptServiceImpl;
import com.alibaba.android.common.ServiceProxyBase;

public class AnyImageServiceProxy extends ServiceProxyBase {

    public static final String ANYIMAGE_SERVICE_PROXY = "anyimage_service_proxy";
    public static final String URL_ADAPT_SERVICE = "url_adapt_service";

    public AnyImageServiceProxy(Context context){
        this(context, null);
    }

    public AnyImageServiceProxy(Context context, ServiceProxyBase parentServiceProxy){
        super(parentServiceProxy);

        setApplicationContext(context);
    }

    @Override
    protected Object createServiceDelegate(String key){
        // TextUtils.equals tolerates a null key; any other key, including null, yields no
        // delegate.
        if (TextUtils.equals(key, URL_ADAPT_SERVICE)) {
            return new UrlAdaptServiceImpl();
        }

        return null;
    }
}
