// Stand-in for the AVFS cache SDK's module cache: its SQLite cache keeps serialized objects by key in one table.
package com.taobao.alivfssdk.cache;

import com.taobao.alivfsadapter.AVFSDBCursor;
import com.taobao.alivfsadapter.AVFSDataBase;
import com.taobao.alivfssdk.utils.AVFSCacheLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AVFSCache {
    private static final String TAG = "AVFSCache";
    private final File mDir;
    private IAVFSCache mSQLiteCache;

    AVFSCache(File dir) {
        mDir = dir;
    }

    public synchronized IAVFSCache getSQLiteCache() {
        if (mSQLiteCache == null) {
            mDir.mkdirs();
            AVFSDataBase db = new AVFSDataBase(new File(mDir, "sqlite.db").getPath());
            db.execUpdate("CREATE TABLE IF NOT EXISTS AVFS_SQLITE_CACHE (key TEXT PRIMARY KEY, value BLOB)");
            mSQLiteCache = new SQLiteCache(db);
        }
        return mSQLiteCache;
    }

    private static class SQLiteCache implements IAVFSCache {
        private final AVFSDataBase mDB;

        SQLiteCache(AVFSDataBase db) {
            mDB = db;
        }

        @Override
        public boolean containObjectForKey(String key) {
            AVFSDBCursor cursor = mDB.execQuery("SELECT 1 FROM AVFS_SQLITE_CACHE WHERE key = ?", new Object[]{key});
            try {
                return cursor.next();
            } finally {
                cursor.close();
            }
        }

        @Override
        public Object objectForKey(String key) {
            AVFSDBCursor cursor = mDB.execQuery("SELECT value FROM AVFS_SQLITE_CACHE WHERE key = ?", new Object[]{key});
            try {
                if (!cursor.next()) {
                    return null;
                }
                return new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject();
            } catch (Exception e) {
                AVFSCacheLog.e(TAG, e, "read failed for " + key);
                return null;
            } finally {
                cursor.close();
            }
        }

        @Override
        public boolean setObjectForKey(String key, Object value) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                return mDB.execUpdate("REPLACE INTO AVFS_SQLITE_CACHE VALUES(?, ?)", new Object[]{key, bytes.toByteArray()});
            } catch (Exception e) {
                AVFSCacheLog.e(TAG, e, "write failed for " + key);
                return false;
            }
        }

        @Override
        public boolean removeObjectForKey(String key) {
            return mDB.execUpdate("DELETE FROM AVFS_SQLITE_CACHE WHERE key = ?", new Object[]{key});
        }

        @Override
        public boolean removeAllObject() {
            return mDB.execUpdate("DELETE FROM AVFS_SQLITE_CACHE");
        }
    }
}
