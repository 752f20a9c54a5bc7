/*
 * Event pairing a Feed with its votedTopic FeedVoteDetail; both public fields come straight from
 * the constructor.
 */
package com.lorverio.headline.model.uiwrapper.event;

import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedVoteDetail;

public final class VoteFeedEvent {

    public Feed feed;
    public FeedVoteDetail votedTopic;
    public VoteFeedEvent(Feed feed, FeedVoteDetail votedTopic){
        this.feed = feed;
        this.votedTopic = votedTopic;
    }

}
