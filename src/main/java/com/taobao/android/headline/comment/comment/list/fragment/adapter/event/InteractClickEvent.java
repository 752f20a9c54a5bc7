package com.taobao.android.headline.comment.comment.list.fragment.adapter.event;

/**
 * A tap on a comment's like button: add or remove the like on commentId, for the row at position.
 */
public class InteractClickEvent {

    private InteractType type;

    private long commentId;
    private int position;

    public InteractType getType() {
        return type;
    }

    public void setType(InteractType type) {
        this.type = type;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public enum InteractType {
        InteractType_Add,
        InteractType_Remove
    }
}
