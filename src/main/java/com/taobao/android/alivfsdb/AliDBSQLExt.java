package com.taobao.android.alivfsdb;

/**
 * The SQL an extension processor made from its own statement, and a context handed on to the
 * result.
 */
public class AliDBSQLExt {
    public String sql;
    public Object extContext;

    public AliDBSQLExt(String sql, Object extContext) {
        this.sql = sql;
        this.extContext = extContext;
    }
}
