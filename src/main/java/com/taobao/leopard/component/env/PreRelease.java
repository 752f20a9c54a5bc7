/*
 * Pre-release settings: prepare mtop mode, pre login, network env 1, WindVane pre and debug on;
 * the inherited getAppKey reads the key at index 1.
 */
package com.taobao.leopard.component.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 预发环境的设置
 */
public class PreRelease extends AbsEnvironment {

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.PREPARE;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.PRE;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.PreRelease;
    }

    @Override
    public int getNetworkEnv() {
        // 1:pre, 2:daily, 4:online
        return 1;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.PRE;
    }

    /**
     * Debug stays on here even though this environment sits closer to production.
     */
    @Override
    public boolean isDebug() {
        return true;
    }
}
