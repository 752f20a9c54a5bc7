/*
 * Builds the article view by inflating one fixed splash layout and ignoring the passed article.
 * The container only supplies layout parameters, because the view is not attached, so the caller
 * must add it.
 */
package com.taobao.headline.article.viewbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.R;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;
import com.taobao.android.headline.main.welcome.IArticleViewBuilder;

public class DefaultArticleViewBuilder implements IArticleViewBuilder {

    @Override
    public View buildArticleView(Context context, ViewGroup container, ArticleOfTheDay articleOfTheDay) {
        return LayoutInflater.from(context).inflate(R.layout.activity_splash_default, container, false);
    }
}
