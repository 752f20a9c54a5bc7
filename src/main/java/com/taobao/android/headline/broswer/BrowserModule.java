/*
 * Module declared through ModuleInitConfig, naming BrowserActivity as its launcher; both callbacks
 * are empty.
 */
package com.taobao.android.headline.broswer;

import android.content.Context;

import com.taobao.android.moduleconfig.api.ModuleInitConfig;

/**
 * launcherCls is a plain string, so renaming or moving BrowserActivity needs this value changed by
 * hand.
 */
@ModuleInitConfig(
        id = 6,
        initLevel = 10,
        launchLevel = 10,
        launcherCls = "com.taobao.android.headline.broswer.BrowserActivity"
)
public class BrowserModule implements com.taobao.android.headline.common.Module {
	@Override
	public void onInit(Context context) {
	}

	@Override
	public void onClearMemory(Context context) {

	}
}
