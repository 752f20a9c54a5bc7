/*
 * Static helpers for the welcome screen. They read the in-memory article of the day from
 * ArticleDataManager and either build its view with the shared square builder or report its feed
 * id. Neither reads the disk cache, so results depend on what was loaded into memory earlier.
 */
package com.taobao.android.headline.main.welcome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

/**
 * Description: 今日精选文章视图创建
 *  默认使用正方形版本的，（左上角月份 右上角年和日 底部文章描述和作者）
 */
public final class ArticleOfTodayViewCreator {
    static SquareArticleViewBuilder defaultViewBuilder = new SquareArticleViewBuilder();

    /**
     * 根据文章内容创建显示内容的View
     * @param activity
     * @param parent
     * @return
     */
    public static View createArticleOfTodayView(Activity activity, ViewGroup parent) {
        ArticleOfTheDay articleOfTheDay = ArticleDataManager.instance(activity).getArticleOfToday();
        return defaultViewBuilder.buildArticleView(activity, parent, articleOfTheDay);
    }

    /**
     * 获取今日文章id
     * @param activity
     * @return
     */
    public static String getFeedIdOfToday(Activity activity) {
        ArticleOfTheDay articleOfTheDay = ArticleDataManager.instance(activity).getArticleOfToday();

        // Falls back to the literal "default" when no article is in memory.
        return articleOfTheDay != null ? String.valueOf(articleOfTheDay.feedId) : "default";
    }
}
