/*
 * Stores font files in a DiskLruCache and turns cached entries back into Typeface objects. One
 * shared instance is created lazily under the class lock. Every getInstance raises a reference
 * count and every shutdown lowers it; the cache is closed and the singleton cleared only when the
 * count reaches zero. readFromCache and saveToCache are synchronized on the instance, reject the
 * main thread, and log I/O errors, returning null or false instead.
 */
package com.elravio.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jakewharton.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DiskCache
 */
public class DiskCache {

    private static final String LOG_TAG = DiskCache.class.getSimpleName();
    private static final String FONTS = "fonts";

    private static DiskCache singleton;
    private Context context;
    private DiskLruCache diskLruCache;
    /**
     * Counts getInstance calls not yet matched by shutdown; it changes only while the
     * DiskCache.class lock is held.
     */
    private int references = 0;

    private static final int MIN_DISK_CACHE_SIZE = 1024 * 1024 * 5;//5MB
    private static final int MAX_DISK_CACHE_SIZE = 1024 * 1024 * 50;//50MB

    private DiskCache(Context context){
        this.context = context;
        try {
            // If no directory is found or opening fails, diskLruCache stays null, so reads return
            // null and saves return false.
            File diskCacheDir = getDiskCacheDir(context, FONTS);
            if(diskCacheDir!=null){
                if (!diskCacheDir.exists()) {
                    diskCacheDir.mkdirs();
                }
                long diskCacheSize = calculateDiskCacheSize(diskCacheDir);
                // Keying the cache on the app version code makes DiskLruCache discard old entries
                // after an app update. Each entry holds one value, the font bytes at index 0.
                diskLruCache = DiskLruCache.open(diskCacheDir,getAppVersion(context),1,diskCacheSize);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The unlocked check only skips the first lock. The count must change under the lock, so the
     * second block re-checks and increments there. Storing the application context keeps the
     * caller's Activity from being held.
     */
    public static DiskCache getInstance(@NonNull Context context){
        if(singleton == null){
            synchronized (DiskCache.class){
                if(singleton==null){
                    singleton = new DiskCache(context.getApplicationContext());
                }
            }
        }
        synchronized (DiskCache.class){
            if(singleton==null){
                singleton = new DiskCache(context.getApplicationContext());
            }
            singleton.references++;
            return singleton;
        }
    }

    private int getAppVersion(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(LOG_TAG, Log.getStackTraceString(ex));
            return 1;
        }
    }

    /**
     * Prefers the external cache dir while storage is mounted and falls back to the internal one.
     * It returns null only when both are unavailable.
     */
    private File getDiskCacheDir(Context context, String uniqueName){
        File externalCacheDir = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalCacheDir = context.getExternalCacheDir();
        }
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        return externalCacheDir == null ? null : new File(externalCacheDir.getPath() + File.separator + uniqueName);
    }

    /**
     * Takes 1/50 of the volume's total size (block count times block size) and clamps it to 5–50
     * MB. For example, a 1 GiB volume gives about 20 MB, which is kept, and a 100 MB volume gives
     * 2 MB, raised to 5 MB. If StatFs rejects the path, the 5 MB default is used.
     */
    private long calculateDiskCacheSize(File dir){
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            long available = blockCount * blockSize;
            size = available / 50;
        }catch (IllegalArgumentException e){
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public synchronized Typeface readFromCache(String uri){
        // File I/O is refused on the main thread with IllegalStateException instead of being
        // logged.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Method must not be called in main thread");
        }
        Typeface typeface = null;
        if(diskLruCache!=null){
            InputStream inputStream;
            ByteArrayOutputStream byteArrayOutputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(uri);
                // A null snapshot is a cache miss, and the method returns null.
                if(snapshot != null ){
                    inputStream = snapshot.getInputStream(0);
                    try {
                        // Typeface.createFromFile reads from a file. So the cached bytes are
                        // buffered in memory, written to a temporary .ttf in the app's private
                        // temp dir, and that file is deleted once the Typeface is built.
                        File tempDir = context.getDir("temp", Context.MODE_PRIVATE);
                        if (!tempDir.exists()){
                            tempDir.mkdir();
                        }
                        int nRead;
                        byte[] data = new byte[16384];
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                            byteArrayOutputStream.write(data, 0, nRead);
                        }
                        byteArrayOutputStream.flush();
                        File file = new File(tempDir, uri +"-font-tmp.ttf");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                        bufferedOutputStream.write(byteArrayOutputStream.toByteArray());
                        bufferedOutputStream.flush();
                        typeface = Typeface.createFromFile(file);
                        file.delete();
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, Log.getStackTraceString(ex));
                    } finally{
                        try {
                            if (inputStream != null) inputStream.close();
                            if (byteArrayOutputStream != null) byteArrayOutputStream.close();
                            if (bufferedOutputStream != null) bufferedOutputStream.close();
                        } catch (IOException ex) {
                            Log.e(LOG_TAG, Log.getStackTraceString(ex));
                        }
                    }
                 }
            } catch (IOException ex) {
                Log.e(LOG_TAG, Log.getStackTraceString(ex));
            }
        }
        return typeface;
    }

    /**
     * Copies the stream into an editor for uri, then commits if the whole copy succeeded and
     * aborts otherwise, so no partial entry is published. DiskLruCache returns a null editor while
     * another edit of the same key is open, which yields false. The caller's stream is closed
     * whenever the cache is open.
     */
    public synchronized boolean saveToCache(String uri, InputStream inputStream){
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Method must not be called in main thread");
        }
        boolean saveSuccess = false;
        if(diskLruCache!=null && inputStream != null){
            BufferedOutputStream outputStream = null;
            BufferedInputStream bufferedInputStream = null;
            DiskLruCache.Editor editor = null;
            try {
                editor = diskLruCache.edit(uri);
                if(editor!=null){
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    outputStream = new BufferedOutputStream(editor.newOutputStream(0));
                    int nRead;
                    byte[] data = new byte[16384];
                    while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                        outputStream.write(data, 0, nRead);
                    }
                    outputStream.flush();
                    saveSuccess = true;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (bufferedInputStream != null) bufferedInputStream.close();
                    if (outputStream!= null) outputStream.close();
                } catch (IOException ex) {
                    Log.e(LOG_TAG, Log.getStackTraceString(ex));
                }
                try {
                    if (editor != null) {
                        if(saveSuccess){
                            editor.commit();
                        }else {
                            editor.abort();
                        }
                    }
                    // Flushing writes the journal, so the commit or abort is recorded on disk
                    // before close.
                    diskLruCache.flush();
                } catch (IOException ex) {
                    Log.e(LOG_TAG, Log.getStackTraceString(ex));
                }
            }
        }
        return saveSuccess;
    }

    /**
     * Each getInstance must be paired with one shutdown. The last shutdown closes the cache and
     * clears the singleton. A surplus call is clamped back to zero. If close throws, the fields
     * are left in place and the error is only logged.
     */
    public void shutdown(){
        synchronized (DiskCache.class){
            references--;
            if(references == 0){
                try {
                    if (diskLruCache != null) diskLruCache.close();
                    context = null;
                    diskLruCache = null;
                    singleton = null;
                } catch (IOException e) {
                    Log.e(LOG_TAG, Log.getStackTraceString(e));
                }
            }
            if(references < 0) references=0;
        }
    }

}
