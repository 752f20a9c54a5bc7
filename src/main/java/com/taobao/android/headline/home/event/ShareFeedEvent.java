/*
 * Carries the feed to be shared, stored as given by the constructor.
 */
package com.taobao.android.headline.home.event;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 分享Feed
 */
public final class ShareFeedEvent {
    
    public Feed feed;
    
    public ShareFeedEvent(Feed feed) {
        this.feed = feed;
    }
}
