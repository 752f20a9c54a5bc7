/*
 * Lazily builds one default proxy, without the binder factory that VoteApiService uses, and hands
 * out implementations of annotated interfaces from it; cancel does nothing before the first
 * create.
 */
package com.taobao.android.headline.home.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

/**
 * Description: 杂志服务代理，相关接口使用时候需要对应接口声明的地方遵循注解
 */

public class MagazineService  {
    private static volatile ANProxy proxy;

    public static <T> T create(Class<T> service) {
        if (proxy == null) {
            proxy = new ANProxy.Builder().build();
        }
        return proxy.create(service);
    }

    public static void cancel(Object handle) {
        if (proxy != null) {
            proxy.cancel(handle);
        }
    }
}
