/*
 * Carries the business id and target id for one delete call, and CollectRequest.deletecontent
 * sends targetId as a string under "bizOutItemId".
 */
package com.taobao.android.socialbar.mtop.collect;

public class DeletecontentParam {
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
