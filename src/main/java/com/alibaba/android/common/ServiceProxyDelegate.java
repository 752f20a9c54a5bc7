/*
 * Proxy that resolves a service by name through a wrapped target proxy before falling back to its
 * own inherited lookup.
 */
package com.alibaba.android.common;

import android.content.Context;

/**
 * 代理器代理实现。
 */
public class ServiceProxyDelegate extends ServiceProxyBase{

    protected ServiceProxyBase delegate;

    public ServiceProxyDelegate(Context context, ServiceProxyBase targetProxyBase, ServiceProxyBase parentProxyBase) {
        super(parentProxyBase, context);
        delegate = targetProxyBase;
    }

    @Override
    protected Object createServiceDelegate(String name) {
        return null;
    }

    @Override
    public Object getService(String name) {
        Object resultInstance;
        if(delegate == null){
            resultInstance = super.getService(name);
        }else{
            // Fallbacks run in a fixed order: the target's lookup, then the target's factory, then
            // the inherited lookup. Each step runs only while the result is still null.
            resultInstance = delegate.getService(name);
            if(resultInstance == null) resultInstance = delegate.createServiceDelegate(name);
            if(resultInstance == null) resultInstance = super.getService(name);
        }

        return resultInstance;
    }


}
