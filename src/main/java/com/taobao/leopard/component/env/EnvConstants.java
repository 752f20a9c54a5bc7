/*
 * Environments whose ordinals (Release 0, PreRelease 1, Daily 2) are persisted under ENV_KEY and
 * used as app-key indexes.
 */
package com.taobao.leopard.component.env;

/**
 * 环境常量定义
 */
public class EnvConstants {
    /**
     * Changing the order of these constants changes what the stored values and app-key indexes
     * mean.
     */
    public enum CurrentEnv {
        Release,
        PreRelease,
        Daily
    }
    // 环境key的常量定义
    public static final String ENV_KEY = "current_env_key";
}
