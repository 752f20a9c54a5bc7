package com.taobao.android.alivfsdb;

/**
 * Thrown when a database cannot be opened; carries the error code.
 */
public class AliDBException extends Exception {
    public final int errorCode;

    public AliDBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
