/*
 * Lazily created singleton that forwards saving, reading and releasing cached page lists to the
 * static PageCacheProviderProxy, holding no data of its own.
 */
package com.taobao.android.headline.home.util;

import android.content.Context;

import com.taobao.android.headline.common.provider.PageCacheProvider;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;

import java.util.List;

public class FirstPageRecycler {

    private static FirstPageRecycler instance;

    /**
     * The context argument is not used; the first call creates the instance and every later call
     * returns that same one.
     */
    public static FirstPageRecycler getInstance(Context context) {
        if (instance == null) {
            instance = new FirstPageRecycler();
        }
        return instance;
    }

    public boolean save(String key, List dataList) {
        return PageCacheProviderProxy.save(key, dataList);
    }

    /**
     * Unlike save, the outcome is reported through the callback instead of a return value.
     */
    public void saveAsynchronous(final String key, final List dataList, PageCacheProvider
            .ICacheWriteCallback<String> callback) {
        PageCacheProviderProxy.saveAsynchronous(key, dataList, callback);
    }

    public List get(String key) {
        return PageCacheProviderProxy.get(key);
    }

    /**
     * Releases the proxy's cache only; the singleton instance field is not cleared.
     */
    public void release() {
        PageCacheProviderProxy.release();
    }

}
