/*
 * Process-wide singleton that keeps the daily article in memory and in an ORMLite table. Creating
 * it deletes rows whose show_date is more than seven days old. queryArticleOfDate finds a row by
 * its yyyyMMdd string and caches it as the current article. saveArticleOfDate stamps both date
 * fields and upserts the row. Each database access acquires the helper and releases it in finally,
 * keeping the two balanced. Errors are swallowed.
 */
package com.taobao.headline.article.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.taobao.headline.model.base.ArticleOfTheDay;
import com.taobao.headline.model.db.DatabaseHelper;

import java.util.Date;

public class ArticleDataManager {
	private static final String DATE_FORMAT      = "yyyyMMdd";

	/**
	 * Double-checked locking needs volatile here, so other threads never see a half-built
	 * instance.
	 */
	private volatile static ArticleDataManager __instance;
	private                 Context            appContext;

	private volatile ArticleOfTheDay articleOfToday;

	private ArticleDataManager(Context context) {
		// Holding the application context keeps the singleton from retaining an activity.
		this.appContext = context.getApplicationContext();
		// drop stored articles older than seven days
		final AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> aotDao =
				((DatabaseHelper) OpenHelperManager.getHelper(appContext,
				                                              DatabaseHelper.class))
						.getArticleAsynchronousRuntimeDao();
		try {
			// If the delete fails, the error is ignored and old rows stay until the next instance
			// is created.
			aotDao.executeRaw("delete from article_of_day where (show_date < date('now','-7 day'))");
		} catch (Exception e) {
			//ignore
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	public static ArticleDataManager instance(Context context) {
		if (__instance == null) {
			synchronized (ArticleDataManager.class) {
				if (__instance == null) {
					__instance = new ArticleDataManager(context);
				}
			}
		}
		return __instance;
    }

	public ArticleOfTheDay queryArticleOfDate(long millseconds) {
		final AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> aotDao =
				((DatabaseHelper) OpenHelperManager.getHelper(appContext,
				                                              DatabaseHelper.class))
						.getArticleAsynchronousRuntimeDao();
		String dateString = DateFormat.format(DATE_FORMAT, millseconds).toString();
		Where<ArticleOfTheDay, Long> where = aotDao.queryBuilder().where();
		try {
			where.eq("show_date_str", dateString);
			// queryForFirst returns null when no row matches, so a miss clears the cached article.
			// If an exception is thrown instead, the earlier value is kept.
			articleOfToday = aotDao.queryForFirst(where.prepare());
		} catch (Exception e) {
			//ignore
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

	/**
	 * Only the reference is dropped. The next instance() builds a new manager and runs the purge
	 * again.
	 */
	public static void destroy() {
		if (__instance != null) {
			__instance = null;
		}
	}

	public void saveArticleOfDate(long millseconds, ArticleOfTheDay feed) {
		final String todayStr = DateFormat.format(DATE_FORMAT, millseconds).toString();
		// The string lets a row be found by day, and the Date lets the purge compare ages, so both
		// are filled.
		feed.showDate = new Date(millseconds);
		feed.showDateString = todayStr;
		final AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> aotDao =
				((DatabaseHelper) OpenHelperManager.getHelper(appContext,
				                                              DatabaseHelper.class))
						.getArticleAsynchronousRuntimeDao();
		try {
			// Inserts the row, or updates the existing one with the same id.
			aotDao.createOrUpdate(feed);
		} catch (Exception e) {
			//ignore
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
