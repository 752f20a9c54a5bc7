package com.taobao.android.headline.common.log;

import timber.log.Timber;

/**
 * App log facade over Timber. Nothing is written until a tree is planted.
 */
public class LogTimber {

    public static void plant(DebugTree tree) {
        Timber.plant(tree);
    }

    public static void d(String msg) {
        Timber.d(msg);
    }

    public static void i(String msg) {
        Timber.i(msg);
    }

    public static void w(String msg) {
        Timber.w(msg);
    }

    public static void e(String msg) {
        Timber.e(msg);
    }

    public static void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }

    public static void e(String msg, Throwable t) {
        Timber.e(t, msg);
    }
}
