package com.alibaba.android.common;

/**
 * 服务代理：按名称查找服务实例。
 */
public interface ServiceProxy {

    /**
     * Returns the service registered under name, or null when neither this proxy nor its parents
     * know it.
     */
    Object getService(String name);
}
