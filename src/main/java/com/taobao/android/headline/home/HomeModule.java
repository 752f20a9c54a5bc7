package com.taobao.android.headline.home;

import android.content.Context;

import com.taobao.android.headline.common.util.ApiService;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

/**
 * The home module's row in ModuleManagerConfig. HomeFragment is built by the main tab host and
 * registered for page tracking by MainModule; the module sets up the shared ApiService that the
 * five-minutes column and the video detail create their services from.
 */
@ModuleInitConfig(
        id = 4,
        initLevel = 10,
        launchLevel = 10,
        launcherCls = "com.taobao.android.headline.home.HomeFragment"
)
public class HomeModule implements com.taobao.android.headline.common.Module {
    @Override
    public void onInit(Context context) {
        ApiService.init();
    }

    @Override
    public void onClearMemory(Context context) {
    }
}
