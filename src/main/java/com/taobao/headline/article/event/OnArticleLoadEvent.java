/*
 * Immutable event that carries a cached article, the millisecond time it was looked up for, and
 * that time as a yyyyMMdd string. It is posted on EventBus when a stored article for today exists.
 */
package com.taobao.headline.article.event;

import com.taobao.headline.model.base.ArticleOfTheDay;

public final class OnArticleLoadEvent {
    public final ArticleOfTheDay article;
    public final long      timeMillSecond;
    public final String    date;

    public OnArticleLoadEvent(ArticleOfTheDay mtopArticle,
            long timeMillsSecond, String todayStr) {
        this.article = mtopArticle;
        timeMillSecond = timeMillsSecond;
        date = todayStr;
    }
}
