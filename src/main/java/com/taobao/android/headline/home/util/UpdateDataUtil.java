/*
 * Tracks whether a feed changed since last recorded: both methods take the feed's last-modified
 * timestamp from FeedUtil and pass it with the feed id to the shared UpdateManager, get to compare
 * and set to store.
 */
package com.taobao.android.headline.home.util;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.home.model.status.UpdateManager;

public class UpdateDataUtil {

    /**
     * A null feed returns false.
     */
    public static boolean get(Feed feed) {
        boolean bRet = false;
        if (null != feed) {
            long time = FeedUtil.getLastModifiedTimestamp(feed);
            UpdateManager manager = UpdateManager.getInstance();
            bRet = manager.isMagazineNewer(feed.feedId, time);
        }
        return bRet;
    }

    /**
     * A null feed is ignored.
     */
    public static void set(Feed feed) {
        if (null != feed) {
            long time = FeedUtil.getLastModifiedTimestamp(feed);
            UpdateManager manager = UpdateManager.getInstance();
            manager.addMagazineLastTime(feed.feedId, time);
        }
    }
}
