package com.elravio.cache;

/**
 * Least-recently-used map with a fixed number of entries (maxSize counts entries).
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
