/*
 * Mutable holder for a collected-status query's target id and biz id; both are stored unchecked
 * and default to 0.
 */
package com.taobao.android.headline.socialbar.mtop.collect;

public class IsUserCollectedParam {

    private long targetId;
    private int bizId;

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
