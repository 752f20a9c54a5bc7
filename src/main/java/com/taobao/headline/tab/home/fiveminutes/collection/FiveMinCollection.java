/*
 * Builds request maps from a Feed and hands them to the shared CollectService to check, add or
 * remove a saved item. Every request carries the same appName and itemType, with the feed's
 * collectBizId as bizId and its feedId as the item id. Each method does nothing, and never calls
 * its callback, when the feed is null.
 */
package com.taobao.headline.tab.home.fiveminutes.collection;

import com.taobao.android.socialbar.mtop.collect.callback.CollectContentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.DeletecontentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.IsUserCollectedANCallback;
import com.taobao.android.socialbar.mtop.collect.service.CollectService;
import com.taobao.headline.model.base.Feed;

import java.util.HashMap;
import java.util.Map;

public class FiveMinCollection {
    /**
     * Both values are shared by all three requests as appName and itemType; they are static but
     * not final, so changing either affects every later call.
     */
    private static String mAppName = "headline";
    private static int mItemType = 3;

    public static void isCollected(final Feed feed, final IsUserCollectedANCallback callback) {
        if (feed != null) {
            final Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("appName", mAppName);
            dataMap.put("itemType", mItemType);
            dataMap.put("bizId", feed.collectBizId);
            dataMap.put("outItemId", feed.feedId);
            CollectService.get().isUserCollected(dataMap, callback);
        }
    }

    /**
     * Adding sends the same key fields as the check, plus the feed's title, image URL, description
     * (as note) and collect URL.
     */
    public static void collect(final Feed feed, final CollectContentANCallback callback) {
        if (feed != null) {
            final Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("appName", mAppName);
            dataMap.put("itemType", mItemType);
            dataMap.put("bizId", feed.collectBizId);
            dataMap.put("outItemId", feed.feedId);
            dataMap.put("title", feed.title);
            dataMap.put("picUrl", feed.imageUrl);
            dataMap.put("note", feed.description);
            dataMap.put("contentUrl", feed.collectUrl);
            CollectService.get().collectContent(dataMap, callback);
        }
    }

    public static void unCollect(final Feed feed, final DeletecontentANCallback callback) {
        if (feed != null) {
            final Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("appName", mAppName);
            dataMap.put("itemType", mItemType);
            dataMap.put("bizId", feed.collectBizId);
            // The delete request passes the feed id under bizOutItemId, where the check and add
            // requests use outItemId.
            dataMap.put("bizOutItemId", feed.feedId);
            CollectService.get().deletecontent(dataMap, callback);
        }
    }
}
