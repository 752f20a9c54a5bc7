/*
 * Keeps a process-wide record, backed by one SharedPreferences file, of the last update time seen
 * for each magazine feed and of which days have been signed in and have shown the egg. init must
 * run before getInstance; it builds the singleton and loads the three stored strings into
 * in-memory collections. A later init reloads them from storage and replaces whatever was held in
 * memory. Reads and writes touch only the memory copies, and saveAndClearCache serializes them
 * back on a background task. Days are kept only as String.hashCode values, so lookups compare
 * hashes.
 */
package com.taobao.android.headline.home.model.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class UpdateManager {
    private static final String FILE_NAME = "headline_magazine_file";
    private static final String KEY_MAGAZINE = "headline_magazine";
    private static final String KEY_FIVE_MIN = "headline_five_min";
    private static final String KEY_EGG = "headline_egg";

    /**
     * On save, only the newest 90 sign-in hashes are written; older ones drop out of storage.
     */
    private static final int MAX_RECORD_COUNT = 90;
    /**
     * Same cap for egg days, at 12 entries.
     */
    private static final int MAX_EGG_COUNT = 12;

    /**
     * Day strings passed to recordFiveMinDay and eggFiveMinDay must match this pattern in full,
     * because String.matches anchors both ends; any other string is ignored.
     */
    private static final String DATE_FORMAT = "\\d{1,4}.\\d{1,2}\\.\\d{1,2}";

    /**
     * Set to the application context, so the singleton does not hold on to the context its caller
     * passed in.
     */
    private Context mContext;

    /**
     * Maps feed id to last seen update time; it is loaded from and saved as "id=time;" pairs.
     */
    private HashMap<Long, Long> mMagazineCache;
    private ArrayList<Integer> mSignRecord;
    private ArrayList<Integer> mEggRecord;

    private static volatile UpdateManager __instance;

    /**
     * Throws instead of creating lazily because construction needs a Context; callers must call
     * init first.
     */
    public static UpdateManager getInstance() {
        if (__instance == null) {
            throw new NullPointerException("feed status manager is not initialized");
        }
        return __instance;
    }

    public static void init(Context context) {
        if (__instance == null) {
            synchronized (UpdateManager.class) {
                if (__instance == null) {
                    __instance = new UpdateManager(context);
                }
            }
        } else {
            // A repeated init re-reads storage into fresh collections, so changes that were not
            // yet saved are replaced.
            __instance.fillData(context);
        }
    }

    public static void saveAndClearCache() {
        if (__instance != null) {
            synchronized (UpdateManager.class) {
                if (__instance != null) {
                    __instance.saveAndClearCacheImpl();
                }
            }
        }
    }

    private UpdateManager(Context context) {
        mContext = context.getApplicationContext();
        fillData(mContext);
    }

    /**
     * Parsing is lenient: each bad entry is printed and skipped, and the load goes on. For
     * example, a stored magazine string "12=34;x=5;7" yields only 12 mapped to 34, since "x" fails
     * to parse and "7" has no value part.
     */
    private void fillData(Context context) {
        mMagazineCache = new HashMap<>();
        mSignRecord = new ArrayList<>();
        mEggRecord = new ArrayList<>();

        // A missing key reads as an empty string, which the length checks below treat as nothing
        // stored.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String magazine = sp.getString(KEY_MAGAZINE, "");
        if (magazine != null && magazine.length() != 0) {
            String[] items = magazine.split(";");
            int count = items == null ? 0 : items.length;
            for (int i = 0; i < count; i++) {
                String item = items[i];
                String[] data = item.split("=");
                if (data != null && data.length >= 2) {
                    try {
                        mMagazineCache.put(Long.parseLong(data[0]), Long.parseLong(data[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String fiveMinutes = sp.getString(KEY_FIVE_MIN, "");
        if (fiveMinutes != null && fiveMinutes.length() != 0) {
            String[] items = fiveMinutes.split(";");
            int count = items == null ? 0 : items.length;
            for (int i = 0; i < count; i++) {
                String item = items[i];
                if (item != null) {
                    try {
                        mSignRecord.add(Integer.parseInt(item));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String egg = sp.getString(KEY_EGG, "");
        if (egg != null && egg.length() != 0) {
            String[] items = egg.split(";");
            int count = items == null ? 0 : items.length;
            for (int i = 0; i < count; i++) {
                String item = items[i];
                if (item != null) {
                    try {
                        mEggRecord.add(Integer.parseInt(item));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Empties the three collections in place and keeps the same instances.
     */
    private void clearCacheImpl() {
        if (mMagazineCache != null) {
            mMagazineCache.clear();
        }
        if (mSignRecord != null) {
            mSignRecord.clear();
        }
        if (mEggRecord != null) {
            mEggRecord.clear();
        }
    }

    // ---------------------------------------magazine-------------------------------------

    public void addMagazineLastTime(long feedId, long lastTime) {
        // Non-positive feed ids are ignored, and an existing entry for the id is overwritten with
        // the new time.
        if (mMagazineCache != null && feedId > 0) {
            mMagazineCache.put(feedId, lastTime);
        }
    }

    // 没有记录或者有新杂志返回true
    public boolean isMagazineNewer(long feedId, long updateTime) {
        // Also true for a non-positive feed id. With a stored time of 100, an updateTime of 100
        // gives false and 101 gives true.
        boolean result = true;
        if (mMagazineCache != null && feedId > 0) {
            Long lastTime = mMagazineCache.get(feedId);
            if (lastTime != null) {
                result = updateTime > lastTime;
            }
        }
        return result;
    }

    // ---------------------------------------sign-------------------------------------

    // 签到
    public boolean isTheDayRecorded(String day) {
        if (day != null && !TextUtils.isEmpty(day)) {
            // Only the hash is compared, matching what recordFiveMinDay stores; the date pattern
            // is not checked here.
            return mSignRecord.contains(day.hashCode());
        }
        return false;
    }

    // 日计划签到，存储hash值
    public void recordFiveMinDay(String day) {
        if (day != null && !TextUtils.isEmpty(day) && day.matches(DATE_FORMAT)) {
            int dayHash = day.hashCode();
            // Duplicate days are skipped, so each hash appears at most once and the list stays in
            // first-recorded order.
            if (!mSignRecord.contains(dayHash)) {
                mSignRecord.add(dayHash);
            }
        }
    }

    // 已彩蛋
    public boolean isTheDayEgg(String day) {
        if (day != null && !TextUtils.isEmpty(day)) {
            return mEggRecord.contains(day.hashCode());
        }
        return false;
    }

    // 日计划彩蛋，存储hash值
    public void eggFiveMinDay(String day) {
        if (day != null && !TextUtils.isEmpty(day) && day.matches(DATE_FORMAT)) {
            int dayHash = day.hashCode();
            if (!mEggRecord.contains(dayHash)) {
                mEggRecord.add(dayHash);
            }
        }
    }

    private void saveAndClearCacheImpl() {
        // The write runs off the calling thread. The magazine entries and both record lists are
        // copied on the calling thread first, and the task reads only those copies.
        final HashMap<Long, Long> magazineCopy = new HashMap<>(mMagazineCache);
        final ArrayList<Integer> signCopy = new ArrayList<>(mSignRecord);
        final ArrayList<Integer> eggCopy = new ArrayList<>(mEggRecord);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The entries are copied into a HashSet, so the order of the written pairs is
                // unspecified; loading rebuilds a map, so order does not matter there.
                Set<Map.Entry<Long, Long>> entrySet = new HashSet<>();
                entrySet.addAll(magazineCopy.entrySet());

                StringBuilder buffer = new StringBuilder();
                for (Iterator<Map.Entry<Long, Long>> it = entrySet.iterator(); it.hasNext(); ) {
                    Map.Entry<Long, Long> entry = it.next();
                    if (entry.getKey() > 0) {
                        buffer.append(String.valueOf(entry.getKey()) + "=" + String.valueOf(entry.getValue()))
                                .append(";");
                    }
                }

                SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // When nothing qualifies, the key is left untouched and the string stored earlier
                // stays in place; the same holds for the two lists below.
                if (buffer != null && buffer.length() > 0) {
                    editor.putString(KEY_MAGAZINE, buffer.toString());
                }

                StringBuilder recordBuffer = new StringBuilder();
                int count = signCopy.size();
                // Keeps the tail of the list. With 100 sign hashes, wantCount is 90 and the loop
                // runs i from 10 to 99, writing the 90 most recently added; with 40 it writes all
                // 40.
                int wantCount = Math.min(count, MAX_RECORD_COUNT);
                if (count > 0) {
                    for (int i = count - wantCount; i < count; i++) {
                        recordBuffer.append(signCopy.get(i)).append(";");
                    }
                }
                if (recordBuffer != null && recordBuffer.length() > 0) {
                    editor.putString(KEY_FIVE_MIN, recordBuffer.toString());
                }

                StringBuilder eggBuffer = new StringBuilder();
                count = eggCopy.size();
                wantCount = Math.min(count, MAX_EGG_COUNT);
                if (count > 0) {
                    for (int i = count - wantCount; i < count; i++) {
                        eggBuffer.append(eggCopy.get(i)).append(";");
                    }
                }
                if (eggBuffer != null && eggBuffer.length() > 0) {
                    editor.putString(KEY_EGG, eggBuffer.toString());
                }

                // All three keys go out through one editor; apply updates the in-memory
                // preferences at once and writes to disk asynchronously.
                editor.apply();

            }
        });
    }

}
