/*
 * Keeps the last feed query timestamp for each column in private SharedPreferences, with an
 * in-memory map in front of it. It is a process-wide singleton that destroy can drop and the next
 * instance call rebuilds.
 */
package com.taobao.android.headline.home.mtop;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class LastTimestampStore {
    private static final String SP_NAME_STIMESTAMP = "headline_pref_share_timestamp";

    private static volatile LastTimestampStore __instance;

    private SharedPreferences mSharePref;

    private HashMap<Integer, Long> mCacheMap = new HashMap<>();

    private LastTimestampStore(Context context) {
        // Uses the application context, so the singleton holds no activity; later instance calls
        // ignore the Context they pass.
        mSharePref = context.getApplicationContext().getSharedPreferences(SP_NAME_STIMESTAMP, Context.MODE_PRIVATE);
    }

    public static LastTimestampStore instance(Context context) {
        if (null == __instance) {
            synchronized (LastTimestampStore.class) {
                if (null == __instance) {
                    __instance = new LastTimestampStore(context);
                }
            }
        }

        return __instance;
    }

    public long getLastQueryTimestamp(int columnId) {
        long lastTimestamp = 0;
        if (!mCacheMap.containsKey(columnId)) {
            // A column that was never saved reads as 0, and that 0 is cached too, so preferences
            // are read once per column; for example, column 7 is stored under the key "7".
            lastTimestamp = mSharePref.getLong(String.valueOf(columnId), 0l);
            mCacheMap.put(columnId, lastTimestamp);
        } else {
            lastTimestamp = mCacheMap.get(columnId);
        }

        return lastTimestamp;
    }

    public void saveLastQueryTimestamp(int columnId, long lastTimestamp) {
        mCacheMap.put(columnId, lastTimestamp);
        // The map changes at once, and apply writes to disk in the background.
        mSharePref.edit().putLong(String.valueOf(columnId), lastTimestamp).apply();
    }

    public static void destroy() {
        if (null == __instance) {
            return;
        }
        __instance.destroyImpl();
        // The next instance call builds a new store that reloads from preferences.
        __instance = null;
    }

    private void destroyImpl() {
        mCacheMap.clear();

        mSharePref = null;
    }
}
