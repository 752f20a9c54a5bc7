/*
 * Forwards AliTraceLogger calls to Timber, joining the varargs strings with single spaces into one
 * message logged at the matching level under the given tag. The joined text is passed as the
 * argument to "%s", so percent signs in it are not read as format specifiers.
 */
package com.alibaba.android.nxt.servicehub.impl.log;

import com.ali.adapt.api.log.AliTraceLogger;

import android.text.TextUtils;

import timber.log.Timber;

/**
 * AliTraceLogger接口的Adpater实现
 */
public class NXTTraceLogger implements AliTraceLogger {
    @Override
    public void info(String tag, String... root) {
        // tag is used as the Timber tag and the root strings are joined into the message.
        Timber.tag(tag).i("%s", TextUtils.join(" ", root));
    }

    @Override
    public void verbose(String tag, String... root) {
        Timber.tag(tag).v("%s", TextUtils.join(" ", root));
    }

    @Override
    public void debug(String tag, String... root) {
        Timber.tag(tag).d("%s", TextUtils.join(" ", root));
    }

    @Override
    public void warn(String tag, String... root) {
        Timber.tag(tag).w("%s", TextUtils.join(" ", root));
    }

    @Override
    public void warn(String tag, Throwable thr) {
        // Here tag becomes the message text rather than a Timber tag, so Timber chooses the tag
        // itself.
        Timber.w(thr, tag);
    }

    @Override
    public void error(String tag, String... root) {
        Timber.tag(tag).e("%s", TextUtils.join(" ", root));
    }

    @Override
    public void error(String tag, Throwable thr) {
        Timber.e(thr, tag);
    }

    @Override
    public void error(String tag, Throwable thr, String... root) {
        Timber.tag(tag).e(thr, "%s", TextUtils.join(" ", root));
    }
}
