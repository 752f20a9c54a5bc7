/*
 * Plain data holder for one comment, filled field by field through setters; it nests itself
 * through palist and holds a mutable InteractCountStatus. Nothing here computes or checks values.
 * Every getter returns the stored reference, so changing the list from getPalist, or the object
 * from getInteractCountStatus, changes this comment.
 */
package com.taobao.android.headline.commentsend.mtop;

import java.util.List;

/**
 * One comment as the comment APIs return it (list.hot, list.target, comment.new). palist holds the
 * replies quoted under it (the floors); interactCountStatus its likes.
 */
public class Comment {
    /**
     * All numeric fields default to 0, and the String and list fields default to null, until they
     * are set.
     */
    private long id;
    private long commentId;
    private long targetId;
    private long accountId;
    private long commenterId;
    private String commenterNick;
    private String commenterHeadPic;
    private String content;
    private long timestamp;
    /** Moderation rights of the viewer, one bit per action (see comment.menu.Admin). */
    private int admin;
    /** 1: the comment was deleted, content holds the notice shown instead. */
    private int status;
    /** 1 image, 2 goods, else plain text. */
    private int type;
    private int innerFloor;
    /**
     * Has the same type as the enclosing class, so each quoted reply can hold its own palist; it
     * is null unless set.
     */
    private List<Comment> palist;
    /** A comment without counts (a new one) has no likes. */
    private InteractCountStatus interactCountStatus = new InteractCountStatus();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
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

    public long getCommenterId() {
        return commenterId;
    }

    public void setCommenterId(long commenterId) {
        this.commenterId = commenterId;
    }

    public String getCommenterNick() {
        return commenterNick;
    }

    public void setCommenterNick(String commenterNick) {
        this.commenterNick = commenterNick;
    }

    public String getCommenterHeadPic() {
        return commenterHeadPic;
    }

    public void setCommenterHeadPic(String commenterHeadPic) {
        this.commenterHeadPic = commenterHeadPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInnerFloor() {
        return innerFloor;
    }

    public void setInnerFloor(int innerFloor) {
        this.innerFloor = innerFloor;
    }

    /**
     * Returns the live list, not a copy, or null if it was never set.
     */
    public List<Comment> getPalist() {
        return palist;
    }

    public void setPalist(List<Comment> palist) {
        this.palist = palist;
    }

    public InteractCountStatus getInteractCountStatus() {
        return interactCountStatus;
    }

    /**
     * Accepts null, which replaces the default instance; getInteractCountStatus then returns null.
     */
    public void setInteractCountStatus(InteractCountStatus interactCountStatus) {
        this.interactCountStatus = interactCountStatus;
    }

    /**
     * Like count of the comment and whether the viewer likes it.
     */
    public static class InteractCountStatus {
        private long favourCount;
        /**
         * False by default, so a fresh InteractCountStatus describes a comment with a like count
         * of 0 that the viewer has not liked.
         */
        private boolean favourStatus;

        public long getFavourCount() {
            return favourCount;
        }

        public void setFavourCount(long favourCount) {
            this.favourCount = favourCount;
        }

        public boolean isFavourStatus() {
            return favourStatus;
        }

        public void setFavourStatus(boolean favourStatus) {
            this.favourStatus = favourStatus;
        }
    }
}
