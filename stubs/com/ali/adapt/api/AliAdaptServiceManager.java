/*
 * Stand-in for the host platform's adapt-service registry (com.ali.adapt.api.AliAdaptServiceManager).
 * Outside the host no platform service is registered, so every lookup finds none (null) and the
 * app's own service hub answers instead.
 */
package com.ali.adapt.api;

public class AliAdaptServiceManager {

    private static final AliAdaptServiceManager INSTANCE = new AliAdaptServiceManager();

    public static AliAdaptServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T findAliAdaptService(Class<T> serviceClass) {
        return null;
    }
}
