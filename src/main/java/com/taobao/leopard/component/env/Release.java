/*
 * Production settings: online mtop mode, online login, network env 4, WindVane online and debug
 * off; the inherited getAppKey reads the key at index 0.
 */
package com.taobao.leopard.component.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 线上环境的设置
 */
public class Release extends AbsEnvironment {

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.ONLINE;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.ONLINE;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.Release;
    }

    @Override
    public int getNetworkEnv() {
        // 1:pre, 2:daily, 4:online
        return 4;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.ONLINE;
    }

    /**
     * The only environment that reports debug off.
     */
    @Override
    public boolean isDebug() {
        return false;
    }
}
