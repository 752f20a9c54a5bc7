package com.taobao.android.alivfsdb;

/**
 * The outcome of one task: an error, or none and, for a query, the rows.
 */
public class AliDBExecResult {
    public AliDBError aliDBError;
    public AliResultSet aliResultSet;

    public AliDBExecResult(AliDBError aliDBError) {
        this(aliDBError, null);
    }

    public AliDBExecResult(AliDBError aliDBError, AliResultSet aliResultSet) {
        this.aliDBError = aliDBError;
        this.aliResultSet = aliResultSet;
    }
}
