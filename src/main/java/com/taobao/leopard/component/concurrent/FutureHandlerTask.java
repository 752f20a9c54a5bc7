/*
 * A FutureTask that keeps the Handler it is posted to, so that a successful cancel also takes any
 * still-pending post of this task out of that Handler's queue.
 */
package com.taobao.leopard.component.concurrent;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FutureHandlerTask<V> extends FutureTask<V> {
    private final Handler handler;

    public FutureHandlerTask(Callable<V> callable, Handler handler) {
        super(callable);
        this.handler = handler;
    }

    public FutureHandlerTask(Runnable runnable, V result, Handler handler) {
        super(runnable, result);
        this.handler = handler;
    }

    /**
     * The removal runs only when super.cancel returns true, meaning the task had not already
     * finished or been cancelled; with a null handler it is skipped.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean result = super.cancel(mayInterruptIfRunning);
        if (result && handler != null) {
            handler.removeCallbacks(this);
        }
        return result;
    }
}
