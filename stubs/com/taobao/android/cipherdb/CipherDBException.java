// Stand-in for the encrypted-DB SDK's failure.
package com.taobao.android.cipherdb;

public class CipherDBException extends RuntimeException {
    private final int mErrorCode;

    public CipherDBException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
