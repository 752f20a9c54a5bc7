package com.taobao.android.headline.comment.comment.list.event;

/**
 * Shows or hides the comment list's bottom bar.
 */
public class ShowBottomBarEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
