/*
 * Mutable holder for a delete request's target id and biz id; both are stored unchecked and
 * default to 0 until set.
 */
package com.taobao.android.headline.socialbar.mtop.collect;

public class DeletecontentParam {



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
