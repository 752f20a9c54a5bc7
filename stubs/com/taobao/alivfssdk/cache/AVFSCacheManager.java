// Stand-in for the AVFS cache SDK's manager: one cache per module, under the application's files dir.
package com.taobao.alivfssdk.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, AVFSCache> mCaches = new HashMap<String, AVFSCache>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized AVFSCache cacheForModule(String module) {
        AVFSCache cache = mCaches.get(module);
        if (cache == null) {
            Context context = currentApplication();
            if (context == null) {
                return null;
            }
            cache = new AVFSCache(new File(new File(context.getFilesDir(), "AVFSCache"), module));
            mCaches.put(module, cache);
        }
        return cache;
    }

    /** The SDK is called without a context, so it asks the platform for the running application. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
