/*
 * Serializable settings for one browser page: URL, feed id, and whether the action bar, social bar
 * and action-bar menu are shown. FragmentFactory fills it and puts it in a fragment argument
 * Bundle, from which SocialFragment reads it back.
 */
package com.taobao.android.headline.broswer.factory;

import java.io.Serializable;

public class BaseDO implements Serializable{
    /**
     * Stays 0 unless set; FragmentFactory stores -1 when it finds no feed id.
     */
    private long feedId;
    private String url;
    private boolean showActionBar;//是否有ActionBar
    private boolean showSocialBar;//是否有社交栏
    private boolean showMenuItem; //是否显示ActionBar的菜单

    public boolean isShowActionBar() {
        return showActionBar;
    }

    public void setShowActionBar(boolean showActionBar) {
        this.showActionBar = showActionBar;
    }

    public boolean isShowSocialBar() {
        return showSocialBar;
    }

    public void setShowSocialBar(boolean showSocialBar) {
        this.showSocialBar = showSocialBar;
    }

    public boolean isShowMenuItem() {
        return showMenuItem;
    }

    public void setShowMenuItem(boolean showMenuItem) {
        this.showMenuItem = showMenuItem;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
