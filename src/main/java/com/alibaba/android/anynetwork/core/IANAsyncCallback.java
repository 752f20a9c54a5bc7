package com.alibaba.android.anynetwork.core;

/**
 * Receives the answer of an async request, on the network thread. A cancelled request is not
 * answered.
 */
public interface IANAsyncCallback {
    void onCallback(ANResponse response);
}
