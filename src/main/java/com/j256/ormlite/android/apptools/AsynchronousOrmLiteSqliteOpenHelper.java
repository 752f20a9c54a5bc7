package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;

import java.sql.SQLException;

/**
 * OrmLiteSqliteOpenHelper that also hands out asynchronous DAOs, for the database helpers that
 * call getAsynchronousRuntimeExceptionDao.
 */
public abstract class AsynchronousOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    public AsynchronousOrmLiteSqliteOpenHelper(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Each call builds a new DAO with its own worker thread, so callers keep the one they get.
     */
    @SuppressWarnings("unchecked")
    public <D extends AsynchronousRuntimeExceptionDao<T, ?>, T> D getAsynchronousRuntimeExceptionDao(Class<T> clazz) {
        try {
            return (D) AsynchronousRuntimeExceptionDao.createDao(getConnectionSource(), clazz);
        } catch (SQLException e) {
            throw new RuntimeException("Could not create asynchronous DAO for " + clazz, e);
        }
    }
}
