// Stand-in for the AVFS storage adapter's database: SQL run on the encrypted-DB stand-in (a plain SQLite file);
// a failed statement throws CipherDBException.
package com.taobao.alivfsadapter;

import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.CipherDBException;
import com.taobao.android.cipherdb.CipherDBQueryResult;

public class AVFSDataBase {
    private final CipherDB mDB;

    public AVFSDataBase(String path) {
        mDB = new CipherDB(path, 1);
        check(mDB.open(0, null));
    }

    public AVFSDBCursor execQuery(String sql) {
        return execQuery(sql, null);
    }

    public AVFSDBCursor execQuery(String sql, Object[] args) {
        CipherDBQueryResult result = mDB.execQuery(sql, args);
        check(result.cipherDBError);
        return new AVFSDBCursor(result.cipherResultSet);
    }

    public boolean execUpdate(String sql) {
        return execUpdate(sql, null);
    }

    public boolean execUpdate(String sql, Object[] args) {
        check(mDB.execUpdate(sql, args).cipherDBError);
        return true;
    }

    private static void check(CipherDBError error) {
        if (error != null && error.errorCode != 0) {
            throw new CipherDBException(error.errorCode, error.errorMsg, null);
        }
    }
}
