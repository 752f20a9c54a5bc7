/*
 * Keeps in memory which feeds were read and which feeds the user voted on, loading both at
 * construction so lookups never touch storage. Read entries come from the read_feed_table rows of
 * the last five days, capped at 1000, and each new read is added to memory and then written to the
 * database. Voted feed ids come from one semicolon-separated string in SharedPreferences and are
 * written back, capped at 1000, only by saveAndClearCache, which then empties both caches. init
 * must run once before getInstance, which throws otherwise.
 */
package com.taobao.headline.model.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousBaseDaoImpl;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;
import com.taobao.headline.model.db.DatabaseHelper;

import java.sql.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 头条Feed状态缓存管理
 */
public final class FeedStatusManager {
    private static final String FILE_NAME = "headline_vote_file";
    private static final String KEY_VOTE = "headline_vote";
    /**
     * Upper bound on how many voted ids saveAndClearCacheImpl writes back to preferences.
     */
    private static final int MAX_VOTE_PERSIST_NUM = 1000;

    private Context mContext;
    /**
     * Read entries keyed by feed id, form and day together, so one feed can appear more than once
     * with different days.
     */
    private HashSet<ReadCache> mStatusCache;
    /**
     * Voted feed ids, filled from preferences at start and later by addVotedFeedInMemory.
     */
    private HashSet<Long> mVoteCache;

