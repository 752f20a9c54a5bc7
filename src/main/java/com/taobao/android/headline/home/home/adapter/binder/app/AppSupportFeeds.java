/*
 * Adds one app-only feed style: a button of type 19 bound by ButtonAppBinder.
 */
package com.taobao.android.headline.home.home.adapter.binder.app;

import com.taobao.android.headline.home.home.adapter.AbstractSupportFeeds;
import com.taobao.android.headline.home.home.adapter.FeedForm;

public class AppSupportFeeds extends AbstractSupportFeeds{
    public static final FeedForm Button = new FeedForm(19, "按钮",
        ButtonAppBinder.class);

    /**
     * This is reached through init in the base constructor; Button is static, so it is already
     * set.
     */
    @Override
    public FeedForm[] getSupportFeeds() {
        return new FeedForm[] {
            Button,
        };
    }
}
