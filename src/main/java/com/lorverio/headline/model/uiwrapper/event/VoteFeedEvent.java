package com.lorverio.headline.model.uiwrapper.event;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedVoteDetail;

/**
 * Event holding a feed and the vote topic chosen in it.
 */
public final class VoteFeedEvent {

    public Feed feed;
    public FeedVoteDetail votedTopic;
    public VoteFeedEvent(Feed feed, FeedVoteDetail votedTopic){
        this.feed = feed;
        this.votedTopic = votedTopic;
    }

}
