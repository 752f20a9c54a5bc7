/*
 * Static facade over one PageCacheProvider created by reflection in inject. Each call is forwarded
 * when a provider exists. Without one, the void calls do nothing, save returns false, and get,
 * queryCacheFeeds and queryRead return null, so callers must handle a null result.
 * saveAsynchronous then never calls its callback either.
 */
package com.taobao.android.headline.common.provider;

import com.taobao.android.headline.common.model.feed.Feed;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class PageCacheProviderProxy {

    private static PageCacheProvider sProxy;

    /**
     * 注入实现PageCacheProvider接口，然后传入实现的Class类
     * @param clazz
     */
    public static void inject(Class clazz) {
        // Only the first successful inject takes effect. A class that does not implement the
        // interface is ignored, and a construction failure is printed and leaves sProxy null so
        // that a retry can work.
        if (sProxy == null && PageCacheProvider.class.isAssignableFrom(clazz)) {
            try {
                sProxy = (PageCacheProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static PageCacheProvider getProxy() {
        return sProxy;
    }

    public static boolean save(String key, List data) {
        return sProxy == null ? false : sProxy.save(key, data);
    }

    public static void saveAsynchronous(String key,List data,PageCacheProvider.ICacheWriteCallback<String> cacheWriteCallback){
        // When there is no provider the callback is simply not invoked, so anyone waiting on it
        // gets no answer at all.
        if(sProxy != null) {
            sProxy.saveAsynchronous(key, data, cacheWriteCallback);
        }
    }

    public static List get(String key) {
        return sProxy == null ? null : sProxy.get(key);
    }

    public static HashSet queryCacheFeeds() {
        return sProxy == null ? null : sProxy.queryCacheFeeds();
    }

    public static void createOrUpdateFeeds(Feed changedFeed) {
        if (sProxy != null) {
            sProxy.createOrUpdateFeeds(changedFeed);
        }
    }

    public static void release() {
        if (sProxy != null) {
            sProxy.release();
        }
    }

    public static void clearOldCache() {
        if (sProxy != null) {
            sProxy.clearOldCache();
        }
    }

    public static void querySqliteFootPrint(Calendar calendar, PageCacheProvider.IMonthSQLiteResultCallback callback) {
        if (sProxy != null) {
            sProxy.querySqliteFootPrint(calendar, callback);
        }
    }

    public static List<Feed> queryRead(Calendar mDay) {
        // Null here means there is no provider, not that no feeds were read that day.
        return sProxy == null ? null : sProxy.queryRead(mDay);
    }

}
