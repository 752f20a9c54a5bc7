/*
 * Event holding one Feed, set by its constructor in a public field.
 */
package com.lorverio.headline.model.uiwrapper.event;

import com.taobao.headline.model.base.Feed;

public final class FavoriteFeedEvent {
    public Feed feed;

    public FavoriteFeedEvent(Feed feed){
        this.feed = feed;
    }
}
