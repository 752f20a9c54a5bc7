/*
 * Keeps the timestamp of the last query for each column id. Values are stored in private
 * SharedPreferences, keyed by the id as a string, with an in-memory map in front. Reads fill the
 * map on the first lookup, and writes update the map and the prefs together. destroy drops the
 * singleton, so the next instance() call opens the prefs again.
 */
package com.taobao.headline.mtop;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 保存各栏目上一次数据请求的时间戳
 */
public final class LastTimestampStore {

    private static final String SP_NAME_STIMESTAMP = "headline_pref_share_timestamp";

    private static volatile LastTimestampStore __instance;

    private SharedPreferences mSharePref;
    private HashMap<Integer /*ColumnId*/, Long /*timestamp*/> mCacheMap = new HashMap<>();

    private LastTimestampStore(Context context) {
        // Uses the application context so the singleton does not hold on to the caller's context.
        mSharePref = context.getApplicationContext()
                .getSharedPreferences(SP_NAME_STIMESTAMP, Context.MODE_PRIVATE);
    }

    public static LastTimestampStore instance(Context context) {
        if (__instance == null) {

            synchronized (LastTimestampStore.class) {
                if (__instance == null) {
                    __instance = new LastTimestampStore(context);
                }
            }
        }
        return __instance;
    }

    public long getLastQueryTimestamp(int columnId) {
        long ret = 0L;
        // A miss reads prefs with a default of 0 and caches that value too, so a column never
        // saved returns 0 without further prefs reads.
        if (!mCacheMap.containsKey(columnId)) {
            ret = mSharePref.getLong(String.valueOf(columnId), 0L);
            mCacheMap.put(columnId, ret);
        } else {
            ret = mCacheMap.get(columnId);
        }
        return ret;
    }

    public void saveLastQueryTimestamp(int columnId, long timestamp) {
        mCacheMap.put(columnId, timestamp);
        // apply() writes to disk in the background; the map already holds the new value for the
        // next read.
        mSharePref.edit().putLong(String.valueOf(columnId), timestamp).apply();
    }

    public static void destroy() {
        if (__instance != null) {
            __instance.destroyImpl();
            __instance = null;
        }
    }

    private void destroyImpl() {
        this.mCacheMap.clear();
        this.mSharePref = null;
    }
}
