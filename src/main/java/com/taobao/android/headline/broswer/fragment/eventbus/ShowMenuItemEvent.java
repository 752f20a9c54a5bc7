package com.taobao.android.headline.broswer.fragment.eventbus;

/**
 * Asks the browser activity to show or hide its action bar menu items.
 */
public class ShowMenuItemEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
