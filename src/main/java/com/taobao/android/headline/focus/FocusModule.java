/*
 * Registers this module's tracked page names for the keyword list, the collection timeline and the
 * focus tab with UTPageTracker when the module initialises. The annotation gives the module's id,
 * its levels and FocusFragment as its launcher class.
 */
package com.taobao.android.headline.focus;

import android.content.Context;

import com.taobao.android.headline.common.Module;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.focus.collect.FocusCollectionActivity;
import com.taobao.android.headline.focus.list.KeywordActivity;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

@ModuleInitConfig(id = 2, initLevel = 10,
        launchLevel = 10,
        launcherCls = "com.taobao.android.headline.focus.FocusFragment")
public class FocusModule implements Module {
    @Override
    public void onInit(Context context) {
        UTPageTracker.getInstance().registTrackPage(KeywordActivity.class.getName(), "Page_AllKeyWord");
        UTPageTracker.getInstance().registTrackPage(FocusCollectionActivity.class.getName(), "Page_TimeLine");
        UTPageTracker.getInstance().registTrackPage(FocusFragment.class.getName(), "Page_Focus");
    }

    @Override
    public void onClearMemory(Context context) {

    }
}
