/*
 * Opens the headline.db SQLite database through ORMLite and hands out cached asynchronous DAOs for
 * the Feed and ArticleOfTheDay tables. Creation makes both tables. Any version upgrade drops both
 * and rebuilds them, discarding stored rows. Each DAO is created on first request and reused until
 * close() clears it.
 */
package com.taobao.android.headline.main.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.AsynchronousOrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

import java.sql.SQLException;

public class DatabaseHelper extends AsynchronousOrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME ="headline.db";

    private static final int DATABASE_VERSION = 1;

    private AsynchronousRuntimeExceptionDao<Feed, Long> feedAsynchronousRuntimeDao = null;
    private AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> articleOfTheDayAsyncDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LogTimber.i("onCreate");
            TableUtils.createTableIfNotExists(connectionSource, Feed.class);
            TableUtils.createTableIfNotExists(connectionSource, ArticleOfTheDay.class);
        } catch (SQLException e) {
            LogTimber.e("Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LogTimber.i("onUpgrade");
            // Drop errors are ignored for missing tables (third argument true), then onCreate
            // rebuilds the schema; all cached feeds and articles are lost.
            TableUtils.dropTable(connectionSource, Feed.class, true);
            TableUtils.dropTable(connectionSource, ArticleOfTheDay.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            LogTimber.e("Can't drop databases", e);
            throw new RuntimeException(e);
        }

    }

    public AsynchronousRuntimeExceptionDao<Feed, Long> getFeedAsynchronousRuntimeDao() {
        // Lazily creates the DAO once and returns the same instance on later calls until close()
        // runs.
        if (feedAsynchronousRuntimeDao == null) {
            feedAsynchronousRuntimeDao = getAsynchronousRuntimeExceptionDao(Feed.class);
        }
        return feedAsynchronousRuntimeDao;
    }

    public AsynchronousRuntimeExceptionDao<ArticleOfTheDay, Long> getArticleAsynchronousRuntimeDao() {
        if (articleOfTheDayAsyncDao == null) {
            articleOfTheDayAsyncDao = getAsynchronousRuntimeExceptionDao(ArticleOfTheDay.class);
        }
        return articleOfTheDayAsyncDao;
    }

    @Override
    public void close() {
        super.close();
        // The cached DAOs are cleared after closing, so the next getter call after the helper is
        // reopened builds fresh DAOs.
        feedAsynchronousRuntimeDao = null;
        articleOfTheDayAsyncDao = null;
    }
}
