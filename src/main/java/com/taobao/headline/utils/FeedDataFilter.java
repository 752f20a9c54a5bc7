/*
 * Filters a feed list down to entries whose form is in FeedForm's supported list, building a new
 * list.
 */
package com.taobao.headline.utils;

import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 底层feed数据过滤逻辑
 */
public final class FeedDataFilter {

    /**
     * 从给定List中过滤出客户端支持的Feed类型, 不修改原list
     */
    public static ArrayList<Feed> filterSupportedFeed(List<Feed> list) {

        ArrayList<Feed> resultList = null;

        // Null or empty input returns null rather than an empty list; null entries are dropped.
        if(list != null && !list.isEmpty()) {
            resultList = new ArrayList<>();

            for(Feed feed : list) {
                if(feed != null && FeedForm.SUPPORT_FORM_LIST.contains(feed.form)) {
                    resultList.add(feed);
                }
            }
        }

        return resultList;
    }
}
