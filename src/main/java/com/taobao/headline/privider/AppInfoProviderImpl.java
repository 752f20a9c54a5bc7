package com.taobao.headline.privider;

import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.headline.env.EnvConfig;

/**
 * The app's settings for the modules: ttid, app key and debug flag of the current environment
 * (EnvConfig), and the standalone-app container.
 */
public class AppInfoProviderImpl implements AppInfoProvider {
    @Override
    public String getTTID() {
        return EnvConfig.EnvProperties().getTtid();
    }

    @Override
    public String getAppKey() {
        return EnvConfig.EnvProperties().getAppKey();
    }

    @Override
    public boolean isDebug() {
        return EnvConfig.EnvProperties().isDebug();
    }

    @Override
    public boolean isDaily() {
        return EnvConfig.isDaily();
    }

    @Override
    public boolean isPreRelease() {
        return EnvConfig.isPreRelease();
    }

    @Override
    public boolean isRelease() {
        return EnvConfig.isRelease();
    }

    @Override
    public int getContainerType() {
        return CONTAINER_TYPE_APP;
    }
}
