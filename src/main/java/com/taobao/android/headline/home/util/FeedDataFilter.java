/*
 * Copies a feed list, keeping only non-null feeds whose form value SupportFeeds accepts, in their
 * original order.
 */
package com.taobao.android.headline.home.util;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.home.adapter.SupportFeeds;

import java.util.ArrayList;
import java.util.List;

public final class FeedDataFilter {
    public static ArrayList<Feed> filterSupportedFeed(List<Feed> srcList) {
        ArrayList<Feed> resultList = null;
        // Null or empty input returns null, not an empty list, so callers must null-check the
        // result.
        if (srcList == null || srcList.isEmpty()) return resultList;
        resultList = new ArrayList<>();
        for (Feed feed : srcList) {
            // Null entries are skipped before form is read.
            if (feed != null && SupportFeeds.instance.isSupportFeeds(feed.form)) {
                resultList.add(feed);
            }
        }
        return resultList;
    }
}
