package com.taobao.android.alivfsdb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that deliver task results to callbacks, apart from the database workers.
 */
public class CallbackThreadPool {
    private static final CallbackThreadPool INSTANCE = new CallbackThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static CallbackThreadPool getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
