package com.taobao.android.headline.common.log;

import timber.log.Timber;

/**
 * Debug log tree: Timber's DebugTree, which tags each line with the calling class and writes it
 * to logcat.
 */
public class DebugTree extends Timber.DebugTree implements TaggedTree {
}
