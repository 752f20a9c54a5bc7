package com.taobao.leopard.component.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * IEnvironment
 */
public interface IEnvironment{

    /**
     * 获取mtop环境
     * @return
     */
    EnvModeEnum getMTopEnv();

    /**
     * 取登录服务环境
     * @return
     */
    LoginEnvType getLoginEnvType();

    /**
     * 取当前环境
     * @return
     */
    EnvConstants.CurrentEnv getCurrentEnv();

    /**
     * 网络库环境
     * @return
     */
    int getNetworkEnv();

    /**
     * 取Appkey
     */
    String getAppKey();

    /**
     * 取渠道号
     * @return 渠道号
     */
    String getChannel();

    /**
     * 取TTID
     * @return TTID
     */
    String getTtid();

    /**
     * 容器环境
     * @return
     */
    EnvEnum getWindVaneEnv();

    /**
     * 取版本号
     * @return 版本号
     */
    String getVersion();

    /**
     * 是否为调试环境
     * @return
     */
    boolean isDebug();

}
