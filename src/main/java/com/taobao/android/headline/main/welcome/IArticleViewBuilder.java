package com.taobao.android.headline.main.welcome;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

/**
 * Description: 文章视图创建
 *
 */
public interface IArticleViewBuilder {
    /**
     * Description: 构建文章推荐视图
     */
    View buildArticleView(Context context, ViewGroup parent, ArticleOfTheDay article);
}
