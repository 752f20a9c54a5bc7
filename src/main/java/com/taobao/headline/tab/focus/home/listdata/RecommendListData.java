/*
 * TListData row carrying a single keyword feed, null until setFeed is called.
 */
package com.taobao.headline.tab.focus.home.listdata;

import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.headline.tab.focus.mtop.resp.KeyWordFeed;

public class RecommendListData extends TListData {
    private KeyWordFeed feed;

    public KeyWordFeed getFeed() {
        return feed;
    }

    public void setFeed(KeyWordFeed feed) {
        this.feed = feed;
    }
}
