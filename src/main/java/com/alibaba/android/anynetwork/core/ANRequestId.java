package com.alibaba.android.anynetwork.core;

import java.util.concurrent.Future;

/**
 * Handle of an async request, used to cancel it. It holds the request, so the request's callback
 * lives as long as the handle is tracked.
 */
public class ANRequestId {
    final ANRequest request;
    volatile boolean cancelled;
    volatile Future<?> future;

    ANRequestId(ANRequest request) {
        this.request = request;
    }
}
