/*
 * Builds request maps from a Feed and hands them to CollectService to add or remove a collected
 * item. Both methods send the same fixed app name and item type. Each does nothing when the feed
 * is null, so the callback is then never passed on.
 */
package com.taobao.android.headline.home.tab.fiveminutes.collection;

import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.socialbar.mtop.collect.service.CollectService;

import java.util.HashMap;
import java.util.Map;

public class FiveMinCollection
{
    /**
     * Shared by both requests, so collect and unCollect always describe the item with the same app
     * name and type.
     */
    private static String mAppName       = "headline";
    private static int    mItemType      = 3;

    public static void collect(Feed feed, ANCallbackEx callback)
    {
        if (feed != null)
        {
            Map<String, Object> dataMap = new HashMap<>();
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

    public static void unCollect(Feed feed, ANCallbackEx callback)
    {
        if (feed != null)
        {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("appName", mAppName);
            dataMap.put("itemType", mItemType);
            dataMap.put("bizId", feed.collectBizId);
            // Removal sends the feed id under the key bizOutItemId, while collect sends it as
            // outItemId; both also send bizId.
            dataMap.put("bizOutItemId", feed.feedId);
            CollectService.get().deletecontent(dataMap, callback);
        }
    }
}
