/*
 * Stores values on disk through a DiskLruCache, using a pluggable converter to turn each value
 * into and out of the entry's first stream. The synchronous methods do their disk work on the
 * caller's thread and return a default (false, null or an empty result) when the key is empty, the
 * cache is closed or an IOException occurs. Each callback overload wraps the matching synchronous
 * method in a Runnable and runs it on a single worker thread. Those Runnables hold the cache and
 * the callback only weakly, so a collected callback simply gets no result. The nested Builder
 * fills in defaults and opens the DiskLruCache under the app's version code.
 */
package com.taobao.headline.cache.disk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jakewharton.disklrucache.DiskLruCache;
import com.taobao.headline.cache.ICache;
import com.taobao.headline.cache.converter.ObjectBase64Converter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Disk Cache with the work thread framework.
 *
 */
public class DiskCache<Data> implements ICache<String, Data> {

    /**
     * Shared by the caller-thread methods and the worker thread; every operation first checks
     * isClosed() because close() and clear() can close it.
     */
    private DiskLruCache diskLruCache;

    private Context appCtx;

    /**
     * Supplied by the Builder, which falls back to ObjectBase64Converter, so in built instances it
     * is non-null.
     */
    private DiskCacheConverter<String, Data> converter;

    /**
     * Not final because clear() swaps in a new executor; close() shuts it down for good, after
     * which every callback overload does nothing.
     */
    private ExecutorService executor;

