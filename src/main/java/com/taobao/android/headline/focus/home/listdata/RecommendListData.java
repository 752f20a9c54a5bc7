/*
 * Wraps a single keyword feed as a TListData entry; the feed is kept by reference and is null
 * until setFeed is called.
 */
package com.taobao.android.headline.focus.home.listdata;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;

public class RecommendListData extends TListData {

    private KeyWordFeed feed;

    public KeyWordFeed getFeed() {
        return feed;
    }

    public void setFeed(KeyWordFeed feed) {
        this.feed = feed;
    }
}
