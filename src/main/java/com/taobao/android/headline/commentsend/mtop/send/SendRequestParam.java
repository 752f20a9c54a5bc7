package com.taobao.android.headline.commentsend.mtop.send;

/**
 * Kind of target CommentSendRequest sends comments to: target type and sub type (only the pair is unique).
 */
public class SendRequestParam {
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
