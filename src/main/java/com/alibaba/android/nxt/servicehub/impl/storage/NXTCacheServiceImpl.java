/*
 * Implements the cache interface on top of a per-module AVFS cache and hands every operation to
 * its SQLite store. init must run first. Until it does, or if no cache is found for the module,
 * reads return false or null and writes and removals do nothing.
 */
package com.alibaba.android.nxt.servicehub.impl.storage;

import android.content.Context;

import com.alibaba.android.nxt.annotations.NXTService;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

@NXTService(
    id = "NXTCacheServiceImpl"
)
public class NXTCacheServiceImpl implements AliStorageCacheAdaptService {

    private AVFSCache mCache;
    /**
     * Stays null until init finds a module cache, and each method checks it before use.
     */
    private IAVFSCache mDataBase;

    public void init(Context context) {
        // The module name is the app package plus a fixed suffix, so "com.example.app" gives
        // "com.example.app.NXTCacheService".
        String moduleName = context.getPackageName()
                .concat(".NXTCacheService");
        mCache = AVFSCacheManager.getInstance()
                .cacheForModule(moduleName);
        if (mCache != null) {
            // Only the SQLite store is used afterwards; mCache is not read by any other method.
            mDataBase = mCache.getSQLiteCache();
        }
    }

    public boolean containsObjectForKey(String akey) {
        return mDataBase != null ? mDataBase.containObjectForKey(akey) : false;
    }

    // returns null when the cache is unavailable
    public Object objectForKey(String akey) {
        // In that case the result is null, the same as for a key that is not cached.
        return mDataBase != null ? mDataBase.objectForKey(akey) : null;
    }

    public void setObject(Object value, String akey) {
        if (mDataBase != null) {
            // The interface takes (value, key) but the store takes (key, value), so the arguments
            // are swapped here.
            mDataBase.setObjectForKey(akey, value);
        }
    }

    public void removeObjectForKey(String akey) {
        if (mDataBase != null) {
            mDataBase.removeObjectForKey(akey);
        }
    }

    public void removeAllObjects() {
        if (mDataBase != null) {
            mDataBase.removeAllObject();
        }
    }

}
