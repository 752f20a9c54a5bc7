package com.taobao.android.socialbar.mtop.social;

/**
 * Target of SocialRequest.countAndStatus: the id whose comment and favour counts are asked for.
 */
public class CountAndStatusParam {
    private long targetId;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
