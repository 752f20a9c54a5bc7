/*
 * Carries a clicked video feed: the feed, its id, and its detail, video and thumbnail URLs.
 */
package com.taobao.android.headline.home.event;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 视频Feed被点击
 */
public final class VideoClickEvent {
    /**
     * 原始Feed的数据, 可能为空
     */
    public Feed feed;
    
    /**
     * Feed ID
     */
    public Long feedId;
    
    /**
     * redirectUrl跳转
     */
    public String detailUrl;
    
    public String videoUrl;
    
    public String thumbUrl;
    
    /**
     * Stores each argument unchanged; nothing is checked, so any of them, including the boxed
     * feedId, may be null.
     */
    public VideoClickEvent(Feed feed, Long feedId, String detailUrl, String videoUrl, String thumbUrl) {
        this.feed = feed;
        this.feedId = feedId;
        this.detailUrl = detailUrl;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
    }
}
