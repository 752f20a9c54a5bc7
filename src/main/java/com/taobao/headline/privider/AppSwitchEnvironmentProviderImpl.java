/*
 * Implements SwitchEnvironmentProvider by passing the given context straight to
 * EnvConfig.switchEnvironment. The class keeps no state of its own.
 */
package com.taobao.headline.privider;

import android.content.Context;

import com.taobao.android.headline.common.provider.SwitchEnvironmentProvider;
import com.taobao.headline.env.EnvConfig;

/**
 * Opens the debug environment chooser.
 */
public class AppSwitchEnvironmentProviderImpl implements SwitchEnvironmentProvider {
    @Override
    public void switchEnvironment(Context mContext) {
        EnvConfig.switchEnvironment(mContext);
    }
}
