/*
 * Keeps a process-wide, in-memory record of which feeds were read and which were voted on, plus a
 * long-to-long map stored under the magazine key. init must run before getInstance, which
 * otherwise throws. The constructor loads the read set from the page cache provider and the vote
 * and magazine data from a private SharedPreferences file. Read marks are passed to the page cache
 * as they happen. Votes and magazine entries reach preferences only when saveAndClearCache
 * schedules a background write. Read and vote lookups return false or zero when their set is null.
 */
package com.taobao.android.headline.home.model.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.PageCacheProvider;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.home.home.adapter.FeedForm;

import java.sql.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeedStatusManager {

    private static final String FILE_NAME = "headline_vote_file";
    private static final String KEY_MAGAZINE = "headline_magazine";

    private static final String KEY_VOTE = "headline_vote";
    /**
     * Upper bound on how many vote ids one save writes; the ids beyond it are dropped.
     */
    private static final int MAX_VOTE_PERSIST_NUM = 1000;

    /**
     * The field is volatile so that the unsynchronized null checks in init and getInstance see a
     * fully built instance published by another thread.
     */
    private static volatile FeedStatusManager __instance;

    private HashSet<PageCacheProvider.ReadCache> mStatusCache;
    private HashSet<Long> mVoteCache;
    private HashMap<Long, Long> mMagazineCache;

    private Context mContext;

    private FeedStatusManager(Context context) {
        mContext = context.getApplicationContext();
        mVoteCache = new HashSet<Long>();
        mStatusCache = PageCacheProviderProxy.queryCacheFeeds();
        mMagazineCache = new HashMap<Long, Long>();

        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Votes are stored as semicolon-terminated ids, such as "12;34;". split drops the trailing
        // empty piece, and any piece that is not a long is logged and skipped.
        String cache = sp.getString(KEY_VOTE, "");
        if (cache.length() != 0) {
            String[] status = cache.split(";");
            int length = status.length;
            for (int i = 0; i < length; ++i) {
                try {
                    long id = Long.parseLong(status[i]);
                    mVoteCache.add(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        cache = sp.getString(KEY_MAGAZINE, "");
        if (cache != null && cache.length() != 0) {
            String[] pairs = cache.split(";");
            int size = (pairs == null) ? 0 : pairs.length;
            for (int i = 0; i < size; ++i) {
                // Each entry has the form key=value. A piece without '=' gives fewer than two
                // parts and is skipped, and numbers that fail to parse are logged and skipped.
                String[] pair = pairs[i].split("=");
                if (pair != null && pair.length >= 2) {
                    try {
                        mMagazineCache.put(Long.parseLong(pair[0]), Long.parseLong(pair[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Throws instead of creating the instance, because building it needs a Context; callers must
     * run init first.
     */
    public static FeedStatusManager getInstance() {
        if (__instance == null) {
            throw new NullPointerException("feed status manager is not initialized");
        }

        return __instance;
    }

    /**
     * Double-checked locking means only the first call creates the instance, and later calls
     * ignore their context.
     */
    public static void init(Context appContext) {
        if (__instance == null) {
            synchronized (FeedStatusManager.class) {
                if (__instance == null) {
                    __instance = new FeedStatusManager(appContext);
                }
            }
        }
    }

    /**
     * Does nothing before init. It locks on the same monitor as init.
     */
    public static void saveAndClearCache() {
        if (__instance != null) {
            synchronized (FeedStatusManager.class) {
                if (__instance != null) {
                    __instance.saveAndClearCacheImpl();
                }
            }
        }
    }

    private void clearCacheImpl() {
        if (mStatusCache != null) {
            mStatusCache.clear();
        }

        if (mVoteCache != null) {
            mVoteCache.clear();
        }

        if (mMagazineCache != null) {
            mMagazineCache.clear();
        }
    }

    /**
     * Compares each entry's feedId field in turn, so the check is a linear scan over all read
     * entries.
     */
    public boolean isFeedRead(long feedId) {
        boolean isRead = false;
        if (mStatusCache != null) {
            for (PageCacheProvider.ReadCache cache : mStatusCache) {
                if (cache.feedId == feedId) {
                    isRead = true;
                    break;
                }
            }
        }
        return isRead;
    }

    /**
     * Counts read entries of the given form whose stored date string equals the timestamp
     * formatted as yyyy-MM-dd in the device's time zone. Any millisecond within the same local day
     * therefore gives the same count.
     */
    public int getReadStatusCountByDate(long millSeconds, FeedForm feedForm) {
        int count = 0;
        if (mStatusCache != null && !mStatusCache.isEmpty()) {

            for (PageCacheProvider.ReadCache cache : mStatusCache) {
                if (cache.form == feedForm.type) {
                    if (TextUtils.equals(DateFormat.format("yyyy-MM-dd", millSeconds), cache.date)) {
                        count = count + 1;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a set, possibly empty, of the
     * input feeds already marked read.
     */
    public HashSet<Feed> getBatchReadStatus(List<Feed> toCheck) {
        HashSet<Feed> readFeeds = null;
        if (toCheck != null && !toCheck.isEmpty()) {
            readFeeds = new HashSet<>();
            for (Feed feed : toCheck) {
                if (isFeedRead(feed)) {
                    readFeeds.add(feed);
                }
            }
        }

        return readFeeds;
    }

    public boolean isFeedRead(Feed feed) {
        return feed != null && isFeedRead(feed.feedId);
    }

    public void addReadFeedInMemory(Feed feed) {
        if (mStatusCache != null && feed != null && !isFeedRead(feed)) {
            // The read time is set on the caller's feed object itself, before the feed is wrapped
            // in a read entry and handed to the page cache.
            feed.lastReadTime = new Date(System.currentTimeMillis());
            mStatusCache.add(new PageCacheProvider.ReadCache(feed));
            //如果这个feed不在缓存里，把这个feed存入到缓存里
            PageCacheProviderProxy.createOrUpdateFeeds(feed);

        }
    }

    public boolean isFeedVoted(long feedId) {
        return mVoteCache != null
                && mVoteCache.contains(feedId);
    }

    /**
     * Adds the id to memory only; it reaches preferences on the next saveAndClearCache.
     */
    public void addVotedFeedInMemory(Feed feed) {
        if (mVoteCache != null
                && feed != null
                && !mVoteCache.contains(feed.feedId)) {
            mVoteCache.add(feed.feedId);
        }
    }

    private void saveAndClearCacheImpl() {
        final int voteSize = mVoteCache.size();
        // Nothing runs when the vote set is empty, so magazine entries are saved only alongside at
        // least one vote.
        if (voteSize > 0) {
            // The ids are copied on the calling thread, so votes added after this point are not
            // part of this save.
            final Long[] voteArrays = new Long[voteSize];
            if (voteSize > 0) {
                mVoteCache.toArray(voteArrays);
            }

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder voteBuffer = null;
                    int length = voteSize;
                    int backCount = Math.min(length, MAX_VOTE_PERSIST_NUM);
                    if (length > 0) {
                        voteBuffer = new StringBuilder();
                        // Keeps the last backCount ids in the set's iteration order; with 1500
                        // votes, indices 500 through 1499 are written.
                        for (int i = length - backCount; i < length; i++) {
                            voteBuffer.append(voteArrays[i]).append(";");
                        }
                    }

                    Set<Map.Entry<Long, Long>> magazineSet = new HashSet<Map.Entry<Long, Long>>();
                    // The magazine map is copied on the background thread. Entries with a key of
                    // zero or less are left out, and the rest use the key=value; format that the
                    // constructor parses.
                    magazineSet.addAll(mMagazineCache.entrySet());
                    StringBuilder magazineBuffer = new StringBuilder();
                    Iterator<Map.Entry<Long, Long>> iter = magazineSet.iterator();
                    while (iter.hasNext()) {
                        final Map.Entry<Long, Long> entry = iter.next();
                        if (entry.getKey() > 0) {
                            magazineBuffer.append(String.valueOf(entry.getKey()) + "=" + String.valueOf(entry.getValue())).append(";");
                        }
                    }

                    SharedPreferences.Editor editor = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
                    if (voteBuffer != null) {
                        editor.putString(KEY_VOTE, voteBuffer.toString());
                    }
                    if (magazineBuffer != null) {
                        editor.putString(KEY_MAGAZINE, magazineBuffer.toString());
                    }
                    editor.apply();
                }
            });
        }
    }
}