    DiskCache(Context appCtx, DiskLruCache diskLruCache,
              DiskCacheConverter<String, Data> converter) {
        this.diskLruCache = diskLruCache;
        this.appCtx = appCtx.getApplicationContext();
        this.converter = converter;
        // Core size 0, maximum 1 and an unbounded queue give at most one worker thread, so queued
        // tasks run one at a time in submission order. The thread ends after 60 idle seconds and
        // is recreated on the next submit.
        executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void close() {
        try {
            executor.shutdownNow();
            if (!diskLruCache.isClosed()) {
                diskLruCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * DiskLruCache.delete() removes the stored files and also closes the cache, so isClosed()
     * checks elsewhere see it as closed afterwards. If delete() throws, the old executor is left
     * in place.
     */
    @Override
    public void clear() {
        try {
            if (!diskLruCache.isClosed()) {
                diskLruCache.delete();
            }
            // Pending tasks queued before the clear are discarded rather than run, and new
            // submissions go to a fresh single-thread executor.
            executor.shutdownNow();
            executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flush() {
        try {
            // Flushing writes buffered journal changes to disk; a closed cache is skipped rather
            // than throwing.
            if (!diskLruCache.isClosed()) {
                diskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean contains(String key) {
        boolean ret = false;
        if (!isEmpty(key) && !diskLruCache.isClosed()) {
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot != null) {
                    snapshot.close();
                    ret = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void contains(String key, ICacheContainsCallback<String> containsCallback) {
        if (!isEmpty(key) && !executor.isShutdown()) {
            executor.submit(new ContainsExecutor(this, key, containsCallback));
        }
    }

    @Override
    public boolean remove(String toRmv) {
        boolean ret = false;
        if (!isEmpty(toRmv)) {
            try {
                if (!diskLruCache.isClosed()) {
                    ret = diskLruCache.remove(toRmv);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void remove(String toRmv, ICacheRemoveCallback<String> writeCallback) {
        if (!isEmpty(toRmv) && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new RemoveExecutor(this, toRmv, null, writeCallback));
        }
    }

    @Override
    public long maxSize() {
        return diskLruCache.getMaxSize();
    }

    @Override
    public long size() {
        return diskLruCache.size();
    }

    @Override
    public Data get(String toRead) {
        Data data = null;
        if (!isEmpty(toRead) && !diskLruCache.isClosed()) {
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(toRead);
                if (snapshot != null) {
                    InputStream is = snapshot.getInputStream(0);
                    data = converter.readObject(toRead, is);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public Map<String, Data> get(Collection<String> toReadSet) {
        Map<String, Data> ret = null;
        if (toReadSet != null && !toReadSet.isEmpty()) {
            ret = new HashMap<String, Data>(toReadSet.size());
            for (String key : toReadSet) {
                Data data = get(key);
                ret.put(key, data);
            }
        }
        return ret;
    }

    @Override
    public void get(Collection<String> toReadSet, ICacheReadCallback<String, Data> readCallback) {
        if (toReadSet != null && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new ReadExecutor(this, null, toReadSet, readCallback));
        }
    }

    @Override
    public void get(String toRead, ICacheReadCallback<String, Data> readCallback) {
        if (!isEmpty(toRead) && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new ReadExecutor(this, toRead, null, readCallback));
        }
    }

    @Override
    public Set<String> remove(Collection<String> toRmv) {
        Set<String> deleted = null;
        if (toRmv != null && !diskLruCache.isClosed()) {
            deleted = new HashSet<String>();
            for (String key : toRmv) {
                try {
                    if (diskLruCache.remove(key)) {
                        deleted.add(key);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return deleted;
    }

    @Override
    public void remove(Collection<String> toRmv, ICacheRemoveCallback<String> writeCallback) {
        if (toRmv != null && !toRmv.isEmpty() && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new RemoveExecutor(this, null, toRmv, writeCallback));
        }
    }

    @Override
    public boolean put(String toWrite, Data data) {
        boolean ret = false;
        if (!isEmpty(toWrite) && data != null && !diskLruCache.isClosed()) {
            try {
                DiskLruCache.Editor editor = diskLruCache.edit(toWrite);
                if (editor != null) {
                    try {
                        OutputStream os = editor.newOutputStream(0);
                        if (converter != null) {
                            converter.writeObject(toWrite, data, os);

                        }
                    } catch (IOException e) {
                        editor.abort();
                        throw e;
                    }
                    editor.commit();
                    ret = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void put(String toWrite, Data data, ICacheWriteCallback<String> writeCallback) {
        if (!isEmpty(toWrite) && data != null && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new WriteExecutor(this, toWrite, data, null, writeCallback));
        }
    }

    @Override
    public Map<String, Boolean> put(Map<String, Data> toWriteMap) {
        Map<String, Boolean> resultMap = null;
        if (toWriteMap != null && !diskLruCache.isClosed()) {
            resultMap = new HashMap<String, Boolean>(toWriteMap.size());
            for (Map.Entry<String, Data> entry : toWriteMap.entrySet()) {
                resultMap.put(entry.getKey(), put(entry.getKey(), entry.getValue()));
            }
        }
        return resultMap;
    }

    @Override
    public void put(Map<String, Data> toWriteMap, ICacheWriteCallback<String> writeCallback) {
        if (toWriteMap != null && !executor.isShutdown() && !diskLruCache.isClosed()) {
            executor.submit(new WriteExecutor<Data>(this, null, null, toWriteMap, writeCallback));
        }
    }

    /**
     * Shared by the outer class and the static nested Runnables, which call it without a cache
     * instance.
     */
    static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Carries either a single key and value or a whole map. A non-null map takes precedence and
     * the single key is ignored; the single-key result is wrapped in a one-entry map so the
     * callback always gets a map.
     */
    static final class WriteExecutor<Data> implements Runnable {

        private final WeakReference<DiskCache<Data>> cacheRef;

        private final WeakReference<ICacheWriteCallback<String>> writeCallback;

        private final String key;

        private final Data data;

        private final Map<String, Data> dataMap;

        WriteExecutor(DiskCache<Data> cacheRef, String key, Data data, Map<String, Data> map,
                      ICacheWriteCallback<String> writeCallback) {
            this.cacheRef = new WeakReference<DiskCache<Data>>(cacheRef);
            this.key = key;
            this.data = data;
            this.writeCallback = new WeakReference<ICacheWriteCallback<String>>(writeCallback);
            this.dataMap = map;
        }

        @Override
        public void run() {
            DiskCache<Data> cache;
            // If the cache was collected or closed before the task ran, the callback is never
            // invoked.
            if ((cache = cacheRef.get()) != null && !cache.diskLruCache.isClosed()) {
                Map<String, Boolean> result;
                if (this.dataMap != null) {
                    result = cache.put(this.dataMap);
                } else {
                    result = new HashMap<String, Boolean>(1);
                    result.put(this.key, cache.put(this.key, this.data));
                }
                ICacheWriteCallback<String> callback;
                if ((callback = this.writeCallback.get()) != null) {
                    callback.onCacheWrite(result);
                }
            }
        }
    }

    /**
     * With a collection the result holds one entry per distinct key, null for misses; otherwise a
     * single-entry map for the one key.
     */
    static final class ReadExecutor<Data> implements Runnable {

        private final WeakReference<DiskCache<Data>> cacheRef;

        private final WeakReference<ICacheReadCallback<String, Data>> readCallback;

        private final String key;

        private final Collection<String> collections;

        ReadExecutor(DiskCache<Data> cacheRef, String key, Collection<String> collection,
                     ICacheReadCallback<String, Data> readCallback) {
            this.cacheRef = new WeakReference<DiskCache<Data>>(cacheRef);
            this.key = key;
            this.collections = collection;
            this.readCallback = new WeakReference<ICacheReadCallback<String, Data>>(readCallback);
        }

        @Override
        public void run() {
            DiskCache<Data> cache;
            if ((cache = cacheRef.get()) != null && !cache.diskLruCache.isClosed()) {
                Map<String, Data> result;
                if (this.collections != null) {
                    result = new HashMap<String, Data>(collections.size());
                    for (String key : this.collections) {
                        Data data = cache.get(key);
                        result.put(key, data);
                    }
                } else {
                    result = new HashMap<String, Data>(1);
                    Data data = cache.get(this.key);
                    result.put(key, data);
                }
                ICacheReadCallback<String, Data> callback;
                if ((callback = this.readCallback.get()) != null) {
                    callback.onCacheRead(result);
                }
            }
        }

    }

    /**
     * Both the single key and the collection are processed when both are set, and their removals
     * are merged into one set for the callback.
     */
    static final class RemoveExecutor implements Runnable {

        private final WeakReference<DiskCache> cacheRef;

        private final WeakReference<ICacheRemoveCallback<String>> writeCallback;

        private final String toRmv;

        private final Collection<String> toRmvSet;

        public RemoveExecutor(DiskCache cacheRef, String toRmv, Collection<String> toRmvSet,
                              ICacheRemoveCallback<String> writeCallback) {
            this.toRmvSet = toRmvSet;
            this.cacheRef = new WeakReference<DiskCache>(cacheRef);
            this.toRmv = toRmv;
            this.writeCallback = new WeakReference<ICacheRemoveCallback<String>>(writeCallback);
        }

        @Override
        public void run() {
            DiskCache cache;
            if ((cache = this.cacheRef.get()) != null && !cache.diskLruCache.isClosed()) {
                Set<String> deleted = new HashSet<String>();
                // A key that was absent is left out of the set, so the callback learns exactly
                // which keys were deleted.
                if (!isEmpty(this.toRmv) && cache.remove(this.toRmv)) {
                    deleted.add(toRmv);
                }
                if (this.toRmvSet != null) {
                    Set<String> toRmvDeleted = cache.remove(this.toRmvSet);
                    deleted.addAll(toRmvDeleted);
                }
                ICacheRemoveCallback<String> callback;
                if ((callback = this.writeCallback.get()) != null) {
                    callback.onCacheRemove(deleted);
                }
            }
        }
    }

    /**
     * Uses get() rather than contains(), so the result depends on the value being read and
     * converted, not only on a snapshot existing.
     */
    static final class ContainsExecutor<Data> implements Runnable {

        private final WeakReference<DiskCache<Data>> cacheRef;

        private final WeakReference<ICacheContainsCallback<String>> containsCallback;

        private final String key;

        ContainsExecutor(DiskCache<Data> cacheRef, String key,
                         ICacheContainsCallback<String> containsCallback) {
            this.cacheRef = new WeakReference<DiskCache<Data>>(cacheRef);
            this.key = key;
            this.containsCallback = new WeakReference<ICacheContainsCallback<String>>(containsCallback);
        }

        @Override
        public void run() {
            DiskCache<Data> cache;
            if ((cache = this.cacheRef.get()) != null && !cache.diskLruCache.isClosed()) {
                ICacheContainsCallback<String> callback;
                if ((callback = this.containsCallback.get()) != null) {
                    callback.onCacheContains(this.key, cache.get(this.key) != null);
                }
            }
        }
    }

    public static class Builder<T> {

        /**
         * 1024 * 1024 * 100 = 104,857,600 bytes, used when maxSize is left at 0.
         */
        private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 100;

        /**
         * One stream per entry, matching the index 0 that get() and put() use.
         */
        private static final int DEFAULT_VALUE_COUNT = 1;

        private File baseDir;

        private long maxSize;

        private int valueCount;

        private Context appCtx;

        private DiskCacheConverter converter;

        public Builder(Context context) {
            appCtx = context.getApplicationContext();
        }

        public Builder setCacheBaseDir(File baseDir) {
            this.baseDir = baseDir;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setValueCount(int valueCount) {
            this.valueCount = valueCount;
            return this;
        }

        public Builder setDiskCacheConverter(DiskCacheConverter converter) {
            this.converter = converter;
            return this;
        }

        /**
         * Zero for maxSize or valueCount means "use the default", so explicitly setting 0 cannot
         * request a zero-size cache. A missing baseDir throws NullPointerException before anything
         * is created.
         */
        public DiskCache build() throws IOException {
            if (0 == this.maxSize) {
                this.maxSize = DEFAULT_MAX_SIZE;
            }
            if (valueCount == 0) {
                valueCount = DEFAULT_VALUE_COUNT;
            }
            if (baseDir == null) {
                throw new NullPointerException("disk base dir is null");
            }
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            if (converter == null) {
                converter = new ObjectBase64Converter();
            }
            // The app version is the DiskLruCache app version, so an update that changes
            // versionCode makes DiskLruCache discard the existing entries when it opens.
            DiskLruCache diskCache = DiskLruCache.open(baseDir, getAppVersion(appCtx),
                                                       valueCount, maxSize);
            return new DiskCache(this.appCtx, diskCache, this.converter);
        }

        /**
         * Reads versionCode for this package. If the package lookup fails, it logs the error and
         * returns 1, so the cache still opens under a fixed version.
         */
        private static int getAppVersion(Context context) {
            try {
                PackageInfo packageInfo =
                        context.getPackageManager().getPackageInfo(
                                context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return 1;
        }

    }

    /**
     * Reads and writes cache values from and to the disk streams.
     *
     * @param <K> key type
     * @param <V> value type
     */
    public static interface DiskCacheConverter<K, V> {

        /**
         * Receives the entry's stream at index 0.
         */
        V readObject(K key, InputStream is) throws IOException;

        /**
         * The stream is committed by put() after this returns normally; throwing an IOException
         * makes put() abort the edit and return false.
         */
        void writeObject(K key, V data, OutputStream os) throws IOException;

    }

}
