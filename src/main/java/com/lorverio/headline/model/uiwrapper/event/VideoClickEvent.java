/*
 * Event holding a feed id plus its video and thumbnail URLs, passed to the constructor in that
 * order.
 */
package com.lorverio.headline.model.uiwrapper.event;

public final class VideoClickEvent {

    public String videoUrl;
    public String thumbUrl;
    public Long feedId;

    public VideoClickEvent(Long feedId, String videoUrl, String thumbUrl) {
        this.feedId = feedId;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
    }

}
