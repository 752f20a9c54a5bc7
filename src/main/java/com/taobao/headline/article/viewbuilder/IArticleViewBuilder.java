/*
 * Builds a view showing one daily article for the given parent. Callers may pass a null article
 * when none is loaded.
 */
package com.taobao.headline.article.viewbuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.model.base.ArticleOfTheDay;

public interface IArticleViewBuilder {
	View buildArticleView(Context context, ViewGroup contentView,
			ArticleOfTheDay articleOfTheDay);
}
