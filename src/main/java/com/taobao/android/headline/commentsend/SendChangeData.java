package com.taobao.android.headline.commentsend;

/**
 * What the next comment answers: the target, the parent comment (0 for none), the target's account
 * and the nick shown in the edit hint.
 */
public class SendChangeData {
    private long targetId;
    private long parentId;
    private long accountId;
    private String commenterNick;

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

    public String getCommenterNick() {
        return commenterNick;
    }

    public void setCommenterNick(String commenterNick) {
        this.commenterNick = commenterNick;
    }
}
