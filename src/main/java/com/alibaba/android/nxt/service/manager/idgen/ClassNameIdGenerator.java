/*
 * Derives a service ID from a class's canonical name; anonymous and local classes yield null.
 */
package com.alibaba.android.nxt.service.manager.idgen;

/**
 * 用类名作为服务的ID
 */
public class ClassNameIdGenerator implements IServiceIdGenerator {
    @Override
    public String generateServiceId(Class clazz) {
        return clazz.getCanonicalName();
    }
}
