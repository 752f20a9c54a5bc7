/*
 * Pairs a feed with the vote detail that changed on it; the constructor stores both references
 * unchanged.
 */
package com.taobao.android.headline.home.event;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedVoteDetail;

/**
 * Feed投票内容变更通知
 */
public final class VoteFeedEvent {
    
    public Feed feed;
    
    public FeedVoteDetail votedTopic;
    
    public VoteFeedEvent(Feed feed, FeedVoteDetail votedTopic) {
        this.feed = feed;
        this.votedTopic = votedTopic;
    }
}
