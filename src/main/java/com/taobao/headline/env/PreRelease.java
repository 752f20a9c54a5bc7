/*
 * Supplies the pre-release settings: MTOP prepare mode, WindVane pre, login pre, debug on and
 * network code 1, each as a fixed constant. Because the class is concrete, AbsEnvironment must
 * implement the other IEnvironment getters, such as getAppKey.
 */
package com.taobao.headline.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PreRelease extends AbsEnvironment {
    
    public PreRelease(){}

    @Override
    public EnvModeEnum getMTopEnv() {
        return EnvModeEnum.PREPARE;
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public int getNetworkEnv() {
        // Raw code passed on as-is; Daily returns 2 and Release returns 4.
        return 1;
    }

    @Override
    public EnvConstants.CurrentEnv getCurrentEnv() {
        return EnvConstants.CurrentEnv.PreRelease;
    }

    @Override
    public EnvEnum getWindVaneEnv() {
        return EnvEnum.PRE;
    }

    @Override
    public LoginEnvType getLoginEnvType() {
        return LoginEnvType.PRE;
    }

}
