package com.taobao.android.headline.commentsend.mtop;

/**
 * Kind of target the send popup comments on: target type and sub type (only the pair is unique).
 */
public class SocialParam {
    private int targetType;
    private int subType;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
