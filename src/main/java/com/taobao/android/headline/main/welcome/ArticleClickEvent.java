/*
 * Event carrying the tapped article's feed id and detail URL, posted when the welcome-page article
 * image is clicked.
 */
package com.taobao.android.headline.main.welcome;

/**
 * 文章点击事件
 *
 */
public class ArticleClickEvent {

    public long feedId;
    public String url;

    public ArticleClickEvent( long feedId, String url ) {
        this.feedId = feedId;
        this.url = url;
    }

}
