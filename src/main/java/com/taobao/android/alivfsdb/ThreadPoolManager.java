/*
 * Holds one process-wide executor for database tasks, reached through getInstance().getExecutor();
 * it is a separate pool from the one in CallbackThreadPool.
 */
package com.taobao.android.alivfsdb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads that run database tasks.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A cached pool reuses idle threads and creates a new thread whenever all are busy, so the
     * number of tasks running at once has no bound.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
