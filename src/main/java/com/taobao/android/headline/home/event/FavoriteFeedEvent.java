/*
 * Carries the feed to be favorited, stored as given by the constructor.
 */
package com.taobao.android.headline.home.event;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 收藏Feed
 */
public final class FavoriteFeedEvent {
    
    public Feed feed;
    
    public FavoriteFeedEvent(Feed feed) {
        this.feed = feed;
    }
}