    private FeedStatusManager(Context context) {
        // Keeping the application context avoids holding on to whatever short-lived context the
        // caller passed in.
        mContext = context.getApplicationContext();
        mStatusCache = new HashSet<>();
        mVoteCache = new HashSet<>();
        // The helper taken here is handed back by releaseHelper in the finally block, whether the
        // query succeeds or fails.
        AsynchronousRuntimeExceptionDao<Feed, Long> feedAsynchronousRuntimeDao =
                OpenHelperManager.getHelper(mContext, DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {
            // 拉取近5天内的已读Feed，最多1000条
            GenericRawResults<String[]> results = feedAsynchronousRuntimeDao.queryRaw("select feed_id, form, last_read_time from read_feed_table where (last_read_time > date('now','-5 day')) limit 1000");
            if (results != null) {
                List<String[]> feedIds = results.getResults();
                if (feedIds != null && !feedIds.isEmpty()) {
                    for (String[] s : feedIds) {
                        // A bad row is logged and skipped, so one unparsable id or form does not
                        // stop the remaining rows from loading.
                        try {
                            ReadCache cache = new ReadCache();
                            cache.feedId = Long.parseLong(s[0]);
                            cache.form = Integer.parseInt(s[1]);
                            mStatusCache.add(cache);
                            // Only the text before the first whitespace of the stored read time is
                            // kept, so a value "D T" becomes "D"; getReadStatusCountByDate
                            // compares it with a yyyy-MM-dd string.
                            cache.date = s[2].split("\\s+")[0];
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }

        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The saved string looks like "11;12;", as built in saveAndClearCacheImpl. split drops the
        // trailing empty piece, and any piece that is not a number is logged and skipped.
        String cache = sp.getString(KEY_VOTE, "");
        if (cache.length() != 0) {
            String[] status = cache.split(";");
            for (String id : status) {
                try {
                    long l = Long.parseLong(id);
                    mVoteCache.add(l);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private volatile static FeedStatusManager sInstance;

    /**
     * Throws instead of creating the instance because construction needs a Context; call init
     * first.
     */
    public static FeedStatusManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("feed status manager is not initialized");
        }
        return sInstance;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, even if several
     * threads call init together; later calls with another context are ignored.
     */
    public static void init(Context appContext) {
        if (sInstance == null) {
            synchronized (FeedStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedStatusManager(appContext);
                }
            }
        }
    }

    private void clearCacheImpl() {
        mStatusCache.clear();
        mVoteCache.clear();
    }

    /**
     * Matches on feed id alone by scanning every entry, so any form or day counts as read, and the
     * cost grows with the cache size.
     */
    public boolean isFeedRead(long feedId) {
        if (mStatusCache != null) {
            for (ReadCache cache : mStatusCache) {
                if (cache.feedId == feedId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获得指定栏目tab下某天内的已读feed数目
     */
    public int getReadStatusCountByDate(long millSeconds, FeedForm feedForm) {
        // Formats millSeconds as yyyy-MM-dd and counts entries whose form equals feedForm.id and
        // whose stored day string is equal to it; entries with a null date never match.
        int count = 0;
        if (mStatusCache != null && !mStatusCache.isEmpty()) {
            for (ReadCache cache : mStatusCache) {
                if (cache.form == feedForm.id) {
                    if (TextUtils.equals(DateFormat.format("yyyy-MM-dd", millSeconds), cache.date)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public HashSet<Feed> getBatchReadStatus(List<Feed> toCheck) {
        // Returns null, not an empty set, when toCheck is null or empty; otherwise it returns a
        // set of the feeds found read, which may be empty.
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

    /**
     * 标记文章已读状态
     */
    public void addReadFeedInMemory(Feed feed) {
        // A feed already known as read is skipped, so the database write happens once per feed id
        // for as long as the cache holds it.
        if (feed != null && !isFeedRead(feed)) {
            // lastReadTime is set before the ReadCache is built because that constructor derives
            // the day string from it; it is also the value saved with the feed row.
            feed.lastReadTime = new Date(System.currentTimeMillis());
            mStatusCache.add(new ReadCache(feed));
            // DB-Persist直接异步写
            AsynchronousRuntimeExceptionDao<Feed, Long> dao =
                    OpenHelperManager.getHelper(mContext, DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
            try {
                // The callback only logs when a row was created or updated; if the write fails,
                // the in-memory entry stays in place.
                dao.createOrUpdate(feed, new AsynchronousBaseDaoImpl.OnResultCallback<Dao.CreateOrUpdateStatus>() {
                    @Override
                    public void onReturn(Dao.CreateOrUpdateStatus result) {
                        if (result.isCreated() || result.isUpdated()) {
                            Log.e("tag", "done");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    /**
     * 检查指定Feed的vote提交状态是否已经内存缓存
     */
    public boolean isFeedVoted(long feedId) {
        // Matches only ids loaded from preferences or added since start, and returns false after
        // saveAndClearCache has emptied the set.
        return mVoteCache != null && mVoteCache.contains(feedId);
    }

    /**
     * 添加指定Feed的vote提交状态进内存写缓存区
     */
    public void addVotedFeedInMemory(Feed feed) {
        if (mVoteCache != null && feed != null && !mVoteCache.contains(feed.feedId)) {
            mVoteCache.add(feed.feedId);
        }
    }

    /**
     * 异步将写缓存数据合并，然后缓写容量上限回退至最大{@link #MAX_VOTE_PERSIST_NUM}条
     */
    private void saveAndClearCacheImpl() {
        // The set is copied to an array here so the background task works on a snapshot that
        // clearCacheImpl below cannot empty.
        final int voteSize = mVoteCache.size();
        if (voteSize > 0) {
            final Long[] voteArrays = new Long[voteSize];
            if (voteSize > 0) {
                mVoteCache.toArray(voteArrays);
            }
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder buffer = new StringBuilder();
                    // Only the last backCount array slots are written. With 1500 ids, backCount is
                    // 1000 and i runs from 500 to 1499; with 300 ids, all are written starting at
                    // 0. The array follows HashSet iteration order, so the ids that are dropped
                    // are not chosen by age.
                    int backCount = Math.min(voteSize, MAX_VOTE_PERSIST_NUM);
                    if (voteSize > 0) {
                        for (int i = voteSize - backCount; i < voteSize; i++) {
                            buffer.append(voteArrays[i]).append(";");
                        }
                    }
                    SharedPreferences.Editor editor =
                            mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
                    // Each id is followed by ';', so ids 11 and 12 give "11;12;", which the
                    // constructor splits back apart. The whole preference value is replaced each
                    // time.
                    editor.putString(KEY_VOTE, buffer.toString()).apply();
                }
            });
        }
        // Both caches are emptied even when there are no votes. The read cache is not reloaded, so
        // on this instance isFeedRead returns false for every feed until addReadFeedInMemory adds
        // entries again.
        clearCacheImpl();
    }

    /**
     * Does nothing when init never ran; the class lock keeps this from overlapping with init.
     */
    public static void saveAndClearCache() {
        if (sInstance != null) {
            synchronized (FeedStatusManager.class) {
                if (sInstance != null) {
                    sInstance.saveAndClearCacheImpl();
                }
            }
        }
    }

    public static class ReadCache {
        public long feedId;
        public int form;
        public String date;

        ReadCache() {
        }

        /**
         * date stays null when the feed has no lastReadTime, and such an entry never matches in
         * getReadStatusCountByDate.
         */
        ReadCache(Feed feed) {
            this.feedId = feed.feedId;
            this.form = feed.form;
            if (feed.lastReadTime != null) {
                this.date = DateFormat.format("yyyy-MM-dd", feed.lastReadTime).toString();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ReadCache feedCache = (ReadCache) o;

            // Two entries are equal only when id, form and day all match, with two null days
            // counted as equal.
            return feedId == feedCache.feedId && form == feedCache.form && !(date != null ? !date.equals(feedCache.date) : feedCache.date != null);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits by xoring its high and low halves, then mixes in
            // date and form with the usual 31 multiplier, covering the same three fields equals
            // compares.
            int result = (int) (feedId ^ (feedId >>> 32));
            result = 31 * result + (date != null ? date.hashCode() : 0);
            result = 31 * result + form;
            return result;
        }

        @Override
        public String toString() {
            return "ReadCache{" +
                    "feedId=" + feedId +
                    ", date='" + date + '\'' +
                    ", form=" + form +
                    '}';
        }
    }
}
