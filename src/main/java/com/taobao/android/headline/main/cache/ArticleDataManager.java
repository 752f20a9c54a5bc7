/*
 * Keeps a per-day article record in the ORMLite SQLite database and remembers the most recently
 * loaded one in memory. The first call to instance() builds the single shared manager, and
 * building it deletes rows whose show_date is more than seven days old. Every database method
 * borrows the helper from OpenHelperManager and hands it back in a finally block, so acquire and
 * release calls stay paired even when the DAO throws. Dates are matched on an eight-digit
 * year-month-day string built from the millisecond time. Saving writes that string and the Date
 * onto the row, and queryArticleOfDate looks rows up by the same string.
 */
package com.taobao.android.headline.main.cache;

import android.content.Context;
import android.text.format.DateFormat;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

import java.util.Date;

public class ArticleDataManager {
    private static final String DATE_FORMAT = "yyyyMMdd";
    /**
     * Volatile so the double-checked locking in instance() publishes a fully built manager to
     * other threads.
     */
    private static volatile ArticleDataManager __instance = null;

    /**
     * The application context is held rather than the caller's, so an Activity passed to
     * instance() is not kept alive by the singleton.
     */
    private Context appContext;
    /**
     * Shared cache of the last query result or explicit set; volatile so readers on other threads
     * see the latest assignment.
     */
    private volatile ArticleOfTheDay articleOfToday;

    private ArticleDataManager(Context context) {
        appContext = context.getApplicationContext();
        AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> articleOfTheDayLongAsynchronousRuntimeExceptionDao = OpenHelperManager.getHelper(appContext, DatabaseHelper.class).getArticleAsynchronousRuntimeDao();
        try {
            // The cutoff uses SQLite's date('now','-7 day'), which is computed in UTC. Any failure
            // is swallowed, so a missing table leaves construction to complete normally.
            articleOfTheDayLongAsynchronousRuntimeExceptionDao.executeRaw("delete from article_of_day where (show_date < date('now','-7 day'))");
        } catch (Exception e) {
            //Ignore
        } finally {
            // Balances the getHelper call above; OpenHelperManager counts these pairs to decide
            // when the helper closes.
            OpenHelperManager.releaseHelper();
        }
    }

    public static ArticleDataManager instance(Context context) {
        if (__instance == null) {
            synchronized (ArticleDataManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a manager and each running the purge.
                if (__instance == null) {
                    __instance = new ArticleDataManager(context);
                }
            }
        }

        return __instance;
    }

    public ArticleOfTheDay queryArticleOfDate(long millseconds) {
        AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> articleOfTheDayLongAsynchronousRuntimeExceptionDao = OpenHelperManager.getHelper(appContext, DatabaseHelper.class).getArticleAsynchronousRuntimeDao();

        // DateFormat.format applies the device's local time zone. Two times on the same local day
        // therefore map to the same key, and that key is the one saveArticleOfDate stores.
        String date = DateFormat.format(DATE_FORMAT, millseconds).toString();
        Where<ArticleOfTheDay, Long> where = articleOfTheDayLongAsynchronousRuntimeExceptionDao.queryBuilder().where();
        try {
            where.eq("show_date_str", date);
            // queryForFirst yields null when no row matches, which clears the cached article. If
            // the query throws instead, the field keeps its previous value and that older value is
            // returned.
            articleOfToday = articleOfTheDayLongAsynchronousRuntimeExceptionDao.queryForFirst(where.prepare());
        } catch (Exception e) {
            // Ignore
        } finally {
            OpenHelperManager.releaseHelper();
        }

        return articleOfToday;
    }

    public ArticleOfTheDay getArticleOfToday() {
        return articleOfToday;
    }

    public void setArticleOfToday(ArticleOfTheDay articleOfToday) {
        this.articleOfToday = articleOfToday;
    }

    public static void destroy() {
        // Only drops the reference; the next instance() call builds a new manager and runs the
        // seven-day purge again.
        if (__instance != null) {
            __instance = null;
        }
    }

    public void saveArticleOfDate(long millseconds, ArticleOfTheDay feed) {
        String date = DateFormat.format(DATE_FORMAT, millseconds).toString();
        // Both date fields are overwritten before the write, so the stored key always matches the
        // time passed in rather than whatever the caller set.
        feed.showDate = new Date(millseconds);
        feed.showDateString = date;
        AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> articleOfTheDayLongAsynchronousRuntimeExceptionDao = OpenHelperManager.getHelper(appContext, DatabaseHelper.class).getArticleAsynchronousRuntimeDao();
        try {
            // createOrUpdate inserts or replaces by the entity id. Errors are ignored, so the
            // caller cannot tell whether the row was written.
            articleOfTheDayLongAsynchronousRuntimeExceptionDao.createOrUpdate(feed);
        } catch (Exception e) {
            //Ignore
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
