/*
 * Mutable holder of three ids; the setters store values without checks, so a targetId or accountId
 * of 0 is kept as given.
 */
package com.taobao.android.headline.commentsend.mtop.send;

/**
 * Target, parent comment (0 for none) and account of the comments CommentSendRequest sends.
 */
public class RequestChangeData {
    private long targetId;
    /**
     * Defaults to 0 like the other fields, so an instance that is never given a parent describes a
     * comment with no parent.
     */
    private long parentId;
    private long accountId;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
