/*
 * Backs PageCacheProvider with two stores. Page lists are saved and read through a
 * Base64-converting DiskCache kept under the app cache directory. Read-feed records are handled
 * through ORMLite's asynchronous Feed DAO on read_feed_table. The disk cache is built once in the
 * constructor and shared by save, saveAsynchronous, get and release. Each database method instead
 * fetches the DatabaseHelper from OpenHelperManager and releases it in its own finally block. Two
 * small adapter classes forward the library's result callbacks to the PageCacheProvider callback
 * interfaces.
 */
package com.taobao.android.headline.main.provider;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousBaseDaoImpl;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.PageCacheProvider;
import com.taobao.android.headline.main.cache.DatabaseHelper;
import com.taobao.headline.cache.ICache;
import com.taobao.headline.cache.converter.ObjectBase64Converter;
import com.taobao.headline.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 *
 * <pre>
 *     可提供两种接口
 *     1. 磁盘缓存接口
 *     2. 数据库缓存
 * </pre>
 */
public class PageCacheProviderImpl implements PageCacheProvider {
    /**
     * Caps how many rows queryCacheFeeds reads.
     */
    private static final int MAX_VOTE_PERSIST_NUM = 1000;
    /**
     * Stays null if the builder throws IOException. save then returns false, get returns null, and
     * saveAsynchronous and release do nothing.
     */
    private DiskCache<List> cache;

