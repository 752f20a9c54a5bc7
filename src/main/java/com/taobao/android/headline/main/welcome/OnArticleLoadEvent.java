/*
 * Immutable event posted with a cached article, the millisecond time it was looked up for, and
 * that time's yyyyMMdd day string.
 */
package com.taobao.android.headline.main.welcome;

import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

/**
 * 文章加载事件
 */
public final class OnArticleLoadEvent {
    public final ArticleOfTheDay article;
    public final long timeMillSecond;
    public final String date;

    public OnArticleLoadEvent(ArticleOfTheDay article, long timeMillSecond, String date) {
        this.article = article;
        this.timeMillSecond = timeMillSecond;
        this.date = date;
    }
}
