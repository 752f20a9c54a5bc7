/*
 * Plain holder with no logic or checks: the feed may be null and the position is whatever the
 * sender set, so the handler must check that it still points at that feed.
 */
package com.taobao.android.headline.home.event;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 点击订阅按钮的事件：点击时的订阅状态、feed 及其在列表中的位置
 */
public class SubscriptionFeedEvent {

    private boolean subscribed;

    private Feed feed;

    private int position;

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