    public PageCacheProviderImpl() {
        final Context context = BaseConfig.instance().getGlobalContext();
        try {

            // The cache lives in the firstPageData folder under the app cache dir, and entries are
            // serialized through ObjectBase64Converter.
            cache = new DiskCache.Builder(context)
                    //指定cache目录为 /data/data/packagename/cache/firstPageData
                    .setCacheBaseDir(new File(context.getCacheDir() + "/firstPageData"))
                    .setDiskCacheConverter(new ObjectBase64Converter())
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean save(String key, List data) {
        if (cache == null) {
            return false;
        }
        return cache.put(key, data);
    }

    @Override
    public void saveAsynchronous(final String key, List data, final PageCacheProvider.ICacheWriteCallback<String> cacheWriteCallback) {
        if (cache != null) {
            // When the cache is null, the caller's callback is never invoked.
            cache.put(key, data, new CacheWriteCallback(cacheWriteCallback));
        }
    }

    /**
     * Wraps the provider-level callback so the disk cache can report its result map; a null
     * wrapped callback is ignored.
     */
    public class CacheWriteCallback implements ICache.ICacheWriteCallback {
        PageCacheProvider.ICacheWriteCallback callback;

        CacheWriteCallback(PageCacheProvider.ICacheWriteCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCacheWrite(Map resultMap) {
            if (callback != null) {
                callback.onCacheWrite(resultMap);
            }
        }
    }

    @Override
    public List get(String key) {
        if (cache == null) {
            return null;
        }
        return cache.get(key);
    }

    @Override
    public HashSet queryCacheFeeds() {
        // If the query fails, this set is returned empty or with only the rows parsed so far.
        HashSet<ReadCache> statusCache = new HashSet<ReadCache>();
        // Every getHelper in this class is paired with a releaseHelper in finally.
        AsynchronousRuntimeExceptionDao<Feed, Long> feedAsynchronousRuntimeDao = OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {
            // Selects feeds whose last_read_time falls within the last five days, at most
            // MAX_VOTE_PERSIST_NUM rows. Columns are read by position below in the order feed_id,
            // form, last_read_time.
            GenericRawResults<String[]> results = feedAsynchronousRuntimeDao.queryRaw("select feed_id, form, last_read_time from read_feed_table where (last_read_time > date('now','-5 day')) limit"+" "+MAX_VOTE_PERSIST_NUM);
            if(results!=null){
                List<String[]> feedIds = results.getResults();
                if(feedIds!=null && !feedIds.isEmpty()){
                    for(String[] s:feedIds){
                        // Each row is parsed in its own try, so one malformed row is skipped
                        // without losing the others.
                        try {

                            ReadCache cache = new ReadCache();
                            cache.feedId = Long.parseLong(s[0]);
                            cache.form = Integer.parseInt(s[1]);
                            // Keeps only the text before the first whitespace. A timestamp written
                            // as a date, a space and a time thus keeps only the date.
                            cache.date = s[2].split("\\s+")[0];
                            statusCache.add(cache);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }
        return statusCache;
    }

    @Override
    public void createOrUpdateFeeds(Feed data) {
        AsynchronousRuntimeExceptionDao<Feed, Long> dao = OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {
            // The write is queued asynchronously, and its outcome is only logged when a row was
            // created or updated.
            dao.createOrUpdate(data, new AsynchronousBaseDaoImpl.OnResultCallback<Dao.CreateOrUpdateStatus>() {
                @Override
                public void onReturn(Dao.CreateOrUpdateStatus result) {
                    if (result.isCreated() || result.isUpdated()) {
                        LogTimber.e("done");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            OpenHelperManager.releaseHelper();
        }
    }

    @Override
    public void release() {
        if (cache != null) {
            // Only the disk cache is flushed; the database helper is not touched here.
            cache.flush();
        }

    }

    @Override
    public void clearOldCache() {
        AsynchronousRuntimeExceptionDao<Feed, Long> dao = OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {
            // Removes read records older than two months. The raw result is only closed.
            dao.queryRaw("delete from read_feed_table where (last_read_time < date('now','-2 month'))",new AsynchronousBaseDaoImpl.OnResultCallback<GenericRawResults<String[]>>() {
                @Override
                public void onReturn(GenericRawResults<String[]> result) {
                    try {
                        result.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            OpenHelperManager.releaseHelper();
        }
    }


    @Override
    public void querySqliteFootPrint(Calendar day, IMonthSQLiteResultCallback iCallback) {
        AsynchronousRuntimeExceptionDao<Feed, Long> dao = OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {

            // The window runs from day up to, not including, exactly one day later.
            Date sqlLeftDate = new Date(day.getTimeInMillis());
            // Clones the calendar so the caller's day is not shifted. Worked example: a day set to
            // 15:30 gives a window from 15:30 to 15:30 the next day, not a calendar day.
            Calendar rightCalendar = (Calendar) day.clone();
            rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date sqlRightDate = new Date(rightCalendar.getTimeInMillis());
            QueryBuilder<Feed, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().ge("last_read_time", sqlLeftDate).and().lt("last_read_time", sqlRightDate);
            // The callback receives at most one matching feed.
            queryBuilder.limit(1L);
            MonthSQLiteResultCallback callback = new MonthSQLiteResultCallback(iCallback);
            // Runs asynchronously, and results arrive through MonthSQLiteResultCallback rather
            // than a return value.
            dao.query(queryBuilder.prepare(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OpenHelperManager.releaseHelper();
        }

    }


    @Override
    public List<Feed> queryRead(Calendar mDay) {
        AsynchronousRuntimeExceptionDao<Feed, Long> dao = OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();

        // Stays null when building or running the query throws.
        List<Feed> result = null;
        try {

            try {
                SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
                df.format(mDay.getTime());
                Date sqlLeftDate = new Date(mDay.getTimeInMillis());
                Calendar rightCalendar = (Calendar) mDay.clone();
                rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
                Date sqlRightDate = new Date(rightCalendar.getTimeInMillis());
                Where<Feed, Long> where = dao.queryBuilder().where();
                where.ge("last_read_time", sqlLeftDate).and().lt("last_read_time", sqlRightDate);
                // Runs synchronously and returns every feed read in the one-day window starting at
                // mDay, using the same window rule as querySqliteFootPrint.
                result = dao.query(where.prepare());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            OpenHelperManager.releaseHelper();
        }
        return result;
    }



    /**
     * Forwards the DAO's query result to the provider callback; a null callback ignores the
     * result.
     */
    public static class MonthSQLiteResultCallback implements AsynchronousBaseDaoImpl.OnResultCallback<List<Feed>> {
        PageCacheProvider.IMonthSQLiteResultCallback callback;

        MonthSQLiteResultCallback(PageCacheProvider.IMonthSQLiteResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReturn(List<Feed> result) {
            if (callback != null) {
                callback.onReturn(result);
            }
        }
    }

}
