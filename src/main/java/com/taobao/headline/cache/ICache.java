/*
 * Declares a generic key-value cache whose reads, existence checks, writes and removals each come
 * in two forms: a direct form that returns its result, and a form that hands the result to a
 * callback. Bulk forms report per key, as a map of values, a map of write outcomes or a set of
 * keys. Size, clear, flush and close calls complete the contract.
 */
package com.taobao.headline.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface ICache<K, V> {
    
    public V get(K key);

    public Map<K, V> get(Collection<K> key);
    
    public boolean contains(K key);

    public void contains(K key, ICacheContainsCallback<K> callback);

    public void get(K key, ICacheReadCallback<K, V> callback);

    public boolean put(K key, V value);
    
    public Map<K, Boolean> put(Map<K, V> datas);

    public void put(K key, V value, ICacheWriteCallback<K> callback);

    public void put(Map<K, V> datas, ICacheWriteCallback<K> callback);
    
    public boolean remove(K key);

    public Set<K> remove(Collection<K> keys);

    public void remove(K key, ICacheRemoveCallback<K> callback);

    public void remove(Collection<K> keys, ICacheRemoveCallback<K> callback);
    
    public void get(Collection<K> keys, ICacheReadCallback<K, V> callback);


    public void clear();

    public long maxSize();

    public long size();
    
    public void flush();
    
    public void close();

    /**
     * Joins the four callback interfaces so a single listener object can be passed to any of the
     * callback-taking methods.
     */
    public static interface ICacheCallback<K, V> extends ICacheReadCallback<K, V>, ICacheWriteCallback<K>, ICacheContainsCallback<K>, ICacheRemoveCallback<K> {
    }

    public static interface ICacheContainsCallback<K> {

        public abstract void onCacheContains(K key, boolean value);

    }

    public static interface ICacheReadCallback<K, V> {

        public abstract void onCacheRead(Map<K, V> values);

    }

    public static interface ICacheWriteCallback<K> {

        /**
         * Write outcomes arrive as a key-to-boolean map for both single and bulk puts.
         */
        public abstract void onCacheWrite(Map<K, Boolean> results);

    }

    public static interface ICacheRemoveCallback<K> {

        public abstract void onCacheRemove(Set<K> value);

    }

    
}
