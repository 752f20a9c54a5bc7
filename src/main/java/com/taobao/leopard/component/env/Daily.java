/*
 * Daily settings: test mtop mode, dev login, network env 2, WindVane daily and debug on; the
 * inherited getAppKey reads the key at index 2.
 */
package com.taobao.leopard.component.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 日常环境的设置
 */
public class Daily extends AbsEnvironment {

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.TEST;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.DEV;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.Daily;
    }

    @Override
    public int getNetworkEnv() {
        // 1:pre, 2:daily, 4:online
        return 2;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.DAILY;
    }

    /**
     * Daily and PreRelease both report debug on; only Release reports false.
     */
    @Override
    public boolean isDebug() {
        return true;
    }
}
