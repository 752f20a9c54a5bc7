package com.alibaba.android.nxt.servicehub.impl.log;

import com.ali.adapt.api.log.AliTraceLogger;

import timber.log.Timber;

/**
 * AliTraceLogger接口的Adpater实现
 */
public class NXTTraceLogger implements AliTraceLogger {
    @Override
    public void info(String tag, String... root) {
        // Timber treats tag as the message format string and root as its arguments.
        Timber.i(tag, root);
    }

    @Override
    public void verbose(String tag, String... root) {
        Timber.v(tag, root);
    }

    @Override
    public void debug(String tag, String... root) {
        Timber.d(tag, root);
    }

    @Override
    public void warn(String tag, String... root) {
        Timber.w(tag, root);
    }

    @Override
    public void warn(String tag, Throwable thr) {
        // Throwable overloads log thr with tag as the message.
        Timber.w(thr, tag);
    }

    @Override
    public void error(String tag, String... root) {
        Timber.e(tag, root);
    }

    @Override
    public void error(String tag, Throwable thr) {
        Timber.e(thr, tag);
    }

    @Override
    public void error(String tag, Throwable thr, String... root) {
        Timber.e(thr, tag, root);
    }
}
