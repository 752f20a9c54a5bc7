/*
 * Declares the personal module to the module loader through its annotation. On init, it registers
 * four screen classes with the usage-tracking page tracker, each under its own fixed page name.
 * onClearMemory does nothing.
 */
package com.taobao.android.headline.personal;

import android.content.Context;

import com.taobao.android.headline.common.Module;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.personal.footprint.FootprintActivity;
import com.taobao.android.headline.personal.setting.SettingActivity;
import com.taobao.android.headline.personal.setting.personal.PersonalSettingActivity;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

/**
 * launcherCls names PersonalFragment as a plain string, so renaming or moving that class also
 * requires changing this string.
 */
@ModuleInitConfig(id = 3, initLevel = 10, launchLevel = 10, launcherCls = "com.taobao.android.headline.personal.PersonalFragment")
public class PersonalModule implements Module {

    @Override
    public void onInit(Context context) {

        // Each key is a fully qualified class name from getName, so the keys follow the classes if
        // they are renamed or moved.
        UTPageTracker.getInstance().registTrackPage(SettingActivity.class.getName(), "Page_Set");
        UTPageTracker.getInstance().registTrackPage(PersonalSettingActivity.class.getName(), "Page_MySetup");
        UTPageTracker.getInstance().registTrackPage(FootprintActivity.class.getName(), "Page_MyFootprint");
        UTPageTracker.getInstance().registTrackPage(PersonalFragment.class.getName(), "Page_My");
    }

    @Override
    public void onClearMemory(Context context) {

    }
}
