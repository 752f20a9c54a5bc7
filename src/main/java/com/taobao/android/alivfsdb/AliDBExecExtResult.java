/*
 * Extends AliDBExecResult with two untyped public slots, extResult and extContext, alongside the
 * error; the one-argument constructor leaves both null.
 */
package com.taobao.android.alivfsdb;

public class AliDBExecExtResult extends AliDBExecResult {
    public AliDBExecExtResult(AliDBError error) {
        super(error);
    }

    public AliDBExecExtResult(AliDBError error, Object result, Object context){
        super(error);
        extResult = result;
        extContext = context;
    }

    public Object extResult;
    public Object extContext;
}
