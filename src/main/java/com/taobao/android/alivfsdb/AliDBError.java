package com.taobao.android.alivfsdb;

/**
 * An error code and message from the database layer.
 */
public class AliDBError {
    public int errorCode;
    public String errorMsg;

    public AliDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AliDBError(" + errorCode + ", " + errorMsg + ")";
    }
}
