/*
 * Supplies the online settings: MTOP online mode, WindVane online, login online and network code
 * 4, each as a fixed constant. This is the only one of the three environments with debug off.
 */
package com.taobao.headline.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 线上环境
 */
public class Release extends AbsEnvironment{
    
    public Release(){}

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.ONLINE;
    }

    @Override
    public boolean isDebug() {
        // Debug is off only here; Daily and PreRelease both return true.
        return false;
    }

    @Override
    public int getNetworkEnv() {
        return 4;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.Release;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.ONLINE;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.ONLINE;
    }

}
