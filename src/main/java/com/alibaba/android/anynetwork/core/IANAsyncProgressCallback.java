package com.alibaba.android.anynetwork.core;

/**
 * Marks a request method parameter as the progress callback of a download request.
 */
public interface IANAsyncProgressCallback {
}
