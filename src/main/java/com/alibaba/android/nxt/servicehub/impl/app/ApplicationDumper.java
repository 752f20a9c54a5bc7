package com.alibaba.android.nxt.servicehub.impl.app;

import android.app.Application;

/**
 * Finds the running Application without being handed a context: the framework's ActivityThread
 * knows it.
 */
public final class ApplicationDumper {

    private ApplicationDumper() {
    }

    /**
     * Returns null before the application is created or where the hidden call is not reachable.
     */
    public static Application getCurrentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
