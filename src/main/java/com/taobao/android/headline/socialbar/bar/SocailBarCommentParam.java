package com.taobao.android.headline.socialbar.bar;

/**
 * The comment and like target of one SocialBar: target type and sub type are set at init, target
 * and account id on every update. Unset numbers read 0.
 */
public class SocailBarCommentParam {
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
