package com.taobao.android.headline.broswer.fragment.eventbus;

/**
 * Asks the browser activity to show a new action bar title.
 */
public class SetActionBarTitleEvent {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
