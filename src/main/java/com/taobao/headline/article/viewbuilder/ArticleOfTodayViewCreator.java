/*
 * Static entry points that read the current in-memory article from ArticleDataManager. One builds
 * the splash view through a shared SquareArticleViewBuilder, and the other returns the feed id
 * used for tracking.
 */
package com.taobao.headline.article.viewbuilder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.article.data.ArticleDataManager;
import com.taobao.headline.model.base.ArticleOfTheDay;

public final class ArticleOfTodayViewCreator {

	/**
	 * One builder instance serves every call. It holds no fields, so sharing it carries no state
	 * between calls.
	 */
	static SquareArticleViewBuilder defaultViewBuilder = new SquareArticleViewBuilder();

	public static View createArticleOfTodayView(Activity activity, ViewGroup contentView) {
		final ArticleOfTheDay articleOfTheDay = ArticleDataManager.instance(activity)
		                                                          .getArticleOfToday();
		return defaultViewBuilder.buildArticleView(activity, contentView, articleOfTheDay);
	}

	/**
	 * Get feedid of today, to track browsing
     * @param activity context
     * @return String
    */
	public static String getFeedIdOfToday(Activity activity) {
		final ArticleOfTheDay articleOfTheDay = ArticleDataManager.instance(activity)
		                                                          .getArticleOfToday();
		// Returns "default" when no article is loaded, so tracking still gets a value.
		return articleOfTheDay != null ? String.valueOf(articleOfTheDay.feedId) : "default";
	}
}
