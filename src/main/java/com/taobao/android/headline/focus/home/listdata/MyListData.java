package com.taobao.android.headline.focus.home.listdata;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;

/**
 * One row of the "my focus" section: a followed keyword's feed, and whether it is the last row of
 * the batch it came in.
 */
public class MyListData extends TListData {

    private KeyWordFeed feed;

    private boolean lastItem;

    public KeyWordFeed getFeed() {
        return feed;
    }

    public void setFeed(KeyWordFeed feed) {
        this.feed = feed;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
