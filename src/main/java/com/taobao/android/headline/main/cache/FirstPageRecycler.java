/*
 * Keeps lists on disk under string ids, using one DiskCache in the app's internal cache directory
 * under firstPageData, with values serialized by the Base64 object converter. A single instance is
 * created lazily. save writes and reports success, saveAsynchronous reports through a callback,
 * and release flushes pending writes.
 */
package com.taobao.android.headline.main.cache;

import android.content.Context;

import com.taobao.headline.cache.ICache;
import com.taobao.headline.cache.converter.ObjectBase64Converter;
import com.taobao.headline.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * <p>第一页回收器，用列表型数据集合进行磁盘缓存</p>
 */
public class FirstPageRecycler {
    private static FirstPageRecycler instance;
    private DiskCache<List> cache;

    private FirstPageRecycler(Context context) throws IOException {
        cache = new DiskCache.Builder<List>(context)
                .setCacheBaseDir(new File(context.getCacheDir() + "/firstPageData"))
                .setDiskCacheConverter(new ObjectBase64Converter())
                .build();
    }

    public static FirstPageRecycler getInstance(Context context) {
        // The null check is not synchronized. If the builder throws, the error is printed, null is
        // returned, and the next call tries again.
        if (instance == null) {
            try {
                instance = new FirstPageRecycler(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public boolean save(String id, List data) {
        // Returns the cache's own success flag; callers may still need release() to push the data
        // to disk.
        return cache.put(id, data);
    }

    public void saveAsynchronous(String id, List data, ICache.ICacheWriteCallback<String> cacheWriteCallback) {
        cache.put(id, data, cacheWriteCallback);
    }

    public List get(String id) {
        return cache.get(id);
    }

    /**
     * 将缓存数据写入磁盘
     */
    public void release() {
        if (cache != null) {
            cache.flush();
        }
    }
}
