/*
 * An event carrying a list of feeds; ReplyMyFragment merges that list into its adapter when the
 * event reports success.
 */
package com.taobao.android.social.reply.list.feed.event;

import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.headline.model.base.Feed;

import java.util.List;

public class FeedDetailEvent extends BaseEvent {

    private List<Feed> lists;

    public List<Feed> getLists() {
        return lists;
    }

    public void setLists(List<Feed> lists) {
        this.lists = lists;
    }
}
