/*
 * Contract for disk-backed page caching: lists are saved and loaded by key, either blocking or
 * through a callback. It also covers feed read-history queries by day or month, and cache cleanup.
 * ReadCache is a value key for one read feed, made of its id, form and read day.
 */
package com.taobao.android.headline.common.provider;

import android.text.format.DateFormat;

import com.taobao.android.headline.common.model.feed.Feed;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 页面缓存provider
 * SDK会将页面展示的数据使用保存至磁盘，以便在无网络的情况下能够继续展示之前的数据
 */
public interface PageCacheProvider {

    /**
     * 保存数据至磁盘，切勿在主线程中调用
     * @param key 存储标识key
     * @param data 里面的集合数据可序列化(implements Serializable)
     * @return true磁盘存储成功
     * @see #saveAsynchronous(String, java.util.List, ICacheWriteCallback)
     */
    boolean save(String key, List data);

    /**
     * Non-blocking form of save. Results come back through the callback as a map from each key to
     * whether its write succeeded.
     */
    void saveAsynchronous(String key,List data,ICacheWriteCallback<String> cacheWriteCallback);

    interface ICacheWriteCallback<K> {
        public void onCacheWrite(Map<K, Boolean> results);
    }

    /**
     * 从磁盘获取数据
     * 注意：此方法属于耗时操作，当前线程调用会阻塞当前线程
     * 切勿在主线程调用
     * @param key 存储标识key,数据在没有置为null失效之前有效
     * @return 存储标识key对应的的数据集合
     */
    List get(String key);


    static class ReadCache {
        public long feedId;
        public String date;
        public int form;

        public ReadCache() {}

        public ReadCache(Feed feed) {
            this.feedId = feed.feedId;
            this.form = feed.form;
            // date stays null when the feed has no lastReadTime; equals and hashCode then treat
            // two null dates as equal.
            if (feed.lastReadTime != null) {
                // The yyyy-MM-dd pattern drops the time of day, so reads at 09:00 and 21:00 on the
                // same day give equal ReadCache values.
                this.date = DateFormat.format("yyyy-MM-dd", feed.lastReadTime).toString();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ReadCache feedCache = (ReadCache) o;

            if (feedId != feedCache.feedId) return false;
            if (form != feedCache.form) return false;
            return date != null ? date.equals(feedCache.date) : feedCache.date == null;

        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int by XORing its high and low halves, then mixes in
            // date and form with the multiplier 31, the same fields that equals compares.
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


    HashSet queryCacheFeeds();

    void querySqliteFootPrint(Calendar calendar, IMonthSQLiteResultCallback callback);

    List<Feed> queryRead(Calendar mDay);

    void createOrUpdateFeeds(Feed changedFeed);

    void release();

    void clearOldCache();

    interface IMonthSQLiteResultCallback {
       public void onReturn(List<Feed> list);
    }

}
