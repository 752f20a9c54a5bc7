package com.taobao.android.headline.common.provider;

/**
 *
 * App方获取其他参数给SDK使用
 * 例如在服务端验证时需要传入ttid和appKey，就需要重新实现此接口
 * SDK可通过{@link AppInfoProviderProxy} 获取
 */
public interface AppInfoProvider {

    /**
     * Values for getContainerType(). AppInfoProviderProxy returns 0, which is neither value, while
     * no provider is injected.
     */
    int CONTAINER_TYPE_APP = 1;
    int CONTAINER_TYPE_BUNDLE = 2;

    /**
     * 获取ttid
     * @return ttid
     */
    String getTTID();

    /**
     * 获取appKey,如果不使用服务端验证，可不重写
     * @return
     */
    String getAppKey();

    /**
     * 获取是否是Debug环境
     * @return true:debug环境
     */
    boolean isDebug();

    boolean isDaily();

    boolean isPreRelease();

    boolean isRelease();

    int getContainerType();
}
