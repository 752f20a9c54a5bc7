package com.taobao.android.headline.message.fragment.adapter;

/**
 * One tab of the message screen; ReplyTabAdapter shows its title.
 */
public class TabData {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
