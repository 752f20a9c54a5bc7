package com.taobao.leopard.component.concurrent;

import java.util.concurrent.Executor;

/**
 * Executors for the leopard AsyncTasks.
 */
public class ThreadExecutor {

    /**
     * Runs tasks in parallel on Android's shared AsyncTask pool.
     */
    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
}
