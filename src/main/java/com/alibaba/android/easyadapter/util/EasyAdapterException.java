package com.alibaba.android.easyadapter.util;

/**
 * Thrown for a misuse of an adapter: an item type not added, or a binder or view class without the
 * constructor the adapter calls.
 */
public class EasyAdapterException extends RuntimeException {

    public EasyAdapterException(String message) {
        super(message);
    }

    public EasyAdapterException(Throwable cause) {
        super(cause);
    }

    public EasyAdapterException(String message, Throwable cause) {
        super(message, cause);
    }
}
