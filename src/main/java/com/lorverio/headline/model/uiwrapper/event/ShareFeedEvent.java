/*
 * Event wrapping one Feed, given to its constructor, for sharing.
 */
package com.lorverio.headline.model.uiwrapper.event;

import com.taobao.headline.model.base.Feed;

public final class ShareFeedEvent {
    public Feed feed;

    public ShareFeedEvent(Feed feed){
        this.feed = feed;
    }
}
