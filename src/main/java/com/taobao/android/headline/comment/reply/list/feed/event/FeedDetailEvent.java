/*
 * Carries a list of Feed objects on the event bus; ReplyMyFragment accepts it only on a success
 * callback status and adds the feeds to its adapter.
 */
package com.taobao.android.headline.comment.reply.list.feed.event;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.utility.event.BaseEvent;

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
