/*
 * Stores first-page lists in one disk cache under firstPageData in the app's internal cache dir,
 * through a Base64 object converter, behind a lazily created singleton. save and get go straight
 * to the cache by string key, saveAsynchronous passes a write callback, and release flushes
 * pending writes.
 */
package com.taobao.headline.utils;

import android.content.Context;

import com.taobao.headline.cache.ICache;
import com.taobao.headline.cache.converter.ObjectBase64Converter;
import com.taobao.headline.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 用于首页提取缓存, 采用DiskCache完成
 * 此处不能作为CollectionRecycler的实现, 因为二者实现的功能有差别:
 * 前者: 回收缓存, 主要用于内存占用, 通过填充List来为数据展示服务
 * 此处: 缓存数据, 固定存储一个List的所有信息, 主要用于为外部服务, 而不提供回收机制
 */
public class FirstPageRecycler {

    /**
     * Built from the first Context passed to getInstance; later contexts are ignored.
     */
    private static FirstPageRecycler instance;
    private DiskCache<List> cache;

    private FirstPageRecycler(Context context) throws IOException {
        cache = new DiskCache.Builder<List>(context)
                .setCacheBaseDir(new File(context.getCacheDir() + "/firstPageData"))
                .setDiskCacheConverter(new ObjectBase64Converter()).build();
    }

    //单例模式
    public static FirstPageRecycler getInstance(Context context) {

        // If building the cache throws IOException, the error is printed and null is returned, and
        // the next call tries again.
        if(instance == null) {
            try {
                instance = new FirstPageRecycler(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public boolean save(String key, List data) {
        return cache.put(key, data);
    }

    public void saveAsynchronous(String key, List data, ICache.ICacheWriteCallback<String> cacheWriteCallback) {
        cache.put(key, data, cacheWriteCallback);
    }

    public List get(String key) {
        return cache.get(key);
    }

    public void release() {
        if(cache != null) {
            cache.flush();
        }
    }
}
