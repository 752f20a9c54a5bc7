/*
 * Keeps in memory which feed ids have been seen and which have been voted on. Both sets are loaded
 * lazily from the Headline_feed_status preferences by the first getter or marker call.
 * saveAndClearCache copies both sets into arrays, hands them to a background CacheSaveTask and
 * drops the sets. The same arrays are kept as pending and merged into the next load, so marks the
 * background write has not stored yet still show up.
 */
package com.taobao.headline.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.task.SafeAsyncTask;
import com.taobao.tao.Globals;

import java.util.Collections;
import java.util.HashSet;

/**
 * Feed看过和没看过的本地存储
 *
 */

public final class FeedStatusCache {
    private static HashSet<String> feedStatusSet;
    private static HashSet<String> voteStatusSet;
    /**
     * Guards lazy loading; set at the start of loadCache and cleared in releaseCache, where both
     * sets are also nulled.
     */
    private static boolean cacheLoaded = false;
    // Ids handed to a background save, merged on the next load in case it has not run yet.
    private static String[] pendingFeedStatuses;
    private static String[] pendingVoteStatuses;

    private FeedStatusCache() {
    }

    private static void loadCache() {
        if (!cacheLoaded) {
            cacheLoaded = true;
            feedStatusSet = new HashSet<String>(100);
            voteStatusSet = new HashSet<String>(50);

            SharedPreferences feedStatusPref = Globals.getApplication().getSharedPreferences("Headline_feed_status",
                    Context.MODE_PRIVATE);

            // 加载feed是否看过的缓存
            String feedStatus = feedStatusPref.getString("headline_status", "");
            if (feedStatus.length() != 0) {
                // Stored form ends in ";", and split drops the trailing empty piece, e.g. "a;b;"
                // gives a and b.
                String[] statuses = feedStatus.split(";");
                for (String status : statuses) {
                    feedStatusSet.add(status);
                }
            }

            // 加载vote的缓存
            String voteStatus = feedStatusPref.getString("headline_vote", "");
            if (voteStatus.length() != 0) {
                String[] statuses = voteStatus.split(";");
                for (String status : statuses) {
                    voteStatusSet.add(status);
                }
            }

            // Pending arrays are merged once and then dropped. They hold every id from the last
            // save, so ids beyond the 100 kept in preferences come back for this session too.
            if (pendingFeedStatuses != null) {
                Collections.addAll(feedStatusSet, pendingFeedStatuses);
                pendingFeedStatuses = null;
            }
            if (pendingVoteStatuses != null) {
                Collections.addAll(voteStatusSet, pendingVoteStatuses);
                pendingVoteStatuses = null;
            }
        }
    }

    private static synchronized void releaseCache() {
        if (cacheLoaded) {
            cacheLoaded = false;

            feedStatusSet.clear();
            feedStatusSet = null;

            voteStatusSet.clear();
            voteStatusSet = null;
        }
    }

    /**
     * Feed是否看过了
     */
    public static boolean getFeedStatus(String feedId) {
        if (!cacheLoaded)
            loadCache();

        // False for any id while the set is absent, so lookups never throw here.
        return feedStatusSet != null && feedStatusSet.contains(feedId);
    }

    /**
     * 标记 Feed 为已看的
     */
    public static void markFeedStatus(String feedId) {
        if (!cacheLoaded)
            loadCache();

        if (feedStatusSet != null) {
            feedStatusSet.add(feedId);
        }
    }

    /**
     * 投票是否投过了
     */
    public static boolean getVoteStatus(String feedId) {
        if (!cacheLoaded)
            loadCache();

        // avoid nullpoint exception
        return voteStatusSet != null && voteStatusSet.contains(feedId);
    }

    /**
     * 标记vote为已投票
     */
    public static void markVoteStatus(String feedId) {
        if (!cacheLoaded)
            loadCache();

        // avoid nullpoint exception
        if (voteStatusSet != null) {
            voteStatusSet.add(feedId);
        }
    }

    /**
     * 保存缓存，并清除内存中的缓存
     */
    public static void saveAndClearCache() {
        if (cacheLoaded) {
            int feedStatusCount = feedStatusSet.size();
            int voteCount = voteStatusSet.size();

            // Nothing is saved when both sets are empty, but the cache is still released below; a
            // zero count yields a zero-length array.
            if (feedStatusCount != 0 || voteCount != 0) {
                String[] feedStatuses = new String[feedStatusCount];
                String[] voteStatuses = new String[voteCount];
                if (feedStatusCount != 0) {
                    feedStatusSet.toArray(feedStatuses);
                }
                if (voteCount != 0) {
                    voteStatusSet.toArray(voteStatuses);
                }
                // Kept until the next loadCache, covering the gap before CacheSaveTask has run.
                pendingFeedStatuses = feedStatuses;
                pendingVoteStatuses = voteStatuses;
                SafeAsyncTask.execute(new CacheSaveTask(feedStatusCount, feedStatuses, voteCount, voteStatuses));
            }

            // After this, the next getter or marker reloads from preferences plus the pending
            // arrays.
            releaseCache();
        }
    }
}
