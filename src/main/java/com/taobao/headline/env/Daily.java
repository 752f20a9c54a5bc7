/*
 * Supplies the daily test settings: MTOP test mode, WindVane daily, login dev, debug on and
 * network code 2, each as a fixed constant. Because the class is concrete, AbsEnvironment must
 * implement the other IEnvironment getters, such as getAppKey.
 */
package com.taobao.headline.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

public class Daily extends AbsEnvironment{
    
    public Daily(){}

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.TEST;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public int getNetworkEnv() {
        // Raw code passed on as-is; PreRelease returns 1 and Release returns 4.
        return 2;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.Daily;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.DAILY;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.DEV;
    }


}
