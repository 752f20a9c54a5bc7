package com.alibaba.android.common;

import android.content.Context;

/**
 * 代理器基类。
 * A proxy creates services through createServiceDelegate and hands a name it does not know to its
 * parent, so proxies form a chain from the most specific to the most general.
 */
public abstract class ServiceProxyBase implements ServiceProxy {

    protected ServiceProxy mParent;

    private Context mApplicationContext;

    public ServiceProxyBase(ServiceProxy parent) {
        this(parent, null);
    }

    public ServiceProxyBase(ServiceProxy parent, Context context) {
        this.mParent = parent;
        setApplicationContext(context);
    }

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public Object getService(String name) {
        Object service = createServiceDelegate(name);
        if (service == null && mParent != null) {
            service = mParent.getService(name);
        }
        return service;
    }

    /**
     * Creates the service for name, or returns null when this proxy does not provide it.
     */
    protected abstract Object createServiceDelegate(String name);
}
