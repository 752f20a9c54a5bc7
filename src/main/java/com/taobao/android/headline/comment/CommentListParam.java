package com.taobao.android.headline.comment;

import java.io.Serializable;

/**
 * What the comment list is about, read from the commentList.htm query: the target (type, sub type
 * and id) and the account that owns it.
 */
public class CommentListParam implements Serializable {
    private int targetType;
    private int subType;
    private long targetId;
    private long accountId;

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

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
