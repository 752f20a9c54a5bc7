package com.taobao.headline.env;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Per-environment settings. Release, PreRelease and Daily each return fixed values, and
 * AbsEnvironment supplies the app key, channel, ttid and version.
 */
public interface IEnvironment {
    
    /**
     * 参照{@link EnvConstants.CurrentEnv}
     */
    EnvConstants.CurrentEnv getCurrentEnv();

    /**
     * 标识当前环境是否是debug模式
     * 
     * @return 是否是debug
     */
    boolean isDebug();
    
    /**
     * 获得当前环境的APP KEY
     * 
     * @return app key
     */
    String getAppKey();

    /**
     * 当前环境的渠道号
     */
    String getChannel();
    
    /**
     * 获得ttid渠道号，格式为 渠道号@appTag_android_版本号
     * 
     * @return ttid
     */
    String getTtid();
    
    /**
     * 版本名
     * 
     * @return version name
     */
    String getVersion();
    
    /**
     * 自有网络环境
     * 
     * @return tnet network env
     */
    int getNetworkEnv();
    
    
    /**
     * MTop mode for this environment: ONLINE, PREPARE or TEST in the shown implementations.
     */
    EnvModeEnum getMTopEnv();
    /**
     * 获取Windvane的环境
     */
    EnvEnum getWindVaneEnv();
    /**
     * 登录环境
     */
    LoginEnvType getLoginEnvType();

    
}
