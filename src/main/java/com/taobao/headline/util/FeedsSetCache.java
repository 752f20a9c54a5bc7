/*
 * Process-wide set of exposed feed ids; getFeedsSet returns the live set, not a copy, so
 * clearCache empties what callers hold.
 */
package com.taobao.headline.util;

import java.util.HashSet;

/**
 * 发现下面的流曝光UT埋点
 */

public final class FeedsSetCache {

    private final static HashSet<String> feedsSet = new HashSet<>();

    public static void clearCache() {
        feedsSet.clear();
    }

    public static void putFeeds(HashSet<String> feeds) {
        feedsSet.addAll(feeds);
    }

    public static HashSet<String> getFeedsSet() {
        return feedsSet;
    }

}
