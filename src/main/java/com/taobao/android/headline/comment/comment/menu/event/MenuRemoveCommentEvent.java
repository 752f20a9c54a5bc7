package com.taobao.android.headline.comment.comment.menu.event;

import com.taobao.android.headline.commentsend.mtop.Comment;

/**
 * Posted once the server has removed a comment, so the list drops it.
 */
public class MenuRemoveCommentEvent {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
