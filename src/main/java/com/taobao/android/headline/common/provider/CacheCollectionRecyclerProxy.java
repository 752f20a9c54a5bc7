/*
 * Holds one CacheCollectionRecycler built by reflection in inject, and forwards the register,
 * notify, fill and unregister calls to it, keyed by cache id. Until an implementation is injected,
 * every call returns false, so false means either that there is no provider or that the operation
 * failed.
 */
package com.taobao.android.headline.common.provider;

import android.content.Context;

import java.util.List;

public class CacheCollectionRecyclerProxy {

    private static CacheCollectionRecycler sProxy;

    /**
     * App方实现CacheCollectionRecycler接口，然后传入实现的Class类
     * @param clazz
     */
    public static void inject(Class clazz) {
        // The first successful inject wins; a class that does not implement the interface is
        // ignored.
        if (sProxy == null && CacheCollectionRecycler.class.isAssignableFrom(clazz)) {
            try {
                // Needs a no-arg constructor. A failure is printed and leaves sProxy null, so a
                // later inject can try again.
                sProxy = (CacheCollectionRecycler) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static CacheCollectionRecycler getProxy() {
        return sProxy;
    }

    public static boolean registerRecyclerListener(Context context, String key, long id, List dataCollection, CacheCollectionRecycler.RecyclerListener callback) {
        return sProxy == null ? false : sProxy.registerRecyclerListener(context, key, id, dataCollection, callback);
    }

    public static boolean notifyDataSetChanged(long id, int offset) {
        return sProxy == null ? false : sProxy.notifyDataSetChanged(id, offset);
    }

    public static boolean unregisterRecyclerListener(long id, boolean removeCache) {
        return sProxy == null ? false : sProxy.unregisterRecyclerListener(id, removeCache);
    }

    public static boolean fillMissedData(long id, int start) {
        return sProxy == null ? false : sProxy.fillMissedData(id, start);
    }
}
