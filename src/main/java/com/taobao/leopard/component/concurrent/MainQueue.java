/*
 * Runs blocks on the Android main thread by posting FutureHandlerTask objects to a Handler bound
 * to the main Looper. The public async first wraps a block so that, while it runs, THREAD_QUEUE on
 * that thread points at this queue and is cleared afterwards. asyncRun then posts it and returns
 * the task as a Future, which can cancel both the work and the pending post. One instance is
 * created lazily under synchronization.
 */
package com.taobao.leopard.component.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MainQueue {
    private static MainQueue mainQueue;
    /**
     * Set only while a wrapped block runs, so code inside that block can find the queue that is
     * running it.
     */
    protected static final ThreadLocal<MainQueue> THREAD_QUEUE = new ThreadLocal<>();
    @NotNull
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainQueue() {
    }

    public static synchronized MainQueue getMainQueue() {
        if (mainQueue == null) {
            mainQueue = new MainQueue();
        }
        return mainQueue;
    }

    @NotNull
    public Handler getHandler() {
        return handler;
    }

    /**
     * Adapts the Runnable into a Callable that returns null and gives back this queue for
     * chaining; the Future is dropped, so such a post cannot be cancelled through it.
     */
    public MainQueue async(@NotNull final Runnable block) {
        this.async(new Callable() {
            @Override
            public Object call() throws Exception {
                block.run();
                return null;
            }
        });
        return this;
    }


    /**
     * Goes through getRunBlock, so THREAD_QUEUE is set while the block runs; the protected
     * asyncRun overloads skip that wrapping.
     */
    public <T> Future async(final Callable<T> block) {
        return asyncRun(getRunBlock(block, this));
    }

    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block) {
        FutureHandlerTask<T> task = new FutureHandlerTask<>(block, handler);
        this.handler.post(task);
        return task;
    }

    /**
     * Posts after a delay that timeOut and timeUnit give, converted to milliseconds, for example 2
     * SECONDS becomes a 2000 ms delay.
     */
    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block, long timeOut, TimeUnit timeUnit) {
        FutureHandlerTask<T> task = new FutureHandlerTask<>(block, handler);
        this.handler.postDelayed(task, timeUnit.toMillis(timeOut));
        return task;
    }

    /**
     * The finally clears THREAD_QUEUE even when the block throws, so the main thread keeps no
     * stale queue between posts.
     */
    private <T> Callable getRunBlock(final Callable<T> block, final MainQueue currentQueue) {
        return new Callable() {
            @Override
            public T call() throws Exception {
                THREAD_QUEUE.set(currentQueue);
                try {
                    return block.call();
                } finally {
                    THREAD_QUEUE.remove();
                }
            }
        };
    }

    /**
     * Two queues are equal when their handlers share a Looper; since each handler is built on the
     * main Looper, any two MainQueue objects compare equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o instanceof MainQueue) {
            MainQueue thatQueue = (MainQueue) o;
            if (this.handler.getLooper() != null) {
                return this.handler.getLooper().equals(thatQueue.handler.getLooper());
            } else {
                return thatQueue.handler.getLooper() == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Fixed label; it does not depend on the instance.
     */
    public String getName() {
        return "Main_Queue";
    }
}
