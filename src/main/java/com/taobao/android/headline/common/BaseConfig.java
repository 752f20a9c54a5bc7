/*
 * Process-wide singleton that holds the application context, the Application, the cache directory
 * path, a foreground counter and an app tag. initialize fills each of the first three only while
 * it is still null, so the first non-null Application wins and later calls change nothing. The
 * getters return null until then.
 */
package com.taobao.android.headline.common;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class BaseConfig {

    private static volatile BaseConfig baseConfig = null;

    private volatile Context globalContext = null;

    private volatile String cacheDir;

    private int appForegroundCount = 0;

    private String appTag;

    private volatile Application baseApplication;

    private BaseConfig(){

    }

    /**
     * Synchronized on the class, so concurrent first calls create exactly one instance.
     */
    public synchronized static BaseConfig instance() {
        if (null == baseConfig) {
            baseConfig = new BaseConfig();
        }
        return baseConfig;
    }

    /**
     * A null app is ignored; the cache path stays null when getCacheDir returns null and is
     * retried on the next call.
     */
    public synchronized void initialize(Application app) {
        if (app != null){
            if (globalContext == null){
                globalContext = app;
            }
            if (baseApplication == null){
                baseApplication = app;
            }
            if (cacheDir == null) {
                File file = app.getCacheDir();
                if (file != null) {
                    cacheDir = file.getAbsolutePath();
                }
            }
        }
    }

    public Context getGlobalContext(){
        return globalContext;
    }

    public Application getBaseApplication(){
        return baseApplication;
    }

    public String getCacheDir(){
        return cacheDir;
    }

    //<editor-fold desc="LifeCycle">

    public boolean isAppForeground(){
        return appForegroundCount > 0;
    }

    /**
     * Adds a signed step, so callers pass +1 and -1; for example two +1 calls and one -1 leave 1,
     * and isAppForeground returns true.
     */
    public void setAppForeground(int increase){
        appForegroundCount += increase;
    }

    //</editor-fold>

    public String getAppTag(){
        return appTag;
    }

    public void setAppTag(String appTag){
        this.appTag = appTag;
    }
}
