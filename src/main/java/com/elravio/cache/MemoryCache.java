/*
 * Holds Typefaces by string key in an LruCache sized 100, shared through a reference-counted
 * singleton. Each getInstance adds a reference and each shutdown removes one. The last shutdown
 * evicts all entries and clears the instance. After that, a caller still holding the old object
 * gets null from get, and its put calls are ignored, since lruCache is then null.
 */
package com.elravio.cache;

import android.graphics.Typeface;

/**
 * MemoryCache to cache Typeface in Memory
 */
public class MemoryCache {

    private static MemoryCache singleton;
    private LruCache<String,Typeface> lruCache;
    private int references = 0;

    private MemoryCache(){
        lruCache = new LruCache<>(100);//100 item cache
    }

    public static MemoryCache getInstance(){
        if(singleton == null){
            synchronized (MemoryCache.class){
                if(singleton==null){
                    singleton = new MemoryCache();
                }
            }
        }
        synchronized (MemoryCache.class){
            if(singleton==null){
                singleton = new MemoryCache();
            }
            singleton.references++;
            return singleton;
        }
    }

    public Typeface get(String key){
        return lruCache == null ? null : lruCache.get(key);
    }

    public void put(String key, Typeface value){
        if(lruCache!=null) lruCache.put(key, value);
    }

    public void shutdown(){
        synchronized (MemoryCache.class){
            references--;
            if(references == 0){
                if(lruCache!=null) lruCache.evictAll();
                lruCache = null;
                singleton = null;
            }
            if(references < 0) references=0;
        }
    }
}
