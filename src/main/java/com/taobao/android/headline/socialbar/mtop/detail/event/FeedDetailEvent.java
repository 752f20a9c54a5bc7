/*
 * Carries the result of a feed detail request to EventBus subscribers: the callback status from
 * BaseEvent, the target id of the request, and either the Feed or an error code.
 */
package com.taobao.android.headline.socialbar.mtop.detail.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.common.model.feed.Feed;

public class FeedDetailEvent extends BaseEvent {
    private long targetId;
    /**
     * Stays 0 unless setErrCode is called.
     */
    private int errCode;
    private Feed feed;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
