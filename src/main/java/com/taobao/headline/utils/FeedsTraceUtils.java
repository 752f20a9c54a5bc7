/*
 * Process-wide set of feed id strings that callers add to and clear; getFeedsSet hands back the
 * live set itself, so changes through it affect every caller.
 */
package com.taobao.headline.utils;

import java.util.HashSet;

public final class FeedsTraceUtils {
    private static final HashSet<String> sFeedsSet = new HashSet<>();

    public static void clearCache() {
        sFeedsSet.clear();
    }

    public static void putFeeds(HashSet<String> feedIs) {
        sFeedsSet.addAll(feedIs);
    }

    public static HashSet<String> getFeedsSet() {
        return sFeedsSet;
    }
}
