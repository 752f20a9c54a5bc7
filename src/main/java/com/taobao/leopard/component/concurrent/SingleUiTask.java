/*
 * Holds one Runnable, given to the constructor or to the chainable setRunnable, and start posts it
 * to the main thread through the shared MainQueue.
 */
package com.taobao.leopard.component.concurrent;

import org.jetbrains.annotations.NotNull;

/**
 * 异步任务执行器
 */

public class SingleUiTask {

    @NotNull
    private Runnable mRunnable;

    public SingleUiTask() {
    }


    public SingleUiTask(Runnable runnable) {
        mRunnable = runnable;
    }

    public SingleUiTask setRunnable(Runnable runnable) {
        mRunnable = runnable;
        return this;
    }

    /**
     * 开始运行Task
     */
    public void start() {
        // With no runnable set, start does nothing; calling start again posts the same runnable
        // again.
        if (mRunnable != null) {
            MainQueue.getMainQueue().async(mRunnable);
        }
    }
}
