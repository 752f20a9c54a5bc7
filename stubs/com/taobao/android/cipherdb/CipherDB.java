// Stand-in for the encrypted-DB SDK: a plain (unencrypted) Android SQLite database at the given path; the key is not used.
package com.taobao.android.cipherdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;

import java.io.File;

public class CipherDB {
    /** The code of an open whose version is lower than the stored one. */
    private static final int ERROR_VERSION_LOWER = -8;
    private static final int ERROR_GENERAL = -1;

    private final String mPath;
    private final int mVersion;
    private SQLiteDatabase mDatabase;

    public CipherDB(String path, int version) {
        if (path == null || path.length() == 0) {
            throw new CipherDBException(ERROR_GENERAL, "empty database path", null);
        }
        mPath = path;
        mVersion = version;
    }

    public CipherDB(String path, int version, String key) {
        this(path, version);
    }

    public CipherDBError open(int flags, ICipherDBUpgradeCallback callback) {
        try {
            File parent = new File(mPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            mDatabase = SQLiteDatabase.openOrCreateDatabase(mPath, null);
            int oldVersion = mDatabase.getVersion();
            if (oldVersion > mVersion) {
                return new CipherDBError(ERROR_VERSION_LOWER, "version " + mVersion + " is lower than " + oldVersion);
            }
            if (oldVersion < mVersion) {
                mDatabase.beginTransaction();
                try {
                    if (callback != null) {
                        callback.onUpgrade(this, oldVersion, mVersion);
                    }
                    mDatabase.setVersion(mVersion);
                    mDatabase.setTransactionSuccessful();
                } finally {
                    mDatabase.endTransaction();
                }
            }
            return null;
        } catch (RuntimeException e) {
            return new CipherDBError(ERROR_GENERAL, e.getMessage());
        }
    }

    public CipherDBError close() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        return null;
    }

    public CipherDBQueryResult execQuery(String sql) {
        return execQuery(sql, null);
    }

    public CipherDBQueryResult execQuery(String sql, final Object[] args) {
        CipherDBQueryResult result = new CipherDBQueryResult();
        try {
            result.cipherResultSet = mDatabase.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                    bind(query, args);
                    return new SQLiteCursor(driver, table, query);
                }
            }, sql, null, null);
        } catch (RuntimeException e) {
            result.cipherDBError = new CipherDBError(ERROR_GENERAL, e.getMessage());
        }
        return result;
    }

    public CipherDBUpdateResult execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public CipherDBUpdateResult execUpdate(String sql, Object[] args) {
        CipherDBUpdateResult result = new CipherDBUpdateResult();
        try {
            if (args == null) {
                mDatabase.execSQL(sql);
            } else {
                mDatabase.execSQL(sql, args);
            }
        } catch (RuntimeException e) {
            result.cipherDBError = new CipherDBError(ERROR_GENERAL, e.getMessage());
        }
        return result;
    }

    public void beginTransaction() {
        try {
            mDatabase.beginTransaction();
        } catch (RuntimeException e) {
            throw new CipherDBException(ERROR_GENERAL, e.getMessage(), e);
        }
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) arg ? 1 : 0);
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}
