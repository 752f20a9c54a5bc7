/*
 * Carries the business id and target id for one is-saved query, and CollectRequest.isUserCollected
 * sends targetId as a string under "outItemId".
 */
package com.taobao.android.socialbar.mtop.collect;

public class IsUserCollectedParam {
    private int bizId;

    private long targetId;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
