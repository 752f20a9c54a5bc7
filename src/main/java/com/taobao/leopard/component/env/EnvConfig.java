/*
 * Chooses the IEnvironment once per process from the ordinal stored under ENV_KEY and caches it.
 * The Release ordinal gives Release, the PreRelease ordinal gives PreRelease, and any other value
 * gives Daily. Because the cached choice is set only while it is still null, a new selection takes
 * effect only after the restart that DebugToolUI forces.
 */
package com.taobao.leopard.component.env;

import android.content.Context;

import com.taobao.leopard.util.SPHelper;

/**
 * 各环境的设置
 */

public class EnvConfig  {

    private static IEnvironment mEnvironment;

    public static IEnvironment EnvProperties(){
        if(mEnvironment == null) {

            int env = SPHelper.defaultSetting().getInt(EnvConstants.ENV_KEY);
            if(env == EnvConstants.CurrentEnv.Release.ordinal()) {
                mEnvironment = new Release();
            } else if(env == EnvConstants.CurrentEnv.PreRelease.ordinal()){
                mEnvironment = new PreRelease();
            } else
                mEnvironment = new Daily();

        }
        return mEnvironment;
    }

    /**
     * Opens the debug dialog; the switch itself happens there and ends in a process restart.
     */
    public static void switchEnvironment(Context context){
        DebugToolUI.instance().show(context);
    }

    /**
     * Each is* check calls EnvProperties, so it may be the call that first picks and caches the
     * environment.
     */
    public static boolean isDaily(){
        return EnvProperties() instanceof Daily;
    }
    public static boolean isPreRelease(){
        return EnvProperties() instanceof PreRelease;
    }
    public static boolean isRelease(){
        return EnvProperties() instanceof Release;
    }

}
