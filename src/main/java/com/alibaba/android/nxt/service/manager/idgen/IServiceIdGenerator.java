/*
 * Contract for mapping a service class to its string ID.
 */
package com.alibaba.android.nxt.service.manager.idgen;

/**
 * 用于生成服务的ID
 */
public interface IServiceIdGenerator {
    String generateServiceId(Class clazz);
}
