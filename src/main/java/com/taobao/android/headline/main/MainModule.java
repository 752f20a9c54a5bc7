/*
 * Module entry point. On init it plugs the main module's page-cache provider and cache recycler
 * classes into their proxies. It also registers HomeFragment's class name with the page tracker
 * under "Page_Headline". onClearMemory does nothing.
 */
package com.taobao.android.headline.main;

import android.content.Context;

import com.taobao.android.headline.common.provider.CacheCollectionRecyclerProxy;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.home.HomeFragment;
import com.taobao.android.headline.main.provider.PageCacheCollectionRecycler;
import com.taobao.android.headline.main.provider.PageCacheProviderImpl;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

/**
 * Names ArticleOfTodayActivity as the launcher class, the splash screen that leads on to
 * MainActivity.
 */
@ModuleInitConfig(id = 1, initLevel = 10, launchLevel = -1, launcherCls = "com.taobao.android.headline.main.ArticleOfTodayActivity")
public class MainModule implements com.taobao.android.headline.common.Module {

    @Override
    public void onInit(Context context) {
        PageCacheProviderProxy.inject(PageCacheProviderImpl.class);
        CacheCollectionRecyclerProxy.inject(PageCacheCollectionRecycler.class);
        UTPageTracker.getInstance().registTrackPage(HomeFragment.class.getName(), "Page_Headline");
    }

    @Override
    public void onClearMemory(Context context) {
    }
}
