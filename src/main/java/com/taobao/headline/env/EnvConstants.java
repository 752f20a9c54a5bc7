package com.taobao.headline.env;

/**
 * 所有切换环境的参数
 */
public class EnvConstants {

    /**
     * 环境参数ENV_KEY
     */
    public static final String ENV_KEY               = "current_env_key";
    
    /**
     * 当前环境参数
     */
    public static enum CurrentEnv {
        
        /**
         * 正式环境
         */
        Release, 
        
        /**
         * 预发环境
         */
        PreRelease, 
        
        /**
         * 日常环境
         */
        Daily, 
    }
}
