package com.alibaba.android.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理器注册表：各模块按名称注册自己的服务代理，使用方按同一名称取回。
 * A second registration under one name replaces the first.
 */
public final class ServiceProxyFactory {

    private static final ConcurrentHashMap<String, ServiceProxy> sProxies = new ConcurrentHashMap<String, ServiceProxy>();

    private ServiceProxyFactory() {
    }

    public static void registerProxy(String name, ServiceProxy proxy) {
        sProxies.put(name, proxy);
    }

    /**
     * Returns null when nothing was registered under name.
     */
    public static ServiceProxy getProxy(String name) {
        return sProxies.get(name);
    }
}
