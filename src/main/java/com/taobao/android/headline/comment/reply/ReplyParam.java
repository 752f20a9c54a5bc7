package com.taobao.android.headline.comment.reply;

import java.io.Serializable;

/**
 * Target type and sub type of the replies to list; only the pair identifies the kind of target.
 */
public class ReplyParam implements Serializable {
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
