/*
 * Process-wide singleton holding the application, its context, its cache directory path, an app
 * tag and a foreground counter. initialize fills the first three once and keeps any value already
 * set, and their getters return null until it has run.
 */
package com.taobao.leopard;

import android.app.Application;
import android.content.Context;

/**
 * Configuration of base {@link BaseApplication}.
 */
public class BaseConfig {

    private static volatile BaseConfig baseConfig = null;
    private volatile String cacheDir;
    private volatile BaseApplication baseApplication;
    private volatile Context globalContext = null;
    private int appForegroundCount = 0;
    private String appTag;

    private BaseConfig() {
    }

    /**
     * The whole method is synchronized on the class, so concurrent first calls create just one
     * instance.
     */
    public static synchronized BaseConfig instance() {
        if (null == baseConfig) {
            baseConfig = new BaseConfig();
        }
        return baseConfig;
    }

    /**
     * 最初始化,用于增加全局的Context和Application
     *
     * @param application 全局Application
     */
    public synchronized void initialize(Application application) {
        if (globalContext == null) {
            globalContext = application;
        }

        if (baseApplication == null) {
            // The cast throws ClassCastException unless the application extends BaseApplication.
            baseApplication = (BaseApplication) application;
        }
        if (cacheDir == null) {
            cacheDir = application.getCacheDir().getAbsolutePath();
        }
    }


    public Context getGlobalContext() {
        return globalContext;
    }

    public BaseApplication getBaseApplication() {
        return baseApplication;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isAppForeground() {
        return appForegroundCount > 0;
    }

    /**
     * Adds the delta rather than storing it: starting at 0, two +1 calls and one -1 leave 1, so
     * isAppForeground returns true.
     */
    public void setAppForeground(int appCount) {
        this.appForegroundCount += appCount;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }
}
