/*
 * Registers the two bundle feed forms, a button and a magazine collection, each pairing a numeric
 * id and label with the binder class that renders it; getSupportFeeds returns both in that order.
 */
package com.taobao.android.headline.home.home.adapter.binder.bundle;

import com.taobao.android.headline.home.home.adapter.AbstractSupportFeeds;
import com.taobao.android.headline.home.home.adapter.FeedForm;

/**
 * 所有组合信息流
 */
public class BundleSupportFeeds extends AbstractSupportFeeds {
    public final static FeedForm Button = new FeedForm(19, "按钮", ButtonBundleBinder.class);
    //杂志集合
    public final static FeedForm Magazine = new FeedForm(30, "杂志集合", MagazineBinder.class);

    @Override
    public FeedForm[] getSupportFeeds() {
        return new FeedForm[]{Button, Magazine};
    }

}
