package com.taobao.android.headline.broswer.fragment.eventbus;

/**
 * Asks the browser activity to show or hide its action bar.
 */
public class ShowActionBarEvent {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
