package com.taobao.android.headline.comment.comment.list.event;

/**
 * Asks CommentControl to open (show=true) the send popup.
 */
public class ShowSendPopUpEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
