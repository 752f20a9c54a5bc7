/*
 * Response model that adds to BizResponse one target's id, its comment count, its like count and
 * whether the current user has liked it. Each value sits behind a plain getter and setter with no
 * range checks. Until a setter runs, the getters return 0 or false, so an unset response reads as
 * no comments, no likes and not liked.
 */
package com.taobao.android.headline.socialbar.mtop.social.response;

import com.taobao.android.headline.common.model.BizResponse;

public class CountAndStatusANCallbackResponse extends BizResponse {
    /**
     * 目标对象Id
     */
    private long targetId;

    /**
     * 目标对象评论数
     */
    private long commentCount;

    /**
     * 目标对象赞总数
     */
    private long favourCount;

    /**
     * 当前用户是否给目标对象赞过
     */
    private boolean favourStatus;

    /**
     * 目标对象Id
     */
    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    /**
     * 目标对象评论数
     */
    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 目标对象赞总数
     */
    public void setFavourCount(long favourCount) {
        this.favourCount = favourCount;
    }

    public long getFavourCount() {
        return favourCount;
    }

    /**
     * 当前用户是否给目标对象赞过
     */
    public boolean getFavourStatus() {
        return favourStatus;
    }

    public void setFavourStatus(boolean favourStatus) {
        this.favourStatus = favourStatus;
    }

}
