/*
 * Base Application that, on creation, runs the shared setup singleton in two stages: first the
 * base config with the subclass's debug flag, then the main config. It also exposes the
 * application and an app tag through the imported config singleton.
 */
package com.taobao.leopard;

import android.app.Application;
import android.content.Context;

import com.taobao.android.headline.common.BaseConfig;
import com.taobao.headline.BaseSetup;

/**
 * Application base, initialize some modules
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclasses supply the flag; it is read once per onCreate and passed only to the base
        // stage, which runs before the main config.
        boolean debugMode = isDebugMode();
        //base config
        BaseSetup.getInstance().initBaseConfig(this, debugMode);
        //main config
        BaseSetup.getInstance().initMainConfig(this);
    }

    protected void setAppTag(String tag) {
        BaseConfig.instance().setAppTag(tag);
    }

    public abstract boolean isDebugMode();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static Context getContext() {
        return BaseConfig.instance().getBaseApplication();
    }


}
