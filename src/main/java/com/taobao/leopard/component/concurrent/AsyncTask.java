package com.taobao.leopard.component.concurrent;

/**
 * The leopard components' background task: Android's AsyncTask (run it with executeOnExecutor on
 * ThreadExecutor.THREAD_POOL_EXECUTOR).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
