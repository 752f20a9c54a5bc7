package com.taobao.android.headline.socialbar.event;

/**
 * Posted on the default EventBus after the social bar deleted the collection of a target.
 */
public class BroadCastDeleteContentEvent {
    private long targetId;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
