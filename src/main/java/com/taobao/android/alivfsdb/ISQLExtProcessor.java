package com.taobao.android.alivfsdb;

/**
 * Turns an extension statement into SQL, and the SQL result into the extension's result.
 */
public interface ISQLExtProcessor {
    AliDBSQLExt getSQL(String sqlExt);

    Object processResult(AliDBExecResult result);
}
